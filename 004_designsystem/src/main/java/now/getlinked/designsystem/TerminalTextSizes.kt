package now.getlinked.designsystem

import androidx.compose.ui.unit.sp

/**
 * The terminal text-size scale: its bounds, default and step.
 */
object TerminalTextSizes {
    /**
     * Default must stay between Min and Max; stepping by 1.sp gives 21 sizes.
     */
    val Min = 8.sp
    val Default = 13.sp
    val Max = 28.sp
    val Step = 1.sp
}
