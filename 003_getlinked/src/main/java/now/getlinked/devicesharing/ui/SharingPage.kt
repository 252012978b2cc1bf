/*
 * Renders the TV device-sharing page from a SharingUiState and reports user actions through
 * callbacks, holding no state of its own. The page shows a body line naming the owner, then either
 * an empty message (with an upgrade prompt when the ShareDevices lead is lacking) or a card of
 * person rows, then a footnote. Each row's remove button calls onRemove with that person's id. A
 * confirm dialog appears only while state.confirming matches a listed person's id, and its buttons
 * call onConfirmRemove or onDismissConfirm. Initial focus goes to the first removable row's
 * button, the upgrade button, or the dialog's Cancel, and the previews render the page on a TV
 * screen with sample data.
 */
package now.getlinked.devicesharing.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Avatar
import now.getlinked.designsystem.components.AvatarTone
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.RowDivider
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.focusRing
import now.getlinked.designsystem.focusRingShown
import now.getlinked.designsystem.initialFocus
import now.getlinked.store.domain.Entitlement
import now.getlinked.store.ui.LocalEntitlement
import now.getlinked.store.ui.LocalOpenStore
import now.getlinked.store.ui.PaywallLead
import now.getlinked.store.ui.UpgradeButton
import now.getlinked.store.ui.lacks
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.action_cancel
import now.getlinked.ui.resources.sharing_tv_body
import now.getlinked.ui.resources.sharing_tv_empty
import now.getlinked.ui.resources.sharing_tv_footnote
import now.getlinked.ui.resources.sharing_tv_invited
import now.getlinked.ui.resources.sharing_tv_needs_pro
import now.getlinked.ui.resources.sharing_tv_remove
import now.getlinked.ui.resources.sharing_tv_remove_body
import now.getlinked.ui.resources.sharing_tv_remove_title

import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/** The TV device-sharing page: the people this device is shared with. */
@Composable
fun SharingPage(
    state: SharingUiState,
    onRemove: (String) -> Unit,
    onDismissConfirm: () -> Unit = {},
    onConfirmRemove: () -> Unit = {},
) = SharingPageContent(state, onRemove, onDismissConfirm, onConfirmRemove, ringShown = false)

/** Page body, with [ringShown] to paint the first removable row's focus ring on a focused screen. */
@Composable
internal fun SharingPageContent(
    state: SharingUiState,
    onRemove: (String) -> Unit,
    onDismissConfirm: () -> Unit,
    onConfirmRemove: () -> Unit,
    ringShown: Boolean,
) {
    val s: LinkSpacing = LinkTheme.spacing
    // The first removable row's remove button takes initial focus.
    val firstRemovable = state.people.firstOrNull { !it.invited }?.id
    // If every person is invited or the list is empty, firstRemovable is null and no row takes
    // initial focus. With the sample data it is "a", Sam Patel's row.
    Column(verticalArrangement = Arrangement.spacedBy(s.s4)) {
        Text(
            text = stringResource(Res.string.sharing_tv_body, state.ownerName),
            color = LinkTheme.colors.text2,
            style = MaterialTheme.typography.bodyLarge,
        )
        // An empty list replaces the card with the empty copy, so the card is never drawn with no
        // rows.
        if (state.people.isEmpty()) {
            // Without the entitlement, the empty copy is followed by the upgrade prompt,
            // whose button takes initial focus.
            Text(
                text = stringResource(Res.string.sharing_tv_empty, state.ownerName),
                style = MaterialTheme.typography.bodyLarge,
            )
            // When the lead is not lacking, the empty branch has no initial-focus target on this
            // page.
            if (lacks(PaywallLead.ShareDevices)) {
                Text(
                    text = stringResource(Res.string.sharing_tv_needs_pro),
                    color = LinkTheme.colors.text2,
                    style = MaterialTheme.typography.bodyLarge,
                )
                UpgradeButton(
                    PaywallLead.ShareDevices,
                    Modifier.initialFocus().testTag("e2e:sharing.tv.upgrade"),
                )
            }
        } else {
            TonalCard {
                // Dividers go only between rows: with two people, one divider is drawn, before
                // index 1.
                state.people.forEachIndexed { index, person ->
                    if (index > 0) RowDivider()
                    // Each row's onRemove closes over its own person.id, so the caller gets the id
                    // of the row that was pressed. Both first and ringShown are keyed on the same
                    // id, so the ring can only ever be painted on the initially focused row.
                    PersonRow(
                        person = person,
                        onRemove = { onRemove(person.id) },
                        first = person.id == firstRemovable,
                        ringShown = ringShown && person.id == firstRemovable,
                    )
                }
            }
        }
        // The footnote follows both the empty branch and the card.
        Text(
            text = stringResource(Res.string.sharing_tv_footnote, state.ownerName),
            color = LinkTheme.colors.text2,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
    // Looks the confirming id up among the listed people. A null confirming, or an id not in the
    // list, shows no dialog; for example, sampleState(confirming = "a") resolves to Sam Patel.
    val confirming = state.people.firstOrNull { it.id == state.confirming }
    if (confirming != null) {
        // Dismissing the dialog from outside it calls onDismissConfirm, the same callback as
        // Cancel.
        Dialog(onDismissRequest = onDismissConfirm) {
            ConfirmRemoveCard(confirming.name, onConfirmRemove, onDismissConfirm)
        }
    }
}

/** Confirms removing [name]; Cancel takes initial focus. */
@Composable
internal fun ConfirmRemoveCard(
    name: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    val s = LinkTheme.spacing
    Surface(
        shape = LinkTheme.shapes.card,
        color = LinkTheme.colors.well,
    ) {
        // Width is capped at the dialog width token, so long names wrap inside the card rather
        // than widening it.
        Column(
            modifier = Modifier.widthIn(max = LinkSizes.dialogWidth).padding(s.s6),
            verticalArrangement = Arrangement.spacedBy(s.s4),
        ) {
            Text(
                text = stringResource(Res.string.sharing_tv_remove_title, name),
                style = MaterialTheme.typography.headlineSmall,
            )
            Text(
                text = stringResource(Res.string.sharing_tv_remove_body, name),
                color = LinkTheme.colors.text2,
                style = MaterialTheme.typography.bodyLarge,
            )
            // Aligned to the end of the column, so Cancel sits left of Remove.
            Row(
                modifier = Modifier.align(Alignment.End),
                horizontalArrangement = Arrangement.spacedBy(s.s2),
            ) {
                // Cancel takes initial focus.
                PillButton(
                    stringResource(Res.string.action_cancel),
                    onClick = onDismiss,
                    modifier = Modifier.initialFocus(),
                    style = PillStyle.Quiet,
                )
                // Remove has no initial focus, so pressing select right after the dialog opens
                // hits Cancel, not this destructive action.
                PillButton(
                    stringResource(Res.string.sharing_tv_remove),
                    onClick = onConfirm,
                    modifier = Modifier.testTag("e2e:sharing.tv.removeConfirm"),
                    style = PillStyle.Destructive,
                )
            }
        }
    }
}

/**
 * Lays out one person: avatar, name, status line, and a remove button that only non-invited people
 * get. first gives that button initial focus; ringShown paints its ring.
 */
@Composable
private fun PersonRow(person: SharingRow, onRemove: () -> Unit, first: Boolean, ringShown: Boolean) {
    val s = LinkTheme.spacing
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = LinkTheme.density.largeControl)
            .padding(horizontal = s.s4, vertical = s.s3),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(s.s3),
    ) {
        // The name's first letter, or "?" for a blank name.
        val initial = person.name.trim().take(1).uppercase().ifEmpty { "?" }
        // The tone is chosen from the name's length alone, so equal-length names share a tone;
        // "Sam Patel" passes 9.
        Avatar(
            initial,
            AvatarTone.forIndex(person.name.length),
            size = LinkTheme.density.control,
        )
        // Weight 1 takes all width left over from the avatar and button, which keeps the button at
        // the row's end and lets long text ellipsize.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = person.name,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.titleMedium,
            )
            // Invited people show the invited text instead of their own line, which is why the
            // sample invited row can carry an empty line.
            val line = if (person.invited) stringResource(Res.string.sharing_tv_invited) else person.line
            Text(
                text = line,
                color = LinkTheme.colors.text2,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        // Invited rows get no remove button, matching how firstRemovable skips them.
        if (!person.invited) {
            RemoveButton(onClick = onRemove, modifier = if (first) Modifier.initialFocus() else Modifier, ringShown = ringShown)
        }
    }
}

/** The D-pad-reachable, focus-ringed remove action, with its name on the button. */
@Composable
private fun RemoveButton(onClick: () -> Unit, modifier: Modifier, ringShown: Boolean) {
    val shape = LinkTheme.shapes.pill
    val sized = modifier
        .testTag("e2e:sharing.tv.remove")
        .heightIn(min = LinkTheme.density.control)
    // ringShown picks focusRingShown so previews can show the ring painted; otherwise focusRing is
    // applied.
    val ringed = sized.then(if (ringShown) Modifier.focusRingShown(shape) else Modifier.focusRing(shape))
    // Order matters: the border is drawn before clipping to the pill, and padding comes after
    // pressable, so the padding sits inside the pressable area.
    val box = ringed
        .border(2.dp, LinkTheme.colors.danger, shape)
        .clip(shape)
        .pressable(role = Role.Button, onClick = onClick)
        .padding(horizontal = LinkTheme.spacing.s5)
    Box(modifier = box, contentAlignment = Alignment.Center) {
        Text(
            text = stringResource(Res.string.sharing_tv_remove),
            color = LinkTheme.colors.danger,
            maxLines = 1,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}

/**
 * One connected person and one invited person, covering both row kinds and one divider.
 */
private fun samplePeople(): List<SharingRow> = listOf(
    SharingRow("a", "Sam Patel", "Sam's Pixel 8 connected · remote, power, screen", invited = false),
    SharingRow("b", "Jordan Lee", "", invited = true),
)

/**
 * confirming defaults to null, so the sample state shows no dialog unless an id is given.
 */
internal fun sampleState(confirming: String? = null): SharingUiState =
    SharingUiState(ownerName = "Alex", people = samplePeople(), confirming = confirming)

/**
 * The sample list with no ring painted and no dialog.
 */
@Preview
@Composable
private fun SharingPagePreview() = SharingPreview(sampleState())

// The focused remove, with its focus ring painted.
@Preview
@Composable
private fun SharingPageFocusedRemovePreview() = SharingPreview(sampleState(), ringShown = true)

@Preview
@Composable
private fun SharingPageEmptyPreview() = ComposableSingletonsSharingPage.sharingPreviewLambda()

// The confirm-remove dialog.
@Preview
@Composable
private fun SharingPageConfirmPreview() = PreviewOnScreen(PreviewScreen.Tv) {
    // Uses "a", which matches Sam Patel, so the confirm dialog opens over the page.
    SharingPageContent(sampleState(confirming = "a"), {}, {}, {}, ringShown = false)
}

// The confirm-remove card over the dimmed page.
@Preview
@Composable
private fun SharingPageConfirmCardPreview() = PreviewOnScreen(PreviewScreen.Tv, content = ComposableSingletonsSharingPage.previewOnScreenLambda)

// The empty state an unentitled client lands on, with the upgrade button as initial focus.
@Preview
@Composable
private fun SharingPageEmptyFreePreview() = CompositionLocalProvider(
    LocalEntitlement provides Entitlement.free,
    LocalOpenStore provides {},
) {
    // An empty list drives the empty branch. The free entitlement and a no-op store opener are
    // provided for the upgrade prompt, which takes initial focus when shown.
    SharingPreview(SharingUiState(ownerName = "Alex", people = emptyList()))
}

/**
 * Shared preview frame: the page on a TV preview screen, padded and pinned to the top start, with
 * no-op callbacks.
 */
@Composable
internal fun SharingPreview(state: SharingUiState, ringShown: Boolean = false) = PreviewOnScreen(PreviewScreen.Tv) {
    Box(
        modifier = Modifier.fillMaxSize().padding(LinkTheme.spacing.s6),
        contentAlignment = Alignment.TopStart,
    ) {
        SharingPageContent(state, {}, {}, {}, ringShown)
    }
}
