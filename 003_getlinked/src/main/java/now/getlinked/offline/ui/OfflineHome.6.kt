package now.getlinked.offline.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkTheme
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

// One step row: an icon tinted by its state, followed by a titled column that holds
// the step's own content.
@Composable
private fun StepBlock(
    icon: DrawableResource,
    title: String,
    warning: Boolean,
    done: Boolean = false,
    content: @Composable ColumnScope.() -> Unit,
) {
    val spacing = LinkTheme.spacing
    val tint =
        when {
            // Done is checked before warning, so a step flagged both done and warning shows the
            // success tint.
            done -> LinkTheme.colors.success
            warning -> LinkTheme.colors.warning
            else -> MaterialTheme.colorScheme.primary
        }
    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(spacing.s3)) {
        // A null description leaves the icon out of accessibility services; the title states the
        // step.
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            tint = tint,
            modifier = Modifier.size(spacing.s6),
        )
        // Weight makes the column fill the width left after the icon and gap, so long text wraps
        // beside the icon.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(spacing.s2),
        ) {
            // Every step title carries the same test tag, so a test finds all steps under one tag
            // rather than a single one.
            Text(title, modifier = Modifier.testTag("e2e:offline.step"), style = MaterialTheme.typography.titleMedium)
            content()
        }
    }
}
