/*
 * Describes where each of 100 UI strings lives inside packaged resource files and hands each one
 * out as an extension property on Res.string. Every private value is built lazily as a
 * StringResource. Each holds an id, a lookup key and exactly one ResourceItem with no qualifiers,
 * a path made of the MD prefix plus one of three .cvr file names, and a byte offset and size
 * within that file. A caller reads a public property, whose getter forces the matching lazy value,
 * and the resources library then uses that item's path, offset and size to read the text. The
 * collector function reads every property and stores each result under its key in a map the caller
 * supplies, which builds every descriptor at once; no other order of calls is needed, because any
 * first read creates the value and later reads reuse it.
 */
package now.getlinked.ui.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Shared path prefix joined to each file name below. For instance
 * "${MD}values/strings.commonMain.cvr" becomes
 * composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr. Changing it moves the
 * lookup location of all 100 descriptors at once, so it has to match where the resource files are
 * packaged.
 */
private const val MD: String = "composeResources/now.getlinked.ui.resources/"

/**
 * Every descriptor in this file has the same shape: id is "string:" followed by the key, the key
 * equals the public property name, and the single ResourceItem carries an empty qualifier set, a
 * file path, an offset and a size. With no qualifiers the item is the default variant, and because
 * it is the only one, it is the only candidate whatever the locale or theme. Here the range starts
 * at 5223 and spans 40 bytes, ending just before 5263; the next range in this file begins at 5264.
 */
private val call_answer_here_resource: StringResource by lazy {
      StringResource(
  id = "string:call_answer_here",
  key = "call_answer_here",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      5223L,
      40L,
    ),
  ),
)
}

/**
 * This has the lowest offset among the strings.commonMain.cvr entries declared here. Since 5087 +
 * 135 = 5222 and call_answer_here starts at 5223, that range sits right after this one even though
 * it is declared first.
 */
private val call_answer_here_failed_resource: StringResource by lazy {
      StringResource(
  id = "string:call_answer_here_failed",
  key = "call_answer_here_failed",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      5087L,
      135L,
    ),
  ),
)
}

/**
 * In strings.commonMain.cvr, each range that follows another without a jump starts one byte past
 * the previous end. Here call_answer_here ends at 5223 + 40 = 5263, and this range starts at 5264
 * and runs 48 bytes to 5312.
 */
private val call_answer_on_phone_resource: StringResource by lazy {
      StringResource(
  id = "string:call_answer_on_phone",
  key = "call_answer_on_phone",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      5264L,
      48L,
    ),
  ),
)
}

/**
 * Offsets are absolute positions in the file, not distances from the previous entry. The value
 * 5341 is used as given, and adding the 32-byte size gives 5373, one short of call_hang_up's 5374.
 */
private val call_decline_resource: StringResource by lazy {
      StringResource(
  id = "string:call_decline",
  key = "call_decline",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      5341L,
      32L,
    ),
  ),
)
}

private val call_hang_up_resource: StringResource by lazy {
      StringResource(
  id = "string:call_hang_up",
  key = "call_hang_up",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      5374L,
      32L,
    ),
  ),
)
}

/**
 * Its size of 25 is the smallest among the call_ descriptors, tied with call_mute. A wrong size
 * here would read too little or spill into the bytes of call_move_to_phone, which starts at 5407 +
 * 25 + 1 = 5433.
 */
private val call_hide_resource: StringResource by lazy {
      StringResource(
  id = "string:call_hide",
  key = "call_hide",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      5407L,
      25L,
    ),
  ),
)
}

private val call_move_to_phone_resource: StringResource by lazy {
      StringResource(
  id = "string:call_move_to_phone",
  key = "call_move_to_phone",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      5433L,
      46L,
    ),
  ),
)
}

/**
 * Like call_hide, this range is 25 bytes: 5480 + 25 = 5505, and call_on_mac follows at 5506.
 */
private val call_mute_resource: StringResource by lazy {
      StringResource(
  id = "string:call_mute",
  key = "call_mute",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      5480L,
      25L,
    ),
  ),
)
}

private val call_on_mac_resource: StringResource by lazy {
      StringResource(
  id = "string:call_on_mac",
  key = "call_on_mac",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      5506L,
      35L,
    ),
  ),
)
}

private val call_on_phone_resource: StringResource by lazy {
      StringResource(
  id = "string:call_on_phone",
  key = "call_on_phone",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      5542L,
      37L,
    ),
  ),
)
}

private val call_ringing_resource: StringResource by lazy {
      StringResource(
  id = "string:call_ringing",
  key = "call_ringing",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      5580L,
      32L,
    ),
  ),
)
}

/**
 * Its 55 bytes end at 5613 + 55 = 5668. By offset the next range belongs to call_silenced at 5669,
 * not to call_silence, which is declared next.
 */
private val call_set_up_answer_here_resource: StringResource by lazy {
      StringResource(
  id = "string:call_set_up_answer_here",
  key = "call_set_up_answer_here",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      5613L,
      55L,
    ),
  ),
)
}

/**
 * This is declared before call_silenced but stored after it. call_silenced occupies 5669 through
 * 5701 (33 bytes), and this range starts at 5703 and ends before 5735. Declaration order says
 * nothing about file position; only the two numbers decide which bytes are read.
 */
private val call_silence_resource: StringResource by lazy {
      StringResource(
  id = "string:call_silence",
  key = "call_silence",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      5703L,
      32L,
    ),
  ),
)
}

/**
 * Its offset 5669 is lower than call_silence's 5703, even though it is declared later. Swapping
 * the two offsets would show each label with the other's text, and the sizes, 33 and 32, would
 * also cut or overrun each one by a byte.
 */
private val call_silenced_resource: StringResource by lazy {
      StringResource(
  id = "string:call_silenced",
  key = "call_silenced",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      5669L,
      33L,
    ),
  ),
)
}

private val call_unknown_caller_resource: StringResource by lazy {
      StringResource(
  id = "string:call_unknown_caller",
  key = "call_unknown_caller",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      5736L,
      47L,
    ),
  ),
)
}

/**
 * This is the last call_ range by offset: 5784 + 27 = 5811, and camera_back continues in the same
 * file at 5812. So the call_ entries and the camera_ entries that use strings.commonMain.cvr share
 * one file and one offset space.
 */
private val call_unmute_resource: StringResource by lazy {
      StringResource(
  id = "string:call_unmute",
  key = "call_unmute",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      5784L,
      27L,
    ),
  ),
)
}

/**
 * This is the first of the 35 descriptors that read strings_layout_calls.commonMain.cvr instead of
 * strings.commonMain.cvr. Offsets count from the start of that file, which is why they drop back
 * to small values. This range is 46 through 71, right after calls_call_name's 10 through 44.
 */
private val calls_call_resource: StringResource by lazy {
      StringResource(
  id = "string:calls_call",
  key = "calls_call",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_layout_calls.commonMain.cvr",
      46L,
      26L,
    ),
  ),
)
}

/**
 * At 10, this is the lowest offset in strings_layout_calls.commonMain.cvr, though it is declared
 * after calls_call. Its 35 bytes end at 45, and calls_call begins at 46.
 */
private val calls_call_name_resource: StringResource by lazy {
      StringResource(
  id = "string:calls_call_name",
  key = "calls_call_name",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_layout_calls.commonMain.cvr",
      10L,
      35L,
    ),
  ),
)
}

private val calls_delete_resource: StringResource by lazy {
      StringResource(
  id = "string:calls_delete",
  key = "calls_delete",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_layout_calls.commonMain.cvr",
      73L,
      28L,
    ),
  ),
)
}

/**
 * The dialing descriptors run in file order calling, failed, no_permission, offline, placed: 102 +
 * 61 = 163, then 164, then 164 + 64 + 1 = 229, and so on through 383 + 56 = 439.
 */
private val calls_dialing_calling_resource: StringResource by lazy {
      StringResource(
  id = "string:calls_dialing_calling",
  key = "calls_dialing_calling",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_layout_calls.commonMain.cvr",
      102L,
      61L,
    ),
  ),
)
}

private val calls_dialing_failed_resource: StringResource by lazy {
      StringResource(
  id = "string:calls_dialing_failed",
  key = "calls_dialing_failed",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_layout_calls.commonMain.cvr",
      164L,
      64L,
    ),
  ),
)
}

/**
 * At 91 bytes (229 through 319), this is among the larger ranges in this file. Only calls_offline
 * (105), calls_keypad_body (101) and calls_empty_body (96) are longer.
 */
private val calls_dialing_no_permission_resource: StringResource by lazy {
      StringResource(
  id = "string:calls_dialing_no_permission",
  key = "calls_dialing_no_permission",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_layout_calls.commonMain.cvr",
      229L,
      91L,
    ),
  ),
)
}

private val calls_dialing_offline_resource: StringResource by lazy {
      StringResource(
  id = "string:calls_dialing_offline",
  key = "calls_dialing_offline",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_layout_calls.commonMain.cvr",
      321L,
      61L,
    ),
  ),
)
}

private val calls_dialing_placed_resource: StringResource by lazy {
      StringResource(
  id = "string:calls_dialing_placed",
  key = "calls_dialing_placed",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_layout_calls.commonMain.cvr",
      383L,
      56L,
    ),
  ),
)
}

private val calls_dismiss_resource: StringResource by lazy {
      StringResource(
  id = "string:calls_dismiss",
  key = "calls_dismiss",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_layout_calls.commonMain.cvr",
      440L,
      33L,
    ),
  ),
)
}

/**
 * The three duration descriptors lie back to back: hours spans 474 through 521, minutes 523
 * through 564 and seconds 566 through 603. Each offset equals the previous offset plus its size
 * plus one, for example 474 + 48 + 1 = 523.
 */
private val calls_duration_hours_resource: StringResource by lazy {
      StringResource(
  id = "string:calls_duration_hours",
  key = "calls_duration_hours",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_layout_calls.commonMain.cvr",
      474L,
      48L,
    ),
  ),
)
}

private val calls_duration_minutes_resource: StringResource by lazy {
      StringResource(
  id = "string:calls_duration_minutes",
  key = "calls_duration_minutes",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_layout_calls.commonMain.cvr",
      523L,
      42L,
    ),
  ),
)
}

private val calls_duration_seconds_resource: StringResource by lazy {
      StringResource(
  id = "string:calls_duration_seconds",
  key = "calls_duration_seconds",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_layout_calls.commonMain.cvr",
      566L,
      38L,
    ),
  ),
)
}

/**
 * Body and title are stored in declaration order here: 605 + 96 = 701, and calls_empty_title
 * starts at 702 with 53 bytes.
 */
private val calls_empty_body_resource: StringResource by lazy {
      StringResource(
  id = "string:calls_empty_body",
  key = "calls_empty_body",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_layout_calls.commonMain.cvr",
      605L,
      96L,
    ),
  ),
)
}

private val calls_empty_title_resource: StringResource by lazy {
      StringResource(
  id = "string:calls_empty_title",
  key = "calls_empty_title",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_layout_calls.commonMain.cvr",
      702L,
      53L,
    ),
  ),
)
}

/**
 * At 101 bytes (756 through 856), this is the second-largest range in
 * strings_layout_calls.commonMain.cvr. calls_keypad_title follows at 858.
 */
private val calls_keypad_body_resource: StringResource by lazy {
      StringResource(
  id = "string:calls_keypad_body",
  key = "calls_keypad_body",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_layout_calls.commonMain.cvr",
      756L,
      101L,
    ),
  ),
)
}

private val calls_keypad_title_resource: StringResource by lazy {
      StringResource(
  id = "string:calls_keypad_title",
  key = "calls_keypad_title",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_layout_calls.commonMain.cvr",
      858L,
      46L,
    ),
  ),
)
}

/**
 * The six calls_kind_ descriptors cover one run from 905 to 1137: blocked takes 38 bytes, declined
 * 39, incoming 39, missed 33, outgoing 39 and voicemail 40. Each starts one byte past the previous
 * end, for example 905 + 38 + 1 = 944.
 */
private val calls_kind_blocked_resource: StringResource by lazy {
      StringResource(
  id = "string:calls_kind_blocked",
  key = "calls_kind_blocked",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_layout_calls.commonMain.cvr",
      905L,
      38L,
    ),
  ),
)
}

private val calls_kind_declined_resource: StringResource by lazy {
      StringResource(
  id = "string:calls_kind_declined",
  key = "calls_kind_declined",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_layout_calls.commonMain.cvr",
      944L,
      39L,
    ),
  ),
)
}

private val calls_kind_incoming_resource: StringResource by lazy {
      StringResource(
  id = "string:calls_kind_incoming",
  key = "calls_kind_incoming",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_layout_calls.commonMain.cvr",
      984L,
      39L,
    ),
  ),
)
}

private val calls_kind_missed_resource: StringResource by lazy {
      StringResource(
  id = "string:calls_kind_missed",
  key = "calls_kind_missed",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_layout_calls.commonMain.cvr",
      1024L,
      33L,
    ),
  ),
)
}

private val calls_kind_outgoing_resource: StringResource by lazy {
      StringResource(
  id = "string:calls_kind_outgoing",
  key = "calls_kind_outgoing",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_layout_calls.commonMain.cvr",
      1058L,
      39L,
    ),
  ),
)
}

/**
 * The last kind range ends at 1098 + 40 = 1138, and calls_loading picks up at 1139.
 */
private val calls_kind_voicemail_resource: StringResource by lazy {
      StringResource(
  id = "string:calls_kind_voicemail",
  key = "calls_kind_voicemail",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_layout_calls.commonMain.cvr",
      1098L,
      40L,
    ),
  ),
)
}

private val calls_loading_resource: StringResource by lazy {
      StringResource(
  id = "string:calls_loading",
  key = "calls_loading",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_layout_calls.commonMain.cvr",
      1139L,
      57L,
    ),
  ),
)
}

private val calls_no_contacts_resource: StringResource by lazy {
      StringResource(
  id = "string:calls_no_contacts",
  key = "calls_no_contacts",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_layout_calls.commonMain.cvr",
      1197L,
      69L,
    ),
  ),
)
}

private val calls_no_match_resource: StringResource by lazy {
      StringResource(
  id = "string:calls_no_match",
  key = "calls_no_match",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_layout_calls.commonMain.cvr",
      1267L,
      58L,
    ),
  ),
)
}

private val calls_none_resource: StringResource by lazy {
      StringResource(
  id = "string:calls_none",
  key = "calls_none",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_layout_calls.commonMain.cvr",
      1326L,
      38L,
    ),
  ),
)
}

/**
 * This is stored after calls_numbers: that range spans 1365 + 37 = 1402, and this one starts at
 * 1403. For this pair, declaration order and file order differ.
 */
private val calls_number_resource: StringResource by lazy {
      StringResource(
  id = "string:calls_number",
  key = "calls_number",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_layout_calls.commonMain.cvr",
      1403L,
      28L,
    ),
  ),
)
}

/**
 * Declared after calls_number but placed before it in the file. Its 37 bytes are 1365 through
 * 1401.
 */
private val calls_numbers_resource: StringResource by lazy {
      StringResource(
  id = "string:calls_numbers",
  key = "calls_numbers",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_layout_calls.commonMain.cvr",
      1365L,
      37L,
    ),
  ),
)
}

/**
 * At 105 bytes, 1432 through 1536, this is the largest size in
 * strings_layout_calls.commonMain.cvr.
 */
private val calls_offline_resource: StringResource by lazy {
      StringResource(
  id = "string:calls_offline",
  key = "calls_offline",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_layout_calls.commonMain.cvr",
      1432L,
      105L,
    ),
  ),
)
}

private val calls_private_resource: StringResource by lazy {
      StringResource(
  id = "string:calls_private",
  key = "calls_private",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_layout_calls.commonMain.cvr",
      1538L,
      41L,
    ),
  ),
)
}

private val calls_refresh_resource: StringResource by lazy {
      StringResource(
  id = "string:calls_refresh",
  key = "calls_refresh",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_layout_calls.commonMain.cvr",
      1580L,
      33L,
    ),
  ),
)
}

private val calls_search_resource: StringResource by lazy {
      StringResource(
  id = "string:calls_search",
  key = "calls_search",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_layout_calls.commonMain.cvr",
      1614L,
      28L,
    ),
  ),
)
}

private val calls_tab_contacts_resource: StringResource by lazy {
      StringResource(
  id = "string:calls_tab_contacts",
  key = "calls_tab_contacts",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_layout_calls.commonMain.cvr",
      1643L,
      38L,
    ),
  ),
)
}

private val calls_tab_recents_resource: StringResource by lazy {
      StringResource(
  id = "string:calls_tab_recents",
  key = "calls_tab_recents",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_layout_calls.commonMain.cvr",
      1682L,
      37L,
    ),
  ),
)
}

/**
 * This is the highest range in its file: 1720 + 27 = 1747 is the end of the last calls_ range
 * declared here.
 */
private val calls_title_resource: StringResource by lazy {
      StringResource(
  id = "string:calls_title",
  key = "calls_title",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_layout_calls.commonMain.cvr",
      1720L,
      27L,
    ),
  ),
)
}

/**
 * This goes back to strings.commonMain.cvr, directly after call_unmute. Its 27 bytes are 5812
 * through 5838, and camera_front starts at 5840.
 */
private val camera_back_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_back",
  key = "camera_back",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      5812L,
      27L,
    ),
  ),
)
}

private val camera_front_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_front",
  key = "camera_front",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      5840L,
      28L,
    ),
  ),
)
}

/**
 * Its 117 bytes span 5869 through 5985. camera_idle follows at 5987 with 95 bytes.
 */
private val camera_hint_ready_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_hint_ready",
  key = "camera_hint_ready",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      5869L,
      117L,
    ),
  ),
)
}

private val camera_idle_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_idle",
  key = "camera_idle",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      5987L,
      95L,
    ),
  ),
)
}

private val camera_in_use_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_in_use",
  key = "camera_in_use",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      6083L,
      29L,
    ),
  ),
)
}

private val camera_live_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_live",
  key = "camera_live",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      6113L,
      27L,
    ),
  ),
)
}

/**
 * This starts the 14 descriptors that read strings_cameras.commonMain.cvr: the 12 camera_mode_
 * entries and the 2 cameras_ entries. As in the calls file, the first offset is 10, and this range
 * ends at 10 + 47 = 57.
 */
private val camera_mode_battery_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_mode_battery",
  key = "camera_mode_battery",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_cameras.commonMain.cvr",
      10L,
      47L,
    ),
  ),
)
}

/**
 * At 192 bytes, 58 through 249, this is the largest range in strings_cameras.commonMain.cvr.
 * camera_mode_camera begins at 251.
 */
private val camera_mode_body_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_mode_body",
  key = "camera_mode_body",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_cameras.commonMain.cvr",
      58L,
      192L,
    ),
  ),
)
}

private val camera_mode_camera_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_mode_camera",
  key = "camera_mode_camera",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_cameras.commonMain.cvr",
      251L,
      42L,
    ),
  ),
)
}

/**
 * The charging range runs 294 + 48 = 342 and is followed by camera_mode_nobody at 343, which takes
 * 70 bytes.
 */
private val camera_mode_charging_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_mode_charging",
  key = "camera_mode_charging",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_cameras.commonMain.cvr",
      294L,
      48L,
    ),
  ),
)
}

private val camera_mode_nobody_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_mode_nobody",
  key = "camera_mode_nobody",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_cameras.commonMain.cvr",
      343L,
      70L,
    ),
  ),
)
}

/**
 * Its 115 bytes span 414 through 528. camera_mode_stop starts at 530.
 */
private val camera_mode_plug_in_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_mode_plug_in",
  key = "camera_mode_plug_in",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_cameras.commonMain.cvr",
      414L,
      115L,
    ),
  ),
)
}

private val camera_mode_stop_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_mode_stop",
  key = "camera_mode_stop",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_cameras.commonMain.cvr",
      530L,
      48L,
    ),
  ),
)
}

private val camera_mode_title_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_mode_title",
  key = "camera_mode_title",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_cameras.commonMain.cvr",
      579L,
      57L,
    ),
  ),
)
}

/**
 * Declared before camera_mode_use_mac but stored after it: use_mac occupies 637 through 695 and
 * this range 697 through 755. Both are 59 bytes, so swapped offsets would still read full-length
 * ranges, but with each other's text.
 */
private val camera_mode_use_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_mode_use",
  key = "camera_mode_use",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_cameras.commonMain.cvr",
      697L,
      59L,
    ),
  ),
)
}

/**
 * This precedes camera_mode_use in the file, at 637 + 59 = 696. The next range starts at 697.
 */
private val camera_mode_use_mac_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_mode_use_mac",
  key = "camera_mode_use_mac",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_cameras.commonMain.cvr",
      637L,
      59L,
    ),
  ),
)
}

private val camera_mode_viewer_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_mode_viewer",
  key = "camera_mode_viewer",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_cameras.commonMain.cvr",
      757L,
      46L,
    ),
  ),
)
}

/**
 * The last camera_mode_ range by offset ends at 804 + 44 = 848, and cameras_add_camera starts at
 * 849.
 */
private val camera_mode_wake_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_mode_wake",
  key = "camera_mode_wake",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_cameras.commonMain.cvr",
      804L,
      44L,
    ),
  ),
)
}

/**
 * This is back in strings.commonMain.cvr. camera_live ends at 6113 + 27 = 6140, and this 92-byte
 * range starts at 6141.
 */
private val camera_no_device_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_no_device",
  key = "camera_no_device",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      6141L,
      92L,
    ),
  ),
)
}

private val camera_off_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_off",
  key = "camera_off",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      6234L,
      22L,
    ),
  ),
)
}

/**
 * The save family is stored in the reverse of declaration order: saved_hint spans 6257 through
 * 6393, saved 6395 through 6486, and this one 6488 through 6514.
 */
private val camera_save_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_save",
  key = "camera_save",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      6488L,
      27L,
    ),
  ),
)
}

/**
 * This sits between the other two in the file: 6395 + 92 = 6487. camera_save begins at 6488.
 */
private val camera_saved_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_saved",
  key = "camera_saved",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      6395L,
      92L,
    ),
  ),
)
}

/**
 * This is the first of the three in the file. Its 137 bytes start right after camera_off, which
 * ends at 6234 + 22 = 6256.
 */
private val camera_saved_hint_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_saved_hint",
  key = "camera_saved_hint",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      6257L,
      137L,
    ),
  ),
)
}

private val camera_start_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_start",
  key = "camera_start",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      6516L,
      36L,
    ),
  ),
)
}

/**
 * Stored after the five camera_stopped_ ranges, which run from 6553 to 7116. This range starts at
 * 7118 even though it is declared before them.
 */
private val camera_stop_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_stop",
  key = "camera_stop",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      7118L,
      35L,
    ),
  ),
)
}

/**
 * This is the first camera_stopped_ range: 6553 + 71 = 6624, and camera_stopped_disconnected
 * starts at 6625.
 */
private val camera_stopped_busy_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_stopped_busy",
  key = "camera_stopped_busy",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      6553L,
      71L,
    ),
  ),
)
}

private val camera_stopped_disconnected_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_stopped_disconnected",
  key = "camera_stopped_disconnected",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      6625L,
      67L,
    ),
  ),
)
}

/**
 * At 197 bytes, 6693 through 6889, it is second only to camera_webcam_failed_signature's 198 among
 * the strings.commonMain.cvr entries declared here.
 */
private val camera_stopped_no_decoder_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_stopped_no_decoder",
  key = "camera_stopped_no_decoder",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      6693L,
      197L,
    ),
  ),
)
}

private val camera_stopped_unavailable_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_stopped_unavailable",
  key = "camera_stopped_unavailable",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      6891L,
      126L,
    ),
  ),
)
}

/**
 * The last stopped range is 7018 + 99 = 7117, one byte before camera_stop at 7118.
 */
private val camera_stopped_user_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_stopped_user",
  key = "camera_stopped_user",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      7018L,
      99L,
    ),
  ),
)
}

private val camera_title_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_title",
  key = "camera_title",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      7154L,
      28L,
    ),
  ),
)
}

private val camera_turn_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_turn",
  key = "camera_turn",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      7183L,
      43L,
    ),
  ),
)
}

/**
 * Its 119 bytes span 7227 through 7345. camera_waiting starts at 7347.
 */
private val camera_unsaved_hint_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_unsaved_hint",
  key = "camera_unsaved_hint",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      7227L,
      119L,
    ),
  ),
)
}

private val camera_waiting_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_waiting",
  key = "camera_waiting",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      7347L,
      94L,
    ),
  ),
)
}

private val camera_webcam_allow_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_webcam_allow",
  key = "camera_webcam_allow",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      7442L,
      55L,
    ),
  ),
)
}

/**
 * This range is 7498 + 162 = 7660, and camera_webcam_failed_location follows at 7661.
 */
private val camera_webcam_approval_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_webcam_approval",
  key = "camera_webcam_approval",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      7498L,
      162L,
    ),
  ),
)
}

/**
 * The four camera_webcam_failed_ descriptors form one run from 7661 to 8331: location takes 181
 * bytes, other 142, policy 147 and signature 198.
 */
private val camera_webcam_failed_location_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_webcam_failed_location",
  key = "camera_webcam_failed_location",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      7661L,
      181L,
    ),
  ),
)
}

private val camera_webcam_failed_other_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_webcam_failed_other",
  key = "camera_webcam_failed_other",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      7843L,
      142L,
    ),
  ),
)
}

private val camera_webcam_failed_policy_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_webcam_failed_policy",
  key = "camera_webcam_failed_policy",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      7986L,
      147L,
    ),
  ),
)
}

/**
 * At 198 bytes, 8134 through 8331, this is the largest range in strings.commonMain.cvr among these
 * descriptors.
 */
private val camera_webcam_failed_signature_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_webcam_failed_signature",
  key = "camera_webcam_failed_signature",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      8134L,
      198L,
    ),
  ),
)
}

/**
 * Stored after camera_webcam_installing: that range ends at 8333 + 52 = 8385, and this one runs
 * from 8386 for 49 bytes.
 */
private val camera_webcam_install_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_webcam_install",
  key = "camera_webcam_install",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      8386L,
      49L,
    ),
  ),
)
}

/**
 * Declared after camera_webcam_install but placed before it in the file, at 8333.
 */
private val camera_webcam_installing_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_webcam_installing",
  key = "camera_webcam_installing",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      8333L,
      52L,
    ),
  ),
)
}

private val camera_webcam_missing_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_webcam_missing",
  key = "camera_webcam_missing",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      8436L,
      53L,
    ),
  ),
)
}

/**
 * Its 183 bytes span 8490 through 8672. camera_webcam_restart starts at 8674.
 */
private val camera_webcam_not_installed_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_webcam_not_installed",
  key = "camera_webcam_not_installed",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      8490L,
      183L,
    ),
  ),
)
}

private val camera_webcam_restart_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_webcam_restart",
  key = "camera_webcam_restart",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      8674L,
      161L,
    ),
  ),
)
}

private val camera_webcam_retry_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_webcam_retry",
  key = "camera_webcam_retry",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      8836L,
      39L,
    ),
  ),
)
}

/**
 * This is the highest range in strings.commonMain.cvr among these descriptors: 8876 + 153 = 9029.
 */
private val camera_webcam_unsupported_resource: StringResource by lazy {
      StringResource(
  id = "string:camera_webcam_unsupported",
  key = "camera_webcam_unsupported",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings.commonMain.cvr",
      8876L,
      153L,
    ),
  ),
)
}

/**
 * This is back in strings_cameras.commonMain.cvr. Its range is 849 through 890, directly after
 * camera_mode_wake.
 */
private val cameras_add_camera_resource: StringResource by lazy {
      StringResource(
  id = "string:cameras_add_camera",
  key = "cameras_add_camera",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_cameras.commonMain.cvr",
      849L,
      42L,
    ),
  ),
)
}

/**
 * Its 30 bytes run 960 through 989, the highest range in strings_cameras.commonMain.cvr among
 * these descriptors.
 */
private val cameras_asleep_resource: StringResource by lazy {
      StringResource(
  id = "string:cameras_asleep",
  key = "cameras_asleep",
  items = setOf(
    ResourceItem(
      setOf(),
      "${MD}values/strings_cameras.commonMain.cvr",
      960L,
      30L,
    ),
  ),
)
}

/**
 * This is the public entry point for callers. An extension property has no backing field, so the
 * getter returns the private lazy value: the first read builds the StringResource, and every later
 * read returns that same instance. The getter never uses its receiver, which only puts the name in
 * scope.
 */
public val Res.string.call_answer_here: StringResource
  get() = call_answer_here_resource

public val Res.string.call_answer_here_failed: StringResource
  get() = call_answer_here_failed_resource

public val Res.string.call_answer_on_phone: StringResource
  get() = call_answer_on_phone_resource

public val Res.string.call_decline: StringResource
  get() = call_decline_resource

public val Res.string.call_hang_up: StringResource
  get() = call_hang_up_resource

public val Res.string.call_hide: StringResource
  get() = call_hide_resource

public val Res.string.call_move_to_phone: StringResource
  get() = call_move_to_phone_resource

public val Res.string.call_mute: StringResource
  get() = call_mute_resource

public val Res.string.call_on_mac: StringResource
  get() = call_on_mac_resource

public val Res.string.call_on_phone: StringResource
  get() = call_on_phone_resource

public val Res.string.call_ringing: StringResource
  get() = call_ringing_resource

public val Res.string.call_set_up_answer_here: StringResource
  get() = call_set_up_answer_here_resource

public val Res.string.call_silence: StringResource
  get() = call_silence_resource

public val Res.string.call_silenced: StringResource
  get() = call_silenced_resource

public val Res.string.call_unknown_caller: StringResource
  get() = call_unknown_caller_resource

public val Res.string.call_unmute: StringResource
  get() = call_unmute_resource

/**
 * Like every accessor here, this returns the descriptor itself, not the text. Reading the string
 * still goes through the resources library, using the path, offset and size stored in the
 * descriptor.
 */
public val Res.string.calls_call: StringResource
  get() = calls_call_resource

public val Res.string.calls_call_name: StringResource
  get() = calls_call_name_resource

public val Res.string.calls_delete: StringResource
  get() = calls_delete_resource

public val Res.string.calls_dialing_calling: StringResource
  get() = calls_dialing_calling_resource

public val Res.string.calls_dialing_failed: StringResource
  get() = calls_dialing_failed_resource

public val Res.string.calls_dialing_no_permission: StringResource
  get() = calls_dialing_no_permission_resource

public val Res.string.calls_dialing_offline: StringResource
  get() = calls_dialing_offline_resource

public val Res.string.calls_dialing_placed: StringResource
  get() = calls_dialing_placed_resource

public val Res.string.calls_dismiss: StringResource
  get() = calls_dismiss_resource

public val Res.string.calls_duration_hours: StringResource
  get() = calls_duration_hours_resource

public val Res.string.calls_duration_minutes: StringResource
  get() = calls_duration_minutes_resource

public val Res.string.calls_duration_seconds: StringResource
  get() = calls_duration_seconds_resource

public val Res.string.calls_empty_body: StringResource
  get() = calls_empty_body_resource

public val Res.string.calls_empty_title: StringResource
  get() = calls_empty_title_resource

public val Res.string.calls_keypad_body: StringResource
  get() = calls_keypad_body_resource

public val Res.string.calls_keypad_title: StringResource
  get() = calls_keypad_title_resource

public val Res.string.calls_kind_blocked: StringResource
  get() = calls_kind_blocked_resource

public val Res.string.calls_kind_declined: StringResource
  get() = calls_kind_declined_resource

public val Res.string.calls_kind_incoming: StringResource
  get() = calls_kind_incoming_resource

public val Res.string.calls_kind_missed: StringResource
  get() = calls_kind_missed_resource

public val Res.string.calls_kind_outgoing: StringResource
  get() = calls_kind_outgoing_resource

public val Res.string.calls_kind_voicemail: StringResource
  get() = calls_kind_voicemail_resource

public val Res.string.calls_loading: StringResource
  get() = calls_loading_resource

public val Res.string.calls_no_contacts: StringResource
  get() = calls_no_contacts_resource

public val Res.string.calls_no_match: StringResource
  get() = calls_no_match_resource

public val Res.string.calls_none: StringResource
  get() = calls_none_resource

/**
 * calls_number and calls_numbers are separate properties backed by separate ranges, 1403 and 1365.
 * Picking the wrong one shows the other label without any error.
 */
public val Res.string.calls_number: StringResource
  get() = calls_number_resource

public val Res.string.calls_numbers: StringResource
  get() = calls_numbers_resource

public val Res.string.calls_offline: StringResource
  get() = calls_offline_resource

public val Res.string.calls_private: StringResource
  get() = calls_private_resource

public val Res.string.calls_refresh: StringResource
  get() = calls_refresh_resource

public val Res.string.calls_search: StringResource
  get() = calls_search_resource

public val Res.string.calls_tab_contacts: StringResource
  get() = calls_tab_contacts_resource

public val Res.string.calls_tab_recents: StringResource
  get() = calls_tab_recents_resource

public val Res.string.calls_title: StringResource
  get() = calls_title_resource

public val Res.string.camera_back: StringResource
  get() = camera_back_resource

public val Res.string.camera_front: StringResource
  get() = camera_front_resource

public val Res.string.camera_hint_ready: StringResource
  get() = camera_hint_ready_resource

public val Res.string.camera_idle: StringResource
  get() = camera_idle_resource

public val Res.string.camera_in_use: StringResource
  get() = camera_in_use_resource

public val Res.string.camera_live: StringResource
  get() = camera_live_resource

/**
 * Accessors for the strings_cameras.commonMain.cvr descriptors look the same as the others. The
 * file they read is fixed inside each private value, not chosen here.
 */
public val Res.string.camera_mode_battery: StringResource
  get() = camera_mode_battery_resource

public val Res.string.camera_mode_body: StringResource
  get() = camera_mode_body_resource

public val Res.string.camera_mode_camera: StringResource
  get() = camera_mode_camera_resource

public val Res.string.camera_mode_charging: StringResource
  get() = camera_mode_charging_resource

public val Res.string.camera_mode_nobody: StringResource
  get() = camera_mode_nobody_resource

public val Res.string.camera_mode_plug_in: StringResource
  get() = camera_mode_plug_in_resource

public val Res.string.camera_mode_stop: StringResource
  get() = camera_mode_stop_resource

public val Res.string.camera_mode_title: StringResource
  get() = camera_mode_title_resource

public val Res.string.camera_mode_use: StringResource
  get() = camera_mode_use_resource

public val Res.string.camera_mode_use_mac: StringResource
  get() = camera_mode_use_mac_resource

public val Res.string.camera_mode_viewer: StringResource
  get() = camera_mode_viewer_resource

public val Res.string.camera_mode_wake: StringResource
  get() = camera_mode_wake_resource

public val Res.string.camera_no_device: StringResource
  get() = camera_no_device_resource

public val Res.string.camera_off: StringResource
  get() = camera_off_resource

public val Res.string.camera_save: StringResource
  get() = camera_save_resource

public val Res.string.camera_saved: StringResource
  get() = camera_saved_resource

public val Res.string.camera_saved_hint: StringResource
  get() = camera_saved_hint_resource

public val Res.string.camera_start: StringResource
  get() = camera_start_resource

public val Res.string.camera_stop: StringResource
  get() = camera_stop_resource

public val Res.string.camera_stopped_busy: StringResource
  get() = camera_stopped_busy_resource

public val Res.string.camera_stopped_disconnected: StringResource
  get() = camera_stopped_disconnected_resource

public val Res.string.camera_stopped_no_decoder: StringResource
  get() = camera_stopped_no_decoder_resource

public val Res.string.camera_stopped_unavailable: StringResource
  get() = camera_stopped_unavailable_resource

public val Res.string.camera_stopped_user: StringResource
  get() = camera_stopped_user_resource

public val Res.string.camera_title: StringResource
  get() = camera_title_resource

public val Res.string.camera_turn: StringResource
  get() = camera_turn_resource

public val Res.string.camera_unsaved_hint: StringResource
  get() = camera_unsaved_hint_resource

public val Res.string.camera_waiting: StringResource
  get() = camera_waiting_resource

public val Res.string.camera_webcam_allow: StringResource
  get() = camera_webcam_allow_resource

public val Res.string.camera_webcam_approval: StringResource
  get() = camera_webcam_approval_resource

public val Res.string.camera_webcam_failed_location: StringResource
  get() = camera_webcam_failed_location_resource

public val Res.string.camera_webcam_failed_other: StringResource
  get() = camera_webcam_failed_other_resource

public val Res.string.camera_webcam_failed_policy: StringResource
  get() = camera_webcam_failed_policy_resource

public val Res.string.camera_webcam_failed_signature: StringResource
  get() = camera_webcam_failed_signature_resource

public val Res.string.camera_webcam_install: StringResource
  get() = camera_webcam_install_resource

public val Res.string.camera_webcam_installing: StringResource
  get() = camera_webcam_installing_resource

public val Res.string.camera_webcam_missing: StringResource
  get() = camera_webcam_missing_resource

public val Res.string.camera_webcam_not_installed: StringResource
  get() = camera_webcam_not_installed_resource

public val Res.string.camera_webcam_restart: StringResource
  get() = camera_webcam_restart_resource

public val Res.string.camera_webcam_retry: StringResource
  get() = camera_webcam_retry_resource

public val Res.string.camera_webcam_unsupported: StringResource
  get() = camera_webcam_unsupported_resource

public val Res.string.cameras_add_camera: StringResource
  get() = cameras_add_camera_resource

/**
 * This is the last accessor. Adding a string takes a private lazy value, a getter like this one
 * and a line in the collector below, all using the same key. A string with no collector line can
 * still be read through its property, but it cannot be found by key.
 */
public val Res.string.cameras_asleep: StringResource
  get() = cameras_asleep_resource

@InternalResourceApi
internal fun _collectCommonMainString3Resources(map: MutableMap<String,
    StringResource>) {
  // On every line, the map key, the descriptor's key field and the property name are the same
  // string. A typo in the literal would file the descriptor under a name that lookups by its real
  // key would miss.
  map["call_answer_here"] = Res.string.call_answer_here
  map["call_answer_here_failed"] = Res.string.call_answer_here_failed
  map["call_answer_on_phone"] = Res.string.call_answer_on_phone
  map["call_decline"] = Res.string.call_decline
  map["call_hang_up"] = Res.string.call_hang_up
  map["call_hide"] = Res.string.call_hide
  map["call_move_to_phone"] = Res.string.call_move_to_phone
  map["call_mute"] = Res.string.call_mute
  map["call_on_mac"] = Res.string.call_on_mac
  map["call_on_phone"] = Res.string.call_on_phone
  map["call_ringing"] = Res.string.call_ringing
  map["call_set_up_answer_here"] = Res.string.call_set_up_answer_here
  map["call_silence"] = Res.string.call_silence
  map["call_silenced"] = Res.string.call_silenced
  map["call_unknown_caller"] = Res.string.call_unknown_caller
  map["call_unmute"] = Res.string.call_unmute
  // From here the values come from strings_layout_calls.commonMain.cvr. The map does not record
  // the file; each descriptor carries its own path.
  map["calls_call"] = Res.string.calls_call
  map["calls_call_name"] = Res.string.calls_call_name
  map["calls_delete"] = Res.string.calls_delete
  map["calls_dialing_calling"] = Res.string.calls_dialing_calling
  map["calls_dialing_failed"] = Res.string.calls_dialing_failed
  map["calls_dialing_no_permission"] = Res.string.calls_dialing_no_permission
  map["calls_dialing_offline"] = Res.string.calls_dialing_offline
  map["calls_dialing_placed"] = Res.string.calls_dialing_placed
  map["calls_dismiss"] = Res.string.calls_dismiss
  map["calls_duration_hours"] = Res.string.calls_duration_hours
  map["calls_duration_minutes"] = Res.string.calls_duration_minutes
  map["calls_duration_seconds"] = Res.string.calls_duration_seconds
  map["calls_empty_body"] = Res.string.calls_empty_body
  map["calls_empty_title"] = Res.string.calls_empty_title
  map["calls_keypad_body"] = Res.string.calls_keypad_body
  map["calls_keypad_title"] = Res.string.calls_keypad_title
  map["calls_kind_blocked"] = Res.string.calls_kind_blocked
  map["calls_kind_declined"] = Res.string.calls_kind_declined
  map["calls_kind_incoming"] = Res.string.calls_kind_incoming
  map["calls_kind_missed"] = Res.string.calls_kind_missed
  map["calls_kind_outgoing"] = Res.string.calls_kind_outgoing
  map["calls_kind_voicemail"] = Res.string.calls_kind_voicemail
  map["calls_loading"] = Res.string.calls_loading
  map["calls_no_contacts"] = Res.string.calls_no_contacts
  map["calls_no_match"] = Res.string.calls_no_match
  map["calls_none"] = Res.string.calls_none
  // MutableMap matches whole keys, so "calls_number" and "calls_numbers" remain two distinct
  // entries that point to two distinct ranges.
  map["calls_number"] = Res.string.calls_number
  map["calls_numbers"] = Res.string.calls_numbers
  map["calls_offline"] = Res.string.calls_offline
  map["calls_private"] = Res.string.calls_private
  map["calls_refresh"] = Res.string.calls_refresh
  map["calls_search"] = Res.string.calls_search
  map["calls_tab_contacts"] = Res.string.calls_tab_contacts
  map["calls_tab_recents"] = Res.string.calls_tab_recents
  map["calls_title"] = Res.string.calls_title
  map["camera_back"] = Res.string.camera_back
  map["camera_front"] = Res.string.camera_front
  map["camera_hint_ready"] = Res.string.camera_hint_ready
  map["camera_idle"] = Res.string.camera_idle
  map["camera_in_use"] = Res.string.camera_in_use
  map["camera_live"] = Res.string.camera_live
  // The camera_mode_ keys map to the strings_cameras.commonMain.cvr descriptors. Storing them in
  // the same map as the others is possible only because their key strings differ from every other
  // key here.
  map["camera_mode_battery"] = Res.string.camera_mode_battery
  map["camera_mode_body"] = Res.string.camera_mode_body
  map["camera_mode_camera"] = Res.string.camera_mode_camera
  map["camera_mode_charging"] = Res.string.camera_mode_charging
  map["camera_mode_nobody"] = Res.string.camera_mode_nobody
  map["camera_mode_plug_in"] = Res.string.camera_mode_plug_in
  map["camera_mode_stop"] = Res.string.camera_mode_stop
  map["camera_mode_title"] = Res.string.camera_mode_title
  map["camera_mode_use"] = Res.string.camera_mode_use
  map["camera_mode_use_mac"] = Res.string.camera_mode_use_mac
  map["camera_mode_viewer"] = Res.string.camera_mode_viewer
  map["camera_mode_wake"] = Res.string.camera_mode_wake
  map["camera_no_device"] = Res.string.camera_no_device
  map["camera_off"] = Res.string.camera_off
  map["camera_save"] = Res.string.camera_save
  map["camera_saved"] = Res.string.camera_saved
  map["camera_saved_hint"] = Res.string.camera_saved_hint
  map["camera_start"] = Res.string.camera_start
  map["camera_stop"] = Res.string.camera_stop
  map["camera_stopped_busy"] = Res.string.camera_stopped_busy
  map["camera_stopped_disconnected"] = Res.string.camera_stopped_disconnected
  map["camera_stopped_no_decoder"] = Res.string.camera_stopped_no_decoder
  map["camera_stopped_unavailable"] = Res.string.camera_stopped_unavailable
  map["camera_stopped_user"] = Res.string.camera_stopped_user
  map["camera_title"] = Res.string.camera_title
  map["camera_turn"] = Res.string.camera_turn
  map["camera_unsaved_hint"] = Res.string.camera_unsaved_hint
  map["camera_waiting"] = Res.string.camera_waiting
  map["camera_webcam_allow"] = Res.string.camera_webcam_allow
  map["camera_webcam_approval"] = Res.string.camera_webcam_approval
  map["camera_webcam_failed_location"] = Res.string.camera_webcam_failed_location
  map["camera_webcam_failed_other"] = Res.string.camera_webcam_failed_other
  map["camera_webcam_failed_policy"] = Res.string.camera_webcam_failed_policy
  map["camera_webcam_failed_signature"] = Res.string.camera_webcam_failed_signature
  map["camera_webcam_install"] = Res.string.camera_webcam_install
  map["camera_webcam_installing"] = Res.string.camera_webcam_installing
  map["camera_webcam_missing"] = Res.string.camera_webcam_missing
  map["camera_webcam_not_installed"] = Res.string.camera_webcam_not_installed
  map["camera_webcam_restart"] = Res.string.camera_webcam_restart
  map["camera_webcam_retry"] = Res.string.camera_webcam_retry
  map["camera_webcam_unsupported"] = Res.string.camera_webcam_unsupported
  map["cameras_add_camera"] = Res.string.cameras_add_camera
  // This is the last of the 100 puts. The function returns nothing, so the caller sees the result
  // only through its own map.
  map["cameras_asleep"] = Res.string.cameras_asleep
}
