/*
 * Declares lazily built string resource handles, each an extension property on Res.string, that
 * tie one key to a byte range inside one of four packed string files under this module's
 * composeResources directory. Every handle carries an id of the form "string:<key>", the key
 * itself, and exactly one ResourceItem with an empty qualifier set, so each key here has a single
 * unqualified variant. Reading the text is left to the resources library's lookup functions, which
 * use the item's path, offset and size; these declarations only say where to read. The collect
 * function at the end registers every handle in a caller-supplied map under its key, and in doing
 * so forces each lazy initializer to run.
 */
package now.getlinked.ui.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Path prefix shared by every ResourceItem below. It is interpolated when each lazy block first
 * runs, so for watch_chime the full path becomes
 * "composeResources/now.getlinked.ui.resources/values/strings_cameras.commonMain.cvr". Changing it
 * moves every entry at once, and it must keep its trailing slash because each use appends
 * "values/..." directly after it.
 */
private val MD: String = "composeResources/now.getlinked.ui.resources/"


/**
 * The lazy delegate builds this StringResource on first access and returns the same instance
 * afterwards; Kotlin's default lazy mode synchronizes that first build across threads. The item
 * spans 27 bytes from offset 6162, so bytes 6162 through 6188 of the cameras file. The next range
 * in that file, watch_history_listen, starts at 6190.
 */
public val Res.string.watch_chime: StringResource by lazy {
      // The id, the key and the map key used in the collect function must all agree. The id is
      // "string:" followed by the key, and the key is the second argument. Renaming one without
      // the others makes lookups by name miss or return a handle whose id disagrees. The empty
      // qualifier set marks the item as the unqualified default, which matches the plain values
      // directory in its path.
      StringResource("string:watch_chime", "watch_chime", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 6162, 27),
      ))
    }

/**
 * Declaration order does not follow file order. This entry sits earlier in the file than
 * watch_chime, at offset 6041 with length 120, so it ends at byte 6160. Offsets must be taken from
 * the file layout, not inferred from the neighbouring declaration.
 */
public val Res.string.watch_chime_body: StringResource by lazy {
      StringResource("string:watch_chime_body", "watch_chime_body", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 6041, 120),
      ))
    }

/**
 * Range 6459 to 6491. watch_history_row, declared below, comes just before it in the file: 6417 +
 * 41 = 6458, which leaves one byte between them. watch_internet_body then starts at 6493, again
 * one byte after this range ends.
 */
public val Res.string.watch_history: StringResource by lazy {
      StringResource("string:watch_history", "watch_history", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 6459, 33),
      ))
    }

public val Res.string.watch_history_listen: StringResource by lazy {
      StringResource("string:watch_history_listen", "watch_history_listen", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 6190, 40),
      ))
    }

public val Res.string.watch_history_look: StringResource by lazy {
      StringResource("string:watch_history_look", "watch_history_look", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 6271, 54),
      ))
    }

public val Res.string.watch_history_look_only: StringResource by lazy {
      StringResource("string:watch_history_look_only", "watch_history_look_only", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 6231, 39),
      ))
    }

public val Res.string.watch_history_none: StringResource by lazy {
      StringResource("string:watch_history_none", "watch_history_none", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 6326, 90),
      ))
    }

/**
 * Ends at byte 6457, one byte before watch_history begins at 6459, even though it is declared
 * after that property.
 */
public val Res.string.watch_history_row: StringResource by lazy {
      StringResource("string:watch_history_row", "watch_history_row", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 6417, 41),
      ))
    }

public val Res.string.watch_internet: StringResource by lazy {
      StringResource("string:watch_internet", "watch_internet", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 6593, 54),
      ))
    }

public val Res.string.watch_internet_body: StringResource by lazy {
      StringResource("string:watch_internet_body", "watch_internet_body", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 6493, 99),
      ))
    }

public val Res.string.watch_my_devices: StringResource by lazy {
      StringResource("string:watch_my_devices", "watch_my_devices", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 6648, 52),
      ))
    }

public val Res.string.watch_nobody: StringResource by lazy {
      StringResource("string:watch_nobody", "watch_nobody", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 6701, 28),
      ))
    }

/**
 * Offset and size both count bytes of the file, not characters of the text. Editing a string in
 * the file therefore means updating its size and shifting the offset of every entry that follows
 * it in that file, or later reads will cut into neighbouring data.
 */
public val Res.string.watch_notice_ask_body: StringResource by lazy {
      StringResource("string:watch_notice_ask_body", "watch_notice_ask_body", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 6730, 117),
      ))
    }

public val Res.string.watch_notice_ask_listen: StringResource by lazy {
      StringResource("string:watch_notice_ask_listen", "watch_notice_ask_listen", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 6848, 59),
      ))
    }

public val Res.string.watch_notice_ask_look: StringResource by lazy {
      StringResource("string:watch_notice_ask_look", "watch_notice_ask_look", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 6908, 53),
      ))
    }

public val Res.string.watch_notice_ask_title: StringResource by lazy {
      StringResource("string:watch_notice_ask_title", "watch_notice_ask_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 6962, 70),
      ))
    }

/**
 * Offset 7204 follows watch_notice_body_mic, which covers 7118 + 85 = 7203 bytes. Both of those
 * are declared after this property, so the declaration order gives no hint about file order.
 */
public val Res.string.watch_notice_body: StringResource by lazy {
      StringResource("string:watch_notice_body", "watch_notice_body", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 7204, 97),
      ))
    }

public val Res.string.watch_notice_body_camera: StringResource by lazy {
      StringResource("string:watch_notice_body_camera", "watch_notice_body_camera", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 7033, 84),
      ))
    }

public val Res.string.watch_notice_body_mic: StringResource by lazy {
      StringResource("string:watch_notice_body_mic", "watch_notice_body_mic", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 7118, 85),
      ))
    }

public val Res.string.watch_notice_camera: StringResource by lazy {
      StringResource("string:watch_notice_camera", "watch_notice_camera", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 7302, 39),
      ))
    }

public val Res.string.watch_notice_keep: StringResource by lazy {
      StringResource("string:watch_notice_keep", "watch_notice_keep", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 7342, 41),
      ))
    }

public val Res.string.watch_notice_mic: StringResource by lazy {
      StringResource("string:watch_notice_mic", "watch_notice_mic", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 7384, 44),
      ))
    }

public val Res.string.watch_notice_not_now: StringResource by lazy {
      StringResource("string:watch_notice_not_now", "watch_notice_not_now", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 7429, 40),
      ))
    }

public val Res.string.watch_notice_start: StringResource by lazy {
      StringResource("string:watch_notice_start", "watch_notice_start", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 7470, 34),
      ))
    }

public val Res.string.watch_notice_title: StringResource by lazy {
      StringResource("string:watch_notice_title", "watch_notice_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 7505, 58),
      ))
    }

public val Res.string.watch_notification_title: StringResource by lazy {
      StringResource("string:watch_notification_title", "watch_notification_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 7564, 52),
      ))
    }

/**
 * Starts at 7709, just after watch_now_look ends at 7707 (7666 + 42 = 7708). The listen and look
 * variants are stored ahead of this entry in the file.
 */
public val Res.string.watch_now: StringResource by lazy {
      StringResource("string:watch_now", "watch_now", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 7709, 57),
      ))
    }

public val Res.string.watch_now_listen: StringResource by lazy {
      StringResource("string:watch_now_listen", "watch_now_listen", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 7617, 48),
      ))
    }

public val Res.string.watch_now_look: StringResource by lazy {
      StringResource("string:watch_now_look", "watch_now_look", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 7666, 42),
      ))
    }

public val Res.string.watch_options: StringResource by lazy {
      StringResource("string:watch_options", "watch_options", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 7767, 33),
      ))
    }

/**
 * Offset 8138 follows watch_pin_open, which ends at 8136 (8095 + 42 = 8137). watch_pin_body and
 * watch_pin_mac sit before both of them in the file.
 */
public val Res.string.watch_pin: StringResource by lazy {
      StringResource("string:watch_pin", "watch_pin", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 8138, 21),
      ))
    }

public val Res.string.watch_pin_body: StringResource by lazy {
      StringResource("string:watch_pin_body", "watch_pin_body", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 7801, 98),
      ))
    }

public val Res.string.watch_pin_mac: StringResource by lazy {
      StringResource("string:watch_pin_mac", "watch_pin_mac", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 7900, 129),
      ))
    }

public val Res.string.watch_pin_needed: StringResource by lazy {
      StringResource("string:watch_pin_needed", "watch_pin_needed", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 8030, 64),
      ))
    }

public val Res.string.watch_pin_open: StringResource by lazy {
      StringResource("string:watch_pin_open", "watch_pin_open", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 8095, 42),
      ))
    }

public val Res.string.watch_stop: StringResource by lazy {
      StringResource("string:watch_stop", "watch_stop", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 8160, 26),
      ))
    }

/**
 * Largest range in this listing: 278 bytes from 8187, ending at 8464. watch_tab_camera begins at
 * 8466.
 */
public val Res.string.watch_subtitle: StringResource by lazy {
      StringResource("string:watch_subtitle", "watch_subtitle", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 8187, 278),
      ))
    }

public val Res.string.watch_tab_camera: StringResource by lazy {
      StringResource("string:watch_tab_camera", "watch_tab_camera", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 8466, 40),
      ))
    }

public val Res.string.watch_tab_open: StringResource by lazy {
      StringResource("string:watch_tab_open", "watch_tab_open", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 8507, 74),
      ))
    }

public val Res.string.watch_tab_talking: StringResource by lazy {
      StringResource("string:watch_tab_talking", "watch_tab_talking", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 8582, 65),
      ))
    }

public val Res.string.watch_talk: StringResource by lazy {
      StringResource("string:watch_talk", "watch_talk", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 8736, 62),
      ))
    }

public val Res.string.watch_talk_body: StringResource by lazy {
      StringResource("string:watch_talk_body", "watch_talk_body", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 8648, 87),
      ))
    }

/**
 * Last cameras-file range declared here, running from 8799 to 8849. The following declarations
 * point at other files, whose offsets are counted independently.
 */
public val Res.string.watch_title: StringResource by lazy {
      StringResource("string:watch_title", "watch_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 8799, 51),
      ))
    }

/**
 * Switches to strings_phone. Offsets are per file, so 5042 here bears no relation to the cameras
 * offsets. The three welcome entries are contiguous apart from single-byte gaps: 5042 to 5193,
 * 5195 to 5246, and 5248 to 5292.
 */
public val Res.string.welcome_body: StringResource by lazy {
      StringResource("string:welcome_body", "welcome_body", setOf(
        ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 5042, 152),
      ))
    }

public val Res.string.welcome_continue: StringResource by lazy {
      StringResource("string:welcome_continue", "welcome_continue", setOf(
        ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 5195, 52),
      ))
    }

public val Res.string.welcome_title: StringResource by lazy {
      StringResource("string:welcome_title", "welcome_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 5248, 45),
      ))
    }

/**
 * Switches to strings_layout_window. The range covers 5010 + 39, ending at 5048, and
 * window_menu_view starts at 5050.
 */
public val Res.string.window_menu_refresh: StringResource by lazy {
      StringResource("string:window_menu_refresh", "window_menu_refresh", setOf(
        ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 5010, 39),
      ))
    }

public val Res.string.window_menu_view: StringResource by lazy {
      StringResource("string:window_menu_view", "window_menu_view", setOf(
        ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 5050, 32),
      ))
    }

/**
 * A 218-byte range from 5083 to 5300. window_search_general follows at 5302 and covers 177 bytes,
 * ending at 5478.
 */
public val Res.string.window_search_advanced: StringResource by lazy {
      StringResource("string:window_search_advanced", "window_search_advanced", setOf(
        ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 5083, 218),
      ))
    }

public val Res.string.window_search_general: StringResource by lazy {
      StringResource("string:window_search_general", "window_search_general", setOf(
        ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 5302, 177),
      ))
    }

public val Res.string.window_title_about: StringResource by lazy {
      StringResource("string:window_title_about", "window_title_about", setOf(
        ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 5480, 42),
      ))
    }

public val Res.string.window_title_allow: StringResource by lazy {
      StringResource("string:window_title_allow", "window_title_allow", setOf(
        ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 5523, 42),
      ))
    }

public val Res.string.window_title_camera: StringResource by lazy {
      StringResource("string:window_title_camera", "window_title_camera", setOf(
        ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 5625, 43),
      ))
    }

/**
 * Declared after window_title_camera but stored before it: 5566 + 58 = 5624, and
 * window_title_camera starts at 5625.
 */
public val Res.string.window_title_camera_in_use: StringResource by lazy {
      StringResource("string:window_title_camera_in_use", "window_title_camera_in_use", setOf(
        ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 5566, 58),
      ))
    }

public val Res.string.window_title_control_indicator: StringResource by lazy {
      StringResource("string:window_title_control_indicator", "window_title_control_indicator", setOf(
        ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 5669, 70),
      ))
    }

public val Res.string.window_title_device_setup: StringResource by lazy {
      StringResource("string:window_title_device_setup", "window_title_device_setup", setOf(
        ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 5740, 57),
      ))
    }

public val Res.string.window_title_files: StringResource by lazy {
      StringResource("string:window_title_files", "window_title_files", setOf(
        ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 5798, 42),
      ))
    }

public val Res.string.window_title_install: StringResource by lazy {
      StringResource("string:window_title_install", "window_title_install", setOf(
        ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 5841, 56),
      ))
    }

public val Res.string.window_title_mini_player: StringResource by lazy {
      StringResource("string:window_title_mini_player", "window_title_mini_player", setOf(
        ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 5898, 56),
      ))
    }

public val Res.string.window_title_volume: StringResource by lazy {
      StringResource("string:window_title_volume", "window_title_volume", setOf(
        ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 5955, 43),
      ))
    }

/**
 * Switches to strings_store, at offset 13527. This range ends at 13591, and your_devices_title
 * follows from 13593 through 13638.
 */
public val Res.string.your_devices_next: StringResource by lazy {
      StringResource("string:your_devices_next", "your_devices_next", setOf(
        ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 13527, 65),
      ))
    }

public val Res.string.your_devices_title: StringResource by lazy {
      StringResource("string:your_devices_title", "your_devices_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 13593, 46),
      ))
    }

/**
 * The InternalResourceApi annotation is an opt-in marker, so any caller has to opt in to use this
 * function. The function mutates the given map in place and returns nothing. It adds one entry for
 * each of the 62 properties above, key to handle. Because every value is read through its property
 * getter, each lazy initializer runs here, so after the call all 62 handles have been built.
 * Map.put replaces any existing value for the same key, so if the map already holds one of these
 * keys, the handle from this function wins.
 */
@InternalResourceApi
internal fun _collectCommonMainString29Resources(map: MutableMap<String, StringResource>) {
  // Map keys are literal strings rather than values read from the resource's key field. They must
  // be kept equal by hand to the second StringResource argument of the matching property.
  map.put("watch_chime", Res.string.watch_chime)
  map.put("watch_chime_body", Res.string.watch_chime_body)
  map.put("watch_history", Res.string.watch_history)
  map.put("watch_history_listen", Res.string.watch_history_listen)
  map.put("watch_history_look", Res.string.watch_history_look)
  map.put("watch_history_look_only", Res.string.watch_history_look_only)
  map.put("watch_history_none", Res.string.watch_history_none)
  map.put("watch_history_row", Res.string.watch_history_row)
  map.put("watch_internet", Res.string.watch_internet)
  map.put("watch_internet_body", Res.string.watch_internet_body)
  map.put("watch_my_devices", Res.string.watch_my_devices)
  map.put("watch_nobody", Res.string.watch_nobody)
  map.put("watch_notice_ask_body", Res.string.watch_notice_ask_body)
  map.put("watch_notice_ask_listen", Res.string.watch_notice_ask_listen)
  map.put("watch_notice_ask_look", Res.string.watch_notice_ask_look)
  map.put("watch_notice_ask_title", Res.string.watch_notice_ask_title)
  map.put("watch_notice_body", Res.string.watch_notice_body)
  map.put("watch_notice_body_camera", Res.string.watch_notice_body_camera)
  map.put("watch_notice_body_mic", Res.string.watch_notice_body_mic)
  map.put("watch_notice_camera", Res.string.watch_notice_camera)
  map.put("watch_notice_keep", Res.string.watch_notice_keep)
  map.put("watch_notice_mic", Res.string.watch_notice_mic)
  map.put("watch_notice_not_now", Res.string.watch_notice_not_now)
  map.put("watch_notice_start", Res.string.watch_notice_start)
  map.put("watch_notice_title", Res.string.watch_notice_title)
  map.put("watch_notification_title", Res.string.watch_notification_title)
  map.put("watch_now", Res.string.watch_now)
  map.put("watch_now_listen", Res.string.watch_now_listen)
  map.put("watch_now_look", Res.string.watch_now_look)
  map.put("watch_options", Res.string.watch_options)
  map.put("watch_pin", Res.string.watch_pin)
  map.put("watch_pin_body", Res.string.watch_pin_body)
  map.put("watch_pin_mac", Res.string.watch_pin_mac)
  map.put("watch_pin_needed", Res.string.watch_pin_needed)
  map.put("watch_pin_open", Res.string.watch_pin_open)
  map.put("watch_stop", Res.string.watch_stop)
  map.put("watch_subtitle", Res.string.watch_subtitle)
  map.put("watch_tab_camera", Res.string.watch_tab_camera)
  map.put("watch_tab_open", Res.string.watch_tab_open)
  map.put("watch_tab_talking", Res.string.watch_tab_talking)
  map.put("watch_talk", Res.string.watch_talk)
  map.put("watch_talk_body", Res.string.watch_talk_body)
  map.put("watch_title", Res.string.watch_title)
  // The welcome entries come from the phone file but go into the same map as the cameras entries.
  // The map key does not record the source file, so keys must be unique across all files
  // registered in one map.
  map.put("welcome_body", Res.string.welcome_body)
  map.put("welcome_continue", Res.string.welcome_continue)
  map.put("welcome_title", Res.string.welcome_title)
  // The window entries from the layout-window file begin here. As above, a key clashing with one
  // registered elsewhere is silently overwritten by whichever put runs last.
  map.put("window_menu_refresh", Res.string.window_menu_refresh)
  map.put("window_menu_view", Res.string.window_menu_view)
  map.put("window_search_advanced", Res.string.window_search_advanced)
  map.put("window_search_general", Res.string.window_search_general)
  map.put("window_title_about", Res.string.window_title_about)
  map.put("window_title_allow", Res.string.window_title_allow)
  map.put("window_title_camera", Res.string.window_title_camera)
  map.put("window_title_camera_in_use", Res.string.window_title_camera_in_use)
  map.put("window_title_control_indicator", Res.string.window_title_control_indicator)
  map.put("window_title_device_setup", Res.string.window_title_device_setup)
  map.put("window_title_files", Res.string.window_title_files)
  map.put("window_title_install", Res.string.window_title_install)
  map.put("window_title_mini_player", Res.string.window_title_mini_player)
  map.put("window_title_volume", Res.string.window_title_volume)
  // If the caller passes an insertion-ordered map, such as the LinkedHashMap returned by
  // mutableMapOf, iteration follows this put order, so the two store-file entries come last.
  // Lookup by key is unaffected by the order.
  map.put("your_devices_next", Res.string.your_devices_next)
  map.put("your_devices_title", Res.string.your_devices_title)
}
