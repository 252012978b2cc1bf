package now.getlinked.googlehome.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.IconTile
import now.getlinked.designsystem.components.ListRow
import now.getlinked.designsystem.components.SegmentedList
import now.getlinked.designsystem.resources.ic_speaker
import now.getlinked.store.domain.Capability
import now.getlinked.store.ui.capabilityName
import now.getlinked.store.ui.gated
import now.getlinked.store.ui.includedLead
import now.getlinked.store.ui.lacks
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.google_home_devices_later
import now.getlinked.ui.resources.google_home_devices_title
import now.getlinked.ui.resources.google_home_how
import now.getlinked.ui.resources.google_home_how_title
import now.getlinked.ui.resources.google_home_signed_out
import now.getlinked.ui.resources.google_home_title
import now.getlinked.ui.resources.google_home_unlink
import now.getlinked.ui.resources.google_home_unlink_title
import now.getlinked.ui.resources.google_home_what
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import now.getlinked.designsystem.resources.Res as DesignRes

/** The settings row that opens the Google Home page; shows its state at a glance. */
@Composable
fun GoogleHomeListRow(
    state: GoogleHomeUiState,
    onOpen: () -> Unit,
) {
    ListRow(
        stringResource(Res.string.google_home_title),
        Modifier.testTag("e2e:account.googleHome"),
        state.summary(),
        onClick = onOpen,
    )
}

/** The Google Home page: the illustration, what it means, the Pro gate, the steps, and (once
 *  signed in) the devices. */
@Composable
fun GoogleHomeContent(
    state: GoogleHomeUiState,
    modifier: Modifier = Modifier,
    onShow: (raw: String?, forget: Boolean) -> Unit = remember { { _, _ -> } },
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
        modifier = modifier.testTag("e2e:googleHome.page"),
    ) {
        // The hero is capped at the phone page width and centred on wider screens.
        GoogleHomeHero(Modifier.widthIn(max = LinkSizes.phonePageMax).align(Alignment.CenterHorizontally))
        Row(
            horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconTile(painterResource(DesignRes.drawable.ic_speaker))
            Column(Modifier.weight(1f)) {
                Text(stringResource(Res.string.google_home_title), style = MaterialTheme.typography.titleLarge)
                // The summary shows only when signed in; its test tag and colour follow linked, so
                // tests can tell the two states apart.
                if (state.signedIn) {
                    Text(
                        state.summary(),
                        modifier = Modifier.testTag(if (state.linked) "e2e:googleHome.linked" else "e2e:googleHome.notLinked"),
                        style = MaterialTheme.typography.bodyMedium,
                        color = if (state.linked) MaterialTheme.colorScheme.primary else LinkTheme.colors.text2,
                    )
                }
            }
        }
        Text(stringResource(Res.string.google_home_what), style = MaterialTheme.typography.bodyMedium)

        val feature = Capability.GoogleHome
        val lead = includedLead(capabilityName(feature))
        val lacksGoogle = lacks(feature)
        // goPro is built once here and shared by the banner and every device row; the remembered
        // empty lambda keeps the same instance across recompositions.
        val goPro = gated(feature, lead, remember { {} })

        // The Pro banner appears only when signed in, the feature is lacking and at least one
        // device is shared; an empty device list never shows it.
        if (state.signedIn && lacksGoogle && state.devices.any { it.shared }) SharedNeedPro(goPro)

        // Signed-out is checked first, so the unlink step shows only to a signed-in user, even if
        // linked is set.
        when {
            !state.signedIn -> Text(
                stringResource(Res.string.google_home_signed_out),
                style = MaterialTheme.typography.bodyMedium,
                color = LinkTheme.colors.text2,
            )
            state.linked -> Step(stringResource(Res.string.google_home_unlink_title), stringResource(Res.string.google_home_unlink))
            else -> Step(stringResource(Res.string.google_home_how_title), stringResource(Res.string.google_home_how))
        }

        // The device list is hidden when signed out or when there are no devices, so the note
        // below it is hidden too.
        if (state.signedIn && state.devices.isNotEmpty()) {
            SegmentedList(
                modifier = Modifier.testTag("e2e:googleHome.devices"),
                title = stringResource(Res.string.google_home_devices_title),
            ) {
                // Each row gets the same lacksGoogle and goPro as the banner, so the row and the
                // banner agree on the gate.
                state.devices.forEach { device -> item { DeviceRow(device, lacksGoogle, goPro, onShow) } }
            }
            Text(
                stringResource(Res.string.google_home_devices_later),
                style = MaterialTheme.typography.bodySmall,
                color = LinkTheme.colors.text2,
            )
        }
    }
}
