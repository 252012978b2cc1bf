/*
 * Compose previews that each render the punch-hole halo inside a PreviewBoard, mostly by calling
 * PunchHoleOverlay with one varied argument (insets, mood, pocket behaviour, scale or pocket
 * content) and leaving the rest at the overlay's defaults. One preview instead places several
 * PocketDrawables directly so that moods can be compared side by side.
 */
package now.getlinked.punchhole.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Only the height is set; every other overlay argument keeps its default.
 */
@Preview
@Composable
private fun PunchHoleHaloTopCentre() = PreviewBoard { PunchHoleOverlay(Modifier.height(220.dp)) }

@Preview
@Composable
private fun PunchHoleHaloTopLeft() = PreviewBoard {
    // The WindowInsets Int constructor takes pixels, so this shifts the cutout inset by 380 px,
    // not 380 dp.
    PunchHoleOverlay(
        Modifier.height(220.dp),
        cutoutInsets = WindowInsets(left = 380),
    )
}

@Preview
@Composable
private fun PunchHoleHaloLandscape() = PreviewBoard {
    // Combines the same 380 px left inset with a wider 420 dp box and a non-default orientation
    // triple.
    PunchHoleOverlay(
        Modifier.height(220.dp).width(420.dp),
        cutoutInsets = WindowInsets(left = 380),
        orientationAngles = Triple(90f, 270f, 90f),
    )
}

/**
 * Passes exactly the same arguments as the top-centre preview.
 */
@Preview
@Composable
private fun PunchHoleHaloNoCutout() = PreviewBoard { PunchHoleOverlay(Modifier.height(220.dp)) }

@Preview
@Composable
private fun PunchHoleHaloShaking() = PreviewBoard { PunchHoleOverlay(Modifier.height(220.dp), mood = HaloMood.Shaking) }

@Preview
@Composable
private fun PunchHoleHaloPleaseStop() = PreviewBoard {
    // Pairs the PleaseStop mood with a behaviour that has four interactions already counted and a
    // very large interaction step.
    PunchHoleOverlay(
        Modifier.height(220.dp),
        mood = HaloMood.PleaseStop,
        behaviour = PocketBehaviour(
            interactionCount = 4,
            interactionStep = Float.MAX_VALUE - 100f,
        ),
    )
}

@Preview
@Composable
private fun PunchHoleHaloYouDontWantMeTo() = PreviewBoard {
    PunchHoleOverlay(
        Modifier.height(220.dp),
        mood = HaloMood.YouDontWantMeTo,
        behaviour = PocketBehaviour(interactionCount = 4),
    )
}

@Preview
@Composable
private fun PunchHoleHaloThatsBetter() = PreviewBoard {
    PunchHoleOverlay(
        Modifier.height(220.dp),
        mood = HaloMood.ThatsBetter,
        behaviour = PocketBehaviour(interactionCount = 5),
    )
}

@Preview
@Composable
private fun PunchHoleHaloAfterThePoop() = PreviewBoard {
    PunchHoleOverlay(
        Modifier.height(220.dp),
        mood = HaloMood.AfterThePoop,
        behaviour = PocketBehaviour(pooCount = 5),
    )
}

@Preview
@Composable
private fun PunchHoleHaloLeaving() = PreviewBoard {
    // A squashed pocket caught 70% of the way through its walk.
    PunchHoleOverlay(
        Modifier.height(220.dp),
        behaviour = PocketBehaviour(squashed = true, walkProgress = 0.7f),
    )
}

@Preview
@Composable
private fun PunchHoleHaloBurst() = PreviewBoard {
    // Swaps the default pocket slot for PocketBursting and leaves behaviour and mood at their
    // defaults.
    PunchHoleOverlay(Modifier.height(220.dp), pocket = { PocketBursting() })
}

@Preview
@Composable
private fun PunchHoleHaloGoingCloseUp() = PreviewBoard {
    // Enlarges the pocket 2.5 times and allows up to six walk steps.
    PunchHoleOverlay(
        Modifier.height(220.dp),
        pocketScale = 2.5f,
        behaviour = PocketBehaviour(maxWalkSteps = 6f),
    )
}

@Preview
@Composable
private fun PunchHoleHaloMoods() = PreviewBoard {
    // Draws pockets directly instead of through PunchHoleOverlay, because the overlay shows only
    // one mood at a time.
    Box(Modifier.height(220.dp)) {
        val moods = listOf(
            HaloMood.Waving, HaloMood.YayHappy, HaloMood.Whoopsy,
            HaloMood.FlippedOut, HaloMood.BackSnap, HaloMood.Dead,
        )
        // Side by side, one pocket width apart, centred below the status bar.
        val statusH = with(LocalDensity.current) {
            // Reads the status bar's top inset in pixels and converts it to dp with the current
            // density, so the padding matches the real bar height.
            WindowInsets.statusBars.getTop(this).toDp()
        }
        // With six moods and pocket size S, the offset is 2.5S − i·S: index 0 sits 2.5S right of
        // centre and index 5 sits 2.5S left, so the row is symmetric around the centre.
        moods.forEachIndexed { i, mood ->
            PocketDrawable(
                mood = mood,
                pocketHeightDp = PUNCH_HOLE_POCKET_SIZE_DP,
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = statusH)
                    .offset(
                        x = (PUNCH_HOLE_POCKET_SIZE_DP * (moods.size - 1) / 2 - i * PUNCH_HOLE_POCKET_SIZE_DP).dp,
                        y = 0.dp,
                    ),
            )
        }
    }
}

@Preview
@Composable
private fun PunchHoleHaloMoodsCloseUp() = PreviewBoard {
    PunchHoleOverlay(Modifier.height(220.dp), pocketScale = 2.5f, mood = HaloMood.Waving)
}

/**
 * Uses the same call as the top-centre preview; only the preview's name differs.
 */
@Preview
@Composable
private fun PunchHoleHaloPixel6Pro() = PreviewBoard { PunchHoleOverlay(Modifier.height(220.dp)) }
