/*
 * Declares 100 string resources for the Compose Multiplatform resources library and exposes each
 * one as a public extension property on Res.string. Each private Lazy builds a StringResource
 * holding a single ResourceItem, which points at a byte range inside one of several .cvr files
 * under the MD prefix. The public getter reads .value, so the object is built on first access and
 * the same instance is returned on every later read. _collectCommonMainString7Resources reads
 * every getter and puts each result into a map supplied by the caller, keyed by resource name,
 * which also forces all 100 lazies to initialize. Apart from those lazies and the MD constant,
 * nothing here holds state.
 */
package now.getlinked.ui.resources

import kotlin.collections.setOf
import kotlin.Lazy
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.StringResource

/**
 * Path prefix shared by every ResourceItem below. For example,
 * "${MD}values/strings.commonMain.cvr" expands to
 * composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr. Editing this constant
 * moves every lookup in the file at once, so it has to match where the packaged .cvr files sit.
 */
private const val MD: String = "composeResources/now.getlinked.ui.resources/"

/**
 * This shape repeats for all 100 entries: a private Lazy whose initializer builds the
 * StringResource, then a public extension getter that returns .value. Kotlin's lazy synchronizes
 * by default, so two threads reading at the same moment still get one instance. The OptIn is
 * required because the StringResource and ResourceItem constructors carry the InternalResourceApi
 * marker.
 */
@OptIn(InternalResourceApi::class)
private val devices_this_mac_standing_lazy: Lazy<StringResource> = lazy {
      // id is "string:" followed by the key, and key must equal the map key used for this entry in
      // _collectCommonMainString7Resources. items holds exactly one ResourceItem with an empty
      // qualifier set, so there is never a second variant to choose between. The two numbers are
      // the offset and size in the .cvr file: this entry spans bytes 2884 up to, but not
      // including, 2941 (2884 + 57).
      org.jetbrains.compose.resources.StringResource(
    id = "string:devices_this_mac_standing", 
    key = "devices_this_mac_standing",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 2884, 57),

    )
)
}

/**
 * Calling this runs the initializer above at most once. Every later read returns the cached
 * StringResource, so two reads always compare equal by identity.
 */
public val Res.string.devices_this_mac_standing: StringResource
    get() = devices_this_mac_standing_lazy.value

/**
 * These two entries share strings_layout_devices but are not adjacent: the previous one ends at
 * 2941 and this one starts at 2979. Each offset is an absolute position in its file, not a
 * distance from the entry before it.
 */
@OptIn(InternalResourceApi::class)
private val devices_use_with_mac_lazy: Lazy<StringResource> = lazy {
      // Reads bytes 2979 up to 3031 (2979 + 52) of strings_layout_devices.commonMain.cvr.
      org.jetbrains.compose.resources.StringResource(
    id = "string:devices_use_with_mac", 
    key = "devices_use_with_mac",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 2979, 52),

    )
)
}

/**
 * Same cached getter pattern. Nothing besides .value is evaluated here, so the first read pays the
 * whole construction cost.
 */
public val Res.string.devices_use_with_mac: StringResource
    get() = devices_use_with_mac_lazy.value

/**
 * First of five entries that read from strings_nearby.commonMain.cvr. Its range is 1126 up to 1157
 * (1126 + 31).
 */
@OptIn(InternalResourceApi::class)
private val direct_band_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:direct_band", 
    key = "direct_band",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_nearby.commonMain.cvr", 1126, 31),

    )
)
}

public val Res.string.direct_band: StringResource
    get() = direct_band_lazy.value

/**
 * Starts at 1158, one byte past the end of direct_band. Entries in strings_nearby therefore sit
 * back to back with a single-byte gap. If the file is regenerated and any earlier size changes,
 * every offset after it shifts, so the numbers must be regenerated together.
 */
@OptIn(InternalResourceApi::class)
private val direct_channel_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:direct_channel", 
    key = "direct_channel",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_nearby.commonMain.cvr", 1158, 38),

    )
)
}

public val Res.string.direct_channel: StringResource
    get() = direct_channel_lazy.value

/**
 * The previous entry ends at 1196 (1158 + 38), so this one begins at 1197 and runs 41 bytes to
 * 1238.
 */
@OptIn(InternalResourceApi::class)
private val direct_kind_aware_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:direct_kind_aware", 
    key = "direct_kind_aware",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_nearby.commonMain.cvr", 1197, 41),

    )
)
}

public val Res.string.direct_kind_aware: StringResource
    get() = direct_kind_aware_lazy.value

/**
 * 1197 + 41 = 1238, and this entry starts one byte later at 1239 with a size of 42.
 */
@OptIn(InternalResourceApi::class)
private val direct_kind_direct_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:direct_kind_direct", 
    key = "direct_kind_direct",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_nearby.commonMain.cvr", 1239, 42),

    )
)
}

public val Res.string.direct_kind_direct: StringResource
    get() = direct_kind_direct_lazy.value

/**
 * Last of the strings_nearby entries here: it starts at 1282 (1239 + 42 + 1) and ends before 1329.
 */
@OptIn(InternalResourceApi::class)
private val direct_kind_hotspot_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:direct_kind_hotspot", 
    key = "direct_kind_hotspot",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_nearby.commonMain.cvr", 1282, 47),

    )
)
}

public val Res.string.direct_kind_hotspot: StringResource
    get() = direct_kind_hotspot_lazy.value

/**
 * First of the strings_disclosure entries. It starts at offset 10 and is 653 bytes long, so the
 * next entry begins at 664 (10 + 653 + 1). Declarations are sorted by key, and this body happens
 * to come before its title in the file too.
 */
@OptIn(InternalResourceApi::class)
private val disclosure_accessibility_body_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:disclosure_accessibility_body", 
    key = "disclosure_accessibility_body",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_disclosure.commonMain.cvr", 10, 653),

    )
)
}

public val Res.string.disclosure_accessibility_body: StringResource
    get() = disclosure_accessibility_body_lazy.value

/**
 * Bytes 664 up to 750 (664 + 86). The next disclosure offset, 751, again leaves a one-byte gap.
 */
@OptIn(InternalResourceApi::class)
private val disclosure_accessibility_title_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:disclosure_accessibility_title", 
    key = "disclosure_accessibility_title",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_disclosure.commonMain.cvr", 664, 86),

    )
)
}

public val Res.string.disclosure_accessibility_title: StringResource
    get() = disclosure_accessibility_title_lazy.value

/**
 * Starts at 751 with a size of 561, ending before 1312. The following title therefore sits at
 * 1313.
 */
@OptIn(InternalResourceApi::class)
private val disclosure_all_files_body_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:disclosure_all_files_body", 
    key = "disclosure_all_files_body",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_disclosure.commonMain.cvr", 751, 561),

    )
)
}

public val Res.string.disclosure_all_files_body: StringResource
    get() = disclosure_all_files_body_lazy.value

/**
 * 1313 + 74 = 1387, and the battery body begins one byte later at 1388.
 */
@OptIn(InternalResourceApi::class)
private val disclosure_all_files_title_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:disclosure_all_files_title", 
    key = "disclosure_all_files_title",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_disclosure.commonMain.cvr", 1313, 74),

    )
)
}

public val Res.string.disclosure_all_files_title: StringResource
    get() = disclosure_all_files_title_lazy.value

/**
 * A 431-byte body at 1388, ending before 1819. The battery title follows at 1820.
 */
@OptIn(InternalResourceApi::class)
private val disclosure_battery_body_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:disclosure_battery_body", 
    key = "disclosure_battery_body",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_disclosure.commonMain.cvr", 1388, 431),

    )
)
}

public val Res.string.disclosure_battery_body: StringResource
    get() = disclosure_battery_body_lazy.value

/**
 * Spans 1820 up to 1900 (1820 + 80), just ahead of the bluetooth body at 1901.
 */
@OptIn(InternalResourceApi::class)
private val disclosure_battery_title_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:disclosure_battery_title", 
    key = "disclosure_battery_title",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_disclosure.commonMain.cvr", 1820, 80),

    )
)
}

public val Res.string.disclosure_battery_title: StringResource
    get() = disclosure_battery_title_lazy.value

/**
 * 841 bytes starting at 1901, ending before 2742. The find-only body that follows starts at 2743.
 */
@OptIn(InternalResourceApi::class)
private val disclosure_bluetooth_body_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:disclosure_bluetooth_body", 
    key = "disclosure_bluetooth_body",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_disclosure.commonMain.cvr", 1901, 841),

    )
)
}

public val Res.string.disclosure_bluetooth_body: StringResource
    get() = disclosure_bluetooth_body_lazy.value

/**
 * At 907 bytes this has the largest size of any entry declared here. It starts at 2743 and ends
 * before 3650, so the bluetooth title starts at 3651.
 */
@OptIn(InternalResourceApi::class)
private val disclosure_bluetooth_find_only_body_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:disclosure_bluetooth_find_only_body", 
    key = "disclosure_bluetooth_find_only_body",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_disclosure.commonMain.cvr", 2743, 907),

    )
)
}

public val Res.string.disclosure_bluetooth_find_only_body: StringResource
    get() = disclosure_bluetooth_find_only_body_lazy.value

/**
 * 3651 + 66 = 3717, and the camera body begins at 3718.
 */
@OptIn(InternalResourceApi::class)
private val disclosure_bluetooth_title_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:disclosure_bluetooth_title", 
    key = "disclosure_bluetooth_title",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_disclosure.commonMain.cvr", 3651, 66),

    )
)
}

public val Res.string.disclosure_bluetooth_title: StringResource
    get() = disclosure_bluetooth_title_lazy.value

/**
 * A 278-byte body from 3718 up to 3996. The camera title is placed at 3997.
 */
@OptIn(InternalResourceApi::class)
private val disclosure_camera_body_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:disclosure_camera_body", 
    key = "disclosure_camera_body",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_disclosure.commonMain.cvr", 3718, 278),

    )
)
}

public val Res.string.disclosure_camera_body: StringResource
    get() = disclosure_camera_body_lazy.value

/**
 * 3997 + 67 = 4064, so the plural cameras body starts at 4065. The key sort puts camera_ before
 * cameras because the underscore sorts before the letter s.
 */
@OptIn(InternalResourceApi::class)
private val disclosure_camera_title_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:disclosure_camera_title", 
    key = "disclosure_camera_title",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_disclosure.commonMain.cvr", 3997, 67),

    )
)
}

public val Res.string.disclosure_camera_title: StringResource
    get() = disclosure_camera_title_lazy.value

/**
 * 491 bytes from 4065, ending before 4556. The cameras title follows at 4557.
 */
@OptIn(InternalResourceApi::class)
private val disclosure_cameras_body_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:disclosure_cameras_body", 
    key = "disclosure_cameras_body",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_disclosure.commonMain.cvr", 4065, 491),

    )
)
}

public val Res.string.disclosure_cameras_body: StringResource
    get() = disclosure_cameras_body_lazy.value

/**
 * Bytes 4557 up to 4637 (4557 + 80). The continue label sits right after it at 4638.
 */
@OptIn(InternalResourceApi::class)
private val disclosure_cameras_title_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:disclosure_cameras_title", 
    key = "disclosure_cameras_title",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_disclosure.commonMain.cvr", 4557, 80),

    )
)
}

public val Res.string.disclosure_cameras_title: StringResource
    get() = disclosure_cameras_title_lazy.value

/**
 * A short 39-byte entry at 4638, ending before 4677. The next strings_disclosure offset is 4678.
 */
@OptIn(InternalResourceApi::class)
private val disclosure_continue_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:disclosure_continue", 
    key = "disclosure_continue",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_disclosure.commonMain.cvr", 4638, 39),

    )
)
}

public val Res.string.disclosure_continue: StringResource
    get() = disclosure_continue_lazy.value

/**
 * Despite the disclosure_ prefix, this reads from strings_sound.commonMain.cvr, not
 * strings_disclosure. Its range is 307 up to 689 (307 + 382).
 */
@OptIn(InternalResourceApi::class)
private val disclosure_do_not_disturb_body_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:disclosure_do_not_disturb_body", 
    key = "disclosure_do_not_disturb_body",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_sound.commonMain.cvr", 307, 382),

    )
)
}

public val Res.string.disclosure_do_not_disturb_body: StringResource
    get() = disclosure_do_not_disturb_body_lazy.value

/**
 * Also in strings_sound: it starts at 690 (307 + 382 + 1) and its 75 bytes end before 765. The
 * dnd_ entries in that file continue from there.
 */
@OptIn(InternalResourceApi::class)
private val disclosure_do_not_disturb_title_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:disclosure_do_not_disturb_title", 
    key = "disclosure_do_not_disturb_title",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_sound.commonMain.cvr", 690, 75),

    )
)
}

public val Res.string.disclosure_do_not_disturb_title: StringResource
    get() = disclosure_do_not_disturb_title_lazy.value

/**
 * Back in strings_disclosure: 4638 + 39 + 1 = 4678, so the chain from disclosure_continue
 * continues here. The two do-not-disturb entries live in another file and take no space in this
 * one.
 */
@OptIn(InternalResourceApi::class)
private val disclosure_full_screen_body_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:disclosure_full_screen_body", 
    key = "disclosure_full_screen_body",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_disclosure.commonMain.cvr", 4678, 575),

    )
)
}

public val Res.string.disclosure_full_screen_body: StringResource
    get() = disclosure_full_screen_body_lazy.value

/**
 * 4678 + 575 + 1 = 5254, and this title is 104 bytes long.
 */
@OptIn(InternalResourceApi::class)
private val disclosure_full_screen_title_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:disclosure_full_screen_title", 
    key = "disclosure_full_screen_title",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_disclosure.commonMain.cvr", 5254, 104),

    )
)
}

public val Res.string.disclosure_full_screen_title: StringResource
    get() = disclosure_full_screen_title_lazy.value

/**
 * Starts at 5359 (5254 + 104 + 1) with a 493-byte body.
 */
@OptIn(InternalResourceApi::class)
private val disclosure_mac_accessibility_body_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:disclosure_mac_accessibility_body", 
    key = "disclosure_mac_accessibility_body",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_disclosure.commonMain.cvr", 5359, 493),

    )
)
}

public val Res.string.disclosure_mac_accessibility_body: StringResource
    get() = disclosure_mac_accessibility_body_lazy.value

/**
 * 5359 + 493 + 1 = 5853, and the entry is 106 bytes long.
 */
@OptIn(InternalResourceApi::class)
private val disclosure_mac_accessibility_title_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:disclosure_mac_accessibility_title", 
    key = "disclosure_mac_accessibility_title",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_disclosure.commonMain.cvr", 5853, 106),

    )
)
}

public val Res.string.disclosure_mac_accessibility_title: StringResource
    get() = disclosure_mac_accessibility_title_lazy.value

/**
 * A 761-byte body at 5960, right after the accessibility title ends at 5959.
 */
@OptIn(InternalResourceApi::class)
private val disclosure_mac_bluetooth_body_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:disclosure_mac_bluetooth_body", 
    key = "disclosure_mac_bluetooth_body",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_disclosure.commonMain.cvr", 5960, 761),

    )
)
}

public val Res.string.disclosure_mac_bluetooth_body: StringResource
    get() = disclosure_mac_bluetooth_body_lazy.value

/**
 * 5960 + 761 + 1 = 6722, and the title is 86 bytes.
 */
@OptIn(InternalResourceApi::class)
private val disclosure_mac_bluetooth_title_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:disclosure_mac_bluetooth_title", 
    key = "disclosure_mac_bluetooth_title",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_disclosure.commonMain.cvr", 6722, 86),

    )
)
}

public val Res.string.disclosure_mac_bluetooth_title: StringResource
    get() = disclosure_mac_bluetooth_title_lazy.value

/**
 * Starts at 6809 (6722 + 86 + 1) and runs 344 bytes, ending before 7153.
 */
@OptIn(InternalResourceApi::class)
private val disclosure_mac_camera_extension_body_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:disclosure_mac_camera_extension_body", 
    key = "disclosure_mac_camera_extension_body",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_disclosure.commonMain.cvr", 6809, 344),

    )
)
}

public val Res.string.disclosure_mac_camera_extension_body: StringResource
    get() = disclosure_mac_camera_extension_body_lazy.value

/**
 * 7154, one past the end of the extension body, with a 97-byte title.
 */
@OptIn(InternalResourceApi::class)
private val disclosure_mac_camera_extension_title_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:disclosure_mac_camera_extension_title", 
    key = "disclosure_mac_camera_extension_title",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_disclosure.commonMain.cvr", 7154, 97),

    )
)
}

public val Res.string.disclosure_mac_camera_extension_title: StringResource
    get() = disclosure_mac_camera_extension_title_lazy.value

/**
 * 7154 + 97 + 1 = 7252. This body is 382 bytes long.
 */
@OptIn(InternalResourceApi::class)
private val disclosure_mac_finder_body_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:disclosure_mac_finder_body", 
    key = "disclosure_mac_finder_body",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_disclosure.commonMain.cvr", 7252, 382),

    )
)
}

public val Res.string.disclosure_mac_finder_body: StringResource
    get() = disclosure_mac_finder_body_lazy.value

/**
 * 7252 + 382 + 1 = 7635, and the title is 71 bytes.
 */
@OptIn(InternalResourceApi::class)
private val disclosure_mac_finder_title_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:disclosure_mac_finder_title", 
    key = "disclosure_mac_finder_title",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_disclosure.commonMain.cvr", 7635, 71),

    )
)
}

public val Res.string.disclosure_mac_finder_title: StringResource
    get() = disclosure_mac_finder_title_lazy.value

/**
 * A 440-byte body at 7707 (7635 + 71 + 1).
 */
@OptIn(InternalResourceApi::class)
private val disclosure_mac_screen_recording_body_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:disclosure_mac_screen_recording_body", 
    key = "disclosure_mac_screen_recording_body",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_disclosure.commonMain.cvr", 7707, 440),

    )
)
}

public val Res.string.disclosure_mac_screen_recording_body: StringResource
    get() = disclosure_mac_screen_recording_body_lazy.value

/**
 * 7707 + 440 + 1 = 8148. With 101 bytes, this is one of the longer titles.
 */
@OptIn(InternalResourceApi::class)
private val disclosure_mac_screen_recording_title_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:disclosure_mac_screen_recording_title", 
    key = "disclosure_mac_screen_recording_title",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_disclosure.commonMain.cvr", 8148, 101),

    )
)
}

public val Res.string.disclosure_mac_screen_recording_title: StringResource
    get() = disclosure_mac_screen_recording_title_lazy.value

/**
 * Starts at 8250 (8148 + 101 + 1) and is 430 bytes long.
 */
@OptIn(InternalResourceApi::class)
private val disclosure_nearby_blocked_body_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:disclosure_nearby_blocked_body", 
    key = "disclosure_nearby_blocked_body",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_disclosure.commonMain.cvr", 8250, 430),

    )
)
}

public val Res.string.disclosure_nearby_blocked_body: StringResource
    get() = disclosure_nearby_blocked_body_lazy.value

/**
 * 8250 + 430 + 1 = 8681, and this title is 83 bytes.
 */
@OptIn(InternalResourceApi::class)
private val disclosure_nearby_blocked_title_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:disclosure_nearby_blocked_title", 
    key = "disclosure_nearby_blocked_title",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_disclosure.commonMain.cvr", 8681, 83),

    )
)
}

public val Res.string.disclosure_nearby_blocked_title: StringResource
    get() = disclosure_nearby_blocked_title_lazy.value

/**
 * 8681 + 83 + 1 = 8765. Only 38 bytes, the same size as disclosure_turn_on.
 */
@OptIn(InternalResourceApi::class)
private val disclosure_not_now_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:disclosure_not_now", 
    key = "disclosure_not_now",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_disclosure.commonMain.cvr", 8765, 38),

    )
)
}

public val Res.string.disclosure_not_now: StringResource
    get() = disclosure_not_now_lazy.value

/**
 * A 575-byte body at 8804 (8765 + 38 + 1), the same size as disclosure_full_screen_body.
 */
@OptIn(InternalResourceApi::class)
private val disclosure_notification_access_body_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:disclosure_notification_access_body", 
    key = "disclosure_notification_access_body",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_disclosure.commonMain.cvr", 8804, 575),

    )
)
}

public val Res.string.disclosure_notification_access_body: StringResource
    get() = disclosure_notification_access_body_lazy.value

/**
 * 8804 + 575 + 1 = 9380, and the title is 92 bytes.
 */
@OptIn(InternalResourceApi::class)
private val disclosure_notification_access_title_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:disclosure_notification_access_title", 
    key = "disclosure_notification_access_title",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_disclosure.commonMain.cvr", 9380, 92),

    )
)
}

public val Res.string.disclosure_notification_access_title: StringResource
    get() = disclosure_notification_access_title_lazy.value

/**
 * 9380 + 92 + 1 = 9473, with 52 bytes.
 */
@OptIn(InternalResourceApi::class)
private val disclosure_open_app_info_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:disclosure_open_app_info", 
    key = "disclosure_open_app_info",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_disclosure.commonMain.cvr", 9473, 52),

    )
)
}

public val Res.string.disclosure_open_app_info: StringResource
    get() = disclosure_open_app_info_lazy.value

/**
 * 9473 + 52 + 1 = 9526, and the entry is 60 bytes.
 */
@OptIn(InternalResourceApi::class)
private val disclosure_open_settings_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:disclosure_open_settings", 
    key = "disclosure_open_settings",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_disclosure.commonMain.cvr", 9526, 60),

    )
)
}

public val Res.string.disclosure_open_settings: StringResource
    get() = disclosure_open_settings_lazy.value

/**
 * A 537-byte body starting at 9587 (9526 + 60 + 1).
 */
@OptIn(InternalResourceApi::class)
private val disclosure_phone_body_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:disclosure_phone_body", 
    key = "disclosure_phone_body",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_disclosure.commonMain.cvr", 9587, 537),

    )
)
}

public val Res.string.disclosure_phone_body: StringResource
    get() = disclosure_phone_body_lazy.value

/**
 * 9587 + 537 + 1 = 10125, and the title is 66 bytes.
 */
@OptIn(InternalResourceApi::class)
private val disclosure_phone_title_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:disclosure_phone_title", 
    key = "disclosure_phone_title",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_disclosure.commonMain.cvr", 10125, 66),

    )
)
}

public val Res.string.disclosure_phone_title: StringResource
    get() = disclosure_phone_title_lazy.value

/**
 * 10125 + 66 + 1 = 10192, and the body is 290 bytes.
 */
@OptIn(InternalResourceApi::class)
private val disclosure_screen_sharing_body_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:disclosure_screen_sharing_body", 
    key = "disclosure_screen_sharing_body",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_disclosure.commonMain.cvr", 10192, 290),

    )
)
}

public val Res.string.disclosure_screen_sharing_body: StringResource
    get() = disclosure_screen_sharing_body_lazy.value

/**
 * 10192 + 290 + 1 = 10483, and the title is 79 bytes.
 */
@OptIn(InternalResourceApi::class)
private val disclosure_screen_sharing_title_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:disclosure_screen_sharing_title", 
    key = "disclosure_screen_sharing_title",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_disclosure.commonMain.cvr", 10483, 79),

    )
)
}

public val Res.string.disclosure_screen_sharing_title: StringResource
    get() = disclosure_screen_sharing_title_lazy.value

/**
 * Reads from strings_texts.commonMain.cvr rather than strings_disclosure. Its range runs from 148
 * up to 601 (148 + 453).
 */
@OptIn(InternalResourceApi::class)
private val disclosure_texts_body_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:disclosure_texts_body", 
    key = "disclosure_texts_body",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_texts.commonMain.cvr", 148, 453),

    )
)
}

public val Res.string.disclosure_texts_body: StringResource
    get() = disclosure_texts_body_lazy.value

/**
 * Also in strings_texts: it starts at 602, one past the body's end, and is 78 bytes long.
 */
@OptIn(InternalResourceApi::class)
private val disclosure_texts_title_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:disclosure_texts_title", 
    key = "disclosure_texts_title",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_texts.commonMain.cvr", 602, 78),

    )
)
}

public val Res.string.disclosure_texts_title: StringResource
    get() = disclosure_texts_title_lazy.value

/**
 * The strings_disclosure chain continues here after the texts entries: 10483 + 79 + 1 = 10563.
 * This is the highest disclosure offset in the file, spanning 38 bytes.
 */
@OptIn(InternalResourceApi::class)
private val disclosure_turn_on_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:disclosure_turn_on", 
    key = "disclosure_turn_on",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_disclosure.commonMain.cvr", 10563, 38),

    )
)
}

public val Res.string.disclosure_turn_on: StringResource
    get() = disclosure_turn_on_lazy.value

/**
 * First key in the sort order but not first in strings.commonMain.cvr. It sits at 11687, right
 * after display_codec_hevc ends (11652 + 34 = 11686). Sorting by key does not follow the file
 * layout, so offsets cannot be inferred from declaration order.
 */
@OptIn(InternalResourceApi::class)
private val display_codec_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:display_codec", 
    key = "display_codec",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings.commonMain.cvr", 11687, 37),

    )
)
}

/**
 * The getter shape is unchanged. The order of declarations only affects readability, never which
 * bytes are read.
 */
public val Res.string.display_codec: StringResource
    get() = display_codec_lazy.value

/**
 * The lowest strings.commonMain.cvr offset in this file. In file order the entries go automatic,
 * body, h264, hevc, and then display_codec itself.
 */
@OptIn(InternalResourceApi::class)
private val display_codec_automatic_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:display_codec_automatic", 
    key = "display_codec_automatic",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings.commonMain.cvr", 11346, 43),

    )
)
}

public val Res.string.display_codec_automatic: StringResource
    get() = display_codec_automatic_lazy.value

/**
 * 11346 + 43 + 1 = 11390. At 226 bytes this is the largest display_ entry.
 */
@OptIn(InternalResourceApi::class)
private val display_codec_body_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:display_codec_body", 
    key = "display_codec_body",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings.commonMain.cvr", 11390, 226),

    )
)
}

public val Res.string.display_codec_body: StringResource
    get() = display_codec_body_lazy.value

/**
 * Starts at 11617, one past the body's end (11390 + 226 = 11616).
 */
@OptIn(InternalResourceApi::class)
private val display_codec_h264_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:display_codec_h264", 
    key = "display_codec_h264",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings.commonMain.cvr", 11617, 34),

    )
)
}

public val Res.string.display_codec_h264: StringResource
    get() = display_codec_h264_lazy.value

/**
 * 11617 + 34 + 1 = 11652. This is the same 34-byte size as the h264 entry.
 */
@OptIn(InternalResourceApi::class)
private val display_codec_hevc_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:display_codec_hevc", 
    key = "display_codec_hevc",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings.commonMain.cvr", 11652, 34),

    )
)
}

public val Res.string.display_codec_hevc: StringResource
    get() = display_codec_hevc_lazy.value

/**
 * Placed after its _value sibling in the file: 11725 + 44 + 1 = 11770.
 */
@OptIn(InternalResourceApi::class)
private val display_frame_rate_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:display_frame_rate", 
    key = "display_frame_rate",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings.commonMain.cvr", 11770, 42),

    )
)
}

public val Res.string.display_frame_rate: StringResource
    get() = display_frame_rate_lazy.value

/**
 * Starts at 11725, directly after display_codec (11687 + 37 = 11724).
 */
@OptIn(InternalResourceApi::class)
private val display_frame_rate_value_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:display_frame_rate_value", 
    key = "display_frame_rate_value",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings.commonMain.cvr", 11725, 44),

    )
)
}

public val Res.string.display_frame_rate_value: StringResource
    get() = display_frame_rate_value_lazy.value

/**
 * Sits after its body in the file: 11813 + 151 + 1 = 11965, with 74 bytes.
 */
@OptIn(InternalResourceApi::class)
private val display_keep_awake_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:display_keep_awake", 
    key = "display_keep_awake",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings.commonMain.cvr", 11965, 74),

    )
)
}

public val Res.string.display_keep_awake: StringResource
    get() = display_keep_awake_lazy.value

/**
 * 11770 + 42 + 1 = 11813, so this body follows display_frame_rate in the file.
 */
@OptIn(InternalResourceApi::class)
private val display_keep_awake_body_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:display_keep_awake_body", 
    key = "display_keep_awake_body",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings.commonMain.cvr", 11813, 151),

    )
)
}

public val Res.string.display_keep_awake_body: StringResource
    get() = display_keep_awake_body_lazy.value

/**
 * 11965 + 74 + 1 = 12040, and the entry is 36 bytes.
 */
@OptIn(InternalResourceApi::class)
private val display_position_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:display_position", 
    key = "display_position",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings.commonMain.cvr", 12040, 36),

    )
)
}

public val Res.string.display_position: StringResource
    get() = display_position_lazy.value

/**
 * 12040 + 36 + 1 = 12077, and the entry is 48 bytes.
 */
@OptIn(InternalResourceApi::class)
private val display_reconnecting_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:display_reconnecting", 
    key = "display_reconnecting",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings.commonMain.cvr", 12077, 48),

    )
)
}

public val Res.string.display_reconnecting: StringResource
    get() = display_reconnecting_lazy.value

/**
 * Follows its body in the file: 12126 + 79 + 1 = 12206.
 */
@OptIn(InternalResourceApi::class)
private val display_resolution_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:display_resolution", 
    key = "display_resolution",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings.commonMain.cvr", 12206, 42),

    )
)
}

public val Res.string.display_resolution: StringResource
    get() = display_resolution_lazy.value

/**
 * 12077 + 48 + 1 = 12126. The body comes before the shorter title, unlike the declaration order
 * here.
 */
@OptIn(InternalResourceApi::class)
private val display_resolution_body_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:display_resolution_body", 
    key = "display_resolution_body",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings.commonMain.cvr", 12126, 79),

    )
)
}

public val Res.string.display_resolution_body: StringResource
    get() = display_resolution_body_lazy.value

/**
 * First dnd_ entry. It continues the strings_sound chain from disclosure_do_not_disturb_title: 690
 * + 75 + 1 = 766.
 */
@OptIn(InternalResourceApi::class)
private val dnd_access_allow_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:dnd_access_allow", 
    key = "dnd_access_allow",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_sound.commonMain.cvr", 766, 32),

    )
)
}

public val Res.string.dnd_access_allow: StringResource
    get() = dnd_access_allow_lazy.value

/**
 * 766 + 32 + 1 = 799, with 111 bytes.
 */
@OptIn(InternalResourceApi::class)
private val dnd_access_note_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:dnd_access_note", 
    key = "dnd_access_note",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_sound.commonMain.cvr", 799, 111),

    )
)
}

public val Res.string.dnd_access_note: StringResource
    get() = dnd_access_note_lazy.value

/**
 * Stored after its note: 911 + 142 + 1 = 1054.
 */
@OptIn(InternalResourceApi::class)
private val dnd_add_shortcuts_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:dnd_add_shortcuts", 
    key = "dnd_add_shortcuts",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_sound.commonMain.cvr", 1054, 45),

    )
)
}

public val Res.string.dnd_add_shortcuts: StringResource
    get() = dnd_add_shortcuts_lazy.value

/**
 * 799 + 111 + 1 = 911, so the note precedes dnd_add_shortcuts in strings_sound.
 */
@OptIn(InternalResourceApi::class)
private val dnd_add_shortcuts_note_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:dnd_add_shortcuts_note", 
    key = "dnd_add_shortcuts_note",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_sound.commonMain.cvr", 911, 142),

    )
)
}

public val Res.string.dnd_add_shortcuts_note: StringResource
    get() = dnd_add_shortcuts_note_lazy.value

/**
 * Follows its note: 1100 + 112 + 1 = 1213, with 31 bytes.
 */
@OptIn(InternalResourceApi::class)
private val dnd_allow_focus_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:dnd_allow_focus", 
    key = "dnd_allow_focus",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_sound.commonMain.cvr", 1213, 31),

    )
)
}

public val Res.string.dnd_allow_focus: StringResource
    get() = dnd_allow_focus_lazy.value

/**
 * 1054 + 45 + 1 = 1100. Like add_shortcuts, this note is laid out before its title.
 */
@OptIn(InternalResourceApi::class)
private val dnd_allow_focus_note_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:dnd_allow_focus_note", 
    key = "dnd_allow_focus_note",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_sound.commonMain.cvr", 1100, 112),

    )
)
}

public val Res.string.dnd_allow_focus_note: StringResource
    get() = dnd_allow_focus_note_lazy.value

/**
 * 1213 + 31 + 1 = 1245, and the entry is 33 bytes.
 */
@OptIn(InternalResourceApi::class)
private val dnd_both_ways_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:dnd_both_ways", 
    key = "dnd_both_ways",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_sound.commonMain.cvr", 1245, 33),

    )
)
}

public val Res.string.dnd_both_ways: StringResource
    get() = dnd_both_ways_lazy.value

/**
 * Stored after its body: 1279 + 59 + 1 = 1339.
 */
@OptIn(InternalResourceApi::class)
private val dnd_change_mac_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:dnd_change_mac", 
    key = "dnd_change_mac",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_sound.commonMain.cvr", 1339, 62),

    )
)
}

public val Res.string.dnd_change_mac: StringResource
    get() = dnd_change_mac_lazy.value

/**
 * 1245 + 33 + 1 = 1279, with 59 bytes.
 */
@OptIn(InternalResourceApi::class)
private val dnd_change_mac_body_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:dnd_change_mac_body", 
    key = "dnd_change_mac_body",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_sound.commonMain.cvr", 1279, 59),

    )
)
}

public val Res.string.dnd_change_mac_body: StringResource
    get() = dnd_change_mac_body_lazy.value

/**
 * Stored after its body: 1402 + 97 + 1 = 1500.
 */
@OptIn(InternalResourceApi::class)
private val dnd_change_phone_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:dnd_change_phone", 
    key = "dnd_change_phone",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_sound.commonMain.cvr", 1500, 64),

    )
)
}

public val Res.string.dnd_change_phone: StringResource
    get() = dnd_change_phone_lazy.value

/**
 * 1339 + 62 + 1 = 1402, with 97 bytes.
 */
@OptIn(InternalResourceApi::class)
private val dnd_change_phone_body_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:dnd_change_phone_body", 
    key = "dnd_change_phone_body",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_sound.commonMain.cvr", 1402, 97),

    )
)
}

public val Res.string.dnd_change_phone_body: StringResource
    get() = dnd_change_phone_body_lazy.value

/**
 * 1500 + 64 + 1 = 1565, and the note is 120 bytes.
 */
@OptIn(InternalResourceApi::class)
private val dnd_choices_note_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:dnd_choices_note", 
    key = "dnd_choices_note",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_sound.commonMain.cvr", 1565, 120),

    )
)
}

public val Res.string.dnd_choices_note: StringResource
    get() = dnd_choices_note_lazy.value

/**
 * 1565 + 120 + 1 = 1686, and this note is 149 bytes.
 */
@OptIn(InternalResourceApi::class)
private val dnd_focus_denied_note_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:dnd_focus_denied_note", 
    key = "dnd_focus_denied_note",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_sound.commonMain.cvr", 1686, 149),

    )
)
}

public val Res.string.dnd_focus_denied_note: StringResource
    get() = dnd_focus_denied_note_lazy.value

/**
 * Stored after its body: 1836 + 60 + 1 = 1897.
 */
@OptIn(InternalResourceApi::class)
private val dnd_let_mac_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:dnd_let_mac", 
    key = "dnd_let_mac",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_sound.commonMain.cvr", 1897, 51),

    )
)
}

public val Res.string.dnd_let_mac: StringResource
    get() = dnd_let_mac_lazy.value

/**
 * 1686 + 149 + 1 = 1836, with 60 bytes.
 */
@OptIn(InternalResourceApi::class)
private val dnd_let_mac_body_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:dnd_let_mac_body", 
    key = "dnd_let_mac_body",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_sound.commonMain.cvr", 1836, 60),

    )
)
}

public val Res.string.dnd_let_mac_body: StringResource
    get() = dnd_let_mac_body_lazy.value

/**
 * Stored after its body: 1949 + 98 + 1 = 2048, with 73 bytes.
 */
@OptIn(InternalResourceApi::class)
private val dnd_let_phone_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:dnd_let_phone", 
    key = "dnd_let_phone",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_sound.commonMain.cvr", 2048, 73),

    )
)
}

public val Res.string.dnd_let_phone: StringResource
    get() = dnd_let_phone_lazy.value

/**
 * 1897 + 51 + 1 = 1949, with 98 bytes.
 */
@OptIn(InternalResourceApi::class)
private val dnd_let_phone_body_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:dnd_let_phone_body", 
    key = "dnd_let_phone_body",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_sound.commonMain.cvr", 1949, 98),

    )
)
}

public val Res.string.dnd_let_phone_body: StringResource
    get() = dnd_let_phone_body_lazy.value

/**
 * 2048 + 73 + 1 = 2122, and the entry is 44 bytes.
 */
@OptIn(InternalResourceApi::class)
private val dnd_mac_to_phone_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:dnd_mac_to_phone", 
    key = "dnd_mac_to_phone",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_sound.commonMain.cvr", 2122, 44),

    )
)
}

public val Res.string.dnd_mac_to_phone: StringResource
    get() = dnd_mac_to_phone_lazy.value

/**
 * 2122 + 44 + 1 = 2167, and the entry is 53 bytes.
 */
@OptIn(InternalResourceApi::class)
private val dnd_mac_to_this_phone_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:dnd_mac_to_this_phone", 
    key = "dnd_mac_to_this_phone",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_sound.commonMain.cvr", 2167, 53),

    )
)
}

public val Res.string.dnd_mac_to_this_phone: StringResource
    get() = dnd_mac_to_this_phone_lazy.value

/**
 * 2167 + 53 + 1 = 2221, and the entry is 38 bytes.
 */
@OptIn(InternalResourceApi::class)
private val dnd_not_synced_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:dnd_not_synced", 
    key = "dnd_not_synced",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_sound.commonMain.cvr", 2221, 38),

    )
)
}

public val Res.string.dnd_not_synced: StringResource
    get() = dnd_not_synced_lazy.value

/**
 * 2221 + 38 + 1 = 2260. At 31 bytes this ties with dnd_allow_focus as the shortest dnd_ entry.
 */
@OptIn(InternalResourceApi::class)
private val dnd_off_all_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:dnd_off_all", 
    key = "dnd_off_all",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_sound.commonMain.cvr", 2260, 31),

    )
)
}

public val Res.string.dnd_off_all: StringResource
    get() = dnd_off_all_lazy.value

/**
 * 2260 + 31 + 1 = 2292, and the entry is 47 bytes.
 */
@OptIn(InternalResourceApi::class)
private val dnd_on_both_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:dnd_on_both", 
    key = "dnd_on_both",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_sound.commonMain.cvr", 2292, 47),

    )
)
}

public val Res.string.dnd_on_both: StringResource
    get() = dnd_on_both_lazy.value

/**
 * 2292 + 47 + 1 = 2340, and the entry is 46 bytes.
 */
@OptIn(InternalResourceApi::class)
private val dnd_on_mac_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:dnd_on_mac", 
    key = "dnd_on_mac",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_sound.commonMain.cvr", 2340, 46),

    )
)
}

public val Res.string.dnd_on_mac: StringResource
    get() = dnd_on_mac_lazy.value

/**
 * 2340 + 46 + 1 = 2387, and the entry is 52 bytes.
 */
@OptIn(InternalResourceApi::class)
private val dnd_on_phone_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:dnd_on_phone", 
    key = "dnd_on_phone",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_sound.commonMain.cvr", 2387, 52),

    )
)
}

public val Res.string.dnd_on_phone: StringResource
    get() = dnd_on_phone_lazy.value

/**
 * 2387 + 52 + 1 = 2440. This key differs from disclosure_open_settings, so both can sit in the
 * same map without one replacing the other.
 */
@OptIn(InternalResourceApi::class)
private val dnd_open_settings_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:dnd_open_settings", 
    key = "dnd_open_settings",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_sound.commonMain.cvr", 2440, 45),

    )
)
}

public val Res.string.dnd_open_settings: StringResource
    get() = dnd_open_settings_lazy.value

/**
 * 2440 + 45 + 1 = 2486, and the entry is 44 bytes.
 */
@OptIn(InternalResourceApi::class)
private val dnd_phone_to_mac_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:dnd_phone_to_mac", 
    key = "dnd_phone_to_mac",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_sound.commonMain.cvr", 2486, 44),

    )
)
}

public val Res.string.dnd_phone_to_mac: StringResource
    get() = dnd_phone_to_mac_lazy.value

/**
 * Stored after its body: 2531 + 105 + 1 = 2637.
 */
@OptIn(InternalResourceApi::class)
private val dnd_sync_mac_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:dnd_sync_mac", 
    key = "dnd_sync_mac",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_sound.commonMain.cvr", 2637, 48),

    )
)
}

public val Res.string.dnd_sync_mac: StringResource
    get() = dnd_sync_mac_lazy.value

/**
 * 2486 + 44 + 1 = 2531, with 105 bytes.
 */
@OptIn(InternalResourceApi::class)
private val dnd_sync_mac_body_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:dnd_sync_mac_body", 
    key = "dnd_sync_mac_body",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_sound.commonMain.cvr", 2531, 105),

    )
)
}

public val Res.string.dnd_sync_mac_body: StringResource
    get() = dnd_sync_mac_body_lazy.value

/**
 * 2637 + 48 + 1 = 2686. At 189 bytes this is the largest dnd_ entry.
 */
@OptIn(InternalResourceApi::class)
private val dnd_sync_note_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:dnd_sync_note", 
    key = "dnd_sync_note",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_sound.commonMain.cvr", 2686, 189),

    )
)
}

public val Res.string.dnd_sync_note: StringResource
    get() = dnd_sync_note_lazy.value

/**
 * 2686 + 189 + 1 = 2876, and the entry is 42 bytes.
 */
@OptIn(InternalResourceApi::class)
private val dnd_sync_phone_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:dnd_sync_phone", 
    key = "dnd_sync_phone",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_sound.commonMain.cvr", 2876, 42),

    )
)
}

public val Res.string.dnd_sync_phone: StringResource
    get() = dnd_sync_phone_lazy.value

/**
 * 2876 + 42 + 1 = 2919, and the entry is 50 bytes.
 */
@OptIn(InternalResourceApi::class)
private val dnd_synced_mac_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:dnd_synced_mac", 
    key = "dnd_synced_mac",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_sound.commonMain.cvr", 2919, 50),

    )
)
}

public val Res.string.dnd_synced_mac: StringResource
    get() = dnd_synced_mac_lazy.value

/**
 * 2919 + 50 + 1 = 2970, and the entry is 53 bytes.
 */
@OptIn(InternalResourceApi::class)
private val dnd_this_phone_to_mac_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:dnd_this_phone_to_mac", 
    key = "dnd_this_phone_to_mac",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_sound.commonMain.cvr", 2970, 53),

    )
)
}

public val Res.string.dnd_this_phone_to_mac: StringResource
    get() = dnd_this_phone_to_mac_lazy.value

/**
 * Highest strings_sound offset here: 2970 + 53 + 1 = 3024. Its 37 bytes end before 3061.
 */
@OptIn(InternalResourceApi::class)
private val dnd_title_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:dnd_title", 
    key = "dnd_title",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_sound.commonMain.cvr", 3024, 37),

    )
)
}

public val Res.string.dnd_title: StringResource
    get() = dnd_title_lazy.value

/**
 * Back in strings.commonMain.cvr, directly after display_resolution: 12206 + 42 + 1 = 12249. The
 * entry is 152 bytes.
 */
@OptIn(InternalResourceApi::class)
private val extend_relay_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:extend_relay", 
    key = "extend_relay",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings.commonMain.cvr", 12249, 152),

    )
)
}

public val Res.string.extend_relay: StringResource
    get() = extend_relay_lazy.value

/**
 * First of four strings_features entries. It starts at 316 and ends before 396 (316 + 80).
 */
@OptIn(InternalResourceApi::class)
private val feature_ask_body_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:feature_ask_body", 
    key = "feature_ask_body",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_features.commonMain.cvr", 316, 80),

    )
)
}

public val Res.string.feature_ask_body: StringResource
    get() = feature_ask_body_lazy.value

/**
 * 316 + 80 + 1 = 397, and the entry is 56 bytes.
 */
@OptIn(InternalResourceApi::class)
private val feature_ask_many_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:feature_ask_many", 
    key = "feature_ask_many",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_features.commonMain.cvr", 397, 56),

    )
)
}

public val Res.string.feature_ask_many: StringResource
    get() = feature_ask_many_lazy.value

/**
 * 397 + 56 + 1 = 454, and the entry is 59 bytes.
 */
@OptIn(InternalResourceApi::class)
private val feature_ask_one_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:feature_ask_one", 
    key = "feature_ask_one",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_features.commonMain.cvr", 454, 59),

    )
)
}

public val Res.string.feature_ask_one: StringResource
    get() = feature_ask_one_lazy.value

/**
 * Last declaration. It starts at 454 + 59 + 1 = 514 and its 45 bytes end before 559.
 */
@OptIn(InternalResourceApi::class)
private val feature_ask_ready_lazy: Lazy<StringResource> = lazy {
      org.jetbrains.compose.resources.StringResource(
    id = "string:feature_ask_ready", 
    key = "feature_ask_ready",
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
    setOf(), "${MD}values/strings_features.commonMain.cvr", 514, 45),

    )
)
}

/**
 * Like the other getters, this one never fails after the first call, because the initializer only
 * builds objects and reads no file.
 */
public val Res.string.feature_ask_ready: StringResource
    get() = feature_ask_ready_lazy.value

// Registers every string of this chunk under its key.
@InternalResourceApi
internal fun _collectCommonMainString7Resources(map: MutableMap<String, StringResource>) {
    // Each put calls a getter, so this function initializes any Lazy that has not run yet. map.put
    // replaces a value already stored under the same key, so if the map already holds one of these
    // names, the StringResource from this file wins.
    map.put("devices_this_mac_standing", Res.string.devices_this_mac_standing)
    map.put("devices_use_with_mac", Res.string.devices_use_with_mac)
    map.put("direct_band", Res.string.direct_band)
    map.put("direct_channel", Res.string.direct_channel)
    map.put("direct_kind_aware", Res.string.direct_kind_aware)
    map.put("direct_kind_direct", Res.string.direct_kind_direct)
    map.put("direct_kind_hotspot", Res.string.direct_kind_hotspot)
    // The map keys are written out as literals, so they must be kept identical to each
    // StringResource's key field. A mismatch would store the resource under a name different from
    // its own key.
    map.put("disclosure_accessibility_body", Res.string.disclosure_accessibility_body)
    map.put("disclosure_accessibility_title", Res.string.disclosure_accessibility_title)
    map.put("disclosure_all_files_body", Res.string.disclosure_all_files_body)
    map.put("disclosure_all_files_title", Res.string.disclosure_all_files_title)
    map.put("disclosure_battery_body", Res.string.disclosure_battery_body)
    map.put("disclosure_battery_title", Res.string.disclosure_battery_title)
    map.put("disclosure_bluetooth_body", Res.string.disclosure_bluetooth_body)
    map.put("disclosure_bluetooth_find_only_body", Res.string.disclosure_bluetooth_find_only_body)
    map.put("disclosure_bluetooth_title", Res.string.disclosure_bluetooth_title)
    map.put("disclosure_camera_body", Res.string.disclosure_camera_body)
    map.put("disclosure_camera_title", Res.string.disclosure_camera_title)
    map.put("disclosure_cameras_body", Res.string.disclosure_cameras_body)
    map.put("disclosure_cameras_title", Res.string.disclosure_cameras_title)
    map.put("disclosure_continue", Res.string.disclosure_continue)
    // This key sits among the disclosure_ puts, but its bytes come from strings_sound, as the
    // ResourceItem above shows. The map does not care which file backs each entry.
    map.put("disclosure_do_not_disturb_body", Res.string.disclosure_do_not_disturb_body)
    map.put("disclosure_do_not_disturb_title", Res.string.disclosure_do_not_disturb_title)
    map.put("disclosure_full_screen_body", Res.string.disclosure_full_screen_body)
    map.put("disclosure_full_screen_title", Res.string.disclosure_full_screen_title)
    map.put("disclosure_mac_accessibility_body", Res.string.disclosure_mac_accessibility_body)
    map.put("disclosure_mac_accessibility_title", Res.string.disclosure_mac_accessibility_title)
    map.put("disclosure_mac_bluetooth_body", Res.string.disclosure_mac_bluetooth_body)
    map.put("disclosure_mac_bluetooth_title", Res.string.disclosure_mac_bluetooth_title)
    map.put("disclosure_mac_camera_extension_body", Res.string.disclosure_mac_camera_extension_body)
    map.put("disclosure_mac_camera_extension_title", Res.string.disclosure_mac_camera_extension_title)
    map.put("disclosure_mac_finder_body", Res.string.disclosure_mac_finder_body)
    map.put("disclosure_mac_finder_title", Res.string.disclosure_mac_finder_title)
    map.put("disclosure_mac_screen_recording_body", Res.string.disclosure_mac_screen_recording_body)
    map.put("disclosure_mac_screen_recording_title", Res.string.disclosure_mac_screen_recording_title)
    map.put("disclosure_nearby_blocked_body", Res.string.disclosure_nearby_blocked_body)
    map.put("disclosure_nearby_blocked_title", Res.string.disclosure_nearby_blocked_title)
    map.put("disclosure_not_now", Res.string.disclosure_not_now)
    map.put("disclosure_notification_access_body", Res.string.disclosure_notification_access_body)
    map.put("disclosure_notification_access_title", Res.string.disclosure_notification_access_title)
    map.put("disclosure_open_app_info", Res.string.disclosure_open_app_info)
    map.put("disclosure_open_settings", Res.string.disclosure_open_settings)
    map.put("disclosure_phone_body", Res.string.disclosure_phone_body)
    map.put("disclosure_phone_title", Res.string.disclosure_phone_title)
    map.put("disclosure_screen_sharing_body", Res.string.disclosure_screen_sharing_body)
    map.put("disclosure_screen_sharing_title", Res.string.disclosure_screen_sharing_title)
    // Backed by strings_texts, while its neighbours read strings_disclosure. The order of puts has
    // no effect on the result.
    map.put("disclosure_texts_body", Res.string.disclosure_texts_body)
    map.put("disclosure_texts_title", Res.string.disclosure_texts_title)
    map.put("disclosure_turn_on", Res.string.disclosure_turn_on)
    // The display_ puts follow key order, not the layout of strings.commonMain.cvr. Reordering
    // them changes nothing, since each key maps to a fixed getter.
    map.put("display_codec", Res.string.display_codec)
    map.put("display_codec_automatic", Res.string.display_codec_automatic)
    map.put("display_codec_body", Res.string.display_codec_body)
    map.put("display_codec_h264", Res.string.display_codec_h264)
    map.put("display_codec_hevc", Res.string.display_codec_hevc)
    map.put("display_frame_rate", Res.string.display_frame_rate)
    map.put("display_frame_rate_value", Res.string.display_frame_rate_value)
    map.put("display_keep_awake", Res.string.display_keep_awake)
    map.put("display_keep_awake_body", Res.string.display_keep_awake_body)
    map.put("display_position", Res.string.display_position)
    map.put("display_reconnecting", Res.string.display_reconnecting)
    map.put("display_resolution", Res.string.display_resolution)
    map.put("display_resolution_body", Res.string.display_resolution_body)
    // From here through dnd_title, every put reads a strings_sound entry.
    map.put("dnd_access_allow", Res.string.dnd_access_allow)
    map.put("dnd_access_note", Res.string.dnd_access_note)
    map.put("dnd_add_shortcuts", Res.string.dnd_add_shortcuts)
    map.put("dnd_add_shortcuts_note", Res.string.dnd_add_shortcuts_note)
    map.put("dnd_allow_focus", Res.string.dnd_allow_focus)
    map.put("dnd_allow_focus_note", Res.string.dnd_allow_focus_note)
    map.put("dnd_both_ways", Res.string.dnd_both_ways)
    map.put("dnd_change_mac", Res.string.dnd_change_mac)
    map.put("dnd_change_mac_body", Res.string.dnd_change_mac_body)
    map.put("dnd_change_phone", Res.string.dnd_change_phone)
    map.put("dnd_change_phone_body", Res.string.dnd_change_phone_body)
    map.put("dnd_choices_note", Res.string.dnd_choices_note)
    map.put("dnd_focus_denied_note", Res.string.dnd_focus_denied_note)
    map.put("dnd_let_mac", Res.string.dnd_let_mac)
    map.put("dnd_let_mac_body", Res.string.dnd_let_mac_body)
    map.put("dnd_let_phone", Res.string.dnd_let_phone)
    map.put("dnd_let_phone_body", Res.string.dnd_let_phone_body)
    map.put("dnd_mac_to_phone", Res.string.dnd_mac_to_phone)
    map.put("dnd_mac_to_this_phone", Res.string.dnd_mac_to_this_phone)
    map.put("dnd_not_synced", Res.string.dnd_not_synced)
    map.put("dnd_off_all", Res.string.dnd_off_all)
    map.put("dnd_on_both", Res.string.dnd_on_both)
    map.put("dnd_on_mac", Res.string.dnd_on_mac)
    map.put("dnd_on_phone", Res.string.dnd_on_phone)
    map.put("dnd_open_settings", Res.string.dnd_open_settings)
    map.put("dnd_phone_to_mac", Res.string.dnd_phone_to_mac)
    map.put("dnd_sync_mac", Res.string.dnd_sync_mac)
    map.put("dnd_sync_mac_body", Res.string.dnd_sync_mac_body)
    map.put("dnd_sync_note", Res.string.dnd_sync_note)
    map.put("dnd_sync_phone", Res.string.dnd_sync_phone)
    map.put("dnd_synced_mac", Res.string.dnd_synced_mac)
    map.put("dnd_this_phone_to_mac", Res.string.dnd_this_phone_to_mac)
    map.put("dnd_title", Res.string.dnd_title)
    // Reads strings.commonMain.cvr at 12249, the same file as the display_ puts above.
    map.put("extend_relay", Res.string.extend_relay)
    map.put("feature_ask_body", Res.string.feature_ask_body)
    map.put("feature_ask_many", Res.string.feature_ask_many)
    map.put("feature_ask_one", Res.string.feature_ask_one)
    // After this line the map holds all 100 keys declared in this file, and every Lazy here has
    // been initialized.
    map.put("feature_ask_ready", Res.string.feature_ask_ready)
}
