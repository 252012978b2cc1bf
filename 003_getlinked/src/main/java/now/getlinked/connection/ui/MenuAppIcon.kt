package now.getlinked.connection.ui

import androidx.compose.ui.graphics.ImageBitmap

/**
 * An app for the menu — its name plus an optional icon.
 *
 * [icon] is null when no icon is available.
 */
data class MenuAppIcon(val name: String, val icon: ImageBitmap? = null)
