package now.getlinked.link.ui

import now.getlinked.designsystem.Feature
import org.jetbrains.compose.resources.DrawableResource

/**
 * One feature as a tile.
 */
internal class TileSpec(
    public val feature: Feature,
    public val label: String,
    public val state: String,
    public val enabled: Boolean,
    public val pro: Boolean = false,
    public val busy: Boolean = false,
    public val icon: DrawableResource? = null,
    public val tag: String? = null,
    public val onClick: () -> Unit,
)
