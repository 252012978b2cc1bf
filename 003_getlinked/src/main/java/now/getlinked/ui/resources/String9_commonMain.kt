/*
 * Declares lazily built string resources, one per key, each pointing at a byte span inside one of
 * several .cvr files under a shared composeResources path, and a function that registers every one
 * of them in a caller-supplied map by key. Each property builds its StringResource on first read
 * and returns that same instance afterwards. Its single ResourceItem records only a path, a
 * starting byte offset and a byte count. The collector reads each property in turn, which forces
 * all of them to be built, and stores each one under the same key string the resource carries.
 */
package now.getlinked.ui.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Every path below is this prefix plus "values/<name>.cvr", for example
 * "composeResources/now.getlinked.ui.resources/values/strings_stats.commonMain.cvr". No path here
 * is written out in full, so changing this prefix moves every entry at once.
 */
private const val MD: String = "composeResources/now.getlinked.ui.resources/"

/**
 * The first argument is "string:" plus the key, and the key equals both the property name and the
 * key the collector uses, so all three must be kept in step. The single ResourceItem has an empty
 * qualifier set, so it is the unqualified variant and there is no other item to choose between.
 * Its span starts at byte 1005 and ends at 1005 + 45 = 1050, which makes it the last of the
 * strings_stats spans listed here.
 */
public val Res.string.general_stats: StringResource by lazy {
      StringResource("string:general_stats", "general_stats", setOf(
      ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 1005, 45),
    ))
}

/**
 * Each property is a top-level extension property with a lazy delegate, so it has one shared
 * delegate no matter which receiver it is read through. The default lazy mode synchronizes the
 * first read, so concurrent first reads still build a single StringResource. This span starts at
 * 445, one byte past the end of general_stats_device_body (355 + 89 = 444).
 */
public val Res.string.general_stats_device: StringResource by lazy {
      StringResource("string:general_stats_device", "general_stats_device", setOf(
      ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 445, 36),
    ))
}

/**
 * Offset 269 is the lowest of the strings_stats spans listed here. The span ends at 269 + 85 =
 * 354, one byte before general_stats_device_body starts at 355.
 */
public val Res.string.general_stats_device_auto: StringResource by lazy {
      StringResource("string:general_stats_device_auto", "general_stats_device_auto", setOf(
      ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 269, 85),
    ))
}

public val Res.string.general_stats_device_body: StringResource by lazy {
      StringResource("string:general_stats_device_body", "general_stats_device_body", setOf(
      ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 355, 89),
    ))
}

/**
 * Starts at 613, one byte after general_stats_in_menu_bar_body ends (482 + 130 = 612). In the
 * file, the _body text of this pair comes before the bare key, and the same holds for the device,
 * number and warn pairs.
 */
public val Res.string.general_stats_in_menu_bar: StringResource by lazy {
      StringResource("string:general_stats_in_menu_bar", "general_stats_in_menu_bar", setOf(
      ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 613, 69),
    ))
}

public val Res.string.general_stats_in_menu_bar_body: StringResource by lazy {
      StringResource("string:general_stats_in_menu_bar_body", "general_stats_in_menu_bar_body", setOf(
      ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 482, 130),
    ))
}

/**
 * Ends at 753 + 60 = 813, and general_stats_warn_body picks up at 814. If an entry's length in the
 * .cvr file changes, this offset and every later one in the same file must move with it, or a span
 * will cover part of a neighbouring entry.
 */
public val Res.string.general_stats_number: StringResource by lazy {
      StringResource("string:general_stats_number", "general_stats_number", setOf(
      ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 753, 60),
    ))
}

public val Res.string.general_stats_number_body: StringResource by lazy {
      StringResource("string:general_stats_number_body", "general_stats_number_body", setOf(
      ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 683, 69),
    ))
}

/**
 * Ends at 930 + 74 = 1004, and general_stats then begins at 1005. This closes a run of
 * strings_stats spans that starts at 269, with one byte between each pair and no overlaps.
 */
public val Res.string.general_stats_warn: StringResource by lazy {
      StringResource("string:general_stats_warn", "general_stats_warn", setOf(
      ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 930, 74),
    ))
}

public val Res.string.general_stats_warn_body: StringResource by lazy {
      StringResource("string:general_stats_warn_body", "general_stats_warn_body", setOf(
      ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 814, 115),
    ))
}

/**
 * The three general_update entries sit in strings.commonMain.cvr at 14779, 14848 and 14912. Each
 * boundary leaves one byte between spans: 14779 + 68 = 14847 and 14848 + 63 = 14911.
 */
public val Res.string.general_update_available: StringResource by lazy {
      StringResource("string:general_update_available", "general_update_available", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14779, 68),
    ))
}

public val Res.string.general_update_checking: StringResource by lazy {
      StringResource("string:general_update_checking", "general_update_checking", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14848, 63),
    ))
}

/**
 * Ends at 14912 + 69 = 14981, and home_clipboard_body continues at 14982 in the same file. From
 * there the strings.commonMain.cvr spans listed here run on up to 16210, apart from two entries at
 * 44102 and 44142.
 */
public val Res.string.general_update_up_to_date: StringResource by lazy {
      StringResource("string:general_update_up_to_date", "general_update_up_to_date", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14912, 69),
    ))
}

/**
 * google_home_close sits at 1609, well past google_home_what, which ends at 1169 + 308 = 1477. The
 * bytes between those two points are not claimed by any entry listed here.
 */
public val Res.string.google_home_close: StringResource by lazy {
      StringResource("string:google_home_close", "google_home_close", setOf(
      ResourceItem(setOf(), "${MD}values/strings_google_home.commonMain.cvr", 1609, 49),
    ))
}

/**
 * At 134, this is the lowest google_home offset listed. It ends at 197, and
 * google_home_devices_later starts at 198. Each later google_home span, through google_home_what,
 * follows the one before it with one byte between.
 */
public val Res.string.google_home_device_show: StringResource by lazy {
      StringResource("string:google_home_device_show", "google_home_device_show", setOf(
      ResourceItem(setOf(), "${MD}values/strings_google_home.commonMain.cvr", 134, 63),
    ))
}

public val Res.string.google_home_devices_later: StringResource by lazy {
      StringResource("string:google_home_devices_later", "google_home_devices_later", setOf(
      ResourceItem(setOf(), "${MD}values/strings_google_home.commonMain.cvr", 198, 97),
    ))
}

public val Res.string.google_home_devices_title: StringResource by lazy {
      StringResource("string:google_home_devices_title", "google_home_devices_title", setOf(
      ResourceItem(setOf(), "${MD}values/strings_google_home.commonMain.cvr", 296, 65),
    ))
}

public val Res.string.google_home_done: StringResource by lazy {
      StringResource("string:google_home_done", "google_home_done", setOf(
      ResourceItem(setOf(), "${MD}values/strings_google_home.commonMain.cvr", 362, 32),
    ))
}

/**
 * google_home_how_title precedes this span in the file (395 + 45 = 440, then this one starts at
 * 441), even though it is declared after it here. Source order is alphabetical by key, but byte
 * order is not.
 */
public val Res.string.google_home_how: StringResource by lazy {
      StringResource("string:google_home_how", "google_home_how", setOf(
      ResourceItem(setOf(), "${MD}values/strings_google_home.commonMain.cvr", 441, 171),
    ))
}

public val Res.string.google_home_how_title: StringResource by lazy {
      StringResource("string:google_home_how_title", "google_home_how_title", setOf(
      ResourceItem(setOf(), "${MD}values/strings_google_home.commonMain.cvr", 395, 45),
    ))
}

public val Res.string.google_home_none_in_home: StringResource by lazy {
      StringResource("string:google_home_none_in_home", "google_home_none_in_home", setOf(
      ResourceItem(setOf(), "${MD}values/strings_google_home.commonMain.cvr", 613, 72),
    ))
}

public val Res.string.google_home_not_linked: StringResource by lazy {
      StringResource("string:google_home_not_linked", "google_home_not_linked", setOf(
      ResourceItem(setOf(), "${MD}values/strings_google_home.commonMain.cvr", 686, 46),
    ))
}

public val Res.string.google_home_shared_pro: StringResource by lazy {
      StringResource("string:google_home_shared_pro", "google_home_shared_pro", setOf(
      ResourceItem(setOf(), "${MD}values/strings_google_home.commonMain.cvr", 733, 70),
    ))
}

public val Res.string.google_home_signed_out: StringResource by lazy {
      StringResource("string:google_home_signed_out", "google_home_signed_out", setOf(
      ResourceItem(setOf(), "${MD}values/strings_google_home.commonMain.cvr", 804, 142),
    ))
}

public val Res.string.google_home_title: StringResource by lazy {
      StringResource("string:google_home_title", "google_home_title", setOf(
      ResourceItem(setOf(), "${MD}values/strings_google_home.commonMain.cvr", 947, 41),
    ))
}

public val Res.string.google_home_unlink: StringResource by lazy {
      StringResource("string:google_home_unlink", "google_home_unlink", setOf(
      ResourceItem(setOf(), "${MD}values/strings_google_home.commonMain.cvr", 1042, 126),
    ))
}

public val Res.string.google_home_unlink_title: StringResource by lazy {
      StringResource("string:google_home_unlink_title", "google_home_unlink_title", setOf(
      ResourceItem(setOf(), "${MD}values/strings_google_home.commonMain.cvr", 989, 52),
    ))
}

public val Res.string.google_home_what: StringResource by lazy {
      StringResource("string:google_home_what", "google_home_what", setOf(
      ResourceItem(setOf(), "${MD}values/strings_google_home.commonMain.cvr", 1169, 308),
    ))
}

/**
 * The guest_reserve entries live in strings_share.commonMain.cvr rather than a file named after
 * their prefix. They run from 250 to 550 + 50 = 600, with one byte between each.
 */
public val Res.string.guest_reserve_about: StringResource by lazy {
      StringResource("string:guest_reserve_about", "guest_reserve_about", setOf(
      ResourceItem(setOf(), "${MD}values/strings_share.commonMain.cvr", 250, 159),
    ))
}

public val Res.string.guest_reserve_gb: StringResource by lazy {
      StringResource("string:guest_reserve_gb", "guest_reserve_gb", setOf(
      ResourceItem(setOf(), "${MD}values/strings_share.commonMain.cvr", 410, 36),
    ))
}

public val Res.string.guest_reserve_mb: StringResource by lazy {
      StringResource("string:guest_reserve_mb", "guest_reserve_mb", setOf(
      ResourceItem(setOf(), "${MD}values/strings_share.commonMain.cvr", 447, 36),
    ))
}

public val Res.string.guest_reserve_setting: StringResource by lazy {
      StringResource("string:guest_reserve_setting", "guest_reserve_setting", setOf(
      ResourceItem(setOf(), "${MD}values/strings_share.commonMain.cvr", 484, 65),
    ))
}

public val Res.string.guest_reserve_size: StringResource by lazy {
      StringResource("string:guest_reserve_size", "guest_reserve_size", setOf(
      ResourceItem(setOf(), "${MD}values/strings_share.commonMain.cvr", 550, 50),
    ))
}

/**
 * The guide_feature spans in strings_features.commonMain.cvr form one run whose byte order matches
 * key order. This one ends at 1671 + 63 = 1734, guide_feature_calls starts at 1735, and the run
 * continues to guide_feature_webcam, which ends at 2393 + 36 = 2429.
 */
public val Res.string.guide_feature_bluetooth_outputs: StringResource by lazy {
      StringResource("string:guide_feature_bluetooth_outputs", "guide_feature_bluetooth_outputs", setOf(
      ResourceItem(setOf(), "${MD}values/strings_features.commonMain.cvr", 1671, 63),
    ))
}

public val Res.string.guide_feature_calls: StringResource by lazy {
      StringResource("string:guide_feature_calls", "guide_feature_calls", setOf(
      ResourceItem(setOf(), "${MD}values/strings_features.commonMain.cvr", 1735, 35),
    ))
}

public val Res.string.guide_feature_cameras: StringResource by lazy {
      StringResource("string:guide_feature_cameras", "guide_feature_cameras", setOf(
      ResourceItem(setOf(), "${MD}values/strings_features.commonMain.cvr", 1771, 41),
    ))
}

public val Res.string.guide_feature_dnd: StringResource by lazy {
      StringResource("string:guide_feature_dnd", "guide_feature_dnd", setOf(
      ResourceItem(setOf(), "${MD}values/strings_features.commonMain.cvr", 1813, 53),
    ))
}

public val Res.string.guide_feature_extend: StringResource by lazy {
      StringResource("string:guide_feature_extend", "guide_feature_extend", setOf(
      ResourceItem(setOf(), "${MD}values/strings_features.commonMain.cvr", 1867, 36),
    ))
}

public val Res.string.guide_feature_files: StringResource by lazy {
      StringResource("string:guide_feature_files", "guide_feature_files", setOf(
      ResourceItem(setOf(), "${MD}values/strings_features.commonMain.cvr", 1904, 35),
    ))
}

public val Res.string.guide_feature_find: StringResource by lazy {
      StringResource("string:guide_feature_find", "guide_feature_find", setOf(
      ResourceItem(setOf(), "${MD}values/strings_features.commonMain.cvr", 1940, 34),
    ))
}

public val Res.string.guide_feature_link: StringResource by lazy {
      StringResource("string:guide_feature_link", "guide_feature_link", setOf(
      ResourceItem(setOf(), "${MD}values/strings_features.commonMain.cvr", 1975, 50),
    ))
}

public val Res.string.guide_feature_media: StringResource by lazy {
      StringResource("string:guide_feature_media", "guide_feature_media", setOf(
      ResourceItem(setOf(), "${MD}values/strings_features.commonMain.cvr", 2026, 43),
    ))
}

public val Res.string.guide_feature_mirror: StringResource by lazy {
      StringResource("string:guide_feature_mirror", "guide_feature_mirror", setOf(
      ResourceItem(setOf(), "${MD}values/strings_features.commonMain.cvr", 2070, 36),
    ))
}

public val Res.string.guide_feature_notifications: StringResource by lazy {
      StringResource("string:guide_feature_notifications", "guide_feature_notifications", setOf(
      ResourceItem(setOf(), "${MD}values/strings_features.commonMain.cvr", 2107, 55),
    ))
}

public val Res.string.guide_feature_pointer: StringResource by lazy {
      StringResource("string:guide_feature_pointer", "guide_feature_pointer", setOf(
      ResourceItem(setOf(), "${MD}values/strings_features.commonMain.cvr", 2163, 57),
    ))
}

public val Res.string.guide_feature_remote_screen: StringResource by lazy {
      StringResource("string:guide_feature_remote_screen", "guide_feature_remote_screen", setOf(
      ResourceItem(setOf(), "${MD}values/strings_features.commonMain.cvr", 2221, 55),
    ))
}

public val Res.string.guide_feature_sound: StringResource by lazy {
      StringResource("string:guide_feature_sound", "guide_feature_sound", setOf(
      ResourceItem(setOf(), "${MD}values/strings_features.commonMain.cvr", 2277, 35),
    ))
}

public val Res.string.guide_feature_texts: StringResource by lazy {
      StringResource("string:guide_feature_texts", "guide_feature_texts", setOf(
      ResourceItem(setOf(), "${MD}values/strings_features.commonMain.cvr", 2313, 35),
    ))
}

public val Res.string.guide_feature_tv_remote: StringResource by lazy {
      StringResource("string:guide_feature_tv_remote", "guide_feature_tv_remote", setOf(
      ResourceItem(setOf(), "${MD}values/strings_features.commonMain.cvr", 2349, 43),
    ))
}

public val Res.string.guide_feature_webcam: StringResource by lazy {
      StringResource("string:guide_feature_webcam", "guide_feature_webcam", setOf(
      ResourceItem(setOf(), "${MD}values/strings_features.commonMain.cvr", 2393, 36),
    ))
}

/**
 * hero_keep starts at 10, so bytes 0 to 9 of strings_hero.commonMain.cvr fall outside every hero
 * span listed. home_invite_by in strings_sharing_guest also starts at 10.
 */
public val Res.string.hero_keep: StringResource by lazy {
      StringResource("string:hero_keep", "hero_keep", setOf(
      ResourceItem(setOf(), "${MD}values/strings_hero.commonMain.cvr", 10, 25),
    ))
}

public val Res.string.hero_latency: StringResource by lazy {
      StringResource("string:hero_latency", "hero_latency", setOf(
      ResourceItem(setOf(), "${MD}values/strings_hero.commonMain.cvr", 36, 32),
    ))
}

public val Res.string.hero_no_answer: StringResource by lazy {
      StringResource("string:hero_no_answer", "hero_no_answer", setOf(
      ResourceItem(setOf(), "${MD}values/strings_hero.commonMain.cvr", 69, 34),
    ))
}

/**
 * hero_open is read from strings_android_devices.commonMain.cvr at 3244, not from strings_hero
 * like the other hero entries, so a key's prefix does not tell which file its text comes from. The
 * span ends at 3244 + 25 = 3269, one byte before home_row_connect at 3270.
 */
public val Res.string.hero_open: StringResource by lazy {
      StringResource("string:hero_open", "hero_open", setOf(
      ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 3244, 25),
    ))
}

/**
 * Because hero_open lives in another file, the strings_hero run steps straight from hero_no_answer
 * (69 + 34 = 103) to this span at 104.
 */
public val Res.string.hero_route_options: StringResource by lazy {
      StringResource("string:hero_route_options", "hero_route_options", setOf(
      ResourceItem(setOf(), "${MD}values/strings_hero.commonMain.cvr", 104, 58),
    ))
}

public val Res.string.hero_status_connecting: StringResource by lazy {
      StringResource("string:hero_status_connecting", "hero_status_connecting", setOf(
      ResourceItem(setOf(), "${MD}values/strings_hero.commonMain.cvr", 163, 46),
    ))
}

public val Res.string.hero_vitals_charging: StringResource by lazy {
      StringResource("string:hero_vitals_charging", "hero_vitals_charging", setOf(
      ResourceItem(setOf(), "${MD}values/strings_hero.commonMain.cvr", 210, 52),
    ))
}

public val Res.string.hero_vitals_encrypted: StringResource by lazy {
      StringResource("string:hero_vitals_encrypted", "hero_vitals_encrypted", setOf(
      ResourceItem(setOf(), "${MD}values/strings_hero.commonMain.cvr", 263, 41),
    ))
}

/**
 * Ends at 305 + 51 = 356, the highest strings_hero offset used here.
 */
public val Res.string.hero_vitals_live_update: StringResource by lazy {
      StringResource("string:hero_vitals_live_update", "hero_vitals_live_update", setOf(
      ResourceItem(setOf(), "${MD}values/strings_hero.commonMain.cvr", 305, 51),
    ))
}

/**
 * The home_ keys draw from five files: strings_phone, strings, strings_layout_window,
 * strings_sharing_guest and strings_android_devices. Check each entry's path on its own before
 * relying on where a home_ string lives.
 */
public val Res.string.home_away_body: StringResource by lazy {
      StringResource("string:home_away_body", "home_away_body", setOf(
      ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 307, 150),
    ))
}

public val Res.string.home_away_chip: StringResource by lazy {
      StringResource("string:home_away_chip", "home_away_chip", setOf(
      ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 458, 42),
    ))
}

public val Res.string.home_carousel_page: StringResource by lazy {
      StringResource("string:home_carousel_page", "home_carousel_page", setOf(
      ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 501, 42),
    ))
}

public val Res.string.home_carousel_show: StringResource by lazy {
      StringResource("string:home_carousel_show", "home_carousel_show", setOf(
      ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 544, 38),
    ))
}

/**
 * home_clipboard is declared before its _body and _none variants but stored after them.
 * home_clipboard_body ends at 14982 + 63 = 15045, home_clipboard_none runs from 15046 to 15153,
 * and this span starts at 15154.
 */
public val Res.string.home_clipboard: StringResource by lazy {
      StringResource("string:home_clipboard", "home_clipboard", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15154, 46),
    ))
}

public val Res.string.home_clipboard_body: StringResource by lazy {
      StringResource("string:home_clipboard_body", "home_clipboard_body", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14982, 63),
    ))
}

public val Res.string.home_clipboard_none: StringResource by lazy {
      StringResource("string:home_clipboard_none", "home_clipboard_none", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15046, 107),
    ))
}

/**
 * Starts at 15201, one byte after home_clipboard ends (15154 + 46 = 15200). home_connected_many
 * follows at 15361 and home_connected_one at 15421.
 */
public val Res.string.home_connected_body: StringResource by lazy {
      StringResource("string:home_connected_body", "home_connected_body", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15201, 159),
    ))
}

/**
 * home_connected_many and home_connected_one are separate plain StringResources, each with one
 * unqualified item, not a single plural resource. Any choice between them is made outside these
 * declarations, and the same applies to the home_extending pair.
 */
public val Res.string.home_connected_many: StringResource by lazy {
      StringResource("string:home_connected_many", "home_connected_many", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15361, 59),
    ))
}

public val Res.string.home_connected_one: StringResource by lazy {
      StringResource("string:home_connected_one", "home_connected_one", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15421, 50),
    ))
}

/**
 * home_device_pair_tv and home_screen_title sit far from the rest of strings.commonMain.cvr, at
 * 44102 and 44142. That file must therefore reach at least 44142 + 33 = 44175 bytes for both to be
 * read in full.
 */
public val Res.string.home_device_pair_tv: StringResource by lazy {
      StringResource("string:home_device_pair_tv", "home_device_pair_tv", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 44102, 39),
    ))
}

public val Res.string.home_devices: StringResource by lazy {
      StringResource("string:home_devices", "home_devices", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15472, 32),
    ))
}

public val Res.string.home_extending_many: StringResource by lazy {
      StringResource("string:home_extending_many", "home_extending_many", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15505, 63),
    ))
}

public val Res.string.home_extending_one: StringResource by lazy {
      StringResource("string:home_extending_one", "home_extending_one", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15569, 50),
    ))
}

/**
 * The home_first entries come from strings_layout_window.commonMain.cvr at 4732, 4836 and 4953.
 * They are contiguous with one-byte gaps and end at 4953 + 56 = 5009.
 */
public val Res.string.home_first_step_get: StringResource by lazy {
      StringResource("string:home_first_step_get", "home_first_step_get", setOf(
      ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 4732, 103),
    ))
}

public val Res.string.home_first_step_open: StringResource by lazy {
      StringResource("string:home_first_step_open", "home_first_step_open", setOf(
      ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 4836, 116),
    ))
}

public val Res.string.home_first_title: StringResource by lazy {
      StringResource("string:home_first_title", "home_first_title", setOf(
      ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 4953, 56),
    ))
}

/**
 * The strings_sharing_guest run starts here at 10 and continues through home_invite_from (53) and
 * home_invite_joined (102), then reaches home_invite_join at 157. So the file holds "joined" ahead
 * of "join", the reverse of the declaration order.
 */
public val Res.string.home_invite_by: StringResource by lazy {
      StringResource("string:home_invite_by", "home_invite_by", setOf(
      ResourceItem(setOf(), "${MD}values/strings_sharing_guest.commonMain.cvr", 10, 42),
    ))
}

public val Res.string.home_invite_from: StringResource by lazy {
      StringResource("string:home_invite_from", "home_invite_from", setOf(
      ResourceItem(setOf(), "${MD}values/strings_sharing_guest.commonMain.cvr", 53, 48),
    ))
}

public val Res.string.home_invite_join: StringResource by lazy {
      StringResource("string:home_invite_join", "home_invite_join", setOf(
      ResourceItem(setOf(), "${MD}values/strings_sharing_guest.commonMain.cvr", 157, 32),
    ))
}

public val Res.string.home_invite_joined: StringResource by lazy {
      StringResource("string:home_invite_joined", "home_invite_joined", setOf(
      ResourceItem(setOf(), "${MD}values/strings_sharing_guest.commonMain.cvr", 102, 54),
    ))
}

public val Res.string.home_invite_reject: StringResource by lazy {
      StringResource("string:home_invite_reject", "home_invite_reject", setOf(
      ResourceItem(setOf(), "${MD}values/strings_sharing_guest.commonMain.cvr", 276, 34),
    ))
}

/**
 * Stored at 190 and ending at 190 + 85 = 275, ahead of home_invite_reject at 276, although it is
 * declared after it.
 */
public val Res.string.home_invite_reject_failed: StringResource by lazy {
      StringResource("string:home_invite_reject_failed", "home_invite_reject_failed", setOf(
      ResourceItem(setOf(), "${MD}values/strings_sharing_guest.commonMain.cvr", 190, 85),
    ))
}

/**
 * Declared first among the invites keys, but it has the highest strings_sharing_guest offset, 442,
 * and ends at 442 + 32 = 474.
 */
public val Res.string.home_invites: StringResource by lazy {
      StringResource("string:home_invites", "home_invites", setOf(
      ResourceItem(setOf(), "${MD}values/strings_sharing_guest.commonMain.cvr", 442, 32),
    ))
}

public val Res.string.home_invites_count: StringResource by lazy {
      StringResource("string:home_invites_count", "home_invites_count", setOf(
      ResourceItem(setOf(), "${MD}values/strings_sharing_guest.commonMain.cvr", 311, 46),
    ))
}

public val Res.string.home_invites_hide: StringResource by lazy {
      StringResource("string:home_invites_hide", "home_invites_hide", setOf(
      ResourceItem(setOf(), "${MD}values/strings_sharing_guest.commonMain.cvr", 358, 41),
    ))
}

public val Res.string.home_invites_show: StringResource by lazy {
      StringResource("string:home_invites_show", "home_invites_show", setOf(
      ResourceItem(setOf(), "${MD}values/strings_sharing_guest.commonMain.cvr", 400, 41),
    ))
}

/**
 * Starts at 15620, one byte past home_extending_one (15569 + 50 = 15619). home_no_devices follows
 * at 15690.
 */
public val Res.string.home_last_copied_sent: StringResource by lazy {
      StringResource("string:home_last_copied_sent", "home_last_copied_sent", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15620, 69),
    ))
}

public val Res.string.home_mirroring_stop: StringResource by lazy {
      StringResource("string:home_mirroring_stop", "home_mirroring_stop", setOf(
      ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 583, 35),
    ))
}

public val Res.string.home_mirroring_to: StringResource by lazy {
      StringResource("string:home_mirroring_to", "home_mirroring_to", setOf(
      ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 619, 65),
    ))
}

/**
 * At 199 bytes, this is the longest span read from strings.commonMain.cvr here. It ends at 15690 +
 * 199 = 15889, and home_notifications follows at 15890.
 */
public val Res.string.home_no_devices: StringResource by lazy {
      StringResource("string:home_no_devices", "home_no_devices", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15690, 199),
    ))
}

public val Res.string.home_notifications: StringResource by lazy {
      StringResource("string:home_notifications", "home_notifications", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15890, 62),
    ))
}

public val Res.string.home_row_connect: StringResource by lazy {
      StringResource("string:home_row_connect", "home_row_connect", setOf(
      ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 3270, 44),
    ))
}

public val Res.string.home_row_disconnect: StringResource by lazy {
      StringResource("string:home_row_disconnect", "home_row_disconnect", setOf(
      ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 3315, 55),
    ))
}

public val Res.string.home_row_retry: StringResource by lazy {
      StringResource("string:home_row_retry", "home_row_retry", setOf(
      ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 3371, 62),
    ))
}

public val Res.string.home_row_share_this: StringResource by lazy {
      StringResource("string:home_row_share_this", "home_row_share_this", setOf(
      ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 3434, 51),
    ))
}

public val Res.string.home_row_unreachable: StringResource by lazy {
      StringResource("string:home_row_unreachable", "home_row_unreachable", setOf(
      ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 3486, 52),
    ))
}

/**
 * Stored at 837, after home_same_wifi_note ends (685 + 151 = 836) in strings_phone, the reverse of
 * the order in which the two are declared.
 */
public val Res.string.home_same_wifi: StringResource by lazy {
      StringResource("string:home_same_wifi", "home_same_wifi", setOf(
      ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 837, 38),
    ))
}

public val Res.string.home_same_wifi_note: StringResource by lazy {
      StringResource("string:home_same_wifi_note", "home_same_wifi_note", setOf(
      ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 685, 151),
    ))
}

/**
 * The last of three home_screen spans, which the file stores in the order body_off (15953), body
 * (16030), then this one at 16135. home_screen_title lives apart at 44142.
 */
public val Res.string.home_screen: StringResource by lazy {
      StringResource("string:home_screen", "home_screen", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16135, 27),
    ))
}

public val Res.string.home_screen_body: StringResource by lazy {
      StringResource("string:home_screen_body", "home_screen_body", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16030, 104),
    ))
}

public val Res.string.home_screen_body_off: StringResource by lazy {
      StringResource("string:home_screen_body_off", "home_screen_body_off", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15953, 76),
    ))
}

/**
 * Starts one byte after home_device_pair_tv ends (44102 + 39 = 44141), so these two distant
 * entries keep the same one-byte spacing as the rest.
 */
public val Res.string.home_screen_title: StringResource by lazy {
      StringResource("string:home_screen_title", "home_screen_title", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 44142, 33),
    ))
}

public val Res.string.home_send_clipboard: StringResource by lazy {
      // This ends at 16163 + 47 = 16210, the highest end among the entries here that are read from
      // strings.commonMain.cvr below 44102. That file must be at least 16210 bytes long.
      StringResource("string:home_send_clipboard", "home_send_clipboard", setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16163, 47),
    ))
}

/**
 * Marked with the InternalResourceApi opt-in marker, so callers must opt in to use it, and being
 * internal it can only be called from within this module. Filling the map reads all 103 properties
 * declared above, forcing every lazy StringResource here to be built. Any key already present in
 * the map is replaced without a check.
 */
@InternalResourceApi
internal fun _collectCommonMainString9Resources(map: MutableMap<String, StringResource>) {
  // Each key written here must be the same string the property passes as its key. Nothing checks
  // this, so a typo would store a resource under a key that differs from its own. The lines follow
  // the declaration order above, which keeps a dropped or doubled key easy to spot.
  map["general_stats"] = Res.string.general_stats
  map["general_stats_device"] = Res.string.general_stats_device
  map["general_stats_device_auto"] = Res.string.general_stats_device_auto
  map["general_stats_device_body"] = Res.string.general_stats_device_body
  map["general_stats_in_menu_bar"] = Res.string.general_stats_in_menu_bar
  map["general_stats_in_menu_bar_body"] = Res.string.general_stats_in_menu_bar_body
  map["general_stats_number"] = Res.string.general_stats_number
  map["general_stats_number_body"] = Res.string.general_stats_number_body
  map["general_stats_warn"] = Res.string.general_stats_warn
  map["general_stats_warn_body"] = Res.string.general_stats_warn_body
  map["general_update_available"] = Res.string.general_update_available
  map["general_update_checking"] = Res.string.general_update_checking
  map["general_update_up_to_date"] = Res.string.general_update_up_to_date
  map["google_home_close"] = Res.string.google_home_close
  map["google_home_device_show"] = Res.string.google_home_device_show
  map["google_home_devices_later"] = Res.string.google_home_devices_later
  map["google_home_devices_title"] = Res.string.google_home_devices_title
  map["google_home_done"] = Res.string.google_home_done
  map["google_home_how"] = Res.string.google_home_how
  map["google_home_how_title"] = Res.string.google_home_how_title
  map["google_home_none_in_home"] = Res.string.google_home_none_in_home
  map["google_home_not_linked"] = Res.string.google_home_not_linked
  map["google_home_shared_pro"] = Res.string.google_home_shared_pro
  map["google_home_signed_out"] = Res.string.google_home_signed_out
  map["google_home_title"] = Res.string.google_home_title
  map["google_home_unlink"] = Res.string.google_home_unlink
  map["google_home_unlink_title"] = Res.string.google_home_unlink_title
  map["google_home_what"] = Res.string.google_home_what
  map["guest_reserve_about"] = Res.string.guest_reserve_about
  map["guest_reserve_gb"] = Res.string.guest_reserve_gb
  map["guest_reserve_mb"] = Res.string.guest_reserve_mb
  map["guest_reserve_setting"] = Res.string.guest_reserve_setting
  map["guest_reserve_size"] = Res.string.guest_reserve_size
  map["guide_feature_bluetooth_outputs"] = Res.string.guide_feature_bluetooth_outputs
  map["guide_feature_calls"] = Res.string.guide_feature_calls
  map["guide_feature_cameras"] = Res.string.guide_feature_cameras
  map["guide_feature_dnd"] = Res.string.guide_feature_dnd
  map["guide_feature_extend"] = Res.string.guide_feature_extend
  map["guide_feature_files"] = Res.string.guide_feature_files
  map["guide_feature_find"] = Res.string.guide_feature_find
  map["guide_feature_link"] = Res.string.guide_feature_link
  map["guide_feature_media"] = Res.string.guide_feature_media
  map["guide_feature_mirror"] = Res.string.guide_feature_mirror
  map["guide_feature_notifications"] = Res.string.guide_feature_notifications
  map["guide_feature_pointer"] = Res.string.guide_feature_pointer
  map["guide_feature_remote_screen"] = Res.string.guide_feature_remote_screen
  map["guide_feature_sound"] = Res.string.guide_feature_sound
  map["guide_feature_texts"] = Res.string.guide_feature_texts
  map["guide_feature_tv_remote"] = Res.string.guide_feature_tv_remote
  map["guide_feature_webcam"] = Res.string.guide_feature_webcam
  map["hero_keep"] = Res.string.hero_keep
  map["hero_latency"] = Res.string.hero_latency
  map["hero_no_answer"] = Res.string.hero_no_answer
  // The map key matches the property name even though the item is read from
  // strings_android_devices. The map records the resource itself, not the file its text comes
  // from.
  map["hero_open"] = Res.string.hero_open
  map["hero_route_options"] = Res.string.hero_route_options
  map["hero_status_connecting"] = Res.string.hero_status_connecting
  map["hero_vitals_charging"] = Res.string.hero_vitals_charging
  map["hero_vitals_encrypted"] = Res.string.hero_vitals_encrypted
  map["hero_vitals_live_update"] = Res.string.hero_vitals_live_update
  map["home_away_body"] = Res.string.home_away_body
  map["home_away_chip"] = Res.string.home_away_chip
  map["home_carousel_page"] = Res.string.home_carousel_page
  map["home_carousel_show"] = Res.string.home_carousel_show
  map["home_clipboard"] = Res.string.home_clipboard
  map["home_clipboard_body"] = Res.string.home_clipboard_body
  map["home_clipboard_none"] = Res.string.home_clipboard_none
  map["home_connected_body"] = Res.string.home_connected_body
  map["home_connected_many"] = Res.string.home_connected_many
  map["home_connected_one"] = Res.string.home_connected_one
  map["home_device_pair_tv"] = Res.string.home_device_pair_tv
  map["home_devices"] = Res.string.home_devices
  map["home_extending_many"] = Res.string.home_extending_many
  map["home_extending_one"] = Res.string.home_extending_one
  map["home_first_step_get"] = Res.string.home_first_step_get
  map["home_first_step_open"] = Res.string.home_first_step_open
  map["home_first_title"] = Res.string.home_first_title
  map["home_invite_by"] = Res.string.home_invite_by
  map["home_invite_from"] = Res.string.home_invite_from
  map["home_invite_join"] = Res.string.home_invite_join
  map["home_invite_joined"] = Res.string.home_invite_joined
  map["home_invite_reject"] = Res.string.home_invite_reject
  map["home_invite_reject_failed"] = Res.string.home_invite_reject_failed
  map["home_invites"] = Res.string.home_invites
  map["home_invites_count"] = Res.string.home_invites_count
  map["home_invites_hide"] = Res.string.home_invites_hide
  map["home_invites_show"] = Res.string.home_invites_show
  map["home_last_copied_sent"] = Res.string.home_last_copied_sent
  map["home_mirroring_stop"] = Res.string.home_mirroring_stop
  map["home_mirroring_to"] = Res.string.home_mirroring_to
  map["home_no_devices"] = Res.string.home_no_devices
  map["home_notifications"] = Res.string.home_notifications
  map["home_row_connect"] = Res.string.home_row_connect
  map["home_row_disconnect"] = Res.string.home_row_disconnect
  map["home_row_retry"] = Res.string.home_row_retry
  map["home_row_share_this"] = Res.string.home_row_share_this
  map["home_row_unreachable"] = Res.string.home_row_unreachable
  map["home_same_wifi"] = Res.string.home_same_wifi
  map["home_same_wifi_note"] = Res.string.home_same_wifi_note
  map["home_screen"] = Res.string.home_screen
  map["home_screen_body"] = Res.string.home_screen_body
  map["home_screen_body_off"] = Res.string.home_screen_body_off
  map["home_screen_title"] = Res.string.home_screen_title
  // Last of the 103 entries. Any property added above needs a matching line here, or it will be
  // absent from the map this function fills.
  map["home_send_clipboard"] = Res.string.home_send_clipboard
}
