package now.getlinked.designsystem.components

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * The design system's snackbar API. A caller shows a message without touching the
 * [SnackbarHostState] or a coroutine scope.
 */
@Stable
class Snackbars(
    internal val host: SnackbarHostState,
    private val scope: CoroutineScope,
) {
    /** The clearance kept for the snackbar host; starts at a hairline. */
    internal var clearance: Dp by mutableStateOf(Dp.Hairline)

    /**
     * Shows [message], optionally with a single [action]; [onAction] runs when the action
     * is performed. Without an action the snackbar is short, with one it is long.
     */
    fun show(message: String, action: String? = null, onAction: () -> Unit = {}) {
        // showSnackbar suspends until the snackbar is dismissed. Launching lets show return at
        // once; overlapping calls queue in the host state.
        scope.launch {
            val duration = if (action == null) {
                SnackbarDuration.Short
            } else {
                SnackbarDuration.Long
            }
            // Without a dismiss action, a message-only snackbar ends by timeout alone.
            val result = host.showSnackbar(
                message = message,
                actionLabel = action,
                withDismissAction = false,
                duration = duration,
            )
            // onAction runs only when the action is tapped, never on timeout or swipe-away.
            if (result == SnackbarResult.ActionPerformed) {
                onAction()
            }
        }
    }

    /** The snackbar currently on screen, or null. */
    val showing: String? get() = host.currentSnackbarData?.visuals?.message
}

/**
 * Raises all snackbars in scope above [height] (e.g. the bottom navigation bar), restoring the
 * default floor when the caller leaves composition.
 *
 * @param height occluding height measured from the bottom edge of the screen.
 */
@Composable
fun SnackbarsAbove(height: Dp) {
  // Without a layer in scope, this does nothing.
  val snackbars = LocalSnackbars.current ?: return
  // Keyed on height, so a change first disposes, resetting to Hairline, then sets the new value.
  DisposableEffect(snackbars, height) {
    snackbars.clearance = height
    onDispose { snackbars.clearance = Dp.Hairline }
  }
}

/**
 * A null default lets callers detect that no layer is in scope.
 */
val LocalSnackbars = staticCompositionLocalOf<Snackbars?> { null }

/** The nearest snackbars layer, or a fresh one owned by the caller when no layer exists. */
@Composable
fun rememberSnackbars(): Snackbars {
  val scope = rememberCoroutineScope()
  return LocalSnackbars.current ?: remember(scope) { Snackbars(SnackbarHostState(), scope) }
}

/** Shows [message] whenever [message] transitions to non-null, keyed by [key]. */
@Composable
fun SnackbarOn(message: String?, key: Any? = message, onShown: () -> Unit = {}) {
  val snackbars = rememberSnackbars()
  // Read through updated state so that a new onShown lambda does not restart the effect.
  val shown = rememberUpdatedState(onShown)
  // Keyed on the message's nullness so that going null cancels a pending show. A new message text
  // restarts the effect only through key, which defaults to the message.
  LaunchedEffect(key, message != null) {
    if (message != null) {
      snackbars.show(message)
      // Runs only after show returns, never when the effect is cancelled first.
      shown.value()
    }
  }
}

/**
 * Provides a [Snackbars] to [content] and shows its snackbars in a popup at the bottom center.
 * Nested inside another layer, it only renders [content] and defers to the outer one unless [own]
 * is set.
 *
 * @param postedSnackbars also show messages emitted by [SnackbarFeed].
 */
@Composable
fun SnackbarLayer(postedSnackbars: Boolean = false, own: Boolean = false, content: @Composable () -> Unit) {
  // A nested layer provides nothing of its own here, so LocalSnackbars still points at the outer
  // layer.
  if (LocalSnackbars.current != null && !own) return content()
  val scope = rememberCoroutineScope()
  val snackbars = remember(scope) { Snackbars(SnackbarHostState(), scope) }
  if (postedSnackbars) {
    // Collection stops when the layer leaves composition.
    LaunchedEffect(snackbars) { SnackbarFeed.posted.collect { snackbars.show(it) } }
  }
  CompositionLocalProvider(LocalSnackbars provides snackbars) {
    content()
    // The popup is composed only while a snackbar is showing. It is not focusable, so it never
    // takes input focus from the screen.
    if (snackbars.host.currentSnackbarData != null) {
      Popup(alignment = Alignment.BottomCenter, properties = PopupProperties(focusable = false)) {
        // Above the safe bottom inset, or above a registered bottom bar when that is taller.
        val safe = WindowInsets.safeUi
        // The larger of the safe bottom inset and the registered clearance wins. For example, a
        // 24dp inset with an 80dp bar gives 80dp, and with no bar registered (Hairline) it gives
        // 24dp.
        val bottom = maxOf(safe.asPaddingValues().calculateBottomPadding(), snackbars.clearance)
        SnackbarHost(
          hostState = snackbars.host,
          modifier =
            Modifier.windowInsetsPadding(
                safe.only(WindowInsetsSides.Horizontal + WindowInsetsSides.Top)
              )
              .padding(bottom = bottom)
              .padding(LinkTheme.spacing.s4)
              .widthIn(max = LinkSizes.snackbarMax),
        ) {
          LinkSnackbar(it)
        }
      }
    }
  }
}

/** [SnackbarLayer] with its own queue, even when nested in another layer. */
@Composable
fun OwnSnackbars(content: @Composable () -> Unit) =
  SnackbarLayer(own = true, content = content)

/** Snackbar with the inverse surface colors and a medium rounded shape. */
@Composable
fun LinkSnackbar(data: SnackbarData) {
  Snackbar(
    snackbarData = data,
    shape = LinkTheme.shapes.md,
    containerColor = MaterialTheme.colorScheme.inverseSurface,
    contentColor = MaterialTheme.colorScheme.inverseOnSurface,
  )
}

/** A static snackbar showing [message] with an optional, inert [action] button. */
@Composable
fun LinkSnackbar(message: String, action: String? = null) {
  Snackbar(
    action = action?.let { { TextButton(onClick = {}) { Text(it, color = MaterialTheme.colorScheme.inversePrimary) } } },
    shape = LinkTheme.shapes.md,
    containerColor = MaterialTheme.colorScheme.inverseSurface,
    contentColor = MaterialTheme.colorScheme.inverseOnSurface,
  ) {
    Text(message)
  }
}

@Composable
internal fun SnackbarSamples() {
  Wallpaper(modifier = Modifier.padding(LinkTheme.spacing.s6)) {
    LinkSnackbar(
      message = "Device removed",
      action = "Undo",
    )
  }
}

@Preview
@Composable
private fun SnackbarPreview() = LinkTheme(LinkDensity.Pointer) { SnackbarSamples() }

@Preview
@Composable
private fun SnackbarTouchPreview() = LinkTheme(LinkDensity.Touch) { SnackbarSamples() }
