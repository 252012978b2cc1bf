package now.getlinked.browsefiles.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PrimaryButton
import now.getlinked.designsystem.components.ProgressBar
import now.getlinked.designsystem.components.SecondaryButton
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_folder
import now.getlinked.designsystem.resources.ic_lock
import now.getlinked.designsystem.resources.ic_mac
import now.getlinked.designsystem.resources.ic_search
import now.getlinked.designsystem.resources.ic_warning
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.browse_files_access_body
import now.getlinked.ui.resources.browse_files_access_title
import now.getlinked.ui.resources.browse_files_ask
import now.getlinked.ui.resources.browse_files_asked
import now.getlinked.ui.resources.browse_files_empty
import now.getlinked.ui.resources.browse_files_failed_title
import now.getlinked.ui.resources.browse_files_go_home
import now.getlinked.ui.resources.browse_files_loading
import now.getlinked.ui.resources.browse_files_missing_title
import now.getlinked.ui.resources.browse_files_no_match
import now.getlinked.ui.resources.browse_files_not_included_body
import now.getlinked.ui.resources.browse_files_not_included_title
import now.getlinked.ui.resources.browse_files_not_own_body
import now.getlinked.ui.resources.browse_files_not_own_title
import now.getlinked.ui.resources.browse_files_off_body
import now.getlinked.ui.resources.browse_files_off_title
import now.getlinked.ui.resources.browse_files_offline_body
import now.getlinked.ui.resources.browse_files_offline_title
import now.getlinked.ui.resources.browse_files_outside_body
import now.getlinked.ui.resources.browse_files_outside_title
import now.getlinked.ui.resources.link_search_clear
import org.jetbrains.compose.resources.stringResource

// Picks the screen body for each browse state: loading, entries, no match, off,
// not included, not own, offline and the various problems.
@Composable
private fun Content(
    state: BrowseFilesUiState,
    onEvent: (BrowseFilesEvent) -> Unit,
) {
    // Read once because the Off, Offline and Access texts all take the mac name as a format
    // argument.
    val mac = state.macName
    // Binding the subject as content lets each branch read its subtype's fields, such as entries,
    // query, asked and problem, through the smart cast.
    when (val content = state.content) {
        BrowseContent.Loading ->
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                ProgressBar(progress = null, modifier = Modifier.width(LinkSizes.loadingBar))
                Spacer(Modifier.size(LinkTheme.spacing.s3))
                Text(
                    text = stringResource(Res.string.browse_files_loading),
                    color = LinkTheme.colors.text2,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        is BrowseContent.Entries ->
            if (content.entries.isEmpty()) {
                // An empty listing shows the folder message instead of rendering Entries with no
                // rows.
                Message(
                    icon = DesignRes.drawable.ic_folder,
                    title = stringResource(Res.string.browse_files_empty),
                    body = "",
                )
            } else {
                // The current selection is passed through so the list can mark it. Selection
                // changes come back only as events through onEvent.
                Entries(content.entries, state.selected, onEvent)
            }
        is BrowseContent.NoMatch ->
            Message(
                icon = DesignRes.drawable.ic_search,
                title = stringResource(Res.string.browse_files_no_match, content.query),
                body = "",
                tag = "e2e:browse.noMatch",
                action = { SecondaryButton(onClick = { onEvent(BrowseFilesEvent.ClearFilter) }, text = stringResource(Res.string.link_search_clear)) },
            )
        is BrowseContent.Off ->
            Message(
                icon = DesignRes.drawable.ic_lock,
                title = stringResource(Res.string.browse_files_off_title, mac),
                body = if (content.asked) stringResource(Res.string.browse_files_asked, mac)
                else stringResource(Res.string.browse_files_off_body, mac),
                tag = "e2e:browse.off",
                action = {
                    PrimaryButton(onClick = { onEvent(BrowseFilesEvent.Ask) }, text = stringResource(Res.string.browse_files_ask), enabled = !content.asked)
                },
            )
        // Like Off, this state has no way forward from the screen, so the action slot is given an
        // empty block.
        BrowseContent.NotIncluded ->
            Message(
                icon = DesignRes.drawable.ic_lock,
                title = stringResource(Res.string.browse_files_not_included_title),
                body = stringResource(Res.string.browse_files_not_included_body),
                tag = "e2e:browse.notIncluded",
                action = {},
            )
        BrowseContent.NotOwn ->
            Message(
                icon = DesignRes.drawable.ic_lock,
                title = stringResource(Res.string.browse_files_not_own_title),
                body = stringResource(Res.string.browse_files_not_own_body),
            )
        // The mac name goes only into the title here; the offline body takes no argument.
        BrowseContent.Offline ->
            Message(
                icon = DesignRes.drawable.ic_mac,
                title = stringResource(Res.string.browse_files_offline_title, mac),
                body = stringResource(Res.string.browse_files_offline_body),
            )
        is BrowseContent.Problem -> {
            // Each problem maps to a title and body pair. Only Access puts the mac name into its
            // body, while Missing and Failed supply a title alone. Every problem shares the
            // warning icon and the go-home action below.
            val (title, body) = when (content.problem) {
                BrowseProblem.Access -> stringResource(Res.string.browse_files_access_title) to
                    stringResource(Res.string.browse_files_access_body, mac)
                BrowseProblem.Missing -> stringResource(Res.string.browse_files_missing_title) to ""
                BrowseProblem.Outside -> stringResource(Res.string.browse_files_outside_title) to
                    stringResource(Res.string.browse_files_outside_body)
                BrowseProblem.Failed -> stringResource(Res.string.browse_files_failed_title) to ""
            }
            // The tag comes from the enum constant's name in lower case, so BrowseProblem.Access
            // gives "e2e:browse.problem.access". Renaming a constant changes the tag that
            // end-to-end tests look up.
            Message(
                icon = DesignRes.drawable.ic_warning,
                title = title,
                body = body,
                tag = "e2e:browse.problem.${content.problem.name.lowercase()}",
                action = { SecondaryButton(onClick = { onEvent(BrowseFilesEvent.GoHome) }, text = stringResource(Res.string.browse_files_go_home)) },
            )
        }
    }
}
