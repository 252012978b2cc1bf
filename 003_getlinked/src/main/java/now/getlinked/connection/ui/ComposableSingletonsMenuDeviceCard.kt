/*
 * Preview fixtures for the device menu card and the device header. Each case builds a
 * MenuDeviceCard from fixed sample values and renders it with DeviceCard or DeviceHeader inside a
 * BoxScope lambda. A second lambda places that content in a Wallpaper as wide as the menu. Only
 * the pixel, pixel header and fold column cases add a third layer that wraps the Wallpaper lambda
 * in LinkTheme at Pointer density; the others render under whatever theme encloses them. Every
 * callback argument is an empty lambda, and no state is shared between cases.
 */
package now.getlinked.connection.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.link.domain.AndroidKind
import now.getlinked.presence.domain.Presence
import now.getlinked.presence.domain.Seen

/**
 * A RowScope lambda whose body is empty, so it draws nothing in the row it is given.
 */
internal val emptyRowContent: @Composable (RowScope.() -> Unit) = { }

/**
 * Only this card sets tv and form; the phone cards leave both at their defaults. The two
 * empty lambdas make its callbacks do nothing.
 */
internal val livingRoomTvWallpaperContent: @Composable (BoxScope.() -> Unit) = {
  DeviceCard(MenuDeviceCard(id = "tv", name = "Living room TV", kind = DeviceKind.Device, state = MenuDeviceState.Offline, actions = emptySet(), tv = "cc00000000000001", form = AndroidKind.Tv, onLan = true), {  }, {  })
}

/**
 * LinkSizes.menuWidth fixes the width, so the card is laid out at menu width rather than the width
 * of the preview surface.
 */
internal val livingRoomTvPreview: @Composable (() -> Unit) = {
  Wallpaper(Modifier.width(LinkSizes.menuWidth), content = livingRoomTvWallpaperContent)
}

/**
 * A phone card with onLan set and no tv or form, so comparing it with the TV case isolates what
 * those two fields change.
 */
internal val pixelWallpaperContent: @Composable (BoxScope.() -> Unit) = {
  DeviceCard(MenuDeviceCard(id = "pixel", name = "Pixel 9 Pro", kind = DeviceKind.Phone, state = MenuDeviceState.Offline, actions = emptySet(), onLan = true), {  }, {  })
}

/**
 * This Wallpaper layer has no theme of its own; the themed variant below supplies one.
 */
internal val pixelPreview: @Composable (() -> Unit) = {
  Wallpaper(Modifier.width(LinkSizes.menuWidth), content = pixelWallpaperContent)
}

/**
 * Pointer is the only LinkDensity used in this file.
 */
internal val pixelThemedPreview: @Composable (() -> Unit) = {
  LinkTheme(LinkDensity.Pointer, content = pixelPreview)
}

/**
 * The three single-header cases differ only in flags: this one has none, the alt one adds
 * unreachable, and the dark one also adds paused.
 */
internal val pixelHeaderWallpaperContent: @Composable (BoxScope.() -> Unit) = {
  DeviceHeader(MenuDeviceCard(id = "pixel", name = "Pixel 9 Pro", kind = DeviceKind.Phone, state = MenuDeviceState.Offline, actions = emptySet()), {  }, Modifier.padding(LinkTheme.spacing.s3))
}

/**
 * Same menu-width Wallpaper as the card cases, so headers and full cards preview at the same
 * width.
 */
internal val pixelHeaderPreview: @Composable (() -> Unit) = {
  Wallpaper(Modifier.width(LinkSizes.menuWidth), content = pixelHeaderWallpaperContent)
}

/**
 * The header content reads LinkTheme.spacing.s3 for its padding, so the inset it gets comes from
 * the theme this wrapper supplies.
 */
internal val pixelHeaderThemedPreview: @Composable (() -> Unit) = {
  LinkTheme(LinkDensity.Pointer, content = pixelHeaderPreview)
}

/**
 * Sets both unreachable and paused at once, with no seen value.
 */
internal val pixelHeaderDarkWallpaperContent: @Composable (BoxScope.() -> Unit) = {
  DeviceHeader(MenuDeviceCard(id = "pixel", name = "Pixel 9 Pro", kind = DeviceKind.Phone, state = MenuDeviceState.Offline, actions = emptySet(), unreachable = true, paused = true), {  }, Modifier.padding(LinkTheme.spacing.s3))
}

internal val pixelHeaderDarkPreview: @Composable (() -> Unit) = {
  Wallpaper(Modifier.width(LinkSizes.menuWidth), content = pixelHeaderDarkWallpaperContent)
}

/**
 * The same s3 step is used for the outer padding and the gap between rows. The headers inside get
 * no Modifier, unlike the single-header cases, because the Column already insets them.
 */
internal val foldColumnWallpaperContent: @Composable (BoxScope.() -> Unit) = {
  Column(Modifier.padding(LinkTheme.spacing.s3), Arrangement.spacedBy(LinkTheme.spacing.s3)) {
    // The two seen values differ by 3,540,000, so the rows show different last-seen times with
    // the same Awake status.
    DeviceHeader(MenuDeviceCard(id = "fold", name = "Pixel 10 Pro Fold", kind = DeviceKind.Phone, state = MenuDeviceState.Offline, actions = emptySet(), seen = Seen(state = Presence.Awake, atMs = 1762866400000), unreachable = true), {  })

    // This atMs is the larger of the two, so this row has the more recent last-seen time.
    DeviceHeader(MenuDeviceCard(id = "pixel", name = "Pixel 9 Pro", kind = DeviceKind.Phone, state = MenuDeviceState.Offline, actions = emptySet(), seen = Seen(state = Presence.Awake, atMs = 1762869940000), unreachable = true), {  })
  }
}

/**
 * Width matches the other cases, so the two stacked headers share one menu-width column.
 */
internal val foldColumnPreview: @Composable (() -> Unit) = {
  Wallpaper(Modifier.width(LinkSizes.menuWidth), content = foldColumnWallpaperContent)
}

/**
 * The only themed case that shows more than one header.
 */
internal val foldColumnThemedPreview: @Composable (() -> Unit) = {
  LinkTheme(LinkDensity.Pointer, content = foldColumnPreview)
}

/**
 * The only card with no onLan flag among the cards.
 */
internal val cameraWallpaperContent: @Composable (BoxScope.() -> Unit) = {
  DeviceCard(MenuDeviceCard(id = "old", name = "Camera", kind = DeviceKind.Phone, state = MenuDeviceState.Offline, actions = emptySet()), {  }, {  })
}

/**
 * Unthemed, like the TV case.
 */
internal val cameraPreview: @Composable (() -> Unit) = {
  Wallpaper(Modifier.width(LinkSizes.menuWidth), content = cameraWallpaperContent)
}

/**
 * Adds only unreachable to the plain header case.
 */
internal val pixelHeaderAltWallpaperContent: @Composable (BoxScope.() -> Unit) = {
  DeviceHeader(MenuDeviceCard(id = "pixel", name = "Pixel 9 Pro", kind = DeviceKind.Phone, state = MenuDeviceState.Offline, actions = emptySet(), unreachable = true), {  }, Modifier.padding(LinkTheme.spacing.s3))
}

/**
 * Has no themed wrapper, unlike the plain header case it is compared with.
 */
internal val pixelHeaderAltPreview: @Composable (() -> Unit) = {
  Wallpaper(Modifier.width(LinkSizes.menuWidth), content = pixelHeaderAltWallpaperContent)
}
