/*
 * Declares a batch of string resource handles for Compose Multiplatform resources. Each handle is
 * a lazily built StringResource that points at a byte range inside one of several .cvr value files
 * under a shared directory prefix. Every handle is an extension property on Res.string, so callers
 * write Res.string.name and pass it to the library's string lookup, which reads the listed range
 * when the text is needed. Building a handle reads nothing from disk; the lazy block only puts
 * together the id, the key and the file location. The collector function at the end reads every
 * handle in turn and stores each one under its key in a map that the caller supplies, so a handle
 * added here without a matching put can be reached by property but not by key.
 */
package now.getlinked.ui.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * This prefix is joined to every resource path below, so each path reads as MD followed by a
 * values file name such as values/strings_sound.commonMain.cvr. Changing it moves every entry in
 * this file at once. Because it is private, other files must build their own paths.
 */
private const val MD: String = "composeResources/now.getlinked.ui.resources/"

/**
 * A Kotlin lazy with no mode argument synchronizes its first initialization, so this
 * StringResource is built once on first read and every later read returns that same instance. The
 * id has a string: prefix, while the key is the bare name that the collector also uses as its map
 * key. The empty qualifier set means this single item is not limited to any locale or other
 * qualifier. Offset 3084 and size 49 cover bytes 3084 through 3132 of the devices file.
 */
public val Res.string.mac_key_brightness_up: StringResource by lazy {
      StringResource("string:mac_key_brightness_up", "mac_key_brightness_up", setOf(
        ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 3084, 49),
      ))
    }

/**
 * Within one file, each offset is the previous offset plus its size plus one. The brightness entry
 * ends at 3084 + 49 = 3133, and this entry starts one byte later at 3134. These numbers describe
 * the file's layout, so editing a size or offset by hand without rebuilding the file points the
 * entry at the wrong bytes.
 */
public val Res.string.mac_key_caps: StringResource by lazy {
      StringResource("string:mac_key_caps", "mac_key_caps", setOf(
        ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 3134, 32),
      ))
    }

/**
 * Continues the same run: 3134 + 32 + 1 = 3167. The size 35 means this entry ends at byte 3201,
 * and the control entry starts at 3203.
 */
public val Res.string.mac_key_command: StringResource by lazy {
      StringResource("string:mac_key_command", "mac_key_command", setOf(
        ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 3167, 35),
      ))
    }

public val Res.string.mac_key_control: StringResource by lazy {
      StringResource("string:mac_key_control", "mac_key_control", setOf(
        ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 3203, 35),
      ))
    }

public val Res.string.mac_key_delete: StringResource by lazy {
      StringResource("string:mac_key_delete", "mac_key_delete", setOf(
        ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 3239, 30),
      ))
    }

public val Res.string.mac_key_dictation: StringResource by lazy {
      StringResource("string:mac_key_dictation", "mac_key_dictation", setOf(
        ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 3270, 37),
      ))
    }

public val Res.string.mac_key_down: StringResource by lazy {
      StringResource("string:mac_key_down", "mac_key_down", setOf(
        ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 3308, 28),
      ))
    }

/**
 * Size 23 is among the smallest ranges in the devices file. It starts at 3308 + 28 + 1 = 3337 and
 * ends at 3359, just before the fast-forward entry at 3361.
 */
public val Res.string.mac_key_esc: StringResource by lazy {
      StringResource("string:mac_key_esc", "mac_key_esc", setOf(
        ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 3337, 23),
      ))
    }

public val Res.string.mac_key_fast_forward: StringResource by lazy {
      StringResource("string:mac_key_fast_forward", "mac_key_fast_forward", setOf(
        ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 3361, 36),
      ))
    }

public val Res.string.mac_key_fn: StringResource by lazy {
      StringResource("string:mac_key_fn", "mac_key_fn", setOf(
        ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 3398, 22),
      ))
    }

public val Res.string.mac_key_focus: StringResource by lazy {
      StringResource("string:mac_key_focus", "mac_key_focus", setOf(
        ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 3421, 41),
      ))
    }

public val Res.string.mac_key_left: StringResource by lazy {
      StringResource("string:mac_key_left", "mac_key_left", setOf(
        ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 3463, 28),
      ))
    }

public val Res.string.mac_key_lock: StringResource by lazy {
      StringResource("string:mac_key_lock", "mac_key_lock", setOf(
        ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 3492, 36),
      ))
    }

/**
 * Starts at 3492 + 36 + 1 = 3529. Its 51 bytes make it the largest range among the key entries,
 * ending at byte 3579, so mute begins at 3581.
 */
public val Res.string.mac_key_mission_control: StringResource by lazy {
      StringResource("string:mac_key_mission_control", "mac_key_mission_control", setOf(
        ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 3529, 51),
      ))
    }

public val Res.string.mac_key_mute: StringResource by lazy {
      StringResource("string:mac_key_mute", "mac_key_mute", setOf(
        ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 3581, 28),
      ))
    }

public val Res.string.mac_key_option: StringResource by lazy {
      StringResource("string:mac_key_option", "mac_key_option", setOf(
        ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 3610, 30),
      ))
    }

public val Res.string.mac_key_play: StringResource by lazy {
      StringResource("string:mac_key_play", "mac_key_play", setOf(
        ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 3641, 40),
      ))
    }

public val Res.string.mac_key_return: StringResource by lazy {
      StringResource("string:mac_key_return", "mac_key_return", setOf(
        ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 3682, 30),
      ))
    }

public val Res.string.mac_key_rewind: StringResource by lazy {
      StringResource("string:mac_key_rewind", "mac_key_rewind", setOf(
        ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 3713, 34),
      ))
    }

public val Res.string.mac_key_right: StringResource by lazy {
      StringResource("string:mac_key_right", "mac_key_right", setOf(
        ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 3748, 29),
      ))
    }

public val Res.string.mac_key_shift: StringResource by lazy {
      StringResource("string:mac_key_shift", "mac_key_shift", setOf(
        ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 3778, 29),
      ))
    }

public val Res.string.mac_key_space: StringResource by lazy {
      StringResource("string:mac_key_space", "mac_key_space", setOf(
        ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 3808, 29),
      ))
    }

public val Res.string.mac_key_spotlight: StringResource by lazy {
      StringResource("string:mac_key_spotlight", "mac_key_spotlight", setOf(
        ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 3838, 37),
      ))
    }

public val Res.string.mac_key_tab: StringResource by lazy {
      StringResource("string:mac_key_tab", "mac_key_tab", setOf(
        ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 3876, 23),
      ))
    }

/**
 * Starts at 3876 + 23 + 1 = 3900. With size 22 it ends at 3921, and the volume-down entry follows
 * at 3923.
 */
public val Res.string.mac_key_up: StringResource by lazy {
      StringResource("string:mac_key_up", "mac_key_up", setOf(
        ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 3900, 22),
      ))
    }

public val Res.string.mac_key_volume_down: StringResource by lazy {
      StringResource("string:mac_key_volume_down", "mac_key_volume_down", setOf(
        ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 3923, 43),
      ))
    }

public val Res.string.mac_key_volume_up: StringResource by lazy {
      StringResource("string:mac_key_volume_up", "mac_key_volume_up", setOf(
        ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 3967, 37),
      ))
    }

/**
 * The keyboard entries share the devices file with the key entries and continue their run: volume
 * up ends at 3967 + 37 − 1 = 4003, so this entry starts at 4005.
 */
public val Res.string.mac_keyboard_docked: StringResource by lazy {
      StringResource("string:mac_keyboard_docked", "mac_keyboard_docked", setOf(
        ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 4005, 35),
      ))
    }

public val Res.string.mac_keyboard_floating: StringResource by lazy {
      StringResource("string:mac_keyboard_floating", "mac_keyboard_floating", setOf(
        ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 4041, 41),
      ))
    }

public val Res.string.mac_keyboard_hide: StringResource by lazy {
      StringResource("string:mac_keyboard_hide", "mac_keyboard_hide", setOf(
        ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 4083, 45),
      ))
    }

public val Res.string.mac_keyboard_move: StringResource by lazy {
      StringResource("string:mac_keyboard_move", "mac_keyboard_move", setOf(
        ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 4129, 49),
      ))
    }

/**
 * This is the last devices-file range declared here. It covers bytes 4179 through 4215.
 */
public val Res.string.mac_keyboard_sent: StringResource by lazy {
      StringResource("string:mac_keyboard_sent", "mac_keyboard_sent", setOf(
        ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 4179, 37),
      ))
    }

/**
 * Switches to strings.commonMain.cvr. Offsets are counted separately for each file, so 20429 here
 * has no relation to the 3000 to 4000 range used by the devices file above.
 */
public val Res.string.mac_new_folder_create: StringResource by lazy {
      StringResource("string:mac_new_folder_create", "mac_new_folder_create", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20429, 37),
      ))
    }

public val Res.string.mac_new_folder_default: StringResource by lazy {
      StringResource("string:mac_new_folder_default", "mac_new_folder_default", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20467, 50),
      ))
    }

public val Res.string.mac_new_folder_prompt: StringResource by lazy {
      StringResource("string:mac_new_folder_prompt", "mac_new_folder_prompt", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20518, 61),
      ))
    }

/**
 * Starts at 20518 + 61 + 1 = 20580. The size of 18 is the smallest range from strings.commonMain
 * in this file.
 */
public val Res.string.mac_ok: StringResource by lazy {
      StringResource("string:mac_ok", "mac_ok", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20580, 18),
      ))
    }

/**
 * Both ring handles read from the google_home values file. The looking entry starts at 1478 + 65 +
 * 1 = 1544.
 */
public val Res.string.mac_ring_keys: StringResource by lazy {
      StringResource("string:mac_ring_keys", "mac_ring_keys", setOf(
        ResourceItem(setOf(), "${MD}values/strings_google_home.commonMain.cvr", 1478, 65),
      ))
    }

public val Res.string.mac_ring_looking: StringResource by lazy {
      StringResource("string:mac_ring_looking", "mac_ring_looking", setOf(
        ResourceItem(setOf(), "${MD}values/strings_google_home.commonMain.cvr", 1544, 64),
      ))
    }

/**
 * Picks up the strings.commonMain run right after mac_ok: 20580 + 18 + 1 = 20599. The ring entries
 * declared in between come from another file, so declaration order does not follow file order
 * across files.
 */
public val Res.string.mac_row_control: StringResource by lazy {
      StringResource("string:mac_row_control", "mac_row_control", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20599, 35),
      ))
    }

public val Res.string.mac_row_extend: StringResource by lazy {
      StringResource("string:mac_row_extend", "mac_row_extend", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20635, 30),
      ))
    }

public val Res.string.mac_row_not_connected: StringResource by lazy {
      StringResource("string:mac_row_not_connected", "mac_row_not_connected", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20666, 49),
      ))
    }

public val Res.string.mac_rows_title: StringResource by lazy {
      StringResource("string:mac_rows_title", "mac_rows_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20716, 42),
      ))
    }

/**
 * This is the only handle here that reads from the onboarding values file. Its range 1560 to 1600
 * is not adjacent to any other entry in this file.
 */
public val Res.string.mac_settings_advanced: StringResource by lazy {
      StringResource("string:mac_settings_advanced", "mac_settings_advanced", setOf(
        ResourceItem(setOf(), "${MD}values/strings_onboarding_mac.commonMain.cvr", 1560, 41),
      ))
    }

/**
 * Continues the strings.commonMain run after the rows title: 20716 + 42 + 1 = 20759. The general
 * and home entries follow at 20800 and 20841 by the same rule.
 */
public val Res.string.mac_settings_devices: StringResource by lazy {
      StringResource("string:mac_settings_devices", "mac_settings_devices", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20759, 40),
      ))
    }

public val Res.string.mac_settings_general: StringResource by lazy {
      StringResource("string:mac_settings_general", "mac_settings_general", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20800, 40),
      ))
    }

public val Res.string.mac_settings_home: StringResource by lazy {
      StringResource("string:mac_settings_home", "mac_settings_home", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20841, 33),
      ))
    }

/**
 * Offset 10 is the lowest start in the share file. No handle in this file claims the bytes before
 * it. The next share entry starts at 10 + 87 + 1 = 98.
 */
public val Res.string.mac_share_file_gone: StringResource by lazy {
      StringResource("string:mac_share_file_gone", "mac_share_file_gone", setOf(
        ResourceItem(setOf(), "${MD}values/strings_share_mac.commonMain.cvr", 10, 87),
      ))
    }

public val Res.string.mac_share_files: StringResource by lazy {
      StringResource("string:mac_share_files", "mac_share_files", setOf(
        ResourceItem(setOf(), "${MD}values/strings_share_mac.commonMain.cvr", 98, 39),
      ))
    }

public val Res.string.mac_share_receive_failed: StringResource by lazy {
      StringResource("string:mac_share_receive_failed", "mac_share_receive_failed", setOf(
        ResourceItem(setOf(), "${MD}values/strings_share_mac.commonMain.cvr", 138, 72),
      ))
    }

public val Res.string.mac_share_received_file: StringResource by lazy {
      StringResource("string:mac_share_received_file", "mac_share_received_file", setOf(
        ResourceItem(setOf(), "${MD}values/strings_share_mac.commonMain.cvr", 211, 51),
      ))
    }

public val Res.string.mac_share_receiving: StringResource by lazy {
      StringResource("string:mac_share_receiving", "mac_share_receiving", setOf(
        ResourceItem(setOf(), "${MD}values/strings_share_mac.commonMain.cvr", 263, 59),
      ))
    }

/**
 * Properties are declared in key order, but the sound file stores this entry after its two body
 * entries. The alerts body covers 3062 + 61 + 1 = 3124, the muted body covers 3124 + 103 + 1 =
 * 3228, and this entry starts at 3228. The next property in the source is therefore not always the
 * next range in the file.
 */
public val Res.string.mac_sound_alerts: StringResource by lazy {
      StringResource("string:mac_sound_alerts", "mac_sound_alerts", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 3228, 32),
      ))
    }

/**
 * Its offset 3062 is lower than the offset of the entry declared just before it. This is the
 * earliest sound-file range declared here.
 */
public val Res.string.mac_sound_alerts_body: StringResource by lazy {
      StringResource("string:mac_sound_alerts_body", "mac_sound_alerts_body", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 3062, 61),
      ))
    }

public val Res.string.mac_sound_alerts_muted_body: StringResource by lazy {
      StringResource("string:mac_sound_alerts_muted_body", "mac_sound_alerts_muted_body", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 3124, 103),
      ))
    }

/**
 * The same reordering occurs here: the bubble body at 3261 comes first in the file, and 3261 + 89
 * + 1 = 3351 gives this entry's start.
 */
public val Res.string.mac_sound_bubble: StringResource by lazy {
      StringResource("string:mac_sound_bubble", "mac_sound_bubble", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 3351, 48),
      ))
    }

public val Res.string.mac_sound_bubble_body: StringResource by lazy {
      StringResource("string:mac_sound_bubble_body", "mac_sound_bubble_body", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 3261, 89),
      ))
    }

public val Res.string.mac_sound_focus: StringResource by lazy {
      StringResource("string:mac_sound_focus", "mac_sound_focus", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 3400, 47),
      ))
    }

public val Res.string.mac_sound_keys: StringResource by lazy {
      StringResource("string:mac_sound_keys", "mac_sound_keys", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 3680, 50),
      ))
    }

/**
 * Size 147 is the largest range in this file. It covers 3448 through 3594, so the keys_mac entry
 * starts at 3596, and the keys title comes later at 3680.
 */
public val Res.string.mac_sound_keys_body: StringResource by lazy {
      StringResource("string:mac_sound_keys_body", "mac_sound_keys_body", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 3448, 147),
      ))
    }

public val Res.string.mac_sound_keys_mac: StringResource by lazy {
      StringResource("string:mac_sound_keys_mac", "mac_sound_keys_mac", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 3596, 38),
      ))
    }

public val Res.string.mac_sound_keys_phone: StringResource by lazy {
      StringResource("string:mac_sound_keys_phone", "mac_sound_keys_phone", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 3635, 44),
      ))
    }

public val Res.string.mac_sound_mic_mute: StringResource by lazy {
      StringResource("string:mac_sound_mic_mute", "mac_sound_mic_mute", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 3731, 62),
      ))
    }

public val Res.string.mac_sound_mic_unmute: StringResource by lazy {
      StringResource("string:mac_sound_mic_unmute", "mac_sound_mic_unmute", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 3794, 68),
      ))
    }

/**
 * The mute-alerts entry sits before this one in the file: 3863 + 49 + 1 = 3913. The unmute pair
 * below uses the same ordering, with 4264 + 55 + 1 = 4320.
 */
public val Res.string.mac_sound_mute: StringResource by lazy {
      StringResource("string:mac_sound_mute", "mac_sound_mute", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 3913, 38),
      ))
    }

public val Res.string.mac_sound_mute_alerts: StringResource by lazy {
      StringResource("string:mac_sound_mute_alerts", "mac_sound_mute_alerts", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 3863, 49),
      ))
    }

/**
 * Starts at 3913 + 38 + 1 = 3952. With 94 bytes it ends at 4045, so the outputs entry at 4047 is
 * next in the file, even though output is declared first.
 */
public val Res.string.mac_sound_not_settable: StringResource by lazy {
      StringResource("string:mac_sound_not_settable", "mac_sound_not_settable", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 3952, 94),
      ))
    }

public val Res.string.mac_sound_output: StringResource by lazy {
      StringResource("string:mac_sound_output", "mac_sound_output", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 4089, 40),
      ))
    }

/**
 * Jumps to 6215, well past 4363, where the unmute range ends. No handle here claims the bytes
 * between them, so this offset does not follow from its neighbours by the plus-one rule.
 */
public val Res.string.mac_sound_output_choose: StringResource by lazy {
      StringResource("string:mac_sound_output_choose", "mac_sound_output_choose", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 6215, 71),
      ))
    }

public val Res.string.mac_sound_outputs: StringResource by lazy {
      StringResource("string:mac_sound_outputs", "mac_sound_outputs", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 4047, 41),
      ))
    }

public val Res.string.mac_sound_panel: StringResource by lazy {
      StringResource("string:mac_sound_panel", "mac_sound_panel", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 4130, 43),
      ))
    }

public val Res.string.mac_sound_row: StringResource by lazy {
      StringResource("string:mac_sound_row", "mac_sound_row", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 4174, 53),
      ))
    }

/**
 * Starts at 4174 + 53 + 1 = 4228. The unmute-alerts entry follows at 4264, which is 4228 + 35 + 1.
 */
public val Res.string.mac_sound_title: StringResource by lazy {
      StringResource("string:mac_sound_title", "mac_sound_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 4228, 35),
      ))
    }

public val Res.string.mac_sound_unmute: StringResource by lazy {
      StringResource("string:mac_sound_unmute", "mac_sound_unmute", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 4320, 44),
      ))
    }

public val Res.string.mac_sound_unmute_alerts: StringResource by lazy {
      StringResource("string:mac_sound_unmute_alerts", "mac_sound_unmute_alerts", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 4264, 55),
      ))
    }

/**
 * This is the last strings.commonMain range here. It continues from the home entry: 20841 + 33 + 1
 * = 20875, and it ends at 20947.
 */
public val Res.string.mac_upload_prompt: StringResource by lazy {
      StringResource("string:mac_upload_prompt", "mac_upload_prompt", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20875, 73),
      ))
    }

/**
 * Although its key has a different prefix, it continues the sound-file run after output_choose:
 * 6215 + 71 + 1 = 6287. It sorts after every mac_ key because the underscore has a lower character
 * code than the letter o.
 */
public val Res.string.macos_alerts: StringResource by lazy {
      StringResource("string:macos_alerts", "macos_alerts", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 6287, 36),
      ))
    }

/**
 * This is the first handle that reads from the media values file. It starts at 391, so no handle
 * here claims the bytes before that offset.
 */
public val Res.string.media_artwork: StringResource by lazy {
      StringResource("string:media_artwork", "media_artwork", setOf(
        ResourceItem(setOf(), "${MD}values/strings_media.commonMain.cvr", 391, 41),
      ))
    }

public val Res.string.media_ask: StringResource by lazy {
      StringResource("string:media_ask", "media_ask", setOf(
        ResourceItem(setOf(), "${MD}values/strings_media.commonMain.cvr", 433, 33),
      ))
    }

/**
 * Starts at 433 + 33 + 1 = 467. Its 89 bytes end at 555, and the choose-output entry starts at
 * 557.
 */
public val Res.string.media_choose_on_phone: StringResource by lazy {
      StringResource("string:media_choose_on_phone", "media_choose_on_phone", setOf(
        ResourceItem(setOf(), "${MD}values/strings_media.commonMain.cvr", 467, 89),
      ))
    }

public val Res.string.media_choose_output: StringResource by lazy {
      StringResource("string:media_choose_output", "media_choose_output", setOf(
        ResourceItem(setOf(), "${MD}values/strings_media.commonMain.cvr", 557, 47),
      ))
    }

public val Res.string.media_keys: StringResource by lazy {
      StringResource("string:media_keys", "media_keys", setOf(
        ResourceItem(setOf(), "${MD}values/strings_media.commonMain.cvr", 721, 50),
      ))
    }

/**
 * The body entry comes before its title in the file: 557 + 47 + 1 = 605, then 605 + 115 + 1 = 721
 * for media_keys, and 721 + 50 + 1 = 772 for the bluetooth list.
 */
public val Res.string.media_keys_body: StringResource by lazy {
      StringResource("string:media_keys_body", "media_keys_body", setOf(
        ResourceItem(setOf(), "${MD}values/strings_media.commonMain.cvr", 605, 115),
      ))
    }

public val Res.string.media_list_bluetooth: StringResource by lazy {
      StringResource("string:media_list_bluetooth", "media_list_bluetooth", setOf(
        ResourceItem(setOf(), "${MD}values/strings_media.commonMain.cvr", 772, 128),
      ))
    }

public val Res.string.media_mini_player: StringResource by lazy {
      StringResource("string:media_mini_player", "media_mini_player", setOf(
        ResourceItem(setOf(), "${MD}values/strings_media.commonMain.cvr", 1048, 49),
      ))
    }

/**
 * The same body-before-title order appears here. The body starts at 772 + 128 + 1 = 901, close
 * starts at 992, and the mini-player title starts at 992 + 55 + 1 = 1048.
 */
public val Res.string.media_mini_player_body: StringResource by lazy {
      StringResource("string:media_mini_player_body", "media_mini_player_body", setOf(
        ResourceItem(setOf(), "${MD}values/strings_media.commonMain.cvr", 901, 90),
      ))
    }

public val Res.string.media_mini_player_close: StringResource by lazy {
      StringResource("string:media_mini_player_close", "media_mini_player_close", setOf(
        ResourceItem(setOf(), "${MD}values/strings_media.commonMain.cvr", 992, 55),
      ))
    }

public val Res.string.media_needs_access: StringResource by lazy {
      StringResource("string:media_needs_access", "media_needs_access", setOf(
        ResourceItem(setOf(), "${MD}values/strings_media.commonMain.cvr", 1098, 102),
      ))
    }

public val Res.string.media_next: StringResource by lazy {
      StringResource("string:media_next", "media_next", setOf(
        ResourceItem(setOf(), "${MD}values/strings_media.commonMain.cvr", 1201, 26),
      ))
    }

public val Res.string.media_not_connected: StringResource by lazy {
      StringResource("string:media_not_connected", "media_not_connected", setOf(
        ResourceItem(setOf(), "${MD}values/strings_media.commonMain.cvr", 1228, 47),
      ))
    }

public val Res.string.media_open_audio: StringResource by lazy {
      StringResource("string:media_open_audio", "media_open_audio", setOf(
        ResourceItem(setOf(), "${MD}values/strings_media.commonMain.cvr", 1318, 44),
      ))
    }

/**
 * The shortcut range comes before the plain open-audio range: it starts at 1228 + 47 + 1 = 1276,
 * and open audio follows at 1276 + 41 + 1 = 1318.
 */
public val Res.string.media_open_audio_shortcut: StringResource by lazy {
      StringResource("string:media_open_audio_shortcut", "media_open_audio_shortcut", setOf(
        ResourceItem(setOf(), "${MD}values/strings_media.commonMain.cvr", 1276, 41),
      ))
    }

public val Res.string.media_pause: StringResource by lazy {
      StringResource("string:media_pause", "media_pause", setOf(
        ResourceItem(setOf(), "${MD}values/strings_media.commonMain.cvr", 1392, 27),
      ))
    }

/**
 * Paused is stored before pause: 1318 + 44 + 1 = 1363 for this entry, then 1363 + 28 + 1 = 1392
 * for pause.
 */
public val Res.string.media_paused: StringResource by lazy {
      StringResource("string:media_paused", "media_paused", setOf(
        ResourceItem(setOf(), "${MD}values/strings_media.commonMain.cvr", 1363, 28),
      ))
    }

public val Res.string.media_phone_plays_on: StringResource by lazy {
      StringResource("string:media_phone_plays_on", "media_phone_plays_on", setOf(
        ResourceItem(setOf(), "${MD}values/strings_media.commonMain.cvr", 1420, 48),
      ))
    }

public val Res.string.media_phone_speaker: StringResource by lazy {
      StringResource("string:media_phone_speaker", "media_phone_speaker", setOf(
        ResourceItem(setOf(), "${MD}values/strings_media.commonMain.cvr", 1469, 47),
      ))
    }

public val Res.string.media_play: StringResource by lazy {
      StringResource("string:media_play", "media_play", setOf(
        ResourceItem(setOf(), "${MD}values/strings_media.commonMain.cvr", 1558, 26),
      ))
    }

/**
 * The playing-on range comes before play: 1469 + 47 + 1 = 1517, then 1517 + 40 + 1 = 1558 for
 * play.
 */
public val Res.string.media_playing_on: StringResource by lazy {
      StringResource("string:media_playing_on", "media_playing_on", setOf(
        ResourceItem(setOf(), "${MD}values/strings_media.commonMain.cvr", 1517, 40),
      ))
    }

public val Res.string.media_position: StringResource by lazy {
      StringResource("string:media_position", "media_position", setOf(
        ResourceItem(setOf(), "${MD}values/strings_media.commonMain.cvr", 1585, 50),
      ))
    }

public val Res.string.media_previous: StringResource by lazy {
      StringResource("string:media_previous", "media_previous", setOf(
        ResourceItem(setOf(), "${MD}values/strings_media.commonMain.cvr", 1636, 34),
      ))
    }

public val Res.string.media_subtitle: StringResource by lazy {
      StringResource("string:media_subtitle", "media_subtitle", setOf(
        ResourceItem(setOf(), "${MD}values/strings_media.commonMain.cvr", 1671, 38),
      ))
    }

/**
 * The idle entry ends at 1710 + 43 − 1 = 1752, yet this entry starts at 1800. No handle here
 * claims the bytes between them, so this offset cannot be derived from its neighbours.
 */
public val Res.string.media_tile: StringResource by lazy {
      StringResource("string:media_tile", "media_tile", setOf(
        ResourceItem(setOf(), "${MD}values/strings_media.commonMain.cvr", 1800, 26),
      ))
    }

/**
 * Starts right after the subtitle range: 1671 + 38 + 1 = 1710. This is the last property declared
 * in the file.
 */
public val Res.string.media_tile_idle: StringResource by lazy {
      StringResource("string:media_tile_idle", "media_tile_idle", setOf(
        ResourceItem(setOf(), "${MD}values/strings_media.commonMain.cvr", 1710, 43),
      ))
    }

/**
 * Reading each Res.string property on the right-hand side runs its lazy block, so one call builds
 * all 102 handles here instead of leaving each one for its first use. MutableMap.put replaces any
 * value already stored under an equal key, so if the caller's map already holds one of these keys,
 * this call's handle wins. Each key is a literal that matches the key argument of its
 * StringResource. Renaming a property without updating its literal leaves the map lookup on the
 * old name. Callers must opt in to InternalResourceApi, and internal visibility keeps the function
 * inside this module.
 */
@InternalResourceApi
internal fun _collectCommonMainString11Resources(map: MutableMap<String, StringResource>) {
  // There is exactly one put per declared property, in the same order as the declarations. Adding
  // a handle above therefore also needs a line here before it can be found by key.
  map.put("mac_key_brightness_up", Res.string.mac_key_brightness_up)
  map.put("mac_key_caps", Res.string.mac_key_caps)
  map.put("mac_key_command", Res.string.mac_key_command)
  map.put("mac_key_control", Res.string.mac_key_control)
  map.put("mac_key_delete", Res.string.mac_key_delete)
  map.put("mac_key_dictation", Res.string.mac_key_dictation)
  map.put("mac_key_down", Res.string.mac_key_down)
  map.put("mac_key_esc", Res.string.mac_key_esc)
  map.put("mac_key_fast_forward", Res.string.mac_key_fast_forward)
  map.put("mac_key_fn", Res.string.mac_key_fn)
  map.put("mac_key_focus", Res.string.mac_key_focus)
  map.put("mac_key_left", Res.string.mac_key_left)
  map.put("mac_key_lock", Res.string.mac_key_lock)
  map.put("mac_key_mission_control", Res.string.mac_key_mission_control)
  map.put("mac_key_mute", Res.string.mac_key_mute)
  map.put("mac_key_option", Res.string.mac_key_option)
  map.put("mac_key_play", Res.string.mac_key_play)
  map.put("mac_key_return", Res.string.mac_key_return)
  map.put("mac_key_rewind", Res.string.mac_key_rewind)
  map.put("mac_key_right", Res.string.mac_key_right)
  map.put("mac_key_shift", Res.string.mac_key_shift)
  map.put("mac_key_space", Res.string.mac_key_space)
  map.put("mac_key_spotlight", Res.string.mac_key_spotlight)
  map.put("mac_key_tab", Res.string.mac_key_tab)
  map.put("mac_key_up", Res.string.mac_key_up)
  map.put("mac_key_volume_down", Res.string.mac_key_volume_down)
  map.put("mac_key_volume_up", Res.string.mac_key_volume_up)
  map.put("mac_keyboard_docked", Res.string.mac_keyboard_docked)
  map.put("mac_keyboard_floating", Res.string.mac_keyboard_floating)
  map.put("mac_keyboard_hide", Res.string.mac_keyboard_hide)
  map.put("mac_keyboard_move", Res.string.mac_keyboard_move)
  map.put("mac_keyboard_sent", Res.string.mac_keyboard_sent)
  // These three folder handles and mac_ok point into strings.commonMain.cvr. The map stores the
  // handles without reading any bytes, so the file is only opened when a lookup later resolves a
  // string.
  map.put("mac_new_folder_create", Res.string.mac_new_folder_create)
  map.put("mac_new_folder_default", Res.string.mac_new_folder_default)
  map.put("mac_new_folder_prompt", Res.string.mac_new_folder_prompt)
  map.put("mac_ok", Res.string.mac_ok)
  map.put("mac_ring_keys", Res.string.mac_ring_keys)
  map.put("mac_ring_looking", Res.string.mac_ring_looking)
  map.put("mac_row_control", Res.string.mac_row_control)
  map.put("mac_row_extend", Res.string.mac_row_extend)
  map.put("mac_row_not_connected", Res.string.mac_row_not_connected)
  map.put("mac_rows_title", Res.string.mac_rows_title)
  map.put("mac_settings_advanced", Res.string.mac_settings_advanced)
  map.put("mac_settings_devices", Res.string.mac_settings_devices)
  map.put("mac_settings_general", Res.string.mac_settings_general)
  map.put("mac_settings_home", Res.string.mac_settings_home)
  map.put("mac_share_file_gone", Res.string.mac_share_file_gone)
  map.put("mac_share_files", Res.string.mac_share_files)
  map.put("mac_share_receive_failed", Res.string.mac_share_receive_failed)
  map.put("mac_share_received_file", Res.string.mac_share_received_file)
  map.put("mac_share_receiving", Res.string.mac_share_receiving)
  // The sound entries are registered in key order, not in the order of their ranges within the
  // sound file. Map lookups depend only on keys, so the different byte order has no effect here.
  map.put("mac_sound_alerts", Res.string.mac_sound_alerts)
  map.put("mac_sound_alerts_body", Res.string.mac_sound_alerts_body)
  map.put("mac_sound_alerts_muted_body", Res.string.mac_sound_alerts_muted_body)
  map.put("mac_sound_bubble", Res.string.mac_sound_bubble)
  map.put("mac_sound_bubble_body", Res.string.mac_sound_bubble_body)
  map.put("mac_sound_focus", Res.string.mac_sound_focus)
  map.put("mac_sound_keys", Res.string.mac_sound_keys)
  map.put("mac_sound_keys_body", Res.string.mac_sound_keys_body)
  map.put("mac_sound_keys_mac", Res.string.mac_sound_keys_mac)
  map.put("mac_sound_keys_phone", Res.string.mac_sound_keys_phone)
  map.put("mac_sound_mic_mute", Res.string.mac_sound_mic_mute)
  map.put("mac_sound_mic_unmute", Res.string.mac_sound_mic_unmute)
  map.put("mac_sound_mute", Res.string.mac_sound_mute)
  map.put("mac_sound_mute_alerts", Res.string.mac_sound_mute_alerts)
  map.put("mac_sound_not_settable", Res.string.mac_sound_not_settable)
  map.put("mac_sound_output", Res.string.mac_sound_output)
  map.put("mac_sound_output_choose", Res.string.mac_sound_output_choose)
  map.put("mac_sound_outputs", Res.string.mac_sound_outputs)
  map.put("mac_sound_panel", Res.string.mac_sound_panel)
  map.put("mac_sound_row", Res.string.mac_sound_row)
  map.put("mac_sound_title", Res.string.mac_sound_title)
  map.put("mac_sound_unmute", Res.string.mac_sound_unmute)
  map.put("mac_sound_unmute_alerts", Res.string.mac_sound_unmute_alerts)
  map.put("mac_upload_prompt", Res.string.mac_upload_prompt)
  // This key does not share the mac_ prefix, yet it points into the same sound file as the
  // mac_sound entries. Any code that groups entries by key prefix would place it apart from them.
  map.put("macos_alerts", Res.string.macos_alerts)
  // From here to the end, the puts register the handles that read from the media values file,
  // starting with the artwork entry at offset 391.
  map.put("media_artwork", Res.string.media_artwork)
  map.put("media_ask", Res.string.media_ask)
  map.put("media_choose_on_phone", Res.string.media_choose_on_phone)
  map.put("media_choose_output", Res.string.media_choose_output)
  map.put("media_keys", Res.string.media_keys)
  map.put("media_keys_body", Res.string.media_keys_body)
  map.put("media_list_bluetooth", Res.string.media_list_bluetooth)
  map.put("media_mini_player", Res.string.media_mini_player)
  map.put("media_mini_player_body", Res.string.media_mini_player_body)
  map.put("media_mini_player_close", Res.string.media_mini_player_close)
  map.put("media_needs_access", Res.string.media_needs_access)
  map.put("media_next", Res.string.media_next)
  map.put("media_not_connected", Res.string.media_not_connected)
  map.put("media_open_audio", Res.string.media_open_audio)
  map.put("media_open_audio_shortcut", Res.string.media_open_audio_shortcut)
  map.put("media_pause", Res.string.media_pause)
  map.put("media_paused", Res.string.media_paused)
  map.put("media_phone_plays_on", Res.string.media_phone_plays_on)
  map.put("media_phone_speaker", Res.string.media_phone_speaker)
  map.put("media_play", Res.string.media_play)
  map.put("media_playing_on", Res.string.media_playing_on)
  map.put("media_position", Res.string.media_position)
  map.put("media_previous", Res.string.media_previous)
  map.put("media_subtitle", Res.string.media_subtitle)
  map.put("media_tile", Res.string.media_tile)
  // This is the last of the 102 puts. After it returns, the caller's map holds one entry for every
  // handle declared in this file.
  map.put("media_tile_idle", Res.string.media_tile_idle)
}
