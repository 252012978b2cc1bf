package now.getlinked.designsystem

import androidx.compose.ui.unit.sp

/**
 * The terminal text-size scale: its bounds, default and step.
 */
object TerminalTextSizes {
    /**
     * default must stay between min and max; stepping by 1.sp gives 21 sizes.
     */
    val min = 8.sp
    val default = 13.sp
    val max = 28.sp
    val step = 1.sp
}
