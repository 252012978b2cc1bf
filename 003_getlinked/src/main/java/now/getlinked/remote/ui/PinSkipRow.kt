/*
 * Shows a full-width row saying that PIN entry is skipped for a number of minutes, followed by a
 * Forget pill that calls onForget. The lock icon, the label and the button are laid out left to
 * right and centred vertically. Padding, gaps and colours all come from the design system theme.
 * The row keeps no state, so the caller decides when to hide it or change the minutes.
 */
package now.getlinked.remote.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_lock_open
import now.getlinked.ui.resources.remote_pin_forget
import now.getlinked.ui.resources.remote_pin_minutes
import now.getlinked.ui.resources.remote_pin_skipping
import now.getlinked.ui.resources.Res as UiRes

/**
 * A row noting that PIN entry is being skipped for [minutes], with a Forget action.
 */
@Composable
fun PinSkipRow(
    minutes: Int,
    onForget: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The start and end padding read different theme values, so the leading inset and the trailing
    // inset are set separately.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = LinkTheme.density.rowPaddingHorizontal,
                end = LinkTheme.spacing.s2,
            ),
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The null contentDescription marks the icon as decorative, so the label alone carries the
        // meaning for screen readers.
        Icon(
            painter = painterResource(Res.drawable.ic_lock_open),
            contentDescription = null,
            modifier = Modifier.size(LinkSpacing.s4_5),
            tint = LinkTheme.colors.text2,
        )

        // The minutes are first formatted through remote_pin_minutes. That text then fills the
        // placeholder in remote_pin_skipping, so the duration wording is localised apart from the
        // sentence.
        val label =
            stringResource(
                UiRes.string.remote_pin_skipping,
                stringResource(UiRes.string.remote_pin_minutes, minutes),
            )

        // weight(1f) gives the label all the width the icon and button leave, which pushes the
        // button to the end edge.
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = LinkTheme.colors.text2,
            style = MaterialTheme.typography.bodyMedium,
        )

        PillButton(
            text = stringResource(UiRes.string.remote_pin_forget),
            onClick = onForget,
            style = PillStyle.Ghost,
        )
    }
}
