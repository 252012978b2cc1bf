package now.getlinked.designsystem.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import now.getlinked.designsystem.Feature
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_star
import now.getlinked.designsystem.resources.pro_badge
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/** The small "Pro" tag on a paid feature, in the Pro feature's tone; [compact] shows the star alone. */
@Composable
fun ProBadge(modifier: Modifier = Modifier, compact: Boolean = false) {
    val tone = Feature.Pro.tone()
    val label = stringResource(Res.string.pro_badge)
    Row(
        modifier = modifier
            .height(LinkSizes.proBadgeHeight)
            .background(tone.container, LinkTheme.shapes.pill)
            .padding(horizontal = if (compact) LinkSizes.proBadgeHeight / 2 - LinkSizes.proBadgeStar / 2 else LinkSizes.proBadgePadding)
            .clearAndSetSemantics { contentDescription = label },
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s0_5),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(painterResource(Res.drawable.ic_star), null, Modifier.size(LinkSizes.proBadgeStar), tint = tone.content)
        if (!compact) Text(label, color = tone.content, style = MaterialTheme.typography.labelSmall, maxLines = 1)
    }
}
