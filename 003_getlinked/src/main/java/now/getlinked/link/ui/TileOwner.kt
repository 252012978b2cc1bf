package now.getlinked.link.ui

import androidx.compose.ui.Modifier

/**
 * Who a tile belongs to: a photo and a name.
 */
public class TileOwner(
    public val photo: String?,
    public val name: String,
    public val modifier: Modifier = Modifier,
)
