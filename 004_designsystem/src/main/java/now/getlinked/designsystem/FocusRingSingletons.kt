/*
 * Lays out a Column on a Surface in the theme's well colour, with one Row for each PillStyle entry
 * in declaration order. Each row holds two PillButtons labelled with the style's name, and the
 * second one carries focusRingShown with the theme's pill shape. All spacing comes from LinkTheme,
 * and the click handlers are empty, so the layout only renders.
 */
package now.getlinked.designsystem

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle

/** Each pill style shown plain and with the focus ring drawn. */
internal val focusRingShowcase: @Composable () -> Unit = {
    Surface(color = LinkTheme.colors.well) {
        Column(
            modifier = Modifier.padding(LinkTheme.spacing.s4),
            verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
        ) {
            PillStyle.entries.forEach { style ->
                Row(
                    horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
                    verticalAlignment = Alignment.Top,
                ) {
                    PillButton(
                        text = style.name,
                        onClick = {},
                        style = style,
                    )
                    // This button matches the one above except for its modifier, so any difference
                    // between the two comes from the focus ring alone.
                    PillButton(
                        text = style.name,
                        onClick = {},
                        modifier = Modifier.focusRingShown(LinkTheme.shapes.pill),
                        style = style,
                    )
                }
            }
        }
    }
}
