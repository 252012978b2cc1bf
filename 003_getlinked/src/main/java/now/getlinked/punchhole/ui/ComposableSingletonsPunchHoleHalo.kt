package now.getlinked.punchhole.ui

import androidx.compose.runtime.Composable
import now.getlinked.punchhole.application.HaloHead
import now.getlinked.punchhole.domain.CutoutEdge
import now.getlinked.punchhole.domain.HaloMood
import now.getlinked.punchhole.domain.HeadLine
import now.getlinked.punchhole.domain.HeadTaps

/**
 * Each val is one composable lambda built once when the object is first used and then reused.
 * Every one only calls PreviewScreenWithHole with fixed arguments.
 */
object ComposableSingletonsPunchHoleHaloKt {
    /**
     * Each mood pair is drawn on the same 411x160 strip. The hole x of 205.5 is exactly half
     * of 411, and only Connecting carries a moment.
     */
    internal val moodStrip: @Composable () -> Unit = { // PunchHoleHalo.kt:1179
        listOf(
            HaloMood.Connected to null,
            HaloMood.Connecting to 0.3f,
            HaloMood.Failed to null
        ).forEach { (mood, progress) ->
            PreviewScreenWithHole(
                width = 411,
                height = 160,
                holeX = 205.5f,
                holeY = 26.666666f,
                edge = CutoutEdge.Top,
                mood = mood,
                moment = progress,
                holeRadius = 8f
            )
        }
    }

    /**
     * Each holeY of 26.666666 is 80 / 3, and the last panel uses 80 outright. Its radius
     * of 24 is not three times 7.6190476, so only the height follows that ratio.
     */
    internal val wideCutouts: @Composable () -> Unit = { // PunchHoleHalo.kt:1170
        PreviewScreenWithHole(
            width = 791,
            height = 200,
            holeX = 723.8095f,
            holeY = 26.666666f,
            edge = CutoutEdge.Top,
            holeRadius = 7.6190476f
        )
        PreviewScreenWithHole(
            width = 395,
            height = 200,
            holeX = 328.38095f,
            holeY = 26.666666f,
            edge = CutoutEdge.Top,
            holeRadius = 7.6190476f
        )
        PreviewScreenWithHole(
            width = 300,
            height = 200,
            holeX = 150f,
            holeY = 80f,
            edge = CutoutEdge.Top,
            mood = HaloMood.Connected,
            holeRadius = 24f
        )
    }

    /**
     * A burst head that has left, with its last line set, drawn on the 411-wide strip.
     */
    internal val burstLastLine: @Composable () -> Unit = { // PunchHoleHalo.kt:1157
        val burst = HeadTaps(count = 3, total = 101, script = 10, gone = true, burst = true)
        val state = HaloHead.State(
            taps = burst,
            saying = HeadLine.LookWhatYouveDone,
            sayingId = 21,
            left = true,
            burstAt = 0L,
            burstSeed = 7
        )
        PreviewScreenWithHole(
            width = 411,
            height = 220,
            holeX = 205.5f,
            holeY = 25.904762f,
            edge = CutoutEdge.Top,
            holeRadius = 6.5f,
            state = state
        )
    }

    /**
     * The third panel triples both figures of the first two: 3 * 20.571428 = 61.714284 (written
     * 61.714287) and radius 3 * 10 = 30.
     */
    internal val pleaseStopScaled: @Composable () -> Unit = { // PunchHoleHalo.kt:1098
        PreviewScreenWithHole(
            width = 412,
            height = 140,
            holeX = 206f,
            holeY = 20.571428f,
            edge = CutoutEdge.Top,
            holeRadius = 10f
        )
        PreviewScreenWithHole(
            width = 412,
            height = 140,
            holeX = 206f,
            holeY = 20.571428f,
            edge = CutoutEdge.Top,
            state = HaloHead.State(taps = HeadTaps(count = 8), saying = HeadLine.PleaseStop, sayingId = 1),
            holeRadius = 10f
        )
        PreviewScreenWithHole(
            width = 300,
            height = 200,
            holeX = 150f,
            holeY = 61.714287f,
            edge = CutoutEdge.Top,
            holeRadius = 30f
        )
    }

    /**
     * The same PleaseStop state is drawn three ways: a wide 120x16 cutout, a small 24x18 one, and
     * the rotated Left-edge layout with its dimensions swapped.
     */
    internal val pleaseStopCutouts: @Composable () -> Unit = { // PunchHoleHalo.kt:997
        PreviewScreenWithHole(width = 240, height = 420, holeX = 120f, holeY = 16f, edge = CutoutEdge.Top, state = HaloHead.State(taps = HeadTaps(count = 8), saying = HeadLine.PleaseStop, sayingId = 1))
        PreviewScreenWithHole(width = 240, height = 420, holeX = 24f, holeY = 18f, edge = CutoutEdge.Top, state = HaloHead.State(taps = HeadTaps(count = 8), saying = HeadLine.PleaseStop, sayingId = 1))
        PreviewScreenWithHole(width = 420, height = 240, holeX = 16f, holeY = 120f, edge = CutoutEdge.Left, displayRotation = 90, state = HaloHead.State(taps = HeadTaps(count = 8), saying = HeadLine.PleaseStop, sayingId = 1))
    }

    internal val topCutout: @Composable () -> Unit = { // PunchHoleHalo.kt:962
        PreviewScreenWithHole(
            width = 240,
            height = 420,
            holeX = 120f,
            holeY = 16f,
            edge = CutoutEdge.Top
        )
    }

    internal val smallCutout: @Composable () -> Unit = { // PunchHoleHalo.kt:968
        PreviewScreenWithHole(
            width = 240,
            height = 420,
            holeX = 24f,
            holeY = 18f,
            edge = CutoutEdge.Top
        )
    }

    /**
     * The Left-edge panel is the 240x420 Top case turned by displayRotation = 90, so screen and cutout
     * sizes are swapped: 420x240 with a 16x120 cutout. The other panel forces the angle to 90.
     */
    internal val leftEdgeCutouts: @Composable () -> Unit = { // PunchHoleHalo.kt:975
        PreviewScreenWithHole(width = 420, height = 240, holeX = 16f, holeY = 120f, edge = CutoutEdge.Left, displayRotation = 90)
        PreviewScreenWithHole(width = 240, height = 420, holeX = 120f, holeY = 16f, edge = CutoutEdge.Top, angle = 90f)
    }

    /**
     * Edge case with a null hole x and a zero hole y.
     */
    internal val noHole: @Composable () -> Unit = { // PunchHoleHalo.kt:984
        PreviewScreenWithHole(width = 240, height = 420, holeX = null, holeY = 0f, edge = CutoutEdge.Top)
    }

    /**
     * Unlike the strip version, Failed appears both with a moment of 0.3 and with null, so both
     * branches of that pair are drawn.
     */
    internal val moodsLarge: @Composable () -> Unit = { // PunchHoleHalo.kt:1084
        listOf(
            HaloMood.Connected to null,
            HaloMood.Connecting to 0.3f,
            HaloMood.Failed to 0.3f,
            HaloMood.Failed to null
        ).forEach { (mood, progress) ->
            PreviewScreenWithHole(
                width = 150,
                height = 150,
                holeX = 75f,
                holeY = 85f,
                edge = CutoutEdge.Top,
                mood = mood,
                moment = progress,
                holeRadius = 20f
            )
        }
    }

    internal val warningLine: @Composable () -> Unit = { // PunchHoleHalo.kt:1005
        PreviewScreenWithHole(
            width = 240,
            height = 420,
            holeX = 120f,
            holeY = 16f,
            edge = CutoutEdge.Top,
            state = HaloHead.State(
                taps = HeadTaps(count = 9),
                saying = HeadLine.YouDontWantMeTo,
                sayingId = 2,
            ),
        )
    }

    /**
     * The second panel is the rotated Left-edge twin of the first. It has a null line and a
     * poop near the left at 0.04, both poops landed.
     */
    internal val poopedPanels: @Composable () -> Unit = { // PunchHoleHalo.kt:1012
        PreviewScreenWithHole(
            width = 240,
            height = 420,
            holeX = 120f,
            holeY = 16f,
            edge = CutoutEdge.Top,
            state = HaloHead.State(
                taps = HeadTaps(count = 10, pooped = true),
                saying = HeadLine.ThatsBetter,
                sayingId = 3,
                poop = HaloHead.Poop(x = 0.5f, landed = true),
            ),
        )
        PreviewScreenWithHole(
            width = 420,
            height = 240,
            holeX = 16f,
            holeY = 120f,
            edge = CutoutEdge.Left,
            displayRotation = 90,
            state = HaloHead.State(
                taps = HeadTaps(count = 10, pooped = true),
                saying = null,
                sayingId = 3,
                poop = HaloHead.Poop(x = 0.04f, landed = true),
            ),
        )
    }

    /**
     * Connected is passed without a moment. Connecting and Failed share 0.3, so the panels differ
     * in mood only.
     */
    internal val moods: @Composable () -> Unit = { // PunchHoleHalo.kt:1075
        PreviewScreenWithHole(
            width = 240,
            height = 420,
            holeX = 120f,
            holeY = 16f,
            edge = CutoutEdge.Top,
            mood = HaloMood.Connected
        )
        PreviewScreenWithHole(
            width = 240,
            height = 420,
            holeX = 120f,
            holeY = 16f,
            edge = CutoutEdge.Top,
            mood = HaloMood.Connecting,
            moment = 0.3f
        )
        PreviewScreenWithHole(
            width = 240,
            height = 420,
            holeX = 120f,
            holeY = 16f,
            edge = CutoutEdge.Top,
            mood = HaloMood.Failed,
            moment = 0.3f
        )
    }

    /**
     * Derived sizes track the shared height: 3f * 25.904762 = 77.714286, the height written out
     * literally in the third panel of the last preview block. That panel's radius 19.5 is
     * likewise 3 * 6.5. Change cutoutHeightDp here and that literal no longer matches.
     */
    internal val stripScaled: @Composable () -> Unit = { // PunchHoleHalo.kt:1118
        val cutoutHeightDp = 25.904762f
        PreviewScreenWithHole(
            width = 411,
            height = 220,
            holeX = 205.5f,
            holeY = cutoutHeightDp,
            edge = CutoutEdge.Top,
            holeRadius = 6.5f,
            state = HaloHead.State(
                taps = HeadTaps(count = 10, pooped = true),
                saying = HeadLine.ThatsBetter,
                sayingId = 3
            )
        )
        PreviewScreenWithHole(
            width = 411,
            height = 220,
            holeX = 205.5f,
            holeY = cutoutHeightDp,
            edge = CutoutEdge.Top,
            holeRadius = 6.5f,
            mood = HaloMood.Connecting,
            moment = 0.3f,
        )
        PreviewScreenWithHole(
            width = 300,
            height = 200,
            holeX = 150f,
            holeY = 3f * cutoutHeightDp,
            edge = CutoutEdge.Top,
            holeRadius = 19.5f,
            mood = HaloMood.Connecting,
            moment = 0.3f,
        )
        PreviewScreenWithHole(
            width = 411,
            height = 220,
            holeX = 380f,
            holeY = cutoutHeightDp,
            edge = CutoutEdge.Top,
            holeRadius = 6.5f,
            state = HaloHead.State(
                taps = HeadTaps(count = 8),
                saying = HeadLine.PleaseStop,
                sayingId = 1
            )
        )
    }

    /**
     * let binds one HeadTaps so that each later panel only overrides total and script through
     * copy. The pooped flag and count = 10 stay shared.
     */
    internal val scriptLines: @Composable () -> Unit = { // PunchHoleHalo.kt:1026
        HeadTaps(count = 10, pooped = true, total = 14)
            .let { pooped ->
                PreviewScreenWithHole(
                    width = 240,
                    height = 420,
                    holeX = 120f,
                    holeY = 16f,
                    edge = CutoutEdge.Top,
                    state = HaloHead.State(
                        taps = pooped,
                        saying = HeadLine.ImGoodNow,
                        sayingId = 4,
                        poop = HaloHead.Poop(x = 0.5f, landed = true),
                    ),
                )
                // Only total rises to 90 and script to 8. The poop matches the first panel.
                PreviewScreenWithHole(
                    width = 240,
                    height = 420,
                    holeX = 120f,
                    holeY = 16f,
                    edge = CutoutEdge.Top,
                    state = HaloHead.State(
                        taps = pooped.copy(total = 90, script = 8),
                        saying = HeadLine.MacToExtend,
                        sayingId = 12,
                        poop = HaloHead.Poop(x = 0.5f, landed = true),
                    ),
                )
                // total 98 and script 10 are paired with the small 24x18 cutout and a poop at 0.1.
                PreviewScreenWithHole(
                    width = 240,
                    height = 420,
                    holeX = 24f,
                    holeY = 18f,
                    edge = CutoutEdge.Top,
                    state = HaloHead.State(
                        taps = pooped.copy(total = 98, script = 10),
                        saying = HeadLine.LastWarning,
                        sayingId = 14,
                        poop = HaloHead.Poop(x = 0.1f, landed = true),
                    ),
                )
            }
    }

    /**
     * mood is passed as null explicitly. The third panel's hole y and radius are three times
     * those of the first: 3 * 25.904762 and 3 * 6.5.
     */
    internal val noMood: @Composable () -> Unit = { // PunchHoleHalo.kt:1136
        PreviewScreenWithHole(width = 411, height = 220, holeX = 205.5f, holeY = 25.904762f, edge = CutoutEdge.Top, mood = null, holeRadius = 6.5f)
        PreviewScreenWithHole(width = 412, height = 220, holeX = 206f, holeY = 20.571428f, edge = CutoutEdge.Top, mood = null, holeRadius = 10f)
        PreviewScreenWithHole(width = 300, height = 200, holeX = 150f, holeY = 77.71429f, edge = CutoutEdge.Top, mood = null, holeRadius = 19.5f)
    }
}
