package now.getlinked.designsystem

import androidx.compose.ui.unit.dp

object LinkSpacing {
    /**
     * Each step is its number times 4 dp: s3 is 12 dp, s1_5 is 6 dp.
     */
    val s1 = 4.dp
    val s2 = 8.dp
    val s3 = 12.dp
    val s4 = 16.dp
    val s5 = 20.dp
    val s6 = 24.dp
    val s8 = 32.dp
    val s10 = 40.dp

    val s0_5 = 2.dp
    val s1_5 = 6.dp
    val s2_5 = 10.dp
    val s3_5 = 14.dp
    val s4_5 = 18.dp

    val tileGap = s2
    val cardGap = s4
}
