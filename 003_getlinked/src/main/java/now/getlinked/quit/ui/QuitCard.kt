/*
 * Renders a quit confirmation panel from a QuitImpact and hands the user's choice back through two
 * callbacks, keeping no state of its own. QuitCard turns each affected controller, stream and
 * terminal group into one row through the private Line helper. It adds a restore-or-end notice
 * when terminals are listed. The bottom of the file builds sample impacts and wraps the card in a
 * themed wallpaper so the previews can show several impact shapes.
 */
package now.getlinked.quit.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.semantics

import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.CardTone
import now.getlinked.designsystem.components.IconAvatar
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_camera
import now.getlinked.designsystem.resources.ic_power
import now.getlinked.designsystem.resources.ic_terminal
import now.getlinked.designsystem.resources.ic_trackpad
import now.getlinked.designsystem.resources.ic_videocam
import now.getlinked.quit.domain.QuitImpact
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.action_cancel
import now.getlinked.ui.resources.quit_body
import now.getlinked.ui.resources.quit_confirm
import now.getlinked.ui.resources.quit_controlling
import now.getlinked.ui.resources.quit_terminals
import now.getlinked.ui.resources.quit_terminals_end
import now.getlinked.ui.resources.quit_terminals_restored
import now.getlinked.ui.resources.quit_title
import now.getlinked.ui.resources.quit_watched_by_mac
import now.getlinked.ui.resources.quit_watching_mac

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

// Confirmation card shown before quitting, listing everything the quit affects, with a
// Cancel and a Quit action.

@Composable
fun QuitCard(
    impact: QuitImpact,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val spacing = LinkTheme.spacing
    // The title is resolved once and used for both the visible heading and the pane title, so what
    // a screen reader announces always matches the heading on screen.
    val title = stringResource(Res.string.quit_title)
    TonalCard(
        // The panel is semantically a pane titled by the dialog heading, so screen readers
        // announce what opened instead of an unlabeled wall of text.
        modifier = modifier.widthIn(max = LinkSizes.promptCard).fillMaxWidth().semantics { paneTitle = title },
        tone = CardTone.Raised,
        contentPadding = PaddingValues(spacing.s6),
    ) {
        // Children stack top to bottom in a fixed order: power badge, heading, body text, impact
        // list, optional terminal notice, then buttons.
        Column(verticalArrangement = Arrangement.spacedBy(spacing.s4)) {
            IconAvatar(
                icon = painterResource(DesignRes.drawable.ic_power),
                container = MaterialTheme.colorScheme.errorContainer,
                tint = MaterialTheme.colorScheme.onErrorContainer,
                size = LinkSizes.featureBadgeSmall,
            )
            Text(text = title, style = MaterialTheme.typography.headlineSmall)
            Text(
                text = stringResource(Res.string.quit_body),
                style = MaterialTheme.typography.bodyMedium,
                color = LinkTheme.colors.text2,
            )
            // Each nullable field adds zero or one row, and each list element adds exactly one
            // row. An impact with nothing set leaves this inner column empty, and only the heading
            // and body explain the quit.
            Column(verticalArrangement = Arrangement.spacedBy(spacing.s2)) {
                impact.controlling?.let {
                    Line(painterResource(DesignRes.drawable.ic_trackpad), stringResource(Res.string.quit_controlling, it))
                }
                impact.watchingMac?.let {
                    Line(painterResource(DesignRes.drawable.ic_videocam), stringResource(Res.string.quit_watching_mac, it))
                }
                impact.watchedByMac.forEach {
                    Line(painterResource(DesignRes.drawable.ic_camera), stringResource(Res.string.quit_watched_by_mac, it))
                }
                impact.terminals.forEach {
                    Line(
                        painterResource(DesignRes.drawable.ic_terminal),
                        pluralStringResource(Res.plurals.quit_terminals, it.count, it.count, it.device),
                    )
                }
            }
            // This notice sits outside the impact list and appears only when at least one terminal
            // row was drawn above. Impacts without terminals never mention sessions.
            if (impact.terminals.isNotEmpty()) {
                // Tells whether relaunching restores these sessions or they end.
                Text(
                    text =
                        stringResource(
                            if (impact.restoresTerminals) {
                                Res.string.quit_terminals_restored
                            } else {
                                Res.string.quit_terminals_end
                            },
                        ),
                    style = MaterialTheme.typography.bodySmall,
                    color = LinkTheme.colors.text2,
                )
            }
            // Alignment.End packs both buttons against the right edge. Because Cancel is declared
            // first, the destructive Quit button always ends up rightmost.
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = spacing.s2),
                horizontalArrangement = Arrangement.spacedBy(spacing.s2, Alignment.End),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The test tags are the stable handles UI tests use to find these buttons, so
                // changing the strings breaks any lookup by tag.
                PillButton(
                    text = stringResource(Res.string.action_cancel),
                    onClick = onCancel,
                    modifier = Modifier.testTag("e2e:quit.cancel"),
                    style = PillStyle.Quiet,
                )
                // Confirming calls onConfirm directly. This composable asks for no second
                // confirmation and does not disable the button after a tap.
                PillButton(
                    text = stringResource(Res.string.quit_confirm),
                    onClick = onConfirm,
                    modifier = Modifier.testTag("e2e:quit.confirm"),
                    style = PillStyle.Destructive,
                )
            }
        }
    }
}

/**
 * Unlike the header badge, these avatars are given no container or tint, so every impact row uses
 * IconAvatar's own colours. Only the badge and inner icon sizes are set here.
 */
@Composable
private fun Line(
    icon: Painter,
    text: String,
) {
    // A tonal leading mark followed by the line's text.
    Row(
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconAvatar(
            icon = icon,
            size = LinkSizes.featureBadgeSmall,
            iconSize = LinkSizes.actionTileIcon,
        )
        Text(text = text, style = MaterialTheme.typography.bodyMedium)
    }
}

// ── Previews ─────────────────────────────────────────────────────────────────────────────────

val sampleQuitTerminals =
    QuitImpact.of(
        null,
        null,
        emptyList(),
        listOf("Pixel 10 Pro Fold", "Pixel 10 Pro Fold", "Pixel 10 Pro Fold", "Galaxy Tab S9"),
        true,
    )

/**
 * Every argument of of() is filled and the last one is false. The preview therefore shows one row
 * of each kind and the other branch of the terminal notice.
 */
val sampleQuitEverything =
    QuitImpact.of(
        "Galaxy Tab S9",
        "Pixel 10 Pro Fold",
        listOf("Pixel 8a"),
        listOf("Pixel 10 Pro Fold"),
        false,
    )

@Composable
private fun QuitPreview(impact: QuitImpact) {
    // Pointer density fixes the spacing scale, so the previews render with the same tokens
    // regardless of the device that displays them.
    LinkTheme(density = LinkDensity.Pointer) {
        // The wallpaper stands in for the desktop behind the card.
        Wallpaper(modifier = Modifier.width(LinkSizes.overlayPanel)) {
            // The overlayPanel width bounds the preview canvas, while the card's own widthIn cap
            // limits the panel. The padding keeps the centred card off the wallpaper's edges.
            QuitCard(
                impact = impact,
                onConfirm = {},
                onCancel = {},
                modifier = Modifier.align(Alignment.Center).padding(LinkTheme.spacing.s5),
            )
        }
    }
}

/**
 * Feeds a sample in which only the terminal list is filled, so the card shows terminal rows and
 * the notice with no other rows.
 */
@Preview
@Composable
private fun QuitTerminalsPreview() {
    QuitPreview(sampleQuitTerminals)
}

@Preview
@Composable
private fun QuitEverythingPreview() {
    QuitPreview(sampleQuitEverything)
}

@Preview
@Composable
private fun QuitControlledPreview() {
    // Builds the impact through the constructor with just one device name, leaving every other
    // field to its default.
    QuitPreview(QuitImpact("Galaxy Tab S9"))
}
