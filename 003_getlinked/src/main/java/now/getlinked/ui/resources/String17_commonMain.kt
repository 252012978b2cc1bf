/*
 * Declares lazily built string resource handles, each tying a key to a byte range inside one of
 * several .cvr files under a shared directory prefix, plus a function that registers them all by
 * key in a map the caller supplies. A handle is created the first time its property is read. The
 * collecting function reads every property here, so calling it builds all of them at once. Each
 * handle holds one ResourceItem with an empty qualifier set, a file path, a start offset and a
 * byte length. That item is the handle's only listed variant. The map keys repeat the second
 * constructor argument of each handle.
 */
package now.getlinked.ui.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Directory prefix joined in front of every file name below, so the full path for the reach
 * strings is composeResources/now.getlinked.ui.resources/values/strings_reach.commonMain.cvr. It
 * is private to this file and a compile-time constant. Moving the directory means changing only
 * this value, and every handle here would then look in the new place.
 */
private const val MD: String = "composeResources/now.getlinked.ui.resources/"
/**
 * Each handle is built from three parts: an id formed as "string:" plus the key, the bare key, and
 * a set with one ResourceItem. That item has no qualifiers, a .cvr path, a byte offset and a byte
 * length. Here the text takes bytes 546 through 621 of the punch-hole file, since 546 + 76 - 1 =
 * 621. The lazy delegate builds the object on first read and returns that same instance on later
 * reads.
 */
public val Res.string.punch_hole_mac_to_extend: StringResource by lazy { StringResource("string:punch_hole_mac_to_extend", "punch_hole_mac_to_extend", setOf(ResourceItem(emptySet(), "${MD}values/strings_punch_hole.commonMain.cvr", 546, 76))) }

/**
 * Ranges in the punch-hole file leave exactly one byte between entries. The previous range ends at
 * 621 and this one starts at 623, running 46 bytes to 668, so the next entry begins at 670.
 */
public val Res.string.punch_hole_please_stop: StringResource by lazy { StringResource("string:punch_hole_please_stop", "punch_hole_please_stop", setOf(ResourceItem(emptySet(), "${MD}values/strings_punch_hole.commonMain.cvr", 623, 46))) }

/**
 * The same spacing holds here: 670 + 44 - 1 = 713, and the following entry opens at 715. If the
 * length of any text in the .cvr file changes, the offsets of everything after it shift. These
 * numbers therefore hold only for the file layout they match.
 */
public val Res.string.punch_hole_seriously: StringResource by lazy { StringResource("string:punch_hole_seriously", "punch_hole_seriously", setOf(ResourceItem(emptySet(), "${MD}values/strings_punch_hole.commonMain.cvr", 670, 44))) }

public val Res.string.punch_hole_still_here: StringResource by lazy { StringResource("string:punch_hole_still_here", "punch_hole_still_here", setOf(ResourceItem(emptySet(), "${MD}values/strings_punch_hole.commonMain.cvr", 715, 61))) }

public val Res.string.punch_hole_that_tickles: StringResource by lazy { StringResource("string:punch_hole_that_tickles", "punch_hole_that_tickles", setOf(ResourceItem(emptySet(), "${MD}values/strings_punch_hole.commonMain.cvr", 777, 47))) }

public val Res.string.punch_hole_thats_better: StringResource by lazy { StringResource("string:punch_hole_thats_better", "punch_hole_thats_better", setOf(ResourceItem(emptySet(), "${MD}values/strings_punch_hole.commonMain.cvr", 825, 63))) }

public val Res.string.punch_hole_whats_up: StringResource by lazy { StringResource("string:punch_hole_whats_up", "punch_hole_whats_up", setOf(ResourceItem(emptySet(), "${MD}values/strings_punch_hole.commonMain.cvr", 889, 43))) }

/**
 * Last punch-hole range, bytes 933 to 1006. The eight punch-hole entries follow one another in the
 * file in the same order as their keys, each starting one byte after the previous one ends.
 */
public val Res.string.punch_hole_you_dont_want_me_to: StringResource by lazy { StringResource("string:punch_hole_you_dont_want_me_to", "punch_hole_you_dont_want_me_to", setOf(ResourceItem(emptySet(), "${MD}values/strings_punch_hole.commonMain.cvr", 933, 74))) }

/**
 * The quit strings live in the main strings.commonMain.cvr file, starting at byte 30767. With 53
 * bytes this range ends at 30819, and quit_confirm begins at 30821.
 */
public val Res.string.quit_body: StringResource by lazy { StringResource("string:quit_body", "quit_body", setOf(ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 30767, 53))) }

public val Res.string.quit_confirm: StringResource by lazy { StringResource("string:quit_confirm", "quit_confirm", setOf(ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 30821, 28))) }

public val Res.string.quit_controlling: StringResource by lazy { StringResource("string:quit_controlling", "quit_controlling", setOf(ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 30850, 60))) }

/**
 * Unlike its neighbours in key order, this range sits far away at 45184. It ends at 45222, and
 * remember_pin_free_body starts right after at 45224. So byte order in the file and the key order
 * of these declarations are not the same. Nothing here depends on byte order, only on each offset
 * and length being correct.
 */
public val Res.string.quit_disconnect: StringResource by lazy { StringResource("string:quit_disconnect", "quit_disconnect", setOf(ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 45184, 39))) }

/**
 * This range follows straight on from quit_controlling (30850 + 60 = 30910, so 30911 is next) and
 * skips over quit_disconnect. That shows the file stores these entries in an order of its own.
 */
public val Res.string.quit_terminals_end: StringResource by lazy { StringResource("string:quit_terminals_end", "quit_terminals_end", setOf(ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 30911, 94))) }

/**
 * At 151 bytes this is the longest quit entry. It spans 31006 to 31156, and quit_title opens at
 * 31158.
 */
public val Res.string.quit_terminals_restored: StringResource by lazy { StringResource("string:quit_terminals_restored", "quit_terminals_restored", setOf(ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 31006, 151))) }

public val Res.string.quit_title: StringResource by lazy { StringResource("string:quit_title", "quit_title", setOf(ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 31158, 34))) }

public val Res.string.quit_watched_by_mac: StringResource by lazy { StringResource("string:quit_watched_by_mac", "quit_watched_by_mac", setOf(ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 31193, 71))) }

/**
 * Final quit range, 31265 to 31341. Apart from quit_disconnect, the quit entries taken in key
 * order form one unbroken run in the file.
 */
public val Res.string.quit_watching_mac: StringResource by lazy { StringResource("string:quit_watching_mac", "quit_watching_mac", setOf(ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 31265, 77))) }

/**
 * The reach strings have their own file, and its first range begins at byte 10 rather than 0.
 * Since 10 + 41 - 1 = 50, reach_action_connect begins at 52.
 */
public val Res.string.reach_action_allow_nearby: StringResource by lazy { StringResource("string:reach_action_allow_nearby", "reach_action_allow_nearby", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 10, 41))) }

public val Res.string.reach_action_connect: StringResource by lazy { StringResource("string:reach_action_connect", "reach_action_connect", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 52, 40))) }

public val Res.string.reach_action_get_away: StringResource by lazy { StringResource("string:reach_action_get_away", "reach_action_get_away", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 93, 41))) }

public val Res.string.reach_action_get_pro: StringResource by lazy { StringResource("string:reach_action_get_pro", "reach_action_get_pro", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 135, 40))) }

public val Res.string.reach_action_try_again: StringResource by lazy { StringResource("string:reach_action_try_again", "reach_action_try_again", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 176, 42))) }

public val Res.string.reach_action_turn_on_relay: StringResource by lazy { StringResource("string:reach_action_turn_on_relay", "reach_action_turn_on_relay", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 219, 54))) }

public val Res.string.reach_anywhere: StringResource by lazy { StringResource("string:reach_anywhere", "reach_anywhere", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 274, 54))) }

public val Res.string.reach_connecting: StringResource by lazy { StringResource("string:reach_connecting", "reach_connecting", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 329, 44))) }

public val Res.string.reach_device_paused: StringResource by lazy { StringResource("string:reach_device_paused", "reach_device_paused", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 374, 59))) }

/**
 * The failure messages come in key order and sit back to back in the file, so within this group
 * key order and byte order agree. They run from reach_failed_busy at 434 through
 * reach_failed_wake_limit, which ends at 1440 (1374 + 67 - 1).
 */
public val Res.string.reach_failed_busy: StringResource by lazy { StringResource("string:reach_failed_busy", "reach_failed_busy", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 434, 57))) }

public val Res.string.reach_failed_cant_wake: StringResource by lazy { StringResource("string:reach_failed_cant_wake", "reach_failed_cant_wake", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 492, 50))) }

public val Res.string.reach_failed_changed: StringResource by lazy { StringResource("string:reach_failed_changed", "reach_failed_changed", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 543, 64))) }

public val Res.string.reach_failed_direct_wifi: StringResource by lazy { StringResource("string:reach_failed_direct_wifi", "reach_failed_direct_wifi", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 608, 60))) }

public val Res.string.reach_failed_nearby_no_radio: StringResource by lazy { StringResource("string:reach_failed_nearby_no_radio", "reach_failed_nearby_no_radio", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 669, 80))) }

public val Res.string.reach_failed_nearby_not_allowed: StringResource by lazy { StringResource("string:reach_failed_nearby_not_allowed", "reach_failed_nearby_not_allowed", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 750, 79))) }

public val Res.string.reach_failed_no_answer: StringResource by lazy { StringResource("string:reach_failed_no_answer", "reach_failed_no_answer", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 830, 50))) }

public val Res.string.reach_failed_no_path: StringResource by lazy { StringResource("string:reach_failed_no_path", "reach_failed_no_path", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 881, 68))) }

public val Res.string.reach_failed_not_linked: StringResource by lazy { StringResource("string:reach_failed_not_linked", "reach_failed_not_linked", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 950, 67))) }

public val Res.string.reach_failed_not_woken: StringResource by lazy { StringResource("string:reach_failed_not_woken", "reach_failed_not_woken", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 1018, 50))) }

public val Res.string.reach_failed_offline: StringResource by lazy { StringResource("string:reach_failed_offline", "reach_failed_offline", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 1069, 48))) }

public val Res.string.reach_failed_other_network: StringResource by lazy { StringResource("string:reach_failed_other_network", "reach_failed_other_network", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 1118, 58))) }

public val Res.string.reach_failed_relay_off: StringResource by lazy { StringResource("string:reach_failed_relay_off", "reach_failed_relay_off", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 1177, 70))) }

public val Res.string.reach_failed_removed: StringResource by lazy { StringResource("string:reach_failed_removed", "reach_failed_removed", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 1248, 64))) }

public val Res.string.reach_failed_unreachable: StringResource by lazy { StringResource("string:reach_failed_unreachable", "reach_failed_unreachable", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 1313, 60))) }

public val Res.string.reach_failed_wake_limit: StringResource by lazy { StringResource("string:reach_failed_wake_limit", "reach_failed_wake_limit", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 1374, 67))) }

public val Res.string.reach_no_push_token: StringResource by lazy { StringResource("string:reach_no_push_token", "reach_no_push_token", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 1442, 75))) }

/**
 * reach_no_push_token ended at 1516 (1442 + 75 - 1), so this range at 1518 keeps the one-byte gap.
 * The note entries then continue without interruption up to reach_note_wake_limit.
 */
public val Res.string.reach_note_busy: StringResource by lazy { StringResource("string:reach_note_busy", "reach_note_busy", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 1518, 87))) }

public val Res.string.reach_note_device_paused: StringResource by lazy { StringResource("string:reach_note_device_paused", "reach_note_device_paused", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 1606, 116))) }

/**
 * This note is 166 bytes, spanning 1723 to 1888. If the failure text at 608 changed length, every
 * later offset in the file would shift, including this one. The handle would then point at the
 * wrong bytes.
 */
public val Res.string.reach_note_direct_wifi: StringResource by lazy { StringResource("string:reach_note_direct_wifi", "reach_note_direct_wifi", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 1723, 166))) }

public val Res.string.reach_note_nearby_no_radio: StringResource by lazy { StringResource("string:reach_note_nearby_no_radio", "reach_note_nearby_no_radio", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 1890, 190))) }

/**
 * At 237 bytes this is the largest range among the reach strings, covering 2081 to 2317. Only the
 * given number of bytes starting at the offset is read for this item, so too small a length would
 * cut the stored text short.
 */
public val Res.string.reach_note_nearby_not_allowed: StringResource by lazy { StringResource("string:reach_note_nearby_not_allowed", "reach_note_nearby_not_allowed", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 2081, 237))) }

public val Res.string.reach_note_no_answer: StringResource by lazy { StringResource("string:reach_note_no_answer", "reach_note_no_answer", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 2319, 68))) }

public val Res.string.reach_note_no_away: StringResource by lazy { StringResource("string:reach_note_no_away", "reach_note_no_away", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 2388, 114))) }

public val Res.string.reach_note_no_path: StringResource by lazy { StringResource("string:reach_note_no_path", "reach_note_no_path", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 2503, 94))) }

public val Res.string.reach_note_no_push_token: StringResource by lazy { StringResource("string:reach_note_no_push_token", "reach_note_no_push_token", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 2598, 112))) }

public val Res.string.reach_note_not_linked: StringResource by lazy { StringResource("string:reach_note_not_linked", "reach_note_not_linked", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 2711, 125))) }

public val Res.string.reach_note_not_woken: StringResource by lazy { StringResource("string:reach_note_not_woken", "reach_note_not_woken", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 2837, 100))) }

public val Res.string.reach_note_offline: StringResource by lazy { StringResource("string:reach_note_offline", "reach_note_offline", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 2938, 138))) }

public val Res.string.reach_note_relay_off: StringResource by lazy { StringResource("string:reach_note_relay_off", "reach_note_relay_off", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 3077, 96))) }

public val Res.string.reach_note_same_network_only: StringResource by lazy { StringResource("string:reach_note_same_network_only", "reach_note_same_network_only", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 3174, 176))) }

public val Res.string.reach_note_share_changed: StringResource by lazy { StringResource("string:reach_note_share_changed", "reach_note_share_changed", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 3351, 88))) }

public val Res.string.reach_note_share_paused: StringResource by lazy { StringResource("string:reach_note_share_paused", "reach_note_share_paused", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 3440, 71))) }

public val Res.string.reach_note_share_removed: StringResource by lazy { StringResource("string:reach_note_share_removed", "reach_note_share_removed", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 3512, 80))) }

public val Res.string.reach_note_too_old: StringResource by lazy { StringResource("string:reach_note_too_old", "reach_note_too_old", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 3593, 98))) }

public val Res.string.reach_note_unreachable: StringResource by lazy { StringResource("string:reach_note_unreachable", "reach_note_unreachable", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 3692, 102))) }

public val Res.string.reach_note_wake_limit: StringResource by lazy { StringResource("string:reach_note_wake_limit", "reach_note_wake_limit", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 3795, 101))) }

/**
 * The row strings are short labels of 32 to 47 bytes. reach_row_paused runs 3897 to 3928, directly
 * after reach_note_wake_limit ends at 3895.
 */
public val Res.string.reach_row_paused: StringResource by lazy { StringResource("string:reach_row_paused", "reach_row_paused", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 3897, 32))) }

public val Res.string.reach_row_same_wifi: StringResource by lazy { StringResource("string:reach_row_same_wifi", "reach_row_same_wifi", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 3930, 47))) }

public val Res.string.reach_row_signed_out: StringResource by lazy { StringResource("string:reach_row_signed_out", "reach_row_signed_out", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 3978, 44))) }

public val Res.string.reach_same_wifi_no_away: StringResource by lazy { StringResource("string:reach_same_wifi_no_away", "reach_same_wifi_no_away", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 4023, 63))) }

public val Res.string.reach_same_wifi_relay_off: StringResource by lazy { StringResource("string:reach_same_wifi_relay_off", "reach_same_wifi_relay_off", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 4087, 69))) }

public val Res.string.reach_share_paused: StringResource by lazy { StringResource("string:reach_share_paused", "reach_share_paused", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 4157, 54))) }

public val Res.string.reach_signed_out: StringResource by lazy { StringResource("string:reach_signed_out", "reach_signed_out", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 4212, 72))) }

/**
 * Last range in the reach file, 4285 to 4325. From byte 10 to here, the 54 reach entries follow
 * one another in the same order as their keys, each one byte after the last.
 */
public val Res.string.reach_too_old: StringResource by lazy { StringResource("string:reach_too_old", "reach_too_old", setOf(ResourceItem(emptySet(), "${MD}values/strings_reach.commonMain.cvr", 4285, 41))) }

/**
 * These keys share no prefix yet come from strings_relay.commonMain.cvr. Like the reach file, it
 * starts its first range at byte 10. The five relay entries run back to back up to byte 317 (277 +
 * 41 - 1).
 */
public val Res.string.reconnected: StringResource by lazy { StringResource("string:reconnected", "reconnected", setOf(ResourceItem(emptySet(), "${MD}values/strings_relay.commonMain.cvr", 10, 35))) }

public val Res.string.reconnecting_cancel: StringResource by lazy { StringResource("string:reconnecting_cancel", "reconnecting_cancel", setOf(ResourceItem(emptySet(), "${MD}values/strings_relay.commonMain.cvr", 46, 35))) }

public val Res.string.reconnecting_to: StringResource by lazy { StringResource("string:reconnecting_to", "reconnecting_to", setOf(ResourceItem(emptySet(), "${MD}values/strings_relay.commonMain.cvr", 82, 55))) }

/**
 * Offset and length are both 138 here. The hint starts at byte 138 and spans 138 bytes to 275,
 * with relay_turn_on at 277.
 */
public val Res.string.relay_off_hint: StringResource by lazy { StringResource("string:relay_off_hint", "relay_off_hint", setOf(ResourceItem(emptySet(), "${MD}values/strings_relay.commonMain.cvr", 138, 138))) }

public val Res.string.relay_turn_on: StringResource by lazy { StringResource("string:relay_turn_on", "relay_turn_on", setOf(ResourceItem(emptySet(), "${MD}values/strings_relay.commonMain.cvr", 277, 41))) }

/**
 * This entry is stored in the main strings file right after quit_disconnect, which ends at 45222,
 * one byte before 45224. So the two are neighbours in the file, though here the whole reach and
 * relay groups lie between them.
 */
public val Res.string.remember_pin_free_body: StringResource by lazy { StringResource("string:remember_pin_free_body", "remember_pin_free_body", setOf(ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 45224, 86))) }

/**
 * The remote entries come from strings_layout_devices.commonMain.cvr, starting at 9414. This range
 * ends at 9454 (9414 + 41 - 1). The next bytes hold remote_can_control_body at 9456, not
 * remote_can_control, so the file puts the _body entry ahead of its shorter sibling.
 */
public val Res.string.remote_ask_on_mac: StringResource by lazy { StringResource("string:remote_ask_on_mac", "remote_ask_on_mac", setOf(ResourceItem(emptySet(), "${MD}values/strings_layout_devices.commonMain.cvr", 9414, 41))) }

/**
 * This range starts at 9548 because the body text before it ends at 9546 (9456 + 91 - 1). The same
 * body-first order appears for remote_keyboard_android and remote_keyboard_mac.
 */
public val Res.string.remote_can_control: StringResource by lazy { StringResource("string:remote_can_control", "remote_can_control", setOf(ResourceItem(emptySet(), "${MD}values/strings_layout_devices.commonMain.cvr", 9548, 54))) }

public val Res.string.remote_can_control_body: StringResource by lazy { StringResource("string:remote_can_control_body", "remote_can_control_body", setOf(ResourceItem(emptySet(), "${MD}values/strings_layout_devices.commonMain.cvr", 9456, 91))) }

public val Res.string.remote_choose_display: StringResource by lazy { StringResource("string:remote_choose_display", "remote_choose_display", setOf(ResourceItem(emptySet(), "${MD}values/strings_layout_devices.commonMain.cvr", 9603, 49))) }

public val Res.string.remote_close: StringResource by lazy { StringResource("string:remote_close", "remote_close", setOf(ResourceItem(emptySet(), "${MD}values/strings_layout_devices.commonMain.cvr", 9653, 28))) }

public val Res.string.remote_connecting: StringResource by lazy { StringResource("string:remote_connecting", "remote_connecting", setOf(ResourceItem(emptySet(), "${MD}values/strings_layout_devices.commonMain.cvr", 9682, 53))) }

public val Res.string.remote_control_mac: StringResource by lazy { StringResource("string:remote_control_mac", "remote_control_mac", setOf(ResourceItem(emptySet(), "${MD}values/strings_layout_devices.commonMain.cvr", 9736, 42))) }

public val Res.string.remote_controlled_chip: StringResource by lazy { StringResource("string:remote_controlled_chip", "remote_controlled_chip", setOf(ResourceItem(emptySet(), "${MD}values/strings_layout_devices.commonMain.cvr", 9779, 46))) }

public val Res.string.remote_controlling: StringResource by lazy { StringResource("string:remote_controlling", "remote_controlling", setOf(ResourceItem(emptySet(), "${MD}values/strings_layout_devices.commonMain.cvr", 9896, 54))) }

/**
 * Here too the longer key comes first in the file: the suffix string spans 9826 to 9894, and
 * remote_controlling starts at 9896. Reordering these declarations changes nothing, because each
 * carries its own absolute offset.
 */
public val Res.string.remote_controlling_mac_suffix: StringResource by lazy { StringResource("string:remote_controlling_mac_suffix", "remote_controlling_mac_suffix", setOf(ResourceItem(emptySet(), "${MD}values/strings_layout_devices.commonMain.cvr", 9826, 69))) }

/**
 * remote_disconnect and remote_display_auto sit together from byte 15209, well past the rest of
 * the remote strings. Those end at 10706 (10672 + 35 - 1).
 */
public val Res.string.remote_disconnect: StringResource by lazy { StringResource("string:remote_disconnect", "remote_disconnect", setOf(ResourceItem(emptySet(), "${MD}values/strings_layout_devices.commonMain.cvr", 15209, 41))) }

public val Res.string.remote_display_auto: StringResource by lazy { StringResource("string:remote_display_auto", "remote_display_auto", setOf(ResourceItem(emptySet(), "${MD}values/strings_layout_devices.commonMain.cvr", 15251, 67))) }

/**
 * remote_display_picker begins at 10023, one byte after remote_display_picker_shown ends at 10021
 * (9951 + 71 - 1). remote_display_auto, which comes before both by key, lies far off at 15251.
 */
public val Res.string.remote_display_picker: StringResource by lazy { StringResource("string:remote_display_picker", "remote_display_picker", setOf(ResourceItem(emptySet(), "${MD}values/strings_layout_devices.commonMain.cvr", 10023, 57))) }

public val Res.string.remote_display_picker_shown: StringResource by lazy { StringResource("string:remote_display_picker_shown", "remote_display_picker_shown", setOf(ResourceItem(emptySet(), "${MD}values/strings_layout_devices.commonMain.cvr", 9951, 71))) }

/**
 * Though first by key among the keyboard strings, remote_keyboard is the last of them in the file.
 * It is placed after remote_keyboard_show, which ends at 10670.
 */
public val Res.string.remote_keyboard: StringResource by lazy { StringResource("string:remote_keyboard", "remote_keyboard", setOf(ResourceItem(emptySet(), "${MD}values/strings_layout_devices.commonMain.cvr", 10672, 35))) }

public val Res.string.remote_keyboard_android: StringResource by lazy { StringResource("string:remote_keyboard_android", "remote_keyboard_android", setOf(ResourceItem(emptySet(), "${MD}values/strings_layout_devices.commonMain.cvr", 10198, 55))) }

public val Res.string.remote_keyboard_android_body: StringResource by lazy { StringResource("string:remote_keyboard_android_body", "remote_keyboard_android_body", setOf(ResourceItem(emptySet(), "${MD}values/strings_layout_devices.commonMain.cvr", 10081, 116))) }

public val Res.string.remote_keyboard_change: StringResource by lazy { StringResource("string:remote_keyboard_change", "remote_keyboard_change", setOf(ResourceItem(emptySet(), "${MD}values/strings_layout_devices.commonMain.cvr", 10254, 50))) }

public val Res.string.remote_keyboard_choose: StringResource by lazy { StringResource("string:remote_keyboard_choose", "remote_keyboard_choose", setOf(ResourceItem(emptySet(), "${MD}values/strings_layout_devices.commonMain.cvr", 10305, 50))) }

public val Res.string.remote_keyboard_hide: StringResource by lazy { StringResource("string:remote_keyboard_hide", "remote_keyboard_hide", setOf(ResourceItem(emptySet(), "${MD}values/strings_layout_devices.commonMain.cvr", 10356, 40))) }

public val Res.string.remote_keyboard_mac: StringResource by lazy { StringResource("string:remote_keyboard_mac", "remote_keyboard_mac", setOf(ResourceItem(emptySet(), "${MD}values/strings_layout_devices.commonMain.cvr", 10490, 43))) }

public val Res.string.remote_keyboard_mac_body: StringResource by lazy { StringResource("string:remote_keyboard_mac_body", "remote_keyboard_mac_body", setOf(ResourceItem(emptySet(), "${MD}values/strings_layout_devices.commonMain.cvr", 10397, 92))) }

/**
 * remote_keyboard_note spans 10534 to 10629. The keyboard strings as a block run from 10081 to
 * 10706, with no gap wider than one byte.
 */
public val Res.string.remote_keyboard_note: StringResource by lazy { StringResource("string:remote_keyboard_note", "remote_keyboard_note", setOf(ResourceItem(emptySet(), "${MD}values/strings_layout_devices.commonMain.cvr", 10534, 96))) }

public val Res.string.remote_keyboard_show: StringResource by lazy { StringResource("string:remote_keyboard_show", "remote_keyboard_show", setOf(ResourceItem(emptySet(), "${MD}values/strings_layout_devices.commonMain.cvr", 10631, 40))) }

/**
 * The lockout strings come from strings_remote_pin.commonMain.cvr, starting at 390. The three
 * ranges sit back to back and end at 602 (472 + 131 - 1).
 */
public val Res.string.remote_lockout_allow: StringResource by lazy { StringResource("string:remote_lockout_allow", "remote_lockout_allow", setOf(ResourceItem(emptySet(), "${MD}values/strings_remote_pin.commonMain.cvr", 390, 36))) }

public val Res.string.remote_lockout_block: StringResource by lazy { StringResource("string:remote_lockout_block", "remote_lockout_block", setOf(ResourceItem(emptySet(), "${MD}values/strings_remote_pin.commonMain.cvr", 427, 44))) }

public val Res.string.remote_lockout_body: StringResource by lazy { StringResource("string:remote_lockout_body", "remote_lockout_body", setOf(ResourceItem(emptySet(), "${MD}values/strings_remote_pin.commonMain.cvr", 472, 131))) }

@InternalResourceApi
internal fun _collectCommonMainString17Resources(map: MutableMap<String, StringResource>) {
  // Every put reads a property, which runs its lazy initializer if that has not happened yet, so
  // all 104 handles exist once this function returns. The keys match each handle's second
  // constructor argument and none repeats, so no entry here overwrites another. A key the caller's
  // map already holds would have its value replaced, since put overwrites.
  map.put("punch_hole_mac_to_extend", Res.string.punch_hole_mac_to_extend)
  map.put("punch_hole_please_stop", Res.string.punch_hole_please_stop)
  map.put("punch_hole_seriously", Res.string.punch_hole_seriously)
  map.put("punch_hole_still_here", Res.string.punch_hole_still_here)
  map.put("punch_hole_that_tickles", Res.string.punch_hole_that_tickles)
  map.put("punch_hole_thats_better", Res.string.punch_hole_thats_better)
  map.put("punch_hole_whats_up", Res.string.punch_hole_whats_up)
  map.put("punch_hole_you_dont_want_me_to", Res.string.punch_hole_you_dont_want_me_to)
  // The map is filled in place and nothing is returned. This function does no locking of its own
  // around the writes.
  map.put("quit_body", Res.string.quit_body)
  map.put("quit_confirm", Res.string.quit_confirm)
  map.put("quit_controlling", Res.string.quit_controlling)
  map.put("quit_disconnect", Res.string.quit_disconnect)
  map.put("quit_terminals_end", Res.string.quit_terminals_end)
  map.put("quit_terminals_restored", Res.string.quit_terminals_restored)
  map.put("quit_title", Res.string.quit_title)
  map.put("quit_watched_by_mac", Res.string.quit_watched_by_mac)
  map.put("quit_watching_mac", Res.string.quit_watching_mac)
  // The 54 reach keys are added in the same order as their properties are declared, which is also
  // their byte order in the reach file. Insertion order matters only if the caller's map keeps it.
  map.put("reach_action_allow_nearby", Res.string.reach_action_allow_nearby)
  map.put("reach_action_connect", Res.string.reach_action_connect)
  map.put("reach_action_get_away", Res.string.reach_action_get_away)
  map.put("reach_action_get_pro", Res.string.reach_action_get_pro)
  map.put("reach_action_try_again", Res.string.reach_action_try_again)
  map.put("reach_action_turn_on_relay", Res.string.reach_action_turn_on_relay)
  map.put("reach_anywhere", Res.string.reach_anywhere)
  map.put("reach_connecting", Res.string.reach_connecting)
  map.put("reach_device_paused", Res.string.reach_device_paused)
  map.put("reach_failed_busy", Res.string.reach_failed_busy)
  map.put("reach_failed_cant_wake", Res.string.reach_failed_cant_wake)
  map.put("reach_failed_changed", Res.string.reach_failed_changed)
  map.put("reach_failed_direct_wifi", Res.string.reach_failed_direct_wifi)
  map.put("reach_failed_nearby_no_radio", Res.string.reach_failed_nearby_no_radio)
  map.put("reach_failed_nearby_not_allowed", Res.string.reach_failed_nearby_not_allowed)
  map.put("reach_failed_no_answer", Res.string.reach_failed_no_answer)
  map.put("reach_failed_no_path", Res.string.reach_failed_no_path)
  map.put("reach_failed_not_linked", Res.string.reach_failed_not_linked)
  map.put("reach_failed_not_woken", Res.string.reach_failed_not_woken)
  map.put("reach_failed_offline", Res.string.reach_failed_offline)
  map.put("reach_failed_other_network", Res.string.reach_failed_other_network)
  map.put("reach_failed_relay_off", Res.string.reach_failed_relay_off)
  map.put("reach_failed_removed", Res.string.reach_failed_removed)
  map.put("reach_failed_unreachable", Res.string.reach_failed_unreachable)
  map.put("reach_failed_wake_limit", Res.string.reach_failed_wake_limit)
  map.put("reach_no_push_token", Res.string.reach_no_push_token)
  map.put("reach_note_busy", Res.string.reach_note_busy)
  map.put("reach_note_device_paused", Res.string.reach_note_device_paused)
  map.put("reach_note_direct_wifi", Res.string.reach_note_direct_wifi)
  map.put("reach_note_nearby_no_radio", Res.string.reach_note_nearby_no_radio)
  map.put("reach_note_nearby_not_allowed", Res.string.reach_note_nearby_not_allowed)
  map.put("reach_note_no_answer", Res.string.reach_note_no_answer)
  map.put("reach_note_no_away", Res.string.reach_note_no_away)
  map.put("reach_note_no_path", Res.string.reach_note_no_path)
  map.put("reach_note_no_push_token", Res.string.reach_note_no_push_token)
  map.put("reach_note_not_linked", Res.string.reach_note_not_linked)
  map.put("reach_note_not_woken", Res.string.reach_note_not_woken)
  map.put("reach_note_offline", Res.string.reach_note_offline)
  map.put("reach_note_relay_off", Res.string.reach_note_relay_off)
  map.put("reach_note_same_network_only", Res.string.reach_note_same_network_only)
  map.put("reach_note_share_changed", Res.string.reach_note_share_changed)
  map.put("reach_note_share_paused", Res.string.reach_note_share_paused)
  map.put("reach_note_share_removed", Res.string.reach_note_share_removed)
  map.put("reach_note_too_old", Res.string.reach_note_too_old)
  map.put("reach_note_unreachable", Res.string.reach_note_unreachable)
  map.put("reach_note_wake_limit", Res.string.reach_note_wake_limit)
  map.put("reach_row_paused", Res.string.reach_row_paused)
  map.put("reach_row_same_wifi", Res.string.reach_row_same_wifi)
  map.put("reach_row_signed_out", Res.string.reach_row_signed_out)
  map.put("reach_same_wifi_no_away", Res.string.reach_same_wifi_no_away)
  map.put("reach_same_wifi_relay_off", Res.string.reach_same_wifi_relay_off)
  map.put("reach_share_paused", Res.string.reach_share_paused)
  map.put("reach_signed_out", Res.string.reach_signed_out)
  map.put("reach_too_old", Res.string.reach_too_old)
  // Keys without a group prefix, such as reconnected, sit between the reach and remote entries.
  // That is because keys are in alphabetical order, not grouped by source file.
  map.put("reconnected", Res.string.reconnected)
  map.put("reconnecting_cancel", Res.string.reconnecting_cancel)
  map.put("reconnecting_to", Res.string.reconnecting_to)
  map.put("relay_off_hint", Res.string.relay_off_hint)
  map.put("relay_turn_on", Res.string.relay_turn_on)
  map.put("remember_pin_free_body", Res.string.remember_pin_free_body)
  // The remote keys follow from here. They include pairs like remote_can_control and
  // remote_can_control_body, whose byte order in their file is the reverse of the order used here.
  map.put("remote_ask_on_mac", Res.string.remote_ask_on_mac)
  map.put("remote_can_control", Res.string.remote_can_control)
  map.put("remote_can_control_body", Res.string.remote_can_control_body)
  map.put("remote_choose_display", Res.string.remote_choose_display)
  map.put("remote_close", Res.string.remote_close)
  map.put("remote_connecting", Res.string.remote_connecting)
  map.put("remote_control_mac", Res.string.remote_control_mac)
  map.put("remote_controlled_chip", Res.string.remote_controlled_chip)
  map.put("remote_controlling", Res.string.remote_controlling)
  map.put("remote_controlling_mac_suffix", Res.string.remote_controlling_mac_suffix)
  map.put("remote_disconnect", Res.string.remote_disconnect)
  map.put("remote_display_auto", Res.string.remote_display_auto)
  map.put("remote_display_picker", Res.string.remote_display_picker)
  map.put("remote_display_picker_shown", Res.string.remote_display_picker_shown)
  map.put("remote_keyboard", Res.string.remote_keyboard)
  map.put("remote_keyboard_android", Res.string.remote_keyboard_android)
  map.put("remote_keyboard_android_body", Res.string.remote_keyboard_android_body)
  map.put("remote_keyboard_change", Res.string.remote_keyboard_change)
  map.put("remote_keyboard_choose", Res.string.remote_keyboard_choose)
  map.put("remote_keyboard_hide", Res.string.remote_keyboard_hide)
  map.put("remote_keyboard_mac", Res.string.remote_keyboard_mac)
  map.put("remote_keyboard_mac_body", Res.string.remote_keyboard_mac_body)
  map.put("remote_keyboard_note", Res.string.remote_keyboard_note)
  map.put("remote_keyboard_show", Res.string.remote_keyboard_show)
  map.put("remote_lockout_allow", Res.string.remote_lockout_allow)
  map.put("remote_lockout_block", Res.string.remote_lockout_block)
  // Last put. A new string needs both a property above and a matching put here; without the put,
  // lookups by key in the collected map would miss it.
  map.put("remote_lockout_body", Res.string.remote_lockout_body)
}
