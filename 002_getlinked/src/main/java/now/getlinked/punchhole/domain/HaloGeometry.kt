package now.getlinked.punchhole.domain

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.sin

/**
 * The halo in the punch-hole's coordinate system: the antenna-and-ear logo, posed like a cat listening.
 *
 * Built around the hole: the ring hugs it at the stroke's centre, and the ears leave it at the logo's own foot landmarks and lean out
 * EAR_LEAN from vertical (21/36 in the logo's units).
 *
 *        ╱╲
 *    ╭──╯  ╰──╮
 *   ╱  ◯────◯  ╲
 *   ╲   (hole)  ╱
 *    ╰─────────╯
 *
 * No framework, no Compose: this draws in anything that can stroke an arc.
 */
data class HaloGeometry(
  val holeRadius: Float,
  /** A floor for the stroke, already in this space. */
  val minStroke: Float = 0f,
  /** Shrinks the ears, not the whole logo: see [forWindow]. */
  val earScale: Float = 1f,
) {
  /** The ring's stroke, or the floor when that is larger. */
  val stroke: Float = max(holeRadius * STROKE, minStroke)

  /**
   * The ring starts at the hole's edge. With holeRadius 10 and no floor, stroke is 1.9, ringRadius
   * 10.95 and outerRadius 11.9.
   */
  val innerRadius: Float = holeRadius
  val ringRadius: Float = innerRadius + stroke / 2
  val outerRadius: Float = ringRadius + stroke / 2

  /** The ears' stroke: thicker than the ring's. */
  val antennaStroke: Float = stroke * EAR_STROKE

  /** Where an ear leaves the ring's outer edge, in this space; the other ear mirrors it in x. */
  val antennaFootX: Float = sin(EAR_SPREAD) * outerRadius
  /**
   * Y grows downward, so the minus puts the feet above the centre, about 30° from vertical for
   * these landmarks.
   */
  val antennaFootY: Float = -cos(EAR_SPREAD) * outerRadius

  /** Where an ear ends: from its foot, leaning out by EAR_LEAN, EAR_LENGTH of the hole's radius long, scaled by [earScale]. */
  val antennaTipX: Float = antennaFootX + sin(EAR_LEAN) * holeRadius * EAR_LENGTH * earScale
  /**
   * Subtracting lifts the tip further up. At earScale 0 the tip sits on the foot.
   */
  val antennaTipY: Float = antennaFootY - cos(EAR_LEAN) * holeRadius * EAR_LENGTH * earScale

  /** How far the ears stand above the hole's centre: the canvas has to offer this much, or they get clipped at its top edge. */
  val above: Float = -antennaTipY + antennaStroke / 2

  /** How far the whole halo reaches from the hole's centre, ears included. */
  val reach: Float = max(outerRadius, hypot(antennaTipX, antennaTipY) + antennaStroke / 2)

  /**
   * The side of the square around the ring plus [margin], never smaller than [minTouch].
   */
  fun touchSize(minTouch: Float, margin: Float = 0f): Float = max(minTouch, outerRadius * 2 + margin)

  companion object {
    /** The ring's stroke as a share of the hole's radius. */
    const val STROKE = 0.19f

    /** The ears' width as a multiple of the ring's. */
    const val EAR_STROKE = 1.4f

    /** The ears' length as a share of the hole's radius. */
    const val EAR_LENGTH = 0.14f

    /** Where the logo's legs leave its head, in the logo's own coordinates. */
    const val LOGO_FOOT_X = 69f
    const val LOGO_FOOT_Y = -119f

    /** Where the logo's ear tips sit, in the logo's own coordinates. */
    const val LOGO_TIP_X = 90f
    const val LOGO_TIP_Y = -155f

    /** How far round the ring the logo's legs leave it, counted from vertical. */
    val EAR_SPREAD = atan2(LOGO_FOOT_X, -LOGO_FOOT_Y)

    /** The angle from vertical at which the ears lean out, from foot to tip. */
    val EAR_LEAN = atan2(LOGO_TIP_X - LOGO_FOOT_X, LOGO_FOOT_Y - LOGO_TIP_Y)

    /**
     * The geometry for a window's hole: full ears when they fit above the hole's centre, otherwise ears scaled down (to nothing at
     * the least) so that their tips stay inside the window's top edge.
     */
    fun forWindow(hole: PunchHole, minStroke: Float = 0f): HaloGeometry {
      // Scaling only the ears leaves the ring, its stroke and the hole unchanged.
      val full = HaloGeometry(hole.radius, minStroke)
      // hole.centerY is the distance from the window's top edge down to the centre, so the full
      // ears fit when their top stays within it.
      if (full.above <= hole.centerY) return full

      // The ears' full height against the room between the feet and the window's top edge, less half the ears' stroke.
      val reach = full.antennaFootY - full.antennaTipY
      val room = hole.centerY + full.antennaFootY - full.antennaStroke / 2
      // Negative room, with the feet already past the edge, clamps to 0. The reach check keeps a
      // zero radius from dividing by zero.
      val scale = if (reach > 0) (room / reach).coerceIn(0f, 1f) else 0f
      return HaloGeometry(hole.radius, minStroke, scale)
    }
  }
}
