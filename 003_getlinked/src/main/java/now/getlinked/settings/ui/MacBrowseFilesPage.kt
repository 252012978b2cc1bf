/*
 * Shows the macOS settings section for browsing files: a heading and subtitle, a card with a
 * switch and a row holding a button, and a note with a lock icon. The section keeps no state of
 * its own. The switch shows page.enabled, and every user action leaves only as a MacSettingsEvent
 * passed to onEvent. Two previews render the section through a shared helper, once with a default
 * BrowseFilesPage and once with true passed to it.
 */
package now.getlinked.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.CardGroup
import now.getlinked.designsystem.components.ListRow
import now.getlinked.designsystem.components.NoteCard
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.RowDivider
import now.getlinked.designsystem.components.SwitchRow
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.designsystem.resources.ic_lock
import now.getlinked.store.domain.Capability
import now.getlinked.store.ui.pausedSubtitle
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.browse_files_full_disk_access
import now.getlinked.ui.resources.browse_files_hidden
import now.getlinked.ui.resources.browse_files_privacy_body
import now.getlinked.ui.resources.browse_files_privacy_title
import now.getlinked.ui.resources.browse_files_subtitle
import now.getlinked.ui.resources.browse_files_switch
import now.getlinked.ui.resources.browse_files_switch_body
import now.getlinked.ui.resources.browse_files_title
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview
import now.getlinked.designsystem.resources.Res as DesignRes

@Composable
@Suppress("LONG_METHOD")
fun BrowseFilesSection(page: BrowseFilesPage, onEvent: (MacSettingsEvent) -> Unit) {
    // Spacing is read from the theme once: s5 separates the header, card and note, and s1 spaces
    // the two header lines.
    val spacing = LinkTheme.spacing
    Column(
        verticalArrangement = Arrangement.spacedBy(spacing.s5),
        horizontalAlignment = Alignment.Start,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(spacing.s1),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(stringResource(Res.string.browse_files_title), style = MaterialTheme.typography.headlineSmall)
            Text(
                stringResource(Res.string.browse_files_subtitle),
                style = MaterialTheme.typography.bodyMedium,
                color = LinkTheme.colors.text2,
            )
        }
        // The card title reuses the same string resource as the heading above, so editing that
        // string changes both.
        CardGroup(title = stringResource(Res.string.browse_files_title)) {
            // The checked value comes only from page.enabled, and a toggle just sends
            // BrowseFilesChanged with the new value, so the switch moves only when the caller
            // passes back an updated page. remember(onEvent) keeps one callback instance until
            // onEvent changes. The test tag is a fixed string, and lookups by that tag need it to
            // stay unchanged.
            SwitchRow(
                title = stringResource(Res.string.browse_files_switch),
                subtitle = Capability.BrowseFiles.pausedSubtitle(stringResource(Res.string.browse_files_switch_body)),
                checked = page.enabled,
                onCheckedChange = remember(onEvent) { { onEvent(MacSettingsEvent.BrowseFilesChanged(it)) } },
                modifier = Modifier.testTag("e2e:mac.browseFiles.switch"),
            )
            RowDivider()
            // The trailing pill button sends OpenFullDiskAccess with no payload, and its callback
            // is remembered against onEvent in the same way as the switch.
            ListRow(
                title = stringResource(Res.string.browse_files_privacy_title),
                subtitle = stringResource(Res.string.browse_files_privacy_body),
                trailing = {
                    PillButton(
                        text = stringResource(Res.string.browse_files_full_disk_access),
                        onClick = remember(onEvent) { { onEvent(MacSettingsEvent.OpenFullDiskAccess) } },
                        style = PillStyle.Tonal,
                    )
                },
            )
        }
        // The lock icon comes from the design system's resources through the DesignRes alias,
        // which keeps it apart from the UI module's Res.
        NoteCard(
            text = stringResource(Res.string.browse_files_hidden),
            icon = painterResource(DesignRes.drawable.ic_lock),
        )
    }
}

/**
 * The preview helper wraps the section in LinkTheme with Pointer density and in a padded
 * Wallpaper. It passes a remembered no-op handler, so events from the preview go nowhere.
 */
@Composable
private fun BrowseFilesPagePreview(page: BrowseFilesPage) {
    LinkTheme(density = LinkDensity.Pointer) {
        Wallpaper(modifier = Modifier.padding(LinkTheme.spacing.s6)) {
            BrowseFilesSection(page = page, onEvent = remember { {} })
        }
    }
}

@Preview
@Composable
private fun BrowseFilesPageOffPreview() = BrowseFilesPagePreview(BrowseFilesPage())

/**
 * The only difference from the previous preview is the true argument given to the BrowseFilesPage
 * constructor.
 */
@Preview
@Composable
private fun BrowseFilesPageOnPreview() = BrowseFilesPagePreview(BrowseFilesPage(true))
