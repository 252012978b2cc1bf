/*
 * Renders the touch input settings page. A radio pair of cards chooses trackpad or mouse mode, and
 * the sections below depend on that choice and on which callbacks the caller passes.
 * TouchInputPage keeps no state of its own: the mode, speed and keyboard layout come in as
 * parameters, and every tap goes out through onSelect, onTrackpadSpeed or onRemoteKeyboard. The
 * caller must therefore pass the new value back in before the page changes. ModeCard draws each
 * option with RadioDot and, when selected, ModePicture, while GestureTile fills the gesture grid.
 * The remaining functions preview the page in several modes and screen sizes.
 */
package now.getlinked.settings.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

import now.getlinked.designsystem.focusRing
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.EvenGrid
import now.getlinked.designsystem.components.logged
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.Segmented
import now.getlinked.designsystem.components.SectionTitle
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_mouse
import now.getlinked.designsystem.resources.ic_trackpad
import now.getlinked.input.domain.InputMode
import now.getlinked.input.ui.TrackpadSpeedSlider
import now.getlinked.remote.domain.RemoteKeyboard
import now.getlinked.remote.ui.MacPointer
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.touch_input_body
import now.getlinked.ui.resources.touch_input_trackpad
import now.getlinked.ui.resources.touch_input_trackpad_badge
import now.getlinked.ui.resources.touch_input_trackpad_body
import now.getlinked.ui.resources.touch_input_mouse
import now.getlinked.ui.resources.touch_input_mouse_badge
import now.getlinked.ui.resources.touch_input_mouse_body
import now.getlinked.ui.resources.trackpad_speed
import now.getlinked.ui.resources.trackpad_speed_body
import now.getlinked.ui.resources.touch_input_gestures
import now.getlinked.ui.resources.touch_input_gesture_two_tap
import now.getlinked.ui.resources.touch_input_gesture_two_tap_does
import now.getlinked.ui.resources.touch_input_gesture_two
import now.getlinked.ui.resources.touch_input_gesture_two_does
import now.getlinked.ui.resources.touch_input_gesture_pinch
import now.getlinked.ui.resources.touch_input_gesture_pinch_does
import now.getlinked.ui.resources.touch_input_gesture_three_up
import now.getlinked.ui.resources.touch_input_gesture_three_up_does
import now.getlinked.ui.resources.settings_remote_keyboard
import now.getlinked.ui.resources.settings_remote_keyboard_body
import now.getlinked.ui.resources.remote_keyboard_android
import now.getlinked.ui.resources.remote_keyboard_mac

/** Touch input settings: the two mode cards, the trackpad speed and gesture grid under Trackpad, and the
 *  remote-keyboard choice when a handler is given. */
@Composable
fun TouchInputPage(
    input: InputMode,
    onSelect: (InputMode) -> Unit,
    modifier: Modifier = Modifier,
    /** Also lists the pinch and three-finger-up gestures. */
    moreGestures: Boolean = false,
    /** The layout selected in the remote-keyboard row; the row shows only when onRemoteKeyboard is given. */
    remoteKeyboard: RemoteKeyboard? = RemoteKeyboard.Android,
    onRemoteKeyboard: ((RemoteKeyboard) -> Unit)? = null,
    /** Trackpad speed; the slider shows only in trackpad mode and when onTrackpadSpeed is given. */
    trackpadSpeed: Int = 5,
    onTrackpadSpeed: ((Int) -> Unit)? = null,
) {
    // The spacing tokens are read from the theme once and reused for the gaps and paddings below.
    val spacing = LinkTheme.spacing
    // The caller's modifier comes first, so its own sizing and padding apply outside the
    // reading-width cap. The column puts the same gap between all its direct children, including
    // each title, text and control of the conditional sections.
    Column(
        modifier = modifier
            .widthIn(max = LinkSizes.readingWidth),
        verticalArrangement = Arrangement.spacedBy(spacing.s3),
    ) {
        // The horizontal s1 padding lines this text up with the section titles, which also start
        // at s1.
        Text(
            text = stringResource(Res.string.touch_input_body),
            style = MaterialTheme.typography.bodyMedium,
            color = LinkTheme.colors.text2,
            modifier = Modifier.padding(horizontal = spacing.s1),
        )
        // selectableGroup marks the two cards as one radio group for accessibility, pairing with
        // the RadioButton role that each ModeCard sets. The gap is repeated here because the outer
        // column's spacing does not reach inside this column.
        Column(
            modifier = Modifier.selectableGroup(),
            verticalArrangement = Arrangement.spacedBy(spacing.s3),
        ) {
            // Each card's selected flag is recomputed from input on every composition. Tapping a
            // card only calls onSelect, so nothing changes on screen until the caller passes the
            // new mode back.
            ModeCard(
                mode = InputMode.Trackpad,
                selected = input == InputMode.Trackpad,
                title = Res.string.touch_input_trackpad,
                badge = Res.string.touch_input_trackpad_badge,
                body = Res.string.touch_input_trackpad_body,
                icon = DesignRes.drawable.ic_trackpad,
                onSelect = onSelect,
            )
            // Both cards share the same onSelect, and each card supplies its own mode as the
            // argument, here InputMode.Mouse.
            ModeCard(
                mode = InputMode.Mouse,
                selected = input == InputMode.Mouse,
                title = Res.string.touch_input_mouse,
                badge = Res.string.touch_input_mouse_badge,
                body = Res.string.touch_input_mouse_body,
                icon = DesignRes.drawable.ic_mouse,
                onSelect = onSelect,
            )
        }
        // The speed section needs both trackpad mode and a speed callback. With the default null
        // onTrackpadSpeed it never shows, and in mouse mode it stays hidden even when a callback
        // is given.
        if (input == InputMode.Trackpad && onTrackpadSpeed != null) {
            SectionTitle(
                stringResource(Res.string.trackpad_speed),
                contentPadding = PaddingValues(start = spacing.s1, top = spacing.s2),
            )
            Text(
                text = stringResource(Res.string.trackpad_speed_body),
                style = MaterialTheme.typography.bodyMedium,
                color = LinkTheme.colors.text2,
                modifier = Modifier.padding(horizontal = spacing.s1),
            )
            // The current speed and the callback pass straight through, so the slider shows
            // whatever value the caller holds.
            TrackpadSpeedSlider(trackpadSpeed, onTrackpadSpeed, Modifier.padding(horizontal = spacing.s1), false)
        }
        // The gestures depend on the mode alone, so unlike the speed section they show in trackpad
        // mode without any callback.
        if (input == InputMode.Trackpad) {
            SectionTitle(
                stringResource(Res.string.touch_input_gestures),
                contentPadding = PaddingValues(start = spacing.s1, top = spacing.s2),
            )
            // Each entry pairs a gesture-name resource with a resource describing its effect. They
            // stay as resource ids here and are turned into text inside GestureTile.
            val gestures = buildList {
                add(Res.string.touch_input_gesture_two_tap to Res.string.touch_input_gesture_two_tap_does)
                add(Res.string.touch_input_gesture_two to Res.string.touch_input_gesture_two_does)
                // With moreGestures false the list has 2 entries; with true it has 4, and the two
                // base gestures always come first.
                if (moreGestures) {
                    add(Res.string.touch_input_gesture_pinch to Res.string.touch_input_gesture_pinch_does)
                    add(Res.string.touch_input_gesture_three_up to Res.string.touch_input_gesture_three_up_does)
                }
            }
            // The grid receives the list size as its count and is asked for two columns. Its
            // content lambda gets an index into gestures and the modifier each tile must wear.
            EvenGrid(
                count = gestures.size,
                columns = 2,
                gap = LinkSpacing.tileGap,
            ) { index, tileModifier ->
                val (gesture, does) = gestures[index]
                // The grid's tile modifier is passed on so that GestureTile applies it before its
                // own clip and background.
                GestureTile(gesture, does, tileModifier)
            }
        }
        // This section depends only on onRemoteKeyboard being non-null, not on the mode, so it
        // shows under both trackpad and mouse. A null remoteKeyboard selects segment 0, just like
        // Android.
        if (onRemoteKeyboard != null) {
            // Keyboard layout for remote typing; index 1 is Mac, anything else Android.
            SectionTitle(
                stringResource(Res.string.settings_remote_keyboard),
                contentPadding = PaddingValues(start = spacing.s1, top = spacing.s2),
            )
            Text(
                text = stringResource(Res.string.settings_remote_keyboard_body),
                style = MaterialTheme.typography.bodyMedium,
                color = LinkTheme.colors.text2,
                modifier = Modifier.padding(horizontal = spacing.s1),
            )
            // The option order must match the index mapping in selectedIndex and onSelect, with
            // Android first and Mac second. Reordering the list without changing both expressions
            // would report the other layout from the one tapped.
            Segmented(
                options = listOf(
                    stringResource(Res.string.remote_keyboard_android),
                    stringResource(Res.string.remote_keyboard_mac),
                ),
                selectedIndex = if (remoteKeyboard == RemoteKeyboard.Mac) 1 else 0,
                onSelect = { i -> onRemoteKeyboard(if (i == 1) RemoteKeyboard.Mac else RemoteKeyboard.Android) },
                stretch = true,
            )
        }
    }
}

/**
 * Draws one selectable option card. Its selected flag drives the background, the border width and
 * colour, the content colours, the badge styling and whether the illustration appears. Tapping
 * anywhere on the card reports its own mode through onSelect, wrapped in logged.
 */
@Composable
private fun ModeCard(
    mode: InputMode,
    selected: Boolean,
    title: StringResource,
    badge: StringResource,
    body: StringResource,
    icon: DrawableResource,
    onSelect: (InputMode) -> Unit,
) {
    val colors = LinkTheme.colors
    // One shape is shared by clip, border and focusRing, so all three follow the same corners.
    val shape = LinkTheme.shapes.lg
    // Content colour follows the selection.
    val tint = if (selected) colors.onPrimaryContainer else MaterialTheme.colorScheme.onSurface
    // The order of the modifiers matters. Clip comes before background and selectable, so the fill
    // and the touch feedback stay inside the rounded shape. Padding comes last, so the whole card,
    // padding included, is the tap target. heightIn keeps the card at least touch-target tall even
    // when its text is short.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = LinkSizes.touchTarget)
            .clip(shape)
            .background(if (selected) colors.primaryContainer else colors.surfaceLow)
            .border(
                if (selected) LinkSpacing.s0_5 else LinkSizes.hairline,
                if (selected) colors.primary else colors.stroke,
                shape,
            )
            .selectable(selected = selected, role = Role.RadioButton, onClick = logged("radio") { onSelect(mode) })
            .focusRing(shape)
            .padding(LinkSpacing.s3_5),
        verticalArrangement = Arrangement.spacedBy(LinkSpacing.s2_5),
    ) {
        // The picture appears only on the selected card, so selecting a card makes it taller and
        // removes the picture from the other one.
        if (selected) ModePicture(mode)
        Row(horizontalArrangement = Arrangement.spacedBy(LinkSpacing.s2_5), verticalAlignment = Alignment.CenterVertically) {
            // RadioDot is only a drawn circle; the radio semantics come from selectable on the
            // card itself.
            RadioDot(selected)
            // The icon has no content description because the title next to it already names the
            // mode.
            Icon(painterResource(icon), contentDescription = null, tint = tint, modifier = Modifier.size(LinkSpacing.s5))
            // weight(1f) gives the title all the width that is left over, which pushes the badge
            // chip to the end of the row.
            Text(
                text = stringResource(title),
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold,
                color = tint,
                modifier = Modifier.weight(1f),
            )
            // Badge chip, highlighted when selected.
            Text(
                text = stringResource(badge),
                style = MaterialTheme.typography.labelMedium,
                color = if (selected) colors.primary else colors.text2,
                modifier = Modifier
                    .clip(LinkTheme.shapes.chip)
                    .background(if (selected) colors.window else colors.surfaceHighest)
                    .padding(horizontal = LinkSpacing.s2, vertical = LinkSpacing.s0_5),
            )
        }
        // The body follows the selection like tint does, but when unselected it uses text2 instead
        // of onSurface.
        Text(
            text = stringResource(body),
            style = MaterialTheme.typography.bodyMedium,
            color = if (selected) colors.onPrimaryContainer else colors.text2,
        )
    }
}

/** The radio: a ring whose border thickens and takes the primary colour when selected. */
@Composable
private fun RadioDot(selected: Boolean) {
    val colors = LinkTheme.colors
    // The box is square, so the pill shape draws it as a circle. Selection widens the border from
    // s0_5 to s1_5 and switches it to the primary colour, filling more of the ring.
    Box(
        modifier = Modifier
            .size(LinkSpacing.s5)
            .then(
                if (selected) {
                    Modifier.border(LinkSpacing.s1_5, colors.primary, LinkTheme.shapes.pill)
                } else {
                    Modifier.border(LinkSpacing.s0_5, colors.strokeStrong, LinkTheme.shapes.pill)
                },
            ),
    )
}

/** Illustration of the mode: a screen with the pointer beside a touch surface with a fingertip, placed low-left
 *  for trackpad and near the centre for mouse. */
@Composable
private fun ModePicture(mode: InputMode) {
    val colors = LinkTheme.colors
    // Draws a fixed-height, window-coloured panel split into two equal halves: the screen on the
    // left and the touch surface on the right.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(LinkSizes.modePicture)
            .clip(LinkTheme.shapes.md)
            .background(colors.window),
    ) {
        // With fillMaxSize on the row and on each weighted half, both halves take the full padded
        // height. The s6 gap separates them.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = LinkSpacing.s5, vertical = LinkSpacing.s4),
            horizontalArrangement = Arrangement.spacedBy(LinkSpacing.s6),
            verticalAlignment = Alignment.Top,
        ) {
            // The screen half is an outline only. weight sets its share of the width and
            // fillMaxSize its height.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxSize()
                    .border(LinkSpacing.s0_5, colors.strokeStrong, LinkTheme.shapes.sm),
            ) {
                // The pointer, offset from the centre.
                MacPointer(
                    fill = MaterialTheme.colorScheme.onSurface,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .offset(x = LinkSpacing.s3_5, y = -LinkSpacing.s1_5),
                )
            }
            // The touch-surface half is a filled, clipped area with no border, which sets it apart
            // from the outlined screen.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxSize()
                    .clip(LinkTheme.shapes.sm)
                    .background(colors.surfaceHighest),
            ) {
                // In mouse mode the fingertip takes the same alignment and offset as the pointer,
                // so it sits at the matching spot in its own half. In trackpad mode it moves to
                // the bottom-start corner, shifted s5 right and s2_5 up, since a negative y offset
                // moves it upward.
                val fingerMod = if (mode == InputMode.Trackpad) {
                    Modifier.align(Alignment.BottomStart).offset(x = LinkSpacing.s5, y = -LinkSpacing.s2_5)
                } else {
                    Modifier.align(Alignment.Center).offset(x = LinkSpacing.s3_5, y = -LinkSpacing.s1_5)
                }
                // The alignment from fingerMod is applied first, then the fingertip size and a
                // pill-shaped primary fill at half opacity.
                Box(
                    modifier = fingerMod
                        .size(LinkSizes.fingertip)
                        .background(colors.primary.copy(alpha = 0.50f), LinkTheme.shapes.pill),
                )
            }
        }
    }
}

/** Gesture tile: the gesture name over what it does. */
@Composable
private fun GestureTile(gesture: StringResource, does: StringResource, modifier: Modifier = Modifier) {
    // The grid's modifier comes first, so its sizing wraps the clip, the well background and the
    // padding. Top arrangement keeps the name at the top when the tile is taller than its text.
    Column(
        modifier = modifier
            .clip(LinkTheme.shapes.md)
            .background(LinkTheme.colors.well)
            .padding(horizontal = LinkSpacing.s3, vertical = LinkSpacing.s2_5),
        verticalArrangement = Arrangement.Top,
    ) {
        Text(text = stringResource(gesture), style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.SemiBold)
        // Only the description is dimmed to text2; the name above it keeps the default colour and
        // is set in semibold.
        Text(text = stringResource(does), style = MaterialTheme.typography.bodyMedium, color = LinkTheme.colors.text2)
    }
}

/**
 * This preview relies on the defaults: onTrackpadSpeed and onRemoteKeyboard are null and
 * moreGestures is false. It shows the cards and the two base gestures but no speed slider and no
 * keyboard row.
 */
@Preview
@Composable
private fun TouchInputPagePreview() {
    LinkTheme(LinkDensity.Touch) {
        TouchInputPage(input = InputMode.Trackpad, onSelect = {})
    }
}

/**
 * In mouse mode with the defaults, only the intro text and the two cards render, with the picture
 * on the mouse card.
 */
@Preview
@Composable
private fun TouchInputPageMousePreview() {
    LinkTheme(LinkDensity.Touch) {
        TouchInputPage(input = InputMode.Mouse, onSelect = {})
    }
}

/**
 * Passes the same arguments as the first preview.
 */
@Preview
@Composable
private fun TouchInputPageNarrowPreview() {
    LinkTheme(LinkDensity.Touch) {
        TouchInputPage(input = InputMode.Trackpad, onSelect = {})
    }
}

/**
 * Wraps the default trackpad page in PreviewOnScreen for the given screen and is shared by the
 * four screen previews below.
 */
@Composable
private fun TouchInputOn(screen: PreviewScreen) {
    PreviewOnScreen(screen) { TouchInputPage(input = InputMode.Trackpad, onSelect = {}) }
}

/**
 * Each of these previews renders the same default trackpad page and differs only in the
 * PreviewScreen it passes.
 */
@Preview
@Composable private fun TouchInputOnSmallPhonePreview() { TouchInputOn(PreviewScreen.SmallPhone) }
@Preview
@Composable private fun TouchInputOnPhoneLandscapePreview() { TouchInputOn(PreviewScreen.PhoneLandscape) }
@Preview
@Composable private fun TouchInputOnFoldCoverPreview() { TouchInputOn(PreviewScreen.FoldCover) }
@Preview
@Composable private fun TouchInputOnFoldInnerPreview() { TouchInputOn(PreviewScreen.FoldInner) }

/** The page in menu and phone widths (trackpad with speed, mouse with the Mac keyboard, all gestures) and scrolled on a phone. */
@Preview
@Composable private fun TouchInputTrackpadSpeedPreview() { LinkTheme(LinkDensity.Touch, content = ComposableSingletons.trackpadSpeedWallpaper) }
/**
 * The content here is a stored composable lambda from ComposableSingletons, passed to the theme by
 * name.
 */
@Preview
@Composable private fun TouchInputMouseKeyboardPreview() { LinkTheme(LinkDensity.Touch, content = ComposableSingletons.mouseKeyboardWallpaper) }
@Preview
@Composable private fun TouchInputAllGesturesPreview() { LinkTheme(LinkDensity.Touch, content = ComposableSingletons.allGesturesWallpaper) }
@Preview
@Composable private fun TouchInputScrolledPreview() { PreviewOnScreen(PreviewScreen.SmallPhone, content = ComposableSingletons.scrolledTouchInputPage) }
