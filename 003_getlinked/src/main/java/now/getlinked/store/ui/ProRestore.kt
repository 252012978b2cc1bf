/*
 * Shows which capabilities the plan has paused and asks the user to turn them back on. The paused
 * set travels through LocalProPaused. pausedByPlan reads that set, and pausedSubtitle and
 * ProPausedNote use it to decide what to show. ProRestoreDialog wraps ProRestorePanel, which adds
 * a title and two buttons around ProRestoreList. None of these functions keeps state. Each
 * button's callback goes straight to the caller, and the previews show the panel and note under
 * LinkTheme with sample sets.
 */
package now.getlinked.store.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.window.Dialog
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_check
import now.getlinked.designsystem.resources.ic_lock
import now.getlinked.store.domain.Capability
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.store_paused
import now.getlinked.ui.resources.store_restore_body
import now.getlinked.ui.resources.store_restore_not_now
import now.getlinked.ui.resources.store_restore_on
import now.getlinked.ui.resources.store_restore_title
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * What the local plan has paused. Empty unless provided.
 */
public val LocalProPaused: ProvidableCompositionLocal<Set<Capability>> =
    staticCompositionLocalOf { emptySet() }

/**
 * These tags are set on the panel's two buttons, so anything that finds the buttons by tag must
 * use these same strings.
 */
internal const val PRO_RESTORE_ON_TAG = "e2e:proRestore.on"
internal const val PRO_RESTORE_NOT_NOW_TAG = "e2e:proRestore.notNow"

/**
 * With no provider above the caller, the local's default is an empty set, so this returns false
 * for every capability. Since the local is static, changing the provided set recomposes the whole
 * subtree under the provider.
 */
@Composable
public fun pausedByPlan(capability: Capability): Boolean =
    capability in LocalProPaused.current

/**
 * The subtitle a paused capability wears: while it is paused by the plan, the paused line
 * replaces the given subtitle.
 */
@Composable
public fun Capability.pausedSubtitle(subtitle: String?): String? =
    if (pausedByPlan(this)) stringResource(Res.string.store_paused) else subtitle

/**
 * A small lock note with the paused line.
 *
 * Renders nothing unless the capability is paused by the plan.
 */
@Composable
public fun ProPausedNote(capability: Capability, modifier: Modifier = Modifier) {
    // Returning before any layout means an unpaused capability emits no node and takes up no space
    // in the caller's layout.
    if (!pausedByPlan(capability)) return
    Row(
        modifier,
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1_5),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has a null content description because it only decorates the text beside it,
        // which carries the meaning for accessibility.
        Icon(
            painter = painterResource(DesignRes.drawable.ic_lock),
            contentDescription = null,
            modifier = Modifier.size(LinkSpacing.s4),
            tint = LinkTheme.colors.text2,
        )
        Text(
            text = stringResource(Res.string.store_paused),
            color = LinkTheme.colors.text2,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/**
 * The re-enable ask as a dialog; dismissing it counts as "not now".
 */
@Composable
public fun ProRestoreDialog(
    features: Set<Capability>,
    onRestore: () -> Unit,
    onNotNow: () -> Unit,
) {
    // A back press or outside tap counts as "not now" and calls the same onNotNow as the button.
    // Nothing here hides the dialog, so it stays open until the caller stops composing it.
    Dialog(onDismissRequest = onNotNow) {
        ProRestorePanel(features, onRestore, onNotNow)
    }
}

/**
 * Builds a card whose width is capped at the overlay panel size: a title, the feature list, then
 * the buttons. Both callbacks are passed through unchanged, and the panel tracks no state of its
 * own.
 */
@Composable
public fun ProRestorePanel(
    features: Set<Capability>,
    onRestore: () -> Unit,
    onNotNow: () -> Unit,
) {
    Surface(
        modifier = Modifier.widthIn(max = LinkSizes.overlayPanel),
        shape = LinkTheme.shapes.card,
        color = LinkTheme.colors.well,
        contentColor = LinkTheme.colors.onSurface,
    ) {
        Column(
            modifier = Modifier.padding(LinkTheme.spacing.s6),
            verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s4),
        ) {
            Text(
                stringResource(Res.string.store_restore_title),
                style = MaterialTheme.typography.headlineSmall,
            )
            ProRestoreList(features)
            // FlowRow with End alignment puts the buttons at the right edge and wraps them onto a
            // second line when the width is too narrow for both. Declaring "not now" first puts it
            // before the primary button.
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2, Alignment.End),
                verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
            ) {
                PillButton(
                    text = stringResource(Res.string.store_restore_not_now),
                    onClick = onNotNow,
                    modifier = Modifier.testTag(PRO_RESTORE_NOT_NOW_TAG),
                    style = PillStyle.Quiet,
                )
                PillButton(
                    text = stringResource(Res.string.store_restore_on),
                    onClick = onRestore,
                    modifier = Modifier.testTag(PRO_RESTORE_ON_TAG),
                    style = PillStyle.Primary,
                )
            }
        }
    }
}

/** The listed-features block of the ask, in capability order. */
@Composable
public fun ProRestoreList(features: Set<Capability>) {
    Column(verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3)) {
        Text(stringResource(Res.string.store_restore_body))
        Column(verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2)) {
            // Looping over Capability.entries and filtering shows the features in enum declaration
            // order, whatever order the set has. For example, a set built as {Dnd, Remote} shows
            // those two in the order Capability declares them. With an empty set, only the body
            // text appears.
            Capability.entries.filter { it in features }.forEach { capability ->
                Row(
                    horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // This check icon is decorative too; the capability name next to it is what
                    // screen readers announce.
                    Icon(
                        painter = painterResource(DesignRes.drawable.ic_check),
                        contentDescription = null,
                        modifier = Modifier.size(LinkSpacing.s4_5),
                        tint = MaterialTheme.colorScheme.primary,
                    )
                    Text(
                        capabilityName(capability),
                        style = MaterialTheme.typography.titleSmall,
                    )
                }
            }
        }
    }
}

/**
 * Wraps the panel in the theme for the chosen density and darkness over a wallpaper, with no-op
 * callbacks, so the buttons do nothing in previews.
 */
@Composable
private fun RestorePreview(
    features: Set<Capability>,
    dark: Boolean,
    density: LinkDensity,
) {
    LinkTheme(density = density, dark = dark) {
        Wallpaper(Modifier.padding(LinkTheme.spacing.s6)) {
            ProRestorePanel(features, {}, {})
        }
    }
}

/**
 * The order of this set does not affect the preview, because ProRestoreList sorts by enum order.
 */
private val sampleFeatures = setOf(Capability.Remote, Capability.Terminal, Capability.Extend, Capability.Dnd)

@Preview
@Composable
private fun ProRestoreMacPreview() {
    RestorePreview(sampleFeatures, dark = false, density = LinkDensity.Pointer)
}

@Preview
@Composable
private fun ProRestoreMacDarkPreview() {
    RestorePreview(sampleFeatures, dark = true, density = LinkDensity.Pointer)
}

@Preview
@Composable
private fun ProRestorePhonePreview() {
    RestorePreview(setOf(Capability.Calls), dark = false, density = LinkDensity.Touch)
}

@Preview
@Composable
private fun ProRestorePhoneDarkPreview() {
    RestorePreview(
        setOf(Capability.Calls, Capability.Mirror, Capability.Messages, Capability.Away),
        dark = true,
        density = LinkDensity.Touch,
    )
}

@Preview
@Composable
private fun ProPausedNotePreview() {
    LinkTheme(density = LinkDensity.Pointer) {
        // The note needs a provider here: without it the local falls back to an empty set and
        // ProPausedNote renders nothing.
        CompositionLocalProvider(LocalProPaused provides setOf(Capability.Remote)) {
            ProPausedNote(Capability.Remote)
        }
    }
}
