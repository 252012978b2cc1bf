package now.getlinked.designsystem

import androidx.compose.ui.graphics.Color

/**
 * The NoMac motif's palette, with a light and a dark variant.
 */
class NoMacArtColors private constructor(
    val wall: Color,
    val floor: Color,
    val skirting: Color,
    val cobweb: Color,
    val bench: Color,
    val bone: Color,
    val ink: Color,
    val card: Color,
    val dots: Color,
    val phone: Color,
) {
    /**
     * The constructor is private, so light and dark are the only palettes. Code picks one of them
     * and never builds its own.
     */
    companion object {
        val light = NoMacArtColors(
            wall = Color(0xFFE3EEF9),
            floor = Color(0xFFC4D8EC),
            skirting = Color(0xFFA9C3DD),
            cobweb = Color(0xFF9CB9D6),
            bench = Color(0xFF8B6A4A),
            bone = Color(0xFFF8F6EF),
            ink = Color(0xFF2D3A4A),
            card = Color(0xFFF7FBFF),
            dots = Color(0xFF33618C),
            phone = androidGreen,
        )

        /**
         * Same fields as light. Here phone is a literal green, not androidGreen, so changing
         * androidGreen leaves the dark palette alone.
         */
        val dark = NoMacArtColors(
            wall = Color(0xFF1B2633),
            floor = Color(0xFF223142),
            skirting = Color(0xFF2F4459),
            cobweb = Color(0xFF4A6584),
            bench = Color(0xFF6E5440),
            bone = Color(0xFFD8D4C8),
            ink = Color(0xFF0F151C),
            card = Color(0xFF2A3B4F),
            dots = Color(0xFF9CCAFB),
            phone = Color(0xFF2BA866),
        )
    }
}
