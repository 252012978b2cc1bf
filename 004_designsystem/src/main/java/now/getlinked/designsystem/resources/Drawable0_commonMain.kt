/*
 * Declares lazily built handles for the design system's vector icons and registers them by name.
 * Each extension property on Res.drawable builds a DrawableResource the first time it is read.
 * That resource gets an id of the form "drawable:<name>" and a single ResourceItem whose path
 * joins MD, the drawable folder and "<name>.xml". Later reads return that cached object. The
 * internal collector at the end reads every property and puts each handle into a caller-owned map
 * under its bare name, so one call initialises them all. Nothing here opens a file; a path is only
 * read when a handle is later loaded through the Compose resources API.
 */
package now.getlinked.designsystem.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * Every path below is built from this root. The trailing slash separates it from the "drawable/"
 * segment, so for ic_add the joined path is
 * composeResources/now.getlinked.designsystem.resources/drawable/ic_add.xml. Without the slash the
 * result would be ...resourcesdrawable/ic_add.xml instead. Being a private const, the value is
 * inlined at compile time and is visible only inside this file.
 */
private const val MD: String = "composeResources/now.getlinked.designsystem.resources/"

/**
 * The opt-in is needed because the DrawableResource and ResourceItem constructors used in the body
 * are marked InternalResourceApi. Without it the compiler reports the opt-in requirement. Every
 * property in this file carries the same annotation for the same reason.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.android_link_icon: DrawableResource by lazy {
      // by lazy defers building the DrawableResource until the property is first read, then caches
      // it, so every later read returns the same instance. The default lazy mode is synchronized,
      // so two threads reading it for the first time at once still end up with one object.
      // Construction only stores the id string and the item set; no file is touched at this point.
      DrawableResource("drawable:android_link_icon", setOf(
        ResourceItem(setOf(), "${MD}drawable/android_link_icon.xml", -1, -1),
      ))
    }

/**
 * The first argument is "drawable:" plus the property name, here "drawable:bluetooth_connect". The
 * same bare name is the file stem in the path and the key in the collector below. Renaming an icon
 * therefore means changing the property, the id string, the path and the map key together, and the
 * compiler checks none of the three string parts.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.bluetooth_connect: DrawableResource by lazy {
      // The item set holds one ResourceItem with an empty qualifier set, so this single file is
      // the default variant. It is chosen whatever the locale, theme or density, because there is
      // no other item to compete with it. A qualified variant would be another item in this set,
      // alongside this one.
      DrawableResource("drawable:bluetooth_connect", setOf(
        ResourceItem(setOf(), "${MD}drawable/bluetooth_connect.xml", -1, -1),
      ))
    }

/**
 * The two -1 arguments are the item's offset and size. Passing -1 for both tells the resource
 * reader to read the whole file rather than a byte range inside a larger packed file.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.bluetooth_on: DrawableResource by lazy {
      // Because the path is only a string, a typo in it, or a file absent from the drawable
      // folder, still compiles and only fails when the icon is loaded. For bluetooth_on, the file
      // that must exist is drawable/bluetooth_on.xml under the MD root.
      DrawableResource("drawable:bluetooth_on", setOf(
        ResourceItem(setOf(), "${MD}drawable/bluetooth_on.xml", -1, -1),
      ))
    }

/**
 * The first four properties lack the ic_ prefix that the rest share. Nothing in this file depends
 * on the prefix, since lookups use the exact property name or the exact map key, so
 * "bluetooth_searching" and "ic_bluetooth" are unrelated entries.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.bluetooth_searching: DrawableResource by lazy {
      DrawableResource("drawable:bluetooth_searching", setOf(
        ResourceItem(setOf(), "${MD}drawable/bluetooth_searching.xml", -1, -1),
      ))
    }

/**
 * Declarations run in alphabetical order of name, and the collector repeats that same order.
 * Keeping both lists sorted makes it easy to check that each property has exactly one matching
 * put.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_add: DrawableResource by lazy {
      DrawableResource("drawable:ic_add", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_add.xml", -1, -1),
      ))
    }

/**
 * Reading Res.drawable.ic_alarm more than once costs only the first construction. Later reads get
 * the cached object, so code that compares handles sees the same instance each time.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_alarm: DrawableResource by lazy {
      DrawableResource("drawable:ic_alarm", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_alarm.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_android_head: DrawableResource by lazy {
      DrawableResource("drawable:ic_android_head", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_android_head.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_appearance: DrawableResource by lazy {
      DrawableResource("drawable:ic_appearance", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_appearance.xml", -1, -1),
      ))
    }

/**
 * The _filled variant is a separate resource with its own id and its own file, not a state of
 * ic_appearance. Switching between the outline and filled forms is done by whichever caller picks
 * one handle or the other.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_appearance_filled: DrawableResource by lazy {
      DrawableResource("drawable:ic_appearance_filled", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_appearance_filled.xml", -1, -1),
      ))
    }

/**
 * These are public extension properties on Res.drawable, so any module that depends on this one
 * can read them. A consumer turns a handle into something drawable by passing it to the Compose
 * resources loading functions, such as painterResource.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_arrow_back: DrawableResource by lazy {
      DrawableResource("drawable:ic_arrow_back", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_arrow_back.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_arrow_down: DrawableResource by lazy {
      DrawableResource("drawable:ic_arrow_down", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_arrow_down.xml", -1, -1),
      ))
    }

/**
 * painterResource decodes a path ending in .xml as a vector drawable rather than a bitmap. The
 * .xml suffix in each path therefore decides how the icon is rendered, not just where the file
 * lives.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_arrow_forward: DrawableResource by lazy {
      DrawableResource("drawable:ic_arrow_forward", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_arrow_forward.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_arrow_up: DrawableResource by lazy {
      DrawableResource("drawable:ic_arrow_up", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_arrow_up.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_audiobook: DrawableResource by lazy {
      DrawableResource("drawable:ic_audiobook", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_audiobook.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_backspace: DrawableResource by lazy {
      DrawableResource("drawable:ic_backspace", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_backspace.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_battery: DrawableResource by lazy {
      DrawableResource("drawable:ic_battery", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_battery.xml", -1, -1),
      ))
    }

/**
 * Long names are kept verbatim in every place they appear. For this handle the id is
 * "drawable:ic_battery_android_frame_bolt" and the path ends in
 * drawable/ic_battery_android_frame_bolt.xml.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_battery_android_frame_bolt: DrawableResource by lazy {
      DrawableResource("drawable:ic_battery_android_frame_bolt", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_battery_android_frame_bolt.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_battery_android_full: DrawableResource by lazy {
      DrawableResource("drawable:ic_battery_android_full", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_battery_android_full.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_bedtime: DrawableResource by lazy {
      DrawableResource("drawable:ic_bedtime", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_bedtime.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_bell: DrawableResource by lazy {
      DrawableResource("drawable:ic_bell", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_bell.xml", -1, -1),
      ))
    }

/**
 * ic_bell, ic_bell_filled, ic_bell_off and ic_bell_ring are four independent handles. Because each
 * id carries the full name, nothing that matches on "ic_bell" picks up the longer ones.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_bell_filled: DrawableResource by lazy {
      DrawableResource("drawable:ic_bell_filled", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_bell_filled.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_bell_off: DrawableResource by lazy {
      DrawableResource("drawable:ic_bell_off", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_bell_off.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_bell_ring: DrawableResource by lazy {
      DrawableResource("drawable:ic_bell_ring", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_bell_ring.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_bluetooth: DrawableResource by lazy {
      DrawableResource("drawable:ic_bluetooth", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_bluetooth.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_bolt: DrawableResource by lazy {
      DrawableResource("drawable:ic_bolt", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_bolt.xml", -1, -1),
      ))
    }

/**
 * ic_brightness, ic_brightness_high and ic_brightness_low each point at their own XML file. None
 * is derived from another, so editing one file leaves the other two unchanged.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_brightness: DrawableResource by lazy {
      DrawableResource("drawable:ic_brightness", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_brightness.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_brightness_high: DrawableResource by lazy {
      DrawableResource("drawable:ic_brightness_high", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_brightness_high.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_brightness_low: DrawableResource by lazy {
      DrawableResource("drawable:ic_brightness_low", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_brightness_low.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_broadcast_on_home: DrawableResource by lazy {
      DrawableResource("drawable:ic_broadcast_on_home", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_broadcast_on_home.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_cable: DrawableResource by lazy {
      DrawableResource("drawable:ic_cable", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_cable.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_call: DrawableResource by lazy {
      DrawableResource("drawable:ic_call", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_call.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_call_filled: DrawableResource by lazy {
      DrawableResource("drawable:ic_call_filled", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_call_filled.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_call_missed: DrawableResource by lazy {
      DrawableResource("drawable:ic_call_missed", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_call_missed.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_camera: DrawableResource by lazy {
      DrawableResource("drawable:ic_camera", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_camera.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_camera_filled: DrawableResource by lazy {
      DrawableResource("drawable:ic_camera_filled", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_camera_filled.xml", -1, -1),
      ))
    }

/**
 * ic_cameras and ic_camera differ by a single letter and point at different files. Mixing them up
 * still compiles, since both are valid properties.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_cameras: DrawableResource by lazy {
      DrawableResource("drawable:ic_cameras", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_cameras.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_cameraswitch: DrawableResource by lazy {
      DrawableResource("drawable:ic_cameraswitch", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_cameraswitch.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_cellular: DrawableResource by lazy {
      DrawableResource("drawable:ic_cellular", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_cellular.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_chat: DrawableResource by lazy {
      DrawableResource("drawable:ic_chat", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_chat.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_chat_filled: DrawableResource by lazy {
      DrawableResource("drawable:ic_chat_filled", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_chat_filled.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_check: DrawableResource by lazy {
      DrawableResource("drawable:ic_check", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_check.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_chevron_left: DrawableResource by lazy {
      DrawableResource("drawable:ic_chevron_left", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_chevron_left.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_chevron_right: DrawableResource by lazy {
      DrawableResource("drawable:ic_chevron_right", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_chevron_right.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_clipboard: DrawableResource by lazy {
      DrawableResource("drawable:ic_clipboard", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_clipboard.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_clipboard_filled: DrawableResource by lazy {
      DrawableResource("drawable:ic_clipboard_filled", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_clipboard_filled.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_close: DrawableResource by lazy {
      DrawableResource("drawable:ic_close", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_close.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_cloud_sync: DrawableResource by lazy {
      DrawableResource("drawable:ic_cloud_sync", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_cloud_sync.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_connected_tv: DrawableResource by lazy {
      DrawableResource("drawable:ic_connected_tv", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_connected_tv.xml", -1, -1),
      ))
    }

/**
 * An unread property costs nothing beyond its declaration. Its lazy initialiser has not run and no
 * DrawableResource exists until something reads it, either directly or through the collector
 * below.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_connection: DrawableResource by lazy {
      DrawableResource("drawable:ic_connection", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_connection.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_connection_filled: DrawableResource by lazy {
      DrawableResource("drawable:ic_connection_filled", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_connection_filled.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_controller: DrawableResource by lazy {
      DrawableResource("drawable:ic_controller", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_controller.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_delete: DrawableResource by lazy {
      DrawableResource("drawable:ic_delete", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_delete.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_device: DrawableResource by lazy {
      DrawableResource("drawable:ic_device", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_device.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_device_filled: DrawableResource by lazy {
      DrawableResource("drawable:ic_device_filled", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_device_filled.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_devices: DrawableResource by lazy {
      DrawableResource("drawable:ic_devices", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_devices.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_display_choose: DrawableResource by lazy {
      DrawableResource("drawable:ic_display_choose", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_display_choose.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_displays: DrawableResource by lazy {
      DrawableResource("drawable:ic_displays", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_displays.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_displays_filled: DrawableResource by lazy {
      DrawableResource("drawable:ic_displays_filled", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_displays_filled.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_dock_bottom: DrawableResource by lazy {
      DrawableResource("drawable:ic_dock_bottom", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_dock_bottom.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_document: DrawableResource by lazy {
      DrawableResource("drawable:ic_document", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_document.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_double_arrow_right: DrawableResource by lazy {
      DrawableResource("drawable:ic_double_arrow_right", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_double_arrow_right.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_download: DrawableResource by lazy {
      DrawableResource("drawable:ic_download", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_download.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_encrypted: DrawableResource by lazy {
      DrawableResource("drawable:ic_encrypted", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_encrypted.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_error: DrawableResource by lazy {
      DrawableResource("drawable:ic_error", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_error.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_expand_less: DrawableResource by lazy {
      DrawableResource("drawable:ic_expand_less", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_expand_less.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_expand_more: DrawableResource by lazy {
      DrawableResource("drawable:ic_expand_more", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_expand_more.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_eye: DrawableResource by lazy {
      DrawableResource("drawable:ic_eye", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_eye.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_eye_off: DrawableResource by lazy {
      DrawableResource("drawable:ic_eye_off", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_eye_off.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_fast_forward: DrawableResource by lazy {
      DrawableResource("drawable:ic_fast_forward", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_fast_forward.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_features: DrawableResource by lazy {
      DrawableResource("drawable:ic_features", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_features.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_finder: DrawableResource by lazy {
      DrawableResource("drawable:ic_finder", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_finder.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_float_window: DrawableResource by lazy {
      DrawableResource("drawable:ic_float_window", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_float_window.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_foldable: DrawableResource by lazy {
      DrawableResource("drawable:ic_foldable", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_foldable.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_folder: DrawableResource by lazy {
      DrawableResource("drawable:ic_folder", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_folder.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_folder_add: DrawableResource by lazy {
      DrawableResource("drawable:ic_folder_add", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_folder_add.xml", -1, -1),
      ))
    }

/**
 * Digits are allowed in the name as in any Kotlin identifier. The id becomes
 * "drawable:ic_forward_10" and the path ends in drawable/ic_forward_10.xml.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_forward_10: DrawableResource by lazy {
      DrawableResource("drawable:ic_forward_10", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_forward_10.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_fullscreen: DrawableResource by lazy {
      DrawableResource("drawable:ic_fullscreen", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_fullscreen.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_fullscreen_exit: DrawableResource by lazy {
      DrawableResource("drawable:ic_fullscreen_exit", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_fullscreen_exit.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_globe: DrawableResource by lazy {
      DrawableResource("drawable:ic_globe", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_globe.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_grip: DrawableResource by lazy {
      DrawableResource("drawable:ic_grip", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_grip.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_headphones: DrawableResource by lazy {
      DrawableResource("drawable:ic_headphones", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_headphones.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_hearing: DrawableResource by lazy {
      DrawableResource("drawable:ic_hearing", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_hearing.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_hearing_disabled: DrawableResource by lazy {
      DrawableResource("drawable:ic_hearing_disabled", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_hearing_disabled.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_history: DrawableResource by lazy {
      DrawableResource("drawable:ic_history", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_history.xml", -1, -1),
      ))
    }

/**
 * Adding an icon takes a new property shaped like this one, with a matching id and path, plus a
 * matching put in the collector. The XML file must also be placed under the drawable folder with
 * the same stem.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_home: DrawableResource by lazy {
      DrawableResource("drawable:ic_home", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_home.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_hourglass_top: DrawableResource by lazy {
      DrawableResource("drawable:ic_hourglass_top", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_hourglass_top.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_imac: DrawableResource by lazy {
      DrawableResource("drawable:ic_imac", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_imac.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_image: DrawableResource by lazy {
      DrawableResource("drawable:ic_image", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_image.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_inbox: DrawableResource by lazy {
      DrawableResource("drawable:ic_inbox", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_inbox.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_info: DrawableResource by lazy {
      DrawableResource("drawable:ic_info", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_info.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_install: DrawableResource by lazy {
      DrawableResource("drawable:ic_install", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_install.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_key: DrawableResource by lazy {
      DrawableResource("drawable:ic_key", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_key.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_key_control: DrawableResource by lazy {
      DrawableResource("drawable:ic_key_control", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_key_control.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_key_option: DrawableResource by lazy {
      DrawableResource("drawable:ic_key_option", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_key_option.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_key_return: DrawableResource by lazy {
      DrawableResource("drawable:ic_key_return", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_key_return.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_key_tab: DrawableResource by lazy {
      DrawableResource("drawable:ic_key_tab", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_key_tab.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_keyboard: DrawableResource by lazy {
      DrawableResource("drawable:ic_keyboard", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_keyboard.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_lan: DrawableResource by lazy {
      DrawableResource("drawable:ic_lan", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_lan.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_link: DrawableResource by lazy {
      DrawableResource("drawable:ic_link", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_link.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_link_off: DrawableResource by lazy {
      DrawableResource("drawable:ic_link_off", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_link_off.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_lock: DrawableResource by lazy {
      DrawableResource("drawable:ic_lock", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_lock.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_lock_open: DrawableResource by lazy {
      DrawableResource("drawable:ic_lock_open", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_lock_open.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_logout: DrawableResource by lazy {
      DrawableResource("drawable:ic_logout", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_logout.xml", -1, -1),
      ))
    }

/**
 * ic_mac and ic_mac_mini share a prefix in name only. Since ids and paths are built from the full
 * name, ic_mac resolves to drawable/ic_mac.xml and never to the mini variant's file.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_mac: DrawableResource by lazy {
      DrawableResource("drawable:ic_mac", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_mac.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_mac_mini: DrawableResource by lazy {
      DrawableResource("drawable:ic_mac_mini", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_mac_mini.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_mail: DrawableResource by lazy {
      DrawableResource("drawable:ic_mail", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_mail.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_menu: DrawableResource by lazy {
      DrawableResource("drawable:ic_menu", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_menu.xml", -1, -1),
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_messages: DrawableResource by lazy {
      DrawableResource("drawable:ic_messages", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_messages.xml", -1, -1),
      ))
    }

/**
 * ic_mic is the last handle declared here and the last key put by the collector. A new icon that
 * sorts after it goes at the end of both lists.
 */
@OptIn(InternalResourceApi::class)
public val Res.drawable.ic_mic: DrawableResource by lazy {
      DrawableResource("drawable:ic_mic", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_mic.xml", -1, -1),
      ))
    }

/**
 * Registers every handle in this file into the caller's map, keyed by the bare name without the
 * "drawable:" prefix; for example, "ic_add" maps to the handle whose id is "drawable:ic_add".
 * Reading each Res.drawable property here runs its lazy initialiser, so after one call all 109
 * handles exist. The caller creates and owns the map; this function only adds entries and returns
 * nothing. It is internal and itself marked InternalResourceApi, so any caller must opt in as
 * well.
 */
@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  // map.put replaces any value already stored under the same key and returns the old one, which is
  // discarded here. Calling this function twice on one map leaves it unchanged, because each
  // property yields the same cached instance. An entry that other code had already stored under
  // one of these keys is overwritten.
  map.put("android_link_icon", Res.drawable.android_link_icon)
  // Each value is read through the same public property a consumer would use. The map therefore
  // holds the identical cached handle, not a second object built from the same id.
  map.put("bluetooth_connect", Res.drawable.bluetooth_connect)
  map.put("bluetooth_on", Res.drawable.bluetooth_on)
  map.put("bluetooth_searching", Res.drawable.bluetooth_searching)
  // From here every key carries the ic_ prefix. Keys are plain strings, so a typo here still
  // compiles, but the handle could then only be found under the misspelled name.
  map.put("ic_add", Res.drawable.ic_add)
  map.put("ic_alarm", Res.drawable.ic_alarm)
  map.put("ic_android_head", Res.drawable.ic_android_head)
  map.put("ic_appearance", Res.drawable.ic_appearance)
  map.put("ic_appearance_filled", Res.drawable.ic_appearance_filled)
  map.put("ic_arrow_back", Res.drawable.ic_arrow_back)
  map.put("ic_arrow_down", Res.drawable.ic_arrow_down)
  map.put("ic_arrow_forward", Res.drawable.ic_arrow_forward)
  map.put("ic_arrow_up", Res.drawable.ic_arrow_up)
  map.put("ic_audiobook", Res.drawable.ic_audiobook)
  map.put("ic_backspace", Res.drawable.ic_backspace)
  // These three battery entries share a prefix but are separate keys. The map does no prefix or
  // fuzzy matching, so a lookup for "ic_battery" yields only the first of them.
  map.put("ic_battery", Res.drawable.ic_battery)
  map.put("ic_battery_android_frame_bolt", Res.drawable.ic_battery_android_frame_bolt)
  map.put("ic_battery_android_full", Res.drawable.ic_battery_android_full)
  map.put("ic_bedtime", Res.drawable.ic_bedtime)
  map.put("ic_bell", Res.drawable.ic_bell)
  map.put("ic_bell_filled", Res.drawable.ic_bell_filled)
  map.put("ic_bell_off", Res.drawable.ic_bell_off)
  map.put("ic_bell_ring", Res.drawable.ic_bell_ring)
  map.put("ic_bluetooth", Res.drawable.ic_bluetooth)
  map.put("ic_bolt", Res.drawable.ic_bolt)
  map.put("ic_brightness", Res.drawable.ic_brightness)
  map.put("ic_brightness_high", Res.drawable.ic_brightness_high)
  map.put("ic_brightness_low", Res.drawable.ic_brightness_low)
  map.put("ic_broadcast_on_home", Res.drawable.ic_broadcast_on_home)
  map.put("ic_cable", Res.drawable.ic_cable)
  // The order of the puts only matters if the caller's map keeps insertion order, as the
  // LinkedHashMap returned by mutableMapOf does. A HashMap would iterate in its own order whatever
  // sequence is used here.
  map.put("ic_call", Res.drawable.ic_call)
  map.put("ic_call_filled", Res.drawable.ic_call_filled)
  map.put("ic_call_missed", Res.drawable.ic_call_missed)
  map.put("ic_camera", Res.drawable.ic_camera)
  map.put("ic_camera_filled", Res.drawable.ic_camera_filled)
  map.put("ic_cameras", Res.drawable.ic_cameras)
  map.put("ic_cameraswitch", Res.drawable.ic_cameraswitch)
  map.put("ic_cellular", Res.drawable.ic_cellular)
  map.put("ic_chat", Res.drawable.ic_chat)
  map.put("ic_chat_filled", Res.drawable.ic_chat_filled)
  map.put("ic_check", Res.drawable.ic_check)
  map.put("ic_chevron_left", Res.drawable.ic_chevron_left)
  map.put("ic_chevron_right", Res.drawable.ic_chevron_right)
  map.put("ic_clipboard", Res.drawable.ic_clipboard)
  map.put("ic_clipboard_filled", Res.drawable.ic_clipboard_filled)
  map.put("ic_close", Res.drawable.ic_close)
  map.put("ic_cloud_sync", Res.drawable.ic_cloud_sync)
  map.put("ic_connected_tv", Res.drawable.ic_connected_tv)
  map.put("ic_connection", Res.drawable.ic_connection)
  map.put("ic_connection_filled", Res.drawable.ic_connection_filled)
  map.put("ic_controller", Res.drawable.ic_controller)
  map.put("ic_delete", Res.drawable.ic_delete)
  map.put("ic_device", Res.drawable.ic_device)
  map.put("ic_device_filled", Res.drawable.ic_device_filled)
  map.put("ic_devices", Res.drawable.ic_devices)
  map.put("ic_display_choose", Res.drawable.ic_display_choose)
  map.put("ic_displays", Res.drawable.ic_displays)
  map.put("ic_displays_filled", Res.drawable.ic_displays_filled)
  map.put("ic_dock_bottom", Res.drawable.ic_dock_bottom)
  map.put("ic_document", Res.drawable.ic_document)
  map.put("ic_double_arrow_right", Res.drawable.ic_double_arrow_right)
  map.put("ic_download", Res.drawable.ic_download)
  map.put("ic_encrypted", Res.drawable.ic_encrypted)
  map.put("ic_error", Res.drawable.ic_error)
  map.put("ic_expand_less", Res.drawable.ic_expand_less)
  map.put("ic_expand_more", Res.drawable.ic_expand_more)
  map.put("ic_eye", Res.drawable.ic_eye)
  map.put("ic_eye_off", Res.drawable.ic_eye_off)
  map.put("ic_fast_forward", Res.drawable.ic_fast_forward)
  map.put("ic_features", Res.drawable.ic_features)
  map.put("ic_finder", Res.drawable.ic_finder)
  map.put("ic_float_window", Res.drawable.ic_float_window)
  map.put("ic_foldable", Res.drawable.ic_foldable)
  map.put("ic_folder", Res.drawable.ic_folder)
  map.put("ic_folder_add", Res.drawable.ic_folder_add)
  map.put("ic_forward_10", Res.drawable.ic_forward_10)
  map.put("ic_fullscreen", Res.drawable.ic_fullscreen)
  map.put("ic_fullscreen_exit", Res.drawable.ic_fullscreen_exit)
  map.put("ic_globe", Res.drawable.ic_globe)
  map.put("ic_grip", Res.drawable.ic_grip)
  map.put("ic_headphones", Res.drawable.ic_headphones)
  map.put("ic_hearing", Res.drawable.ic_hearing)
  map.put("ic_hearing_disabled", Res.drawable.ic_hearing_disabled)
  map.put("ic_history", Res.drawable.ic_history)
  map.put("ic_home", Res.drawable.ic_home)
  map.put("ic_hourglass_top", Res.drawable.ic_hourglass_top)
  map.put("ic_imac", Res.drawable.ic_imac)
  map.put("ic_image", Res.drawable.ic_image)
  map.put("ic_inbox", Res.drawable.ic_inbox)
  map.put("ic_info", Res.drawable.ic_info)
  map.put("ic_install", Res.drawable.ic_install)
  // Keys are matched whole, so "ic_key" and the four longer ic_key_ names sit side by side as
  // distinct entries. A lookup for "ic_key" returns only the plain key icon.
  map.put("ic_key", Res.drawable.ic_key)
  map.put("ic_key_control", Res.drawable.ic_key_control)
  map.put("ic_key_option", Res.drawable.ic_key_option)
  map.put("ic_key_return", Res.drawable.ic_key_return)
  map.put("ic_key_tab", Res.drawable.ic_key_tab)
  map.put("ic_keyboard", Res.drawable.ic_keyboard)
  map.put("ic_lan", Res.drawable.ic_lan)
  map.put("ic_link", Res.drawable.ic_link)
  map.put("ic_link_off", Res.drawable.ic_link_off)
  map.put("ic_lock", Res.drawable.ic_lock)
  map.put("ic_lock_open", Res.drawable.ic_lock_open)
  map.put("ic_logout", Res.drawable.ic_logout)
  map.put("ic_mac", Res.drawable.ic_mac)
  map.put("ic_mac_mini", Res.drawable.ic_mac_mini)
  map.put("ic_mail", Res.drawable.ic_mail)
  map.put("ic_menu", Res.drawable.ic_menu)
  map.put("ic_messages", Res.drawable.ic_messages)
  // This put closes the list and mirrors the last property above. If a property is declared
  // without a put here, it is still usable directly, but it is missing from any map filled by this
  // function.
  map.put("ic_mic", Res.drawable.ic_mic)
}
