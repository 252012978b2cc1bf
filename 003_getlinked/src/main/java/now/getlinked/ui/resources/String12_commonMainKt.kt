/*
 * Declares 106 StringResource handles for the common source set. Each is an extension property on
 * Res.string, backed by a file-private Lazy that builds the resource the first time it is read.
 * Each handle names one byte region, given as offset and size, in one of six .cvr files under the
 * MD prefix: strings, strings_media, strings_onboarding_mac, strings_layout_menu,
 * strings_layout_messages and strings_texts. The resources library loads that region when the
 * string is resolved. _collectCommonMainString12Resources reads every property in declaration
 * order, so one call forces all 106 initializers and registers each handle under its key. No call
 * order is required, because each Lazy builds itself on demand.
 */
package now.getlinked.ui.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Path prefix shared by every ResourceItem below, since each path is MD followed by values/ and a
 * .cvr file name. Editing MD moves all 106 paths at once. It must keep its trailing slash, because
 * the templates append values/ with no separator.
 */
private const val MD: String =
    "composeResources/now.getlinked.ui.resources/"

/**
 * File-private, so the media_tile_paused property below is the only way to reach it. Kotlin's lazy
 * defaults to synchronized mode, so concurrent first reads build one StringResource and every
 * later read returns that same instance. If the initializer throws, nothing is cached and the next
 * read runs it again.
 */
private val media_tile_paused_delegate:
        Lazy<StringResource> =
    lazy {
        // The arguments are the id (string: followed by the key), the key, and the set of
        // variants. The single ResourceItem has an empty qualifier set, which makes it the
        // unqualified default. It covers 45 bytes from offset 1754 of strings_media, so 1754 + 45
        // = 1799 is its end offset.
        StringResource("string:media_tile_paused",
            "media_tile_paused",
            setOf(ResourceItem(setOf(), "${MD}values/strings_media.commonMain.cvr", 1754, 45)))
    }

/**
 * An extension property cannot hold a backing field, so the getter defers to the file-private
 * Lazy. The first read from anywhere, including the collector at the end of the file, runs the
 * initializer above.
 */
public val Res.string.media_tile_paused: StringResource
    get() = media_tile_paused_delegate.value

/**
 * The property name, the key string, the id suffix and the key used in the collector are four
 * separate spellings of one name. Renaming only the property leaves lookups by key unchanged, and
 * renaming only the strings changes the key the collector registers.
 */
private val media_volume_delegate:
        Lazy<StringResource> =
    lazy {
        // 1827 + 36 = 1863 is the end offset. This region starts 28 bytes past media_tile_paused's
        // end at 1799, so the two strings_media regions are not adjacent.
        StringResource("string:media_volume",
            "media_volume",
            setOf(ResourceItem(setOf(), "${MD}values/strings_media.commonMain.cvr", 1827, 36)))
    }

public val Res.string.media_volume: StringResource
    get() = media_volume_delegate.value

private val menu_browse_files_delegate:
        Lazy<StringResource> =
    lazy {
        // This is the first strings.commonMain region here, and 20949 + 45 = 20994. Within that
        // file, every region below leaves exactly one byte between one end and the next start, so
        // menu_card_open begins at 20995.
        StringResource("string:menu_browse_files",
            "menu_browse_files",
            setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20949, 45)))
    }

public val Res.string.menu_browse_files: StringResource
    get() = menu_browse_files_delegate.value

private val menu_card_connecting_delegate:
        Lazy<StringResource> =
    lazy {
        // This strings_onboarding_mac region ends at 1602 + 48 = 1650. menu_card_paused starts at
        // 1651, keeping the same one-byte spacing in that file.
        StringResource("string:menu_card_connecting",
            "menu_card_connecting",
            setOf(ResourceItem(setOf(), "${MD}values/strings_onboarding_mac.commonMain.cvr", 1602, 48)))
    }

public val Res.string.menu_card_connecting: StringResource
    get() = menu_card_connecting_delegate.value

private val menu_card_open_delegate:
        Lazy<StringResource> =
    lazy {
        // 20995 + 34 = 21029, and menu_connect follows at 21030.
        StringResource("string:menu_card_open",
            "menu_card_open",
            setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20995, 34)))
    }

public val Res.string.menu_card_open: StringResource
    get() = menu_card_open_delegate.value

private val menu_card_paused_delegate:
        Lazy<StringResource> =
    lazy {
        // 1651 + 32 = 1683, and menu_screen_recording_body picks up at 1684 in the same onboarding
        // file.
        StringResource("string:menu_card_paused",
            "menu_card_paused",
            setOf(ResourceItem(setOf(), "${MD}values/strings_onboarding_mac.commonMain.cvr", 1651, 32)))
    }

public val Res.string.menu_card_paused: StringResource
    get() = menu_card_paused_delegate.value

private val menu_connect_delegate:
        Lazy<StringResource> =
    lazy {
        // 21030 + 32 = 21062, and the next strings region, menu_failure_display, starts at 21063.
        StringResource("string:menu_connect",
            "menu_connect",
            setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21030, 32)))
    }

public val Res.string.menu_connect: StringResource
    get() = menu_connect_delegate.value

private val menu_failure_display_delegate:
        Lazy<StringResource> =
    lazy {
        // 96 bytes from 21063 end at 21159, with menu_failure_ffmpeg_missing starting at 21160.
        StringResource("string:menu_failure_display",
            "menu_failure_display",
            setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21063, 96)))
    }

public val Res.string.menu_failure_display: StringResource
    get() = menu_failure_display_delegate.value

private val menu_failure_ffmpeg_missing_delegate:
        Lazy<StringResource> =
    lazy {
        // 21160 + 127 = 21287. The offset and size must agree with the bytes in the .cvr file, and
        // a larger size here would run into menu_failure_screen_recording at 21288.
        StringResource("string:menu_failure_ffmpeg_missing",
            "menu_failure_ffmpeg_missing",
            setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21160, 127)))
    }

public val Res.string.menu_failure_ffmpeg_missing: StringResource
    get() = menu_failure_ffmpeg_missing_delegate.value

private val menu_failure_screen_recording_delegate:
        Lazy<StringResource> =
    lazy {
        // At 181 bytes, this is the largest menu_ region declared here: 21288 + 181 = 21469, and
        // the next start is 21470.
        StringResource("string:menu_failure_screen_recording",
            "menu_failure_screen_recording",
            setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21288, 181)))
    }

public val Res.string.menu_failure_screen_recording: StringResource
    get() = menu_failure_screen_recording_delegate.value

private val menu_failure_unknown_delegate:
        Lazy<StringResource> =
    lazy {
        // 21470 + 100 = 21570, and menu_get_app begins at 21571.
        StringResource("string:menu_failure_unknown",
            "menu_failure_unknown",
            setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21470, 100)))
    }

public val Res.string.menu_failure_unknown: StringResource
    get() = menu_failure_unknown_delegate.value

private val menu_get_app_delegate:
        Lazy<StringResource> =
    lazy {
        // 21571 + 56 = 21627, followed by menu_messages at 21628.
        StringResource("string:menu_get_app",
            "menu_get_app",
            setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21571, 56)))
    }

public val Res.string.menu_get_app: StringResource
    get() = menu_get_app_delegate.value

private val menu_messages_delegate:
        Lazy<StringResource> =
    lazy {
        // This region is 33 bytes: 21628 + 33 = 21661, and menu_no_devices starts at 21662.
        StringResource("string:menu_messages",
            "menu_messages",
            setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21628, 33)))
    }

public val Res.string.menu_messages: StringResource
    get() = menu_messages_delegate.value

private val menu_no_devices_delegate:
        Lazy<StringResource> =
    lazy {
        // 21662 + 151 = 21813, and menu_notice_extend_not_included starts at 21814.
        StringResource("string:menu_no_devices",
            "menu_no_devices",
            setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21662, 151)))
    }

public val Res.string.menu_no_devices: StringResource
    get() = menu_no_devices_delegate.value

private val menu_notice_extend_not_included_delegate:
        Lazy<StringResource> =
    lazy {
        // 21814 + 163 = 21977, and the keychain notice follows at 21978.
        StringResource("string:menu_notice_extend_not_included",
            "menu_notice_extend_not_included",
            setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21814, 163)))
    }

public val Res.string.menu_notice_extend_not_included: StringResource
    get() = menu_notice_extend_not_included_delegate.value

private val menu_notice_keychain_locked_delegate:
        Lazy<StringResource> =
    lazy {
        // 21978 + 79 = 22057, with menu_notice_mirror_not_included starting at 22058.
        StringResource("string:menu_notice_keychain_locked",
            "menu_notice_keychain_locked",
            setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21978, 79)))
    }

public val Res.string.menu_notice_keychain_locked: StringResource
    get() = menu_notice_keychain_locked_delegate.value

private val menu_notice_mirror_not_included_delegate:
        Lazy<StringResource> =
    lazy {
        // 22058 + 155 = 22213, and menu_open_settings starts at 22214.
        StringResource("string:menu_notice_mirror_not_included",
            "menu_notice_mirror_not_included",
            setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22058, 155)))
    }

public val Res.string.menu_notice_mirror_not_included: StringResource
    get() = menu_notice_mirror_not_included_delegate.value

private val menu_open_settings_delegate:
        Lazy<StringResource> =
    lazy {
        // 22214 + 54 = 22268. The next strings region, at 22269, belongs to messages_choose_body,
        // which lies before messages_choose in the file although it is declared after it.
        StringResource("string:menu_open_settings",
            "menu_open_settings",
            setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22214, 54)))
    }

public val Res.string.menu_open_settings: StringResource
    get() = menu_open_settings_delegate.value

private val menu_screen_recording_body_delegate:
        Lazy<StringResource> =
    lazy {
        // 1684 + 78 = 1762. In strings_onboarding_mac the title's region starts at 1763, after the
        // body's.
        StringResource("string:menu_screen_recording_body",
            "menu_screen_recording_body",
            setOf(ResourceItem(setOf(), "${MD}values/strings_onboarding_mac.commonMain.cvr", 1684, 78)))
    }

public val Res.string.menu_screen_recording_body: StringResource
    get() = menu_screen_recording_body_delegate.value

private val menu_screen_recording_title_delegate:
        Lazy<StringResource> =
    lazy {
        // 1763 + 71 = 1834, the last onboarding end offset used here. The four onboarding regions
        // run from 1602 to 1834 with one-byte spacing.
        StringResource("string:menu_screen_recording_title",
            "menu_screen_recording_title",
            setOf(ResourceItem(setOf(), "${MD}values/strings_onboarding_mac.commonMain.cvr", 1763, 71)))
    }

public val Res.string.menu_screen_recording_title: StringResource
    get() = menu_screen_recording_title_delegate.value

private val menu_v1_brightness_delegate:
        Lazy<StringResource> =
    lazy {
        // This is the lowest strings_layout_menu offset declared here: 108 + 94 = 202, and
        // menu_v1_button_camera follows at 203.
        StringResource("string:menu_v1_brightness",
            "menu_v1_brightness",
            setOf(ResourceItem(setOf(), "${MD}values/strings_layout_menu.commonMain.cvr", 108, 94)))
    }

public val Res.string.menu_v1_brightness: StringResource
    get() = menu_v1_brightness_delegate.value

private val menu_v1_button_camera_delegate:
        Lazy<StringResource> =
    lazy {
        // 203 + 37 = 240. The camera, extend, finder and mirror buttons each take 37 bytes, so
        // their offsets step by 38: 203, 241, 279, 317.
        StringResource("string:menu_v1_button_camera",
            "menu_v1_button_camera",
            setOf(ResourceItem(setOf(), "${MD}values/strings_layout_menu.commonMain.cvr", 203, 37)))
    }

public val Res.string.menu_v1_button_camera: StringResource
    get() = menu_v1_button_camera_delegate.value

private val menu_v1_button_extend_delegate:
        Lazy<StringResource> =
    lazy {
        // 241 + 37 = 278, and the next region starts at 279.
        StringResource("string:menu_v1_button_extend",
            "menu_v1_button_extend",
            setOf(ResourceItem(setOf(), "${MD}values/strings_layout_menu.commonMain.cvr", 241, 37)))
    }

public val Res.string.menu_v1_button_extend: StringResource
    get() = menu_v1_button_extend_delegate.value

private val menu_v1_button_finder_delegate:
        Lazy<StringResource> =
    lazy {
        // 279 + 37 = 316, and menu_v1_button_mirror starts at 317.
        StringResource("string:menu_v1_button_finder",
            "menu_v1_button_finder",
            setOf(ResourceItem(setOf(), "${MD}values/strings_layout_menu.commonMain.cvr", 279, 37)))
    }

public val Res.string.menu_v1_button_finder: StringResource
    get() = menu_v1_button_finder_delegate.value

private val menu_v1_button_mirror_delegate:
        Lazy<StringResource> =
    lazy {
        // 317 + 37 = 354, and the send_file button starts at 355.
        StringResource("string:menu_v1_button_mirror",
            "menu_v1_button_mirror",
            setOf(ResourceItem(setOf(), "${MD}values/strings_layout_menu.commonMain.cvr", 317, 37)))
    }

public val Res.string.menu_v1_button_mirror: StringResource
    get() = menu_v1_button_mirror_delegate.value

private val menu_v1_button_send_file_delegate:
        Lazy<StringResource> =
    lazy {
        // 355 + 44 = 399, the only button region that is not 37 bytes, and menu_v1_camera_on
        // starts at 400.
        StringResource("string:menu_v1_button_send_file",
            "menu_v1_button_send_file",
            setOf(ResourceItem(setOf(), "${MD}values/strings_layout_menu.commonMain.cvr", 355, 44)))
    }

public val Res.string.menu_v1_button_send_file: StringResource
    get() = menu_v1_button_send_file_delegate.value

private val menu_v1_camera_on_delegate:
        Lazy<StringResource> =
    lazy {
        // 400 + 57 = 457, and menu_v1_extend_on follows at 458.
        StringResource("string:menu_v1_camera_on",
            "menu_v1_camera_on",
            setOf(ResourceItem(setOf(), "${MD}values/strings_layout_menu.commonMain.cvr", 400, 57)))
    }

public val Res.string.menu_v1_camera_on: StringResource
    get() = menu_v1_camera_on_delegate.value

private val menu_v1_extend_on_delegate:
        Lazy<StringResource> =
    lazy {
        // 458 + 45 = 503, then menu_v1_extending starts at 504.
        StringResource("string:menu_v1_extend_on",
            "menu_v1_extend_on",
            setOf(ResourceItem(setOf(), "${MD}values/strings_layout_menu.commonMain.cvr", 458, 45)))
    }

public val Res.string.menu_v1_extend_on: StringResource
    get() = menu_v1_extend_on_delegate.value

private val menu_v1_extending_delegate:
        Lazy<StringResource> =
    lazy {
        // 504 + 37 = 541, and menu_v1_finder_on starts at 542.
        StringResource("string:menu_v1_extending",
            "menu_v1_extending",
            setOf(ResourceItem(setOf(), "${MD}values/strings_layout_menu.commonMain.cvr", 504, 37)))
    }

public val Res.string.menu_v1_extending: StringResource
    get() = menu_v1_extending_delegate.value

private val menu_v1_finder_on_delegate:
        Lazy<StringResource> =
    lazy {
        // 542 + 53 = 595, then menu_v1_messages_new starts at 596.
        StringResource("string:menu_v1_finder_on",
            "menu_v1_finder_on",
            setOf(ResourceItem(setOf(), "${MD}values/strings_layout_menu.commonMain.cvr", 542, 53)))
    }

public val Res.string.menu_v1_finder_on: StringResource
    get() = menu_v1_finder_on_delegate.value

private val menu_v1_messages_new_delegate:
        Lazy<StringResource> =
    lazy {
        // 596 + 40 = 636, and menu_v1_mirror_on starts at 637.
        StringResource("string:menu_v1_messages_new",
            "menu_v1_messages_new",
            setOf(ResourceItem(setOf(), "${MD}values/strings_layout_menu.commonMain.cvr", 596, 40)))
    }

public val Res.string.menu_v1_messages_new: StringResource
    get() = menu_v1_messages_new_delegate.value

private val menu_v1_mirror_on_delegate:
        Lazy<StringResource> =
    lazy {
        // 637 + 41 = 678, with menu_v1_none_connected starting at 679.
        StringResource("string:menu_v1_mirror_on",
            "menu_v1_mirror_on",
            setOf(ResourceItem(setOf(), "${MD}values/strings_layout_menu.commonMain.cvr", 637, 41)))
    }

public val Res.string.menu_v1_mirror_on: StringResource
    get() = menu_v1_mirror_on_delegate.value

private val menu_v1_none_connected_delegate:
        Lazy<StringResource> =
    lazy {
        // 679 + 58 = 737, and menu_v1_not_showing starts at 738.
        StringResource("string:menu_v1_none_connected",
            "menu_v1_none_connected",
            setOf(ResourceItem(setOf(), "${MD}values/strings_layout_menu.commonMain.cvr", 679, 58)))
    }

public val Res.string.menu_v1_none_connected: StringResource
    get() = menu_v1_none_connected_delegate.value

private val menu_v1_not_showing_delegate:
        Lazy<StringResource> =
    lazy {
        // 738 + 43 = 781, then menu_v1_open_app starts at 782.
        StringResource("string:menu_v1_not_showing",
            "menu_v1_not_showing",
            setOf(ResourceItem(setOf(), "${MD}values/strings_layout_menu.commonMain.cvr", 738, 43)))
    }

public val Res.string.menu_v1_not_showing: StringResource
    get() = menu_v1_not_showing_delegate.value

private val menu_v1_open_app_delegate:
        Lazy<StringResource> =
    lazy {
        // 782 + 36 = 818, and menu_v1_quit starts at 819.
        StringResource("string:menu_v1_open_app",
            "menu_v1_open_app",
            setOf(ResourceItem(setOf(), "${MD}values/strings_layout_menu.commonMain.cvr", 782, 36)))
    }

public val Res.string.menu_v1_open_app: StringResource
    get() = menu_v1_open_app_delegate.value

private val menu_v1_quit_delegate:
        Lazy<StringResource> =
    lazy {
        // 819 + 32 = 851, then menu_v1_send_file_on starts at 852.
        StringResource("string:menu_v1_quit",
            "menu_v1_quit",
            setOf(ResourceItem(setOf(), "${MD}values/strings_layout_menu.commonMain.cvr", 819, 32)))
    }

public val Res.string.menu_v1_quit: StringResource
    get() = menu_v1_quit_delegate.value

private val menu_v1_send_file_on_delegate:
        Lazy<StringResource> =
    lazy {
        // 852 + 56 = 908, and menu_v1_settings starts at 909.
        StringResource("string:menu_v1_send_file_on",
            "menu_v1_send_file_on",
            setOf(ResourceItem(setOf(), "${MD}values/strings_layout_menu.commonMain.cvr", 852, 56)))
    }

public val Res.string.menu_v1_send_file_on: StringResource
    get() = menu_v1_send_file_on_delegate.value

private val menu_v1_settings_delegate:
        Lazy<StringResource> =
    lazy {
        // 909 + 40 = 949, and the three shortcut entries follow from 950.
        StringResource("string:menu_v1_settings",
            "menu_v1_settings",
            setOf(ResourceItem(setOf(), "${MD}values/strings_layout_menu.commonMain.cvr", 909, 40)))
    }

public val Res.string.menu_v1_settings: StringResource
    get() = menu_v1_settings_delegate.value

private val menu_v1_shortcut_open_delegate:
        Lazy<StringResource> =
    lazy {
        // 950 + 37 = 987, and the next region starts at 988.
        StringResource("string:menu_v1_shortcut_open",
            "menu_v1_shortcut_open",
            setOf(ResourceItem(setOf(), "${MD}values/strings_layout_menu.commonMain.cvr", 950, 37)))
    }

public val Res.string.menu_v1_shortcut_open: StringResource
    get() = menu_v1_shortcut_open_delegate.value

private val menu_v1_shortcut_quit_delegate:
        Lazy<StringResource> =
    lazy {
        // 988 + 37 = 1025, and shortcut_settings starts at 1026.
        StringResource("string:menu_v1_shortcut_quit",
            "menu_v1_shortcut_quit",
            setOf(ResourceItem(setOf(), "${MD}values/strings_layout_menu.commonMain.cvr", 988, 37)))
    }

public val Res.string.menu_v1_shortcut_quit: StringResource
    get() = menu_v1_shortcut_quit_delegate.value

private val menu_v1_shortcut_settings_delegate:
        Lazy<StringResource> =
    lazy {
        // 1026 + 41 = 1067, then stop_extending_on starts at 1068.
        StringResource("string:menu_v1_shortcut_settings",
            "menu_v1_shortcut_settings",
            setOf(ResourceItem(setOf(), "${MD}values/strings_layout_menu.commonMain.cvr", 1026, 41)))
    }

public val Res.string.menu_v1_shortcut_settings: StringResource
    get() = menu_v1_shortcut_settings_delegate.value

private val menu_v1_stop_extending_on_delegate:
        Lazy<StringResource> =
    lazy {
        // 1068 + 65 = 1133, and menu_v1_title starts at 1134.
        StringResource("string:menu_v1_stop_extending_on",
            "menu_v1_stop_extending_on",
            setOf(ResourceItem(setOf(), "${MD}values/strings_layout_menu.commonMain.cvr", 1068, 65)))
    }

public val Res.string.menu_v1_stop_extending_on: StringResource
    get() = menu_v1_stop_extending_on_delegate.value

private val menu_v1_title_delegate:
        Lazy<StringResource> =
    lazy {
        // 1134 + 29 = 1163, the highest strings_layout_menu end offset declared here. The 23
        // layout_menu regions tile 108 to 1163 with one-byte spacing.
        StringResource("string:menu_v1_title",
            "menu_v1_title",
            setOf(ResourceItem(setOf(), "${MD}values/strings_layout_menu.commonMain.cvr", 1134, 29)))
    }

public val Res.string.menu_v1_title: StringResource
    get() = menu_v1_title_delegate.value

private val messages_attach_delegate:
        Lazy<StringResource> =
    lazy {
        // This strings_texts region is 681 + 79 = 760, the lowest offset in that file declared
        // here, and messages_delete_confirm follows at 761.
        StringResource("string:messages_attach",
            "messages_attach",
            setOf(ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 681, 79)))
    }

public val Res.string.messages_attach: StringResource
    get() = messages_attach_delegate.value

private val messages_call_delegate:
        Lazy<StringResource> =
    lazy {
        // This strings_layout_messages region is 390 + 29 = 419. It is declared before the other
        // call entries, but in the file it comes after answered, answered_duration, missed and
        // calls_only. messages_filter_all follows at 420.
        StringResource("string:messages_call",
            "messages_call",
            setOf(ResourceItem(setOf(), "${MD}values/strings_layout_messages.commonMain.cvr", 390, 29)))
    }

public val Res.string.messages_call: StringResource
    get() = messages_call_delegate.value

private val messages_call_answered_delegate:
        Lazy<StringResource> =
    lazy {
        // 90 + 62 = 152. It starts one byte after messages_call_answered_duration ends at 89, and
        // messages_call_missed follows at 153.
        StringResource("string:messages_call_answered",
            "messages_call_answered",
            setOf(ResourceItem(setOf(), "${MD}values/strings_layout_messages.commonMain.cvr", 90, 62)))
    }

public val Res.string.messages_call_answered: StringResource
    get() = messages_call_answered_delegate.value

private val messages_call_answered_duration_delegate:
        Lazy<StringResource> =
    lazy {
        // This is the lowest strings_layout_messages offset here: 10 + 79 = 89. It ends one byte
        // before messages_call_answered at 90, so the longer key precedes the shorter one in the
        // file.
        StringResource("string:messages_call_answered_duration",
            "messages_call_answered_duration",
            setOf(ResourceItem(setOf(), "${MD}values/strings_layout_messages.commonMain.cvr", 10, 79)))
    }

public val Res.string.messages_call_answered_duration: StringResource
    get() = messages_call_answered_duration_delegate.value

private val messages_call_missed_delegate:
        Lazy<StringResource> =
    lazy {
        // 153 + 68 = 221, and messages_calls_only starts at 222.
        StringResource("string:messages_call_missed",
            "messages_call_missed",
            setOf(ResourceItem(setOf(), "${MD}values/strings_layout_messages.commonMain.cvr", 153, 68)))
    }

public val Res.string.messages_call_missed: StringResource
    get() = messages_call_missed_delegate.value

private val messages_calls_footer_delegate:
        Lazy<StringResource> =
    lazy {
        // This strings_texts region is 4110 + 69 = 4179. It opens the upper strings_texts group,
        // which continues at 4180 with messages_empty_body_calls.
        StringResource("string:messages_calls_footer",
            "messages_calls_footer",
            setOf(ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 4110, 69)))
    }

public val Res.string.messages_calls_footer: StringResource
    get() = messages_calls_footer_delegate.value

private val messages_calls_only_delegate:
        Lazy<StringResource> =
    lazy {
        // 222 + 167 = 389, the largest strings_layout_messages size here, and messages_call takes
        // the next region at 390.
        StringResource("string:messages_calls_only",
            "messages_calls_only",
            setOf(ResourceItem(setOf(), "${MD}values/strings_layout_messages.commonMain.cvr", 222, 167)))
    }

public val Res.string.messages_calls_only: StringResource
    get() = messages_calls_only_delegate.value

private val messages_choose_delegate:
        Lazy<StringResource> =
    lazy {
        // 22370 + 51 = 22421. It starts one byte after messages_choose_body ends at 22369, and
        // messages_empty_body follows at 22422.
        StringResource("string:messages_choose",
            "messages_choose",
            setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22370, 51)))
    }

public val Res.string.messages_choose: StringResource
    get() = messages_choose_delegate.value

private val messages_choose_body_delegate:
        Lazy<StringResource> =
    lazy {
        // 22269 + 100 = 22369. It sits right after menu_open_settings, which ends at 22268, and
        // before messages_choose.
        StringResource("string:messages_choose_body",
            "messages_choose_body",
            setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22269, 100)))
    }

public val Res.string.messages_choose_body: StringResource
    get() = messages_choose_body_delegate.value

private val messages_delete_confirm_delegate:
        Lazy<StringResource> =
    lazy {
        // 761 + 47 = 808, right after messages_attach, and messages_delete_conversation follows at
        // 809.
        StringResource("string:messages_delete_confirm",
            "messages_delete_confirm",
            setOf(ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 761, 47)))
    }

public val Res.string.messages_delete_confirm: StringResource
    get() = messages_delete_confirm_delegate.value

private val messages_delete_conversation_delegate:
        Lazy<StringResource> =
    lazy {
        // 809 + 200 = 1009, and messages_delete_message starts at 1010.
        StringResource("string:messages_delete_conversation",
            "messages_delete_conversation",
            setOf(ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 809, 200)))
    }

public val Res.string.messages_delete_conversation: StringResource
    get() = messages_delete_conversation_delegate.value

private val messages_delete_message_delegate:
        Lazy<StringResource> =
    lazy {
        // 1010 + 171 = 1181. The next strings_texts region, at 1182, belongs to
        // messages_delete_phone_body rather than messages_delete_phone.
        StringResource("string:messages_delete_message",
            "messages_delete_message",
            setOf(ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 1010, 171)))
    }

public val Res.string.messages_delete_message: StringResource
    get() = messages_delete_message_delegate.value

private val messages_delete_phone_delegate:
        Lazy<StringResource> =
    lazy {
        // 1241 + 53 = 1294. It follows the body entry, which ends at 1240, and
        // messages_delete_title starts at 1295.
        StringResource("string:messages_delete_phone",
            "messages_delete_phone",
            setOf(ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 1241, 53)))
    }

public val Res.string.messages_delete_phone: StringResource
    get() = messages_delete_phone_delegate.value

private val messages_delete_phone_body_delegate:
        Lazy<StringResource> =
    lazy {
        // 1182 + 58 = 1240, one byte before messages_delete_phone at 1241.
        StringResource("string:messages_delete_phone_body",
            "messages_delete_phone_body",
            setOf(ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 1182, 58)))
    }

public val Res.string.messages_delete_phone_body: StringResource
    get() = messages_delete_phone_body_delegate.value

private val messages_delete_title_delegate:
        Lazy<StringResource> =
    lazy {
        // 1295 + 57 = 1352, and messages_draft_saved begins at 1353.
        StringResource("string:messages_delete_title",
            "messages_delete_title",
            setOf(ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 1295, 57)))
    }

public val Res.string.messages_delete_title: StringResource
    get() = messages_delete_title_delegate.value

private val messages_draft_saved_delegate:
        Lazy<StringResource> =
    lazy {
        // 1353 + 84 = 1437, with messages_filter_drafts starting at 1438.
        StringResource("string:messages_draft_saved",
            "messages_draft_saved",
            setOf(ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 1353, 84)))
    }

public val Res.string.messages_draft_saved: StringResource
    get() = messages_draft_saved_delegate.value

private val messages_empty_body_delegate:
        Lazy<StringResource> =
    lazy {
        // At 255 bytes, this is the largest region of any entry here: 22422 + 255 = 22677, then
        // messages_empty_title starts at 22678.
        StringResource("string:messages_empty_body",
            "messages_empty_body",
            setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22422, 255)))
    }

public val Res.string.messages_empty_body: StringResource
    get() = messages_empty_body_delegate.value

private val messages_empty_body_calls_delegate:
        Lazy<StringResource> =
    lazy {
        // 4180 + 77 = 4257, and messages_empty_body_text follows at 4258.
        StringResource("string:messages_empty_body_calls",
            "messages_empty_body_calls",
            setOf(ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 4180, 77)))
    }

public val Res.string.messages_empty_body_calls: StringResource
    get() = messages_empty_body_calls_delegate.value

private val messages_empty_body_text_delegate:
        Lazy<StringResource> =
    lazy {
        // 4258 + 64 = 4322, then messages_missing_body starts at 4323.
        StringResource("string:messages_empty_body_text",
            "messages_empty_body_text",
            setOf(ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 4258, 64)))
    }

public val Res.string.messages_empty_body_text: StringResource
    get() = messages_empty_body_text_delegate.value

private val messages_empty_title_delegate:
        Lazy<StringResource> =
    lazy {
        // 22678 + 64 = 22742. The next strings region, at 22743, is messages_failed_no_reply,
        // which the file places ahead of messages_failed.
        StringResource("string:messages_empty_title",
            "messages_empty_title",
            setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22678, 64)))
    }

public val Res.string.messages_empty_title: StringResource
    get() = messages_empty_title_delegate.value

private val messages_failed_delegate:
        Lazy<StringResource> =
    lazy {
        // 22956 + 59 = 23015. It lies after both failed_ variants, which end at 22955, and before
        // messages_forget at 23016.
        StringResource("string:messages_failed",
            "messages_failed",
            setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22956, 59)))
    }

public val Res.string.messages_failed: StringResource
    get() = messages_failed_delegate.value

private val messages_failed_no_reply_delegate:
        Lazy<StringResource> =
    lazy {
        // 22743 + 116 = 22859, and messages_failed_offline follows at 22860.
        StringResource("string:messages_failed_no_reply",
            "messages_failed_no_reply",
            setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22743, 116)))
    }

public val Res.string.messages_failed_no_reply: StringResource
    get() = messages_failed_no_reply_delegate.value

private val messages_failed_offline_delegate:
        Lazy<StringResource> =
    lazy {
        // 22860 + 95 = 22955, one byte before messages_failed at 22956.
        StringResource("string:messages_failed_offline",
            "messages_failed_offline",
            setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22860, 95)))
    }

public val Res.string.messages_failed_offline: StringResource
    get() = messages_failed_offline_delegate.value

private val messages_filter_all_delegate:
        Lazy<StringResource> =
    lazy {
        // 420 + 31 = 451, and messages_filter_calls starts at 452.
        StringResource("string:messages_filter_all",
            "messages_filter_all",
            setOf(ResourceItem(setOf(), "${MD}values/strings_layout_messages.commonMain.cvr", 420, 31)))
    }

public val Res.string.messages_filter_all: StringResource
    get() = messages_filter_all_delegate.value

private val messages_filter_calls_delegate:
        Lazy<StringResource> =
    lazy {
        // 452 + 37 = 489, then messages_filter_unread starts at 490. The drafts and other_apps
        // filters point into strings_texts instead.
        StringResource("string:messages_filter_calls",
            "messages_filter_calls",
            setOf(ResourceItem(setOf(), "${MD}values/strings_layout_messages.commonMain.cvr", 452, 37)))
    }

public val Res.string.messages_filter_calls: StringResource
    get() = messages_filter_calls_delegate.value

private val messages_filter_drafts_delegate:
        Lazy<StringResource> =
    lazy {
        // This strings_texts region is 1438 + 38 = 1476, and messages_filter_other_apps follows at
        // 1477.
        StringResource("string:messages_filter_drafts",
            "messages_filter_drafts",
            setOf(ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 1438, 38)))
    }

public val Res.string.messages_filter_drafts: StringResource
    get() = messages_filter_drafts_delegate.value

private val messages_filter_other_apps_delegate:
        Lazy<StringResource> =
    lazy {
        // 1477 + 50 = 1527, then messages_group_texts starts at 1528.
        StringResource("string:messages_filter_other_apps",
            "messages_filter_other_apps",
            setOf(ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 1477, 50)))
    }

public val Res.string.messages_filter_other_apps: StringResource
    get() = messages_filter_other_apps_delegate.value

private val messages_filter_unread_delegate:
        Lazy<StringResource> =
    lazy {
        // 490 + 38 = 528, and messages_footnote starts at 529.
        StringResource("string:messages_filter_unread",
            "messages_filter_unread",
            setOf(ResourceItem(setOf(), "${MD}values/strings_layout_messages.commonMain.cvr", 490, 38)))
    }

public val Res.string.messages_filter_unread: StringResource
    get() = messages_filter_unread_delegate.value

private val messages_footnote_delegate:
        Lazy<StringResource> =
    lazy {
        // 529 + 133 = 662, and messages_new_window follows at 663.
        StringResource("string:messages_footnote",
            "messages_footnote",
            setOf(ResourceItem(setOf(), "${MD}values/strings_layout_messages.commonMain.cvr", 529, 133)))
    }

public val Res.string.messages_footnote: StringResource
    get() = messages_footnote_delegate.value

private val messages_forget_delegate:
        Lazy<StringResource> =
    lazy {
        // 23016 + 55 = 23071, with messages_gap starting at 23072.
        StringResource("string:messages_forget",
            "messages_forget",
            setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23016, 55)))
    }

public val Res.string.messages_forget: StringResource
    get() = messages_forget_delegate.value

private val messages_gap_delegate:
        Lazy<StringResource> =
    lazy {
        // 23072 + 88 = 23160, and messages_header starts at 23161.
        StringResource("string:messages_gap",
            "messages_gap",
            setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23072, 88)))
    }

public val Res.string.messages_gap: StringResource
    get() = messages_gap_delegate.value

private val messages_group_texts_delegate:
        Lazy<StringResource> =
    lazy {
        // 1528 + 88 = 1616. The next strings_texts region, at 1617, belongs to
        // messages_new_text_cancel.
        StringResource("string:messages_group_texts",
            "messages_group_texts",
            setOf(ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 1528, 88)))
    }

public val Res.string.messages_group_texts: StringResource
    get() = messages_group_texts_delegate.value

private val messages_header_delegate:
        Lazy<StringResource> =
    lazy {
        // 23161 + 39 = 23200, then messages_load_earlier starts at 23201.
        StringResource("string:messages_header",
            "messages_header",
            setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23161, 39)))
    }

public val Res.string.messages_header: StringResource
    get() = messages_header_delegate.value

private val messages_load_earlier_delegate:
        Lazy<StringResource> =
    lazy {
        // 23201 + 45 = 23246, and messages_mark_all_read follows at 23247.
        StringResource("string:messages_load_earlier",
            "messages_load_earlier",
            setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23201, 45)))
    }

public val Res.string.messages_load_earlier: StringResource
    get() = messages_load_earlier_delegate.value

private val messages_mark_all_read_delegate:
        Lazy<StringResource> =
    lazy {
        // 23247 + 54 = 23301, then messages_more starts at 23302.
        StringResource("string:messages_mark_all_read",
            "messages_mark_all_read",
            setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23247, 54)))
    }

public val Res.string.messages_mark_all_read: StringResource
    get() = messages_mark_all_read_delegate.value

private val messages_missing_body_delegate:
        Lazy<StringResource> =
    lazy {
        // 4323 + 89 = 4412. messages_missing_title starts at 4413, so the body precedes the title
        // in the file, matching their key order.
        StringResource("string:messages_missing_body",
            "messages_missing_body",
            setOf(ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 4323, 89)))
    }

public val Res.string.messages_missing_body: StringResource
    get() = messages_missing_body_delegate.value

private val messages_missing_title_delegate:
        Lazy<StringResource> =
    lazy {
        // 4413 + 62 = 4475, then messages_new_text_title starts at 4476.
        StringResource("string:messages_missing_title",
            "messages_missing_title",
            setOf(ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 4413, 62)))
    }

public val Res.string.messages_missing_title: StringResource
    get() = messages_missing_title_delegate.value

private val messages_more_delegate:
        Lazy<StringResource> =
    lazy {
        // 23302 + 29 = 23331, and messages_no_match follows at 23332.
        StringResource("string:messages_more",
            "messages_more",
            setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23302, 29)))
    }

public val Res.string.messages_more: StringResource
    get() = messages_more_delegate.value

private val messages_new_text_delegate:
        Lazy<StringResource> =
    lazy {
        // 1839 + 37 = 1876. It sits after the cancel, none, search and to variants, while _title
        // lives in the upper strings_texts group at 4476. messages_photo follows at 1877.
        StringResource("string:messages_new_text",
            "messages_new_text",
            setOf(ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 1839, 37)))
    }

public val Res.string.messages_new_text: StringResource
    get() = messages_new_text_delegate.value

private val messages_new_text_cancel_delegate:
        Lazy<StringResource> =
    lazy {
        // 1617 + 40 = 1657, directly after messages_group_texts, and messages_new_text_none
        // follows at 1658.
        StringResource("string:messages_new_text_cancel",
            "messages_new_text_cancel",
            setOf(ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 1617, 40)))
    }

public val Res.string.messages_new_text_cancel: StringResource
    get() = messages_new_text_cancel_delegate.value

private val messages_new_text_none_delegate:
        Lazy<StringResource> =
    lazy {
        // 1658 + 86 = 1744, and messages_new_text_search starts at 1745.
        StringResource("string:messages_new_text_none",
            "messages_new_text_none",
            setOf(ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 1658, 86)))
    }

public val Res.string.messages_new_text_none: StringResource
    get() = messages_new_text_none_delegate.value

private val messages_new_text_search_delegate:
        Lazy<StringResource> =
    lazy {
        // 1745 + 52 = 1797, then messages_new_text_to starts at 1798.
        StringResource("string:messages_new_text_search",
            "messages_new_text_search",
            setOf(ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 1745, 52)))
    }

public val Res.string.messages_new_text_search: StringResource
    get() = messages_new_text_search_delegate.value

private val messages_new_text_title_delegate:
        Lazy<StringResource> =
    lazy {
        // 4476 + 43 = 4519, the highest strings_texts end offset declared here. It closes the
        // upper group that starts at 4110.
        StringResource("string:messages_new_text_title",
            "messages_new_text_title",
            setOf(ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 4476, 43)))
    }

public val Res.string.messages_new_text_title: StringResource
    get() = messages_new_text_title_delegate.value

private val messages_new_text_to_delegate:
        Lazy<StringResource> =
    lazy {
        // 1798 + 40 = 1838, one byte before messages_new_text at 1839.
        StringResource("string:messages_new_text_to",
            "messages_new_text_to",
            setOf(ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 1798, 40)))
    }

public val Res.string.messages_new_text_to: StringResource
    get() = messages_new_text_to_delegate.value

private val messages_new_window_delegate:
        Lazy<StringResource> =
    lazy {
        // 663 + 55 = 718, and messages_open_android_link follows at 719.
        StringResource("string:messages_new_window",
            "messages_new_window",
            setOf(ResourceItem(setOf(), "${MD}values/strings_layout_messages.commonMain.cvr", 663, 55)))
    }

public val Res.string.messages_new_window: StringResource
    get() = messages_new_window_delegate.value

private val messages_no_match_delegate:
        Lazy<StringResource> =
    lazy {
        // 23332 + 57 = 23389, then messages_no_reply starts at 23390.
        StringResource("string:messages_no_match",
            "messages_no_match",
            setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23332, 57)))
    }

public val Res.string.messages_no_match: StringResource
    get() = messages_no_match_delegate.value

private val messages_no_reply_delegate:
        Lazy<StringResource> =
    lazy {
        // 23390 + 193 = 23583, and messages_none starts at 23584.
        StringResource("string:messages_no_reply",
            "messages_no_reply",
            setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23390, 193)))
    }

public val Res.string.messages_no_reply: StringResource
    get() = messages_no_reply_delegate.value

private val messages_none_delegate:
        Lazy<StringResource> =
    lazy {
        // 23584 + 49 = 23633, with messages_offline starting at 23634.
        StringResource("string:messages_none",
            "messages_none",
            setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23584, 49)))
    }

public val Res.string.messages_none: StringResource
    get() = messages_none_delegate.value

private val messages_offline_delegate:
        Lazy<StringResource> =
    lazy {
        // 23634 + 144 = 23778, and messages_open_phone_settings starts at 23779.
        StringResource("string:messages_offline",
            "messages_offline",
            setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23634, 144)))
    }

public val Res.string.messages_offline: StringResource
    get() = messages_offline_delegate.value

private val messages_open_android_link_delegate:
        Lazy<StringResource> =
    lazy {
        // 719 + 46 = 765, then messages_open_in_window starts at 766.
        StringResource("string:messages_open_android_link",
            "messages_open_android_link",
            setOf(ResourceItem(setOf(), "${MD}values/strings_layout_messages.commonMain.cvr", 719, 46)))
    }

public val Res.string.messages_open_android_link: StringResource
    get() = messages_open_android_link_delegate.value

private val messages_open_in_window_delegate:
        Lazy<StringResource> =
    lazy {
        // 766 + 55 = 821, the highest strings_layout_messages end offset here. The twelve regions
        // of that file tile 10 to 821 with one-byte spacing.
        StringResource("string:messages_open_in_window",
            "messages_open_in_window",
            setOf(ResourceItem(setOf(), "${MD}values/strings_layout_messages.commonMain.cvr", 766, 55)))
    }

public val Res.string.messages_open_in_window: StringResource
    get() = messages_open_in_window_delegate.value

private val messages_open_phone_settings_delegate:
        Lazy<StringResource> =
    lazy {
        // 23779 + 64 = 23843, and messages_reply_placeholder starts at 23844.
        StringResource("string:messages_open_phone_settings",
            "messages_open_phone_settings",
            setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23779, 64)))
    }

public val Res.string.messages_open_phone_settings: StringResource
    get() = messages_open_phone_settings_delegate.value

private val messages_photo_delegate:
        Lazy<StringResource> =
    lazy {
        // 1877 + 30 = 1907. The next strings_texts region, at 1908, is messages_remove_mac_key.
        StringResource("string:messages_photo",
            "messages_photo",
            setOf(ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 1877, 30)))
    }

public val Res.string.messages_photo: StringResource
    get() = messages_photo_delegate.value

private val messages_remove_mac_delegate:
        Lazy<StringResource> =
    lazy {
        // 1944 + 55 = 1999, starting one byte past the key entry's end at 1943, and messages_retry
        // starts at 2000.
        StringResource("string:messages_remove_mac",
            "messages_remove_mac",
            setOf(ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 1944, 55)))
    }

public val Res.string.messages_remove_mac: StringResource
    get() = messages_remove_mac_delegate.value

private val messages_remove_mac_key_delegate:
        Lazy<StringResource> =
    lazy {
        // 1908 + 35 = 1943, so in the file this key precedes messages_remove_mac at 1944.
        StringResource("string:messages_remove_mac_key",
            "messages_remove_mac_key",
            setOf(ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 1908, 35)))
    }

public val Res.string.messages_remove_mac_key: StringResource
    get() = messages_remove_mac_key_delegate.value

private val messages_reply_placeholder_delegate:
        Lazy<StringResource> =
    lazy {
        // 23844 + 50 = 23894, then messages_search starts at 23895.
        StringResource("string:messages_reply_placeholder",
            "messages_reply_placeholder",
            setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23844, 50)))
    }

public val Res.string.messages_reply_placeholder: StringResource
    get() = messages_reply_placeholder_delegate.value

private val messages_retry_delegate:
        Lazy<StringResource> =
    lazy {
        // 2000 + 30 = 2030, and messages_sim_label follows at 2031.
        StringResource("string:messages_retry",
            "messages_retry",
            setOf(ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 2000, 30)))
    }

public val Res.string.messages_retry: StringResource
    get() = messages_retry_delegate.value

private val messages_search_delegate:
        Lazy<StringResource> =
    lazy {
        // 23895 + 51 = 23946. The next region, at 23947, is messages_sending rather than
        // messages_send.
        StringResource("string:messages_search",
            "messages_search",
            setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23895, 51)))
    }

public val Res.string.messages_search: StringResource
    get() = messages_search_delegate.value

private val messages_send_delegate:
        Lazy<StringResource> =
    lazy {
        // 23988 + 29 = 24017, the highest strings.commonMain end offset here. The 36
        // strings.commonMain regions declared in this file tile 20949 to 24017 with one-byte
        // spacing.
        StringResource("string:messages_send",
            "messages_send",
            setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23988, 29)))
    }

public val Res.string.messages_send: StringResource
    get() = messages_send_delegate.value

private val messages_sending_delegate:
        Lazy<StringResource> =
    lazy {
        // 23947 + 40 = 23987, one byte before messages_send at 23988.
        StringResource("string:messages_sending",
            "messages_sending",
            setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23947, 40)))
    }

public val Res.string.messages_sending: StringResource
    get() = messages_sending_delegate.value

private val messages_sim_label_delegate:
        Lazy<StringResource> =
    lazy {
        // 2031 + 46 = 2077, and messages_status_delivered follows at 2078.
        StringResource("string:messages_sim_label",
            "messages_sim_label",
            setOf(ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 2031, 46)))
    }

public val Res.string.messages_sim_label: StringResource
    get() = messages_sim_label_delegate.value

private val messages_status_delivered_delegate:
        Lazy<StringResource> =
    lazy {
        // 2078 + 45 = 2123, then messages_status_failed starts at 2124.
        StringResource("string:messages_status_delivered",
            "messages_status_delivered",
            setOf(ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 2078, 45)))
    }

public val Res.string.messages_status_delivered: StringResource
    get() = messages_status_delivered_delegate.value

private val messages_status_failed_delegate:
        Lazy<StringResource> =
    lazy {
        // 2124 + 38 = 2162, the highest end offset into strings_texts.commonMain.cvr below 4110.
        StringResource("string:messages_status_failed",
            "messages_status_failed",
            setOf(ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 2124, 38)))
    }

/**
 * This is the last accessor, and the collector reads it last. After one full collection, each of
 * the 106 delegates above has been initialized.
 */
public val Res.string.messages_status_failed: StringResource
    get() = messages_status_failed_delegate.value

/**
 * Callers must opt in to InternalResourceApi. This fills the given map with one entry for each of
 * the 106 accessors above, keyed by the same string passed as the second StringResource argument.
 * A lookup by key therefore yields the same instance as reading the property.
 */
@InternalResourceApi
internal fun _collectCommonMainString12Resources(map:
        MutableMap<String, StringResource>) {
  // Reading each property here forces its Lazy, so one call builds every StringResource not yet
  // built. MutableMap.put replaces any value already stored under the same key and discards the
  // old one. The 106 keys are all distinct, so an empty map ends with 106 entries.
  map.put("media_tile_paused", Res.string.media_tile_paused)
  map.put("media_volume", Res.string.media_volume)
  map.put("menu_browse_files", Res.string.menu_browse_files)
  map.put("menu_card_connecting", Res.string.menu_card_connecting)
  map.put("menu_card_open", Res.string.menu_card_open)
  map.put("menu_card_paused", Res.string.menu_card_paused)
  map.put("menu_connect", Res.string.menu_connect)
  map.put("menu_failure_display", Res.string.menu_failure_display)
  map.put("menu_failure_ffmpeg_missing", Res.string.menu_failure_ffmpeg_missing)
  map.put("menu_failure_screen_recording", Res.string.menu_failure_screen_recording)
  map.put("menu_failure_unknown", Res.string.menu_failure_unknown)
  map.put("menu_get_app", Res.string.menu_get_app)
  map.put("menu_messages", Res.string.menu_messages)
  map.put("menu_no_devices", Res.string.menu_no_devices)
  map.put("menu_notice_extend_not_included", Res.string.menu_notice_extend_not_included)
  map.put("menu_notice_keychain_locked", Res.string.menu_notice_keychain_locked)
  map.put("menu_notice_mirror_not_included", Res.string.menu_notice_mirror_not_included)
  map.put("menu_open_settings", Res.string.menu_open_settings)
  map.put("menu_screen_recording_body", Res.string.menu_screen_recording_body)
  map.put("menu_screen_recording_title", Res.string.menu_screen_recording_title)
  map.put("menu_v1_brightness", Res.string.menu_v1_brightness)
  map.put("menu_v1_button_camera", Res.string.menu_v1_button_camera)
  map.put("menu_v1_button_extend", Res.string.menu_v1_button_extend)
  map.put("menu_v1_button_finder", Res.string.menu_v1_button_finder)
  map.put("menu_v1_button_mirror", Res.string.menu_v1_button_mirror)
  map.put("menu_v1_button_send_file", Res.string.menu_v1_button_send_file)
  map.put("menu_v1_camera_on", Res.string.menu_v1_camera_on)
  map.put("menu_v1_extend_on", Res.string.menu_v1_extend_on)
  map.put("menu_v1_extending", Res.string.menu_v1_extending)
  map.put("menu_v1_finder_on", Res.string.menu_v1_finder_on)
  map.put("menu_v1_messages_new", Res.string.menu_v1_messages_new)
  map.put("menu_v1_mirror_on", Res.string.menu_v1_mirror_on)
  map.put("menu_v1_none_connected", Res.string.menu_v1_none_connected)
  map.put("menu_v1_not_showing", Res.string.menu_v1_not_showing)
  map.put("menu_v1_open_app", Res.string.menu_v1_open_app)
  map.put("menu_v1_quit", Res.string.menu_v1_quit)
  map.put("menu_v1_send_file_on", Res.string.menu_v1_send_file_on)
  map.put("menu_v1_settings", Res.string.menu_v1_settings)
  map.put("menu_v1_shortcut_open", Res.string.menu_v1_shortcut_open)
  map.put("menu_v1_shortcut_quit", Res.string.menu_v1_shortcut_quit)
  map.put("menu_v1_shortcut_settings", Res.string.menu_v1_shortcut_settings)
  map.put("menu_v1_stop_extending_on", Res.string.menu_v1_stop_extending_on)
  map.put("menu_v1_title", Res.string.menu_v1_title)
  // This is the first messages_ key. The 43 keys above are media_ and menu_ ones, and from here to
  // the end only messages_ keys are registered.
  map.put("messages_attach", Res.string.messages_attach)
  map.put("messages_call", Res.string.messages_call)
  map.put("messages_call_answered", Res.string.messages_call_answered)
  map.put("messages_call_answered_duration", Res.string.messages_call_answered_duration)
  map.put("messages_call_missed", Res.string.messages_call_missed)
  map.put("messages_calls_footer", Res.string.messages_calls_footer)
  map.put("messages_calls_only", Res.string.messages_calls_only)
  map.put("messages_choose", Res.string.messages_choose)
  // The keys here follow declaration order, not byte order in the .cvr files. So messages_choose
  // is registered before messages_choose_body, although its bytes come later.
  map.put("messages_choose_body", Res.string.messages_choose_body)
  map.put("messages_delete_confirm", Res.string.messages_delete_confirm)
  map.put("messages_delete_conversation", Res.string.messages_delete_conversation)
  map.put("messages_delete_message", Res.string.messages_delete_message)
  map.put("messages_delete_phone", Res.string.messages_delete_phone)
  map.put("messages_delete_phone_body", Res.string.messages_delete_phone_body)
  map.put("messages_delete_title", Res.string.messages_delete_title)
  map.put("messages_draft_saved", Res.string.messages_draft_saved)
  map.put("messages_empty_body", Res.string.messages_empty_body)
  map.put("messages_empty_body_calls", Res.string.messages_empty_body_calls)
  map.put("messages_empty_body_text", Res.string.messages_empty_body_text)
  map.put("messages_empty_title", Res.string.messages_empty_title)
  map.put("messages_failed", Res.string.messages_failed)
  map.put("messages_failed_no_reply", Res.string.messages_failed_no_reply)
  map.put("messages_failed_offline", Res.string.messages_failed_offline)
  map.put("messages_filter_all", Res.string.messages_filter_all)
  map.put("messages_filter_calls", Res.string.messages_filter_calls)
  map.put("messages_filter_drafts", Res.string.messages_filter_drafts)
  map.put("messages_filter_other_apps", Res.string.messages_filter_other_apps)
  map.put("messages_filter_unread", Res.string.messages_filter_unread)
  map.put("messages_footnote", Res.string.messages_footnote)
  map.put("messages_forget", Res.string.messages_forget)
  map.put("messages_gap", Res.string.messages_gap)
  map.put("messages_group_texts", Res.string.messages_group_texts)
  map.put("messages_header", Res.string.messages_header)
  map.put("messages_load_earlier", Res.string.messages_load_earlier)
  map.put("messages_mark_all_read", Res.string.messages_mark_all_read)
  map.put("messages_missing_body", Res.string.messages_missing_body)
  map.put("messages_missing_title", Res.string.messages_missing_title)
  map.put("messages_more", Res.string.messages_more)
  map.put("messages_new_text", Res.string.messages_new_text)
  map.put("messages_new_text_cancel", Res.string.messages_new_text_cancel)
  map.put("messages_new_text_none", Res.string.messages_new_text_none)
  map.put("messages_new_text_search", Res.string.messages_new_text_search)
  map.put("messages_new_text_title", Res.string.messages_new_text_title)
  map.put("messages_new_text_to", Res.string.messages_new_text_to)
  map.put("messages_new_window", Res.string.messages_new_window)
  map.put("messages_no_match", Res.string.messages_no_match)
  map.put("messages_no_reply", Res.string.messages_no_reply)
  map.put("messages_none", Res.string.messages_none)
  map.put("messages_offline", Res.string.messages_offline)
  map.put("messages_open_android_link", Res.string.messages_open_android_link)
  map.put("messages_open_in_window", Res.string.messages_open_in_window)
  map.put("messages_open_phone_settings", Res.string.messages_open_phone_settings)
  map.put("messages_photo", Res.string.messages_photo)
  map.put("messages_remove_mac", Res.string.messages_remove_mac)
  map.put("messages_remove_mac_key", Res.string.messages_remove_mac_key)
  map.put("messages_reply_placeholder", Res.string.messages_reply_placeholder)
  map.put("messages_retry", Res.string.messages_retry)
  map.put("messages_search", Res.string.messages_search)
  map.put("messages_send", Res.string.messages_send)
  map.put("messages_sending", Res.string.messages_sending)
  map.put("messages_sim_label", Res.string.messages_sim_label)
  map.put("messages_status_delivered", Res.string.messages_status_delivered)
  // This is the final put. The caller's map is changed in place and nothing is returned, so when
  // several collectors fill one map, the last writer wins on any shared key.
  map.put("messages_status_failed", Res.string.messages_status_failed)
}
