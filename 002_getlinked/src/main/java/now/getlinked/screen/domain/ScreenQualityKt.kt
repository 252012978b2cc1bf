/*
 * Clamps each field of a Start request to an optional ceiling, independently of the others.
 */
@file:JvmName("ScreenQualityKt")

package now.getlinked.screen.domain

import kotlin.math.min

/**
 * This request limited field by field to [cap]; without a cap it is returned unchanged.
 */
fun ScreenMessage.Start.cappedBy(cap: ScreenMessage.Start?): ScreenMessage.Start {
    if (cap == null) return this
    // A cap can only lower values. For example, 2560/16M/60 capped by 1280/2M/30 gives 1280/2M/30.
    return ScreenMessage.Start(
        maxSize = min(maxSize, cap.maxSize),
        bitrate = min(bitrate, cap.bitrate),
        fps = min(fps, cap.fps),
    )
}
