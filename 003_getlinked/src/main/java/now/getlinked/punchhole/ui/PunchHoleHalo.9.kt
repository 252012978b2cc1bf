package now.getlinked.punchhole.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkTheme
import now.getlinked.punchhole.application.HaloHead
import now.getlinked.punchhole.domain.CutoutEdge
import now.getlinked.punchhole.domain.HaloMood
import now.getlinked.punchhole.domain.PunchHole

/**
 * Draws a simulated screen of width × height dp with a punch hole and its halo on top. All dp
 * inputs are converted to px here, because the hole and halo work in px.
 */
@Composable
fun PreviewScreenWithHole(
    /** Canvas size for the simulated screen (dp). */
    width: Int,
    height: Int,

    holeX: Float?,
    holeY: Float,
    edge: CutoutEdge,
    displayRotation: Int = 0,
    deviceRotation: Int = displayRotation,
    state: HaloHead.State = HaloHead.State(),
    angle: Float? = null,
    hide: Float? = null,
    splash: Long? = null,
    mood: HaloMood? = HaloMood.Connected,
    moment: Float? = null,
    /** Radius of the punch hole in dp. */
    holeRadius: Float = 5f,
    statusBar: Float? = null,
    bottomBar: Float? = null,
) {
    val statusBarHeight = statusBar
    val tabBarHeight = bottomBar
    val density = LocalDensity.current
    // A null holeX means no hole. The hole layer is then skipped and the halo gets a null hole.
    val hole = holeX?.let {
        val holeR = with(density) { holeRadius.dp.toPx() }
        PunchHole(
            with(density) { it.dp.toPx() },
            with(density) { holeY.dp.toPx() },
            holeR,
            edge,
            displayRotation,
        )
    }

    // Children stack in call order: content, status bar, hole, halo, tab bar, then HaloPoop on
    // top. The rounded clip also trims the halo at the corners.
    Box(
        modifier = Modifier
            .size(width = width.dp, height = height.dp)
            .clip(RoundedCornerShape(LinkTheme.spacing.s5))
            .background(MaterialTheme.colorScheme.background),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = LinkTheme.spacing.s4, end = LinkTheme.spacing.s4,
                    top = LinkTheme.spacing.s8, bottom = 0.dp),
            verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                "Connecting to Robin\u2019s MacBook Pro\u2026",
                style = MaterialTheme.typography.titleSmall
            )

            // Placeholder lines standing in for body text
            Box(
                Modifier.fillMaxWidth().height(LinkTheme.spacing.s3)
                    .clip(RoundedCornerShape(LinkTheme.spacing.s1))
                    .background(MaterialTheme.colorScheme.surfaceVariant)
            )
            Box(
                Modifier.fillMaxWidth(fraction = .7f).height(LinkTheme.spacing.s3)
                    .clip(RoundedCornerShape(LinkTheme.spacing.s1))
                    .background(MaterialTheme.colorScheme.surfaceVariant)
            )
        }
        statusBarHeight?.let {
            PreviewStatusBar(it)
        }
        // Hole + halo
        hole?.let {
            // The canvas fills the Box, so the hole's px position is measured from the simulated
            // screen's top-left corner.
            Canvas(Modifier.fillMaxSize()) {
                drawHoleLayer(
                    hole,
                    this,
                )
            }
        }
        // The status bar height is passed in px. The offset callback does nothing here because the
        // preview never moves its status bar.
        PunchHoleHalo(
            hole = hole,
            mood = mood,
            deviceRotation = deviceRotation,
            state = state,
            onStatusBarOffset = { },
            angle = angle,
            opaqueHeight = hide,
            interactionScale = moment,
            statusBarOffset = statusBarHeight?.let { with(density) { it.dp.toPx() } },
            statusBarSplash = splash,

        )
        // The tab bar is in dp. For example, a height of 800 and a bar of 56 give a HaloPoop limit
        // of 744 dp, which is 1488 px at density 2.
        tabBarHeight?.let {
            PreviewTabBar(it, Modifier.align(Alignment.BottomCenter))
        }
        // Bottom limit in px: the screen height minus the tab bar, when there is one
        HaloPoop(
            poop = state.poop,
            null,
            {},
            bottomBar = tabBarHeight?.let { with(density) { (height - it).dp.toPx() } },
        )
    }
}
