/*
 * Fits art drawn on a fixed 480 by 320 board into any canvas, and lets overlays and layout match
 * that fit. duoStage scales the board uniformly, centres it horizontally and pins it to the
 * bottom, paints the backdrop with a floor or a hill, then runs the scene under an extra zoom
 * about a pivot. duoSceneScale and duoScenePoint repeat the same fit and zoom arithmetic so
 * overlays line up with the scene, so a change to one must be mirrored in the others.
 */
package now.getlinked.link.ui

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.unit.min
import kotlin.math.min
import now.getlinked.designsystem.DuoArtColors
import now.getlinked.designsystem.components.safeUi

/**
 * 1.5 is the board's width over its height (480/320), so the band from DuoTopBand has the board's
 * shape.
 */
const val DUO_ART_RATIO = 1.5f

internal const val DUO_BOARD_WIDTH = 480f
internal const val DUO_BOARD_HEIGHT = 320f

private const val SCENE_ZOOM = 0.82f
private val ScenePivot = Offset(240f, 300f)

private const val HILL_SPREAD = 1.6f
private const val HILL_DEPTH = 300f

fun DrawScope.duoStage(c: DuoArtColors, hill: Boolean = false, scene: DrawScope.() -> Unit) {
    // With a hill, the backdrop is painted later and only outside the dome, so whatever lies under
    // the dome shows through.
    if (!hill) drawRect(c.background)

    val scale = min(size.width / DUO_BOARD_WIDTH, size.height / DUO_BOARD_HEIGHT)
    // A zero-size canvas gives scale 0, and returning here avoids dividing by it below.
    if (scale <= 0f) return

    val dx = (size.width - DUO_BOARD_WIDTH * scale) / 2f
    // All spare height goes above the board, so the board sits at the bottom. For example, a 960
    // by 400 canvas gives scale 1.25, dx 180, dy 0, and a visible span from -144 to 624 in board
    // units.
    val dy = size.height - DUO_BOARD_HEIGHT * scale
    val viewLeft = -dx / scale
    val viewRight = (size.width - dx) / scale
    val viewTop = -dy / scale

    translate(dx, dy) {
        scale(scale, scale, pivot = Offset.Zero) {
            // The clip spans the whole visible width and height but stops at the board's bottom
            // edge.
            clipRect(viewLeft, viewTop, viewRight, DUO_BOARD_HEIGHT, ClipOp.Intersect) {
                if (hill) {
                    val viewWidth = viewRight - viewLeft
                    // The dome is HILL_SPREAD times wider than the view, centred on x 240, with
                    // its top at y 272.
                    val hillWidth = viewWidth * HILL_SPREAD
                    val dome = Path().apply {
                        addOval(
                            Rect(
                                Offset(240f - hillWidth / 2f, 272f),
                                Size(hillWidth, HILL_DEPTH),
                            )
                        )
                    }
                    clipPath(dome, ClipOp.Difference) {
                        drawRect(
                            c.background,
                            Offset(viewLeft, viewTop),
                            Size(viewRight - viewLeft, DUO_BOARD_HEIGHT - viewTop),
                        )
                    }
                } else {
                    // The floor overhangs the view by 50 units on each side, and its part below y
                    // 320 is clipped away.
                    drawOval(
                        c.floor,
                        Offset(viewLeft - 50f, 272f),
                        Size((viewRight - viewLeft) + 100f, 124f),
                    )
                }

                // Scaling about ScenePivot shrinks the scene to 0.82 while the pivot point stays
                // where it is.
                scale(SCENE_ZOOM, SCENE_ZOOM, pivot = ScenePivot) {
                    scene()
                }
            }
        }
    }
}

// Scale factor of the art's internal zoom. Materials overlaid on the art scale by this so
// they match the art instead of staying full size.
fun DrawScope.duoSceneScale(): Float =
    min(size.width / DUO_BOARD_WIDTH, size.height / DUO_BOARD_HEIGHT) * SCENE_ZOOM

// Render a duo's hero area: a full-width band at the art's aspect ratio, capped at
// [maxShare] of the available height, plus the top inset.
@Composable
fun DuoTopBand(
    modifier: Modifier = Modifier,
    maxShare: Float = 0.38f,
    art: @Composable (Modifier) -> Unit,
) {
    val statusTop = WindowInsets.safeUi.only(WindowInsetsSides.Top).asPaddingValues().calculateTopPadding()
    BoxWithConstraints(modifier.fillMaxWidth()) {
        // For example, a width of 360dp and a height of 800dp give min(240, 304) = 240dp, and the
        // top inset is then added.
        val h = min(maxWidth / DUO_ART_RATIO, maxHeight * maxShare)
        art(Modifier.fillMaxWidth().height(h + statusTop))
    }
}

// Map a point in the art's authored 480x320 coordinates to screen, accounting for the
// board fit and the art's internal zoom, so an overlaid material lands on the art.
fun DrawScope.duoScenePoint(point: Offset): Offset {
    val scale = min(size.width / DUO_BOARD_WIDTH, size.height / DUO_BOARD_HEIGHT)
    val dx = (size.width - DUO_BOARD_WIDTH * scale) / 2f
    val dy = size.height - DUO_BOARD_HEIGHT * scale
    // The zoom is applied before the board fit, matching how duoStage nests them. For example,
    // (0,0) becomes (43.2, 54) before scaling.
    val scenePoint = ScenePivot + (point - ScenePivot) * SCENE_ZOOM
    return Offset(dx + scenePoint.x * scale, dy + scenePoint.y * scale)
}
