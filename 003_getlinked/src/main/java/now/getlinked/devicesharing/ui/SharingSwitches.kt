package now.getlinked.devicesharing.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.ChipStyle
import now.getlinked.designsystem.components.Chip
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.devicesharing.domain.PhonePerms
import now.getlinked.devicesharing.domain.ShareFeature
import now.getlinked.devicesharing.domain.SharePerms
import now.getlinked.devicesharing.domain.TvPerms
import now.getlinked.link.domain.Fingerprint
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.sharing_camera
import now.getlinked.ui.resources.sharing_camera_body
import now.getlinked.ui.resources.sharing_files
import now.getlinked.ui.resources.sharing_files_body
import now.getlinked.ui.resources.sharing_media
import now.getlinked.ui.resources.sharing_media_body
import now.getlinked.ui.resources.sharing_notifications
import now.getlinked.ui.resources.sharing_notifications_body
import now.getlinked.ui.resources.sharing_play
import now.getlinked.ui.resources.sharing_play_body
import now.getlinked.ui.resources.sharing_power
import now.getlinked.ui.resources.sharing_remote_and_apps
import now.getlinked.ui.resources.sharing_remote_and_apps_body
import now.getlinked.ui.resources.sharing_screen
import now.getlinked.ui.resources.sharing_screen_body
import now.getlinked.ui.resources.sharing_view
import now.getlinked.ui.resources.sharing_view_body
import now.getlinked.ui.resources.sharing_feature_camera
import now.getlinked.ui.resources.sharing_feature_files
import now.getlinked.ui.resources.sharing_feature_files_asks
import now.getlinked.ui.resources.sharing_feature_media
import now.getlinked.ui.resources.sharing_feature_notifications
import now.getlinked.ui.resources.sharing_feature_play
import now.getlinked.ui.resources.sharing_feature_power
import now.getlinked.ui.resources.sharing_feature_ring
import now.getlinked.ui.resources.sharing_feature_screen
import now.getlinked.ui.resources.sharing_feature_sound
import now.getlinked.ui.resources.sharing_feature_tv_files
import now.getlinked.ui.resources.sharing_feature_view
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * The test tag stamped on the whole switch column; the phone and TV groups pass it through.
 */
public const val SWITCH_TAG: String = "e2e:sharing"

/**
 * The switch column for [perms], split by platform.
 *
 * @param perms
 *   The held permissions.
 * @param onChange
 *   Called with the whole next value on every flip.
 * @param device
 *   The device's fingerprint, if any.
 * @param modifier
 *   The [Modifier] for the column.
 * @param tag
 *   The test tag; defaults to [SWITCH_TAG].
 */
@Composable
public fun ShareSwitches(
    perms: SharePerms,
    onChange: (SharePerms) -> Unit,
    device: Fingerprint?,
    modifier: Modifier = Modifier,
    tag: String = SWITCH_TAG,
) {
    // The blocks are worked out once from the device and handed to whichever platform group is
    // shown.
    val blocks = switchBlocks(device)
    when (perms) {
        is PhonePerms -> PhoneSwitches(
            perms = perms,
            onChange = onChange,
            modifier = modifier,
            tag = tag,
            blocks = blocks,
        )
        is TvPerms -> PermSwitches(
            perms = perms,
            onChange = onChange,
            modifier = modifier,
            tag = tag,
            blocks = blocks,
        )
    }
}

/**
 * The TV-sharing switches inside a tonal card. Remote and apps come with every share, so that row
 * stays on; each other switch writes the whole [TvPerms] value back through [onChange].
 */
@Composable
public fun PermSwitches(
    perms: TvPerms,
    onChange: (TvPerms) -> Unit,
    modifier: Modifier = Modifier,
    tag: String = SWITCH_TAG,
    blocks: SwitchBlocks = SwitchBlocks(null, ShareBlocks()),
) {
    TonalCard(modifier = modifier) {
        ShareSwitchRow(blocks, null, stringResource(Res.string.sharing_remote_and_apps), stringResource(Res.string.sharing_remote_and_apps_body), true, {}, Modifier.testTag("$tag.remote"), enabled = false)
        ShareSwitchRow(blocks, ShareFeature.Power, stringResource(Res.string.sharing_power), null, perms.power, { onChange(perms.copy(power = it)) }, Modifier.testTag("$tag.power"))
        ShareSwitchRow(blocks, ShareFeature.Screen, stringResource(Res.string.sharing_screen), stringResource(Res.string.sharing_screen_body), perms.screen, { onChange(perms.copy(screen = it)) }, Modifier.testTag("$tag.screen"))
        ShareSwitchRow(blocks, ShareFeature.View, stringResource(Res.string.sharing_view), stringResource(Res.string.sharing_view_body), perms.view, { onChange(perms.copy(view = it)) }, Modifier.testTag("$tag.view"))
        ShareSwitchRow(blocks, ShareFeature.Play, stringResource(Res.string.sharing_play), stringResource(Res.string.sharing_play_body), perms.play, { onChange(perms.copy(play = it)) }, Modifier.testTag("$tag.play"))
        ShareSwitchRow(blocks, ShareFeature.Media, stringResource(Res.string.sharing_media), stringResource(Res.string.sharing_media_body), perms.media, { onChange(perms.copy(media = it)) }, Modifier.testTag("$tag.media"))
        ShareSwitchRow(blocks, ShareFeature.TvFiles, stringResource(Res.string.sharing_files), stringResource(Res.string.sharing_files_body), perms.files, { onChange(perms.copy(files = it)) }, Modifier.testTag("$tag.files"))
        ShareSwitchRow(blocks, ShareFeature.Notifications, stringResource(Res.string.sharing_notifications), stringResource(Res.string.sharing_notifications_body), perms.notifications, { onChange(perms.copy(notifications = it)) }, Modifier.testTag("$tag.notifications"))
        ShareSwitchRow(blocks, ShareFeature.Camera, stringResource(Res.string.sharing_camera), stringResource(Res.string.sharing_camera_body), perms.camera, { onChange(perms.copy(camera = it)) }, Modifier.testTag("$tag.camera"))
    }
}

/**
 * What [perms] grants, as one compact row of [Chip]s.
 *
 * A phone's files feature that asks first gets its own label.
 *
 * @param perms
 *   What is held.
 * @param modifier
 *   The [Modifier] for the row.
 * @param style
 *   The [ChipStyle] every pill wears.
 */
@Composable
public fun PermPills(
    perms: SharePerms,
    modifier: Modifier = Modifier,
    style: ChipStyle = ChipStyle.Primary,
) {
    val spacing = LinkTheme.spacing
    // This tag differs from SWITCH_TAG, so tests can tell the pills apart from the switch column.
    FlowRow(
        modifier = modifier.testTag("e2e:sharing.pills"),
        horizontalArrangement = Arrangement.spacedBy(spacing.s1),
        verticalArrangement = Arrangement.spacedBy(spacing.s1),
    ) {
        // There is one pill per held feature, in the order of perms.features. No features means an
        // empty row.
        perms.features.forEach { feature ->
            val asks = feature == ShareFeature.Files && perms is PhonePerms && perms.filesAsk
            // The asks label applies only to Files on a phone whose filesAsk is set. TV files and
            // other platforms keep the plain word.
            val label = if (asks) Res.string.sharing_feature_files_asks else feature.word
            Chip(
                text = stringResource(label),
                style = style,
            )
        }
    }
}

/**
 * The word for this capability, pronounceable on its own.
 */
public val ShareFeature.word: StringResource
    get() = when (this) {
        // This when has no else branch, so a new ShareFeature will not compile until it gets a
        // word here.
        ShareFeature.Power -> Res.string.sharing_feature_power
        ShareFeature.Play -> Res.string.sharing_feature_play
        ShareFeature.Media -> Res.string.sharing_feature_media
        ShareFeature.Screen -> Res.string.sharing_feature_screen
        ShareFeature.View -> Res.string.sharing_feature_view
        ShareFeature.TvFiles -> Res.string.sharing_feature_tv_files
        ShareFeature.Notifications -> Res.string.sharing_feature_notifications
        ShareFeature.Camera -> Res.string.sharing_feature_camera
        ShareFeature.Ring -> Res.string.sharing_feature_ring
        ShareFeature.Sound -> Res.string.sharing_feature_sound
        ShareFeature.Files -> Res.string.sharing_feature_files
    }

/**
 * A sensible display form for a bare email, or null when there is nothing sensible to show.
 *
 * This takes the local part of the address up to its first '.', '_', '-' or '+', and returns it
 * capitalized only when it is two or more characters and nothing but letters. Anything else, or an
 * address without '@', gives null.
 *
 * @param email
 *   The address to tidy.
 */
public fun inviteeName(email: String): String? {
    // substringBefore returns the whole string when there is no '@', so the takeIf on the
    // untrimmed email is what turns such input into null. For example, " jane.doe+x@host " gives
    // "jane.doe+x", and "@host" gives "", which the length check rejects.
    val local = email.trim().substringBefore('@').takeIf { email.contains('@') } ?: return null
    // Only the first segment is kept, so "jane.doe+x" gives "jane".
    val word = local.split('.', '_', '-', '+').firstOrNull().orEmpty()
    if (word.length < 2) return null
    // isLetter also accepts non-ASCII letters, so "émile" passes, while "jd2" gives null.
    if (!word.all { it.isLetter() }) return null
    // Lowercasing first normalizes mixed case, so "JANE" becomes "Jane".
    return word.lowercase().replaceFirstChar { it.uppercase() }
}
