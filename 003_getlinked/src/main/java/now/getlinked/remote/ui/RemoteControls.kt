package now.getlinked.remote.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextOverflow
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.LocalReduceMotion
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.resources.ic_expand_more
import now.getlinked.designsystem.resources.ic_mac
import now.getlinked.input.domain.InputMode
import now.getlinked.remote.domain.RemoteKeyboard
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.remote_tab
import now.getlinked.ui.resources.remote_tab_move
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview
import now.getlinked.designsystem.resources.Res as DesignRes

// Places the content at fraction [at] of the free horizontal space in the row.
fun Modifier.alongRow(at: Float): Modifier = layout { measurable, constraints ->
    val placeable = measurable.measure(constraints.copy(minWidth = 0))
    // Clamped so content wider than the row is placed at 0. For example, a 400 px row with 100 px
    // content at 0.5 is placed at x = 150.
    val width = (constraints.maxWidth - placeable.width).coerceAtLeast(0)
    layout(constraints.maxWidth, placeable.height) { placeable.place((width * at).roundToInt(), 0) }
}

private const val DIM_AFTER_MS = 3_000L
private const val TOGGLE_MS = 200
private const val DIM_ALPHA = 0.75f
private const val PULL_DP = 24f
private const val TRAVEL = 0.8f
/**
 * Defaults to false. When it is true and dims is set, tabs start dimmed.
 */
private val LocalFaded = staticCompositionLocalOf { false }

private val previewState = RemoteScreenUiState(
    "Alex's MacBook Pro",
    RemoteScreenUiState.Phase.Showing(1600, 1000, false, null, 0, false, 60, null),
    InputMode.Trackpad,
    true,
    hasDisplay = true,
    displays = sampleRemoteDisplays(),
    keyboard = RemoteKeyboard.Mac,
)

@Composable
fun RemoteTab(
    macName: String,
    at: Float,
    onOpen: () -> Unit,
    onMoved: (Float) -> Unit,
    modifier: Modifier = Modifier,
    dims: Boolean = true,
) {
    // Holds the dragged position locally and is reset whenever the caller passes a new at.
    var live by remember(at) { mutableStateOf(at) }
    var touched by remember { mutableIntStateOf(0) }
    val faded = LocalFaded.current && dims
    var dim by remember { mutableStateOf(faded) }
    // Every touch increments touched, which restarts this effect and the 3 s dim timer. When
    // faded, dim keeps its initial true value and the timer never runs.
    LaunchedEffect(dims, touched) {
        if (faded) return@LaunchedEffect
        dim = false
        if (dims) {
            delay(DIM_AFTER_MS)
            dim = true
        }
    }
    val reduceMotion = LocalReduceMotion.current
    val alpha by animateFloatAsState(
        targetValue = if (dim) DIM_ALPHA else 1f,
        label = "tab",
    )
    // Keeps the never-restarted gesture handler calling the latest onOpen and onMoved.
    val open by rememberUpdatedState(onOpen)
    val moved by rememberUpdatedState(onMoved)
    // Starts at 1 so the drag division never divides by zero before the first size arrives.
    var width by remember { mutableIntStateOf(1) }
    var pulled by remember { mutableStateOf(0f) }
    val name = stringResource(Res.string.remote_tab, macName)
    val hint = stringResource(Res.string.remote_tab_move)

    Box(
        modifier
            .fillMaxWidth()
            .onSizeChanged { width = it.width },
        contentAlignment = Alignment.TopStart,
    ) {
        Box(
            Modifier
                .alongRow(live)
                .graphicsLayer {
                    // With reduced motion, a dimmed tab is also shifted right by its own width.
                    translationX = if (reduceMotion && dim) size.width else 0f
                    this.alpha = alpha
                }
                .heightIn(min = LinkSizes.touchTarget)
                .pointerInput(Unit) {
                    detectDragGestures(
                        onDragStart = {
                            touched++
                            pulled = 0f
                        },
                        onDragEnd = { if (pulled < -PULL_DP * density) open() else moved(live) },
                    ) { change, drag ->
                        change.consume()
                        pulled += drag.y
                        // Dragging across 80% of the row width moves the tab from 0 to 1. For
                        // example, with a 1000 px row, an 80 px drag adds 80 / 800 = 0.1. The
                        // result is clamped to 0..1.
                        live = (live + drag.x / (width * TRAVEL)).coerceIn(0f, 1f)
                    }
                }
                .pressable(role = Role.Button) { touched++; open() }
                .semantics {
                    contentDescription = name
                    stateDescription = hint
                },
        ) {
            Row(
                Modifier
                    .height(LinkSizes.remoteTab)
                    .clip(LinkTheme.shapes.pill)
                    .background(LinkTheme.colors.lowest)
                    .padding(start = LinkSpacing.s1_5, end = LinkSpacing.s2_5),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(LinkSpacing.s2),
            ) {
                Box(
                    Modifier
                        .size(LinkSizes.remoteTabBadge)
                        .background(LinkTheme.colors.primaryContainer, LinkTheme.shapes.pill),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        painter = painterResource(DesignRes.drawable.ic_mac),
                        contentDescription = null,
                        modifier = Modifier.size(LinkSpacing.s4),
                        tint = LinkTheme.colors.onPrimaryContainer,
                    )
                }
                Text(
                    text = macName.shortName(),
                    modifier = Modifier
                        .weight(1f, fill = false)
                        .widthIn(max = LinkSizes.pillTitle),
                    style = MaterialTheme.typography.labelLarge,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                Icon(
                    painter = painterResource(DesignRes.drawable.ic_expand_more),
                    contentDescription = null,
                    modifier = Modifier.size(LinkSpacing.s5).rotate(180f),
                )
            }
        }
    }
}

// Truncates long Mac names with an ellipsis.
private const val SHORT_NAME = 24
/**
 * A 30-character name becomes its first 23 characters plus "…", which is 24 characters in total.
 */
private fun String.shortName() = if (length <= SHORT_NAME) this else "${take(SHORT_NAME - 1)}…"

@Preview @Composable
private fun RemoteViewPreview() = ScreenPreview {
    TopPillBar(shortName = previewState.macName)
}

@Preview @Composable
private fun RemoteTabPreview() = ScreenPreview {
    RemoteTab(macName = previewState.macName, at = 0f, onOpen = {}, onMoved = {})
}
