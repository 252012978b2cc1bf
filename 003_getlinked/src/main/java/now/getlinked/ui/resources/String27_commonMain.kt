/*
 * Builds the string resources under the Res.string namespace in the Compose Multiplatform resource
 * system, and registers them by key. Each extension property creates one StringResource when it is
 * first read. That resource holds a single ResourceItem whose qualifier set is empty, so it is the
 * only variant declared for that key. The item points at a byte range, given as an offset and a
 * size, inside one of several .cvr files under the MD prefix. The collect function reads every
 * property and files the result in a map the caller passes in, so a resource can be found by its
 * key text at run time as well as through its property. Either route returns the same cached
 * instance.
 */
package now.getlinked.ui.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Puts 108 entries into the map, and each key equals the name of the property whose value it
 * stores. Each argument such as Res.string.terminal_on_device is evaluated before put runs, which
 * starts that property's lazy initializer, so one call builds and caches every resource listed
 * here. MutableMap.put replaces any earlier value under the same key and leaves other keys alone.
 * The opt-in marker on the function means any caller must also opt in to InternalResourceApi. The
 * function returns nothing, so its only effect is on the map it is given.
 */
@InternalResourceApi
internal fun _collectCommonMainString27Resources(map: MutableMap<String, StringResource>) {
  // Each key string here must match the key argument inside the matching property exactly. A
  // misspelled key would store the resource under the wrong name, so lookups by name would miss
  // it, while code that reads the property directly would keep working and hide the mismatch.
  map.put("terminal_on_device", Res.string.terminal_on_device)
  map.put("terminal_open", Res.string.terminal_open)
  map.put("terminal_open_elsewhere", Res.string.terminal_open_elsewhere)
  map.put("terminal_open_on", Res.string.terminal_open_on)
  map.put("terminal_pane", Res.string.terminal_pane)
  map.put("terminal_paste", Res.string.terminal_paste)
  map.put("terminal_reconnecting", Res.string.terminal_reconnecting)
  map.put("terminal_refused_denied", Res.string.terminal_refused_denied)
  map.put("terminal_refused_failed", Res.string.terminal_refused_failed)
  map.put("terminal_refused_limit", Res.string.terminal_refused_limit)
  map.put("terminal_refused_no_answer", Res.string.terminal_refused_no_answer)
  map.put("terminal_refused_no_pin", Res.string.terminal_refused_no_pin)
  map.put("terminal_refused_off", Res.string.terminal_refused_off)
  map.put("terminal_refused_title", Res.string.terminal_refused_title)
  map.put("terminal_refused_unknown_id", Res.string.terminal_refused_unknown_id)
  map.put("terminal_reopen", Res.string.terminal_reopen)
  map.put("terminal_restored_banner", Res.string.terminal_restored_banner)
  map.put("terminal_retry", Res.string.terminal_retry)
  map.put("terminal_select_all", Res.string.terminal_select_all)
  map.put("terminal_split", Res.string.terminal_split)
  map.put("terminal_take_back", Res.string.terminal_take_back)
  map.put("terminal_tap_to_take_back", Res.string.terminal_tap_to_take_back)
  map.put("terminal_tap_to_type", Res.string.terminal_tap_to_type)
  map.put("terminal_tap_to_use", Res.string.terminal_tap_to_use)
  map.put("terminal_title", Res.string.terminal_title)
  map.put("terminal_unavailable_no_pin", Res.string.terminal_unavailable_no_pin)
  map.put("terminal_unavailable_no_pin_title", Res.string.terminal_unavailable_no_pin_title)
  map.put("terminal_unavailable_off", Res.string.terminal_unavailable_off)
  map.put("terminal_unavailable_off_title", Res.string.terminal_unavailable_off_title)
  map.put("terminal_unsplit", Res.string.terminal_unsplit)
  map.put("terminal_untitled", Res.string.terminal_untitled)
  map.put("terminal_use_here", Res.string.terminal_use_here)
  // The puts are sorted by key name, and the property declarations below follow the same order.
  // That order does not match the order of the entries' bytes inside each .cvr file, as the
  // offsets further down show.
  map.put("texts_discard", Res.string.texts_discard)
  map.put("texts_drafts", Res.string.texts_drafts)
  map.put("texts_drafts_none", Res.string.texts_drafts_none)
  map.put("texts_info_body", Res.string.texts_info_body)
  map.put("texts_info_title", Res.string.texts_info_title)
  map.put("texts_keep", Res.string.texts_keep)
  map.put("texts_on_mac", Res.string.texts_on_mac)
  map.put("texts_on_mac_body", Res.string.texts_on_mac_body)
  map.put("texts_open_in", Res.string.texts_open_in)
  map.put("texts_restricted_body", Res.string.texts_restricted_body)
  map.put("texts_restricted_title", Res.string.texts_restricted_title)
  map.put("texts_send", Res.string.texts_send)
  map.put("texts_send_body", Res.string.texts_send_body)
  map.put("texts_send_from", Res.string.texts_send_from)
  map.put("texts_sim", Res.string.texts_sim)
  map.put("texts_to_finish", Res.string.texts_to_finish)
  map.put("texts_to_finish_home", Res.string.texts_to_finish_home)
  map.put("texts_to_finish_none", Res.string.texts_to_finish_none)
  // The map is flat, so keys read from different .cvr files share one namespace. A second resource
  // named tile_not_shared from any file would overwrite this entry when put runs.
  map.put("tile_not_shared", Res.string.tile_not_shared)
  map.put("touch_input", Res.string.touch_input)
  map.put("touch_input_body", Res.string.touch_input_body)
  map.put("touch_input_for", Res.string.touch_input_for)
  map.put("touch_input_gesture_pinch", Res.string.touch_input_gesture_pinch)
  map.put("touch_input_gesture_pinch_does", Res.string.touch_input_gesture_pinch_does)
  map.put("touch_input_gesture_three_up", Res.string.touch_input_gesture_three_up)
  map.put("touch_input_gesture_three_up_does", Res.string.touch_input_gesture_three_up_does)
  map.put("touch_input_gesture_two", Res.string.touch_input_gesture_two)
  map.put("touch_input_gesture_two_does", Res.string.touch_input_gesture_two_does)
  map.put("touch_input_gesture_two_tap", Res.string.touch_input_gesture_two_tap)
  map.put("touch_input_gesture_two_tap_does", Res.string.touch_input_gesture_two_tap_does)
  map.put("touch_input_gestures", Res.string.touch_input_gestures)
  map.put("touch_input_hint_mouse", Res.string.touch_input_hint_mouse)
  map.put("touch_input_hint_trackpad", Res.string.touch_input_hint_trackpad)
  map.put("touch_input_mouse", Res.string.touch_input_mouse)
  map.put("touch_input_mouse_badge", Res.string.touch_input_mouse_badge)
  map.put("touch_input_mouse_body", Res.string.touch_input_mouse_body)
  map.put("touch_input_trackpad", Res.string.touch_input_trackpad)
  map.put("touch_input_trackpad_badge", Res.string.touch_input_trackpad_badge)
  map.put("touch_input_trackpad_body", Res.string.touch_input_trackpad_body)
  map.put("trackpad_speed", Res.string.trackpad_speed)
  map.put("trackpad_speed_body", Res.string.trackpad_speed_body)
  map.put("trackpad_speed_faster", Res.string.trackpad_speed_faster)
  map.put("trackpad_speed_slower", Res.string.trackpad_speed_slower)
  // transport_link sits among keys read from other files only because of its name. Its bytes are
  // in strings.commonMain.cvr, directly after terminal_use_here.
  map.put("transport_link", Res.string.transport_link)
  // Every tv_ key from here to the end reads from strings_tvremote.commonMain.cvr.
  map.put("tv_action_pause", Res.string.tv_action_pause)
  map.put("tv_action_power_off", Res.string.tv_action_power_off)
  map.put("tv_action_resume", Res.string.tv_action_resume)
  map.put("tv_action_stop_mirror", Res.string.tv_action_stop_mirror)
  map.put("tv_discovered_empty_hint", Res.string.tv_discovered_empty_hint)
  map.put("tv_mirror_paused", Res.string.tv_mirror_paused)
  map.put("tv_mirror_region", Res.string.tv_mirror_region)
  map.put("tv_power_described", Res.string.tv_power_described)
  map.put("tv_power_off", Res.string.tv_power_off)
  map.put("tv_power_on", Res.string.tv_power_on)
  map.put("tv_power_turning_on", Res.string.tv_power_turning_on)
  map.put("tv_remote_apps", Res.string.tv_remote_apps)
  map.put("tv_remote_apps_back", Res.string.tv_remote_apps_back)
  map.put("tv_remote_apps_forward", Res.string.tv_remote_apps_forward)
  map.put("tv_remote_back", Res.string.tv_remote_back)
  map.put("tv_remote_blocked_pointer", Res.string.tv_remote_blocked_pointer)
  map.put("tv_remote_cant_wake", Res.string.tv_remote_cant_wake)
  map.put("tv_remote_connect", Res.string.tv_remote_connect)
  map.put("tv_remote_connecting", Res.string.tv_remote_connecting)
  map.put("tv_remote_earlier", Res.string.tv_remote_earlier)
  map.put("tv_remote_edit", Res.string.tv_remote_edit)
  map.put("tv_remote_edit_done", Res.string.tv_remote_edit_done)
  map.put("tv_remote_favourite", Res.string.tv_remote_favourite)
  map.put("tv_remote_focus_only", Res.string.tv_remote_focus_only)
  map.put("tv_remote_hint", Res.string.tv_remote_hint)
  map.put("tv_remote_key_back", Res.string.tv_remote_key_back)
  map.put("tv_remote_key_down", Res.string.tv_remote_key_down)
  map.put("tv_remote_key_home", Res.string.tv_remote_key_home)
  map.put("tv_remote_key_left", Res.string.tv_remote_key_left)
  map.put("tv_remote_key_mute", Res.string.tv_remote_key_mute)
  map.put("tv_remote_key_play_pause", Res.string.tv_remote_key_play_pause)
  // This is the last entry. Any new property declared below also needs its own put here, or it
  // will be reachable only through Res.string and not by key.
  map.put("tv_remote_key_power", Res.string.tv_remote_key_power)
}

/**
 * This prefix is joined onto every ResourceItem path in this file through a string template.
 * Changing it moves the lookup directory for all 108 resources at once. Because it is private, no
 * code outside this file depends on it.
 */
private const val MD = "composeResources/now.getlinked.ui.resources/"

/**
 * Each property is an extension on Res.string with no backing instance state, and by lazy supplies
 * the value. On the first read the block runs and builds the StringResource, and every later read
 * returns that same object. The default lazy mode is synchronized, so if two threads reach the
 * first read at the same time, both still get one shared instance.
 */
public val Res.string.terminal_on_device: StringResource by lazy {
      // The first argument is the id, which is always "string:" followed by the key. The second is
      // the key, which must equal the text used in the map above. The item covers 38 bytes from
      // offset 41153, so it ends before 41191, and the next entry, terminal_open_elsewhere, starts
      // at 41192, one byte after that end.
      StringResource("string:terminal_on_device", "terminal_on_device", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41153, 38),
      ))
    }

/**
 * terminal_open starts at 41289, which is after terminal_open_on: 41240 + 48 = 41288, plus the
 * one-byte gap. So byte order in the .cvr file is not declaration order, and each offset has to
 * agree with the file itself, not with the property declared next to it.
 */
public val Res.string.terminal_open: StringResource by lazy {
      StringResource("string:terminal_open", "terminal_open", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41289, 33),
      ))
    }

public val Res.string.terminal_open_elsewhere: StringResource by lazy {
      StringResource("string:terminal_open_elsewhere", "terminal_open_elsewhere", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41192, 47),
      ))
    }

public val Res.string.terminal_open_on: StringResource by lazy {
      StringResource("string:terminal_open_on", "terminal_open_on", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41240, 48),
      ))
    }

/**
 * Working the gaps forward gives terminal_pane at 41289 + 33 + 1 = 41323, then terminal_paste at
 * 41323 + 33 + 1 = 41357, then terminal_reconnecting at 41357 + 30 + 1 = 41388.
 */
public val Res.string.terminal_pane: StringResource by lazy {
      StringResource("string:terminal_pane", "terminal_pane", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41323, 33),
      ))
    }

public val Res.string.terminal_paste: StringResource by lazy {
      StringResource("string:terminal_paste", "terminal_paste", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41357, 30),
      ))
    }

public val Res.string.terminal_reconnecting: StringResource by lazy {
      StringResource("string:terminal_reconnecting", "terminal_reconnecting", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41388, 61),
      ))
    }

/**
 * terminal_refused_denied at 41450 follows terminal_reconnecting, because 41388 + 61 + 1 = 41450.
 * Its 75 bytes plus the gap put terminal_refused_failed at 41526.
 */
public val Res.string.terminal_refused_denied: StringResource by lazy {
      StringResource("string:terminal_refused_denied", "terminal_refused_denied", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41450, 75),
      ))
    }

public val Res.string.terminal_refused_failed: StringResource by lazy {
      StringResource("string:terminal_refused_failed", "terminal_refused_failed", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41526, 83),
      ))
    }

/**
 * The size counts bytes of the stored entry in the .cvr file. If the size or offset does not match
 * the file, the read returns a truncated span or one that runs into the next entry. Here 41610 +
 * 110 = 41720, and terminal_refused_no_answer starts at 41721.
 */
public val Res.string.terminal_refused_limit: StringResource by lazy {
      StringResource("string:terminal_refused_limit", "terminal_refused_limit", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41610, 110),
      ))
    }

public val Res.string.terminal_refused_no_answer: StringResource by lazy {
      StringResource("string:terminal_refused_no_answer", "terminal_refused_no_answer", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41721, 114),
      ))
    }

/**
 * The refused entries form one unbroken run: 41721 + 114 + 1 = 41836 for this one, then 41836 +
 * 107 + 1 = 41944 for terminal_refused_off, then 41944 + 104 + 1 = 42049 for
 * terminal_refused_title.
 */
public val Res.string.terminal_refused_no_pin: StringResource by lazy {
      StringResource("string:terminal_refused_no_pin", "terminal_refused_no_pin", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41836, 107),
      ))
    }

public val Res.string.terminal_refused_off: StringResource by lazy {
      StringResource("string:terminal_refused_off", "terminal_refused_off", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41944, 104),
      ))
    }

public val Res.string.terminal_refused_title: StringResource by lazy {
      StringResource("string:terminal_refused_title", "terminal_refused_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42049, 66),
      ))
    }

/**
 * terminal_refused_unknown_id starts at 42049 + 66 + 1 = 42116. Its 79 bytes put terminal_reopen
 * at 42196.
 */
public val Res.string.terminal_refused_unknown_id: StringResource by lazy {
      StringResource("string:terminal_refused_unknown_id", "terminal_refused_unknown_id", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42116, 79),
      ))
    }

public val Res.string.terminal_reopen: StringResource by lazy {
      StringResource("string:terminal_reopen", "terminal_reopen", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42196, 31),
      ))
    }

/**
 * terminal_restored_banner is among the longer terminal entries at 120 bytes. It starts at 42196 +
 * 31 + 1 = 42228 and ends before 42348, so terminal_retry begins at 42349.
 */
public val Res.string.terminal_restored_banner: StringResource by lazy {
      StringResource("string:terminal_restored_banner", "terminal_restored_banner", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42228, 120),
      ))
    }

public val Res.string.terminal_retry: StringResource by lazy {
      StringResource("string:terminal_retry", "terminal_retry", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42349, 34),
      ))
    }

public val Res.string.terminal_select_all: StringResource by lazy {
      StringResource("string:terminal_select_all", "terminal_select_all", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42384, 43),
      ))
    }

/**
 * Starting from terminal_select_all at 42384, its 43 bytes and the gap give terminal_split at
 * 42428. Then terminal_take_back is at 42428 + 30 + 1 = 42459.
 */
public val Res.string.terminal_split: StringResource by lazy {
      StringResource("string:terminal_split", "terminal_split", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42428, 30),
      ))
    }

public val Res.string.terminal_take_back: StringResource by lazy {
      StringResource("string:terminal_take_back", "terminal_take_back", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42459, 38),
      ))
    }

/**
 * The tap_to entries follow each other: 42459 + 38 + 1 = 42498 here, then 42498 + 57 + 1 = 42556
 * for terminal_tap_to_type, then 42556 + 52 + 1 = 42609 for terminal_tap_to_use.
 */
public val Res.string.terminal_tap_to_take_back: StringResource by lazy {
      StringResource("string:terminal_tap_to_take_back", "terminal_tap_to_take_back", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42498, 57),
      ))
    }

public val Res.string.terminal_tap_to_type: StringResource by lazy {
      StringResource("string:terminal_tap_to_type", "terminal_tap_to_type", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42556, 52),
      ))
    }

public val Res.string.terminal_tap_to_use: StringResource by lazy {
      StringResource("string:terminal_tap_to_use", "terminal_tap_to_use", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42609, 51),
      ))
    }

/**
 * terminal_title starts at 42609 + 51 + 1 = 42661. Its 34 bytes lead to
 * terminal_unavailable_no_pin_title at 42696, not to terminal_unavailable_no_pin.
 */
public val Res.string.terminal_title: StringResource by lazy {
      StringResource("string:terminal_title", "terminal_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42661, 34),
      ))
    }

/**
 * In the .cvr file this entry comes after its _title sibling: 42696 + 65 + 1 = 42762. The 111
 * bytes that follow end before 42873.
 */
public val Res.string.terminal_unavailable_no_pin: StringResource by lazy {
      StringResource("string:terminal_unavailable_no_pin", "terminal_unavailable_no_pin", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42762, 111),
      ))
    }

public val Res.string.terminal_unavailable_no_pin_title: StringResource by lazy {
      StringResource("string:terminal_unavailable_no_pin_title", "terminal_unavailable_no_pin_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42696, 65),
      ))
    }

/**
 * The same reversal holds for the off pair. terminal_unavailable_off_title starts at 42873 + 1 =
 * 42874 and runs 70 bytes, so this entry begins at 42945.
 */
public val Res.string.terminal_unavailable_off: StringResource by lazy {
      StringResource("string:terminal_unavailable_off", "terminal_unavailable_off", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42945, 104),
      ))
    }

public val Res.string.terminal_unavailable_off_title: StringResource by lazy {
      StringResource("string:terminal_unavailable_off_title", "terminal_unavailable_off_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42874, 70),
      ))
    }

/**
 * terminal_unsplit starts at 42945 + 104 + 1 = 43050. Then terminal_untitled is at 43050 + 36 + 1
 * = 43087, and terminal_use_here is at 43087 + 33 + 1 = 43121.
 */
public val Res.string.terminal_unsplit: StringResource by lazy {
      StringResource("string:terminal_unsplit", "terminal_unsplit", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43050, 36),
      ))
    }

public val Res.string.terminal_untitled: StringResource by lazy {
      StringResource("string:terminal_untitled", "terminal_untitled", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43087, 33),
      ))
    }

public val Res.string.terminal_use_here: StringResource by lazy {
      StringResource("string:terminal_use_here", "terminal_use_here", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43121, 37),
      ))
    }

/**
 * This is the first entry from strings_texts.commonMain.cvr, and offsets here are counted within
 * that file alone. 2800 + 33 + 1 = 2834 is where texts_drafts_none starts, and 2834 + 101 + 1 =
 * 2936 is where texts_drafts starts.
 */
public val Res.string.texts_discard: StringResource by lazy {
      StringResource("string:texts_discard", "texts_discard", setOf(
          ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 2800, 33),
      ))
    }

public val Res.string.texts_drafts: StringResource by lazy {
      StringResource("string:texts_drafts", "texts_drafts", setOf(
          ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 2936, 28),
      ))
    }

public val Res.string.texts_drafts_none: StringResource by lazy {
      StringResource("string:texts_drafts_none", "texts_drafts_none", setOf(
          ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 2834, 101),
      ))
    }

/**
 * texts_info_body starts at 2936 + 28 + 1 = 2965. Its 95 bytes put texts_info_title at 3061, and
 * 3061 + 56 + 1 = 3118 gives texts_keep.
 */
public val Res.string.texts_info_body: StringResource by lazy {
      StringResource("string:texts_info_body", "texts_info_body", setOf(
          ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 2965, 95),
      ))
    }

public val Res.string.texts_info_title: StringResource by lazy {
      StringResource("string:texts_info_title", "texts_info_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 3061, 56),
      ))
    }

public val Res.string.texts_keep: StringResource by lazy {
      StringResource("string:texts_keep", "texts_keep", setOf(
          ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 3118, 30),
      ))
    }

/**
 * texts_on_mac starts at 3267, after texts_on_mac_body: 3149 + 117 = 3266, plus the gap.
 * texts_open_in then starts at 3267 + 44 + 1 = 3312.
 */
public val Res.string.texts_on_mac: StringResource by lazy {
      StringResource("string:texts_on_mac", "texts_on_mac", setOf(
          ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 3267, 44),
      ))
    }

public val Res.string.texts_on_mac_body: StringResource by lazy {
      StringResource("string:texts_on_mac_body", "texts_on_mac_body", setOf(
          ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 3149, 117),
      ))
    }

public val Res.string.texts_open_in: StringResource by lazy {
      StringResource("string:texts_open_in", "texts_open_in", setOf(
          ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 3312, 37),
      ))
    }

/**
 * At 225 bytes this is the largest span in strings_texts.commonMain.cvr. 3350 + 225 + 1 = 3576 is
 * where texts_restricted_title starts.
 */
public val Res.string.texts_restricted_body: StringResource by lazy {
      StringResource("string:texts_restricted_body", "texts_restricted_body", setOf(
          ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 3350, 225),
      ))
    }

public val Res.string.texts_restricted_title: StringResource by lazy {
      StringResource("string:texts_restricted_title", "texts_restricted_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 3576, 58),
      ))
    }

/**
 * texts_send comes after both of its longer-named siblings. texts_send_body runs from 3635 for 91
 * bytes, texts_send_from starts at 3727 and runs 35 bytes, and this entry starts at 3727 + 35 + 1
 * = 3763.
 */
public val Res.string.texts_send: StringResource by lazy {
      StringResource("string:texts_send", "texts_send", setOf(
          ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 3763, 42),
      ))
    }

public val Res.string.texts_send_body: StringResource by lazy {
      StringResource("string:texts_send_body", "texts_send_body", setOf(
          ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 3635, 91),
      ))
    }

public val Res.string.texts_send_from: StringResource by lazy {
      StringResource("string:texts_send_from", "texts_send_from", setOf(
          ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 3727, 35),
      ))
    }

/**
 * texts_sim starts at 3763 + 42 + 1 = 3806. Its 33 bytes lead to texts_to_finish_home at 3840.
 */
public val Res.string.texts_sim: StringResource by lazy {
      StringResource("string:texts_sim", "texts_sim", setOf(
          ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 3806, 33),
      ))
    }

/**
 * texts_to_finish is last of its group in the .cvr file. texts_to_finish_home spans 3840 + 100,
 * texts_to_finish_none starts at 3941 and spans 112 bytes, and this entry begins at 3941 + 112 + 1
 * = 4054.
 */
public val Res.string.texts_to_finish: StringResource by lazy {
      StringResource("string:texts_to_finish", "texts_to_finish", setOf(
          ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 4054, 55),
      ))
    }

public val Res.string.texts_to_finish_home: StringResource by lazy {
      StringResource("string:texts_to_finish_home", "texts_to_finish_home", setOf(
          ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 3840, 100),
      ))
    }

public val Res.string.texts_to_finish_none: StringResource by lazy {
      StringResource("string:texts_to_finish_none", "texts_to_finish_none", setOf(
          ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 3941, 112),
      ))
    }

/**
 * This is the only key in this listing read from strings_sharing_guest.commonMain.cvr. Its 39
 * bytes at 3867 are counted within that file and are unrelated to the offsets of the neighbouring
 * texts_ and touch_ entries.
 */
public val Res.string.tile_not_shared: StringResource by lazy {
      StringResource("string:tile_not_shared", "tile_not_shared", setOf(
          ResourceItem(setOf(), "${MD}values/strings_sharing_guest.commonMain.cvr", 3867, 39),
      ))
    }

/**
 * touch_input sits near the end of its run in strings_layout_devices.commonMain.cvr.
 * touch_input_trackpad spans 14448 + 40 = 14488, so this entry starts at 14489.
 */
public val Res.string.touch_input: StringResource by lazy {
      StringResource("string:touch_input", "touch_input", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 14489, 35),
      ))
    }

/**
 * touch_input_body starts at 13045, the lowest offset of any touch_input entry here.
 * touch_input_for then starts at 13045 + 128 + 1 = 13174.
 */
public val Res.string.touch_input_body: StringResource by lazy {
      StringResource("string:touch_input_body", "touch_input_body", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 13045, 128),
      ))
    }

public val Res.string.touch_input_for: StringResource by lazy {
      StringResource("string:touch_input_for", "touch_input_for", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 13174, 63),
      ))
    }

/**
 * Within each gesture pair, the _does entry comes first in the .cvr file.
 * touch_input_gesture_pinch_does spans 13238 + 46 = 13284, so this entry starts at 13285.
 */
public val Res.string.touch_input_gesture_pinch: StringResource by lazy {
      StringResource("string:touch_input_gesture_pinch", "touch_input_gesture_pinch", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 13285, 41),
      ))
    }

public val Res.string.touch_input_gesture_pinch_does: StringResource by lazy {
      StringResource("string:touch_input_gesture_pinch_does", "touch_input_gesture_pinch_does", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 13238, 46),
      ))
    }

/**
 * 13285 + 41 + 1 = 13327 is where touch_input_gesture_three_up_does starts. Its 61 bytes put this
 * entry at 13389.
 */
public val Res.string.touch_input_gesture_three_up: StringResource by lazy {
      StringResource("string:touch_input_gesture_three_up", "touch_input_gesture_three_up", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 13389, 60),
      ))
    }

public val Res.string.touch_input_gesture_three_up_does: StringResource by lazy {
      StringResource("string:touch_input_gesture_three_up_does", "touch_input_gesture_three_up_does", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 13327, 61),
      ))
    }

/**
 * touch_input_gesture_two is last of its three entries in the .cvr file. The run goes
 * touch_input_gesture_two_does at 13450, touch_input_gesture_two_tap_does at 13495, and
 * touch_input_gesture_two_tap at 13552, which spans 55 bytes, so this entry starts at 13552 + 55 +
 * 1 = 13608.
 */
public val Res.string.touch_input_gesture_two: StringResource by lazy {
      StringResource("string:touch_input_gesture_two", "touch_input_gesture_two", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 13608, 47),
      ))
    }

public val Res.string.touch_input_gesture_two_does: StringResource by lazy {
      StringResource("string:touch_input_gesture_two_does", "touch_input_gesture_two_does", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 13450, 44),
      ))
    }

public val Res.string.touch_input_gesture_two_tap: StringResource by lazy {
      StringResource("string:touch_input_gesture_two_tap", "touch_input_gesture_two_tap", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 13552, 55),
      ))
    }

public val Res.string.touch_input_gesture_two_tap_does: StringResource by lazy {
      StringResource("string:touch_input_gesture_two_tap_does", "touch_input_gesture_two_tap_does", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 13495, 56),
      ))
    }

/**
 * touch_input_gestures starts at 13608 + 47 + 1 = 13656. touch_input_hint_mouse then starts at
 * 13656 + 52 + 1 = 13709.
 */
public val Res.string.touch_input_gestures: StringResource by lazy {
      StringResource("string:touch_input_gestures", "touch_input_gestures", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 13656, 52),
      ))
    }

public val Res.string.touch_input_hint_mouse: StringResource by lazy {
      StringResource("string:touch_input_hint_mouse", "touch_input_hint_mouse", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 13709, 150),
      ))
    }

/**
 * 13709 + 150 + 1 = 13860 places this entry. Its 141 bytes put touch_input_mouse_badge at 14002.
 */
public val Res.string.touch_input_hint_trackpad: StringResource by lazy {
      StringResource("string:touch_input_hint_trackpad", "touch_input_hint_trackpad", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 13860, 141),
      ))
    }

/**
 * touch_input_mouse starts at 14205, after touch_input_mouse_badge (14002, 51 bytes) and
 * touch_input_mouse_body (14054, 150 bytes): 14054 + 150 + 1 = 14205.
 */
public val Res.string.touch_input_mouse: StringResource by lazy {
      StringResource("string:touch_input_mouse", "touch_input_mouse", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 14205, 33),
      ))
    }

public val Res.string.touch_input_mouse_badge: StringResource by lazy {
      StringResource("string:touch_input_mouse_badge", "touch_input_mouse_badge", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 14002, 51),
      ))
    }

public val Res.string.touch_input_mouse_body: StringResource by lazy {
      StringResource("string:touch_input_mouse_body", "touch_input_mouse_body", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 14054, 150),
      ))
    }

public val Res.string.touch_input_trackpad: StringResource by lazy {
      StringResource("string:touch_input_trackpad", "touch_input_trackpad", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 14448, 40),
      ))
    }

/**
 * touch_input_trackpad_badge starts at 14205 + 33 + 1 = 14239. touch_input_trackpad_body then
 * starts at 14239 + 42 + 1 = 14282 and spans 165 bytes.
 */
public val Res.string.touch_input_trackpad_badge: StringResource by lazy {
      StringResource("string:touch_input_trackpad_badge", "touch_input_trackpad_badge", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 14239, 42),
      ))
    }

public val Res.string.touch_input_trackpad_body: StringResource by lazy {
      StringResource("string:touch_input_trackpad_body", "touch_input_trackpad_body", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 14282, 165),
      ))
    }

/**
 * trackpad_speed comes after its three siblings in the .cvr file. trackpad_speed_body starts at
 * 14489 + 35 + 1 = 14525, then trackpad_speed_faster at 14681, trackpad_speed_slower at 14719, and
 * this entry at 14719 + 37 + 1 = 14757.
 */
public val Res.string.trackpad_speed: StringResource by lazy {
      StringResource("string:trackpad_speed", "trackpad_speed", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 14757, 42),
      ))
    }

public val Res.string.trackpad_speed_body: StringResource by lazy {
      StringResource("string:trackpad_speed_body", "trackpad_speed_body", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 14525, 155),
      ))
    }

public val Res.string.trackpad_speed_faster: StringResource by lazy {
      StringResource("string:trackpad_speed_faster", "trackpad_speed_faster", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 14681, 37),
      ))
    }

public val Res.string.trackpad_speed_slower: StringResource by lazy {
      StringResource("string:trackpad_speed_slower", "trackpad_speed_slower", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 14719, 37),
      ))
    }

/**
 * This item continues the run in strings.commonMain.cvr: 43121 + 37 + 1 = 43159, right after
 * terminal_use_here.
 */
public val Res.string.transport_link: StringResource by lazy {
      StringResource("string:transport_link", "transport_link", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43159, 30),
      ))
    }

/**
 * tv_action_pause starts at 1955 in strings_tvremote.commonMain.cvr. The following
 * tv_action_power_off starts at 1955 + 31 + 1 = 1987.
 */
public val Res.string.tv_action_pause: StringResource by lazy {
      StringResource("string:tv_action_pause", "tv_action_pause", setOf(
          ResourceItem(setOf(), "${MD}values/strings_tvremote.commonMain.cvr", 1955, 31),
      ))
    }

public val Res.string.tv_action_power_off: StringResource by lazy {
      StringResource("string:tv_action_power_off", "tv_action_power_off", setOf(
          ResourceItem(setOf(), "${MD}values/strings_tvremote.commonMain.cvr", 1987, 43),
      ))
    }

public val Res.string.tv_action_resume: StringResource by lazy {
      StringResource("string:tv_action_resume", "tv_action_resume", setOf(
          ResourceItem(setOf(), "${MD}values/strings_tvremote.commonMain.cvr", 2031, 32),
      ))
    }

/**
 * tv_action_stop_mirror starts at 2031 + 32 + 1 = 2064. tv_discovered_empty_hint starts at 2064 +
 * 45 + 1 = 2110.
 */
public val Res.string.tv_action_stop_mirror: StringResource by lazy {
      StringResource("string:tv_action_stop_mirror", "tv_action_stop_mirror", setOf(
          ResourceItem(setOf(), "${MD}values/strings_tvremote.commonMain.cvr", 2064, 45),
      ))
    }

public val Res.string.tv_discovered_empty_hint: StringResource by lazy {
      StringResource("string:tv_discovered_empty_hint", "tv_discovered_empty_hint", setOf(
          ResourceItem(setOf(), "${MD}values/strings_tvremote.commonMain.cvr", 2110, 72),
      ))
    }

public val Res.string.tv_mirror_paused: StringResource by lazy {
      StringResource("string:tv_mirror_paused", "tv_mirror_paused", setOf(
          ResourceItem(setOf(), "${MD}values/strings_tvremote.commonMain.cvr", 2183, 32),
      ))
    }

/**
 * tv_mirror_paused starts at 2110 + 72 + 1 = 2183. This entry starts at 2183 + 32 + 1 = 2216 and
 * ends before 2272.
 */
public val Res.string.tv_mirror_region: StringResource by lazy {
      StringResource("string:tv_mirror_region", "tv_mirror_region", setOf(
          ResourceItem(setOf(), "${MD}values/strings_tvremote.commonMain.cvr", 2216, 56),
      ))
    }

/**
 * This is the lowest offset in this listing. 10 + 42 + 1 = 53 places tv_power_off, and 53 + 24 + 1
 * = 78 places tv_power_on.
 */
public val Res.string.tv_power_described: StringResource by lazy {
      StringResource("string:tv_power_described", "tv_power_described", setOf(
          ResourceItem(setOf(), "${MD}values/strings_tvremote.commonMain.cvr", 10, 42),
      ))
    }

public val Res.string.tv_power_off: StringResource by lazy {
      StringResource("string:tv_power_off", "tv_power_off", setOf(
          ResourceItem(setOf(), "${MD}values/strings_tvremote.commonMain.cvr", 53, 24),
      ))
    }

public val Res.string.tv_power_on: StringResource by lazy {
      StringResource("string:tv_power_on", "tv_power_on", setOf(
          ResourceItem(setOf(), "${MD}values/strings_tvremote.commonMain.cvr", 78, 23),
      ))
    }

/**
 * tv_power_turning_on starts at 78 + 23 + 1 = 102. Its 47 bytes put tv_remote_apps_back at 150.
 */
public val Res.string.tv_power_turning_on: StringResource by lazy {
      StringResource("string:tv_power_turning_on", "tv_power_turning_on", setOf(
          ResourceItem(setOf(), "${MD}values/strings_tvremote.commonMain.cvr", 102, 47),
      ))
    }

/**
 * tv_remote_apps follows both of its longer-named siblings. tv_remote_apps_back spans 150 + 43,
 * tv_remote_apps_forward starts at 194, and 194 + 42 + 1 = 237.
 */
public val Res.string.tv_remote_apps: StringResource by lazy {
      StringResource("string:tv_remote_apps", "tv_remote_apps", setOf(
          ResourceItem(setOf(), "${MD}values/strings_tvremote.commonMain.cvr", 237, 42),
      ))
    }

public val Res.string.tv_remote_apps_back: StringResource by lazy {
      StringResource("string:tv_remote_apps_back", "tv_remote_apps_back", setOf(
          ResourceItem(setOf(), "${MD}values/strings_tvremote.commonMain.cvr", 150, 43),
      ))
    }

public val Res.string.tv_remote_apps_forward: StringResource by lazy {
      StringResource("string:tv_remote_apps_forward", "tv_remote_apps_forward", setOf(
          ResourceItem(setOf(), "${MD}values/strings_tvremote.commonMain.cvr", 194, 42),
      ))
    }

public val Res.string.tv_remote_back: StringResource by lazy {
      StringResource("string:tv_remote_back", "tv_remote_back", setOf(
          ResourceItem(setOf(), "${MD}values/strings_tvremote.commonMain.cvr", 280, 30),
      ))
    }

/**
 * At 185 bytes this is the longest span in this listing. 311 + 185 + 1 = 497 is where
 * tv_remote_cant_wake starts, and 497 + 139 + 1 = 637 is where tv_remote_connecting starts.
 */
public val Res.string.tv_remote_blocked_pointer: StringResource by lazy {
      StringResource("string:tv_remote_blocked_pointer", "tv_remote_blocked_pointer", setOf(
          ResourceItem(setOf(), "${MD}values/strings_tvremote.commonMain.cvr", 311, 185),
      ))
    }

public val Res.string.tv_remote_cant_wake: StringResource by lazy {
      StringResource("string:tv_remote_cant_wake", "tv_remote_cant_wake", setOf(
          ResourceItem(setOf(), "${MD}values/strings_tvremote.commonMain.cvr", 497, 139),
      ))
    }

/**
 * tv_remote_connect comes after tv_remote_connecting in the .cvr file: 637 + 44 + 1 = 682.
 * tv_remote_earlier then starts at 682 + 37 + 1 = 720.
 */
public val Res.string.tv_remote_connect: StringResource by lazy {
      StringResource("string:tv_remote_connect", "tv_remote_connect", setOf(
          ResourceItem(setOf(), "${MD}values/strings_tvremote.commonMain.cvr", 682, 37),
      ))
    }

public val Res.string.tv_remote_connecting: StringResource by lazy {
      StringResource("string:tv_remote_connecting", "tv_remote_connecting", setOf(
          ResourceItem(setOf(), "${MD}values/strings_tvremote.commonMain.cvr", 637, 44),
      ))
    }

public val Res.string.tv_remote_earlier: StringResource by lazy {
      StringResource("string:tv_remote_earlier", "tv_remote_earlier", setOf(
          ResourceItem(setOf(), "${MD}values/strings_tvremote.commonMain.cvr", 720, 49),
      ))
    }

/**
 * tv_remote_edit_done starts at 720 + 49 + 1 = 770. This entry follows at 770 + 35 + 1 = 806.
 */
public val Res.string.tv_remote_edit: StringResource by lazy {
      StringResource("string:tv_remote_edit", "tv_remote_edit", setOf(
          ResourceItem(setOf(), "${MD}values/strings_tvremote.commonMain.cvr", 806, 42),
      ))
    }

public val Res.string.tv_remote_edit_done: StringResource by lazy {
      StringResource("string:tv_remote_edit_done", "tv_remote_edit_done", setOf(
          ResourceItem(setOf(), "${MD}values/strings_tvremote.commonMain.cvr", 770, 35),
      ))
    }

public val Res.string.tv_remote_favourite: StringResource by lazy {
      StringResource("string:tv_remote_favourite", "tv_remote_favourite", setOf(
          ResourceItem(setOf(), "${MD}values/strings_tvremote.commonMain.cvr", 849, 47),
      ))
    }

/**
 * tv_remote_favourite starts at 806 + 42 + 1 = 849. This entry starts at 849 + 47 + 1 = 897, and
 * tv_remote_hint starts at 897 + 92 + 1 = 990.
 */
public val Res.string.tv_remote_focus_only: StringResource by lazy {
      StringResource("string:tv_remote_focus_only", "tv_remote_focus_only", setOf(
          ResourceItem(setOf(), "${MD}values/strings_tvremote.commonMain.cvr", 897, 92),
      ))
    }

public val Res.string.tv_remote_hint: StringResource by lazy {
      StringResource("string:tv_remote_hint", "tv_remote_hint", setOf(
          ResourceItem(setOf(), "${MD}values/strings_tvremote.commonMain.cvr", 990, 106),
      ))
    }

/**
 * The key_ entries from back through mute are all 34 bytes long. Each starts 35 after the previous
 * one: 1097, 1132, 1167, 1202, 1237.
 */
public val Res.string.tv_remote_key_back: StringResource by lazy {
      StringResource("string:tv_remote_key_back", "tv_remote_key_back", setOf(
          ResourceItem(setOf(), "${MD}values/strings_tvremote.commonMain.cvr", 1097, 34),
      ))
    }

public val Res.string.tv_remote_key_down: StringResource by lazy {
      StringResource("string:tv_remote_key_down", "tv_remote_key_down", setOf(
          ResourceItem(setOf(), "${MD}values/strings_tvremote.commonMain.cvr", 1132, 34),
      ))
    }

public val Res.string.tv_remote_key_home: StringResource by lazy {
      StringResource("string:tv_remote_key_home", "tv_remote_key_home", setOf(
          ResourceItem(setOf(), "${MD}values/strings_tvremote.commonMain.cvr", 1167, 34),
      ))
    }

public val Res.string.tv_remote_key_left: StringResource by lazy {
      StringResource("string:tv_remote_key_left", "tv_remote_key_left", setOf(
          ResourceItem(setOf(), "${MD}values/strings_tvremote.commonMain.cvr", 1202, 34),
      ))
    }

public val Res.string.tv_remote_key_mute: StringResource by lazy {
      StringResource("string:tv_remote_key_mute", "tv_remote_key_mute", setOf(
          ResourceItem(setOf(), "${MD}values/strings_tvremote.commonMain.cvr", 1237, 34),
      ))
    }

/**
 * tv_remote_key_play_pause starts at 1237 + 34 + 1 = 1272. At 52 bytes it is longer than the other
 * key_ entries around it.
 */
public val Res.string.tv_remote_key_play_pause: StringResource by lazy {
      StringResource("string:tv_remote_key_play_pause", "tv_remote_key_play_pause", setOf(
          ResourceItem(setOf(), "${MD}values/strings_tvremote.commonMain.cvr", 1272, 52),
      ))
    }

/**
 * This is the last property here. 1272 + 52 + 1 = 1325, and its 35 bytes end before 1360.
 */
public val Res.string.tv_remote_key_power: StringResource by lazy {
      StringResource("string:tv_remote_key_power", "tv_remote_key_power", setOf(
          ResourceItem(setOf(), "${MD}values/strings_tvremote.commonMain.cvr", 1325, 35),
      ))
    }
