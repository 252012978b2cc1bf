package now.getlinked.settings.ui

import androidx.compose.ui.graphics.ImageBitmap

/** One per-app toggle. */
data class AppToggle(
    val id: String,
    val name: String,
    val enabled: Boolean,
    val icon: ImageBitmap? = null,
)
