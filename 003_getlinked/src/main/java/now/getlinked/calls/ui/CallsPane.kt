package now.getlinked.calls.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import now.getlinked.access.ui.FeatureAccessCard
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Chip
import now.getlinked.designsystem.components.ChipStyle
import now.getlinked.designsystem.components.EmptyState
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.SearchField
import now.getlinked.designsystem.components.Segmented
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.TonalTextField
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_call
import now.getlinked.designsystem.resources.ic_refresh
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.calls_call
import now.getlinked.ui.resources.calls_dialing_calling
import now.getlinked.ui.resources.calls_dialing_failed
import now.getlinked.ui.resources.calls_dialing_no_permission
import now.getlinked.ui.resources.calls_dialing_offline
import now.getlinked.ui.resources.calls_dialing_placed
import now.getlinked.ui.resources.calls_dismiss
import now.getlinked.ui.resources.calls_empty_body
import now.getlinked.ui.resources.calls_empty_title
import now.getlinked.ui.resources.calls_loading
import now.getlinked.ui.resources.calls_no_contacts
import now.getlinked.ui.resources.calls_no_match
import now.getlinked.ui.resources.calls_number
import now.getlinked.ui.resources.calls_offline
import now.getlinked.ui.resources.calls_refresh
import now.getlinked.ui.resources.calls_search
import now.getlinked.ui.resources.calls_tab_contacts
import now.getlinked.ui.resources.calls_tab_recents
import now.getlinked.ui.resources.calls_title
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/** The Calls section: the chosen phone's recent calls and contacts, and a keypad to call from it. */
@Composable
fun CallsPane(state: CallsUiState, onAction: (CallsEvent) -> Unit, modifier: Modifier = Modifier) {
    val spacing = LinkTheme.spacing
    Column(modifier.fillMaxSize().padding(spacing.s5), verticalArrangement = Arrangement.spacedBy(spacing.s3)) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(spacing.s2)) {
            Text(stringResource(Res.string.calls_title), style = MaterialTheme.typography.titleLarge, modifier = Modifier.weight(1f))
            if (state.phones.size > 1) {
                state.phones.forEach { phone ->
                    Chip(
                        text = phone.name,
                        modifier = Modifier.clip(LinkTheme.shapes.pill).pressable { onAction(CallsEvent.PhoneSelected(phone.id)) },
                        style = if (phone == state.phone) ChipStyle.Primary else ChipStyle.Neutral,
                    )
                }
            }
            IconPillButton(
                icon = painterResource(DesignRes.drawable.ic_refresh),
                contentDescription = stringResource(Res.string.calls_refresh),
                onClick = { onAction(CallsEvent.Refresh) },
                enabled = state.phone?.online == true,
            )
        }
        state.access?.let { FeatureAccessCard(it, onEvent = { event -> onAction(CallsEvent.Access(event)) }) }
        state.dialing?.let { Dialing(it, onAction) }
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(spacing.s2)) {
            TonalTextField(
                value = state.number,
                onValueChange = { onAction(CallsEvent.NumberChanged(it)) },
                placeholder = stringResource(Res.string.calls_number),
                modifier = Modifier.weight(1f),
                pill = true,
            )
            PillButton(
                text = stringResource(Res.string.calls_call),
                onClick = { onAction(CallsEvent.Call(state.number)) },
                style = PillStyle.Primary,
                icon = painterResource(DesignRes.drawable.ic_call),
                enabled = state.canCall && state.number.isNotBlank(),
            )
        }
        Segmented(
            options = listOf(stringResource(Res.string.calls_tab_recents), stringResource(Res.string.calls_tab_contacts)),
            selectedIndex = state.tab.ordinal,
            onSelect = { onAction(CallsEvent.TabSelected(CallsTab.entries[it])) },
            stretch = true,
        )
        SearchField(
            value = state.search,
            onValueChange = { onAction(CallsEvent.SearchChanged(it)) },
            placeholder = stringResource(Res.string.calls_search),
            onClear = { onAction(CallsEvent.SearchChanged("")) },
        )
        val rows = if (state.tab == CallsTab.Recents) state.recents else state.contacts
        when {
            state.phone?.online == false && rows == null -> Note(stringResource(Res.string.calls_offline))
            rows == null -> Note(stringResource(Res.string.calls_loading))
            rows.isEmpty() && state.search.isNotBlank() -> Note(stringResource(Res.string.calls_no_match))
            rows.isEmpty() && state.tab == CallsTab.Recents -> EmptyState(
                icon = painterResource(DesignRes.drawable.ic_call),
                title = stringResource(Res.string.calls_empty_title),
                body = stringResource(Res.string.calls_empty_body),
            )
            rows.isEmpty() -> Note(stringResource(Res.string.calls_no_contacts))
            state.tab == CallsTab.Recents -> {
                val recents = state.recents.orEmpty()
                val content = RecentItemContent(recents, state, onAction)
                LazyColumn(Modifier.weight(1f)) {
                    items(recents.size, RecentKeyAt({ (it as RecentRow).id }, recents), RecentContentTypeAt(RecentNullContentType, recents)) {
                        content.invoke(this, it)
                    }
                }
            }
            else -> {
                val contacts = state.contacts.orEmpty()
                val content = ContactItemContent(contacts, state, onAction)
                LazyColumn(Modifier.weight(1f)) {
                    items(contacts.size, ContactKeyAt({ (it as ContactRow).id }, contacts), ContactContentTypeAt(NullContentType, contacts)) {
                        content.invoke(this, it)
                    }
                }
            }
        }
    }
}

/** What the last call attempt did, until dismissed. */
@Composable
private fun Dialing(status: DialingStatus, onAction: (CallsEvent) -> Unit) {
    TonalCard(contentPadding = androidx.compose.foundation.layout.PaddingValues(LinkTheme.spacing.s3)) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2)) {
            Text(
                when (status.state) {
                    DialingStatus.State.Calling -> stringResource(Res.string.calls_dialing_calling, status.name)
                    DialingStatus.State.Placed -> stringResource(Res.string.calls_dialing_placed)
                    DialingStatus.State.Failed -> stringResource(Res.string.calls_dialing_failed)
                    DialingStatus.State.NoPermission -> stringResource(Res.string.calls_dialing_no_permission)
                    DialingStatus.State.Offline -> stringResource(Res.string.calls_dialing_offline)
                },
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.bodyMedium,
            )
            PillButton(
                text = stringResource(Res.string.calls_dismiss),
                onClick = { onAction(CallsEvent.DismissDialing) },
                style = PillStyle.Ghost,
                height = LinkTheme.density.smallControl,
            )
        }
    }
}

@Composable
private fun Note(text: String) {
    Text(text, Modifier.fillMaxWidth().padding(LinkTheme.spacing.s4), color = LinkTheme.colors.text2, style = MaterialTheme.typography.bodyMedium)
}
