/*
 * Holds composable BoxScope lambdas built once as object properties: two that draw nothing, and
 * two that call Picture with the video or the photo kind.
 */
package now.getlinked.tvplay.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import now.getlinked.tvplay.domain.PlayKind

object TvPlayerScreenLambdas {
    val emptyLambdaFirst: @Composable BoxScope.() -> Unit = {}
    val emptyLambdaSecond: @Composable BoxScope.() -> Unit = {}
    val videoPictureLambda: @Composable BoxScope.() -> Unit = { Picture(PlayKind.Video) }
    val photoPictureLambda: @Composable BoxScope.() -> Unit = { Picture(PlayKind.Photo) }
}
