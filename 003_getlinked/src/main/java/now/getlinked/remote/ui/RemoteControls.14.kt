package now.getlinked.remote.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import org.jetbrains.compose.ui.tooling.preview.Preview

/** The display chooser with two displays and all of them selected. */
@Preview
@Composable
private fun DisplayChooserTwoPreview() {
  LinkTheme(LinkDensity.Touch) {
    Box(Modifier.background(LinkTheme.colors.background).padding(16.dp)) {
      DisplayChooser(
        count = 2,
        selected = DisplayAll,
        onSelect = {},
        liveName = "DP-2",
        previewOf = {
          BrowsingDisplayPreview(service = "open", width = 3840, height = 2160, url = null)
        },
      )
    }
  }
}

@Preview
@Composable
private fun DisplayChooserThreePreview() {
  LinkTheme(LinkDensity.Touch) {
    Box(Modifier.background(LinkTheme.colors.background).padding(16.dp)) {
      // This preview selects a single display by index rather than all displays.
      DisplayChooser(
        count = 3,
        selected = 1,
        onSelect = {},
        liveName = "DP-1",
        previewOf = {
          BrowsingDisplayPreview(
            service = "twitch",
            width = 2560,
            height = 1440,
            url = "https://www.twitch.tv/example",
          )
        },
      )
    }
  }
}

@Preview
@Composable
private fun DisplayChooserNarrowPreview() {
  LinkTheme(LinkDensity.Touch) {
    // A fixed 200 dp width shows how the chooser looks when squeezed.
    Box(Modifier.width(200.dp).background(LinkTheme.colors.background).padding(16.dp)) {
      DisplayChooser(
        count = 2,
        selected = 0,
        onSelect = {},
        liveName = "DP-2",
        previewOf = {
          BrowsingDisplayPreview(service = "open", width = 3840, height = 2160, url = null)
        },
      )
    }
  }
}

/** The compose bar's keyboard menu, with one row chosen. */
@Preview
@Composable
private fun KeyboardMenuPreview() {
  LinkTheme(LinkDensity.Touch) {
    Box(Modifier.background(LinkTheme.colors.background).padding(16.dp)) {
      KeyboardMenu(
        docked = KeyboardForm.WIDE,
        onSelect = {},
        onDismiss = {},
      )
    }
  }
}

// Use a custom layout to place the pill by fraction without knowing its width in advance.
private fun alongRowMeasure(
  at: Float,
  scope: androidx.compose.ui.layout.MeasureScope,
  measurable: androidx.compose.ui.layout.Measurable,
  constraints: androidx.compose.ui.unit.Constraints,
): androidx.compose.ui.layout.MeasureResult {
  // The pill is measured with no minimum width so it keeps its own width and never stretches to
  // fill the row; a stretched pill would leave no room to travel.
  val placeable = measurable.measure(constraints.copy(minWidth = 0))
  // The row always takes the full maximum width, so this layout needs a bounded width constraint.
  val rowWidth = constraints.maxWidth
  return scope.layout(rowWidth, placeable.height) {
    // Never negative, because the pill was measured within the same maximum width. A 300 px row
    // with a 100 px pill leaves 200 px of travel.
    val travel = rowWidth - placeable.width
    // Out-of-range fractions are clamped so the pill stays inside the row. With 200 px of travel,
    // 0.5 places it at x = 100 and 1.4 places it at x = 200, the right edge.
    val x = (travel * at.coerceIn(0f, 1f)).roundToInt()
    placeable.place(x, 0)
  }
}

// ---------------------------------------------------------------------------
// RemoteTab
// ---------------------------------------------------------------------------

/** Read the live fraction from its backing mutable state holder. */
private fun androidx.compose.runtime.MutableState<Float>.readLive() = value

/** Write the live fraction to its backing mutable state holder. */
private fun androidx.compose.runtime.MutableState<Float>.writeLive(v: Float) {
  value = v
}

/** Read the touched value from its backing int state holder. */
private var androidx.compose.runtime.MutableIntState.readTouched: Int
  get() = intValue
  set(v) {
    intValue = v
  }

/** Read the dim flag from its backing mutable state holder. */
private var androidx.compose.runtime.MutableState<Boolean>.readDim: Boolean
  get() = value
  set(v) {
    value = v
  }

/** Read the animated alpha from its backing state holder. */
private fun androidx.compose.runtime.State<Float>.readAlpha() = value

/** Read the open callback. */
private fun androidx.compose.runtime.State<() -> Unit>.readOpen() = value

/** Read the move callback. */
private fun androidx.compose.runtime.State<(Float) -> Unit>.readMoved() = value

/** Read the track width from its backing int state holder. */
private var androidx.compose.runtime.MutableIntState.readWidth: Int
  get() = intValue
  set(v) {
    intValue = v
  }

/** Read the stretch amount from its backing state holder. */
private var androidx.compose.runtime.MutableState<Float>.readPulled: Float
  get() = value
  set(v) {
    value = v
  }

/** Store the measured track width. */
private fun androidx.compose.runtime.MutableIntState.storeWidth(size: IntSize) {
  // Only the width is kept. The height of the measured size is dropped.
  readWidth = size.width
}

/** Tab alpha: a fixed dim under reduced motion, otherwise the animated value. */
private fun GraphicsLayerScope.tabAlpha(
  reduceMotion: Boolean,
  dim: androidx.compose.runtime.MutableState<Boolean>,
  alpha: androidx.compose.runtime.State<Float>,
) {
  // Under reduced motion the alpha snaps between 0.75 and 1 and ignores the animated value.
  this.alpha = if (reduceMotion) (if (dim.readDim) 0.75f else 1f) else alpha.readAlpha()
}

/** The tab is read out as its name followed by the hint. */
private fun SemanticsPropertyReceiver.tabDescription(name: String, hint: String) {
  contentDescription = "$name. $hint"
}

/** No-op handler for the pill's value callback. */
private val ignoreRemotePillValue: (Float) -> Unit = {}
