package now.getlinked.features.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.DevicePermission
import now.getlinked.access.domain.GuideFeature
import now.getlinked.access.domain.GuidePermission
import now.getlinked.access.domain.MacPermission
import now.getlinked.access.domain.PhonePermission
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.CardTone
import now.getlinked.designsystem.components.ModalSheet
import now.getlinked.designsystem.components.ModalSheetOn
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.TextAction
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.feature_ask_body
import now.getlinked.ui.resources.feature_ask_many
import now.getlinked.ui.resources.feature_ask_one
import now.getlinked.ui.resources.feature_ask_ready
import now.getlinked.ui.resources.feature_ask_starting
import now.getlinked.ui.resources.feature_ask_two
import now.getlinked.ui.resources.feature_ask_what_each_needs

/**
 * The ask for a feature's missing permissions: a title naming the feature and how much is left, the
 * list of its needs, and a link to the features screen. The title is also the pane title.
 *
 * Two hosts share this content: a modal sheet ([FeatureAskSheet]) and a popover ([FeatureAskPopover]).
 */
@Composable
fun FeatureAskContent(
    card: FeatureCard,
    onEvent: (FeaturesEvent) -> Unit,
    onOpenFeatures: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val gap = LinkTheme.spacing

    // A title naming the feature and how many needs are still missing; three or more states the count.
    val featureName = stringResource(card.feature.label)
    // The title counts card.missing, while the subtitle below follows card.ready, so the two lines
    // are chosen independently. Zero missing picks the ready title, and only the "many" string
    // receives the count, so the one and two titles carry no number.
    val title = when (card.missing.size) {
        0 -> stringResource(Res.string.feature_ask_ready, featureName)
        1 -> stringResource(Res.string.feature_ask_one, featureName)
        2 -> stringResource(Res.string.feature_ask_two, featureName)
        else -> stringResource(Res.string.feature_ask_many, featureName, card.missing.size)
    }

    // The pane title lets accessibility services announce the ask by its title when it appears.
    // The test tag embeds the feature's e2eKey, e.g. "e2e:featureAsk." followed by that key, so
    // each feature's ask can be found separately; tests looking it up rely on this exact form.
    Column(
        modifier = modifier
            .semantics { paneTitle = title }
            .testTag("e2e:featureAsk.${card.feature.e2eKey}"),
        verticalArrangement = Arrangement.spacedBy(gap.s4),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(gap.s3),
        ) {
            FeatureGuideBadge(card.feature)
            // Weight 1 gives the text column the row width left after the badge, so a long title
            // wraps rather than pushing the badge aside.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(gap.s0_5)) {
                Text(text = title, style = MaterialTheme.typography.titleLarge)
                Text(
                    // A ready feature says it is starting instead of asking.
                    text = stringResource(
                        if (card.ready) Res.string.feature_ask_starting else Res.string.feature_ask_body,
                    ),
                    color = LinkTheme.colors.text2,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }

        // Every need of the feature, granted or not.
        TonalCard(Modifier.fillMaxWidth()) {
            // Row events go straight to onEvent; this content handles none of them itself.
            NeedList(card, onEvent, Modifier.padding(gap.s4))
        }

        // Unlike the column, this tag is the same for every feature, so the link is found the same
        // way whichever ask is open.
        TextAction(
            stringResource(Res.string.feature_ask_what_each_needs),
            onOpenFeatures,
            Modifier.testTag("e2e:featureAsk.features"),
        )
    }
}

/** Pixel gap between the top edge and the popover. */
private const val POPOVER_GAP = 56

/** Modal-sheet host for [FeatureAskContent]. */
@Composable
fun FeatureAskSheet(
    card: FeatureCard,
    onEvent: (FeaturesEvent) -> Unit,
    onOpenFeatures: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Same content as the popover; only the host differs.
    ModalSheet(onDismiss) {
        // This padding is repeated in AskOn, so the previews lay out like the real sheet; change
        // both together.
        FeatureAskContent(
            card,
            onEvent,
            onOpenFeatures,
            Modifier.padding(horizontal = LinkTheme.spacing.s5, vertical = LinkTheme.spacing.s4),
        )
    }
}

/**
 * Popover host for [FeatureAskContent]: a focusable popup centred at the top, dismissed through
 * [onDismiss].
 */
@Composable
fun FeatureAskPopover(
    card: FeatureCard,
    onEvent: (FeaturesEvent) -> Unit,
    onOpenFeatures: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The offset is an IntOffset, so POPOVER_GAP is 56 pixels on every screen density rather than
    // a density-scaled value. Focusable lets the popup take key input, and a back press or a click
    // outside reaches onDismiss through onDismissRequest.
    Popup(
        alignment = Alignment.TopCenter,
        offset = IntOffset(0, POPOVER_GAP),
        onDismissRequest = onDismiss,
        properties = PopupProperties(focusable = true),
    ) {
        // No padding is passed here because FeatureAskPopoverCard pads the content itself.
        FeatureAskPopoverCard(card, onEvent, onOpenFeatures)
    }
}

/**
 * The popover's card: a raised [TonalCard] around [FeatureAskContent], its width kept between
 * [LinkSizes.popoverMin] and [LinkSizes.popoverMax].
 */
@Composable
internal fun FeatureAskPopoverCard(
    card: FeatureCard,
    onEvent: (FeaturesEvent) -> Unit,
    onOpenFeatures: () -> Unit,
) {
    // The card is the only width constraint on the popover, so the content fills a width between
    // popoverMin and popoverMax.
    TonalCard(
        Modifier.widthIn(min = LinkSizes.popoverMin, max = LinkSizes.popoverMax),
        tone = CardTone.Raised,
    ) {
        FeatureAskContent(card, onEvent, onOpenFeatures, Modifier.padding(LinkTheme.spacing.s5))
    }
}

// ── Samples ─────────────────────────────────────────────────────────────────────────────────────

/** Remote screen with both of its needs to fix on the paired Mac. */
fun sampleRemoteScreenAsk(): FeatureCard = FeatureCard(
    GuideFeature.RemoteScreen,
    listOf(
        FeatureNeedRow(
            PermissionPlace.Mac("mbp", "MacBook Pro"),
            PermissionRow(PermissionItem.LinkedMac("mbp", MacPermission.ScreenRecording),
                PermissionStatus.Fix(FixAction.OnMac)),
            GuidePermission.OnMac(MacPermission.ScreenRecording),
        ),
        FeatureNeedRow(
            PermissionPlace.Mac("mbp", "MacBook Pro"),
            PermissionRow(PermissionItem.LinkedMac("mbp", MacPermission.Accessibility),
                PermissionStatus.Fix(FixAction.OnMac)),
            GuidePermission.OnMac(MacPermission.Accessibility),
        ),
    ),
)

/** The pointer-and-keyboard ask: the Mac already allowed, this device's input still needed.
 *
 *  @param waiting true shows this device's input permission as waiting instead of asking. */
fun samplePointerAsk(waiting: Boolean = false): FeatureCard = FeatureCard(
    GuideFeature.PointerAndKeyboard,
    listOf(
        FeatureNeedRow(PermissionPlace.ThisMac,
            PermissionRow(PermissionItem.Mac(MacPermission.Accessibility), PermissionStatus.Allowed),
            GuidePermission.OnMac(MacPermission.Accessibility)),
        FeatureNeedRow(
            PermissionPlace.Device("pixel", "Pixel 10 Pro Fold", online = true),
            PermissionRow(PermissionItem.Feature("pixel", DeviceFeature.Input),
                if (waiting) PermissionStatus.Waiting else PermissionStatus.Ask,
                permission = DevicePermission.Accessibility),
            GuidePermission.OnDevice(PhonePermission.Accessibility)),
    ),
)

/** The webcam with every need allowed, so the card is ready. */
fun sampleWebcamReady(): FeatureCard = FeatureCard(
    GuideFeature.Webcam,
    listOf(
        FeatureNeedRow(
            PermissionPlace.Device("pixel", "Pixel 10 Pro Fold", online = true),
            PermissionRow(PermissionItem.Feature("pixel", DeviceFeature.Camera), PermissionStatus.Allowed),
            null,
        ),
        FeatureNeedRow(
            PermissionPlace.ThisMac,
            PermissionRow(PermissionItem.Mac(MacPermission.CameraExtension), PermissionStatus.Allowed),
            GuidePermission.OnMac(MacPermission.CameraExtension),
        ),
    ),
)

/** Do not disturb: one fix on this phone, the Mac's focus already allowed. */
fun sampleDndAsk(): FeatureCard = FeatureCard(
    GuideFeature.DoNotDisturb,
    listOf(
        FeatureNeedRow(PermissionPlace.ThisPhone,
            PermissionRow(PermissionItem.Phone(PhonePermission.DoNotDisturb), PermissionStatus.Fix(FixAction.TurnOn)),
            GuidePermission.OnDevice(PhonePermission.DoNotDisturb)),
        FeatureNeedRow(PermissionPlace.Mac("mbp", "MacBook Pro"),
            PermissionRow(PermissionItem.LinkedMac("mbp", MacPermission.Focus), PermissionStatus.Allowed),
            GuidePermission.OnMac(MacPermission.Focus)),
    ),
)

/**
 * Preview helper that puts the content in a modal sheet on a given preview screen, with the same
 * padding as FeatureAskSheet.
 */
@Composable
private fun AskOn(screen: PreviewScreen, card: FeatureCard) {
    ModalSheetOn(screen) {
        FeatureAskContent(
            card,
            onEvent = {},
            onOpenFeatures = {},
            modifier = Modifier.padding(horizontal = LinkTheme.spacing.s5, vertical = LinkTheme.spacing.s4),
        )
    }
}

/**
 * The phone, landscape and fold previews alternate between the two-fix Mac sample and the one-fix
 * phone sample to check the title and list at each size.
 */
@Preview @Composable private fun FeatureAskRemoteScreenOnPhonePreview() { AskOn(PreviewScreen.SmallPhone, sampleRemoteScreenAsk()) }
@Preview @Composable private fun FeatureAskDndOnPhonePreview() { AskOn(PreviewScreen.SmallPhone, sampleDndAsk()) }
@Preview @Composable private fun FeatureAskOnPhoneLandscapePreview() { AskOn(PreviewScreen.PhoneLandscape, sampleRemoteScreenAsk()) }
@Preview @Composable private fun FeatureAskOnFoldCoverPreview() { AskOn(PreviewScreen.FoldCover, sampleDndAsk()) }
@Preview @Composable private fun FeatureAskOnFoldInnerPreview() { AskOn(PreviewScreen.FoldInner, sampleRemoteScreenAsk()) }

/** The popover card on the pointer density. */
@Preview
@Composable
private fun FeatureAskPopoverPreview() {
    // The popover previews use the pointer density, which is the density this card is previewed
    // at.
    LinkTheme(density = LinkDensity.Pointer) { FeatureAskPopoverCard(sampleRemoteScreenAsk(), {}, {}) }
}

/** The popover card with a waiting row. */
@Preview
@Composable
private fun FeatureAskPopoverWaitingPreview() {
    // The waiting sample shows a row whose status is Waiting rather than Ask.
    LinkTheme(density = LinkDensity.Pointer) { FeatureAskPopoverCard(samplePointerAsk(waiting = true), {}, {}) }
}

/** The popover card for a ready feature, which reads "starting". */
@Preview
@Composable
private fun FeatureAskPopoverStartingPreview() {
    // Every row in this sample is Allowed, so the subtitle reads "starting" instead of the ask
    // body.
    LinkTheme(density = LinkDensity.Pointer) { FeatureAskPopoverCard(sampleWebcamReady(), {}, {}) }
}
