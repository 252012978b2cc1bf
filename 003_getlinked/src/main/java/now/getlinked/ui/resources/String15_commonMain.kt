/*
 * Declares 108 string resources as extension properties on Res.string. Each property is backed by
 * a private lazy delegate that builds a StringResource the first time it is read. Each
 * StringResource holds an id with a "string:" prefix, a bare key, and one ResourceItem with no
 * qualifiers. That item names one of five .cvr files under values/ and a byte offset and size
 * inside it; the resource library reads that slice when a caller asks for the text. The collector
 * function at the end puts every accessor into a caller-supplied map under its key. The file-level
 * opt-in lets this code call constructors the library marks with InternalResourceApi, which would
 * otherwise each need their own opt-in.
 */
@file:OptIn(InternalResourceApi::class)

package now.getlinked.ui.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Equals the directory prefix at the start of each path literal below: composeResources/, then the
 * package name, then a slash. Every ResourceItem path spells this prefix out in full, so if the
 * resource directory changes, each literal has to change too, not only this value.
 */
private const val MD: String = "composeResources/now.getlinked.ui.resources/"

/**
 * Declared as an extension on Res.string, so call sites write Res.string.permissions_on_device.
 * The property is public and its delegate is private, so other code can reach the resource only
 * through this getter.
 */
public val Res.string.permissions_on_device: StringResource
    get() {
        // The getter has no backing field and only returns delegate.value. The cost of building
        // the object falls on the first caller, and every later read gets that same instance back.
        return permissions_on_device_delegate.value
    }

/**
 * Kotlin's lazy without a mode argument is synchronized. If two threads reach the getter at the
 * same moment, the block still runs once and both get the same StringResource.
 */
private val permissions_on_device_delegate: Lazy<StringResource> =
    lazy {
        // The first argument is the id, with its "string:" type prefix; the second is the bare
        // key, which the collector at the end also uses. The single ResourceItem has an empty
        // qualifier set, so there is no locale, theme or density variant to choose between. Offset
        // 8359 and size 41 select bytes 8359 through 8399 of
        // strings_layout_devices.commonMain.cvr. The next entry in that file,
        // permissions_on_this_device, starts at 8401, so one byte sits between the two ranges.
        StringResource("string:permissions_on_device", "permissions_on_device", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr",
        8359,
        41,
      ),
    ))
    }

/**
 * Like every accessor here, this property and its delegate are top-level. The StringResource is
 * therefore shared by all callers rather than built again for each screen or composition.
 */
public val Res.string.permissions_on_this_device: StringResource
    get() {
        return permissions_on_this_device_delegate.value
    }

private val permissions_on_this_device_delegate: Lazy<StringResource> =
    lazy {
        // This range follows straight on from the previous one in the same file. 8401 + 54 = 8455,
        // so this entry ends at byte 8454 and permissions_on_this_mac begins at 8456. Offsets and
        // sizes count bytes, not characters, so they cannot be checked against the length of the
        // text a user sees.
        StringResource("string:permissions_on_this_device", "permissions_on_this_device", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr",
        8401,
        54,
      ),
    ))
    }

public val Res.string.permissions_on_this_mac: StringResource
    get() {
        return permissions_on_this_mac_delegate.value
    }

private val permissions_on_this_mac_delegate: Lazy<StringResource> =
    lazy {
        // 8456 + 47 = 8503, and permissions_on_this_phone starts at 8504. Ranges in one file are
        // laid end to end, so if an earlier entry in the .cvr file changes length, every later
        // offset in that file moves. These literals therefore have to change together with the
        // file, never one at a time.
        StringResource("string:permissions_on_this_mac", "permissions_on_this_mac", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr",
        8456,
        47,
      ),
    ))
    }

public val Res.string.permissions_on_this_phone: StringResource
    get() {
        return permissions_on_this_phone_delegate.value
    }

private val permissions_on_this_phone_delegate: Lazy<StringResource> =
    lazy {
        // This entry covers bytes 8504 through 8556 (8504 + 53 − 1). permissions_open_settings
        // then starts at 8558 in the same devices file.
        StringResource("string:permissions_on_this_phone", "permissions_on_this_phone", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr",
        8504,
        53,
      ),
    ))
    }

public val Res.string.permissions_open_settings: StringResource
    get() {
        return permissions_open_settings_delegate.value
    }

private val permissions_open_settings_delegate: Lazy<StringResource> =
    lazy {
        // 8558 + 61 = 8619. The very next entry in the file is permissions_overlay_body at 8620,
        // not permissions_overlay. Byte order in the .cvr file therefore differs from the
        // alphabetical order of these declarations, so a range cannot be found by looking at the
        // declarations around it.
        StringResource("string:permissions_open_settings", "permissions_open_settings", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr",
        8558,
        61,
      ),
    ))
    }

public val Res.string.permissions_other_ready: StringResource
    get() {
        return permissions_other_ready_delegate.value
    }

private val permissions_other_ready_delegate: Lazy<StringResource> =
    lazy {
        // This entry is in the same devices file but far from its neighbours, at 14924 rather than
        // inside the 8359–9412 run the other permissions_ entries there use. 14924 + 63 = 14987,
        // which puts permissions_place_all_ready next at 14988.
        StringResource("string:permissions_other_ready", "permissions_other_ready", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr",
        14924,
        63,
      ),
    ))
    }

public val Res.string.permissions_overlay: StringResource
    get() {
        return permissions_overlay_delegate.value
    }

private val permissions_overlay_delegate: Lazy<StringResource> =
    lazy {
        // This entry comes after its body entry in the file. permissions_overlay_body ends at 8620
        // + 112 − 1 = 8731, and this one starts at 8733. With 59 bytes it ends at 8791, and
        // permissions_phone_body starts at 8793.
        StringResource("string:permissions_overlay", "permissions_overlay", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr",
        8733,
        59,
      ),
    ))
    }

public val Res.string.permissions_overlay_body: StringResource
    get() {
        return permissions_overlay_body_delegate.value
    }

private val permissions_overlay_body_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:permissions_overlay_body", "permissions_overlay_body", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr",
        8620,
        112,
      ),
    ))
    }

public val Res.string.permissions_phone: StringResource
    get() {
        return permissions_phone_delegate.value
    }

private val permissions_phone_delegate: Lazy<StringResource> =
    lazy {
        // The same body-then-title pattern holds here. permissions_phone_body covers 8793 through
        // 8898 (size 106), and this entry starts at 8900 and ends at 8948.
        StringResource("string:permissions_phone", "permissions_phone", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr",
        8900,
        49,
      ),
    ))
    }

public val Res.string.permissions_phone_body: StringResource
    get() {
        return permissions_phone_body_delegate.value
    }

private val permissions_phone_body_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:permissions_phone_body", "permissions_phone_body", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr",
        8793,
        106,
      ),
    ))
    }

public val Res.string.permissions_place_all_ready: StringResource
    get() {
        return permissions_place_all_ready_delegate.value
    }

private val permissions_place_all_ready_delegate: Lazy<StringResource> =
    lazy {
        // This entry covers bytes 14988 through 15034. Together with permissions_other_ready
        // before it and permissions_place_offline at 15036 after it, it forms a separate run from
        // the 8xxx–9xxx group.
        StringResource("string:permissions_place_all_ready", "permissions_place_all_ready", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr",
        14988,
        47,
      ),
    ))
    }

public val Res.string.permissions_place_offline: StringResource
    get() {
        return permissions_place_offline_delegate.value
    }

private val permissions_place_offline_delegate: Lazy<StringResource> =
    lazy {
        // 15036 + 73 = 15109, so permissions_ready_each follows at 15110.
        StringResource("string:permissions_place_offline", "permissions_place_offline", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr",
        15036,
        73,
      ),
    ))
    }

public val Res.string.permissions_ready: StringResource
    get() {
        return permissions_ready_delegate.value
    }

private val permissions_ready_delegate: Lazy<StringResource> =
    lazy {
        // This entry covers bytes 8950 through 8982. The next range in the devices file, at 8984,
        // belongs to permissions_screen_recording_features, whose two sibling screen-recording
        // entries live in a different file.
        StringResource("string:permissions_ready", "permissions_ready", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr",
        8950,
        33,
      ),
    ))
    }

public val Res.string.permissions_ready_each: StringResource
    get() {
        return permissions_ready_each_delegate.value
    }

private val permissions_ready_each_delegate: Lazy<StringResource> =
    lazy {
        // This entry runs from 15110 for 98 bytes, to 15207. That is the highest range in
        // strings_layout_devices used by any accessor declared here.
        StringResource("string:permissions_ready_each", "permissions_ready_each", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr",
        15110,
        98,
      ),
    ))
    }

public val Res.string.permissions_reopen: StringResource
    get() {
        return permissions_reopen_delegate.value
    }

private val permissions_reopen_delegate: Lazy<StringResource> =
    lazy {
        // This item reads from strings_onboarding_mac.commonMain.cvr, so offset 2237 is counted
        // from the start of that file. Offsets can only be compared between items that share a
        // path. 2237 + 142 = 2379, and permissions_screen_recording_body begins at 2380.
        StringResource("string:permissions_reopen", "permissions_reopen", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings_onboarding_mac.commonMain.cvr",
        2237,
        142,
      ),
    ))
    }

public val Res.string.permissions_screen_recording: StringResource
    get() {
        return permissions_screen_recording_delegate.value
    }

private val permissions_screen_recording_delegate: Lazy<StringResource> =
    lazy {
        // Offset 2446 comes right after permissions_screen_recording_body, which covers 2380
        // through 2444. This entry covers 2446 through 2505, and permissions_title follows at
        // 2507. permissions_reopen, the body, this entry and the title form one unbroken run in
        // the onboarding file.
        StringResource("string:permissions_screen_recording", "permissions_screen_recording",
      setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings_onboarding_mac.commonMain.cvr",
        2446,
        60,
      ),
    ))
    }

public val Res.string.permissions_screen_recording_body: StringResource
    get() {
        return permissions_screen_recording_body_delegate.value
    }

private val permissions_screen_recording_body_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:permissions_screen_recording_body",
      "permissions_screen_recording_body", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings_onboarding_mac.commonMain.cvr",
        2380,
        65,
      ),
    ))
    }

public val Res.string.permissions_screen_recording_features: StringResource
    get() {
        return permissions_screen_recording_features_delegate.value
    }

private val permissions_screen_recording_features_delegate: Lazy<StringResource> =
    lazy {
        // This entry sorts beside the two screen-recording entries but lives in
        // strings_layout_devices.commonMain.cvr, at 8984, right after permissions_ready (8950 + 33
        // = 8983). Only the path literal decides which file a string comes from; its position in
        // this source has no effect.
        StringResource("string:permissions_screen_recording_features",
      "permissions_screen_recording_features", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr",
        8984,
        89,
      ),
    ))
    }

public val Res.string.permissions_screen_sharing: StringResource
    get() {
        return permissions_screen_sharing_delegate.value
    }

private val permissions_screen_sharing_delegate: Lazy<StringResource> =
    lazy {
        // permissions_screen_sharing_body covers 9074 through 9188 (115 bytes), so this entry
        // starts at 9190. 9190 + 54 = 9244, which puts permissions_show_details at 9245.
        StringResource("string:permissions_screen_sharing", "permissions_screen_sharing", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr",
        9190,
        54,
      ),
    ))
    }

public val Res.string.permissions_screen_sharing_body: StringResource
    get() {
        return permissions_screen_sharing_body_delegate.value
    }

private val permissions_screen_sharing_body_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:permissions_screen_sharing_body",
      "permissions_screen_sharing_body", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr",
        9074,
        115,
      ),
    ))
    }

public val Res.string.permissions_show_details: StringResource
    get() {
        return permissions_show_details_delegate.value
    }

private val permissions_show_details_delegate: Lazy<StringResource> =
    lazy {
        // This entry covers bytes 9245 through 9292. permissions_turn_on follows at 9294 and runs
        // for 43 bytes, to 9336.
        StringResource("string:permissions_show_details", "permissions_show_details", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr",
        9245,
        48,
      ),
    ))
    }

public val Res.string.permissions_texts: StringResource
    get() {
        return permissions_texts_delegate.value
    }

private val permissions_texts_delegate: Lazy<StringResource> =
    lazy {
        // This is the only file that the two permissions_texts entries use. The body, at 2636 with
        // 90 bytes, ends at 2725, and this entry starts at 2727 in strings_texts.commonMain.cvr.
        StringResource("string:permissions_texts", "permissions_texts", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings_texts.commonMain.cvr",
        2727,
        33,
      ),
    ))
    }

public val Res.string.permissions_texts_body: StringResource
    get() {
        return permissions_texts_body_delegate.value
    }

private val permissions_texts_body_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:permissions_texts_body", "permissions_texts_body", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings_texts.commonMain.cvr",
        2636,
        90,
      ),
    ))
    }

public val Res.string.permissions_title: StringResource
    get() {
        return permissions_title_delegate.value
    }

private val permissions_title_delegate: Lazy<StringResource> =
    lazy {
        // This entry closes the onboarding run at bytes 2507 through 2579 (2507 + 73 − 1).
        StringResource("string:permissions_title", "permissions_title", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings_onboarding_mac.commonMain.cvr",
        2507,
        73,
      ),
    ))
    }

public val Res.string.permissions_turn_on: StringResource
    get() {
        return permissions_turn_on_delegate.value
    }

private val permissions_turn_on_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:permissions_turn_on", "permissions_turn_on", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr",
        9294,
        43,
      ),
    ))
    }

public val Res.string.permissions_waiting: StringResource
    get() {
        return permissions_waiting_delegate.value
    }

private val permissions_waiting_delegate: Lazy<StringResource> =
    lazy {
        // This entry is the last of the 8359 run in the devices file: 9338 + 75 − 1 = 9412.
        StringResource("string:permissions_waiting", "permissions_waiting", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings_layout_devices.commonMain.cvr",
        9338,
        75,
      ),
    ))
    }

public val Res.string.phone_about_body: StringResource
    get() {
        return phone_about_body_delegate.value
    }

private val phone_about_body_delegate: Lazy<StringResource> =
    lazy {
        // This is the first accessor here that reads from strings.commonMain.cvr. It covers 25486
        // through 25549, and phone_app_last_notification starts at 25551.
        StringResource("string:phone_about_body", "phone_about_body", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        25486,
        64,
      ),
    ))
    }

public val Res.string.phone_app_last_notification: StringResource
    get() {
        return phone_app_last_notification_delegate.value
    }

private val phone_app_last_notification_delegate: Lazy<StringResource> =
    lazy {
        // 25551 + 67 = 25618, so phone_apps_on begins at 25619 and phone_calls_body at 25661.
        StringResource("string:phone_app_last_notification", "phone_app_last_notification", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        25551,
        67,
      ),
    ))
    }

public val Res.string.phone_appearance_body: StringResource
    get() {
        return phone_appearance_body_delegate.value
    }

private val phone_appearance_body_delegate: Lazy<StringResource> =
    lazy {
        // The phone_ entries are split across two files, strings.commonMain.cvr and
        // strings_phone.commonMain.cvr. The shared name prefix does not tell which file an entry
        // uses; only the path does. This entry covers bytes 876 through 940 of strings_phone.
        StringResource("string:phone_appearance_body", "phone_appearance_body", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings_phone.commonMain.cvr",
        876,
        65,
      ),
    ))
    }

public val Res.string.phone_apps_on: StringResource
    get() {
        return phone_apps_on_delegate.value
    }

private val phone_apps_on_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:phone_apps_on", "phone_apps_on", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        25619,
        41,
      ),
    ))
    }

public val Res.string.phone_call_screening_disabled: StringResource
    get() {
        return phone_call_screening_disabled_delegate.value
    }

private val phone_call_screening_disabled_delegate: Lazy<StringResource> =
    lazy {
        // This entry is in the same file as its phone_ neighbours but at 44930, far beyond the
        // 25486–28779 range the others use. It starts a short run of its own: 44930 + 105 = 45035,
        // then phone_input_mode at 45036, phone_remote_keyboard at 45077 and phone_trackpad_speed
        // at 45127.
        StringResource("string:phone_call_screening_disabled", "phone_call_screening_disabled", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        44930,
        105,
      ),
    ))
    }

public val Res.string.phone_calls: StringResource
    get() {
        return phone_calls_delegate.value
    }

private val phone_calls_delegate: Lazy<StringResource> =
    lazy {
        // phone_calls_body covers 25661 through 25720, so this entry starts at 25722. With 27
        // bytes it ends at 25748, and phone_clear_all starts at 25750.
        StringResource("string:phone_calls", "phone_calls", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        25722,
        27,
      ),
    ))
    }

public val Res.string.phone_calls_body: StringResource
    get() {
        return phone_calls_body_delegate.value
    }

private val phone_calls_body_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:phone_calls_body", "phone_calls_body", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        25661,
        60,
      ),
    ))
    }

public val Res.string.phone_calls_texts: StringResource
    get() {
        return phone_calls_texts_delegate.value
    }

private val phone_calls_texts_delegate: Lazy<StringResource> =
    lazy {
        // This entry follows its body in strings_phone: phone_calls_texts_body covers 942 through
        // 1007, and this one covers 1009 through 1053.
        StringResource("string:phone_calls_texts", "phone_calls_texts", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings_phone.commonMain.cvr",
        1009,
        45,
      ),
    ))
    }

public val Res.string.phone_calls_texts_body: StringResource
    get() {
        return phone_calls_texts_body_delegate.value
    }

private val phone_calls_texts_body_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:phone_calls_texts_body", "phone_calls_texts_body", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings_phone.commonMain.cvr",
        942,
        66,
      ),
    ))
    }

public val Res.string.phone_cameras_body: StringResource
    get() {
        return phone_cameras_body_delegate.value
    }

private val phone_cameras_body_delegate: Lazy<StringResource> =
    lazy {
        // 1055 + 78 = 1133, and phone_display_title starts at 1134 in the same file.
        StringResource("string:phone_cameras_body", "phone_cameras_body", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings_phone.commonMain.cvr",
        1055,
        78,
      ),
    ))
    }

public val Res.string.phone_clear_all: StringResource
    get() {
        return phone_clear_all_delegate.value
    }

private val phone_clear_all_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:phone_clear_all", "phone_clear_all", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        25750,
        35,
      ),
    ))
    }

public val Res.string.phone_cleared: StringResource
    get() {
        return phone_cleared_delegate.value
    }

private val phone_cleared_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:phone_cleared", "phone_cleared", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        25786,
        45,
      ),
    ))
    }

public val Res.string.phone_clip_footer: StringResource
    get() {
        return phone_clip_footer_delegate.value
    }

private val phone_clip_footer_delegate: Lazy<StringResource> =
    lazy {
        // This entry covers 25832 through 25932. phone_clip_image_name follows at 25934, before
        // phone_clip_image at 25972, so here too the longer name comes first in the file.
        StringResource("string:phone_clip_footer", "phone_clip_footer", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        25832,
        101,
      ),
    ))
    }

public val Res.string.phone_clip_image: StringResource
    get() {
        return phone_clip_image_delegate.value
    }

private val phone_clip_image_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:phone_clip_image", "phone_clip_image", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        25972,
        40,
      ),
    ))
    }

public val Res.string.phone_clip_image_name: StringResource
    get() {
        return phone_clip_image_name_delegate.value
    }

private val phone_clip_image_name_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:phone_clip_image_name", "phone_clip_image_name", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        25934,
        37,
      ),
    ))
    }

public val Res.string.phone_connection_body: StringResource
    get() {
        return phone_connection_body_delegate.value
    }

private val phone_connection_body_delegate: Lazy<StringResource> =
    lazy {
        // 26013 + 73 = 26086, so phone_devices_title starts at 26087 and ends at 26129.
        StringResource("string:phone_connection_body", "phone_connection_body", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        26013,
        73,
      ),
    ))
    }

public val Res.string.phone_devices_title: StringResource
    get() {
        return phone_devices_title_delegate.value
    }

private val phone_devices_title_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:phone_devices_title", "phone_devices_title", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        26087,
        43,
      ),
    ))
    }

public val Res.string.phone_dismiss: StringResource
    get() {
        return phone_dismiss_delegate.value
    }

private val phone_dismiss_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:phone_dismiss", "phone_dismiss", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        26131,
        33,
      ),
    ))
    }

public val Res.string.phone_display_title: StringResource
    get() {
        return phone_display_title_delegate.value
    }

private val phone_display_title_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:phone_display_title", "phone_display_title", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings_phone.commonMain.cvr",
        1134,
        39,
      ),
    ))
    }

public val Res.string.phone_dnd: StringResource
    get() {
        return phone_dnd_delegate.value
    }

private val phone_dnd_delegate: Lazy<StringResource> =
    lazy {
        // phone_dnd_body comes first, at 26165 with 46 bytes, ending at 26210. This entry starts
        // at 26212, and phone_hidden_body at 26250.
        StringResource("string:phone_dnd", "phone_dnd", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        26212,
        37,
      ),
    ))
    }

public val Res.string.phone_dnd_body: StringResource
    get() {
        return phone_dnd_body_delegate.value
    }

private val phone_dnd_body_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:phone_dnd_body", "phone_dnd_body", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        26165,
        46,
      ),
    ))
    }

public val Res.string.phone_hidden: StringResource
    get() {
        return phone_hidden_delegate.value
    }

private val phone_hidden_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:phone_hidden", "phone_hidden", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        26372,
        28,
      ),
    ))
    }

public val Res.string.phone_hidden_body: StringResource
    get() {
        return phone_hidden_body_delegate.value
    }

private val phone_hidden_body_delegate: Lazy<StringResource> =
    lazy {
        // This entry covers bytes 26250 through 26370, and phone_hidden then takes 26372 through
        // 26399.
        StringResource("string:phone_hidden_body", "phone_hidden_body", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        26250,
        121,
      ),
    ))
    }

public val Res.string.phone_input_mode: StringResource
    get() {
        return phone_input_mode_delegate.value
    }

private val phone_input_mode_delegate: Lazy<StringResource> =
    lazy {
        // This entry belongs to the 44930 run. 45036 + 40 = 45076, and phone_remote_keyboard
        // starts at 45077.
        StringResource("string:phone_input_mode", "phone_input_mode", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        45036,
        40,
      ),
    ))
    }

public val Res.string.phone_mark_all_read: StringResource
    get() {
        return phone_mark_all_read_delegate.value
    }

private val phone_mark_all_read_delegate: Lazy<StringResource> =
    lazy {
        // 26372 + 28 = 26400, so this entry starts at 26401. From here the ranges chain on:
        // phone_more at 26453, phone_no_notifications at 26480 and phone_notifications_body at
        // 26555.
        StringResource("string:phone_mark_all_read", "phone_mark_all_read", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        26401,
        51,
      ),
    ))
    }

public val Res.string.phone_more: StringResource
    get() {
        return phone_more_delegate.value
    }

private val phone_more_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:phone_more", "phone_more", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        26453,
        26,
      ),
    ))
    }

public val Res.string.phone_no_notifications: StringResource
    get() {
        return phone_no_notifications_delegate.value
    }

private val phone_no_notifications_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:phone_no_notifications", "phone_no_notifications", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        26480,
        74,
      ),
    ))
    }

public val Res.string.phone_notifications_body: StringResource
    get() {
        return phone_notifications_body_delegate.value
    }

private val phone_notifications_body_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:phone_notifications_body", "phone_notifications_body", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        26555,
        72,
      ),
    ))
    }

public val Res.string.phone_open: StringResource
    get() {
        return phone_open_delegate.value
    }

private val phone_open_delegate: Lazy<StringResource> =
    lazy {
        // phone_open_remote, at 26628 with 49 bytes, ends at 26676. This entry then covers 26678
        // through 26703, so the file puts open_remote before open, the reverse of the source
        // order.
        StringResource("string:phone_open", "phone_open", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        26678,
        26,
      ),
    ))
    }

public val Res.string.phone_open_remote: StringResource
    get() {
        return phone_open_remote_delegate.value
    }

private val phone_open_remote_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:phone_open_remote", "phone_open_remote", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        26628,
        49,
      ),
    ))
    }

public val Res.string.phone_remote: StringResource
    get() {
        return phone_remote_delegate.value
    }

private val phone_remote_delegate: Lazy<StringResource> =
    lazy {
        // phone_remote reads from strings_phone.commonMain.cvr at 1174, while
        // phone_remote_keyboard reads from strings.commonMain.cvr at 45077. The similar names do
        // not mean the entries sit near each other.
        StringResource("string:phone_remote", "phone_remote", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings_phone.commonMain.cvr",
        1174,
        28,
      ),
    ))
    }

public val Res.string.phone_remote_keyboard: StringResource
    get() {
        return phone_remote_keyboard_delegate.value
    }

private val phone_remote_keyboard_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:phone_remote_keyboard", "phone_remote_keyboard", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        45077,
        49,
      ),
    ))
    }

public val Res.string.phone_remove: StringResource
    get() {
        return phone_remove_delegate.value
    }

private val phone_remove_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:phone_remove", "phone_remove", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        26705,
        28,
      ),
    ))
    }

public val Res.string.phone_reply_to: StringResource
    get() {
        return phone_reply_to_delegate.value
    }

private val phone_reply_to_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:phone_reply_to", "phone_reply_to", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        26734,
        42,
      ),
    ))
    }

public val Res.string.phone_send: StringResource
    get() {
        return phone_send_delegate.value
    }

private val phone_send_delegate: Lazy<StringResource> =
    lazy {
        // This entry comes after both phone_send_reply (26777) and phone_send_to (26818) in the
        // file. 26818 + 37 = 26855, so it starts at 26856.
        StringResource("string:phone_send", "phone_send", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        26856,
        26,
      ),
    ))
    }

public val Res.string.phone_send_files: StringResource
    get() {
        return phone_send_files_delegate.value
    }

private val phone_send_files_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:phone_send_files", "phone_send_files", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings_phone.commonMain.cvr",
        1203,
        40,
      ),
    ))
    }

public val Res.string.phone_send_reply: StringResource
    get() {
        return phone_send_reply_delegate.value
    }

private val phone_send_reply_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:phone_send_reply", "phone_send_reply", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        26777,
        40,
      ),
    ))
    }

public val Res.string.phone_send_to: StringResource
    get() {
        return phone_send_to_delegate.value
    }

private val phone_send_to_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:phone_send_to", "phone_send_to", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        26818,
        37,
      ),
    ))
    }

public val Res.string.phone_settings_app: StringResource
    get() {
        return phone_settings_app_delegate.value
    }

private val phone_settings_app_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:phone_settings_app", "phone_settings_app", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        26883,
        30,
      ),
    ))
    }

public val Res.string.phone_settings_past: StringResource
    get() {
        return phone_settings_past_delegate.value
    }

private val phone_settings_past_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:phone_settings_past", "phone_settings_past", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        27111,
        63,
      ),
    ))
    }

public val Res.string.phone_settings_past_body: StringResource
    get() {
        return phone_settings_past_body_delegate.value
    }

private val phone_settings_past_body_delegate: Lazy<StringResource> =
    lazy {
        // At 196 bytes this is the largest range among the accessors declared here. It covers
        // 26914 through 27109, and phone_settings_past follows at 27111.
        StringResource("string:phone_settings_past_body", "phone_settings_past_body", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        26914,
        196,
      ),
    ))
    }

public val Res.string.phone_settings_ring: StringResource
    get() {
        return phone_settings_ring_delegate.value
    }

private val phone_settings_ring_delegate: Lazy<StringResource> =
    lazy {
        // phone_settings_ring_body covers 27175 through 27306, and this entry covers 27308 through
        // 27358.
        StringResource("string:phone_settings_ring", "phone_settings_ring", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        27308,
        51,
      ),
    ))
    }

public val Res.string.phone_settings_ring_body: StringResource
    get() {
        return phone_settings_ring_body_delegate.value
    }

private val phone_settings_ring_body_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:phone_settings_ring_body", "phone_settings_ring_body", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        27175,
        132,
      ),
    ))
    }

public val Res.string.phone_shared_empty_body: StringResource
    get() {
        return phone_shared_empty_body_delegate.value
    }

private val phone_shared_empty_body_delegate: Lazy<StringResource> =
    lazy {
        // This entry covers 27360 through 27470, and phone_shared_empty_title starts at 27472. The
        // following ranges chain on through phone_shared_with at 27537 and phone_show_on_mac at
        // 27591.
        StringResource("string:phone_shared_empty_body", "phone_shared_empty_body", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        27360,
        111,
      ),
    ))
    }

public val Res.string.phone_shared_empty_title: StringResource
    get() {
        return phone_shared_empty_title_delegate.value
    }

private val phone_shared_empty_title_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:phone_shared_empty_title", "phone_shared_empty_title", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        27472,
        64,
      ),
    ))
    }

public val Res.string.phone_shared_with: StringResource
    get() {
        return phone_shared_with_delegate.value
    }

private val phone_shared_with_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:phone_shared_with", "phone_shared_with", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        27537,
        53,
      ),
    ))
    }

public val Res.string.phone_show_on_mac: StringResource
    get() {
        return phone_show_on_mac_delegate.value
    }

private val phone_show_on_mac_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:phone_show_on_mac", "phone_show_on_mac", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        27591,
        49,
      ),
    ))
    }

public val Res.string.phone_sound: StringResource
    get() {
        return phone_sound_delegate.value
    }

private val phone_sound_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:phone_sound", "phone_sound", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        27641,
        27,
      ),
    ))
    }

public val Res.string.phone_sync_clipboard: StringResource
    get() {
        return phone_sync_clipboard_delegate.value
    }

private val phone_sync_clipboard_delegate: Lazy<StringResource> =
    lazy {
        // 27669 + 48 = 27717, so phone_tab_devices follows at 27718 and phone_tab_shared at 27756.
        StringResource("string:phone_sync_clipboard", "phone_sync_clipboard", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        27669,
        48,
      ),
    ))
    }

public val Res.string.phone_tab_devices: StringResource
    get() {
        return phone_tab_devices_delegate.value
    }

private val phone_tab_devices_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:phone_tab_devices", "phone_tab_devices", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        27718,
        37,
      ),
    ))
    }

public val Res.string.phone_tab_shared: StringResource
    get() {
        return phone_tab_shared_delegate.value
    }

private val phone_tab_shared_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:phone_tab_shared", "phone_tab_shared", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        27756,
        32,
      ),
    ))
    }

public val Res.string.phone_texts_body: StringResource
    get() {
        return phone_texts_body_delegate.value
    }

private val phone_texts_body_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:phone_texts_body", "phone_texts_body", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings_phone.commonMain.cvr",
        1244,
        64,
      ),
    ))
    }

public val Res.string.phone_theme: StringResource
    get() {
        return phone_theme_delegate.value
    }

private val phone_theme_delegate: Lazy<StringResource> =
    lazy {
        // This entry comes after all three of its variants in the file: dark at 27789, light at
        // 27822, system at 27856. 27856 + 34 = 27890, so it starts at 27891.
        StringResource("string:phone_theme", "phone_theme", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        27891,
        27,
      ),
    ))
    }

public val Res.string.phone_theme_dark: StringResource
    get() {
        return phone_theme_dark_delegate.value
    }

private val phone_theme_dark_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:phone_theme_dark", "phone_theme_dark", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        27789,
        32,
      ),
    ))
    }

public val Res.string.phone_theme_light: StringResource
    get() {
        return phone_theme_light_delegate.value
    }

private val phone_theme_light_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:phone_theme_light", "phone_theme_light", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        27822,
        33,
      ),
    ))
    }

public val Res.string.phone_theme_system: StringResource
    get() {
        return phone_theme_system_delegate.value
    }

private val phone_theme_system_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:phone_theme_system", "phone_theme_system", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        27856,
        34,
      ),
    ))
    }

public val Res.string.phone_tile_choose: StringResource
    get() {
        return phone_tile_choose_delegate.value
    }

private val phone_tile_choose_delegate: Lazy<StringResource> =
    lazy {
        // This starts the tile_ run in strings_phone, where each entry begins one byte after the
        // previous one ends. The run goes from 1309 to phone_tile_waiting, which ends at 1534 + 46
        // − 1 = 1579.
        StringResource("string:phone_tile_choose", "phone_tile_choose", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings_phone.commonMain.cvr",
        1309,
        33,
      ),
    ))
    }

public val Res.string.phone_tile_muted: StringResource
    get() {
        return phone_tile_muted_delegate.value
    }

private val phone_tile_muted_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:phone_tile_muted", "phone_tile_muted", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings_phone.commonMain.cvr",
        1343,
        32,
      ),
    ))
    }

public val Res.string.phone_tile_off: StringResource
    get() {
        return phone_tile_off_delegate.value
    }

private val phone_tile_off_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:phone_tile_off", "phone_tile_off", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings_phone.commonMain.cvr",
        1376,
        26,
      ),
    ))
    }

public val Res.string.phone_tile_on: StringResource
    get() {
        return phone_tile_on_delegate.value
    }

private val phone_tile_on_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:phone_tile_on", "phone_tile_on", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings_phone.commonMain.cvr",
        1403,
        25,
      ),
    ))
    }

public val Res.string.phone_tile_open: StringResource
    get() {
        return phone_tile_open_delegate.value
    }

private val phone_tile_open_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:phone_tile_open", "phone_tile_open", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings_phone.commonMain.cvr",
        1429,
        31,
      ),
    ))
    }

public val Res.string.phone_tile_send: StringResource
    get() {
        return phone_tile_send_delegate.value
    }

private val phone_tile_send_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:phone_tile_send", "phone_tile_send", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings_phone.commonMain.cvr",
        1461,
        31,
      ),
    ))
    }

public val Res.string.phone_tile_sound: StringResource
    get() {
        return phone_tile_sound_delegate.value
    }

private val phone_tile_sound_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:phone_tile_sound", "phone_tile_sound", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings_phone.commonMain.cvr",
        1493,
        40,
      ),
    ))
    }

public val Res.string.phone_tile_waiting: StringResource
    get() {
        return phone_tile_waiting_delegate.value
    }

private val phone_tile_waiting_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:phone_tile_waiting", "phone_tile_waiting", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings_phone.commonMain.cvr",
        1534,
        46,
      ),
    ))
    }

public val Res.string.phone_trackpad_speed: StringResource
    get() {
        return phone_trackpad_speed_delegate.value
    }

private val phone_trackpad_speed_delegate: Lazy<StringResource> =
    lazy {
        // This entry ends the 44930 run in strings.commonMain.cvr at byte 45127 + 56 − 1 = 45182.
        StringResource("string:phone_trackpad_speed", "phone_trackpad_speed", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        45127,
        56,
      ),
    ))
    }

public val Res.string.phone_wallpaper_colors: StringResource
    get() {
        return phone_wallpaper_colors_delegate.value
    }

private val phone_wallpaper_colors_delegate: Lazy<StringResource> =
    lazy {
        // The off variant at 27919 and the on variant at 27974 both come before this entry. 27974
        // + 73 = 28047, so this one starts at 28048 and ends at 28101.
        StringResource("string:phone_wallpaper_colors", "phone_wallpaper_colors", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        28048,
        54,
      ),
    ))
    }

public val Res.string.phone_wallpaper_colors_off: StringResource
    get() {
        return phone_wallpaper_colors_off_delegate.value
    }

private val phone_wallpaper_colors_off_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:phone_wallpaper_colors_off", "phone_wallpaper_colors_off", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        27919,
        54,
      ),
    ))
    }

public val Res.string.phone_wallpaper_colors_on: StringResource
    get() {
        return phone_wallpaper_colors_on_delegate.value
    }

private val phone_wallpaper_colors_on_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:phone_wallpaper_colors_on", "phone_wallpaper_colors_on", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        27974,
        73,
      ),
    ))
    }

public val Res.string.picture_auto: StringResource
    get() {
        return picture_auto_delegate.value
    }

private val picture_auto_delegate: Lazy<StringResource> =
    lazy {
        // picture_auto_note covers 28103 through 28143, so this entry starts at 28145. The
        // picture_ entries all read from strings.commonMain.cvr.
        StringResource("string:picture_auto", "picture_auto", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        28145,
        28,
      ),
    ))
    }

public val Res.string.picture_auto_note: StringResource
    get() {
        return picture_auto_note_delegate.value
    }

private val picture_auto_note_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:picture_auto_note", "picture_auto_note", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        28103,
        41,
      ),
    ))
    }

public val Res.string.picture_back_to_auto: StringResource
    get() {
        return picture_back_to_auto_delegate.value
    }

private val picture_back_to_auto_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:picture_back_to_auto", "picture_back_to_auto", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        28174,
        44,
      ),
    ))
    }

public val Res.string.picture_bitrate: StringResource
    get() {
        return picture_bitrate_delegate.value
    }

private val picture_bitrate_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:picture_bitrate", "picture_bitrate", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        28412,
        35,
      ),
    ))
    }

public val Res.string.picture_bitrate_body: StringResource
    get() {
        return picture_bitrate_body_delegate.value
    }

private val picture_bitrate_body_delegate: Lazy<StringResource> =
    lazy {
        // This entry covers 28219 through 28334. picture_bitrate_description then follows at
        // 28336, and picture_bitrate at 28412, after both.
        StringResource("string:picture_bitrate_body", "picture_bitrate_body", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        28219,
        116,
      ),
    ))
    }

public val Res.string.picture_bitrate_description: StringResource
    get() {
        return picture_bitrate_description_delegate.value
    }

private val picture_bitrate_description_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:picture_bitrate_description", "picture_bitrate_description", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        28336,
        75,
      ),
    ))
    }

public val Res.string.picture_fps: StringResource
    get() {
        return picture_fps_delegate.value
    }

private val picture_fps_delegate: Lazy<StringResource> =
    lazy {
        // The body (28448) and the value entry (28525) come first. 28525 + 37 = 28562, so this
        // entry starts at 28563.
        StringResource("string:picture_fps", "picture_fps", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        28563,
        35,
      ),
    ))
    }

public val Res.string.picture_fps_body: StringResource
    get() {
        return picture_fps_body_delegate.value
    }

private val picture_fps_body_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:picture_fps_body", "picture_fps_body", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        28448,
        76,
      ),
    ))
    }

public val Res.string.picture_fps_value: StringResource
    get() {
        return picture_fps_value_delegate.value
    }

private val picture_fps_value_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:picture_fps_value", "picture_fps_value", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        28525,
        37,
      ),
    ))
    }

public val Res.string.picture_full: StringResource
    get() {
        return picture_full_delegate.value
    }

private val picture_full_delegate: Lazy<StringResource> =
    lazy {
        // picture_full_size covers 28599 through 28635, and this entry covers 28637 through 28664.
        StringResource("string:picture_full", "picture_full", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        28637,
        28,
      ),
    ))
    }

public val Res.string.picture_full_size: StringResource
    get() {
        return picture_full_size_delegate.value
    }

private val picture_full_size_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:picture_full_size", "picture_full_size", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        28599,
        37,
      ),
    ))
    }

public val Res.string.picture_keep: StringResource
    get() {
        return picture_keep_delegate.value
    }

private val picture_keep_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:picture_keep", "picture_keep", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        28666,
        40,
      ),
    ))
    }

public val Res.string.picture_kept: StringResource
    get() {
        return picture_kept_delegate.value
    }

private val picture_kept_delegate: Lazy<StringResource> =
    lazy {
        StringResource("string:picture_kept", "picture_kept", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        28707,
        40,
      ),
    ))
    }

public val Res.string.picture_mbps: StringResource
    get() {
        return picture_mbps_delegate.value
    }

private val picture_mbps_delegate: Lazy<StringResource> =
    lazy {
        // This is the highest range in strings.commonMain.cvr among the picture_ entries: 28748 +
        // 32 − 1 = 28779.
        StringResource("string:picture_mbps", "picture_mbps", setOf(
      ResourceItem(
        emptySet(),
        "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr",
        28748,
        32,
      ),
    ))
    }

/**
 * Fills the map with one entry per string declared here, keyed by the bare resource name, which is
 * the second argument to StringResource, not the "string:"-prefixed id. Reading each Res.string
 * property forces its lazy delegate, so one call builds all 108 StringResource objects.
 * map.put overwrites, so a key another collector already put is replaced by the value from here.
 * Keys within this function are all distinct.
 */
@InternalResourceApi
internal fun _collectCommonMainString15Resources(map: MutableMap<String, StringResource>) {
  // The key here is written a second time, apart from the key argument inside the delegate. If a
  // property is renamed without changing this literal, the resource is still registered under the
  // old name. The value comes from the public getter, so the map holds the same instance that
  // later reads of the property return.
  map.put("permissions_on_device", Res.string.permissions_on_device)
  map.put("permissions_on_this_device", Res.string.permissions_on_this_device)
  map.put("permissions_on_this_mac", Res.string.permissions_on_this_mac)
  map.put("permissions_on_this_phone", Res.string.permissions_on_this_phone)
  map.put("permissions_open_settings", Res.string.permissions_open_settings)
  map.put("permissions_other_ready", Res.string.permissions_other_ready)
  map.put("permissions_overlay", Res.string.permissions_overlay)
  map.put("permissions_overlay_body", Res.string.permissions_overlay_body)
  map.put("permissions_phone", Res.string.permissions_phone)
  map.put("permissions_phone_body", Res.string.permissions_phone_body)
  map.put("permissions_place_all_ready", Res.string.permissions_place_all_ready)
  map.put("permissions_place_offline", Res.string.permissions_place_offline)
  map.put("permissions_ready", Res.string.permissions_ready)
  map.put("permissions_ready_each", Res.string.permissions_ready_each)
  map.put("permissions_reopen", Res.string.permissions_reopen)
  map.put("permissions_screen_recording", Res.string.permissions_screen_recording)
  map.put("permissions_screen_recording_body", Res.string.permissions_screen_recording_body)
  map.put("permissions_screen_recording_features", Res.string.permissions_screen_recording_features)
  map.put("permissions_screen_sharing", Res.string.permissions_screen_sharing)
  map.put("permissions_screen_sharing_body", Res.string.permissions_screen_sharing_body)
  map.put("permissions_show_details", Res.string.permissions_show_details)
  map.put("permissions_texts", Res.string.permissions_texts)
  map.put("permissions_texts_body", Res.string.permissions_texts_body)
  map.put("permissions_title", Res.string.permissions_title)
  map.put("permissions_turn_on", Res.string.permissions_turn_on)
  map.put("permissions_waiting", Res.string.permissions_waiting)
  map.put("phone_about_body", Res.string.phone_about_body)
  map.put("phone_app_last_notification", Res.string.phone_app_last_notification)
  map.put("phone_appearance_body", Res.string.phone_appearance_body)
  map.put("phone_apps_on", Res.string.phone_apps_on)
  // This entry reads from the 44930 run of its file, but the map does not record paths or offsets;
  // entries from every file end up side by side under their keys.
  map.put("phone_call_screening_disabled", Res.string.phone_call_screening_disabled)
  map.put("phone_calls", Res.string.phone_calls)
  map.put("phone_calls_body", Res.string.phone_calls_body)
  map.put("phone_calls_texts", Res.string.phone_calls_texts)
  map.put("phone_calls_texts_body", Res.string.phone_calls_texts_body)
  map.put("phone_cameras_body", Res.string.phone_cameras_body)
  map.put("phone_clear_all", Res.string.phone_clear_all)
  map.put("phone_cleared", Res.string.phone_cleared)
  map.put("phone_clip_footer", Res.string.phone_clip_footer)
  map.put("phone_clip_image", Res.string.phone_clip_image)
  map.put("phone_clip_image_name", Res.string.phone_clip_image_name)
  map.put("phone_connection_body", Res.string.phone_connection_body)
  map.put("phone_devices_title", Res.string.phone_devices_title)
  map.put("phone_dismiss", Res.string.phone_dismiss)
  map.put("phone_display_title", Res.string.phone_display_title)
  map.put("phone_dnd", Res.string.phone_dnd)
  map.put("phone_dnd_body", Res.string.phone_dnd_body)
  map.put("phone_hidden", Res.string.phone_hidden)
  map.put("phone_hidden_body", Res.string.phone_hidden_body)
  map.put("phone_input_mode", Res.string.phone_input_mode)
  map.put("phone_mark_all_read", Res.string.phone_mark_all_read)
  map.put("phone_more", Res.string.phone_more)
  map.put("phone_no_notifications", Res.string.phone_no_notifications)
  map.put("phone_notifications_body", Res.string.phone_notifications_body)
  map.put("phone_open", Res.string.phone_open)
  map.put("phone_open_remote", Res.string.phone_open_remote)
  map.put("phone_remote", Res.string.phone_remote)
  map.put("phone_remote_keyboard", Res.string.phone_remote_keyboard)
  map.put("phone_remove", Res.string.phone_remove)
  map.put("phone_reply_to", Res.string.phone_reply_to)
  map.put("phone_send", Res.string.phone_send)
  map.put("phone_send_files", Res.string.phone_send_files)
  map.put("phone_send_reply", Res.string.phone_send_reply)
  map.put("phone_send_to", Res.string.phone_send_to)
  map.put("phone_settings_app", Res.string.phone_settings_app)
  map.put("phone_settings_past", Res.string.phone_settings_past)
  map.put("phone_settings_past_body", Res.string.phone_settings_past_body)
  map.put("phone_settings_ring", Res.string.phone_settings_ring)
  map.put("phone_settings_ring_body", Res.string.phone_settings_ring_body)
  map.put("phone_shared_empty_body", Res.string.phone_shared_empty_body)
  map.put("phone_shared_empty_title", Res.string.phone_shared_empty_title)
  map.put("phone_shared_with", Res.string.phone_shared_with)
  map.put("phone_show_on_mac", Res.string.phone_show_on_mac)
  map.put("phone_sound", Res.string.phone_sound)
  map.put("phone_sync_clipboard", Res.string.phone_sync_clipboard)
  map.put("phone_tab_devices", Res.string.phone_tab_devices)
  map.put("phone_tab_shared", Res.string.phone_tab_shared)
  // This value reads from strings_phone.commonMain.cvr while its neighbours in the map read from
  // strings.commonMain.cvr. Lookups by key see no difference between them.
  map.put("phone_texts_body", Res.string.phone_texts_body)
  map.put("phone_theme", Res.string.phone_theme)
  map.put("phone_theme_dark", Res.string.phone_theme_dark)
  map.put("phone_theme_light", Res.string.phone_theme_light)
  map.put("phone_theme_system", Res.string.phone_theme_system)
  map.put("phone_tile_choose", Res.string.phone_tile_choose)
  map.put("phone_tile_muted", Res.string.phone_tile_muted)
  map.put("phone_tile_off", Res.string.phone_tile_off)
  map.put("phone_tile_on", Res.string.phone_tile_on)
  map.put("phone_tile_open", Res.string.phone_tile_open)
  map.put("phone_tile_send", Res.string.phone_tile_send)
  map.put("phone_tile_sound", Res.string.phone_tile_sound)
  map.put("phone_tile_waiting", Res.string.phone_tile_waiting)
  map.put("phone_trackpad_speed", Res.string.phone_trackpad_speed)
  map.put("phone_wallpaper_colors", Res.string.phone_wallpaper_colors)
  map.put("phone_wallpaper_colors_off", Res.string.phone_wallpaper_colors_off)
  map.put("phone_wallpaper_colors_on", Res.string.phone_wallpaper_colors_on)
  // The picture_ keys begin here, and their items all point at bytes 28103 through 28779 of
  // strings.commonMain.cvr.
  map.put("picture_auto", Res.string.picture_auto)
  map.put("picture_auto_note", Res.string.picture_auto_note)
  map.put("picture_back_to_auto", Res.string.picture_back_to_auto)
  map.put("picture_bitrate", Res.string.picture_bitrate)
  map.put("picture_bitrate_body", Res.string.picture_bitrate_body)
  map.put("picture_bitrate_description", Res.string.picture_bitrate_description)
  map.put("picture_fps", Res.string.picture_fps)
  map.put("picture_fps_body", Res.string.picture_fps_body)
  map.put("picture_fps_value", Res.string.picture_fps_value)
  map.put("picture_full", Res.string.picture_full)
  map.put("picture_full_size", Res.string.picture_full_size)
  map.put("picture_keep", Res.string.picture_keep)
  map.put("picture_kept", Res.string.picture_kept)
  // After this last put the map has grown by 108 entries minus the number of these keys it already
  // held, since a present key is replaced rather than added.
  map.put("picture_mbps", Res.string.picture_mbps)
}
