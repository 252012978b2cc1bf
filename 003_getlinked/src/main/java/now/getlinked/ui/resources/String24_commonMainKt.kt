/*
 * Declares lazily built StringResource handles for one block of UI strings and registers them by
 * key. Each property points at one byte span, given as an offset and a length, inside a commonMain
 * .cvr file under the values directory. The library reads that span when the string is resolved.
 * The properties do not depend on each other, and each is built on its first read.
 * _collectCommonMainString24Resources reads all 104 of them and fills a map supplied by the
 * caller. Looking a string up by key in that map therefore returns the same object as reading the
 * property directly.
 */
package now.getlinked.ui.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Path prefix shared by every ResourceItem in this file;
 * "${MD}values/strings_sound.commonMain.cvr", for example, expands to
 * composeResources/now.getlinked.ui.resources/values/strings_sound.commonMain.cvr. It is private,
 * so only this file's entries use it, and editing it relocates all 104 entries at once.
 */
private const val MD = "composeResources/now.getlinked.ui.resources/"
/**
 * The lazy delegate builds the StringResource on the first read and returns that same object
 * afterwards. Kotlin's default lazy mode synchronizes the first read across threads, so concurrent
 * readers never get two different instances. The id is "string:" plus the key, and the second
 * argument is the key that the collector at the end of the file uses as its map key.
 */
public val Res.string.shut_down_to_finder_any: StringResource by lazy {
      // The qualifier set is empty, so this single ResourceItem is the only variant and applies
      // whatever the locale or configuration. 1903 and 55 are the byte offset and byte length
      // inside the .cvr file, so the entry covers bytes 1903 through 1957.
      StringResource("string:shut_down_to_finder_any", "shut_down_to_finder_any", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 1903, 55)))
    }

/**
 * Spans are not stored in declaration order: shut_down_to_mirror_any starts at 2015 and this entry
 * at 2055, so the file holds the _any entry first. 2015 + 39 = 2054, so one byte sits between the
 * two spans.
 */
public val Res.string.shut_down_to_mirror: StringResource by lazy {
      StringResource("string:shut_down_to_mirror", "shut_down_to_mirror", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 2055, 43)))
    }

/**
 * This entry ends at byte 2053 and shut_down_to_mirror begins at 2055. If the stored text of this
 * entry changes length, this offset stays right, but every span after it in the file moves, and
 * those numbers must move with it.
 */
public val Res.string.shut_down_to_mirror_any: StringResource by lazy {
      StringResource("string:shut_down_to_mirror_any", "shut_down_to_mirror_any", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 2015, 39)))
    }

/**
 * Worked example of the spacing: shut_down_to_open_any runs from 2099 for 41 bytes, which ends at
 * 2139. This span therefore starts at 2141, after the single separating byte at 2140.
 */
public val Res.string.shut_down_to_open: StringResource by lazy {
      StringResource("string:shut_down_to_open", "shut_down_to_open", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 2141, 37)))
    }

/**
 * Each _any entry is a resource of its own, with its own id, key and span. Nothing in this file
 * links it to the entry without the suffix except the shared key prefix, so a caller has to choose
 * between them explicitly.
 */
public val Res.string.shut_down_to_open_any: StringResource by lazy {
      StringResource("string:shut_down_to_open_any", "shut_down_to_open_any", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 2099, 41)))
    }

/**
 * An offset or size that no longer matches the .cvr contents still resolves without any check in
 * this file. The read then returns part of a neighbouring entry or a truncated one, so these
 * numbers must always agree with the file they name.
 */
public val Res.string.shut_down_to_remote: StringResource by lazy {
      StringResource("string:shut_down_to_remote", "shut_down_to_remote", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 2235, 63)))
    }

public val Res.string.shut_down_to_remote_any: StringResource by lazy {
      StringResource("string:shut_down_to_remote_any", "shut_down_to_remote_any", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 2179, 55)))
    }

/**
 * shut_down_to_ring_any ends at 2299 + 41 = 2340, and this entry begins at 2341. The _any-first
 * layout from the mirror pair continues through the ring, send, sound and terminal pairs.
 */
public val Res.string.shut_down_to_ring: StringResource by lazy {
      StringResource("string:shut_down_to_ring", "shut_down_to_ring", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 2341, 37)))
    }

public val Res.string.shut_down_to_ring_any: StringResource by lazy {
      StringResource("string:shut_down_to_ring_any", "shut_down_to_ring_any", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 2299, 41)))
    }

public val Res.string.shut_down_to_send: StringResource by lazy {
      StringResource("string:shut_down_to_send", "shut_down_to_send", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 2425, 49)))
    }

public val Res.string.shut_down_to_send_any: StringResource by lazy {
      StringResource("string:shut_down_to_send_any", "shut_down_to_send_any", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 2379, 45)))
    }

/**
 * Spans are independent slices of the file. Reading this one (2530, 58 bytes) does not load
 * shut_down_to_sound_any at 2475, even though the two are stored next to each other.
 */
public val Res.string.shut_down_to_sound: StringResource by lazy {
      StringResource("string:shut_down_to_sound", "shut_down_to_sound", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 2530, 58)))
    }

public val Res.string.shut_down_to_sound_any: StringResource by lazy {
      StringResource("string:shut_down_to_sound_any", "shut_down_to_sound_any", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 2475, 54)))
    }

/**
 * shut_down_to_terminal_any covers 2589 to 2641, and this entry starts at 2643. The next span,
 * shut_down_turn_on at 2701, follows directly after this one ends at 2699 (2643 + 57 = 2700 minus
 * one).
 */
public val Res.string.shut_down_to_terminal: StringResource by lazy {
      StringResource("string:shut_down_to_terminal", "shut_down_to_terminal", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 2643, 57)))
    }

public val Res.string.shut_down_to_terminal_any: StringResource by lazy {
      StringResource("string:shut_down_to_terminal_any", "shut_down_to_terminal_any", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 2589, 53)))
    }

public val Res.string.shut_down_turn_on: StringResource by lazy {
      StringResource("string:shut_down_turn_on", "shut_down_turn_on", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 2701, 37)))
    }

/**
 * The until_ entries are stored in declaration order: until_morning ends at 2797, until_on starts
 * at 2799 and ends at 2848, and until_tomorrow starts at 2850.
 */
public val Res.string.shut_down_until_morning: StringResource by lazy {
      StringResource("string:shut_down_until_morning", "shut_down_until_morning", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 2739, 59)))
    }

public val Res.string.shut_down_until_on: StringResource by lazy {
      StringResource("string:shut_down_until_on", "shut_down_until_on", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 2799, 50)))
    }

/**
 * Last entry read from strings_shut_down.commonMain.cvr in this file; it spans bytes 2850 through
 * 2901.
 */
public val Res.string.shut_down_until_tomorrow: StringResource by lazy {
      StringResource("string:shut_down_until_tomorrow", "shut_down_until_tomorrow", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 2850, 52)))
    }

/**
 * Offsets here count from the start of strings_sound.commonMain.cvr, not the shut-down file. 4512
 * here and 2850 above therefore have no relation to each other, even though both are plain byte
 * positions.
 */
public val Res.string.sound_alarm: StringResource by lazy {
      StringResource("string:sound_alarm", "sound_alarm", setOf(ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 4512, 27)))
    }

public val Res.string.sound_ask: StringResource by lazy {
      StringResource("string:sound_ask", "sound_ask", setOf(ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 4540, 33)))
    }

public val Res.string.sound_back: StringResource by lazy {
      StringResource("string:sound_back", "sound_back", setOf(ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 4574, 26)))
    }

public val Res.string.sound_bubble_from: StringResource by lazy {
      StringResource("string:sound_bubble_from", "sound_bubble_from", setOf(ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 4601, 37)))
    }

public val Res.string.sound_call: StringResource by lazy {
      StringResource("string:sound_call", "sound_call", setOf(ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 4639, 26)))
    }

public val Res.string.sound_media: StringResource by lazy {
      StringResource("string:sound_media", "sound_media", setOf(ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 4666, 27)))
    }

/**
 * In the sound file the mic_ variants come before the bare key. sound_mic_unmute covers 4770 to
 * 4821, and this entry starts at 4823 (4822 is the separating byte).
 */
public val Res.string.sound_mic: StringResource by lazy {
      StringResource("string:sound_mic", "sound_mic", setOf(ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 4823, 33)))
    }

/**
 * This span lies well past the surrounding sound entries; sound_unmute ends at 6178 + 36 = 6214.
 * Lookup uses only the offset, so a position far from the neighbouring declarations is read the
 * same way as any other.
 */
public val Res.string.sound_mic_caption: StringResource by lazy {
      StringResource("string:sound_mic_caption", "sound_mic_caption", setOf(ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 6408, 29)))
    }

public val Res.string.sound_mic_mute: StringResource by lazy {
      StringResource("string:sound_mic_mute", "sound_mic_mute", setOf(ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 4694, 50)))
    }

public val Res.string.sound_mic_on: StringResource by lazy {
      StringResource("string:sound_mic_on", "sound_mic_on", setOf(ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 4745, 24)))
    }

public val Res.string.sound_mic_unmute: StringResource by lazy {
      StringResource("string:sound_mic_unmute", "sound_mic_unmute", setOf(ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 4770, 52)))
    }

public val Res.string.sound_microphone: StringResource by lazy {
      StringResource("string:sound_microphone", "sound_microphone", setOf(ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 6438, 40)))
    }

/**
 * sound_muted (4857, 27 bytes, ending at 4883) is stored before this entry at 4885. Declaration
 * order and file order differ, so neither can be used to predict the other.
 */
public val Res.string.sound_mute: StringResource by lazy {
      StringResource("string:sound_mute", "sound_mute", setOf(ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 4885, 30)))
    }

public val Res.string.sound_muted: StringResource by lazy {
      StringResource("string:sound_muted", "sound_muted", setOf(ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 4857, 27)))
    }

/**
 * At 90 bytes this is one of the longer sound spans. The length counts bytes in the file, so it
 * need not equal the number of characters in the displayed text.
 */
public val Res.string.sound_needs_access: StringResource by lazy {
      StringResource("string:sound_needs_access", "sound_needs_access", setOf(ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 4916, 90)))
    }

public val Res.string.sound_not_allowed: StringResource by lazy {
      StringResource("string:sound_not_allowed", "sound_not_allowed", setOf(ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 5007, 69)))
    }

public val Res.string.sound_not_connected: StringResource by lazy {
      StringResource("string:sound_not_connected", "sound_not_connected", setOf(ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 5077, 47)))
    }

public val Res.string.sound_notification: StringResource by lazy {
      StringResource("string:sound_notification", "sound_notification", setOf(ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 5125, 46)))
    }

public val Res.string.sound_peer_reaching: StringResource by lazy {
      StringResource("string:sound_peer_reaching", "sound_peer_reaching", setOf(ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 5172, 51)))
    }

public val Res.string.sound_peer_retry: StringResource by lazy {
      StringResource("string:sound_peer_retry", "sound_peer_retry", setOf(ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 5224, 36)))
    }

public val Res.string.sound_peer_unreachable: StringResource by lazy {
      StringResource("string:sound_peer_unreachable", "sound_peer_unreachable", setOf(ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 5261, 90)))
    }

public val Res.string.sound_percent: StringResource by lazy {
      StringResource("string:sound_percent", "sound_percent", setOf(ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 5352, 29)))
    }

public val Res.string.sound_pill_closed: StringResource by lazy {
      StringResource("string:sound_pill_closed", "sound_pill_closed", setOf(ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 5498, 81)))
    }

/**
 * This entry occupies 5382 to 5496, immediately before sound_pill_closed at 5498. The longer key
 * is stored first, which is the reverse of declaration order.
 */
public val Res.string.sound_pill_closed_mic_muted: StringResource by lazy {
      StringResource("string:sound_pill_closed_mic_muted", "sound_pill_closed_mic_muted", setOf(ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 5382, 115)))
    }

public val Res.string.sound_pill_open: StringResource by lazy {
      StringResource("string:sound_pill_open", "sound_pill_open", setOf(ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 5580, 47)))
    }

/**
 * The largest span in the file, 207 bytes from 5628. It ends at 5834, and sound_ring_mode_body
 * begins at 5836.
 */
public val Res.string.sound_rest_note: StringResource by lazy {
      StringResource("string:sound_rest_note", "sound_rest_note", setOf(ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 5628, 207)))
    }

public val Res.string.sound_ring: StringResource by lazy {
      StringResource("string:sound_ring", "sound_ring", setOf(ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 6056, 26)))
    }

public val Res.string.sound_ring_mode: StringResource by lazy {
      StringResource("string:sound_ring_mode", "sound_ring_mode", setOf(ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 5913, 35)))
    }

/**
 * Stored before sound_ring_mode: 5836 + 76 = 5912, and sound_ring_mode starts at 5913. The
 * ring_normal, ring_silent and ring_vibrate spans then follow one another, up to sound_ring at
 * 6056.
 */
public val Res.string.sound_ring_mode_body: StringResource by lazy {
      StringResource("string:sound_ring_mode_body", "sound_ring_mode_body", setOf(ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 5836, 76)))
    }

public val Res.string.sound_ring_normal: StringResource by lazy {
      StringResource("string:sound_ring_normal", "sound_ring_normal", setOf(ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 5949, 33)))
    }

public val Res.string.sound_ring_silent: StringResource by lazy {
      StringResource("string:sound_ring_silent", "sound_ring_silent", setOf(ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 5983, 33)))
    }

public val Res.string.sound_ring_vibrate: StringResource by lazy {
      StringResource("string:sound_ring_vibrate", "sound_ring_vibrate", setOf(ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 6017, 38)))
    }

public val Res.string.sound_settings: StringResource by lazy {
      StringResource("string:sound_settings", "sound_settings", setOf(ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 6083, 66)))
    }

public val Res.string.sound_title: StringResource by lazy {
      StringResource("string:sound_title", "sound_title", setOf(ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 6150, 27)))
    }

public val Res.string.sound_unmute: StringResource by lazy {
      StringResource("string:sound_unmute", "sound_unmute", setOf(ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 6178, 36)))
    }

/**
 * The stage_ entries read from strings.commonMain.cvr at offsets near 38000, because that file
 * holds many other entries before them. stage_cancelling ends at 38032, and stage_disconnecting
 * starts at 38034.
 */
public val Res.string.stage_cancelling: StringResource by lazy {
      StringResource("string:stage_cancelling", "stage_cancelling", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37989, 44)))
    }

public val Res.string.stage_disconnecting: StringResource by lazy {
      StringResource("string:stage_disconnecting", "stage_disconnecting", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38034, 51)))
    }

public val Res.string.stage_exchanging_keys: StringResource by lazy {
      StringResource("string:stage_exchanging_keys", "stage_exchanging_keys", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38086, 53)))
    }

public val Res.string.stage_looking_on_new_wifi: StringResource by lazy {
      StringResource("string:stage_looking_on_new_wifi", "stage_looking_on_new_wifi", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38140, 69)))
    }

public val Res.string.stage_pinging_nearby: StringResource by lazy {
      StringResource("string:stage_pinging_nearby", "stage_pinging_nearby", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38210, 52)))
    }

public val Res.string.stage_probing_usb: StringResource by lazy {
      StringResource("string:stage_probing_usb", "stage_probing_usb", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38263, 45)))
    }

public val Res.string.stage_probing_wifi: StringResource by lazy {
      StringResource("string:stage_probing_wifi", "stage_probing_wifi", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38309, 54)))
    }

public val Res.string.stage_punching_through: StringResource by lazy {
      StringResource("string:stage_punching_through", "stage_punching_through", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38364, 58)))
    }

public val Res.string.stage_retrying: StringResource by lazy {
      StringResource("string:stage_retrying", "stage_retrying", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38423, 38)))
    }

public val Res.string.stage_switching_to_direct: StringResource by lazy {
      StringResource("string:stage_switching_to_direct", "stage_switching_to_direct", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38462, 65)))
    }

public val Res.string.stage_switching_to_internet: StringResource by lazy {
      StringResource("string:stage_switching_to_internet", "stage_switching_to_internet", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38528, 75)))
    }

public val Res.string.stage_switching_to_relay: StringResource by lazy {
      StringResource("string:stage_switching_to_relay", "stage_switching_to_relay", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38604, 60)))
    }

public val Res.string.stage_switching_to_usb: StringResource by lazy {
      StringResource("string:stage_switching_to_usb", "stage_switching_to_usb", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38665, 58)))
    }

public val Res.string.stage_switching_to_wifi: StringResource by lazy {
      StringResource("string:stage_switching_to_wifi", "stage_switching_to_wifi", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38724, 59)))
    }

public val Res.string.stage_trying_direct: StringResource by lazy {
      StringResource("string:stage_trying_direct", "stage_trying_direct", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38784, 51)))
    }

public val Res.string.stage_trying_relay: StringResource by lazy {
      StringResource("string:stage_trying_relay", "stage_trying_relay", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38836, 54)))
    }

/**
 * The only stage_ key whose span is in strings_android_devices.commonMain.cvr rather than
 * strings.commonMain.cvr. Moving its text to the other file means changing both the path and the
 * offset pair.
 */
public val Res.string.stage_updated_elsewhere: StringResource by lazy {
      StringResource("string:stage_updated_elsewhere", "stage_updated_elsewhere", setOf(ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 4371, 67)))
    }

/**
 * Continues the strings.commonMain.cvr run after the one stage_ entry stored elsewhere:
 * stage_trying_relay ends at 38836 + 54 - 1 = 38889, and this entry starts at 38891.
 */
public val Res.string.stage_verifying_pin: StringResource by lazy {
      StringResource("string:stage_verifying_pin", "stage_verifying_pin", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38891, 51)))
    }

public val Res.string.stage_waiting_for_answer: StringResource by lazy {
      StringResource("string:stage_waiting_for_answer", "stage_waiting_for_answer", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38943, 68)))
    }

public val Res.string.stage_waking_up: StringResource by lazy {
      StringResource("string:stage_waking_up", "stage_waking_up", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 39012, 43)))
    }

/**
 * Last stage_ span, bytes 39056 through 39101.
 */
public val Res.string.stage_wifi_changed: StringResource by lazy {
      StringResource("string:stage_wifi_changed", "stage_wifi_changed", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 39056, 46)))
    }

/**
 * strings_stats.commonMain.cvr begins a new offset space. stats_bitrate_limit is stored first
 * (1051 to 1093), and this entry starts at 1095.
 */
public val Res.string.stats_bitrate: StringResource by lazy {
      StringResource("string:stats_bitrate", "stats_bitrate", setOf(ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 1095, 33)))
    }

public val Res.string.stats_bitrate_limit: StringResource by lazy {
      StringResource("string:stats_bitrate_limit", "stats_bitrate_limit", setOf(ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 1051, 43)))
    }

public val Res.string.stats_candidate_host: StringResource by lazy {
      StringResource("string:stats_candidate_host", "stats_candidate_host", setOf(ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 1129, 48)))
    }

/**
 * Out of sequence with the other candidate spans. The host, prflx, relay and srflx entries lie
 * between 1129 and 1350, but this one sits at 3070, beyond the last stats span declared here,
 * which ends at 2394.
 */
public val Res.string.stats_candidate_other: StringResource by lazy {
      StringResource("string:stats_candidate_other", "stats_candidate_other", setOf(ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 3070, 37)))
    }

public val Res.string.stats_candidate_prflx: StringResource by lazy {
      StringResource("string:stats_candidate_prflx", "stats_candidate_prflx", setOf(ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 1178, 77)))
    }

public val Res.string.stats_candidate_relay: StringResource by lazy {
      StringResource("string:stats_candidate_relay", "stats_candidate_relay", setOf(ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 1256, 37)))
    }

public val Res.string.stats_candidate_srflx: StringResource by lazy {
      StringResource("string:stats_candidate_srflx", "stats_candidate_srflx", setOf(ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 1294, 57)))
    }

public val Res.string.stats_connection: StringResource by lazy {
      StringResource("string:stats_connection", "stats_connection", setOf(ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 1352, 40)))
    }

public val Res.string.stats_copy: StringResource by lazy {
      StringResource("string:stats_copy", "stats_copy", setOf(ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 1393, 34)))
    }

/**
 * Spans here follow each other without other entries in between: stats_copy covers 1393 to 1426,
 * and this entry starts at 1428.
 */
public val Res.string.stats_dropped_value: StringResource by lazy {
      StringResource("string:stats_dropped_value", "stats_dropped_value", setOf(ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 1428, 59)))
    }

public val Res.string.stats_encryption_value: StringResource by lazy {
      StringResource("string:stats_encryption_value", "stats_encryption_value", setOf(ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 1488, 46)))
    }

public val Res.string.stats_frame_rate: StringResource by lazy {
      StringResource("string:stats_frame_rate", "stats_frame_rate", setOf(ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 1587, 40)))
    }

/**
 * Stored before stats_frame_rate: 1535 + 51 = 1586, and stats_frame_rate starts at 1587.
 */
public val Res.string.stats_frame_rate_target: StringResource by lazy {
      StringResource("string:stats_frame_rate_target", "stats_frame_rate_target", setOf(ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 1535, 51)))
    }

public val Res.string.stats_group_connection: StringResource by lazy {
      StringResource("string:stats_group_connection", "stats_group_connection", setOf(ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 1628, 46)))
    }

public val Res.string.stats_group_extend: StringResource by lazy {
      StringResource("string:stats_group_extend", "stats_group_extend", setOf(ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 1675, 42)))
    }

public val Res.string.stats_group_mirror: StringResource by lazy {
      StringResource("string:stats_group_mirror", "stats_group_mirror", setOf(ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 1718, 42)))
    }

public val Res.string.stats_no_devices: StringResource by lazy {
      StringResource("string:stats_no_devices", "stats_no_devices", setOf(ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 1761, 56)))
    }

public val Res.string.stats_number_bitrate: StringResource by lazy {
      StringResource("string:stats_number_bitrate", "stats_number_bitrate", setOf(ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 1818, 40)))
    }

public val Res.string.stats_number_frame_rate: StringResource by lazy {
      StringResource("string:stats_number_frame_rate", "stats_number_frame_rate", setOf(ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 1859, 47)))
    }

public val Res.string.stats_number_network: StringResource by lazy {
      StringResource("string:stats_number_network", "stats_number_network", setOf(ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 1907, 40)))
    }

public val Res.string.stats_number_round_trip: StringResource by lazy {
      StringResource("string:stats_number_round_trip", "stats_number_round_trip", setOf(ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 1948, 47)))
    }

public val Res.string.stats_picture: StringResource by lazy {
      StringResource("string:stats_picture", "stats_picture", setOf(ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 1996, 33)))
    }

public val Res.string.stats_round_trip: StringResource by lazy {
      StringResource("string:stats_round_trip", "stats_round_trip", setOf(ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 2108, 40)))
    }

/**
 * The _body entry comes first again. It covers 2030 to 2106, and stats_round_trip starts at 2108.
 */
public val Res.string.stats_round_trip_body: StringResource by lazy {
      StringResource("string:stats_round_trip_body", "stats_round_trip_body", setOf(ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 2030, 77)))
    }

public val Res.string.stats_route_unknown: StringResource by lazy {
      StringResource("string:stats_route_unknown", "stats_route_unknown", setOf(ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 2149, 47)))
    }

public val Res.string.stats_row_bitrate: StringResource by lazy {
      StringResource("string:stats_row_bitrate", "stats_row_bitrate", setOf(ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 2197, 37)))
    }

public val Res.string.stats_row_candidates: StringResource by lazy {
      StringResource("string:stats_row_candidates", "stats_row_candidates", setOf(ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 2235, 76)))
    }

public val Res.string.stats_row_codec: StringResource by lazy {
      StringResource("string:stats_row_codec", "stats_row_codec", setOf(ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 2312, 31)))
    }

/**
 * Last property in this file; it ends at byte 2394 of strings_stats.commonMain.cvr.
 */
public val Res.string.stats_row_connected_for: StringResource by lazy {
      StringResource("string:stats_row_connected_for", "stats_row_connected_for", setOf(ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 2344, 51)))
    }

@InternalResourceApi
internal fun _collectCommonMainString24Resources(map: MutableMap<String, StringResource>) {
  // Adds entries to the caller's map in place and returns nothing. Each put reads a property,
  // which runs its lazy initializer if nothing has read it yet, so one call builds all 104
  // handles. MutableMap.put replaces a value already stored under the same key, so these entries
  // overwrite any earlier ones with matching keys. The opt-in annotation means callers outside the
  // library's internal API must opt in to InternalResourceApi.
  map.put("shut_down_to_finder_any", Res.string.shut_down_to_finder_any)
  map.put("shut_down_to_mirror", Res.string.shut_down_to_mirror)
  map.put("shut_down_to_mirror_any", Res.string.shut_down_to_mirror_any)
  map.put("shut_down_to_open", Res.string.shut_down_to_open)
  map.put("shut_down_to_open_any", Res.string.shut_down_to_open_any)
  map.put("shut_down_to_remote", Res.string.shut_down_to_remote)
  map.put("shut_down_to_remote_any", Res.string.shut_down_to_remote_any)
  map.put("shut_down_to_ring", Res.string.shut_down_to_ring)
  map.put("shut_down_to_ring_any", Res.string.shut_down_to_ring_any)
  map.put("shut_down_to_send", Res.string.shut_down_to_send)
  map.put("shut_down_to_send_any", Res.string.shut_down_to_send_any)
  map.put("shut_down_to_sound", Res.string.shut_down_to_sound)
  map.put("shut_down_to_sound_any", Res.string.shut_down_to_sound_any)
  map.put("shut_down_to_terminal", Res.string.shut_down_to_terminal)
  map.put("shut_down_to_terminal_any", Res.string.shut_down_to_terminal_any)
  map.put("shut_down_turn_on", Res.string.shut_down_turn_on)
  map.put("shut_down_until_morning", Res.string.shut_down_until_morning)
  map.put("shut_down_until_on", Res.string.shut_down_until_on)
  map.put("shut_down_until_tomorrow", Res.string.shut_down_until_tomorrow)
  // Each map key must equal the key argument of the StringResource it maps to. A mismatch would
  // register the handle under a name that lookups by key never ask for, while the property itself
  // would keep working.
  map.put("sound_alarm", Res.string.sound_alarm)
  map.put("sound_ask", Res.string.sound_ask)
  map.put("sound_back", Res.string.sound_back)
  map.put("sound_bubble_from", Res.string.sound_bubble_from)
  map.put("sound_call", Res.string.sound_call)
  map.put("sound_media", Res.string.sound_media)
  map.put("sound_mic", Res.string.sound_mic)
  map.put("sound_mic_caption", Res.string.sound_mic_caption)
  map.put("sound_mic_mute", Res.string.sound_mic_mute)
  map.put("sound_mic_on", Res.string.sound_mic_on)
  map.put("sound_mic_unmute", Res.string.sound_mic_unmute)
  map.put("sound_microphone", Res.string.sound_microphone)
  map.put("sound_mute", Res.string.sound_mute)
  map.put("sound_muted", Res.string.sound_muted)
  map.put("sound_needs_access", Res.string.sound_needs_access)
  map.put("sound_not_allowed", Res.string.sound_not_allowed)
  map.put("sound_not_connected", Res.string.sound_not_connected)
  map.put("sound_notification", Res.string.sound_notification)
  map.put("sound_peer_reaching", Res.string.sound_peer_reaching)
  map.put("sound_peer_retry", Res.string.sound_peer_retry)
  map.put("sound_peer_unreachable", Res.string.sound_peer_unreachable)
  map.put("sound_percent", Res.string.sound_percent)
  map.put("sound_pill_closed", Res.string.sound_pill_closed)
  map.put("sound_pill_closed_mic_muted", Res.string.sound_pill_closed_mic_muted)
  map.put("sound_pill_open", Res.string.sound_pill_open)
  map.put("sound_rest_note", Res.string.sound_rest_note)
  map.put("sound_ring", Res.string.sound_ring)
  map.put("sound_ring_mode", Res.string.sound_ring_mode)
  map.put("sound_ring_mode_body", Res.string.sound_ring_mode_body)
  map.put("sound_ring_normal", Res.string.sound_ring_normal)
  map.put("sound_ring_silent", Res.string.sound_ring_silent)
  map.put("sound_ring_vibrate", Res.string.sound_ring_vibrate)
  map.put("sound_settings", Res.string.sound_settings)
  map.put("sound_title", Res.string.sound_title)
  map.put("sound_unmute", Res.string.sound_unmute)
  // The puts follow the declaration order above, so a new property can be checked against this
  // list by its position.
  map.put("stage_cancelling", Res.string.stage_cancelling)
  map.put("stage_disconnecting", Res.string.stage_disconnecting)
  map.put("stage_exchanging_keys", Res.string.stage_exchanging_keys)
  map.put("stage_looking_on_new_wifi", Res.string.stage_looking_on_new_wifi)
  map.put("stage_pinging_nearby", Res.string.stage_pinging_nearby)
  map.put("stage_probing_usb", Res.string.stage_probing_usb)
  map.put("stage_probing_wifi", Res.string.stage_probing_wifi)
  map.put("stage_punching_through", Res.string.stage_punching_through)
  map.put("stage_retrying", Res.string.stage_retrying)
  map.put("stage_switching_to_direct", Res.string.stage_switching_to_direct)
  map.put("stage_switching_to_internet", Res.string.stage_switching_to_internet)
  map.put("stage_switching_to_relay", Res.string.stage_switching_to_relay)
  map.put("stage_switching_to_usb", Res.string.stage_switching_to_usb)
  map.put("stage_switching_to_wifi", Res.string.stage_switching_to_wifi)
  map.put("stage_trying_direct", Res.string.stage_trying_direct)
  map.put("stage_trying_relay", Res.string.stage_trying_relay)
  // Registered under its key like every other entry; the fact that its span lives in a different
  // .cvr file makes no difference to the map.
  map.put("stage_updated_elsewhere", Res.string.stage_updated_elsewhere)
  map.put("stage_verifying_pin", Res.string.stage_verifying_pin)
  map.put("stage_waiting_for_answer", Res.string.stage_waiting_for_answer)
  map.put("stage_waking_up", Res.string.stage_waking_up)
  map.put("stage_wifi_changed", Res.string.stage_wifi_changed)
  // The stats_ keys close the list. Every one of the 104 properties is put exactly once, so the
  // keys within this function never collide with each other.
  map.put("stats_bitrate", Res.string.stats_bitrate)
  map.put("stats_bitrate_limit", Res.string.stats_bitrate_limit)
  map.put("stats_candidate_host", Res.string.stats_candidate_host)
  map.put("stats_candidate_other", Res.string.stats_candidate_other)
  map.put("stats_candidate_prflx", Res.string.stats_candidate_prflx)
  map.put("stats_candidate_relay", Res.string.stats_candidate_relay)
  map.put("stats_candidate_srflx", Res.string.stats_candidate_srflx)
  map.put("stats_connection", Res.string.stats_connection)
  map.put("stats_copy", Res.string.stats_copy)
  map.put("stats_dropped_value", Res.string.stats_dropped_value)
  map.put("stats_encryption_value", Res.string.stats_encryption_value)
  map.put("stats_frame_rate", Res.string.stats_frame_rate)
  map.put("stats_frame_rate_target", Res.string.stats_frame_rate_target)
  map.put("stats_group_connection", Res.string.stats_group_connection)
  map.put("stats_group_extend", Res.string.stats_group_extend)
  map.put("stats_group_mirror", Res.string.stats_group_mirror)
  map.put("stats_no_devices", Res.string.stats_no_devices)
  map.put("stats_number_bitrate", Res.string.stats_number_bitrate)
  map.put("stats_number_frame_rate", Res.string.stats_number_frame_rate)
  map.put("stats_number_network", Res.string.stats_number_network)
  map.put("stats_number_round_trip", Res.string.stats_number_round_trip)
  map.put("stats_picture", Res.string.stats_picture)
  map.put("stats_round_trip", Res.string.stats_round_trip)
  map.put("stats_round_trip_body", Res.string.stats_round_trip_body)
  map.put("stats_route_unknown", Res.string.stats_route_unknown)
  map.put("stats_row_bitrate", Res.string.stats_row_bitrate)
  map.put("stats_row_candidates", Res.string.stats_row_candidates)
  map.put("stats_row_codec", Res.string.stats_row_codec)
  // Final put; after it returns, the map holds every handle declared in this file, each under the
  // key it was built with.
  map.put("stats_row_connected_for", Res.string.stats_row_connected_for)
}
