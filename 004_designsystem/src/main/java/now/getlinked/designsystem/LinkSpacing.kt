package now.getlinked.designsystem

import androidx.compose.ui.unit.dp

object LinkSpacing {
    /**
     * Each step is its number times 4 dp: S3 is 12 dp, S1_5 is 6 dp.
     */
    val S1 = 4.dp
    val S2 = 8.dp
    val S3 = 12.dp
    val S4 = 16.dp
    val S5 = 20.dp
    val S6 = 24.dp
    val S8 = 32.dp
    val S10 = 40.dp

    val S0_5 = 2.dp
    val S1_5 = 6.dp
    val S2_5 = 10.dp
    val S3_5 = 14.dp
    val S4_5 = 18.dp

    val TileGap = S2
    val CardGap = S4
}
