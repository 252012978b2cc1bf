package now.getlinked.link.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.connection.ui.getDrawable
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_error
import now.getlinked.designsystem.resources.ic_logout
import now.getlinked.link.domain.HeroPill
import org.jetbrains.compose.resources.DrawableResource

/**
 * The hero pill's icon handler, provided by the caller.
 *
 * Null when the caller provides none.
 */
val LocalPillIcon: ProvidableCompositionLocal<((DrawableResource) -> Unit)?> =
    staticCompositionLocalOf<((DrawableResource) -> Unit)?> { null }

/**
 * The icon for a hero pill.
 *
 * The idle Connect pill wears the icon of [kind]. A working pill shows its stage's icon;
 * a connected pill shows the icon of the stage it is switching to, or else its route's.
 */
fun HeroPill.icon(kind: ConnectKind): DrawableResource = when (this) {
    // Only the idle pill depends on kind; every other state picks its icon from its own data.
    HeroPill.Connect -> kind.icon
    is HeroPill.Working -> stage.icon.getDrawable()
    is HeroPill.Connected -> switching?.icon?.getDrawable() ?: route.getDrawable()
    HeroPill.NoAnswer -> Res.drawable.ic_error
    HeroPill.Dead -> Res.drawable.ic_logout
}

/**
 * The squashed hero pill: a bordered pill surface holding [icon], or an empty box
 * when there is no icon.
 */
@Composable
fun SquashedPill(icon: DrawableResource?, modifier: Modifier = Modifier) {
    // With no icon, an empty Box still takes the modifier, so the caller's size and placement are
    // kept without drawing a pill.
    if (icon == null) {
        Box(modifier = modifier)
        return
    }
    Surface(
        modifier = modifier.testTag("e2e:pill.squashed"),
        shape = LinkTheme.shapes.pill,
        color = LinkTheme.colors.heroPill,
        contentColor = MaterialTheme.colorScheme.primary,
        border = now.getlinked.link.ui.heroStroke(),
    ) {
        // The pill only draws what the provided handler draws; with no handler in scope, the
        // surface stays an empty bordered pill.
        LocalPillIcon.current?.invoke(icon)
    }
}

/**
 * Composable because it reads the theme's stroke colour.
 */
@Composable
private fun heroStroke(): BorderStroke =
    BorderStroke(LinkSizes.hairline, LinkTheme.colors.heroPillStroke)
