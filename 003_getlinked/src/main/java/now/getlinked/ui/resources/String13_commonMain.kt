/*
 * Declares string resource handles for message, mirroring, nearby-radio, notification and offline
 * texts, and registers them by key in a map the caller supplies. Each property extends Res.string
 * and builds one StringResource the first time it is read. That resource's single ResourceItem
 * names a .cvr file under the MD folder, with a byte offset and size inside that file. The
 * collector function reads each property it lists, which runs that property's lazy initializer,
 * and stores the result under its bare key. Entries are placed by offset, not by declaration
 * order, so each offset must match the file it points to.
 */
package now.getlinked.ui.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Shared folder prefix that every ResourceItem path below is built from by string templating.
 * Changing it moves every entry at once. The value keeps its trailing slash so that
 * "${MD}values/..." joins without a doubled or missing separator.
 */
private const val MD: String = "composeResources/now.getlinked.ui.resources/"
/**
 * Each property here has the same shape. The first StringResource argument is the id, which
 * carries a "string:" prefix. The second is the bare key that the collector also uses. The set
 * holds one ResourceItem whose empty qualifier set makes it the only, unqualified variant. Its two
 * numbers are the entry's byte offset and size in the .cvr file: here bytes 2163 through 2209 of
 * strings_texts.
 */
public val Res.string.messages_status_sending: StringResource by 
      lazy { StringResource("string:messages_status_sending", "messages_status_sending", setOf(
          ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 2163, 47),
      )) }
/**
 * Starts at 2211, which is one byte past the previous entry's end: 2163 + 47 = 2210. Entries in
 * this file are laid out back to back, so resizing one entry shifts every later offset.
 */
public val Res.string.messages_status_sent: StringResource by 
      lazy { StringResource("string:messages_status_sent", "messages_status_sent", setOf(
          ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 2211, 36),
      )) }
/**
 * The range here is 2248 to 2281: 2248 + 34 = 2282, and the next entry begins at 2283. The same
 * one-byte spacing holds throughout strings_texts.
 */
public val Res.string.messages_tag_draft: StringResource by 
      lazy { StringResource("string:messages_tag_draft", "messages_tag_draft", setOf(
          ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 2248, 34),
      )) }
/**
 * This is the shortest entry in this run at 28 bytes, from 2283 to 2310. The lazy delegate is held
 * once at file level, so every access through Res.string shares the same StringResource instance.
 */
public val Res.string.messages_tag_rcs: StringResource by 
      lazy { StringResource("string:messages_tag_rcs", "messages_tag_rcs", setOf(
          ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 2283, 28),
      )) }
public val Res.string.messages_tag_waiting: StringResource by 
      lazy { StringResource("string:messages_tag_waiting", "messages_tag_waiting", setOf(
          ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 2312, 40),
      )) }
/**
 * Kotlin's default lazy mode is synchronized. If several threads read this property for the first
 * time together, only one StringResource is built and all of them see it.
 */
public val Res.string.messages_text_placeholder: StringResource by 
      lazy { StringResource("string:messages_text_placeholder", "messages_text_placeholder", setOf(
          ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 2353, 45),
      )) }
/**
 * A 101-byte entry running from 2399 to 2499. The next offset, 2501, follows the usual one-byte
 * spacing.
 */
public val Res.string.messages_texts_footer: StringResource by 
      lazy { StringResource("string:messages_texts_footer", "messages_texts_footer", setOf(
          ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 2399, 101),
      )) }
/**
 * The last strings_texts entry in this set: 2501 + 134 = 2635, so it covers bytes 2501 through
 * 2634. Nothing after it in this file depends on its end.
 */
public val Res.string.messages_texts_off: StringResource by 
      lazy { StringResource("string:messages_texts_off", "messages_texts_off", setOf(
          ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 2501, 134),
      )) }
/**
 * Although it sits among the messages_ keys, this entry lives in strings.commonMain.cvr at 24018.
 * Its range ends at 24051, and mirror_back in the same file picks up at 24053.
 */
public val Res.string.messages_title: StringResource by 
      lazy { StringResource("string:messages_title", "messages_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24018, 34),
      )) }
/**
 * Switches to strings_layout_messages. The offsets 822, 854, 891 and 928 are each one byte past
 * the previous end: for example 822 + 31 = 853.
 */
public val Res.string.messages_unread: StringResource by 
      lazy { StringResource("string:messages_unread", "messages_unread", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_messages.commonMain.cvr", 822, 31),
      )) }
public val Res.string.messages_window_main: StringResource by 
      lazy { StringResource("string:messages_window_main", "messages_window_main", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_messages.commonMain.cvr", 854, 36),
      )) }
public val Res.string.messages_window_menu: StringResource by 
      lazy { StringResource("string:messages_window_menu", "messages_window_menu", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_messages.commonMain.cvr", 891, 36),
      )) }
/**
 * The final strings_layout_messages entry here, covering bytes 928 through 971 (928 + 44 = 972).
 */
public val Res.string.messages_window_messages: StringResource by 
      lazy { StringResource("string:messages_window_messages", "messages_window_messages", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_messages.commonMain.cvr", 928, 44),
      )) }
/**
 * Back in strings.commonMain.cvr, directly after messages_title: 24018 + 34 = 24052, so this entry
 * starts at 24053 and runs for 27 bytes.
 */
public val Res.string.mirror_back: StringResource by 
      lazy { StringResource("string:mirror_back", "mirror_back", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24053, 27),
      )) }
public val Res.string.mirror_control_on: StringResource by 
      lazy { StringResource("string:mirror_control_on", "mirror_control_on", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24081, 41),
      )) }
public val Res.string.mirror_home: StringResource by 
      lazy { StringResource("string:mirror_home", "mirror_home", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24123, 27),
      )) }
/**
 * One of the longer strings.commonMain entries, at 179 bytes: 24151 + 179 = 24330. The next byte
 * range in the file belongs to mirror_needs_pointer_body at 24331, not to the property declared
 * just below.
 */
public val Res.string.mirror_needs_ffmpeg: StringResource by 
      lazy { StringResource("string:mirror_needs_ffmpeg", "mirror_needs_ffmpeg", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24151, 179),
      )) }
/**
 * Declared before its _body sibling but stored after it. The body ends at 24331 + 193 = 24524, and
 * this entry starts at 24525. File position and declaration order differ here, so each offset has
 * to be matched to its own entry.
 */
public val Res.string.mirror_needs_pointer: StringResource by 
      lazy { StringResource("string:mirror_needs_pointer", "mirror_needs_pointer", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24525, 52),
      )) }
/**
 * Occupies bytes 24331 to 24523, between mirror_needs_ffmpeg and mirror_needs_pointer in the file.
 */
public val Res.string.mirror_needs_pointer_body: StringResource by 
      lazy { StringResource("string:mirror_needs_pointer_body", "mirror_needs_pointer_body", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24331, 193),
      )) }
/**
 * Sits at 182 in strings_mirror_peer, after both of the keys declared below it. mirror_peer_asking
 * ends at 91 + 90 = 181, one byte before this entry.
 */
public val Res.string.mirror_peer_ask: StringResource by 
      lazy { StringResource("string:mirror_peer_ask", "mirror_peer_ask", setOf(
          ResourceItem(setOf(), "${MD}values/strings_mirror_peer.commonMain.cvr", 182, 35),
      )) }
public val Res.string.mirror_peer_asking: StringResource by 
      lazy { StringResource("string:mirror_peer_asking", "mirror_peer_asking", setOf(
          ResourceItem(setOf(), "${MD}values/strings_mirror_peer.commonMain.cvr", 91, 90),
      )) }
/**
 * Holds the lowest offset in strings_mirror_peer, bytes 10 through 89. mirror_peer_asking follows
 * at 91.
 */
public val Res.string.mirror_peer_asking_owner: StringResource by 
      lazy { StringResource("string:mirror_peer_asking_owner", "mirror_peer_asking_owner", setOf(
          ResourceItem(setOf(), "${MD}values/strings_mirror_peer.commonMain.cvr", 10, 80),
      )) }
public val Res.string.mirror_peer_back: StringResource by 
      lazy { StringResource("string:mirror_peer_back", "mirror_peer_back", setOf(
          ResourceItem(setOf(), "${MD}values/strings_mirror_peer.commonMain.cvr", 218, 32),
      )) }
/**
 * Covers 251 to 330, directly after mirror_peer_back (218 + 32 = 250). mirror_peer_control_off
 * continues at 332.
 */
public val Res.string.mirror_peer_busy: StringResource by 
      lazy { StringResource("string:mirror_peer_busy", "mirror_peer_busy", setOf(
          ResourceItem(setOf(), "${MD}values/strings_mirror_peer.commonMain.cvr", 251, 80),
      )) }
public val Res.string.mirror_peer_control_off: StringResource by 
      lazy { StringResource("string:mirror_peer_control_off", "mirror_peer_control_off", setOf(
          ResourceItem(setOf(), "${MD}values/strings_mirror_peer.commonMain.cvr", 332, 111),
      )) }
public val Res.string.mirror_peer_controls_move: StringResource by 
      lazy { StringResource("string:mirror_peer_controls_move", "mirror_peer_controls_move", setOf(
          ResourceItem(setOf(), "${MD}values/strings_mirror_peer.commonMain.cvr", 444, 57),
      )) }
public val Res.string.mirror_peer_declined: StringResource by 
      lazy { StringResource("string:mirror_peer_declined", "mirror_peer_declined", setOf(
          ResourceItem(setOf(), "${MD}values/strings_mirror_peer.commonMain.cvr", 502, 60),
      )) }
/**
 * The argument list wraps onto an extra line, but the call is the same three-argument
 * StringResource as every other property. Only the layout differs.
 */
public val Res.string.mirror_peer_exit_full_screen: StringResource by 
      lazy { StringResource("string:mirror_peer_exit_full_screen", "mirror_peer_exit_full_screen",
          setOf(
      ResourceItem(setOf(), "${MD}values/strings_mirror_peer.commonMain.cvr", 563, 60),
      )) }
/**
 * A 142-byte entry, 624 to 765, between mirror_peer_exit_full_screen (ending at 622) and
 * mirror_peer_full_screen at 767.
 */
public val Res.string.mirror_peer_failed: StringResource by 
      lazy { StringResource("string:mirror_peer_failed", "mirror_peer_failed", setOf(
          ResourceItem(setOf(), "${MD}values/strings_mirror_peer.commonMain.cvr", 624, 142),
      )) }
public val Res.string.mirror_peer_full_screen: StringResource by 
      lazy { StringResource("string:mirror_peer_full_screen", "mirror_peer_full_screen", setOf(
          ResourceItem(setOf(), "${MD}values/strings_mirror_peer.commonMain.cvr", 767, 47),
      )) }
public val Res.string.mirror_peer_home: StringResource by 
      lazy { StringResource("string:mirror_peer_home", "mirror_peer_home", setOf(
          ResourceItem(setOf(), "${MD}values/strings_mirror_peer.commonMain.cvr", 815, 32),
      )) }
public val Res.string.mirror_peer_lost: StringResource by 
      lazy { StringResource("string:mirror_peer_lost", "mirror_peer_lost", setOf(
          ResourceItem(setOf(), "${MD}values/strings_mirror_peer.commonMain.cvr", 848, 44),
      )) }
/**
 * The largest strings_mirror_peer entry here at 179 bytes, from 893 to 1071. mirror_peer_reaching
 * begins at 1073.
 */
public val Res.string.mirror_peer_off: StringResource by 
      lazy { StringResource("string:mirror_peer_off", "mirror_peer_off", setOf(
          ResourceItem(setOf(), "${MD}values/strings_mirror_peer.commonMain.cvr", 893, 179),
      )) }
public val Res.string.mirror_peer_reaching: StringResource by 
      lazy { StringResource("string:mirror_peer_reaching", "mirror_peer_reaching", setOf(
          ResourceItem(setOf(), "${MD}values/strings_mirror_peer.commonMain.cvr", 1073, 52),
      )) }
public val Res.string.mirror_peer_recents: StringResource by 
      lazy { StringResource("string:mirror_peer_recents", "mirror_peer_recents", setOf(
          ResourceItem(setOf(), "${MD}values/strings_mirror_peer.commonMain.cvr", 1126, 43),
      )) }
public val Res.string.mirror_peer_retry: StringResource by 
      lazy { StringResource("string:mirror_peer_retry", "mirror_peer_retry", setOf(
          ResourceItem(setOf(), "${MD}values/strings_mirror_peer.commonMain.cvr", 1170, 37),
      )) }
/**
 * Declared between recents/retry and stopped, but stored after mirror_peer_waiting. Waiting ends
 * at 1444 + 71 = 1515, and this entry starts at 1516.
 */
public val Res.string.mirror_peer_shown_on_tv: StringResource by 
      lazy { StringResource("string:mirror_peer_shown_on_tv", "mirror_peer_shown_on_tv", setOf(
          ResourceItem(setOf(), "${MD}values/strings_mirror_peer.commonMain.cvr", 1516, 55),
      )) }
/**
 * Stored at 1208, immediately after mirror_peer_retry (1170 + 37 = 1207). It precedes unreachable,
 * unsupported and waiting in the file.
 */
public val Res.string.mirror_peer_stopped: StringResource by 
      lazy { StringResource("string:mirror_peer_stopped", "mirror_peer_stopped", setOf(
          ResourceItem(setOf(), "${MD}values/strings_mirror_peer.commonMain.cvr", 1208, 71),
      )) }
public val Res.string.mirror_peer_unreachable: StringResource by 
      lazy { StringResource("string:mirror_peer_unreachable", "mirror_peer_unreachable", setOf(
          ResourceItem(setOf(), "${MD}values/strings_mirror_peer.commonMain.cvr", 1280, 91),
      )) }
public val Res.string.mirror_peer_unsupported: StringResource by 
      lazy { StringResource("string:mirror_peer_unsupported", "mirror_peer_unsupported", setOf(
          ResourceItem(setOf(), "${MD}values/strings_mirror_peer.commonMain.cvr", 1372, 71),
      )) }
/**
 * Runs from 1444 to 1514. Per the offsets, it is followed by mirror_peer_shown_on_tv rather than
 * by the next declared property.
 */
public val Res.string.mirror_peer_waiting: StringResource by 
      lazy { StringResource("string:mirror_peer_waiting", "mirror_peer_waiting", setOf(
          ResourceItem(setOf(), "${MD}values/strings_mirror_peer.commonMain.cvr", 1444, 71),
      )) }
/**
 * Returns to strings.commonMain.cvr at 24578, right after mirror_needs_pointer ends (24525 + 52 =
 * 24577).
 */
public val Res.string.mirror_recents: StringResource by 
      lazy { StringResource("string:mirror_recents", "mirror_recents", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24578, 38),
      )) }
public val Res.string.mirror_rotate: StringResource by 
      lazy { StringResource("string:mirror_rotate", "mirror_rotate", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24617, 29),
      )) }
public val Res.string.mirror_screenshot: StringResource by 
      lazy { StringResource("string:mirror_screenshot", "mirror_screenshot", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24647, 49),
      )) }
public val Res.string.mirror_turn_off_control: StringResource by 
      lazy { StringResource("string:mirror_turn_off_control", "mirror_turn_off_control", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24697, 55),
      )) }
public val Res.string.mirror_turn_on_control: StringResource by 
      lazy { StringResource("string:mirror_turn_on_control", "mirror_turn_on_control", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24753, 50),
      )) }
/**
 * Despite the mirror_view_ prefix, this entry reads from strings_mirror_peer. It spans 1572 to
 * 1614, after shown_on_tv (1516 + 55 = 1571).
 */
public val Res.string.mirror_view_ask: StringResource by 
      lazy { StringResource("string:mirror_view_ask", "mirror_view_ask", setOf(
          ResourceItem(setOf(), "${MD}values/strings_mirror_peer.commonMain.cvr", 1572, 43),
      )) }
public val Res.string.mirror_view_only: StringResource by 
      lazy { StringResource("string:mirror_view_only", "mirror_view_only", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24804, 40),
      )) }
/**
 * The last strings_mirror_peer entry here: 1616 + 41 = 1657, so the range covers bytes 1616
 * through 1656.
 */
public val Res.string.mirror_view_try_again: StringResource by 
      lazy { StringResource("string:mirror_view_try_again", "mirror_view_try_again", setOf(
          ResourceItem(setOf(), "${MD}values/strings_mirror_peer.commonMain.cvr", 1616, 41),
      )) }
/**
 * Ends at 24845 + 70 = 24915. The next strings.commonMain entry, notification_reply_send at 24916,
 * continues the same file's run further down.
 */
public val Res.string.mirror_waiting: StringResource by 
      lazy { StringResource("string:mirror_waiting", "mirror_waiting", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24845, 70),
      )) }
/**
 * The first strings_nearby entry here, starting at 1675. The nearby properties that follow chain
 * by the one-byte rule, for example 1675 + 35 = 1710 and then 1711.
 */
public val Res.string.nearby_access_allow: StringResource by 
      lazy { StringResource("string:nearby_access_allow", "nearby_access_allow", setOf(
          ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 1675, 35),
      )) }
public val Res.string.nearby_access_blocked: StringResource by 
      lazy { StringResource("string:nearby_access_blocked", "nearby_access_blocked", setOf(
          ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 1711, 113),
      )) }
public val Res.string.nearby_access_bluetooth_off: StringResource by 
      lazy { StringResource("string:nearby_access_bluetooth_off", "nearby_access_bluetooth_off", setOf(
          ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 1825, 103),
      )) }
/**
 * A 179-byte entry covering 1929 to 2107. It is preceded by nearby_access_bluetooth_off (ending at
 * 1927) and followed by nearby_access_mac_not_allowed at 2109.
 */
public val Res.string.nearby_access_find_only: StringResource by 
      lazy { StringResource("string:nearby_access_find_only", "nearby_access_find_only", setOf(
          ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 1929, 179),
      )) }
/**
 * The wrapped argument list changes only the layout. The entry covers 2109 through 2197 of
 * strings_nearby.
 */
public val Res.string.nearby_access_mac_not_allowed: StringResource by 
      lazy { StringResource("string:nearby_access_mac_not_allowed", "nearby_access_mac_not_allowed",
          setOf(
      ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 2109, 89),
      )) }
public val Res.string.nearby_access_mac_unsupported: StringResource by 
      lazy { StringResource("string:nearby_access_mac_unsupported", "nearby_access_mac_unsupported",
          setOf(
      ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 2199, 113),
      )) }
public val Res.string.nearby_access_not_allowed: StringResource by 
      lazy { StringResource("string:nearby_access_not_allowed", "nearby_access_not_allowed", setOf(
          ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 2313, 93),
      )) }
public val Res.string.nearby_access_open_app_info: StringResource by 
      lazy { StringResource("string:nearby_access_open_app_info", "nearby_access_open_app_info",
          setOf(
      ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 2407, 55),
      )) }
public val Res.string.nearby_access_unsupported: StringResource by 
      lazy { StringResource("string:nearby_access_unsupported", "nearby_access_unsupported", setOf(
          ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 2463, 157),
      )) }
/**
 * The largest strings_nearby entry here at 207 bytes, from 2621 to 2827. The hotspot group then
 * continues with connect at 2829.
 */
public val Res.string.nearby_hotspot_body: StringResource by 
      lazy { StringResource("string:nearby_hotspot_body", "nearby_hotspot_body", setOf(
          ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 2621, 207),
      )) }
public val Res.string.nearby_hotspot_connect: StringResource by 
      lazy { StringResource("string:nearby_hotspot_connect", "nearby_hotspot_connect", setOf(
          ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 2829, 50),
      )) }
public val Res.string.nearby_hotspot_not_now: StringResource by 
      lazy { StringResource("string:nearby_hotspot_not_now", "nearby_hotspot_not_now", setOf(
          ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 2880, 42),
      )) }
public val Res.string.nearby_hotspot_note: StringResource by 
      lazy { StringResource("string:nearby_hotspot_note", "nearby_hotspot_note", setOf(
          ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 2923, 171),
      )) }
public val Res.string.nearby_hotspot_offer: StringResource by 
      lazy { StringResource("string:nearby_hotspot_offer", "nearby_hotspot_offer", setOf(
          ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 3095, 92),
      )) }
public val Res.string.nearby_hotspot_title: StringResource by 
      lazy { StringResource("string:nearby_hotspot_title", "nearby_hotspot_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 3188, 56),
      )) }
/**
 * The first nearby_radios_ entry, starting at 3245 immediately after nearby_hotspot_title (3188 +
 * 56 = 3244).
 */
public val Res.string.nearby_radios_aware_details: StringResource by 
      lazy { StringResource("string:nearby_radios_aware_details", "nearby_radios_aware_details",
          setOf(
      ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 3245, 59),
      )) }
public val Res.string.nearby_radios_ble_advertise: StringResource by 
      lazy { StringResource("string:nearby_radios_ble_advertise", "nearby_radios_ble_advertise",
          setOf(
      ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 3305, 67),
      )) }
public val Res.string.nearby_radios_ble_scan: StringResource by 
      lazy { StringResource("string:nearby_radios_ble_scan", "nearby_radios_ble_scan", setOf(
          ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 3373, 58),
      )) }
public val Res.string.nearby_radios_bluetooth: StringResource by 
      lazy { StringResource("string:nearby_radios_bluetooth", "nearby_radios_bluetooth", setOf(
          ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 3432, 43),
      )) }
public val Res.string.nearby_radios_hotspot_beside: StringResource by 
      lazy { StringResource("string:nearby_radios_hotspot_beside", "nearby_radios_hotspot_beside",
          setOf(
      ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 3476, 64),
      )) }
public val Res.string.nearby_radios_join_hotspot: StringResource by 
      lazy { StringResource("string:nearby_radios_join_hotspot", "nearby_radios_join_hotspot",
          setOf(
      ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 3541, 66),
      )) }
public val Res.string.nearby_radios_local_only_beside: StringResource by 
      lazy { StringResource("string:nearby_radios_local_only_beside",
          "nearby_radios_local_only_beside", setOf(
      ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 3608, 75),
      )) }
/**
 * Covers 3684 to 3720. The next range in the file is nearby_radios_not_allowed at 3722, while
 * nearby_radios_no comes after that at 3772.
 */
public val Res.string.nearby_radios_missing: StringResource by 
      lazy { StringResource("string:nearby_radios_missing", "nearby_radios_missing", setOf(
          ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 3684, 37),
      )) }
public val Res.string.nearby_radios_no: StringResource by 
      lazy { StringResource("string:nearby_radios_no", "nearby_radios_no", setOf(
          ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 3772, 28),
      )) }
/**
 * Stored before nearby_radios_no although declared after it: 3722 + 49 = 3771, and _no starts at
 * 3772.
 */
public val Res.string.nearby_radios_not_allowed: StringResource by 
      lazy { StringResource("string:nearby_radios_not_allowed", "nearby_radios_not_allowed", setOf(
          ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 3722, 49),
      )) }
public val Res.string.nearby_radios_off: StringResource by 
      lazy { StringResource("string:nearby_radios_off", "nearby_radios_off", setOf(
          ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 3801, 29),
      )) }
public val Res.string.nearby_radios_on: StringResource by 
      lazy { StringResource("string:nearby_radios_on", "nearby_radios_on", setOf(
          ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 3831, 28),
      )) }
public val Res.string.nearby_radios_title: StringResource by 
      lazy { StringResource("string:nearby_radios_title", "nearby_radios_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 3860, 47),
      )) }
public val Res.string.nearby_radios_unknown: StringResource by 
      lazy { StringResource("string:nearby_radios_unknown", "nearby_radios_unknown", setOf(
          ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 3908, 41),
      )) }
public val Res.string.nearby_radios_wifi_aware: StringResource by 
      lazy { StringResource("string:nearby_radios_wifi_aware", "nearby_radios_wifi_aware", setOf(
          ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 3950, 48),
      )) }
public val Res.string.nearby_radios_wifi_direct: StringResource by 
      lazy { StringResource("string:nearby_radios_wifi_direct", "nearby_radios_wifi_direct", setOf(
          ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 3999, 49),
      )) }
/**
 * The last strings_nearby entry here, covering 4049 through 4077 (4049 + 29 = 4078).
 */
public val Res.string.nearby_radios_yes: StringResource by 
      lazy { StringResource("string:nearby_radios_yes", "nearby_radios_yes", setOf(
          ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 4049, 29),
      )) }
/**
 * Continues strings.commonMain.cvr where mirror_waiting left off. The four notification entries
 * chain as 24916 → 24956 → 25009 → 25067, each one byte past the previous end.
 */
public val Res.string.notification_reply_send: StringResource by 
      lazy { StringResource("string:notification_reply_send", "notification_reply_send", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24916, 39),
      )) }
public val Res.string.notification_summary_and: StringResource by 
      lazy { StringResource("string:notification_summary_and", "notification_summary_and", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24956, 52),
      )) }
public val Res.string.notification_summary_read: StringResource by 
      lazy { StringResource("string:notification_summary_read", "notification_summary_read", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25009, 57),
      )) }
public val Res.string.notification_summary_show: StringResource by 
      lazy { StringResource("string:notification_summary_show", "notification_summary_show", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25067, 41),
      )) }
/**
 * Ends at 25109 + 69 = 25178. This is the furthest offset into strings.commonMain.cvr among these
 * properties.
 */
public val Res.string.notifications_need_access: StringResource by 
      lazy { StringResource("string:notifications_need_access", "notifications_need_access", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25109, 69),
      )) }
/**
 * The first strings_access entry here, starting at 4473. The notifications_required_ entries that
 * follow form one unbroken chain up to 5599.
 */
public val Res.string.notifications_required_allow: StringResource by 
      lazy { StringResource("string:notifications_required_allow", "notifications_required_allow",
          setOf(
      ResourceItem(setOf(), "${MD}values/strings_access.commonMain.cvr", 4473, 64),
      )) }
/**
 * The longest entry in this set at 302 bytes, covering 4538 through 4839. The _mac body follows at
 * 4841.
 */
public val Res.string.notifications_required_body_device: StringResource by 
      lazy { StringResource("string:notifications_required_body_device",
          "notifications_required_body_device", setOf(
      ResourceItem(setOf(), "${MD}values/strings_access.commonMain.cvr", 4538, 302),
      )) }
public val Res.string.notifications_required_body_mac: StringResource by 
      lazy { StringResource("string:notifications_required_body_mac", "notifications_required_body_mac",
          setOf(
      ResourceItem(setOf(), "${MD}values/strings_access.commonMain.cvr", 4841, 175),
      )) }
/**
 * The key and id are split across lines but are still the same two strings, differing only by the
 * "string:" prefix. The entry covers 5017 to 5103.
 */
public val Res.string.notifications_required_open_settings_device: StringResource by 
      lazy { StringResource("string:notifications_required_open_settings_device",
          "notifications_required_open_settings_device", setOf(
      ResourceItem(setOf(), "${MD}values/strings_access.commonMain.cvr", 5017, 87),
      )) }
public val Res.string.notifications_required_open_settings_mac: StringResource by 
      lazy { StringResource("string:notifications_required_open_settings_mac",
          "notifications_required_open_settings_mac", setOf(
      ResourceItem(setOf(), "${MD}values/strings_access.commonMain.cvr", 5105, 84),
      )) }
public val Res.string.notifications_required_refused_device: StringResource by 
      lazy { StringResource("string:notifications_required_refused_device",
          "notifications_required_refused_device", setOf(
      ResourceItem(setOf(), "${MD}values/strings_access.commonMain.cvr", 5190, 161),
      )) }
public val Res.string.notifications_required_refused_mac: StringResource by 
      lazy { StringResource("string:notifications_required_refused_mac",
          "notifications_required_refused_mac", setOf(
      ResourceItem(setOf(), "${MD}values/strings_access.commonMain.cvr", 5352, 182),
      )) }
/**
 * The last strings_access entry: 5535 + 64 = 5599.
 */
public val Res.string.notifications_required_title: StringResource by 
      lazy { StringResource("string:notifications_required_title", "notifications_required_title",
          setOf(
      ResourceItem(setOf(), "${MD}values/strings_access.commonMain.cvr", 5535, 64),
      )) }
/**
 * Stored at 394, after both longer offline_connect_ keys: offline_connect_device ends at 319 + 74
 * = 393.
 */
public val Res.string.offline_connect: StringResource by 
      lazy { StringResource("string:offline_connect", "offline_connect", setOf(
          ResourceItem(setOf(), "${MD}values/strings_offline.commonMain.cvr", 394, 35),
      )) }
public val Res.string.offline_connect_device: StringResource by 
      lazy { StringResource("string:offline_connect_device", "offline_connect_device", setOf(
          ResourceItem(setOf(), "${MD}values/strings_offline.commonMain.cvr", 319, 74),
      )) }
/**
 * Holds the lowest strings_offline offset at 236. Its 82 bytes end at 317, and
 * offline_connect_device begins at 319.
 */
public val Res.string.offline_connect_device_hotspot: StringResource by 
      lazy { StringResource("string:offline_connect_device_hotspot",
          "offline_connect_device_hotspot", setOf(
      ResourceItem(setOf(), "${MD}values/strings_offline.commonMain.cvr", 236, 82),
      )) }
public val Res.string.offline_find_nearby: StringResource by 
      lazy { StringResource("string:offline_find_nearby", "offline_find_nearby", setOf(
          ResourceItem(setOf(), "${MD}values/strings_offline.commonMain.cvr", 492, 43),
      )) }
/**
 * Stored at 430, before offline_find_nearby at 492 even though that key is declared first. 430 +
 * 61 = 491.
 */
public val Res.string.offline_find_nearby_label: StringResource by 
      lazy { StringResource("string:offline_find_nearby_label", "offline_find_nearby_label", setOf(
          ResourceItem(setOf(), "${MD}values/strings_offline.commonMain.cvr", 430, 61),
      )) }
public val Res.string.offline_footer: StringResource by 
      lazy { StringResource("string:offline_footer", "offline_footer", setOf(
          ResourceItem(setOf(), "${MD}values/strings_offline.commonMain.cvr", 536, 126),
      )) }
/**
 * Covers 663 to 716, between offline_footer (536 + 126 = 662) and offline_found_one at 718.
 */
public val Res.string.offline_found_many: StringResource by 
      lazy { StringResource("string:offline_found_many", "offline_found_many", setOf(
          ResourceItem(setOf(), "${MD}values/strings_offline.commonMain.cvr", 663, 54),
      )) }
/**
 * The last strings_offline entry here: 718 + 45 = 763.
 */
public val Res.string.offline_found_one: StringResource by 
      lazy { StringResource("string:offline_found_one", "offline_found_one", setOf(
          ResourceItem(setOf(), "${MD}values/strings_offline.commonMain.cvr", 718, 45),
      )) }
/**
 * Fills the given map with key-to-resource pairs for this set of strings. It needs opt-in through
 * the library's internal-API marker and is visible only inside its module. Reading each Res.string
 * property here triggers that property's lazy construction, so a call builds every StringResource
 * it lists at once.
 */
@InternalResourceApi
internal fun _collectCommonMainString13Resources(map: MutableMap<String, StringResource>) {
  // Each key passed to put is the same text as the property name and the resource's own key. put
  // replaces any value already stored under that key, so a repeated key would leave only the last
  // resource.
  map.put("messages_status_sending", Res.string.messages_status_sending)
  map.put("messages_status_sent", Res.string.messages_status_sent)
  map.put("messages_tag_draft", Res.string.messages_tag_draft)
  map.put("messages_tag_rcs", Res.string.messages_tag_rcs)
  map.put("messages_tag_waiting", Res.string.messages_tag_waiting)
  map.put("messages_text_placeholder", Res.string.messages_text_placeholder)
  map.put("messages_texts_footer", Res.string.messages_texts_footer)
  map.put("messages_texts_off", Res.string.messages_texts_off)
  // Registered under its bare key like its neighbours, even though its data lives in
  // strings.commonMain.cvr rather than strings_texts. The map records only key and resource, not
  // which file backs it.
  map.put("messages_title", Res.string.messages_title)
  map.put("messages_unread", Res.string.messages_unread)
  map.put("messages_window_main", Res.string.messages_window_main)
  map.put("messages_window_menu", Res.string.messages_window_menu)
  map.put("messages_window_messages", Res.string.messages_window_messages)
  map.put("mirror_back", Res.string.mirror_back)
  map.put("mirror_control_on", Res.string.mirror_control_on)
  map.put("mirror_home", Res.string.mirror_home)
  map.put("mirror_needs_ffmpeg", Res.string.mirror_needs_ffmpeg)
  map.put("mirror_needs_pointer", Res.string.mirror_needs_pointer)
  map.put("mirror_needs_pointer_body", Res.string.mirror_needs_pointer_body)
  map.put("mirror_peer_ask", Res.string.mirror_peer_ask)
  map.put("mirror_peer_asking", Res.string.mirror_peer_asking)
  map.put("mirror_peer_asking_owner", Res.string.mirror_peer_asking_owner)
  map.put("mirror_peer_back", Res.string.mirror_peer_back)
  map.put("mirror_peer_busy", Res.string.mirror_peer_busy)
  map.put("mirror_peer_control_off", Res.string.mirror_peer_control_off)
  map.put("mirror_peer_controls_move", Res.string.mirror_peer_controls_move)
  map.put("mirror_peer_declined", Res.string.mirror_peer_declined)
  map.put("mirror_peer_exit_full_screen", Res.string.mirror_peer_exit_full_screen)
  map.put("mirror_peer_failed", Res.string.mirror_peer_failed)
  map.put("mirror_peer_full_screen", Res.string.mirror_peer_full_screen)
  map.put("mirror_peer_home", Res.string.mirror_peer_home)
  map.put("mirror_peer_lost", Res.string.mirror_peer_lost)
  map.put("mirror_peer_off", Res.string.mirror_peer_off)
  map.put("mirror_peer_reaching", Res.string.mirror_peer_reaching)
  map.put("mirror_peer_recents", Res.string.mirror_peer_recents)
  map.put("mirror_peer_retry", Res.string.mirror_peer_retry)
  map.put("mirror_peer_shown_on_tv", Res.string.mirror_peer_shown_on_tv)
  map.put("mirror_peer_stopped", Res.string.mirror_peer_stopped)
  map.put("mirror_peer_unreachable", Res.string.mirror_peer_unreachable)
  map.put("mirror_peer_unsupported", Res.string.mirror_peer_unsupported)
  map.put("mirror_peer_waiting", Res.string.mirror_peer_waiting)
  map.put("mirror_recents", Res.string.mirror_recents)
  map.put("mirror_rotate", Res.string.mirror_rotate)
  map.put("mirror_screenshot", Res.string.mirror_screenshot)
  map.put("mirror_turn_off_control", Res.string.mirror_turn_off_control)
  map.put("mirror_turn_on_control", Res.string.mirror_turn_on_control)
  map.put("mirror_view_ask", Res.string.mirror_view_ask)
  map.put("mirror_view_only", Res.string.mirror_view_only)
  map.put("mirror_view_try_again", Res.string.mirror_view_try_again)
  map.put("mirror_waiting", Res.string.mirror_waiting)
  map.put("nearby_access_allow", Res.string.nearby_access_allow)
  map.put("nearby_access_blocked", Res.string.nearby_access_blocked)
  map.put("nearby_access_bluetooth_off", Res.string.nearby_access_bluetooth_off)
  map.put("nearby_access_find_only", Res.string.nearby_access_find_only)
  map.put("nearby_access_mac_not_allowed", Res.string.nearby_access_mac_not_allowed)
  map.put("nearby_access_mac_unsupported", Res.string.nearby_access_mac_unsupported)
  map.put("nearby_access_not_allowed", Res.string.nearby_access_not_allowed)
  map.put("nearby_access_open_app_info", Res.string.nearby_access_open_app_info)
  map.put("nearby_access_unsupported", Res.string.nearby_access_unsupported)
  map.put("nearby_hotspot_body", Res.string.nearby_hotspot_body)
  map.put("nearby_hotspot_connect", Res.string.nearby_hotspot_connect)
  map.put("nearby_hotspot_not_now", Res.string.nearby_hotspot_not_now)
  map.put("nearby_hotspot_note", Res.string.nearby_hotspot_note)
  map.put("nearby_hotspot_offer", Res.string.nearby_hotspot_offer)
  map.put("nearby_hotspot_title", Res.string.nearby_hotspot_title)
  map.put("nearby_radios_aware_details", Res.string.nearby_radios_aware_details)
  map.put("nearby_radios_ble_advertise", Res.string.nearby_radios_ble_advertise)
  map.put("nearby_radios_ble_scan", Res.string.nearby_radios_ble_scan)
  map.put("nearby_radios_bluetooth", Res.string.nearby_radios_bluetooth)
  map.put("nearby_radios_hotspot_beside", Res.string.nearby_radios_hotspot_beside)
  map.put("nearby_radios_join_hotspot", Res.string.nearby_radios_join_hotspot)
  map.put("nearby_radios_local_only_beside", Res.string.nearby_radios_local_only_beside)
  map.put("nearby_radios_missing", Res.string.nearby_radios_missing)
  map.put("nearby_radios_no", Res.string.nearby_radios_no)
  map.put("nearby_radios_not_allowed", Res.string.nearby_radios_not_allowed)
  map.put("nearby_radios_off", Res.string.nearby_radios_off)
  map.put("nearby_radios_on", Res.string.nearby_radios_on)
  map.put("nearby_radios_title", Res.string.nearby_radios_title)
  map.put("nearby_radios_unknown", Res.string.nearby_radios_unknown)
  map.put("nearby_radios_wifi_aware", Res.string.nearby_radios_wifi_aware)
  map.put("nearby_radios_wifi_direct", Res.string.nearby_radios_wifi_direct)
  map.put("nearby_radios_yes", Res.string.nearby_radios_yes)
  map.put("notification_reply_send", Res.string.notification_reply_send)
  map.put("notification_summary_and", Res.string.notification_summary_and)
  map.put("notification_summary_read", Res.string.notification_summary_read)
  map.put("notification_summary_show", Res.string.notification_summary_show)
  map.put("notifications_need_access", Res.string.notifications_need_access)
  map.put("notifications_required_allow", Res.string.notifications_required_allow)
  map.put("notifications_required_body_device", Res.string.notifications_required_body_device)
  map.put("notifications_required_body_mac", Res.string.notifications_required_body_mac)
  // The call wraps onto two lines, but it is still one put with key and value matching as
  // elsewhere.
  map.put("notifications_required_open_settings_device",
      Res.string.notifications_required_open_settings_device)
  map.put("notifications_required_open_settings_mac",
      Res.string.notifications_required_open_settings_mac)
  map.put("notifications_required_refused_device", Res.string.notifications_required_refused_device)
  map.put("notifications_required_refused_mac", Res.string.notifications_required_refused_mac)
  map.put("notifications_required_title", Res.string.notifications_required_title)
  map.put("offline_connect", Res.string.offline_connect)
  map.put("offline_connect_device", Res.string.offline_connect_device)
  map.put("offline_connect_device_hotspot", Res.string.offline_connect_device_hotspot)
  map.put("offline_find_nearby", Res.string.offline_find_nearby)
  map.put("offline_find_nearby_label", Res.string.offline_find_nearby_label)
  map.put("offline_footer", Res.string.offline_footer)
  map.put("offline_found_many", Res.string.offline_found_many)
  // The final entry. The function returns nothing, so the caller reads the results from the map it
  // passed in.
  map.put("offline_found_one", Res.string.offline_found_one)
}
