package now.getlinked.remotecamera.ui

import now.getlinked.designsystem.components.ChipStyle
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

/** An icon, a title, an optional body and a chip tone. */
private class StageText(
    val icon: DrawableResource,
    val title: StringResource,
    val body: StringResource? = null,
    val tone: ChipStyle = ChipStyle.Neutral,
)
