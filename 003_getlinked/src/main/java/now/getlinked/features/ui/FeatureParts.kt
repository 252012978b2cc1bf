/*
 * Turns guide features, guide permissions and feature-card needs into what the features screen
 * shows: labels, badge marks, summary lines, status chips and action buttons, plus E2E test keys.
 * A card's missing needs are FeatureNeedRow values, and each one is described from its guide
 * permission title and place short name. needsLine joins up to two such descriptions, or shows the
 * first with a count of the rest. NeedAction maps a row's PermissionStatus to a chip or to a
 * button that sends a FeaturesEvent for the row's item. The @Composable functions resolve string
 * resources, so they can only be called during composition.
 */
package now.getlinked.features.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.access.domain.GuideFeature
import now.getlinked.access.domain.GuidePermission
import now.getlinked.designsystem.Feature
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Chip
import now.getlinked.designsystem.components.ChipStyle
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_bell
import now.getlinked.designsystem.resources.ic_camera
import now.getlinked.designsystem.resources.ic_headphones
import now.getlinked.designsystem.resources.ic_keyboard
import now.getlinked.designsystem.resources.ic_music
import now.getlinked.designsystem.resources.ic_remote
import now.getlinked.designsystem.resources.ic_wifi_tethering
import now.getlinked.permissions.ui.Disclosure
import now.getlinked.permissions.ui.disclosure
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.action_cancel
import now.getlinked.ui.resources.features_chip_asked
import now.getlinked.ui.resources.features_chip_needs_you
import now.getlinked.ui.resources.features_chip_ready
import now.getlinked.ui.resources.features_ask_on
import now.getlinked.ui.resources.features_off_on
import now.getlinked.ui.resources.features_needs
import now.getlinked.ui.resources.features_needs_both
import now.getlinked.ui.resources.features_needs_more
import now.getlinked.ui.resources.features_needs_on
import now.getlinked.ui.resources.features_needs_two
import now.getlinked.ui.resources.features_place_this_device
import now.getlinked.ui.resources.features_place_this_mac
import now.getlinked.ui.resources.features_place_this_phone
import now.getlinked.ui.resources.guide_feature_calls
import now.getlinked.ui.resources.guide_feature_cameras
import now.getlinked.ui.resources.guide_feature_link
import now.getlinked.ui.resources.guide_feature_bluetooth_outputs
import now.getlinked.ui.resources.guide_feature_dnd
import now.getlinked.ui.resources.guide_feature_extend
import now.getlinked.ui.resources.guide_feature_files
import now.getlinked.ui.resources.guide_feature_find
import now.getlinked.ui.resources.guide_feature_media
import now.getlinked.ui.resources.guide_feature_mirror
import now.getlinked.ui.resources.guide_feature_notifications
import now.getlinked.ui.resources.guide_feature_pointer
import now.getlinked.ui.resources.guide_feature_remote_screen
import now.getlinked.ui.resources.guide_feature_sound
import now.getlinked.ui.resources.guide_feature_texts
import now.getlinked.ui.resources.guide_feature_tv_remote
import now.getlinked.ui.resources.guide_feature_webcam
import now.getlinked.ui.resources.permissions_each_time
import now.getlinked.ui.resources.permissions_in_use
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

/**
 * The when has no else branch, so any new GuideFeature case must be given a label here before this
 * compiles.
 */
val GuideFeature.label: StringResource
    get() = when (this) {
        GuideFeature.Link -> Res.string.guide_feature_link
        GuideFeature.Extend -> Res.string.guide_feature_extend
        GuideFeature.Mirror -> Res.string.guide_feature_mirror
        GuideFeature.PointerAndKeyboard -> Res.string.guide_feature_pointer
        GuideFeature.RemoteScreen -> Res.string.guide_feature_remote_screen
        GuideFeature.Notifications -> Res.string.guide_feature_notifications
        GuideFeature.Media -> Res.string.guide_feature_media
        GuideFeature.BluetoothOutputs -> Res.string.guide_feature_bluetooth_outputs
        GuideFeature.Sound -> Res.string.guide_feature_sound
        GuideFeature.DoNotDisturb -> Res.string.guide_feature_dnd
        GuideFeature.Calls -> Res.string.guide_feature_calls
        GuideFeature.Texts -> Res.string.guide_feature_texts
        GuideFeature.Webcam -> Res.string.guide_feature_webcam
        GuideFeature.Cameras -> Res.string.guide_feature_cameras
        GuideFeature.Files -> Res.string.guide_feature_files
        GuideFeature.Find -> Res.string.guide_feature_find
        GuideFeature.TvRemote -> Res.string.guide_feature_tv_remote
    }

/**
 * Feature mark shown on each guide row, with an optional supporting glyph.
 */
val GuideFeature.badge: Pair<Feature, DrawableResource?>
    get() = when (this) {
        // Some guide features share a design-system mark and differ only by glyph: Media and
        // BluetoothOutputs both use Feature.Sound, with music and headphones glyphs, while Sound
        // uses the same mark with no glyph.
        GuideFeature.Link -> Feature.ManyDevices to DesignRes.drawable.ic_wifi_tethering
        GuideFeature.Extend -> Feature.Extend to null
        GuideFeature.Mirror -> Feature.Mirror to null
        GuideFeature.PointerAndKeyboard -> Feature.Mirror to DesignRes.drawable.ic_keyboard
        GuideFeature.RemoteScreen -> Feature.RemoteScreen to null
        GuideFeature.Notifications -> Feature.Notifications to DesignRes.drawable.ic_bell
        GuideFeature.Media -> Feature.Sound to DesignRes.drawable.ic_music
        GuideFeature.BluetoothOutputs -> Feature.Sound to DesignRes.drawable.ic_headphones
        GuideFeature.Sound -> Feature.Sound to null
        GuideFeature.DoNotDisturb -> Feature.DoNotDisturb to null
        GuideFeature.Calls -> Feature.Calls to null
        GuideFeature.Texts -> Feature.Texts to null
        GuideFeature.Webcam -> Feature.Cameras to DesignRes.drawable.ic_camera
        GuideFeature.Cameras -> Feature.Cameras to null
        GuideFeature.Files -> Feature.BrowseFiles to null
        GuideFeature.Find -> Feature.Find to null
        GuideFeature.TvRemote -> Feature.RemoteScreen to DesignRes.drawable.ic_remote
    }

/** E2E key of a guide row: the feature's enum constant name. */
val GuideFeature.e2eKey: String get() = name

/**
 * An OnDevice permission is wrapped in PermissionItem.Phone before it is described, while an OnMac
 * permission is described directly; both take the first element of the pair that describe returns.
 */
@Composable
fun GuidePermission.title(): String = when (this) {
    is GuidePermission.OnDevice -> PermissionItem.Phone(permission).describe().first
    is GuidePermission.OnMac -> permission.describe().first
}

/**
 * The three local places resolve to localized words, while a named Device or Mac shows its own
 * name as it stands.
 */
@Composable
fun PermissionPlace.shortName(): String = when (this) {
    PermissionPlace.ThisMac -> stringResource(Res.string.features_place_this_mac)
    PermissionPlace.ThisPhone -> stringResource(Res.string.features_place_this_phone)
    PermissionPlace.ThisDevice -> stringResource(Res.string.features_place_this_device)
    is PermissionPlace.Device -> name
    is PermissionPlace.Mac -> name
}

/**
 * This is plain equality against the three local place objects, so any Device or Mac value gives
 * false, and text and needsLine then name it explicitly.
 */
val PermissionPlace.here: Boolean
    get() = this == PermissionPlace.ThisMac
        || this == PermissionPlace.ThisPhone
        || this == PermissionPlace.ThisDevice

/**
 * Describes one missing need. Without a permission it says what is off on which place; with
 * one, the place is only named when it is not this device.
 */
@Composable
fun FeatureNeedRow.text(): String = when (val permission = permission) {
    // For example, a row with no permission on a Mac named Studio resolves features_off_on with
    // "Studio". A row with a permission on ThisPhone gives just the permission title, and the same
    // permission on Studio goes through features_needs_on with the title and "Studio".
    null -> stringResource(Res.string.features_off_on, place.shortName())
    else -> if (place.here) permission.title()
            else stringResource(Res.string.features_needs_on, permission.title(), place.shortName())
}

/**
 * One line summarising what a feature card still needs.
 */
@Composable
fun FeatureCard.needsLine(): String = when (missing.size) {
    // An empty list gives an empty string without any resource lookup. With three or more rows,
    // only the first row's text is shown, plus the count of the others as both the plural quantity
    // and the format argument; four missing rows give 3.
    0 -> ""
    // A row without a permission already reads as a full sentence from features_off_on, so only a
    // row with a permission is wrapped in features_needs.
    1 -> if (missing[0].permission == null) missing[0].text()
         else stringResource(Res.string.features_needs, missing[0].text())
    2 -> {
        // When both rows need the same permission and exactly one of them is on this device,
        // the permission is named once together with the other place.
        val sharesOne = missing[0].permission != null &&
                missing[0].permission?.title() == missing[1].permission?.title() &&
                missing.count { it.place.here } == 1
        // For example, permission P on ThisPhone and P on Mac Studio give features_needs_both with
        // P's title and "Studio". If both rows are on named places, the here count is 0, so the
        // two texts are joined with features_needs_two. The !! cannot fail because sharesOne
        // requires the first permission to be non-null, and first finds the single non-local row
        // because exactly one row is local.
        if (sharesOne) stringResource(
            Res.string.features_needs_both,
            missing[0].permission!!.title(),
            missing.first { !it.place.here }.place.shortName(),
        ) else stringResource(Res.string.features_needs_two, missing[0].text(), missing[1].text())
    }
    else -> pluralStringResource(
        Res.plurals.features_needs_more, missing.size - 1, missing.size - 1, missing[0].text(),
    )
}

/**
 * Ready is checked before waiting, so a card that is both shows the ready chip, and a card that is
 * neither shows the warning chip.
 */
@Composable
fun FeatureCardChip(card: FeatureCard) {
    when {
        card.ready -> Chip(stringResource(Res.string.features_chip_ready), style = ChipStyle.Success)
        card.waiting -> Chip(stringResource(Res.string.features_chip_asked), style = ChipStyle.Primary)
        else -> Chip(stringResource(Res.string.features_chip_needs_you), style = ChipStyle.Warning)
    }
}

/**
 * Disclosure for a need: that of its guide permission, or else that of the row's own device
 * permission, if it has one.
 */
val FeatureNeedRow.disclosure: Disclosure?
    get() {
        // Copying the property into a local lets each when branch smart-cast it to OnDevice or
        // OnMac to reach the wrapped permission.
        val permission = permission
        return when (permission) {
            is GuidePermission.OnDevice -> permission.permission.disclosure
            is GuidePermission.OnMac -> permission.permission.disclosure
            // Without a guide permission, the disclosure falls back to the row's own permission,
            // and is null when that is null too.
            null -> row.permission?.disclosure
        }
    }

/**
 * Action for a need row: a status chip, or a button that fixes, asks for or cancels it.
 */
@Composable
fun NeedAction(
    need: FeatureNeedRow,
    onEvent: (FeaturesEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The theme's small-control size is passed only as the height of the pill buttons, while the
    // chips keep their own size.
    val scale = LinkTheme.density.smallControl
    // Every chip and button gets this same modifier, so a row is found by its item's e2eTag, for
    // example "e2e:features.need.mac.<permission name>" for a Mac item. The test tag is applied on
    // top of the modifier from the caller.
    val tag = modifier.testTag("e2e:features.need.${need.row.item.e2eTag}")
    // The status is bound to a local so that the Fix branch can read its action label after the
    // smart cast.
    when (val status = need.row.status) {
        PermissionStatus.Allowed -> Chip(stringResource(Res.string.features_chip_ready), tag, ChipStyle.Success)
        PermissionStatus.EachTime -> Chip(
            stringResource(Res.string.permissions_each_time), tag, ChipStyle.Primary,
        )
        PermissionStatus.InUse -> Chip(stringResource(Res.string.permissions_in_use), tag)
        // While a request is pending, the only action offered is cancelling it for this row's
        // item.
        PermissionStatus.Waiting -> PillButton(
            stringResource(Res.string.action_cancel), { onEvent(FeaturesEvent.Cancel(need.row.item)) },
            tag, PillStyle.Quiet, height = scale,
        )
        // Ask and Fix both send FeaturesEvent.Fix for the row's item, and differ only in label:
        // Ask names the place through features_ask_on, and Fix uses its action's own string.
        PermissionStatus.Ask -> PillButton(
            stringResource(Res.string.features_ask_on, need.place.shortName()),
            { onEvent(FeaturesEvent.Fix(need.row.item)) }, tag, PillStyle.Tonal, height = scale,
        )
        is PermissionStatus.Fix -> PillButton(
            stringResource(status.action.label), { onEvent(FeaturesEvent.Fix(need.row.item)) },
            tag, PillStyle.Tonal, height = scale,
        )
    }
}

/** Stable per-row E2E key. */
val PermissionItem.e2eTag: String
    get() = when (this) {
        is PermissionItem.Mac -> "mac.${permission.name}"
        is PermissionItem.Phone -> "phone.${permission.name}"
        is PermissionItem.Feature -> "feature.$fingerprint.${feature.wire}"
        is PermissionItem.LinkedMac -> "linkedMac.$fingerprint.${permission.name}"
        is PermissionItem.DeviceNotifications -> "deviceNotifications.$fingerprint"
        is PermissionItem.DeviceBattery -> "deviceBattery.$fingerprint"
    }
