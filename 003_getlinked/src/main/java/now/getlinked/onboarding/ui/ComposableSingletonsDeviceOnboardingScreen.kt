/*
 * Top-level composable lambdas that build pieces of the device onboarding screen: icons, chips,
 * list rows, status dots and artwork. Each piece is held as a value, so the same lambda instance
 * can be passed into another composable's slot, for example as a row's leading content, instead of
 * being created inline at each use. The row lambdas take a Shape from their caller and forward it
 * unchanged, and the artwork lambdas differ in whether the caller or the value itself sizes the
 * art.
 */
package now.getlinked.onboarding.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.style.TextAlign
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.AppIcon
import now.getlinked.designsystem.components.ChipStyle
import now.getlinked.designsystem.components.Chip
import now.getlinked.designsystem.components.IconTile
import now.getlinked.designsystem.components.RowValue
import now.getlinked.designsystem.components.SegmentRow
import now.getlinked.designsystem.components.SegmentedList
import now.getlinked.designsystem.components.StatusDot
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_bell
import now.getlinked.designsystem.resources.ic_warning
import now.getlinked.legal.ui.LegalNote
import now.getlinked.link.ui.HighFiveArt
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.device_onboarding_all_set_clipboard
import now.getlinked.ui.resources.device_onboarding_all_set_clipboard_body
import now.getlinked.ui.resources.device_onboarding_all_set_screen
import now.getlinked.ui.resources.device_onboarding_all_set_screen_body
import now.getlinked.ui.resources.device_onboarding_extend_link
import now.getlinked.ui.resources.device_onboarding_notifications_access
import now.getlinked.ui.resources.device_onboarding_notifications_off
import now.getlinked.ui.resources.device_onboarding_restricted_chip
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

internal val appIconContent = @Composable {
    AppIcon()
}

internal val legalNoteContent = @Composable {
    LegalNote(textAlign = TextAlign.Center)
}

/**
 * Shows the localized extend-link label through PeerChip, with no extra arguments.
 */
internal val extendLinkChip = @Composable {
    PeerChip(stringResource(Res.string.device_onboarding_extend_link))
}

/**
 * Held as its own value so that notificationsAccessRow can pass it as the leading slot.
 */
internal val bellIconTile = @Composable {
    IconTile(
        icon = painterResource(DesignRes.drawable.ic_bell),
    )
}

internal val notificationsOffValue = @Composable {
    RowValue(stringResource(Res.string.device_onboarding_notifications_off))
}

/**
 * The caller supplies the shape, so the row's corners follow its position in the list that hosts
 * it rather than being fixed here.
 */
internal val notificationsAccessRow = @Composable { shape: Shape ->
    SegmentRow(
        shape = shape,
        title = stringResource(Res.string.device_onboarding_notifications_access),
        leading = bellIconTile,
        trailing = notificationsOffValue,
    )
}

/**
 * Declared as a ColumnScope extension, so it can only be invoked with a column receiver; the list
 * holds exactly one row.
 */
internal val notificationsStepContent: @Composable ColumnScope.() -> Unit = {
    SegmentedList {
        // The row lambda itself is passed, so whatever Shape item supplies reaches SegmentRow.
        item(notificationsAccessRow)
    }
}

internal val restrictedChip = @Composable {
    Chip(
        text = stringResource(Res.string.device_onboarding_restricted_chip),
        style = ChipStyle.Warning,
        icon = painterResource(DesignRes.drawable.ic_warning),
    )
}

/**
 * Passes on = true, while screenServiceRow below passes false, so the two rows differ in this
 * flag.
 */
internal val clipboardServiceRow = @Composable { shape: Shape ->
    ServiceRow(
        shape = shape,
        title = stringResource(Res.string.device_onboarding_all_set_clipboard),
        subtitle = stringResource(Res.string.device_onboarding_all_set_clipboard_body),
        on = true,
    )
}

internal val screenServiceRow = @Composable { shape: Shape ->
    ServiceRow(
        shape = shape,
        title = stringResource(Res.string.device_onboarding_all_set_screen),
        subtitle = stringResource(Res.string.device_onboarding_all_set_screen_body),
        on = false,
    )
}

/**
 * The caller chooses the modifier here, whereas macHighFiveArt fixes its own width and clip.
 */
internal val highFiveArtContent = @Composable { modifier: Modifier ->
    HighFiveArt(modifier = modifier)
}

internal val macHighFiveArt = @Composable {
    HighFiveArt(
        modifier = Modifier.width(LinkSizes.macArtMax).clip(LinkTheme.shapes.card),
    )
}

internal val connectedStatusDot = @Composable {
    // Passes true as the first argument and turns pulsing off.
    StatusDot(true, pulse = false)
}
