package now.getlinked.remote.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.material3.LocalContentColor
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.Role
import now.getlinked.designsystem.LinkColors
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_expand_more
import now.getlinked.remote.domain.RemoteKeyboard
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun KeyboardSplitButtonPreview() = SplitButtonsPreview(dark = false)

@Preview
@Composable
private fun KeyboardSplitButtonDarkPreview() = SplitButtonsPreview(dark = true)

/**
 * Previews the [KeyboardSplitButton] in the touch density, in the light or [dark] theme.
 */
@Composable
private fun SplitButtonsPreview(dark: Boolean) = LinkTheme(LinkDensity.Touch, dark = dark) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Shown closed with no-op handlers, so the preview renders the resting face only.
        KeyboardSplitButton(
            open = false,
            keyboard = RemoteKeyboard.Android,
            onToggle = {},
            onChoose = {},
        )
    }
}

/** A no-op drag handler. */
private fun noopDrag(delta: Float) = Unit

/** Whether the keyboard menu is open. */
private fun menuValue(menu: MutableState<Boolean>) = menu.value

/** Record whether the keyboard menu is open. */
private fun setMenuValue(menu: MutableState<Boolean>, value: Boolean) {
    menu.value = value
}

/** The touched state's current value. */
private fun touchedValue(touched: MutableIntState) = touched.intValue

/** Record the touched state's value. */
private fun setTouchedValue(touched: MutableIntState, value: Int) {
    touched.intValue = value
}

/** The toggle action in state, so re-invoking the handler reads the latest one. */
private fun toggleAction(toggle: State<() -> Unit>) = toggle.value

/** The drag handler in state, so re-invoking the gesture reads the latest one. */
private fun dragAction(dragged: State<(Float) -> Unit>) = dragged.value

/** The face's vertical `graphicsLayer` translation, in px. */
private fun offsetValue(offset: MutableFloatState) = offset.floatValue

/** Record the face's vertical `graphicsLayer` translation, in px. */
private fun setOffsetValue(offset: MutableFloatState, value: Float) {
    offset.floatValue = value
}

/** Expose the toggle as a single accessible button. */
private fun toggleSemantics(toggleName: String, toggle: State<() -> Unit>, semantics: SemanticsPropertyReceiver) {
    semantics.contentDescription = toggleName
    // With the Button role, screen readers announce the toggle as a button, not plain text.
    semantics.role = Role.Button
    semantics.onClick {
        // The State is read at click time, so an accessibility click always runs the latest toggle
        // even though this block captured the State once.
        toggleAction(toggle)()
        // Returning true reports the click as handled to the accessibility service.
        true
    }
}

/** Expose the inner change button as a discrete, labelled button action. */
private fun changeSemantics(changeName: String, openMenu: () -> Unit, semantics: SemanticsPropertyReceiver) {
    semantics.contentDescription = changeName
    semantics.role = Role.Button
    semantics.onClick {
        openMenu()
        // Returning true reports the click as handled to the accessibility service.
        true
    }
}

/** Applies the split button's [alpha] and vertical [offset] to a `graphicsLayer`. */
private fun graphicsLayerFor(alpha: Float, offset: MutableFloatState, scope: GraphicsLayerScope) {
    scope.alpha = alpha
    // The offset is a px value applied as a layer translation, so it moves the drawn face without
    // changing its layout.
    scope.translationY = offsetValue(offset)
}

/**
 * The keyboard menu content: a pick closes the [menu] and is then reported to [onChoose].
 */
@Composable
internal fun KeyboardMenuSlot(
    keyboard: RemoteKeyboard,
    onChoose: (RemoteKeyboard) -> Unit,
    menu: MutableState<Boolean>,
) {
    // Keyed only on onChoose, so KeyboardMenu gets the same lambda across recompositions until a
    // new onChoose arrives; menu is captured as the state object, so later writes still reach it.
    val onMenuChoose = remember(onChoose) {
        { chosen: RemoteKeyboard ->
            // Close the menu before reporting the pick.
            setMenuValue(menu, false)
            // This runs after the menu is closed, so onChoose already sees it closed, and if it
            // throws the menu stays closed.
            onChoose(chosen)
        }
    }
    KeyboardMenu(keyboard, onMenuChoose)
}

/**
 * The split-button face: the selected keyboard's badge, tinted for the [open] state.
 */
@Composable
internal fun KeyboardSplitFacesContent(
    open: Boolean,
    colors: LinkColors,
    keyboard: RemoteKeyboard,
) = CompositionLocalProvider(LocalContentColor provides (if (open) colors.onPrimary else colors.onSurface)) {
    // Anything below that reads LocalContentColor gets onPrimary while open and onSurface
    // otherwise.
    BadgedKeyboard(keyboard)
}

/**
 * The split-button face's trailing caret (`ic_expand_more`), rotated and tinted by the [menu] state.
 */
@Composable
internal fun KeyboardSplitFacesIcon(menu: Boolean, colors: LinkColors) = Icon(
    painterResource(DesignRes.drawable.ic_expand_more),
    contentDescription = null,
    modifier = Modifier
        .size(LinkSpacing.s5)
        .rotate(if (menu) 0f else 180f),
    tint = if (menu) colors.onPrimaryContainer else colors.onSurface,
)

/** Whether the face is dimmed. */
private fun dimValue(dim: MutableState<Boolean>) = dim.value

/** Record whether the face is dimmed. */
private fun setDimValue(dim: MutableState<Boolean>, value: Boolean) {
    dim.value = value
}

/** The animated alpha's current value. */
private fun alphaValue(alpha: State<Float>) = alpha.value
