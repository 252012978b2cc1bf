/*
 * Immutable display data for one code card; appIcon defaults to null and copied to false.
 */
package now.getlinked.codes.ui

import androidx.compose.ui.graphics.ImageBitmap

data class CodeCardUiState(
    val id: String,
    val code: String?,
    val app: String,
    val sender: String?,
    val device: String,
    val appIcon: ImageBitmap? = null,
    val copied: Boolean = false,
)
