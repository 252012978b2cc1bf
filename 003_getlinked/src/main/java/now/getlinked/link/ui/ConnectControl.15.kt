package now.getlinked.link.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.loadingDim
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_logout
import now.getlinked.ui.resources.Res as UiRes
import now.getlinked.ui.resources.account_remove
import now.getlinked.ui.resources.hero_keep
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/** The pill band: a [Surface] in the primary container colors around [content]. */
@Composable
private fun PillBand(content: @Composable () -> Unit) {
    Surface(
        color = LinkTheme.colors.primaryContainer,
        contentColor = LinkTheme.colors.onPrimaryContainer,
    ) {
        content()
    }
}

/** Dead-device pill content: a remove-from-account action and a keep button. */
@Composable
private fun DeadPillBody(
    kept: MutableState<Boolean>,
    busy: Boolean,
    ask: () -> Unit,
) {
    TonalPill(modifier = Modifier.testTag("e2e:pill.dead"), error = true, busy = busy) {
        // Clip comes before pressable so the press feedback follows the pill shape, and padding
        // comes after it so the padded area is part of the touch target. weight(1f) gives this
        // action the width the keep button leaves.
        Row(
            modifier = Modifier
                .weight(1f)
                .clip(LinkTheme.shapes.pill)
                .pressable(onClick = { if (!busy) ask() }, role = Role.Button)
                .padding(vertical = LinkTheme.spacing.s1)
                .testTag("e2e:device.removeFromAccount")
                .loadingDim(busy),
            horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon is decorative because the text beside it carries the label.
            Icon(
                painter = painterResource(Res.drawable.ic_logout),
                contentDescription = null,
                modifier = Modifier.size(LinkSizes.connectIcon),
            )
            // A single ellipsized line keeps a long label from pushing the keep button out of the
            // pill.
            Text(
                text = stringResource(UiRes.string.account_remove),
                style = MaterialTheme.typography.labelLarge,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // Keep only ever sets kept to true; it is never reset here, so the caller owns that state.
        PillButton(
            text = stringResource(UiRes.string.hero_keep),
            onClick = { kept.value = true },
            style = PillStyle.Quiet,
            enabled = !busy,
            modifier = Modifier.testTag("e2e:pill.keep"),
            padding = LinkTheme.density.heroPillAction,
        )
    }
}
