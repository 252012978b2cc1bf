/*
 * Holds one composable lambda that draws an IconTile with the ic_tv drawable, created once and
 * reused on each access.
 */
package now.getlinked.tvplay.ui

import androidx.compose.runtime.Composable
import now.getlinked.designsystem.components.IconTile
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_tv
import org.jetbrains.compose.resources.painterResource

object PlayOnTvScreenLambdas {
    val iconTileLambda: @Composable () -> Unit = { IconTile(painterResource(Res.drawable.ic_tv)) }
}
