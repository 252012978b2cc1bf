/*
 * Declares read-only extension properties on Res.string and a function that registers them in a
 * caller-supplied map. Each property lazily builds a StringResource that points at one byte range
 * inside a packaged strings file. On first read, a property builds its StringResource from an id,
 * a key and a set holding one ResourceItem. Kotlin's default lazy is synchronized, so concurrent
 * first reads still yield one shared instance. Each ResourceItem joins the MD prefix with a
 * values/ file name and gives an offset and size, so text is found by position rather than by
 * searching for the key. Calling _collectCommonMainString28Resources reads each property, which
 * builds all 107, and stores them by plain key.
 */
package now.getlinked.ui.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Directory prefix shared by every ResourceItem path below. For example,
 * "${MD}values/strings_tvplay.commonMain.cvr" expands to
 * composeResources/now.getlinked.ui.resources/values/strings_tvplay.commonMain.cvr. Because each
 * path is built from this one private constant, moving the resource directory needs a change only
 * here, while the file names stay in each item.
 */
private const val MD = "composeResources/now.getlinked.ui.resources/"

/**
 * Same pattern for each property in this file: the id is "string:" followed by the key, and the
 * key repeats the property name. One ResourceItem with an empty qualifier set is the sole variant,
 * so there is nothing to choose between by locale or theme. Offset 1361 with size 35 covers bytes
 * 1361 through 1395 of strings_tvremote. The next entry starts at 1397, one byte past that range.
 */
public val Res.string.tv_remote_key_right: StringResource by lazy {
      StringResource("string:tv_remote_key_right", "tv_remote_key_right", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvremote.commonMain.cvr", 1361, 35),
      ))
    }

/**
 * Trace of the packing: 1397 + 34 = 1431 is this range's exclusive end, and tv_remote_key_up
 * begins at 1432, again one byte later. The tv_remote entries in strings_tvremote are laid out in
 * the same order in which they are declared here.
 */
public val Res.string.tv_remote_key_type: StringResource by lazy {
      StringResource("string:tv_remote_key_type", "tv_remote_key_type", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvremote.commonMain.cvr", 1397, 34),
      ))
    }

public val Res.string.tv_remote_key_up: StringResource by lazy {
      StringResource("string:tv_remote_key_up", "tv_remote_key_up", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvremote.commonMain.cvr", 1432, 28),
      ))
    }

/**
 * 1461 + 49 = 1510 ends this range, and tv_remote_key_volume_up starts at 1511. The size counts
 * bytes in the file, not characters of display text, so it cannot be used to judge how long the
 * shown string is.
 */
public val Res.string.tv_remote_key_volume_down: StringResource by lazy {
      StringResource("string:tv_remote_key_volume_down", "tv_remote_key_volume_down", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvremote.commonMain.cvr", 1461, 49),
      ))
    }

public val Res.string.tv_remote_key_volume_up: StringResource by lazy {
      StringResource("string:tv_remote_key_volume_up", "tv_remote_key_volume_up", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvremote.commonMain.cvr", 1511, 43),
      ))
    }

/**
 * 1555 + 43 = 1598 closes this range, and tv_remote_no_apps begins at 1599, the same one-byte step
 * seen between the other consecutive tv_remote entries.
 */
public val Res.string.tv_remote_later: StringResource by lazy {
      StringResource("string:tv_remote_later", "tv_remote_later", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvremote.commonMain.cvr", 1555, 43),
      ))
    }

public val Res.string.tv_remote_no_apps: StringResource by lazy {
      StringResource("string:tv_remote_no_apps", "tv_remote_no_apps", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvremote.commonMain.cvr", 1599, 73),
      ))
    }

public val Res.string.tv_remote_not_connected: StringResource by lazy {
      StringResource("string:tv_remote_not_connected", "tv_remote_not_connected", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvremote.commonMain.cvr", 1673, 63),
      ))
    }

/**
 * At 24 bytes this is the smallest range declared in this file, spanning 1737 to 1760.
 * tv_remote_sheet follows at 1762.
 */
public val Res.string.tv_remote_ok: StringResource by lazy {
      StringResource("string:tv_remote_ok", "tv_remote_ok", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvremote.commonMain.cvr", 1737, 24),
      ))
    }

public val Res.string.tv_remote_sheet: StringResource by lazy {
      StringResource("string:tv_remote_sheet", "tv_remote_sheet", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvremote.commonMain.cvr", 1762, 43),
      ))
    }

public val Res.string.tv_remote_title: StringResource by lazy {
      StringResource("string:tv_remote_title", "tv_remote_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvremote.commonMain.cvr", 1806, 31),
      ))
    }

public val Res.string.tv_remote_type: StringResource by lazy {
      StringResource("string:tv_remote_type", "tv_remote_type", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvremote.commonMain.cvr", 1838, 42),
      ))
    }

public val Res.string.tv_remote_volume: StringResource by lazy {
      StringResource("string:tv_remote_volume", "tv_remote_volume", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvremote.commonMain.cvr", 1881, 28),
      ))
    }

/**
 * Last tv_remote entry, ending at 1910 + 44 = 1954 in strings_tvremote. The tvplay properties that
 * follow read a different file, so their offsets bear no relation to these.
 */
public val Res.string.tv_remote_waking: StringResource by lazy {
      StringResource("string:tv_remote_waking", "tv_remote_waking", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvremote.commonMain.cvr", 1910, 44),
      ))
    }

/**
 * The offset is small again because this item reads strings_tvplay, not strings_tvremote, and each
 * offset is measured from the start of its own file. The range runs from 10 to 51, and
 * tvplay_buffering starts at 53.
 */
public val Res.string.tvplay_back_10: StringResource by lazy {
      StringResource("string:tvplay_back_10", "tvplay_back_10", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 10, 42),
      ))
    }

public val Res.string.tvplay_buffering: StringResource by lazy {
      StringResource("string:tvplay_buffering", "tvplay_buffering", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 53, 40),
      ))
    }

/**
 * Declared before tvplay_choose_file yet stored after it: tvplay_choose_file spans 94 to 147, and
 * this entry begins at 149. Declaration order follows key spelling while offsets follow the file's
 * own layout, so neighbouring declarations do not imply neighbouring bytes.
 */
public val Res.string.tvplay_choose: StringResource by lazy {
      StringResource("string:tvplay_choose", "tvplay_choose", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 149, 45),
      ))
    }

public val Res.string.tvplay_choose_file: StringResource by lazy {
      StringResource("string:tvplay_choose_file", "tvplay_choose_file", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 94, 54),
      ))
    }

public val Res.string.tvplay_connecting: StringResource by lazy {
      StringResource("string:tvplay_connecting", "tvplay_connecting", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 195, 53),
      ))
    }

public val Res.string.tvplay_disconnected: StringResource by lazy {
      StringResource("string:tvplay_disconnected", "tvplay_disconnected", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 249, 63),
      ))
    }

public val Res.string.tvplay_drop: StringResource by lazy {
      StringResource("string:tvplay_drop", "tvplay_drop", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 313, 87),
      ))
    }

public val Res.string.tvplay_ended: StringResource by lazy {
      StringResource("string:tvplay_ended", "tvplay_ended", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 401, 44),
      ))
    }

public val Res.string.tvplay_failed: StringResource by lazy {
      StringResource("string:tvplay_failed", "tvplay_failed", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 446, 61),
      ))
    }

public val Res.string.tvplay_forward_10: StringResource by lazy {
      StringResource("string:tvplay_forward_10", "tvplay_forward_10", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 508, 45),
      ))
    }

public val Res.string.tvplay_get_pro: StringResource by lazy {
      StringResource("string:tvplay_get_pro", "tvplay_get_pro", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 554, 38),
      ))
    }

public val Res.string.tvplay_kind_link: StringResource by lazy {
      StringResource("string:tvplay_kind_link", "tvplay_kind_link", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 593, 32),
      ))
    }

public val Res.string.tvplay_kind_photo: StringResource by lazy {
      StringResource("string:tvplay_kind_photo", "tvplay_kind_photo", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 626, 33),
      ))
    }

public val Res.string.tvplay_kind_video: StringResource by lazy {
      StringResource("string:tvplay_kind_video", "tvplay_kind_video", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 660, 33),
      ))
    }

public val Res.string.tvplay_kind_youtube: StringResource by lazy {
      StringResource("string:tvplay_kind_youtube", "tvplay_kind_youtube", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 694, 47),
      ))
    }

public val Res.string.tvplay_link_invalid: StringResource by lazy {
      StringResource("string:tvplay_link_invalid", "tvplay_link_invalid", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 742, 59),
      ))
    }

/**
 * This range lies far past its declared neighbours, after tvplay_update, which ends at 2821 + 65 =
 * 2886. Mute, skip_back, skip_forward, unmute and volume occupy 2929 through 3112, each starting
 * one byte after the previous ends (2929 + 27 = 2956, then skip_back at 2957).
 */
public val Res.string.tvplay_mute: StringResource by lazy {
      StringResource("string:tvplay_mute", "tvplay_mute", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 2929, 27),
      ))
    }

/**
 * Another ordering swap: tvplay_no_app spans 802 to 914. In the file it is followed by
 * tvplay_no_tvs_body at 916 and then tvplay_no_tvs at 1071, the reverse of their declaration
 * order.
 */
public val Res.string.tvplay_no_app: StringResource by lazy {
      StringResource("string:tvplay_no_app", "tvplay_no_app", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 802, 113),
      ))
    }

public val Res.string.tvplay_no_tvs: StringResource by lazy {
      StringResource("string:tvplay_no_tvs", "tvplay_no_tvs", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 1071, 45),
      ))
    }

public val Res.string.tvplay_no_tvs_body: StringResource by lazy {
      StringResource("string:tvplay_no_tvs_body", "tvplay_no_tvs_body", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 916, 154),
      ))
    }

public val Res.string.tvplay_not_included: StringResource by lazy {
      StringResource("string:tvplay_not_included", "tvplay_not_included", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 1247, 71),
      ))
    }

/**
 * tvplay_not_included_guest sits at 1117 to 1245, before tvplay_not_included at 1247. The two are
 * swapped relative to their declarations, so changing the length of this one shifts the other's
 * offset.
 */
public val Res.string.tvplay_not_included_guest: StringResource by lazy {
      StringResource("string:tvplay_not_included_guest", "tvplay_not_included_guest", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 1117, 129),
      ))
    }

public val Res.string.tvplay_on: StringResource by lazy {
      StringResource("string:tvplay_on", "tvplay_on", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 1319, 29),
      ))
    }

public val Res.string.tvplay_open_link: StringResource by lazy {
      StringResource("string:tvplay_open_link", "tvplay_open_link", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 1349, 36),
      ))
    }

public val Res.string.tvplay_opened: StringResource by lazy {
      StringResource("string:tvplay_opened", "tvplay_opened", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 1386, 41),
      ))
    }

public val Res.string.tvplay_paste_link: StringResource by lazy {
      StringResource("string:tvplay_paste_link", "tvplay_paste_link", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 1428, 45),
      ))
    }

public val Res.string.tvplay_pause: StringResource by lazy {
      StringResource("string:tvplay_pause", "tvplay_pause", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 1474, 28),
      ))
    }

public val Res.string.tvplay_play: StringResource by lazy {
      StringResource("string:tvplay_play", "tvplay_play", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 1503, 27),
      ))
    }

/**
 * At 184 bytes, this range spans 1531 to 1714. tvplay_replaced follows at 1716.
 */
public val Res.string.tvplay_relay: StringResource by lazy {
      StringResource("string:tvplay_relay", "tvplay_relay", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 1531, 184),
      ))
    }

public val Res.string.tvplay_replaced: StringResource by lazy {
      StringResource("string:tvplay_replaced", "tvplay_replaced", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 1716, 71),
      ))
    }

public val Res.string.tvplay_sending: StringResource by lazy {
      StringResource("string:tvplay_sending", "tvplay_sending", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 1788, 46),
      ))
    }

public val Res.string.tvplay_shared_by: StringResource by lazy {
      StringResource("string:tvplay_shared_by", "tvplay_shared_by", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 1835, 44),
      ))
    }

public val Res.string.tvplay_showing: StringResource by lazy {
      StringResource("string:tvplay_showing", "tvplay_showing", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 1880, 42),
      ))
    }

public val Res.string.tvplay_skip_back: StringResource by lazy {
      StringResource("string:tvplay_skip_back", "tvplay_skip_back", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 2957, 44),
      ))
    }

public val Res.string.tvplay_skip_forward: StringResource by lazy {
      StringResource("string:tvplay_skip_forward", "tvplay_skip_forward", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 3002, 51),
      ))
    }

public val Res.string.tvplay_space: StringResource by lazy {
      StringResource("string:tvplay_space", "tvplay_space", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 1923, 76),
      ))
    }

public val Res.string.tvplay_stop: StringResource by lazy {
      StringResource("string:tvplay_stop", "tvplay_stop", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 2049, 27),
      ))
    }

/**
 * Spans 2000 to 2047, between tvplay_space (1923 + 76 = 1999) and tvplay_stop at 2049. In the file
 * it therefore sits ahead of tvplay_stop, though it is declared after it.
 */
public val Res.string.tvplay_stopped_on_tv: StringResource by lazy {
      StringResource("string:tvplay_stopped_on_tv", "tvplay_stopped_on_tv", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 2000, 48),
      ))
    }

public val Res.string.tvplay_title: StringResource by lazy {
      StringResource("string:tvplay_title", "tvplay_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 2077, 36),
      ))
    }

public val Res.string.tvplay_tv_ended: StringResource by lazy {
      StringResource("string:tvplay_tv_ended", "tvplay_tv_ended", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 2114, 67),
      ))
    }

public val Res.string.tvplay_tv_failed: StringResource by lazy {
      StringResource("string:tvplay_tv_failed", "tvplay_tv_failed", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 2182, 60),
      ))
    }

public val Res.string.tvplay_tv_from: StringResource by lazy {
      StringResource("string:tvplay_tv_from", "tvplay_tv_from", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 2243, 34),
      ))
    }

public val Res.string.tvplay_tv_hint_photo: StringResource by lazy {
      StringResource("string:tvplay_tv_hint_photo", "tvplay_tv_hint_photo", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 2278, 48),
      ))
    }

public val Res.string.tvplay_tv_hint_video: StringResource by lazy {
      StringResource("string:tvplay_tv_hint_video", "tvplay_tv_hint_video", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 2327, 96),
      ))
    }

public val Res.string.tvplay_tv_no_app: StringResource by lazy {
      StringResource("string:tvplay_tv_no_app", "tvplay_tv_no_app", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 2590, 68),
      ))
    }

/**
 * Covers 2424 to 2588. tvplay_tv_no_app follows at 2590 and ends at 2657, the same
 * body-before-title order as the no_tvs pair.
 */
public val Res.string.tvplay_tv_no_app_body: StringResource by lazy {
      StringResource("string:tvplay_tv_no_app_body", "tvplay_tv_no_app_body", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 2424, 165),
      ))
    }

public val Res.string.tvplay_tv_receiving: StringResource by lazy {
      StringResource("string:tvplay_tv_receiving", "tvplay_tv_receiving", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 2659, 47),
      ))
    }

public val Res.string.tvplay_unmute: StringResource by lazy {
      StringResource("string:tvplay_unmute", "tvplay_unmute", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 3054, 29),
      ))
    }

public val Res.string.tvplay_unreachable: StringResource by lazy {
      StringResource("string:tvplay_unreachable", "tvplay_unreachable", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 2707, 54),
      ))
    }

public val Res.string.tvplay_unsupported: StringResource by lazy {
      StringResource("string:tvplay_unsupported", "tvplay_unsupported", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 2762, 58),
      ))
    }

public val Res.string.tvplay_update: StringResource by lazy {
      StringResource("string:tvplay_update", "tvplay_update", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 2821, 65),
      ))
    }

/**
 * Last tvplay entry, spanning 3084 to 3112. It ends the run that begins with tvplay_mute.
 */
public val Res.string.tvplay_volume: StringResource by lazy {
      StringResource("string:tvplay_volume", "tvplay_volume", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 3084, 29),
      ))
    }

/**
 * Switches to strings_tvview, so offsets again start near the beginning of a file. 10 + 195 = 205
 * ends this range, and tvview_ask_continue starts at 206.
 */
public val Res.string.tvview_ask_body: StringResource by lazy {
      StringResource("string:tvview_ask_body", "tvview_ask_body", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvview.commonMain.cvr", 10, 195),
      ))
    }

public val Res.string.tvview_ask_continue: StringResource by lazy {
      StringResource("string:tvview_ask_continue", "tvview_ask_continue", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvview.commonMain.cvr", 206, 39),
      ))
    }

public val Res.string.tvview_ask_not_now: StringResource by lazy {
      StringResource("string:tvview_ask_not_now", "tvview_ask_not_now", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvview.commonMain.cvr", 246, 38),
      ))
    }

public val Res.string.tvview_ask_title: StringResource by lazy {
      StringResource("string:tvview_ask_title", "tvview_ask_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvview.commonMain.cvr", 285, 60),
      ))
    }

/**
 * Stored after tvview_black_note_ok, which spans 346 to 377. This range covers 379 to 479, and
 * tvview_busy follows at 481.
 */
public val Res.string.tvview_black_note: StringResource by lazy {
      StringResource("string:tvview_black_note", "tvview_black_note", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvview.commonMain.cvr", 379, 101),
      ))
    }

public val Res.string.tvview_black_note_ok: StringResource by lazy {
      StringResource("string:tvview_black_note_ok", "tvview_black_note_ok", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvview.commonMain.cvr", 346, 32),
      ))
    }

public val Res.string.tvview_busy: StringResource by lazy {
      StringResource("string:tvview_busy", "tvview_busy", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvview.commonMain.cvr", 481, 67),
      ))
    }

public val Res.string.tvview_declined: StringResource by lazy {
      StringResource("string:tvview_declined", "tvview_declined", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvview.commonMain.cvr", 549, 63),
      ))
    }

public val Res.string.tvview_failed: StringResource by lazy {
      StringResource("string:tvview_failed", "tvview_failed", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvview.commonMain.cvr", 613, 69),
      ))
    }

public val Res.string.tvview_lost: StringResource by lazy {
      StringResource("string:tvview_lost", "tvview_lost", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvview.commonMain.cvr", 683, 63),
      ))
    }

public val Res.string.tvview_not_covered: StringResource by lazy {
      StringResource("string:tvview_not_covered", "tvview_not_covered", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvview.commonMain.cvr", 747, 82),
      ))
    }

public val Res.string.tvview_press_ok: StringResource by lazy {
      StringResource("string:tvview_press_ok", "tvview_press_ok", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvview.commonMain.cvr", 971, 59),
      ))
    }

/**
 * Stored before tvview_press_ok: this range is 830 to 969, and tvview_press_ok begins at 971.
 */
public val Res.string.tvview_press_ok_body: StringResource by lazy {
      StringResource("string:tvview_press_ok_body", "tvview_press_ok_body", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvview.commonMain.cvr", 830, 140),
      ))
    }

public val Res.string.tvview_retry: StringResource by lazy {
      StringResource("string:tvview_retry", "tvview_retry", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvview.commonMain.cvr", 1031, 32),
      ))
    }

public val Res.string.tvview_see: StringResource by lazy {
      StringResource("string:tvview_see", "tvview_see", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvview.commonMain.cvr", 1064, 34),
      ))
    }

public val Res.string.tvview_starting: StringResource by lazy {
      StringResource("string:tvview_starting", "tvview_starting", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvview.commonMain.cvr", 1099, 43),
      ))
    }

public val Res.string.tvview_stop: StringResource by lazy {
      StringResource("string:tvview_stop", "tvview_stop", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvview.commonMain.cvr", 1143, 43),
      ))
    }

public val Res.string.tvview_viewing: StringResource by lazy {
      StringResource("string:tvview_viewing", "tvview_viewing", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvview.commonMain.cvr", 1250, 42),
      ))
    }

/**
 * tvview_viewing_two occupies 1187 to 1248, and tvview_viewing follows at 1250, again the reverse
 * of declaration order.
 */
public val Res.string.tvview_viewing_two: StringResource by lazy {
      StringResource("string:tvview_viewing_two", "tvview_viewing_two", setOf(
        ResourceItem(setOf(), "${MD}values/strings_tvview.commonMain.cvr", 1187, 62),
      ))
    }

/**
 * The only property here that reads strings_sound. Offset 6580 is relative to that file and
 * unrelated to the strings_tvview offsets around it in this listing.
 */
public val Res.string.volume_change_sounds: StringResource by lazy {
      StringResource("string:volume_change_sounds", "volume_change_sounds", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 6580, 56),
      ))
    }

/**
 * Reads strings.commonMain.cvr. The four waiting_body_ variants precede it in the file: connected
 * at 43190 to 43315, then idle at 43317, looking at 43387 and paused at 43464 to 43530. This entry
 * starts at 43532.
 */
public val Res.string.waiting_body: StringResource by lazy {
      StringResource("string:waiting_body", "waiting_body", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43532, 84),
      ))
    }

public val Res.string.waiting_body_connected: StringResource by lazy {
      StringResource("string:waiting_body_connected", "waiting_body_connected", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43190, 126),
      ))
    }

public val Res.string.waiting_body_idle: StringResource by lazy {
      StringResource("string:waiting_body_idle", "waiting_body_idle", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43317, 69),
      ))
    }

public val Res.string.waiting_body_looking: StringResource by lazy {
      StringResource("string:waiting_body_looking", "waiting_body_looking", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43387, 76),
      ))
    }

public val Res.string.waiting_body_paused: StringResource by lazy {
      StringResource("string:waiting_body_paused", "waiting_body_paused", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43464, 67),
      ))
    }

public val Res.string.waiting_control: StringResource by lazy {
      StringResource("string:waiting_control", "waiting_control", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43617, 39),
      ))
    }

/**
 * Spans 43657 to 43698, and waiting_status_connected starts at 43700.
 */
public val Res.string.waiting_extend: StringResource by lazy {
      StringResource("string:waiting_extend", "waiting_extend", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43657, 42),
      ))
    }

public val Res.string.waiting_status_connected: StringResource by lazy {
      StringResource("string:waiting_status_connected", "waiting_status_connected", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43700, 44),
      ))
    }

public val Res.string.waiting_status_idle: StringResource by lazy {
      StringResource("string:waiting_status_idle", "waiting_status_idle", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43745, 47),
      ))
    }

public val Res.string.waiting_status_looking: StringResource by lazy {
      StringResource("string:waiting_status_looking", "waiting_status_looking", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43793, 50),
      ))
    }

/**
 * Lies at 45462, far beyond waiting_title's range, which ends at 43844 + 49 = 43893. Entries that
 * share a key prefix need not be adjacent in the file, so offsets must be checked one by one.
 */
public val Res.string.waiting_terminal: StringResource by lazy {
      StringResource("string:waiting_terminal", "waiting_terminal", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 45462, 36),
      ))
    }

public val Res.string.waiting_title: StringResource by lazy {
      StringResource("string:waiting_title", "waiting_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43844, 49),
      ))
    }

/**
 * Reads strings_cameras. 5277 + 34 = 5311 ends this range, and watch_access_notice_body starts at
 * 5312, ahead of watch_access_notice at 5537.
 */
public val Res.string.watch_access_allow: StringResource by lazy {
      StringResource("string:watch_access_allow", "watch_access_allow", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 5277, 34),
      ))
    }

public val Res.string.watch_access_notice: StringResource by lazy {
      StringResource("string:watch_access_notice", "watch_access_notice", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 5537, 55),
      ))
    }

public val Res.string.watch_access_notice_body: StringResource by lazy {
      StringResource("string:watch_access_notice_body", "watch_access_notice_body", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 5312, 224),
      ))
    }

public val Res.string.watch_access_overlay: StringResource by lazy {
      StringResource("string:watch_access_overlay", "watch_access_overlay", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 5711, 60),
      ))
    }

/**
 * Spans 5593 to 5709, before watch_access_overlay at 5711, another body-before-title pair.
 */
public val Res.string.watch_access_overlay_body: StringResource by lazy {
      StringResource("string:watch_access_overlay_body", "watch_access_overlay_body", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 5593, 117),
      ))
    }

public val Res.string.watch_access_title: StringResource by lazy {
      StringResource("string:watch_access_title", "watch_access_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 5772, 46),
      ))
    }

public val Res.string.watch_capsule_camera_suffix: StringResource by lazy {
      StringResource("string:watch_capsule_camera_suffix", "watch_capsule_camera_suffix", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 5819, 75),
      ))
    }

public val Res.string.watch_capsule_mic_suffix: StringResource by lazy {
      StringResource("string:watch_capsule_mic_suffix", "watch_capsule_mic_suffix", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 5895, 68),
      ))
    }

/**
 * Last declared resource, spanning 5964 to 6039 of strings_cameras. The three capsule suffix
 * entries run back to back from 5819, each beginning one byte after the prior one ends (5819 + 75
 * = 5894, with the next at 5895).
 */
public val Res.string.watch_capsule_suffix: StringResource by lazy {
      StringResource("string:watch_capsule_suffix", "watch_capsule_suffix", setOf(
        ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 5964, 76),
      ))
    }

@InternalResourceApi
internal fun _collectCommonMainString28Resources(map: MutableMap<String, StringResource>) {
  // map.put replaces any value already stored under the key, and its return value is ignored.
  // Calling this twice, or with a map that already holds these keys, leaves one entry per key
  // pointing at the same lazily created instance.
  map.put("tv_remote_key_right", Res.string.tv_remote_key_right)
  map.put("tv_remote_key_type", Res.string.tv_remote_key_type)
  map.put("tv_remote_key_up", Res.string.tv_remote_key_up)
  map.put("tv_remote_key_volume_down", Res.string.tv_remote_key_volume_down)
  map.put("tv_remote_key_volume_up", Res.string.tv_remote_key_volume_up)
  map.put("tv_remote_later", Res.string.tv_remote_later)
  map.put("tv_remote_no_apps", Res.string.tv_remote_no_apps)
  map.put("tv_remote_not_connected", Res.string.tv_remote_not_connected)
  map.put("tv_remote_ok", Res.string.tv_remote_ok)
  map.put("tv_remote_sheet", Res.string.tv_remote_sheet)
  map.put("tv_remote_title", Res.string.tv_remote_title)
  map.put("tv_remote_type", Res.string.tv_remote_type)
  map.put("tv_remote_volume", Res.string.tv_remote_volume)
  map.put("tv_remote_waking", Res.string.tv_remote_waking)
  // Keys are bare names such as tvplay_back_10, not ids such as "string:tvplay_back_10", so a
  // lookup in this map by id finds nothing.
  map.put("tvplay_back_10", Res.string.tvplay_back_10)
  map.put("tvplay_buffering", Res.string.tvplay_buffering)
  map.put("tvplay_choose", Res.string.tvplay_choose)
  map.put("tvplay_choose_file", Res.string.tvplay_choose_file)
  map.put("tvplay_connecting", Res.string.tvplay_connecting)
  map.put("tvplay_disconnected", Res.string.tvplay_disconnected)
  map.put("tvplay_drop", Res.string.tvplay_drop)
  map.put("tvplay_ended", Res.string.tvplay_ended)
  map.put("tvplay_failed", Res.string.tvplay_failed)
  map.put("tvplay_forward_10", Res.string.tvplay_forward_10)
  map.put("tvplay_get_pro", Res.string.tvplay_get_pro)
  map.put("tvplay_kind_link", Res.string.tvplay_kind_link)
  map.put("tvplay_kind_photo", Res.string.tvplay_kind_photo)
  map.put("tvplay_kind_video", Res.string.tvplay_kind_video)
  map.put("tvplay_kind_youtube", Res.string.tvplay_kind_youtube)
  map.put("tvplay_link_invalid", Res.string.tvplay_link_invalid)
  map.put("tvplay_mute", Res.string.tvplay_mute)
  map.put("tvplay_no_app", Res.string.tvplay_no_app)
  map.put("tvplay_no_tvs", Res.string.tvplay_no_tvs)
  map.put("tvplay_no_tvs_body", Res.string.tvplay_no_tvs_body)
  map.put("tvplay_not_included", Res.string.tvplay_not_included)
  map.put("tvplay_not_included_guest", Res.string.tvplay_not_included_guest)
  map.put("tvplay_on", Res.string.tvplay_on)
  map.put("tvplay_open_link", Res.string.tvplay_open_link)
  map.put("tvplay_opened", Res.string.tvplay_opened)
  map.put("tvplay_paste_link", Res.string.tvplay_paste_link)
  map.put("tvplay_pause", Res.string.tvplay_pause)
  map.put("tvplay_play", Res.string.tvplay_play)
  map.put("tvplay_relay", Res.string.tvplay_relay)
  map.put("tvplay_replaced", Res.string.tvplay_replaced)
  map.put("tvplay_sending", Res.string.tvplay_sending)
  map.put("tvplay_shared_by", Res.string.tvplay_shared_by)
  map.put("tvplay_showing", Res.string.tvplay_showing)
  map.put("tvplay_skip_back", Res.string.tvplay_skip_back)
  map.put("tvplay_skip_forward", Res.string.tvplay_skip_forward)
  map.put("tvplay_space", Res.string.tvplay_space)
  map.put("tvplay_stop", Res.string.tvplay_stop)
  map.put("tvplay_stopped_on_tv", Res.string.tvplay_stopped_on_tv)
  map.put("tvplay_title", Res.string.tvplay_title)
  map.put("tvplay_tv_ended", Res.string.tvplay_tv_ended)
  map.put("tvplay_tv_failed", Res.string.tvplay_tv_failed)
  map.put("tvplay_tv_from", Res.string.tvplay_tv_from)
  map.put("tvplay_tv_hint_photo", Res.string.tvplay_tv_hint_photo)
  map.put("tvplay_tv_hint_video", Res.string.tvplay_tv_hint_video)
  map.put("tvplay_tv_no_app", Res.string.tvplay_tv_no_app)
  map.put("tvplay_tv_no_app_body", Res.string.tvplay_tv_no_app_body)
  map.put("tvplay_tv_receiving", Res.string.tvplay_tv_receiving)
  map.put("tvplay_unmute", Res.string.tvplay_unmute)
  map.put("tvplay_unreachable", Res.string.tvplay_unreachable)
  map.put("tvplay_unsupported", Res.string.tvplay_unsupported)
  map.put("tvplay_update", Res.string.tvplay_update)
  map.put("tvplay_volume", Res.string.tvplay_volume)
  // The entries follow the property declarations one for one and in the same order, so adding or
  // removing a property means adding or removing its line here too. A property left out still
  // works when referenced directly but cannot be found through the map.
  map.put("tvview_ask_body", Res.string.tvview_ask_body)
  map.put("tvview_ask_continue", Res.string.tvview_ask_continue)
  map.put("tvview_ask_not_now", Res.string.tvview_ask_not_now)
  map.put("tvview_ask_title", Res.string.tvview_ask_title)
  map.put("tvview_black_note", Res.string.tvview_black_note)
  map.put("tvview_black_note_ok", Res.string.tvview_black_note_ok)
  map.put("tvview_busy", Res.string.tvview_busy)
  map.put("tvview_declined", Res.string.tvview_declined)
  map.put("tvview_failed", Res.string.tvview_failed)
  map.put("tvview_lost", Res.string.tvview_lost)
  map.put("tvview_not_covered", Res.string.tvview_not_covered)
  map.put("tvview_press_ok", Res.string.tvview_press_ok)
  map.put("tvview_press_ok_body", Res.string.tvview_press_ok_body)
  map.put("tvview_retry", Res.string.tvview_retry)
  map.put("tvview_see", Res.string.tvview_see)
  map.put("tvview_starting", Res.string.tvview_starting)
  map.put("tvview_stop", Res.string.tvview_stop)
  map.put("tvview_viewing", Res.string.tvview_viewing)
  map.put("tvview_viewing_two", Res.string.tvview_viewing_two)
  // Registered like the others even though it reads strings_sound. The map holds StringResource
  // objects rather than file positions, so mixing files has no effect on lookup.
  map.put("volume_change_sounds", Res.string.volume_change_sounds)
  map.put("waiting_body", Res.string.waiting_body)
  map.put("waiting_body_connected", Res.string.waiting_body_connected)
  map.put("waiting_body_idle", Res.string.waiting_body_idle)
  map.put("waiting_body_looking", Res.string.waiting_body_looking)
  map.put("waiting_body_paused", Res.string.waiting_body_paused)
  map.put("waiting_control", Res.string.waiting_control)
  map.put("waiting_extend", Res.string.waiting_extend)
  map.put("waiting_status_connected", Res.string.waiting_status_connected)
  map.put("waiting_status_idle", Res.string.waiting_status_idle)
  map.put("waiting_status_looking", Res.string.waiting_status_looking)
  map.put("waiting_terminal", Res.string.waiting_terminal)
  map.put("waiting_title", Res.string.waiting_title)
  // The last nine entries cover the strings_cameras properties, and their keys carry the watch_
  // prefix exactly as the property names do.
  map.put("watch_access_allow", Res.string.watch_access_allow)
  map.put("watch_access_notice", Res.string.watch_access_notice)
  map.put("watch_access_notice_body", Res.string.watch_access_notice_body)
  map.put("watch_access_overlay", Res.string.watch_access_overlay)
  map.put("watch_access_overlay_body", Res.string.watch_access_overlay_body)
  map.put("watch_access_title", Res.string.watch_access_title)
  map.put("watch_capsule_camera_suffix", Res.string.watch_capsule_camera_suffix)
  map.put("watch_capsule_mic_suffix", Res.string.watch_capsule_mic_suffix)
  // Final entry. The function returns nothing and the map is its only output, so callers pass a
  // mutable map they own and read it afterward.
  map.put("watch_capsule_suffix", Res.string.watch_capsule_suffix)
}
