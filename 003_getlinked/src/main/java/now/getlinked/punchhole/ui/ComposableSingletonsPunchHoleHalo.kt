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
     * Each mood pair is drawn on the same 411x160 strip. The cutout width of 205.5 is exactly half
     * of 411, and only Connecting carries a moment.
     */
    internal val `lambda$2037584412`: @Composable () -> Unit = { // PunchHoleHalo.kt:1179
        listOf(
            HaloMood.Connected to null,
            HaloMood.Connecting to 0.3f,
            HaloMood.Failed to null
        ).forEach { (mood, progress) ->
            PreviewScreenWithHole(
                widthDp = 411,
                heightDp = 160,
                cutoutWidthDp = 205.5f,
                cutoutHeightDp = 26.666666f,
                edge = CutoutEdge.Top,
                dmMood = mood,
                dmMoodMoment = progress,
                hpPaddingDp = 8f,
                waggle = 40f
            )
        }
    }

    /**
     * Each cutoutHeightDp of 26.666666 is 80 / 3, and the last panel uses 80 outright. Its padding
     * of 24 is not three times 7.6190476, so only the height follows that ratio.
     */
    internal val `lambda$_1360614793`: @Composable () -> Unit = { // PunchHoleHalo.kt:1170
        PreviewScreenWithHole(
            widthDp = 791,
            heightDp = 200,
            cutoutWidthDp = 723.8095f,
            cutoutHeightDp = 26.666666f,
            edge = CutoutEdge.Top,
            hpPaddingDp = 7.6190476f,
            waggle = 40f
        )
        PreviewScreenWithHole(
            widthDp = 395,
            heightDp = 200,
            cutoutWidthDp = 328.38095f,
            cutoutHeightDp = 26.666666f,
            edge = CutoutEdge.Top,
            hpPaddingDp = 7.6190476f,
            waggle = 40f
        )
        PreviewScreenWithHole(
            widthDp = 300,
            heightDp = 200,
            cutoutWidthDp = 150f,
            cutoutHeightDp = 80f,
            edge = CutoutEdge.Top,
            dmMood = HaloMood.Connected,
            hpPaddingDp = 24f
        )
    }

    /**
     * Same stomped burst as the sulk timeline preview, but with a line set. It is drawn on the
     * 411-wide strip at the last of those ages, 4000 ms.
     */
    internal val `lambda$_1852855079`: @Composable () -> Unit = { // PunchHoleHalo.kt:1157
        val burst = HeadTaps(presses = 3, juiceSpent = 101, poops = 10, dmMade = true, stomped = true)
        val state = HaloHead.State(
            taps = burst,
            line = HeadLine.LookWhatYouveDone,
            lineId = 21,
            sulking = true,
            sulkShownAtMs = 0L,
            sulkBurstInAtMs = 7
        )
        PreviewScreenWithHole(
            widthDp = 411,
            heightDp = 220,
            cutoutWidthDp = 205.5f,
            cutoutHeightDp = 25.904762f,
            edge = CutoutEdge.Top,
            hpPaddingDp = 6.5f,
            waggle = 40f,
            state = state,
            sadnessMs = 4000L
        )
    }

    /**
     * The third panel triples both figures of the first two: 3 * 20.571428 = 61.714284 (written
     * 61.714287) and padding 3 * 10 = 30.
     */
    internal val `lambda$_216088017`: @Composable () -> Unit = { // PunchHoleHalo.kt:1098
        PreviewScreenWithHole(
            widthDp = 412,
            heightDp = 140,
            cutoutWidthDp = 206f,
            cutoutHeightDp = 20.571428f,
            edge = CutoutEdge.Top,
            hpPaddingDp = 10f
        )
        PreviewScreenWithHole(
            widthDp = 412,
            heightDp = 140,
            cutoutWidthDp = 206f,
            cutoutHeightDp = 20.571428f,
            edge = CutoutEdge.Top,
            state = HaloHead.State(taps = HeadTaps(presses = 8), line = HeadLine.PleaseStop, lineId = 1),
            hpPaddingDp = 10f
        )
        PreviewScreenWithHole(
            widthDp = 300,
            heightDp = 200,
            cutoutWidthDp = 150f,
            cutoutHeightDp = 61.714287f,
            edge = CutoutEdge.Top,
            hpPaddingDp = 30f
        )
    }

    /**
     * The same PleaseStop state is drawn three ways: a wide 120x16 cutout, a small 24x18 one, and
     * the rotated Left-edge layout with its dimensions swapped.
     */
    internal val `lambda$_262652686`: @Composable () -> Unit = { // PunchHoleHalo.kt:997
        PreviewScreenWithHole(widthDp = 240, heightDp = 420, cutoutWidthDp = 120f, cutoutHeightDp = 16f, edge = CutoutEdge.Top, state = HaloHead.State(taps = HeadTaps(presses = 8), line = HeadLine.PleaseStop, lineId = 1))
        PreviewScreenWithHole(widthDp = 240, heightDp = 420, cutoutWidthDp = 24f, cutoutHeightDp = 18f, edge = CutoutEdge.Top, state = HaloHead.State(taps = HeadTaps(presses = 8), line = HeadLine.PleaseStop, lineId = 1))
        PreviewScreenWithHole(widthDp = 420, heightDp = 240, cutoutWidthDp = 16f, cutoutHeightDp = 120f, edge = CutoutEdge.Left, rotationDeg = 90, state = HaloHead.State(taps = HeadTaps(presses = 8), line = HeadLine.PleaseStop, lineId = 1))
    }

    /**
     * One taps value, gone, is drawn at petting 0, 0.3 and 0.7. The last panel then drops the line
     * to null and turns sulking on with no petting passed.
     */
    internal val `lambda$_500665864`: @Composable () -> Unit = { // PunchHoleHalo.kt:1045
        val gone = HeadTaps(presses = 3, juiceSpent = 100, poops = 10, dmMade = true)
        PreviewScreenWithHole(widthDp = 240, heightDp = 420, cutoutWidthDp = 120f, cutoutHeightDp = 16f, edge = CutoutEdge.Top, state = HaloHead.State(taps = gone, line = HeadLine.ImOff, lineId = 20), petting = 0f)
        PreviewScreenWithHole(widthDp = 240, heightDp = 420, cutoutWidthDp = 120f, cutoutHeightDp = 16f, edge = CutoutEdge.Top, state = HaloHead.State(taps = gone, line = HeadLine.ImOff, lineId = 20), petting = 0.3f)
        PreviewScreenWithHole(widthDp = 240, heightDp = 420, cutoutWidthDp = 120f, cutoutHeightDp = 16f, edge = CutoutEdge.Top, state = HaloHead.State(taps = gone, line = HeadLine.ImOff, lineId = 20), petting = 0.7f)
        PreviewScreenWithHole(widthDp = 240, heightDp = 420, cutoutWidthDp = 120f, cutoutHeightDp = 16f, edge = CutoutEdge.Top, state = HaloHead.State(taps = gone, line = null, lineId = 20, sulking = true))
    }

    /**
     * With sulkShownAtMs = 0 the age is measured from zero, so sadnessMs alone selects the moment
     * shown. The panels step through 100, 450, 1800 and 4000 ms with every other field held fixed.
     */
    internal val `lambda$_684831540`: @Composable () -> Unit = { // PunchHoleHalo.kt:1056
        val burst = HeadTaps(presses = 3, juiceSpent = 101, poops = 10, dmMade = true, stomped = true)
        listOf(100L, 450L, 1800L, 4000L).forEach { age ->
            PreviewScreenWithHole(
                widthDp = 240,
                heightDp = 420,
                cutoutWidthDp = 120f,
                cutoutHeightDp = 16f,
                edge = CutoutEdge.Top,
                state = HaloHead.State(
                    taps = burst,
                    line = null,
                    lineId = 20,
                    sulking = true,
                    sulkShownAtMs = 0L,
                    sulkBurstInAtMs = 7
                ),
                sadnessMs = age
            )
        }
    }

    /**
     * A negative rimPx is passed here. Every other preview uses a positive value or none.
     */
    internal val `lambda$998827017`: @Composable () -> Unit = { // PunchHoleHalo.kt:991
        PreviewScreenWithHole(
            widthDp = 240,
            heightDp = 420,
            cutoutWidthDp = 120f,
            cutoutHeightDp = 16f,
            edge = CutoutEdge.Top,
            rimPx = -14f
        )
    }

    internal val `lambda$1440021724`: @Composable () -> Unit = { // PunchHoleHalo.kt:962
        PreviewScreenWithHole(
            widthDp = 240,
            heightDp = 420,
            cutoutWidthDp = 120f,
            cutoutHeightDp = 16f,
            edge = CutoutEdge.Top
        )
    }

    internal val `lambda$_657622096`: @Composable () -> Unit = { // PunchHoleHalo.kt:968
        PreviewScreenWithHole(
            widthDp = 240,
            heightDp = 420,
            cutoutWidthDp = 24f,
            cutoutHeightDp = 18f,
            edge = CutoutEdge.Top
        )
    }

    /**
     * The Left-edge panel is the 240x420 Top case turned by rotationDeg = 90, so screen and cutout
     * sizes are swapped: 420x240 with a 16x120 cutout. The other two panels hold everything fixed
     * except rimPx, 90 against 104, with rimAngleDeg = 90.
     */
    internal val `lambda$_1682588975`: @Composable () -> Unit = { // PunchHoleHalo.kt:975
        PreviewScreenWithHole(widthDp = 420, heightDp = 240, cutoutWidthDp = 16f, cutoutHeightDp = 120f, edge = CutoutEdge.Left, rotationDeg = 90)
        PreviewScreenWithHole(widthDp = 240, heightDp = 420, cutoutWidthDp = 120f, cutoutHeightDp = 16f, edge = CutoutEdge.Top, rimAngleDeg = 90, rimPx = 90f)
        PreviewScreenWithHole(widthDp = 240, heightDp = 420, cutoutWidthDp = 120f, cutoutHeightDp = 16f, edge = CutoutEdge.Top, rimAngleDeg = 90, rimPx = 104f)
    }

    /**
     * Edge case with a null cutout width and a zero height.
     */
    internal val `lambda$1183956657`: @Composable () -> Unit = { // PunchHoleHalo.kt:984
        PreviewScreenWithHole(widthDp = 240, heightDp = 420, cutoutWidthDp = null, cutoutHeightDp = 0f, edge = CutoutEdge.Top)
    }

    /**
     * Unlike the strip version, Failed appears both with a moment of 0.3 and with null, so both
     * branches of that pair are drawn.
     */
    internal val `lambda$_1334933465`: @Composable () -> Unit = { // PunchHoleHalo.kt:1084
        listOf(
            HaloMood.Connected to null,
            HaloMood.Connecting to 0.3f,
            HaloMood.Failed to 0.3f,
            HaloMood.Failed to null
        ).forEach { (mood, progress) ->
            PreviewScreenWithHole(
                widthDp = 150,
                heightDp = 150,
                cutoutWidthDp = 75f,
                cutoutHeightDp = 85f,
                edge = CutoutEdge.Top,
                dmMood = mood,
                dmMoodMoment = progress,
                hpPaddingDp = 20f
            )
        }
    }

    internal val `lambda$_1582838663`: @Composable () -> Unit = { // PunchHoleHalo.kt:1005
        PreviewScreenWithHole(
            widthDp = 240,
            heightDp = 420,
            cutoutWidthDp = 120f,
            cutoutHeightDp = 16f,
            edge = CutoutEdge.Top,
            state = HaloHead.State(
                taps = HeadTaps(presses = 9),
                line = HeadLine.YouDontWantMeTo,
                lineId = 2,
            ),
        )
    }

    /**
     * The second panel is the rotated Left-edge twin of the first. It has a null line and a
     * near-empty fill of 0.04, with both fills marked peaked.
     */
    internal val `lambda$_1851962768`: @Composable () -> Unit = { // PunchHoleHalo.kt:1012
        PreviewScreenWithHole(
            widthDp = 240,
            heightDp = 420,
            cutoutWidthDp = 120f,
            cutoutHeightDp = 16f,
            edge = CutoutEdge.Top,
            state = HaloHead.State(
                taps = HeadTaps(presses = 10, escalated = true),
                line = HeadLine.ThatsBetter,
                lineId = 3,
                filling = HaloHead.Poop(fill = 0.5f, peaked = true),
            ),
            headroomDp = 64f,
        )
        PreviewScreenWithHole(
            widthDp = 420,
            heightDp = 240,
            cutoutWidthDp = 16f,
            cutoutHeightDp = 120f,
            edge = CutoutEdge.Left,
            rotationDeg = 90,
            state = HaloHead.State(
                taps = HeadTaps(presses = 10, escalated = true),
                line = null,
                lineId = 3,
                filling = HaloHead.Poop(fill = 0.04f, peaked = true),
            ),
            headroomDp = 64f,
        )
    }

    /**
     * Connected is passed without a moment. Connecting and Failed share 0.3, so the panels differ
     * in mood only.
     */
    internal val `lambda$_531047408`: @Composable () -> Unit = { // PunchHoleHalo.kt:1075
        PreviewScreenWithHole(
            widthDp = 240,
            heightDp = 420,
            cutoutWidthDp = 120f,
            cutoutHeightDp = 16f,
            edge = CutoutEdge.Top,
            dmMood = HaloMood.Connected
        )
        PreviewScreenWithHole(
            widthDp = 240,
            heightDp = 420,
            cutoutWidthDp = 120f,
            cutoutHeightDp = 16f,
            edge = CutoutEdge.Top,
            dmMood = HaloMood.Connecting,
            dmMoodMoment = 0.3f
        )
        PreviewScreenWithHole(
            widthDp = 240,
            heightDp = 420,
            cutoutWidthDp = 120f,
            cutoutHeightDp = 16f,
            edge = CutoutEdge.Top,
            dmMood = HaloMood.Failed,
            dmMoodMoment = 0.3f
        )
    }

    /**
     * Petting runs from 0 to 1 inclusive in five uneven steps, so both ends of the range are
     * shown.
     */
    internal val `lambda$_2068249019`: @Composable () -> Unit = { // PunchHoleHalo.kt:1066
        listOf(0f, 0.3f, 0.55f, 0.8f, 1f).forEach { cycleProgress ->
            PreviewScreenWithHole(
                widthDp = 150,
                heightDp = 150,
                cutoutWidthDp = 75f,
                cutoutHeightDp = 85f,
                edge = CutoutEdge.Top,
                petting = cycleProgress,
                hpPaddingDp = 20f
            )
        }
    }

    /**
     * Derived sizes track the shared height: 3f * 25.904762 = 77.714286, the height written out
     * literally in the third panel of the last preview block. That panel's padding 19.5 is
     * likewise 3 * 6.5. Change cutoutHeightDp here and that literal no longer matches.
     */
    internal val `lambda$_946864846`: @Composable () -> Unit = { // PunchHoleHalo.kt:1118
        val cutoutHeightDp = 25.904762f
        PreviewScreenWithHole(
            widthDp = 411,
            heightDp = 220,
            cutoutWidthDp = 205.5f,
            cutoutHeightDp = cutoutHeightDp,
            edge = CutoutEdge.Top,
            hpPaddingDp = 6.5f,
            waggle = 40f,
            state = HaloHead.State(
                taps = HeadTaps(presses = 10, escalated = true),
                line = HeadLine.ThatsBetter,
                lineId = 3
            )
        )
        PreviewScreenWithHole(
            widthDp = 411,
            heightDp = 220,
            cutoutWidthDp = 205.5f,
            cutoutHeightDp = cutoutHeightDp,
            edge = CutoutEdge.Top,
            hpPaddingDp = 6.5f,
            waggle = 40f,
            dmMood = HaloMood.Connecting,
            dmMoodMoment = 0.3f,
        )
        PreviewScreenWithHole(
            widthDp = 300,
            heightDp = 200,
            cutoutWidthDp = 150f,
            cutoutHeightDp = 3f * cutoutHeightDp,
            edge = CutoutEdge.Top,
            hpPaddingDp = 19.5f,
            dmMood = HaloMood.Connecting,
            dmMoodMoment = 0.3f,
        )
        PreviewScreenWithHole(
            widthDp = 411,
            heightDp = 220,
            cutoutWidthDp = 380f,
            cutoutHeightDp = cutoutHeightDp,
            edge = CutoutEdge.Top,
            hpPaddingDp = 6.5f,
            waggle = 40f,
            state = HaloHead.State(
                taps = HeadTaps(presses = 8),
                line = HeadLine.PleaseStop,
                lineId = 1
            )
        )
    }

    /**
     * let binds one HeadTaps so that each later panel only overrides juiceSpent and poops through
     * copy. The escalated flag and presses = 10 stay shared.
     */
    internal val `lambda$_706305687`: @Composable () -> Unit = { // PunchHoleHalo.kt:1026
        HeadTaps(presses = 10, escalated = true, juiceSpent = 14)
            .let { pooped ->
                PreviewScreenWithHole(
                    widthDp = 240,
                    heightDp = 420,
                    cutoutWidthDp = 120f,
                    cutoutHeightDp = 16f,
                    edge = CutoutEdge.Top,
                    headroomDp = 64f,
                    state = HaloHead.State(
                        taps = pooped,
                        line = HeadLine.ImGoodNow,
                        lineId = 4,
                        filling = HaloHead.Poop(fill = 0.5f, peaked = true),
                    ),
                )
                // Only juiceSpent rises to 90 and poops to 8. The fill and peak match the first
                // panel.
                PreviewScreenWithHole(
                    widthDp = 240,
                    heightDp = 420,
                    cutoutWidthDp = 120f,
                    cutoutHeightDp = 16f,
                    edge = CutoutEdge.Top,
                    headroomDp = 64f,
                    state = HaloHead.State(
                        taps = pooped.copy(juiceSpent = 90, poops = 8),
                        line = HeadLine.MacToExtend,
                        lineId = 12,
                        filling = HaloHead.Poop(fill = 0.5f, peaked = true),
                    ),
                )
                // juiceSpent 98 and poops 10 are paired with the small 24x18 cutout and a low fill
                // of 0.1.
                PreviewScreenWithHole(
                    widthDp = 240,
                    heightDp = 420,
                    cutoutWidthDp = 24f,
                    cutoutHeightDp = 18f,
                    edge = CutoutEdge.Top,
                    headroomDp = 64f,
                    state = HaloHead.State(
                        taps = pooped.copy(juiceSpent = 98, poops = 10),
                        line = HeadLine.LastWarning,
                        lineId = 14,
                        filling = HaloHead.Poop(fill = 0.1f, peaked = true),
                    ),
                )
            }
    }

    /**
     * dmMood is passed as null explicitly. The third panel's height and padding are three times
     * those of the first: 3 * 25.904762 and 3 * 6.5.
     */
    internal val `lambda$2073626574`: @Composable () -> Unit = { // PunchHoleHalo.kt:1136
        PreviewScreenWithHole(widthDp = 411, heightDp = 220, cutoutWidthDp = 205.5f, cutoutHeightDp = 25.904762f, edge = CutoutEdge.Top, dmMood = null, hpPaddingDp = 6.5f, waggle = 40f)
        PreviewScreenWithHole(widthDp = 412, heightDp = 220, cutoutWidthDp = 206f, cutoutHeightDp = 20.571428f, edge = CutoutEdge.Top, dmMood = null, hpPaddingDp = 10f, waggle = 40f)
        PreviewScreenWithHole(widthDp = 300, heightDp = 200, cutoutWidthDp = 150f, cutoutHeightDp = 77.71429f, edge = CutoutEdge.Top, dmMood = null, hpPaddingDp = 19.5f)
    }
}
