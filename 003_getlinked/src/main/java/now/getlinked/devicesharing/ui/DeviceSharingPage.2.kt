package now.getlinked.devicesharing.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.SectionTitle
import now.getlinked.designsystem.components.SegmentRow
import now.getlinked.designsystem.components.SegmentedList
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.devicesharing.application.SharingPageEvent
import now.getlinked.devicesharing.application.SharingPageUiState
import now.getlinked.devicesharing.application.SharingPerson
import now.getlinked.devicesharing.domain.PhonePerm
import now.getlinked.devicesharing.domain.PhonePerms
import now.getlinked.presence.ui.rememberNow
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.sharing_page_battery
import now.getlinked.ui.resources.sharing_page_nobody
import now.getlinked.ui.resources.sharing_page_people
import now.getlinked.ui.resources.sharing_page_switch_battery_subtitle
import org.jetbrains.compose.resources.stringResource

/**
 * The explicit phone-sharing switches inside a tonal card. Each switch writes the whole [PhonePerms]
 * value back through [onChange].
 */
@Composable
fun PhoneSwitches(
    perms: PhonePerms,
    onChange: (PhonePerms) -> Unit,
    modifier: Modifier = Modifier,
    tag: String = "e2e:sharing",
    blocks: SwitchBlocks = SwitchBlocks(null, ShareBlocks(), null),
) {
    TonalCard(modifier = modifier) {
        Column {
            // The switch's new value is built from the current perms with only ShareBattery added
            // or removed, so it is never a fresh set holding just this permission.
            SwitchGroup(
                tag = tag,
                group = SwitchGroupSpec(
                    key = "battery",
                    blocks = blocks.share,
                    title = stringResource(Res.string.sharing_page_battery),
                    subtitle = stringResource(Res.string.sharing_page_switch_battery_subtitle),
                    on = PhonePerm.ShareBattery in perms,
                ),
            ) { on ->
                onChange(if (on) perms + PhonePerm.ShareBattery else perms - PhonePerm.ShareBattery)
            }
        }
    }
}

/**
 * The People block: a titled list of people and invites, or a placeholder text when there are none.
 */
@Composable
private fun People(state: SharingPageUiState, onEvent: (SharingPageEvent) -> Unit) {
    val spacing = LinkTheme.spacing
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(spacing.s2),
        horizontalAlignment = Alignment.Start,
    ) {
        // The start padding of spacing.s1 matches the placeholder text below, so the title and the
        // text line up.
        SectionTitle(
            text = stringResource(Res.string.sharing_page_people),
            contentPadding = PaddingValues(start = spacing.s1, bottom = spacing.s1),
        )
        // The placeholder shows only when both lists are empty; pending invites alone still
        // produce the list.
        if (state.people.isEmpty() && state.invites.isEmpty()) {
            Text(
                text = stringResource(Res.string.sharing_page_nobody),
                modifier = Modifier.padding(start = spacing.s1),
                style = MaterialTheme.typography.bodyMedium,
                color = LinkTheme.colors.text2,
            )
        } else {
            // One "now" read shared by the whole list.
            val now = rememberNow()
            SegmentedList {
                // The SegmentedList scope is passed on explicitly as `this`, so peopleList adds
                // its rows inside this list.
                peopleList(state, onEvent, now, this)
            }
        }
    }
}

/**
 * One row in the People segment list; tapping it opens the person.
 */
@Composable
private fun PersonRow(shape: Shape, person: SharingPerson, onEvent: (SharingPageEvent) -> Unit) {
    SegmentRow(
        shape = shape,
        modifier = Modifier.testTag("e2e:sharing.person"),
        onClick = remember(onEvent, person) { { onEvent(SharingPageEvent.OpenPerson(person.share)) } },
        leading = { personRowLeading(person) },
        trailing = {},
    ) {
        personRowContent(person, this)
    }
}
