package now.getlinked.remote.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.focusRing
import now.getlinked.designsystem.resources.ic_expand_more
import now.getlinked.designsystem.resources.ic_keyboard
import now.getlinked.remote.domain.RemoteKeyboard
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.remote_keyboard
import now.getlinked.ui.resources.remote_keyboard_choose
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * The keyboard split control: a pill that toggles the keyboard and a chevron beside it that opens
 * the keyboard chooser.
 */
@Composable
private fun KeyboardSplit(
    state: RemoteScreenUiState,
    onEvent: (RemoteScreenEvent) -> Unit,
    compact: Boolean,
    /** Shrinks the chevron. */
    tight: Boolean = false,
) {
    // Chooser visibility lives only in this composition and starts closed each time the control
    // enters it.
    val open = remember { mutableStateOf(false) }
    // Both halves share this fill and tint, so a set Mac keyboard highlights the control even
    // while the keyboard toggle is off.
    val active = state.keyboard || state.macKeyboard != null
    val colors = LinkTheme.colors
    // CornerSize(50) is a percentage, so the outer corners round to half the control's height and
    // the ends become semicircles.
    val outer = CornerSize(50)
    val inner = CornerSize(LinkSpacing.s1)
    // The arguments run topStart, topEnd, bottomEnd, bottomStart, so the pill rounds its start
    // side fully and the chevron shape mirrors it.
    val pillShape = RoundedCornerShape(outer, inner, inner, outer)
    val chevronShape = RoundedCornerShape(inner, outer, outer, inner)
    val fill = if (active) colors.primaryContainer else colors.surfaceHigh
    val tint = if (active) colors.onPrimaryContainer else colors.onSurface
    val keyboardLabel = stringResource(Res.string.remote_keyboard)
    // Keyed on the label so the semantics block is rebuilt only when the string changes.
    val toggleSemantics = remember(keyboardLabel) {
        { semantics: SemanticsPropertyReceiver -> semantics.contentDescription = keyboardLabel }
    }

    val chooseKeyboard = stringResource(Res.string.remote_keyboard_choose)
    // Keyed on onEvent alone; open is the same remembered state for the composable's lifetime.
    val openChooser = remember(onEvent) { { toggleKeyboardMenu(onEvent, open) } }
    val describeChooser = remember(chooseKeyboard) {
        { semantics: SemanticsPropertyReceiver -> semantics.contentDescription = chooseKeyboard }
    }

    Box(contentAlignment = Alignment.TopStart) {
        Row(horizontalArrangement = Arrangement.spacedBy(LinkSpacing.s0_5), verticalAlignment = Alignment.Top) {
        Row(
            modifier = Modifier
                .height(LinkSizes.touchTarget)
                .widthIn(min = LinkSizes.touchTarget)
                .clip(pillShape)
                .background(fill)
                .pressable(role = Role.Button, onClick = remember(onEvent) { { onEvent(RemoteScreenEvent.ToggleKeyboard) } })
                .focusRing(pillShape)
                .semantics(properties = toggleSemantics)
                .padding(horizontal = LinkSpacing.s3),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(LinkSpacing.s1_5),
        ) {
            // The pill's semantics carry the label, so the icon stays undescribed.
            Icon(
                painterResource(now.getlinked.designsystem.resources.Res.drawable.ic_keyboard),
                contentDescription = null,
                modifier = Modifier.size(LinkSizes.remotePillIcon),
                tint = tint,
            )
            // Marks a Mac layout with the command glyph.
            if (!compact && state.keyboardChoice == RemoteKeyboard.Mac) {
                // Compact layouts leave out the glyph.
                Text("⌘", color = tint, style = MaterialTheme.typography.labelLarge)
            }
        }
        // The pill and the chevron round only their outer corners, so the pair reads as one control.
        Box(
            modifier = Modifier
                .size(if (tight) LinkSpacing.s6 else LinkSpacing.s8, LinkSizes.touchTarget)
                .clip(chevronShape)
                .background(fill)
                .pressable(role = Role.Button, onClick = openChooser)
                .focusRing(chevronShape)
                .semantics(properties = describeChooser),
            contentAlignment = Alignment.Center,
        ) {
            // The chevron's box keeps the full touch-target height even though the icon is
            // smaller.
            Icon(
                painterResource(now.getlinked.designsystem.resources.Res.drawable.ic_expand_more),
                contentDescription = null,
                modifier = Modifier.size(LinkSpacing.s5),
                tint = tint,
            )
        }
    }
    // The popup is a sibling of the row inside the TopStart box, and it is composed only while
    // open is true.
    if (open.value) {
        HoldsPill(onEvent)
        // Needs no key because it only captures the remembered open state.
        val dismiss = remember { { open.value = false } }
        MenuPopup(onDismiss = dismiss) { keyboardMenuContent(state, onEvent, open) }
    }
    }
}
