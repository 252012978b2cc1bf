/*
 * Declares lazily built StringResource handles for 109 text keys and registers all of them in a
 * map the caller passes in. Each handle pairs an id of the form string:<key> with the plain key
 * and one ResourceItem. That item names a commonMain .cvr file plus a byte offset and a byte size
 * inside it, so the Compose resources runtime reads only that slice when the text is requested.
 * The slices come from five files: strings_offline, strings, strings_onboarding_mac,
 * strings_layout_devices and strings_sound. Reading a property builds its handle once, and the
 * collector reads every property, so one call to it builds all 109 handles.
 */
package now.getlinked.ui.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

private const val MD: String = "composeResources/now.getlinked.ui.resources/"
/**
 * The handle is built on first read and then cached by lazy, whose default synchronized mode makes
 * concurrent first reads share one instance. The qualifier set is empty and the set holds a single
 * item, so this slice is chosen whatever the locale, theme or density. Its 50 bytes span offsets
 * 764 through 813 of strings_offline. The next entry starts at 815, one byte past that end, and
 * that one-byte step holds between every pair of slices here that sit next to each other in a
 * file.
 */
public val Res.string.offline_needs_internet: StringResource by lazy { StringResource("string:offline_needs_internet", "offline_needs_internet", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_offline.commonMain.cvr", 764, 50))) }

/**
 * Covers offsets 815 to 871, 57 bytes. Properties are declared in the keys' alphabetical order.
 * That order matches byte order for the first seven offline entries but not after them, so an
 * offset can never be inferred from where a property sits in this list.
 */
public val Res.string.offline_nothing_found: StringResource by lazy { StringResource("string:offline_nothing_found", "offline_nothing_found", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_offline.commonMain.cvr", 815, 57))) }

/**
 * Covers 873 through 913. The size is a byte count, so any change to this text's byte length would
 * shift the offset of every slice stored after it in the same file. The offset and size pairs are
 * only valid as a set.
 */
public val Res.string.offline_same_wifi: StringResource by lazy { StringResource("string:offline_same_wifi", "offline_same_wifi", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_offline.commonMain.cvr", 873, 41))) }

/**
 * Covers 915 to 979, 65 bytes. The key text appears three times on this line: as the property
 * name, after the string: prefix in the id, and as the key argument. The collector below registers
 * the handle under that same plain key.
 */
public val Res.string.offline_searching: StringResource by lazy { StringResource("string:offline_searching", "offline_searching", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_offline.commonMain.cvr", 915, 65))) }

/**
 * Ends at 1025, leaving 1026 as the single byte before offline_turned_off begins at 1027.
 */
public val Res.string.offline_title: StringResource by lazy { StringResource("string:offline_title", "offline_title", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_offline.commonMain.cvr", 981, 45))) }

public val Res.string.offline_turned_off: StringResource by lazy { StringResource("string:offline_turned_off", "offline_turned_off", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_offline.commonMain.cvr", 1027, 70))) }

/**
 * At 134 bytes, covering 1098 to 1231, this is the largest of the first seven offline slices. The
 * next range in the file starts at 1233 and belongs to offline_walk_connected_direct, declared two
 * properties below, not to offline_walk_connected declared next.
 */
public val Res.string.offline_walk_cant_wake: StringResource by lazy { StringResource("string:offline_walk_cant_wake", "offline_walk_cant_wake", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_offline.commonMain.cvr", 1098, 134))) }

/**
 * Sits at 1414, after both suffixed variants in the file: _direct covers 1233 to 1321 and _hotspot
 * covers 1323 to 1412. 1412 + 2 = 1414, so inside the .cvr the bare key follows its longer
 * relatives, the opposite of the declaration order here.
 */
public val Res.string.offline_walk_connected: StringResource by lazy { StringResource("string:offline_walk_connected", "offline_walk_connected", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_offline.commonMain.cvr", 1414, 54))) }

/**
 * Covers 1233 to 1321, 89 bytes, starting right after offline_walk_cant_wake ends at 1231.
 */
public val Res.string.offline_walk_connected_direct: StringResource by lazy { StringResource("string:offline_walk_connected_direct", "offline_walk_connected_direct", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_offline.commonMain.cvr", 1233, 89))) }

public val Res.string.offline_walk_connected_hotspot: StringResource by lazy { StringResource("string:offline_walk_connected_hotspot", "offline_walk_connected_hotspot", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_offline.commonMain.cvr", 1323, 90))) }

/**
 * The last of the connecting family in byte order. In the file, _direct covers 1469 to 1590,
 * _hotspot_wired 1592 to 1720, _hotspot 1722 to 1932, and this one 1934 to 1992. Even the hotspot
 * pair is inverted there, with the _wired variant ahead of plain _hotspot.
 */
public val Res.string.offline_walk_connecting: StringResource by lazy { StringResource("string:offline_walk_connecting", "offline_walk_connecting", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_offline.commonMain.cvr", 1934, 59))) }

/**
 * Covers 122 bytes from 1469, which begins right after offline_walk_connected ends at 1467. The
 * connected family and the connecting family therefore sit back to back in the file.
 */
public val Res.string.offline_walk_connecting_direct: StringResource by lazy { StringResource("string:offline_walk_connecting_direct", "offline_walk_connecting_direct", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_offline.commonMain.cvr", 1469, 122))) }

/**
 * At 211 bytes, covering 1722 to 1932, this is the largest offline slice.
 */
public val Res.string.offline_walk_connecting_hotspot: StringResource by lazy { StringResource("string:offline_walk_connecting_hotspot", "offline_walk_connecting_hotspot", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_offline.commonMain.cvr", 1722, 211))) }

/**
 * Covers 1592 to 1720. In byte order it precedes offline_walk_connecting_hotspot even though it is
 * declared after it.
 */
public val Res.string.offline_walk_connecting_hotspot_wired: StringResource by lazy { StringResource("string:offline_walk_connecting_hotspot_wired", "offline_walk_connecting_hotspot_wired", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_offline.commonMain.cvr", 1592, 129))) }

/**
 * Covers 1994 to 2026. From here until offline_walk_try_again, byte order and declaration order
 * agree again: each slice starts at the previous end plus two.
 */
public val Res.string.offline_walk_done: StringResource by lazy { StringResource("string:offline_walk_done", "offline_walk_done", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_offline.commonMain.cvr", 1994, 33))) }

public val Res.string.offline_walk_failed: StringResource by lazy { StringResource("string:offline_walk_failed", "offline_walk_failed", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_offline.commonMain.cvr", 2028, 63))) }

public val Res.string.offline_walk_found: StringResource by lazy { StringResource("string:offline_walk_found", "offline_walk_found", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_offline.commonMain.cvr", 2092, 42))) }

/**
 * Covers 204 bytes, 2135 to 2338. It is the second-longest offline slice after
 * offline_walk_connecting_hotspot.
 */
public val Res.string.offline_walk_hotspot_warning: StringResource by lazy { StringResource("string:offline_walk_hotspot_warning", "offline_walk_hotspot_warning", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_offline.commonMain.cvr", 2135, 204))) }

public val Res.string.offline_walk_needs_bluetooth: StringResource by lazy { StringResource("string:offline_walk_needs_bluetooth", "offline_walk_needs_bluetooth", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_offline.commonMain.cvr", 2340, 100))) }

/**
 * Covers 2441 to 2551. It is followed by four tip entries running contiguously from 2553 to 2869.
 */
public val Res.string.offline_walk_searching_body: StringResource by lazy { StringResource("string:offline_walk_searching_body", "offline_walk_searching_body", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_offline.commonMain.cvr", 2441, 111))) }

public val Res.string.offline_walk_tip_bluetooth: StringResource by lazy { StringResource("string:offline_walk_tip_bluetooth", "offline_walk_tip_bluetooth", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_offline.commonMain.cvr", 2553, 74))) }

public val Res.string.offline_walk_tip_cable: StringResource by lazy { StringResource("string:offline_walk_tip_cable", "offline_walk_tip_cable", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_offline.commonMain.cvr", 2628, 62))) }

public val Res.string.offline_walk_tip_closer: StringResource by lazy { StringResource("string:offline_walk_tip_closer", "offline_walk_tip_closer", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_offline.commonMain.cvr", 2691, 71))) }

/**
 * Covers 2763 to 2869 and comes before offline_walk_tips_title in both orders. The underscore
 * sorts before the letter s, so tip_screen precedes tips_title alphabetically, and the title's
 * bytes start at 2871.
 */
public val Res.string.offline_walk_tip_screen: StringResource by lazy { StringResource("string:offline_walk_tip_screen", "offline_walk_tip_screen", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_offline.commonMain.cvr", 2763, 107))) }

public val Res.string.offline_walk_tips_title: StringResource by lazy { StringResource("string:offline_walk_tips_title", "offline_walk_tips_title", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_offline.commonMain.cvr", 2871, 51))) }

/**
 * Covers 2923 to 2964. The next slice in the file, from 2966, belongs to
 * offline_walk_turn_on_bluetooth, declared second below, and not to offline_walk_turn_on.
 */
public val Res.string.offline_walk_try_again: StringResource by lazy { StringResource("string:offline_walk_try_again", "offline_walk_try_again", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_offline.commonMain.cvr", 2923, 42))) }

/**
 * Begins at 3029, after offline_walk_turn_on_bluetooth ends at 3027. This is the same pattern as
 * the connected entries: the bare key sits after its suffixed variant in the file.
 */
public val Res.string.offline_walk_turn_on: StringResource by lazy { StringResource("string:offline_walk_turn_on", "offline_walk_turn_on", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_offline.commonMain.cvr", 3029, 40))) }

public val Res.string.offline_walk_turn_on_bluetooth: StringResource by lazy { StringResource("string:offline_walk_turn_on_bluetooth", "offline_walk_turn_on_bluetooth", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_offline.commonMain.cvr", 2966, 62))) }

/**
 * Covers 154 bytes, 3070 to 3223, starting right after offline_walk_turn_on ends at 3068.
 */
public val Res.string.offline_walk_works: StringResource by lazy { StringResource("string:offline_walk_works", "offline_walk_works", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_offline.commonMain.cvr", 3070, 154))) }

public val Res.string.offline_way_bluetooth: StringResource by lazy { StringResource("string:offline_way_bluetooth", "offline_way_bluetooth", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_offline.commonMain.cvr", 3225, 41))) }

public val Res.string.offline_way_direct: StringResource by lazy { StringResource("string:offline_way_direct", "offline_way_direct", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_offline.commonMain.cvr", 3267, 42))) }

public val Res.string.offline_way_hotspot: StringResource by lazy { StringResource("string:offline_way_hotspot", "offline_way_hotspot", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_offline.commonMain.cvr", 3310, 43))) }

/**
 * At 27 bytes, covering 3354 to 3380, this ties with pair_extend and permissions_fix as the
 * smallest slice declared here.
 */
public val Res.string.offline_way_usb: StringResource by lazy { StringResource("string:offline_way_usb", "offline_way_usb", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_offline.commonMain.cvr", 3354, 27))) }

/**
 * Ends at 3421. It is the last offline byte this handle set reads, and the offline slices together
 * run from 764 to 3421.
 */
public val Res.string.offline_way_wifi: StringResource by lazy { StringResource("string:offline_way_wifi", "offline_way_wifi", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_offline.commonMain.cvr", 3382, 40))) }

/**
 * Switches to strings.commonMain and a much higher offset range, covering 25179 to 25210. Offsets
 * are positions within each file separately, so numbers from different files are never compared.
 */
public val Res.string.orientation_auto: StringResource by lazy { StringResource("string:orientation_auto", "orientation_auto", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr", 25179, 32))) }

/**
 * Sits at 25286, after orientation_landscape_upside_down (25212 to 25284) in the file. The
 * suffixed key again comes first in byte order.
 */
public val Res.string.orientation_landscape: StringResource by lazy { StringResource("string:orientation_landscape", "orientation_landscape", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr", 25286, 41))) }

public val Res.string.orientation_landscape_upside_down: StringResource by lazy { StringResource("string:orientation_landscape_upside_down", "orientation_landscape_upside_down", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr", 25212, 73))) }

/**
 * Begins at 25397, right after orientation_portrait_upside_down ends at 25395. The six orientation
 * slices are contiguous from 25179 to 25484 but appear in a different order than declared.
 */
public val Res.string.orientation_portrait: StringResource by lazy { StringResource("string:orientation_portrait", "orientation_portrait", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr", 25397, 40))) }

public val Res.string.orientation_portrait_upside_down: StringResource by lazy { StringResource("string:orientation_portrait_upside_down", "orientation_portrait_upside_down", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr", 25328, 68))) }

/**
 * Covers 25438 to 25484 and closes the orientation run.
 */
public val Res.string.orientation_upside_down: StringResource by lazy { StringResource("string:orientation_upside_down", "orientation_upside_down", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr", 25438, 47))) }

/**
 * Stays in strings.commonMain but jumps to 44176, far from the orientation run ending at 25484.
 * With 27 bytes it ends at 44202.
 */
public val Res.string.pair_extend: StringResource by lazy { StringResource("string:pair_extend", "pair_extend", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr", 44176, 27))) }

/**
 * Covers 168 bytes, 44204 to 44371. From pair_extend through permission_included_title, all seven
 * slices are contiguous, and their byte order matches declaration order.
 */
public val Res.string.permission_included_body_mic: StringResource by lazy { StringResource("string:permission_included_body_mic", "permission_included_body_mic", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr", 44204, 168))) }

public val Res.string.permission_included_body_webcam: StringResource by lazy { StringResource("string:permission_included_body_webcam", "permission_included_body_webcam", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr", 44373, 159))) }

public val Res.string.permission_included_followup_body: StringResource by lazy { StringResource("string:permission_included_followup_body", "permission_included_followup_body", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr", 44533, 149))) }

public val Res.string.permission_included_followup_hint: StringResource by lazy { StringResource("string:permission_included_followup_hint", "permission_included_followup_hint", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr", 44683, 105))) }

public val Res.string.permission_included_followup_title: StringResource by lazy { StringResource("string:permission_included_followup_title", "permission_included_followup_title", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr", 44789, 70))) }

/**
 * Covers 44860 to 44928, following permission_included_followup_title, which ends at 44858. The
 * singular permission_ prefix marks these as different keys from the plural permissions_ ones that
 * follow, and each is registered separately.
 */
public val Res.string.permission_included_title: StringResource by lazy { StringResource("string:permission_included_title", "permission_included_title", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr", 44860, 69))) }

/**
 * Reads strings_onboarding_mac. There the body text (1835 to 1920) precedes this title, which
 * starts at 1922 and covers 53 bytes to 1974.
 */
public val Res.string.permissions_accessibility: StringResource by lazy { StringResource("string:permissions_accessibility", "permissions_accessibility", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_onboarding_mac.commonMain.cvr", 1922, 53))) }

public val Res.string.permissions_accessibility_body: StringResource by lazy { StringResource("string:permissions_accessibility_body", "permissions_accessibility_body", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_onboarding_mac.commonMain.cvr", 1835, 86))) }

/**
 * Reads strings_layout_devices at 14800, far above the other layout_devices slices here, which lie
 * between 4217 and 8357. Its only close neighbour is permissions_no_layers_in_use, which starts at
 * 14839, one byte after this slice ends at 14837.
 */
public val Res.string.permissions_act_update: StringResource by lazy { StringResource("string:permissions_act_update", "permissions_act_update", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 14800, 38))) }

/**
 * Covers 4320 to 4372 and sits after its own body slice (4217 to 4318). The body-before-title
 * order repeats for most permissions_ pairs in this file.
 */
public val Res.string.permissions_all_files: StringResource by lazy { StringResource("string:permissions_all_files", "permissions_all_files", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 4320, 53))) }

public val Res.string.permissions_all_files_body: StringResource by lazy { StringResource("string:permissions_all_files_body", "permissions_all_files_body", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 4217, 102))) }

public val Res.string.permissions_all_ready: StringResource by lazy { StringResource("string:permissions_all_ready", "permissions_all_ready", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 4374, 57))) }

/**
 * Begins at 4528, after permissions_all_set_summary covers 4432 to 4526. The summary is declared
 * after this key but stored before it.
 */
public val Res.string.permissions_all_set: StringResource by lazy { StringResource("string:permissions_all_set", "permissions_all_set", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 4528, 39))) }

public val Res.string.permissions_all_set_summary: StringResource by lazy { StringResource("string:permissions_all_set_summary", "permissions_all_set_summary", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 4432, 95))) }

public val Res.string.permissions_allow: StringResource by lazy { StringResource("string:permissions_allow", "permissions_allow", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 4568, 37))) }

/**
 * Reads strings_onboarding_mac (1976 to 2014), although the properties on either side read
 * strings_layout_devices. The alphabetical declaration order mixes files, so the path on each line
 * has to be checked on its own.
 */
public val Res.string.permissions_allowed: StringResource by lazy { StringResource("string:permissions_allowed", "permissions_allowed", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_onboarding_mac.commonMain.cvr", 1976, 39))) }

public val Res.string.permissions_ask_on_device: StringResource by lazy { StringResource("string:permissions_ask_on_device", "permissions_ask_on_device", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 4606, 53))) }

public val Res.string.permissions_battery: StringResource by lazy { StringResource("string:permissions_battery", "permissions_battery", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 4757, 55))) }

public val Res.string.permissions_battery_body: StringResource by lazy { StringResource("string:permissions_battery_body", "permissions_battery_body", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 4660, 96))) }

/**
 * Covers 4996 to 5044. Its body, 182 bytes from 4813 to 4994, is stored just before it.
 */
public val Res.string.permissions_bluetooth: StringResource by lazy { StringResource("string:permissions_bluetooth", "permissions_bluetooth", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 4996, 49))) }

public val Res.string.permissions_bluetooth_body: StringResource by lazy { StringResource("string:permissions_bluetooth_body", "permissions_bluetooth_body", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 4813, 182))) }

/**
 * Reads strings_onboarding_mac, 180 bytes from 2016 to 2195, just after permissions_allowed ends
 * at 2014.
 */
public val Res.string.permissions_body: StringResource by lazy { StringResource("string:permissions_body", "permissions_body", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_onboarding_mac.commonMain.cvr", 2016, 180))) }

/**
 * Begins at 5305, the last of four camera slices in the file. The order there is camera_body
 * (5046), camera_extension_body (5130), camera_extension (5244 to 5303) and then this one, so the
 * bare key comes after both extension entries.
 */
public val Res.string.permissions_camera: StringResource by lazy { StringResource("string:permissions_camera", "permissions_camera", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 5305, 34))) }

public val Res.string.permissions_camera_body: StringResource by lazy { StringResource("string:permissions_camera_body", "permissions_camera_body", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 5046, 83))) }

public val Res.string.permissions_camera_extension: StringResource by lazy { StringResource("string:permissions_camera_extension", "permissions_camera_extension", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 5244, 60))) }

public val Res.string.permissions_camera_extension_body: StringResource by lazy { StringResource("string:permissions_camera_extension_body", "permissions_camera_extension_body", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 5130, 113))) }

/**
 * Covers 5450 to 5509, after its body (5340 to 5448). The three permissions_device_ pairs run
 * contiguously from 5340 to 5863, each body ahead of its title.
 */
public val Res.string.permissions_device_accessibility: StringResource by lazy { StringResource("string:permissions_device_accessibility", "permissions_device_accessibility", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 5450, 60))) }

public val Res.string.permissions_device_accessibility_body: StringResource by lazy { StringResource("string:permissions_device_accessibility_body", "permissions_device_accessibility_body", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 5340, 109))) }

public val Res.string.permissions_device_battery: StringResource by lazy { StringResource("string:permissions_device_battery", "permissions_device_battery", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 5651, 62))) }

/**
 * Covers 139 bytes, 5511 to 5649. The title permissions_device_battery follows at 5651.
 */
public val Res.string.permissions_device_battery_body: StringResource by lazy { StringResource("string:permissions_device_battery_body", "permissions_device_battery_body", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 5511, 139))) }

public val Res.string.permissions_device_notifications: StringResource by lazy { StringResource("string:permissions_device_notifications", "permissions_device_notifications", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 5800, 64))) }

public val Res.string.permissions_device_notifications_body: StringResource by lazy { StringResource("string:permissions_device_notifications_body", "permissions_device_notifications_body", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 5714, 85))) }

/**
 * Reads strings_sound, the only file used by just one pair here. Its body covers 4365 to 4455, and
 * this title begins at 4457 and covers 54 bytes.
 */
public val Res.string.permissions_do_not_disturb: StringResource by lazy { StringResource("string:permissions_do_not_disturb", "permissions_do_not_disturb", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_sound.commonMain.cvr", 4457, 54))) }

public val Res.string.permissions_do_not_disturb_body: StringResource by lazy { StringResource("string:permissions_do_not_disturb_body", "permissions_do_not_disturb_body", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_sound.commonMain.cvr", 4365, 91))) }

/**
 * Covers 5865 to 5905, starting right after permissions_device_notifications ends at 5863.
 */
public val Res.string.permissions_each_time: StringResource by lazy { StringResource("string:permissions_each_time", "permissions_each_time", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 5865, 41))) }

public val Res.string.permissions_finder: StringResource by lazy { StringResource("string:permissions_finder", "permissions_finder", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 5983, 34))) }

public val Res.string.permissions_finder_body: StringResource by lazy { StringResource("string:permissions_finder_body", "permissions_finder_body", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 5907, 75))) }

/**
 * Begins at 6065, after permissions_fix_on_mac covers 6018 to 6063. At 27 bytes it ends at 6091,
 * the byte before permissions_full_screen_body begins at 6093.
 */
public val Res.string.permissions_fix: StringResource by lazy { StringResource("string:permissions_fix", "permissions_fix", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 6065, 27))) }

public val Res.string.permissions_fix_on_mac: StringResource by lazy { StringResource("string:permissions_fix_on_mac", "permissions_fix_on_mac", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 6018, 46))) }

public val Res.string.permissions_full_screen: StringResource by lazy { StringResource("string:permissions_full_screen", "permissions_full_screen", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 6206, 67))) }

public val Res.string.permissions_full_screen_body: StringResource by lazy { StringResource("string:permissions_full_screen_body", "permissions_full_screen_body", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 6093, 112))) }

public val Res.string.permissions_hide_details: StringResource by lazy { StringResource("string:permissions_hide_details", "permissions_hide_details", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 6274, 48))) }

public val Res.string.permissions_in_use: StringResource by lazy { StringResource("string:permissions_in_use", "permissions_in_use", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 6323, 34))) }

public val Res.string.permissions_keyboard: StringResource by lazy { StringResource("string:permissions_keyboard", "permissions_keyboard", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 6456, 48))) }

public val Res.string.permissions_keyboard_body: StringResource by lazy { StringResource("string:permissions_keyboard_body", "permissions_keyboard_body", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 6358, 97))) }

/**
 * Covers 6505 to 6562. The next slice, from 6564, is permissions_mac_accessibility_body, which
 * opens the block of mac_ pairs.
 */
public val Res.string.permissions_last_known: StringResource by lazy { StringResource("string:permissions_last_known", "permissions_last_known", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 6505, 58))) }

/**
 * The six mac_ pairs form one contiguous block from 6564 to 7712, each body stored just before its
 * title. This one covers 6687 to 6743, after its body ends at 6685.
 */
public val Res.string.permissions_mac_accessibility: StringResource by lazy { StringResource("string:permissions_mac_accessibility", "permissions_mac_accessibility", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 6687, 57))) }

public val Res.string.permissions_mac_accessibility_body: StringResource by lazy { StringResource("string:permissions_mac_accessibility_body", "permissions_mac_accessibility_body", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 6564, 122))) }

public val Res.string.permissions_mac_bluetooth: StringResource by lazy { StringResource("string:permissions_mac_bluetooth", "permissions_mac_bluetooth", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 6972, 45))) }

/**
 * At 226 bytes, covering 6745 to 6970, this is the longest slice any handle here reads.
 */
public val Res.string.permissions_mac_bluetooth_body: StringResource by lazy { StringResource("string:permissions_mac_bluetooth_body", "permissions_mac_bluetooth_body", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 6745, 226))) }

public val Res.string.permissions_mac_camera: StringResource by lazy { StringResource("string:permissions_mac_camera", "permissions_mac_camera", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 7110, 38))) }

public val Res.string.permissions_mac_camera_body: StringResource by lazy { StringResource("string:permissions_mac_camera_body", "permissions_mac_camera_body", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 7018, 91))) }

public val Res.string.permissions_mac_focus: StringResource by lazy { StringResource("string:permissions_mac_focus", "permissions_mac_focus", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 7260, 37))) }

public val Res.string.permissions_mac_focus_body: StringResource by lazy { StringResource("string:permissions_mac_focus_body", "permissions_mac_focus_body", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 7149, 110))) }

public val Res.string.permissions_mac_microphone: StringResource by lazy { StringResource("string:permissions_mac_microphone", "permissions_mac_microphone", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 7502, 50))) }

/**
 * Covers 203 bytes, 7298 to 7500. The title permissions_mac_microphone follows at 7502.
 */
public val Res.string.permissions_mac_microphone_body: StringResource by lazy { StringResource("string:permissions_mac_microphone_body", "permissions_mac_microphone_body", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 7298, 203))) }

public val Res.string.permissions_mac_notifications: StringResource by lazy { StringResource("string:permissions_mac_notifications", "permissions_mac_notifications", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 7656, 57))) }

/**
 * Covers 7553 to 7654. The title at 7656 to 7712 ends the mac_ block, and the non-mac
 * permissions_microphone_body follows from 7714.
 */
public val Res.string.permissions_mac_notifications_body: StringResource by lazy { StringResource("string:permissions_mac_notifications_body", "permissions_mac_notifications_body", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 7553, 102))) }

public val Res.string.permissions_microphone: StringResource by lazy { StringResource("string:permissions_microphone", "permissions_microphone", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 7830, 46))) }

public val Res.string.permissions_microphone_body: StringResource by lazy { StringResource("string:permissions_microphone_body", "permissions_microphone_body", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 7714, 115))) }

/**
 * Covers 7714 to 7828. Its title then covers 7830 to 7875, and permissions_not_allowed continues
 * at 7877.
 */
public val Res.string.permissions_no_layers_in_use: StringResource by lazy { StringResource("string:permissions_no_layers_in_use", "permissions_no_layers_in_use", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 14839, 84))) }

/**
 * Covers 14839 to 14922, next to permissions_act_update rather than beside the keys declared
 * around it.
 */
public val Res.string.permissions_not_allowed: StringResource by lazy { StringResource("string:permissions_not_allowed", "permissions_not_allowed", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 7877, 47))) }

/**
 * Covers 7877 to 7923. The next slice in the file is the notification-access body at 7925.
 */
public val Res.string.permissions_not_now: StringResource by lazy { StringResource("string:permissions_not_now", "permissions_not_now", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_onboarding_mac.commonMain.cvr", 2197, 39))) }

/**
 * Reads strings_onboarding_mac, 2197 to 2235. It is the last of the five onboarding_mac slices,
 * which together cover 1835 to 2235 without gaps beyond the one-byte steps.
 */
public val Res.string.permissions_notification_access: StringResource by lazy { StringResource("string:permissions_notification_access", "permissions_notification_access", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 8054, 67))) }

public val Res.string.permissions_notification_access_body: StringResource by lazy { StringResource("string:permissions_notification_access_body", "permissions_notification_access_body", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 7925, 128))) }

/**
 * Covers 8233 to 8285. Its body covers 8122 to 8231, and permissions_offline follows at 8287.
 */
public val Res.string.permissions_notifications: StringResource by lazy { StringResource("string:permissions_notifications", "permissions_notifications", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 8233, 53))) }

public val Res.string.permissions_notifications_body: StringResource by lazy { StringResource("string:permissions_notifications_body", "permissions_notifications_body", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 8122, 110))) }

/**
 * The last property. It covers 71 bytes, 8287 to 8357, the highest layout_devices offset outside
 * the 14800 block.
 */
public val Res.string.permissions_offline: StringResource by lazy { StringResource("string:permissions_offline", "permissions_offline", setOf(ResourceItem(emptySet(), "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr", 8287, 71))) }

/**
 * Fills the given map with every handle declared above, keyed by the plain key that handle
 * carries. Each put reads a lazy property, so one call builds all 109 StringResource objects, and
 * later reads return the cached ones. put replaces any value already stored under a key without
 * any check, so whichever registration runs last wins. The map is only written, never cleared or
 * read, and nothing is returned. The annotation requires callers to opt in to the library's
 * internal API, and internal visibility keeps the function inside this module.
 */
@InternalResourceApi
internal fun _collectCommonMainString14Resources(map: MutableMap<String, StringResource>) {
  // All 109 keys are distinct, so the outcome does not depend on the order of these calls. An
  // insertion-ordered map such as LinkedHashMap would still iterate in this alphabetical sequence.
  map.put("offline_needs_internet", Res.string.offline_needs_internet)
  map.put("offline_nothing_found", Res.string.offline_nothing_found)
  map.put("offline_same_wifi", Res.string.offline_same_wifi)
  map.put("offline_searching", Res.string.offline_searching)
  map.put("offline_title", Res.string.offline_title)
  map.put("offline_turned_off", Res.string.offline_turned_off)
  map.put("offline_walk_cant_wake", Res.string.offline_walk_cant_wake)
  map.put("offline_walk_connected", Res.string.offline_walk_connected)
  map.put("offline_walk_connected_direct", Res.string.offline_walk_connected_direct)
  map.put("offline_walk_connected_hotspot", Res.string.offline_walk_connected_hotspot)
  map.put("offline_walk_connecting", Res.string.offline_walk_connecting)
  map.put("offline_walk_connecting_direct", Res.string.offline_walk_connecting_direct)
  map.put("offline_walk_connecting_hotspot", Res.string.offline_walk_connecting_hotspot)
  map.put("offline_walk_connecting_hotspot_wired", Res.string.offline_walk_connecting_hotspot_wired)
  map.put("offline_walk_done", Res.string.offline_walk_done)
  map.put("offline_walk_failed", Res.string.offline_walk_failed)
  map.put("offline_walk_found", Res.string.offline_walk_found)
  map.put("offline_walk_hotspot_warning", Res.string.offline_walk_hotspot_warning)
  map.put("offline_walk_needs_bluetooth", Res.string.offline_walk_needs_bluetooth)
  map.put("offline_walk_searching_body", Res.string.offline_walk_searching_body)
  map.put("offline_walk_tip_bluetooth", Res.string.offline_walk_tip_bluetooth)
  map.put("offline_walk_tip_cable", Res.string.offline_walk_tip_cable)
  map.put("offline_walk_tip_closer", Res.string.offline_walk_tip_closer)
  map.put("offline_walk_tip_screen", Res.string.offline_walk_tip_screen)
  map.put("offline_walk_tips_title", Res.string.offline_walk_tips_title)
  map.put("offline_walk_try_again", Res.string.offline_walk_try_again)
  map.put("offline_walk_turn_on", Res.string.offline_walk_turn_on)
  map.put("offline_walk_turn_on_bluetooth", Res.string.offline_walk_turn_on_bluetooth)
  map.put("offline_walk_works", Res.string.offline_walk_works)
  map.put("offline_way_bluetooth", Res.string.offline_way_bluetooth)
  map.put("offline_way_direct", Res.string.offline_way_direct)
  map.put("offline_way_hotspot", Res.string.offline_way_hotspot)
  map.put("offline_way_usb", Res.string.offline_way_usb)
  map.put("offline_way_wifi", Res.string.offline_way_wifi)
  // From here the values point into strings.commonMain rather than the offline file. The map
  // itself does not record which file a handle reads; that stays inside each handle's
  // ResourceItem.
  map.put("orientation_auto", Res.string.orientation_auto)
  map.put("orientation_landscape", Res.string.orientation_landscape)
  map.put("orientation_landscape_upside_down", Res.string.orientation_landscape_upside_down)
  map.put("orientation_portrait", Res.string.orientation_portrait)
  map.put("orientation_portrait_upside_down", Res.string.orientation_portrait_upside_down)
  map.put("orientation_upside_down", Res.string.orientation_upside_down)
  map.put("pair_extend", Res.string.pair_extend)
  map.put("permission_included_body_mic", Res.string.permission_included_body_mic)
  map.put("permission_included_body_webcam", Res.string.permission_included_body_webcam)
  map.put("permission_included_followup_body", Res.string.permission_included_followup_body)
  map.put("permission_included_followup_hint", Res.string.permission_included_followup_hint)
  map.put("permission_included_followup_title", Res.string.permission_included_followup_title)
  map.put("permission_included_title", Res.string.permission_included_title)
  // This and the next key mix files inside one alphabetical run. permissions_accessibility reads
  // strings_onboarding_mac, while permissions_act_update two lines down reads
  // strings_layout_devices.
  map.put("permissions_accessibility", Res.string.permissions_accessibility)
  map.put("permissions_accessibility_body", Res.string.permissions_accessibility_body)
  map.put("permissions_act_update", Res.string.permissions_act_update)
  map.put("permissions_all_files", Res.string.permissions_all_files)
  map.put("permissions_all_files_body", Res.string.permissions_all_files_body)
  map.put("permissions_all_ready", Res.string.permissions_all_ready)
  map.put("permissions_all_set", Res.string.permissions_all_set)
  map.put("permissions_all_set_summary", Res.string.permissions_all_set_summary)
  map.put("permissions_allow", Res.string.permissions_allow)
  // The value is the onboarding_mac handle even though its neighbours read strings_layout_devices.
  // Moving a key between files changes only its property, not this line.
  map.put("permissions_allowed", Res.string.permissions_allowed)
  map.put("permissions_ask_on_device", Res.string.permissions_ask_on_device)
  map.put("permissions_battery", Res.string.permissions_battery)
  map.put("permissions_battery_body", Res.string.permissions_battery_body)
  map.put("permissions_bluetooth", Res.string.permissions_bluetooth)
  map.put("permissions_bluetooth_body", Res.string.permissions_bluetooth_body)
  map.put("permissions_body", Res.string.permissions_body)
  map.put("permissions_camera", Res.string.permissions_camera)
  map.put("permissions_camera_body", Res.string.permissions_camera_body)
  map.put("permissions_camera_extension", Res.string.permissions_camera_extension)
  map.put("permissions_camera_extension_body", Res.string.permissions_camera_extension_body)
  map.put("permissions_device_accessibility", Res.string.permissions_device_accessibility)
  map.put("permissions_device_accessibility_body", Res.string.permissions_device_accessibility_body)
  map.put("permissions_device_battery", Res.string.permissions_device_battery)
  map.put("permissions_device_battery_body", Res.string.permissions_device_battery_body)
  map.put("permissions_device_notifications", Res.string.permissions_device_notifications)
  map.put("permissions_device_notifications_body", Res.string.permissions_device_notifications_body)
  // The only pair that reads strings_sound. The map key is still the bare permissions_ name, with
  // no file prefix.
  map.put("permissions_do_not_disturb", Res.string.permissions_do_not_disturb)
  map.put("permissions_do_not_disturb_body", Res.string.permissions_do_not_disturb_body)
  map.put("permissions_each_time", Res.string.permissions_each_time)
  map.put("permissions_finder", Res.string.permissions_finder)
  map.put("permissions_finder_body", Res.string.permissions_finder_body)
  map.put("permissions_fix", Res.string.permissions_fix)
  map.put("permissions_fix_on_mac", Res.string.permissions_fix_on_mac)
  map.put("permissions_full_screen", Res.string.permissions_full_screen)
  map.put("permissions_full_screen_body", Res.string.permissions_full_screen_body)
  map.put("permissions_hide_details", Res.string.permissions_hide_details)
  map.put("permissions_in_use", Res.string.permissions_in_use)
  map.put("permissions_keyboard", Res.string.permissions_keyboard)
  map.put("permissions_keyboard_body", Res.string.permissions_keyboard_body)
  map.put("permissions_last_known", Res.string.permissions_last_known)
  map.put("permissions_mac_accessibility", Res.string.permissions_mac_accessibility)
  map.put("permissions_mac_accessibility_body", Res.string.permissions_mac_accessibility_body)
  map.put("permissions_mac_bluetooth", Res.string.permissions_mac_bluetooth)
  map.put("permissions_mac_bluetooth_body", Res.string.permissions_mac_bluetooth_body)
  map.put("permissions_mac_camera", Res.string.permissions_mac_camera)
  map.put("permissions_mac_camera_body", Res.string.permissions_mac_camera_body)
  map.put("permissions_mac_focus", Res.string.permissions_mac_focus)
  map.put("permissions_mac_focus_body", Res.string.permissions_mac_focus_body)
  map.put("permissions_mac_microphone", Res.string.permissions_mac_microphone)
  map.put("permissions_mac_microphone_body", Res.string.permissions_mac_microphone_body)
  map.put("permissions_mac_notifications", Res.string.permissions_mac_notifications)
  map.put("permissions_mac_notifications_body", Res.string.permissions_mac_notifications_body)
  map.put("permissions_microphone", Res.string.permissions_microphone)
  map.put("permissions_microphone_body", Res.string.permissions_microphone_body)
  map.put("permissions_no_layers_in_use", Res.string.permissions_no_layers_in_use)
  map.put("permissions_not_allowed", Res.string.permissions_not_allowed)
  map.put("permissions_not_now", Res.string.permissions_not_now)
  map.put("permissions_notification_access", Res.string.permissions_notification_access)
  map.put("permissions_notification_access_body", Res.string.permissions_notification_access_body)
  map.put("permissions_notifications", Res.string.permissions_notifications)
  map.put("permissions_notifications_body", Res.string.permissions_notifications_body)
  // The final entry. On an empty map this leaves 109 keys; keys already present are overwritten
  // rather than duplicated.
  map.put("permissions_offline", Res.string.permissions_offline)
}
