package now.getlinked.devicesharing.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.ChipStyle
import now.getlinked.designsystem.components.Chip
import now.getlinked.devicesharing.domain.PhonePerms
import now.getlinked.devicesharing.domain.ShareFeature
import now.getlinked.devicesharing.domain.SharePerms
import now.getlinked.devicesharing.domain.TvPerms
import now.getlinked.link.domain.Fingerprint
import now.getlinked.ui.resources.Res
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
    tag: String? = SWITCH_TAG,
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
