/*
 * Renders a single-line text field on a tonal surface, with a placeholder and an optional trailing
 * control. The caller's string goes through rememberEchoedText, whose field feeds BasicTextField;
 * edits return through echoed.edit before reaching onValueChange. On Touch density a preview key
 * handler on the surface moves focus on D-pad up or down before the text field sees the key.
 * Padding and the trailing inset are derived from the height and the density tokens.
 */
package now.getlinked.designsystem.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.focusRing

/**
 * A tonal filled single-line text field with a medium (or, via [pill], fully
 * rounded) shape, a placeholder shown while [value] is empty, and an optional
 * trailing slot. [height] defaults to the density control token
 * [LinkDensity.control].
 */
@Composable
fun TonalTextField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
    pill: Boolean = false,
    enabled: Boolean = true,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    trailing: (@Composable () -> Unit)? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    height: Dp = LinkTheme.density.control,
    textStyle: TextStyle = MaterialTheme.typography.bodyLarge,
) {
    val echoed = rememberEchoedText(value)
    val colors = LinkTheme.colors
    val shape = if (pill) LinkTheme.shapes.pill else LinkTheme.shapes.md
    // On Touch density, D-pad up/down moves focus out of the field instead of
    // being left to the text field.
    val focusManager = LocalFocusManager.current
    // Other densities leave key handling untouched.
    val leavesUpDown = LinkTheme.density == LinkDensity.Touch
    // Keyed on leavesUpDown and focusManager, so the handler is rebuilt only when the density or
    // focus manager changes. It returns true, consuming the key, only on Touch density, for an up
    // or down key-down, and only if moveFocus succeeds. Because the checks short-circuit,
    // moveFocus runs only in that case. Key-up events and failed moves return false, so the text
    // field still receives them.
    val onPreviewKeyEvent = remember(leavesUpDown, focusManager) {
        { keyEvent: KeyEvent ->
            val direction = when (keyEvent.key) {
                Key.DirectionDown -> FocusDirection.Down
                Key.DirectionUp -> FocusDirection.Up
                else -> null
            }
            leavesUpDown &&
                direction != null &&
                keyEvent.type == KeyEventType.KeyDown &&
                focusManager.moveFocus(direction)
        }
    }
    Surface(
        modifier = modifier
            .height(height)
            .onPreviewKeyEvent(onPreviewKeyEvent)
            .focusRing(shape),
        shape = shape,
        color = colors.surfaceHighest,
        contentColor = colors.onSurface,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
        border = null,
    ) {
        val horizontalStart = if (pill) 18.dp else 14.dp // pill fields 18dp, others 14dp
        // With a trailing slot, the end inset centers a small control within
        // the field's height.
        val horizontalEnd = if (trailing != null) (height - LinkTheme.density.smallControl) / 2 else 14.dp
        Row(
            modifier = Modifier.padding(
                start = horizontalStart,
                end = horizontalEnd,
            ),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the field all width left after the trailing slot and the 10dp gap.
            BasicTextField(
                value = echoed.field,
                onValueChange = remember(echoed, onValueChange) {
                    { next: TextFieldValue -> echoed.edit(next)?.let(onValueChange) }
                },
                modifier = Modifier.weight(1f),
                enabled = enabled,
                textStyle = textStyle.copy(color = colors.onSurface),
                keyboardOptions = keyboardOptions,
                keyboardActions = keyboardActions,
                singleLine = true,
                visualTransformation = visualTransformation,
                cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
                decorationBox = { innerTextField ->
                    Box(contentAlignment = Alignment.CenterStart) {
                        // The test reads the caller's value rather than echoed.field, so the
                        // placeholder follows the caller's state. It is drawn first, so the inner
                        // text field and its cursor sit on top.
                        if (value.isEmpty()) {
                            Text(
                                text = placeholder,
                                color = colors.text3,
                                maxLines = 1,
                                style = MaterialTheme.typography.bodyLarge,
                            )
                        }
                        innerTextField()
                    }
                },
            )
            // When trailing is null, the end padding falls back to 14dp.
            trailing?.invoke()
        }
    }
}
