/*
 * Holds preview composables as vals of one object, so each lambda is created once and can be
 * passed by reference. Two pairs wrap the no-argument DestructiveButtons and CancellableButtons
 * calls. Two BoxScope lambdas lay out sample buttons in a start-aligned Column spaced by the
 * theme's s3 step, and every click handler does nothing.
 */
package now.getlinked.designsystem.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import now.getlinked.designsystem.LinkTheme

/** Preview content for the destructive and cancellable button showcases. */
internal object ComposableSingletonsButtonsKt {
    val destructiveButtonsPointer: @Composable () -> Unit = @Composable { DestructiveButtons() }

    /**
     * Same content as destructiveButtonsPointer, held as a separate instance.
     */
    val destructiveButtonsTouch: @Composable () -> Unit = @Composable { DestructiveButtons() }

    /**
     * The BoxScope receiver lets this be placed as Box content, but the body only emits a Column
     * and uses nothing from the scope.
     */
    val destructiveSamples: @Composable BoxScope.() -> Unit = @Composable {
        Column(
            verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
            horizontalAlignment = Alignment.Start,
        ) {
            // The three DestructiveButton calls each change one parameter from its defaults: first
            // none, then fullWidth, then enabled.
            DestructiveButton(text = "Remove from account…", onClick = {})
            DestructiveButton(text = "Remove from account…", onClick = {}, fullWidth = true)
            DestructiveButton(text = "Delete account…", onClick = {}, enabled = false)
            // Shows the pill form in the destructive style next to the DestructiveButton variants.
            PillButton(
                text = "Remove",
                onClick = {},
                style = PillStyle.Destructive,
            )
        }
    }

    /**
     * Both cancellable lambdas make the identical no-argument CancellableButtons() call.
     */
    val cancellableButtonsPointer: @Composable () -> Unit = @Composable { CancellableButtons() }

    val cancellableButtonsTouch: @Composable () -> Unit = @Composable { CancellableButtons() }

    val cancellableSamples: @Composable BoxScope.() -> Unit = @Composable {
        Column(
            verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
            horizontalAlignment = Alignment.Start,
        ) {
            // Every button is sized to fit the widest of these labels.
            val sizes = listOf("Connect", "Retry")
            // Rows change one setting at a time (label, fullWidth, style); the first three calls
            // leave style at its default.
            CancellableButton(label = "Connect", cancelLabel = "Cancel", fullWidth = false, onClick = {}, onCancel = {}, sizes = sizes)
            CancellableButton(label = "Connect", cancelLabel = "Cancel", fullWidth = true, onClick = {}, onCancel = {}, sizes = sizes)
            CancellableButton(label = "Retry", cancelLabel = "Cancel", fullWidth = false, onClick = {}, onCancel = {}, sizes = sizes)
            CancellableButton(label = "Connect", cancelLabel = "Cancel", fullWidth = false, style = PillStyle.Primary, onClick = {}, onCancel = {}, sizes = sizes)
            CancellableButton(
                label = "Connect",
                cancelLabel = "Cancel",
                style = PillStyle.Primary,
                fullWidth = true,
                onClick = {},
                onCancel = {},
                sizes = sizes,
            )
            // Two Disconnect pills, one at normal width and one at full width, close the column
            // with no cancel label.
            PillButton(text = "Disconnect", onClick = {}, style = PillStyle.Disconnect)
            PillButton(text = "Disconnect", onClick = {}, style = PillStyle.Disconnect, fullWidth = true)
        }
    }
}
