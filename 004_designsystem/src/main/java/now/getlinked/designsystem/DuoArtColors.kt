package now.getlinked.designsystem

import androidx.compose.ui.graphics.Color

/**
 * Flat-fill palette for the Duo line-art illustrations, with a [light] and a [dark]
 * variant.
 */
class DuoArtColors private constructor(
    val background: Color,
    val floor: Color,
    val greenLimb: Color,
    val green: Color,
    val greenBright: Color,
    val hand: Color,
    val blue: Color,
    val blueLimb: Color,
    val laptopBase: Color,
    val slate: Color,
    val screen: Color,
    val bag: Color,
    val bagEdge: Color,
    val desk: Color,
    val phone: Color,
    val chair: Color,
    val chairDark: Color,
    val mug: Color,
    val frame: Color,
    val sun: Color,
) {
    /**
     * The private constructor makes light and dark the only instances, so every new field must be
     * given a value in both.
     */
    companion object {
        val light = DuoArtColors(
            background = Color(0xFFFFFFFF),
            floor = Color(0xFFEEF3F8),
            greenLimb = Color(0xFF1E8E4E),
            green = Color(0xFF3DDC84),
            greenBright = Color(0xFF2FB56C),
            hand = Color(0xFFE0B07A),
            blue = Color(0xFF4285F4),
            blueLimb = Color(0xFF1A4FB8),
            laptopBase = Color(0xFFC3CDD8),
            slate = Color(0xFF8D99A6),
            screen = Color(0xFFDCE8F5),
            bag = Color(0xFFF2E3C6),
            bagEdge = Color(0xFFD8C29A),
            desk = Color(0xFFB0BEC5),
            phone = Color(0xFF37474F),
            chair = Color(0xFF5C6B7A),
            chairDark = Color(0xFF46525E),
            mug = Color(0xFFEA4335),
            frame = Color(0xFFF3F6FA),
            sun = Color(0xFFF4B400),
        )

        /**
         * dark keeps light's green, and its greenLimb equals greenBright, so limbs and bright
         * fills share one colour in this variant.
         */
        val dark = DuoArtColors(
            background = Color(0xFF111821),
            floor = Color(0xFF1B2633),
            greenLimb = Color(0xFF2FB56C),
            green = Color(0xFF3DDC84),
            greenBright = Color(0xFF2FB56C),
            hand = Color(0xFFE8BE94),
            blue = Color(0xFF6FA4FF),
            blueLimb = Color(0xFF3D74E0),
            laptopBase = Color(0xFFB7C3CF),
            slate = Color(0xFF8794A2),
            screen = Color(0xFF2A3B4F),
            bag = Color(0xFFD9C8A6),
            bagEdge = Color(0xFFB8A47E),
            desk = Color(0xFF546E7A),
            phone = Color(0xFF90A4AE),
            chair = Color(0xFF3A4756),
            chairDark = Color(0xFF2C3743),
            mug = Color(0xFFF28B82),
            frame = Color(0xFF18212C),
            sun = Color(0xFFFDD663),
        )
    }
}
