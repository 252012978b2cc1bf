/*
 * Declares 101 string resources and exposes each one as an extension property on Res.string. A
 * collector function at the end puts every one of them into a caller-supplied map, keyed by name.
 * Each resource is built lazily from one default ResourceItem, which holds a path into one of five
 * .cvr files plus a byte offset and a byte length inside that file. Reading a property goes
 * through a private Lazy, so the object is built on first access and the same instance is returned
 * on every later read. The collector reads all 101 properties, so calling it builds every object
 * at once.
 */
package now.getlinked.ui.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Path prefix shared by every ResourceItem below, each of which appends "values/" and a .cvr file
 * name to it. Changing it moves all 101 lookups together, so it must match where the packaged
 * resource files sit, or every read fails to find its file.
 */
private const val MD: String = "composeResources/now.getlinked.ui.resources/"

/**
 * An extension property cannot have a backing field, so the built object lives in this private
 * top-level Lazy instead. lazy with no mode argument uses synchronized initialization, so
 * concurrent first reads still build a single StringResource and share it.
 */
private val sharing_tv_invited_delegate: Lazy<StringResource> = lazy {
      // The first argument is the id, "string:" followed by the key; the second is the bare key.
      // The single ResourceItem has an empty qualifier set, so it is the default for every locale
      // and configuration. Its bytes start at offset 443 and run for 62 bytes, up to but not
      // including 505.
      StringResource("string:sharing_tv_invited", "sharing_tv_invited", setOf(ResourceItem(setOf(), "${MD}values/strings_sharing_tv.commonMain.cvr", 443, 62)))
    }

/**
 * The getter delegates to the Lazy's getValue and adds no state of its own. Holding this object
 * loads no text: the bytes at its offset are read only when a resource reader is given the object.
 */
public val Res.string.sharing_tv_invited: StringResource by sharing_tv_invited_delegate

/**
 * Entries are declared in alphabetical key order, and the collector at the bottom puts them into
 * the map in the same order, which makes a missing pair easy to spot.
 */
private val sharing_tv_needs_pro_delegate: Lazy<StringResource> = lazy {
      // This entry starts at 506, one byte past where sharing_tv_invited ends (443 + 62 = 505).
      // Adjacent items in a file must not overlap, or one key would return part of another key's
      // record. Its 128 bytes end before 634.
      StringResource("string:sharing_tv_needs_pro", "sharing_tv_needs_pro", setOf(ResourceItem(setOf(), "${MD}values/strings_sharing_tv.commonMain.cvr", 506, 128)))
    }

/**
 * Like every property here, this read yields the instance cached by the delegate above. Two reads
 * compare equal by reference.
 */
public val Res.string.sharing_tv_needs_pro: StringResource by sharing_tv_needs_pro_delegate

/**
 * Offsets follow the layout of the .cvr file, not the key order. This entry at 758 comes after
 * both remove_body and remove_title, even though its key sorts first.
 */
private val sharing_tv_remove_delegate: Lazy<StringResource> = lazy {
      // Worked chain: remove_body covers 635 + 74 = 709, remove_title starts at 710 and covers 710
      // + 47 = 757, and this entry starts at 758. Editing one size without shifting its neighbours
      // would break that contiguity.
      StringResource("string:sharing_tv_remove", "sharing_tv_remove", setOf(ResourceItem(setOf(), "${MD}values/strings_sharing_tv.commonMain.cvr", 758, 33)))
    }

public val Res.string.sharing_tv_remove: StringResource by sharing_tv_remove_delegate

private val sharing_tv_remove_body_delegate: Lazy<StringResource> = lazy {
      // At offset 635 this is the earliest of the three remove entries in the file. It is followed
      // directly by remove_title at 710 (635 + 74 = 709, plus one).
      StringResource("string:sharing_tv_remove_body", "sharing_tv_remove_body", setOf(ResourceItem(setOf(), "${MD}values/strings_sharing_tv.commonMain.cvr", 635, 74)))
    }

public val Res.string.sharing_tv_remove_body: StringResource by sharing_tv_remove_body_delegate

private val sharing_tv_remove_title_delegate: Lazy<StringResource> = lazy {
      // 47 bytes from offset 710, ending at 756 inclusive, so sharing_tv_remove at 758 leaves one
      // byte between them, as elsewhere in this file.
      StringResource("string:sharing_tv_remove_title", "sharing_tv_remove_title", setOf(ResourceItem(setOf(), "${MD}values/strings_sharing_tv.commonMain.cvr", 710, 47)))
    }

public val Res.string.sharing_tv_remove_title: StringResource by sharing_tv_remove_title_delegate

private val sharing_tv_section_delegate: Lazy<StringResource> = lazy {
      // Continues the chain after sharing_tv_remove (758 + 33 = 791). This entry at 792 + 38 = 830
      // is followed by sharing_tv_title at 831.
      StringResource("string:sharing_tv_section", "sharing_tv_section", setOf(ResourceItem(setOf(), "${MD}values/strings_sharing_tv.commonMain.cvr", 792, 38)))
    }

public val Res.string.sharing_tv_section: StringResource by sharing_tv_section_delegate

private val sharing_tv_title_delegate: Lazy<StringResource> = lazy {
      // 831 + 40 = 871, and sharing_tv_toast_body begins at 872. Every entry from
      // sharing_tv_invited on follows the same one-byte step.
      StringResource("string:sharing_tv_title", "sharing_tv_title", setOf(ResourceItem(setOf(), "${MD}values/strings_sharing_tv.commonMain.cvr", 831, 40)))
    }

public val Res.string.sharing_tv_title: StringResource by sharing_tv_title_delegate

private val sharing_tv_toast_body_delegate: Lazy<StringResource> = lazy {
      // The largest item in this group apart from needs_pro: 93 bytes from 872, ending before 965.
      // The size counts stored bytes in the .cvr file, not characters of the displayed text.
      StringResource("string:sharing_tv_toast_body", "sharing_tv_toast_body", setOf(ResourceItem(setOf(), "${MD}values/strings_sharing_tv.commonMain.cvr", 872, 93)))
    }

public val Res.string.sharing_tv_toast_body: StringResource by sharing_tv_toast_body_delegate

private val sharing_tv_toast_title_delegate: Lazy<StringResource> = lazy {
      // 966 + 62 = 1028. The next item, sharing_tv_using, starts at 1029, the last in this file
      // among the items shown.
      StringResource("string:sharing_tv_toast_title", "sharing_tv_toast_title", setOf(ResourceItem(setOf(), "${MD}values/strings_sharing_tv.commonMain.cvr", 966, 62)))
    }

public val Res.string.sharing_tv_toast_title: StringResource by sharing_tv_toast_title_delegate

private val sharing_tv_using_delegate: Lazy<StringResource> = lazy {
      // Final entry for strings_sharing_tv.commonMain.cvr in this list, covering 1029 through
      // 1108. Nothing below reads this file again.
      StringResource("string:sharing_tv_using", "sharing_tv_using", setOf(ResourceItem(setOf(), "${MD}values/strings_sharing_tv.commonMain.cvr", 1029, 80)))
    }

public val Res.string.sharing_tv_using: StringResource by sharing_tv_using_delegate

/**
 * Switches to strings_sharing.commonMain.cvr. Offsets are meaningful only within their own file,
 * so copying an item while changing just the file name would read unrelated bytes.
 */
private val sharing_view_delegate: Lazy<StringResource> = lazy {
      // Here the body precedes the shorter key in the file. sharing_view_body covers 7158 + 85 =
      // 7243, and this entry begins at 7244.
      StringResource("string:sharing_view", "sharing_view", setOf(ResourceItem(setOf(), "${MD}values/strings_sharing.commonMain.cvr", 7244, 36)))
    }

/**
 * The key sharing_view is a prefix of sharing_view_body. Lookups compare whole keys, so the two
 * never resolve to each other.
 */
public val Res.string.sharing_view: StringResource by sharing_view_delegate

private val sharing_view_body_delegate: Lazy<StringResource> = lazy {
      // Offset 7158 is far larger than anything in strings_sharing_tv. Each .cvr file has its own
      // offset space, so the numbers are not comparable across files.
      StringResource("string:sharing_view_body", "sharing_view_body", setOf(ResourceItem(setOf(), "${MD}values/strings_sharing.commonMain.cvr", 7158, 85)))
    }

public val Res.string.sharing_view_body: StringResource by sharing_view_body_delegate

/**
 * Start of the entries read from strings.commonMain.cvr, the general file, whose offsets here run
 * in the tens of thousands.
 */
private val shortcut_backspace_name_delegate: Lazy<StringResource> = lazy {
      // 36685 + 43 = 36728, and shortcut_command_name starts at 36729. The shortcut entries from
      // here down form one contiguous run with one-byte steps.
      StringResource("string:shortcut_backspace_name", "shortcut_backspace_name", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36685, 43)))
    }

public val Res.string.shortcut_backspace_name: StringResource by shortcut_backspace_name_delegate

private val shortcut_command_name_delegate: Lazy<StringResource> = lazy {
      // Same size (69) as shortcut_control_name below: 36729 + 69 = 36798, then control starts at
      // 36799.
      StringResource("string:shortcut_command_name", "shortcut_command_name", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36729, 69)))
    }

public val Res.string.shortcut_command_name: StringResource by shortcut_command_name_delegate

private val shortcut_control_name_delegate: Lazy<StringResource> = lazy {
      StringResource("string:shortcut_control_name", "shortcut_control_name", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36799, 69)))
    }

public val Res.string.shortcut_control_name: StringResource by shortcut_control_name_delegate

private val shortcut_ctrl_c_delegate: Lazy<StringResource> = lazy {
      // shortcut_ctrl_c_name (36869 + 56 = 36925) sits before this entry in the file, although its
      // key sorts after. This item covers 36926 through 36952.
      StringResource("string:shortcut_ctrl_c", "shortcut_ctrl_c", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36926, 27)))
    }

public val Res.string.shortcut_ctrl_c: StringResource by shortcut_ctrl_c_delegate

private val shortcut_ctrl_c_name_delegate: Lazy<StringResource> = lazy {
      // Precedes shortcut_ctrl_c in the byte layout; the two differ only by the _name suffix and
      // must keep distinct offsets.
      StringResource("string:shortcut_ctrl_c_name", "shortcut_ctrl_c_name", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36869, 56)))
    }

public val Res.string.shortcut_ctrl_c_name: StringResource by shortcut_ctrl_c_name_delegate

private val shortcut_dash_name_delegate: Lazy<StringResource> = lazy {
      // Starts right after shortcut_ctrl_c (36926 + 27 = 36953) and runs 34 bytes, to before
      // 36988.
      StringResource("string:shortcut_dash_name", "shortcut_dash_name", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36954, 34)))
    }

public val Res.string.shortcut_dash_name: StringResource by shortcut_dash_name_delegate

private val shortcut_done_delegate: Lazy<StringResource> = lazy {
      // 36989 + 29 = 37018, then shortcut_down_name at 37019 and shortcut_end at 37062 (37019 + 42
      // = 37061).
      StringResource("string:shortcut_done", "shortcut_done", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36989, 29)))
    }

public val Res.string.shortcut_done: StringResource by shortcut_done_delegate

private val shortcut_down_name_delegate: Lazy<StringResource> = lazy {
      StringResource("string:shortcut_down_name", "shortcut_down_name", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37019, 42)))
    }

public val Res.string.shortcut_down_name: StringResource by shortcut_down_name_delegate

private val shortcut_end_delegate: Lazy<StringResource> = lazy {
      StringResource("string:shortcut_end", "shortcut_end", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37062, 24)))
    }

public val Res.string.shortcut_end: StringResource by shortcut_end_delegate

private val shortcut_escape_delegate: Lazy<StringResource> = lazy {
      // Another pair where the _name key comes first in the file: escape_name covers 37087 + 36 =
      // 37123, and this entry follows at 37124.
      StringResource("string:shortcut_escape", "shortcut_escape", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37124, 27)))
    }

public val Res.string.shortcut_escape: StringResource by shortcut_escape_delegate

private val shortcut_escape_name_delegate: Lazy<StringResource> = lazy {
      // 36 bytes from 37087, right after shortcut_end (37062 + 24 = 37086). shortcut_escape
      // follows at 37124.
      StringResource("string:shortcut_escape_name", "shortcut_escape_name", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37087, 36)))
    }

public val Res.string.shortcut_escape_name: StringResource by shortcut_escape_name_delegate

private val shortcut_home_delegate: Lazy<StringResource> = lazy {
      // 37124 + 27 = 37151, so shortcut_home begins at 37152 and is followed by shortcut_keyboard
      // at 37182 (37152 + 29 = 37181).
      StringResource("string:shortcut_home", "shortcut_home", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37152, 29)))
    }

public val Res.string.shortcut_home: StringResource by shortcut_home_delegate

private val shortcut_keyboard_delegate: Lazy<StringResource> = lazy {
      StringResource("string:shortcut_keyboard", "shortcut_keyboard", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37182, 45)))
    }

public val Res.string.shortcut_keyboard: StringResource by shortcut_keyboard_delegate

private val shortcut_left_name_delegate: Lazy<StringResource> = lazy {
      StringResource("string:shortcut_left_name", "shortcut_left_name", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37228, 42)))
    }

public val Res.string.shortcut_left_name: StringResource by shortcut_left_name_delegate

private val shortcut_option_name_delegate: Lazy<StringResource> = lazy {
      // One of the larger shortcut records at 68 bytes, close to command_name and control_name at
      // 69 and shift_name at 67.
      StringResource("string:shortcut_option_name", "shortcut_option_name", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37271, 68)))
    }

public val Res.string.shortcut_option_name: StringResource by shortcut_option_name_delegate

private val shortcut_page_down_delegate: Lazy<StringResource> = lazy {
      // Layout order again puts page_down_name (37340 + 43 = 37383) ahead of this entry at 37384,
      // and page_up_name (37419) ahead of page_up (37461).
      StringResource("string:shortcut_page_down", "shortcut_page_down", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37384, 34)))
    }

public val Res.string.shortcut_page_down: StringResource by shortcut_page_down_delegate

private val shortcut_page_down_name_delegate: Lazy<StringResource> = lazy {
      StringResource("string:shortcut_page_down_name", "shortcut_page_down_name", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37340, 43)))
    }

public val Res.string.shortcut_page_down_name: StringResource by shortcut_page_down_name_delegate

private val shortcut_page_up_delegate: Lazy<StringResource> = lazy {
      StringResource("string:shortcut_page_up", "shortcut_page_up", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37461, 32)))
    }

public val Res.string.shortcut_page_up: StringResource by shortcut_page_up_delegate

private val shortcut_page_up_name_delegate: Lazy<StringResource> = lazy {
      // 37419 + 41 = 37460, which leaves shortcut_page_up one byte later at 37461, followed by
      // shortcut_paste at 37494.
      StringResource("string:shortcut_page_up_name", "shortcut_page_up_name", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37419, 41)))
    }

public val Res.string.shortcut_page_up_name: StringResource by shortcut_page_up_name_delegate

private val shortcut_paste_delegate: Lazy<StringResource> = lazy {
      StringResource("string:shortcut_paste", "shortcut_paste", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37494, 30)))
    }

public val Res.string.shortcut_paste: StringResource by shortcut_paste_delegate

private val shortcut_pipe_name_delegate: Lazy<StringResource> = lazy {
      StringResource("string:shortcut_pipe_name", "shortcut_pipe_name", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37525, 34)))
    }

public val Res.string.shortcut_pipe_name: StringResource by shortcut_pipe_name_delegate

private val shortcut_reorder_delegate: Lazy<StringResource> = lazy {
      // 37560 + 68 = 37628, and shortcut_reset starts at 37629. The run continues without gaps
      // through shortcut_up_name.
      StringResource("string:shortcut_reorder", "shortcut_reorder", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37560, 68)))
    }

public val Res.string.shortcut_reorder: StringResource by shortcut_reorder_delegate

private val shortcut_reset_delegate: Lazy<StringResource> = lazy {
      StringResource("string:shortcut_reset", "shortcut_reset", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37629, 30)))
    }

public val Res.string.shortcut_reset: StringResource by shortcut_reset_delegate

private val shortcut_return_name_delegate: Lazy<StringResource> = lazy {
      StringResource("string:shortcut_return_name", "shortcut_return_name", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37660, 36)))
    }

public val Res.string.shortcut_return_name: StringResource by shortcut_return_name_delegate

private val shortcut_right_name_delegate: Lazy<StringResource> = lazy {
      StringResource("string:shortcut_right_name", "shortcut_right_name", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37697, 43)))
    }

public val Res.string.shortcut_right_name: StringResource by shortcut_right_name_delegate

private val shortcut_row_delegate: Lazy<StringResource> = lazy {
      // 37741 + 40 = 37781, then shortcut_shift_name at 37782 with 67 bytes, ending before 37849.
      StringResource("string:shortcut_row", "shortcut_row", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37741, 40)))
    }

public val Res.string.shortcut_row: StringResource by shortcut_row_delegate

private val shortcut_shift_name_delegate: Lazy<StringResource> = lazy {
      StringResource("string:shortcut_shift_name", "shortcut_shift_name", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37782, 67)))
    }

public val Res.string.shortcut_shift_name: StringResource by shortcut_shift_name_delegate

private val shortcut_slash_name_delegate: Lazy<StringResource> = lazy {
      StringResource("string:shortcut_slash_name", "shortcut_slash_name", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37850, 35)))
    }

public val Res.string.shortcut_slash_name: StringResource by shortcut_slash_name_delegate

private val shortcut_tab_name_delegate: Lazy<StringResource> = lazy {
      StringResource("string:shortcut_tab_name", "shortcut_tab_name", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37886, 29)))
    }

public val Res.string.shortcut_tab_name: StringResource by shortcut_tab_name_delegate

private val shortcut_tilde_name_delegate: Lazy<StringResource> = lazy {
      StringResource("string:shortcut_tilde_name", "shortcut_tilde_name", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37916, 35)))
    }

public val Res.string.shortcut_tilde_name: StringResource by shortcut_tilde_name_delegate

private val shortcut_up_name_delegate: Lazy<StringResource> = lazy {
      // Last item in strings.commonMain.cvr here: 36 bytes from 37952, so the shortcut run spans
      // 36685 up to 37988 in total.
      StringResource("string:shortcut_up_name", "shortcut_up_name", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37952, 36)))
    }

public val Res.string.shortcut_up_name: StringResource by shortcut_up_name_delegate

/**
 * Moves to strings_show_on_tv.commonMain.cvr, whose entries are all declared in the block from
 * here through show_on_tv_tv_waiting.
 */
private val show_on_tv_again_delegate: Lazy<StringResource> = lazy {
      // The lowest offset in this file among the items shown is 10, so none of them reads bytes 0
      // through 9. The range is 10 + 36 = 46 exclusive, and show_on_tv_asking starts at 47.
      StringResource("string:show_on_tv_again", "show_on_tv_again", setOf(ResourceItem(setOf(), "${MD}values/strings_show_on_tv.commonMain.cvr", 10, 36)))
    }

public val Res.string.show_on_tv_again: StringResource by show_on_tv_again_delegate

private val show_on_tv_asking_delegate: Lazy<StringResource> = lazy {
      StringResource("string:show_on_tv_asking", "show_on_tv_asking", setOf(ResourceItem(setOf(), "${MD}values/strings_show_on_tv.commonMain.cvr", 47, 89)))
    }

public val Res.string.show_on_tv_asking: StringResource by show_on_tv_asking_delegate

private val show_on_tv_busy_here_delegate: Lazy<StringResource> = lazy {
      // 137 + 132 = 269, and show_on_tv_declined follows at 270. The size counts bytes of the
      // stored record, so longer messages produce larger sizes.
      StringResource("string:show_on_tv_busy_here", "show_on_tv_busy_here", setOf(ResourceItem(setOf(), "${MD}values/strings_show_on_tv.commonMain.cvr", 137, 132)))
    }

public val Res.string.show_on_tv_busy_here: StringResource by show_on_tv_busy_here_delegate

private val show_on_tv_declined_delegate: Lazy<StringResource> = lazy {
      StringResource("string:show_on_tv_declined", "show_on_tv_declined", setOf(ResourceItem(setOf(), "${MD}values/strings_show_on_tv.commonMain.cvr", 270, 103)))
    }

public val Res.string.show_on_tv_declined: StringResource by show_on_tv_declined_delegate

private val show_on_tv_done_delegate: Lazy<StringResource> = lazy {
      // 374 + 27 = 401. The file then holds show_on_tv_ended_tv at 402 before show_on_tv_ended at
      // 474, the reverse of key order.
      StringResource("string:show_on_tv_done", "show_on_tv_done", setOf(ResourceItem(setOf(), "${MD}values/strings_show_on_tv.commonMain.cvr", 374, 27)))
    }

public val Res.string.show_on_tv_done: StringResource by show_on_tv_done_delegate

private val show_on_tv_ended_delegate: Lazy<StringResource> = lazy {
      // Follows ended_tv (402 + 71 = 473). These two keys differ only by the _tv suffix, and each
      // has its own byte range.
      StringResource("string:show_on_tv_ended", "show_on_tv_ended", setOf(ResourceItem(setOf(), "${MD}values/strings_show_on_tv.commonMain.cvr", 474, 72)))
    }

public val Res.string.show_on_tv_ended: StringResource by show_on_tv_ended_delegate

private val show_on_tv_ended_tv_delegate: Lazy<StringResource> = lazy {
      StringResource("string:show_on_tv_ended_tv", "show_on_tv_ended_tv", setOf(ResourceItem(setOf(), "${MD}values/strings_show_on_tv.commonMain.cvr", 402, 71)))
    }

public val Res.string.show_on_tv_ended_tv: StringResource by show_on_tv_ended_tv_delegate

private val show_on_tv_failed_delegate: Lazy<StringResource> = lazy {
      // 547 + 113 = 660, then show_on_tv_lost at 661 and show_on_tv_no_answer at 725 (661 + 63 =
      // 724).
      StringResource("string:show_on_tv_failed", "show_on_tv_failed", setOf(ResourceItem(setOf(), "${MD}values/strings_show_on_tv.commonMain.cvr", 547, 113)))
    }

public val Res.string.show_on_tv_failed: StringResource by show_on_tv_failed_delegate

private val show_on_tv_lost_delegate: Lazy<StringResource> = lazy {
      StringResource("string:show_on_tv_lost", "show_on_tv_lost", setOf(ResourceItem(setOf(), "${MD}values/strings_show_on_tv.commonMain.cvr", 661, 63)))
    }

public val Res.string.show_on_tv_lost: StringResource by show_on_tv_lost_delegate

private val show_on_tv_no_answer_delegate: Lazy<StringResource> = lazy {
      StringResource("string:show_on_tv_no_answer", "show_on_tv_no_answer", setOf(ResourceItem(setOf(), "${MD}values/strings_show_on_tv.commonMain.cvr", 725, 108)))
    }

public val Res.string.show_on_tv_no_answer: StringResource by show_on_tv_no_answer_delegate

private val show_on_tv_offering_delegate: Lazy<StringResource> = lazy {
      StringResource("string:show_on_tv_offering", "show_on_tv_offering", setOf(ResourceItem(setOf(), "${MD}values/strings_show_on_tv.commonMain.cvr", 834, 47)))
    }

public val Res.string.show_on_tv_offering: StringResource by show_on_tv_offering_delegate

private val show_on_tv_ready_delegate: Lazy<StringResource> = lazy {
      // At 164 bytes this is the largest item read from strings_show_on_tv. It covers 882 up to
      // 1046, where show_on_tv_refused_busy starts.
      StringResource("string:show_on_tv_ready", "show_on_tv_ready", setOf(ResourceItem(setOf(), "${MD}values/strings_show_on_tv.commonMain.cvr", 882, 164)))
    }

public val Res.string.show_on_tv_ready: StringResource by show_on_tv_ready_delegate

private val show_on_tv_refused_delegate: Lazy<StringResource> = lazy {
      // Sorted first among the refused keys, but stored last. The refused_busy (1047),
      // refused_not_allowed (1131) and refused_plan (1258) ranges all come before 1362.
      StringResource("string:show_on_tv_refused", "show_on_tv_refused", setOf(ResourceItem(setOf(), "${MD}values/strings_show_on_tv.commonMain.cvr", 1362, 74)))
    }

public val Res.string.show_on_tv_refused: StringResource by show_on_tv_refused_delegate

private val show_on_tv_refused_busy_delegate: Lazy<StringResource> = lazy {
      StringResource("string:show_on_tv_refused_busy", "show_on_tv_refused_busy", setOf(ResourceItem(setOf(), "${MD}values/strings_show_on_tv.commonMain.cvr", 1047, 83)))
    }

public val Res.string.show_on_tv_refused_busy: StringResource by show_on_tv_refused_busy_delegate

private val show_on_tv_refused_not_allowed_delegate: Lazy<StringResource> = lazy {
      // 1131 + 126 = 1257 and 1258 + 103 = 1361, so not_allowed, plan and refused sit back to back
      // with one-byte steps.
      StringResource("string:show_on_tv_refused_not_allowed", "show_on_tv_refused_not_allowed", setOf(ResourceItem(setOf(), "${MD}values/strings_show_on_tv.commonMain.cvr", 1131, 126)))
    }

public val Res.string.show_on_tv_refused_not_allowed: StringResource by show_on_tv_refused_not_allowed_delegate

private val show_on_tv_refused_plan_delegate: Lazy<StringResource> = lazy {
      StringResource("string:show_on_tv_refused_plan", "show_on_tv_refused_plan", setOf(ResourceItem(setOf(), "${MD}values/strings_show_on_tv.commonMain.cvr", 1258, 103)))
    }

public val Res.string.show_on_tv_refused_plan: StringResource by show_on_tv_refused_plan_delegate

private val show_on_tv_secure_delegate: Lazy<StringResource> = lazy {
      // 1437 + 145 = 1582, then show_on_tv_showing at 1583, show_on_tv_start at 1642 and
      // show_on_tv_stop at 1683.
      StringResource("string:show_on_tv_secure", "show_on_tv_secure", setOf(ResourceItem(setOf(), "${MD}values/strings_show_on_tv.commonMain.cvr", 1437, 145)))
    }

public val Res.string.show_on_tv_secure: StringResource by show_on_tv_secure_delegate

private val show_on_tv_showing_delegate: Lazy<StringResource> = lazy {
      StringResource("string:show_on_tv_showing", "show_on_tv_showing", setOf(ResourceItem(setOf(), "${MD}values/strings_show_on_tv.commonMain.cvr", 1583, 58)))
    }

public val Res.string.show_on_tv_showing: StringResource by show_on_tv_showing_delegate

private val show_on_tv_start_delegate: Lazy<StringResource> = lazy {
      StringResource("string:show_on_tv_start", "show_on_tv_start", setOf(ResourceItem(setOf(), "${MD}values/strings_show_on_tv.commonMain.cvr", 1642, 40)))
    }

public val Res.string.show_on_tv_start: StringResource by show_on_tv_start_delegate

private val show_on_tv_stop_delegate: Lazy<StringResource> = lazy {
      StringResource("string:show_on_tv_stop", "show_on_tv_stop", setOf(ResourceItem(setOf(), "${MD}values/strings_show_on_tv.commonMain.cvr", 1683, 31)))
    }

public val Res.string.show_on_tv_stop: StringResource by show_on_tv_stop_delegate

private val show_on_tv_title_delegate: Lazy<StringResource> = lazy {
      StringResource("string:show_on_tv_title", "show_on_tv_title", setOf(ResourceItem(setOf(), "${MD}values/strings_show_on_tv.commonMain.cvr", 1715, 40)))
    }

public val Res.string.show_on_tv_title: StringResource by show_on_tv_title_delegate

private val show_on_tv_tv_close_delegate: Lazy<StringResource> = lazy {
      // 1756 + 55 = 1811, after show_on_tv_title (1715 + 40 = 1755). The tv_hint entry follows at
      // 1812.
      StringResource("string:show_on_tv_tv_close", "show_on_tv_tv_close", setOf(ResourceItem(setOf(), "${MD}values/strings_show_on_tv.commonMain.cvr", 1756, 55)))
    }

public val Res.string.show_on_tv_tv_close: StringResource by show_on_tv_tv_close_delegate

private val show_on_tv_tv_hint_delegate: Lazy<StringResource> = lazy {
      StringResource("string:show_on_tv_tv_hint", "show_on_tv_tv_hint", setOf(ResourceItem(setOf(), "${MD}values/strings_show_on_tv.commonMain.cvr", 1812, 62)))
    }

public val Res.string.show_on_tv_tv_hint: StringResource by show_on_tv_tv_hint_delegate

private val show_on_tv_tv_waiting_delegate: Lazy<StringResource> = lazy {
      // Last item for this file: 77 bytes from 1875, ending before 1952.
      StringResource("string:show_on_tv_tv_waiting", "show_on_tv_tv_waiting", setOf(ResourceItem(setOf(), "${MD}values/strings_show_on_tv.commonMain.cvr", 1875, 77)))
    }

public val Res.string.show_on_tv_tv_waiting: StringResource by show_on_tv_tv_waiting_delegate

/**
 * Starts strings_shut_down.commonMain.cvr. The lowest offset used here is 149, so no item in this
 * list reads bytes 0 through 148 of that file.
 */
private val shut_down_banner_body_delegate: Lazy<StringResource> = lazy {
      // 149 + 113 = 262, then banner_compact at 263 (263 + 68 = 331) and banner_title at 332.
      StringResource("string:shut_down_banner_body", "shut_down_banner_body", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 149, 113)))
    }

public val Res.string.shut_down_banner_body: StringResource by shut_down_banner_body_delegate

private val shut_down_banner_compact_delegate: Lazy<StringResource> = lazy {
      StringResource("string:shut_down_banner_compact", "shut_down_banner_compact", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 263, 68)))
    }

public val Res.string.shut_down_banner_compact: StringResource by shut_down_banner_compact_delegate

private val shut_down_banner_title_delegate: Lazy<StringResource> = lazy {
      StringResource("string:shut_down_banner_title", "shut_down_banner_title", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 332, 54)))
    }

public val Res.string.shut_down_banner_title: StringResource by shut_down_banner_title_delegate

private val shut_down_banner_turn_on_delegate: Lazy<StringResource> = lazy {
      // Offset 2903 lies well past every other shut_down item here; the highest of the rest,
      // shut_down_to_finder, ends at 1959 + 55 = 2014. The key sorts among the banners, but the
      // bytes sit far away.
      StringResource("string:shut_down_banner_turn_on", "shut_down_banner_turn_on", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 2903, 44)))
    }

public val Res.string.shut_down_banner_turn_on: StringResource by shut_down_banner_turn_on_delegate

private val shut_down_banner_until_delegate: Lazy<StringResource> = lazy {
      // Stored after until_compact (387 + 54 = 441), so this entry begins at 442 and ends before
      // 524, where shut_down_body starts.
      StringResource("string:shut_down_banner_until", "shut_down_banner_until", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 442, 82)))
    }

public val Res.string.shut_down_banner_until: StringResource by shut_down_banner_until_delegate

private val shut_down_banner_until_compact_delegate: Lazy<StringResource> = lazy {
      StringResource("string:shut_down_banner_until_compact", "shut_down_banner_until_compact", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 387, 54)))
    }

public val Res.string.shut_down_banner_until_compact: StringResource by shut_down_banner_until_compact_delegate

private val shut_down_body_delegate: Lazy<StringResource> = lazy {
      // 525 + 94 = 619, then shut_down_confirm at 620 and shut_down_for_hour at 658 (620 + 37 =
      // 657).
      StringResource("string:shut_down_body", "shut_down_body", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 525, 94)))
    }

public val Res.string.shut_down_body: StringResource by shut_down_body_delegate

private val shut_down_confirm_delegate: Lazy<StringResource> = lazy {
      StringResource("string:shut_down_confirm", "shut_down_confirm", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 620, 37)))
    }

public val Res.string.shut_down_confirm: StringResource by shut_down_confirm_delegate

private val shut_down_for_hour_delegate: Lazy<StringResource> = lazy {
      StringResource("string:shut_down_for_hour", "shut_down_for_hour", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 658, 42)))
    }

public val Res.string.shut_down_for_hour: StringResource by shut_down_for_hour_delegate

private val shut_down_how_long_delegate: Lazy<StringResource> = lazy {
      StringResource("string:shut_down_how_long", "shut_down_how_long", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 701, 38)))
    }

public val Res.string.shut_down_how_long: StringResource by shut_down_how_long_delegate

private val shut_down_line_internet_delegate: Lazy<StringResource> = lazy {
      StringResource("string:shut_down_line_internet", "shut_down_line_internet", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 740, 75)))
    }

public val Res.string.shut_down_line_internet: StringResource by shut_down_line_internet_delegate

private val shut_down_line_nearby_delegate: Lazy<StringResource> = lazy {
      // 816 + 77 = 893. The line_usb entry follows at 894, and line_wifi at 933 (894 + 38 = 932).
      StringResource("string:shut_down_line_nearby", "shut_down_line_nearby", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 816, 77)))
    }

public val Res.string.shut_down_line_nearby: StringResource by shut_down_line_nearby_delegate

private val shut_down_line_usb_delegate: Lazy<StringResource> = lazy {
      StringResource("string:shut_down_line_usb", "shut_down_line_usb", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 894, 38)))
    }

public val Res.string.shut_down_line_usb: StringResource by shut_down_line_usb_delegate

private val shut_down_line_wifi_delegate: Lazy<StringResource> = lazy {
      StringResource("string:shut_down_line_wifi", "shut_down_line_wifi", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 933, 43)))
    }

public val Res.string.shut_down_line_wifi: StringResource by shut_down_line_wifi_delegate

private val shut_down_not_now_delegate: Lazy<StringResource> = lazy {
      StringResource("string:shut_down_not_now", "shut_down_not_now", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 977, 37)))
    }

public val Res.string.shut_down_not_now: StringResource by shut_down_not_now_delegate

private val shut_down_place_device_delegate: Lazy<StringResource> = lazy {
      StringResource("string:shut_down_place_device", "shut_down_place_device", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 1015, 46)))
    }

public val Res.string.shut_down_place_device: StringResource by shut_down_place_device_delegate

private val shut_down_place_mac_delegate: Lazy<StringResource> = lazy {
      StringResource("string:shut_down_place_mac", "shut_down_place_mac", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 1062, 39)))
    }

public val Res.string.shut_down_place_mac: StringResource by shut_down_place_mac_delegate

private val shut_down_place_phone_delegate: Lazy<StringResource> = lazy {
      StringResource("string:shut_down_place_phone", "shut_down_place_phone", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 1102, 45)))
    }

public val Res.string.shut_down_place_phone: StringResource by shut_down_place_phone_delegate

private val shut_down_place_tv_delegate: Lazy<StringResource> = lazy {
      StringResource("string:shut_down_place_tv", "shut_down_place_tv", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 1148, 38)))
    }

public val Res.string.shut_down_place_tv: StringResource by shut_down_place_tv_delegate

private val shut_down_power_delegate: Lazy<StringResource> = lazy {
      // Stored after power_lit (1187 + 43 = 1230). Both are 43 bytes, so this entry covers 1231 to
      // before 1274.
      StringResource("string:shut_down_power", "shut_down_power", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 1231, 43)))
    }

public val Res.string.shut_down_power: StringResource by shut_down_power_delegate

private val shut_down_power_lit_delegate: Lazy<StringResource> = lazy {
      StringResource("string:shut_down_power_lit", "shut_down_power_lit", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 1187, 43)))
    }

public val Res.string.shut_down_power_lit: StringResource by shut_down_power_lit_delegate

private val shut_down_resume_body_delegate: Lazy<StringResource> = lazy {
      // 1275 + 93 = 1368, then resume_title at 1369, status at 1424 (1369 + 54 = 1423) and title
      // at 1461.
      StringResource("string:shut_down_resume_body", "shut_down_resume_body", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 1275, 93)))
    }

public val Res.string.shut_down_resume_body: StringResource by shut_down_resume_body_delegate

private val shut_down_resume_title_delegate: Lazy<StringResource> = lazy {
      StringResource("string:shut_down_resume_title", "shut_down_resume_title", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 1369, 54)))
    }

public val Res.string.shut_down_resume_title: StringResource by shut_down_resume_title_delegate

private val shut_down_status_delegate: Lazy<StringResource> = lazy {
      StringResource("string:shut_down_status", "shut_down_status", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 1424, 36)))
    }

public val Res.string.shut_down_status: StringResource by shut_down_status_delegate

private val shut_down_title_delegate: Lazy<StringResource> = lazy {
      StringResource("string:shut_down_title", "shut_down_title", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 1461, 43)))
    }

public val Res.string.shut_down_title: StringResource by shut_down_title_delegate

private val shut_down_to_browse_delegate: Lazy<StringResource> = lazy {
      // Each _any variant is stored just before its base key: browse_any covers 1505 + 47 = 1552,
      // and this entry starts at 1553. The same holds for the camera, connect and extend pairs.
      StringResource("string:shut_down_to_browse", "shut_down_to_browse", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 1553, 55)))
    }

public val Res.string.shut_down_to_browse: StringResource by shut_down_to_browse_delegate

private val shut_down_to_browse_any_delegate: Lazy<StringResource> = lazy {
      StringResource("string:shut_down_to_browse_any", "shut_down_to_browse_any", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 1505, 47)))
    }

public val Res.string.shut_down_to_browse_any: StringResource by shut_down_to_browse_any_delegate

private val shut_down_to_camera_delegate: Lazy<StringResource> = lazy {
      StringResource("string:shut_down_to_camera", "shut_down_to_camera", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 1661, 59)))
    }

public val Res.string.shut_down_to_camera: StringResource by shut_down_to_camera_delegate

private val shut_down_to_camera_any_delegate: Lazy<StringResource> = lazy {
      StringResource("string:shut_down_to_camera_any", "shut_down_to_camera_any", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 1609, 51)))
    }

public val Res.string.shut_down_to_camera_any: StringResource by shut_down_to_camera_any_delegate

private val shut_down_to_connect_delegate: Lazy<StringResource> = lazy {
      StringResource("string:shut_down_to_connect", "shut_down_to_connect", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 1766, 48)))
    }

public val Res.string.shut_down_to_connect: StringResource by shut_down_to_connect_delegate

private val shut_down_to_connect_any_delegate: Lazy<StringResource> = lazy {
      StringResource("string:shut_down_to_connect_any", "shut_down_to_connect_any", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 1721, 44)))
    }

public val Res.string.shut_down_to_connect_any: StringResource by shut_down_to_connect_any_delegate

private val shut_down_to_extend_delegate: Lazy<StringResource> = lazy {
      // 1855 + 47 = 1902. shut_down_to_finder starts at 1959, so 57 bytes lie between them that no
      // item in this list reads.
      StringResource("string:shut_down_to_extend", "shut_down_to_extend", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 1855, 47)))
    }

public val Res.string.shut_down_to_extend: StringResource by shut_down_to_extend_delegate

private val shut_down_to_extend_any_delegate: Lazy<StringResource> = lazy {
      StringResource("string:shut_down_to_extend_any", "shut_down_to_extend_any", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 1815, 39)))
    }

public val Res.string.shut_down_to_extend_any: StringResource by shut_down_to_extend_any_delegate

private val shut_down_to_finder_delegate: Lazy<StringResource> = lazy {
      // Final resource: 55 bytes from 1959. Adding a new one means a new delegate, a new extension
      // property and a matching put in the collector below.
      StringResource("string:shut_down_to_finder", "shut_down_to_finder", setOf(ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 1959, 55)))
    }

public val Res.string.shut_down_to_finder: StringResource by shut_down_to_finder_delegate

/**
 * Opt-in marker from the Compose resources library. Any caller of this function must opt in as
 * well. internal keeps it visible only inside its module.
 */
@InternalResourceApi
internal fun _collectCommonMainString23Resources(map: MutableMap<String, StringResource>) {
  // Each key string must equal the second StringResource argument of the matching resource, or a
  // lookup by that name finds nothing. Reading the property here forces its Lazy, so this call
  // builds the object.
  map.put("sharing_tv_invited", Res.string.sharing_tv_invited)
  map.put("sharing_tv_needs_pro", Res.string.sharing_tv_needs_pro)
  map.put("sharing_tv_remove", Res.string.sharing_tv_remove)
  map.put("sharing_tv_remove_body", Res.string.sharing_tv_remove_body)
  map.put("sharing_tv_remove_title", Res.string.sharing_tv_remove_title)
  map.put("sharing_tv_section", Res.string.sharing_tv_section)
  map.put("sharing_tv_title", Res.string.sharing_tv_title)
  map.put("sharing_tv_toast_body", Res.string.sharing_tv_toast_body)
  map.put("sharing_tv_toast_title", Res.string.sharing_tv_toast_title)
  map.put("sharing_tv_using", Res.string.sharing_tv_using)
  // map.put replaces any value already stored under the same key. If another collector fills this
  // map with an equal key, whichever call runs last wins.
  map.put("sharing_view", Res.string.sharing_view)
  map.put("sharing_view_body", Res.string.sharing_view_body)
  map.put("shortcut_backspace_name", Res.string.shortcut_backspace_name)
  map.put("shortcut_command_name", Res.string.shortcut_command_name)
  map.put("shortcut_control_name", Res.string.shortcut_control_name)
  map.put("shortcut_ctrl_c", Res.string.shortcut_ctrl_c)
  map.put("shortcut_ctrl_c_name", Res.string.shortcut_ctrl_c_name)
  map.put("shortcut_dash_name", Res.string.shortcut_dash_name)
  map.put("shortcut_done", Res.string.shortcut_done)
  map.put("shortcut_down_name", Res.string.shortcut_down_name)
  map.put("shortcut_end", Res.string.shortcut_end)
  map.put("shortcut_escape", Res.string.shortcut_escape)
  map.put("shortcut_escape_name", Res.string.shortcut_escape_name)
  map.put("shortcut_home", Res.string.shortcut_home)
  map.put("shortcut_keyboard", Res.string.shortcut_keyboard)
  map.put("shortcut_left_name", Res.string.shortcut_left_name)
  map.put("shortcut_option_name", Res.string.shortcut_option_name)
  map.put("shortcut_page_down", Res.string.shortcut_page_down)
  map.put("shortcut_page_down_name", Res.string.shortcut_page_down_name)
  map.put("shortcut_page_up", Res.string.shortcut_page_up)
  map.put("shortcut_page_up_name", Res.string.shortcut_page_up_name)
  map.put("shortcut_paste", Res.string.shortcut_paste)
  map.put("shortcut_pipe_name", Res.string.shortcut_pipe_name)
  map.put("shortcut_reorder", Res.string.shortcut_reorder)
  map.put("shortcut_reset", Res.string.shortcut_reset)
  map.put("shortcut_return_name", Res.string.shortcut_return_name)
  map.put("shortcut_right_name", Res.string.shortcut_right_name)
  map.put("shortcut_row", Res.string.shortcut_row)
  map.put("shortcut_shift_name", Res.string.shortcut_shift_name)
  map.put("shortcut_slash_name", Res.string.shortcut_slash_name)
  map.put("shortcut_tab_name", Res.string.shortcut_tab_name)
  map.put("shortcut_tilde_name", Res.string.shortcut_tilde_name)
  map.put("shortcut_up_name", Res.string.shortcut_up_name)
  // Entries from strings_show_on_tv start here. The map stores only references to the cached
  // objects, so later reads of Res.string properties return these same instances.
  map.put("show_on_tv_again", Res.string.show_on_tv_again)
  map.put("show_on_tv_asking", Res.string.show_on_tv_asking)
  map.put("show_on_tv_busy_here", Res.string.show_on_tv_busy_here)
  map.put("show_on_tv_declined", Res.string.show_on_tv_declined)
  map.put("show_on_tv_done", Res.string.show_on_tv_done)
  map.put("show_on_tv_ended", Res.string.show_on_tv_ended)
  map.put("show_on_tv_ended_tv", Res.string.show_on_tv_ended_tv)
  map.put("show_on_tv_failed", Res.string.show_on_tv_failed)
  map.put("show_on_tv_lost", Res.string.show_on_tv_lost)
  map.put("show_on_tv_no_answer", Res.string.show_on_tv_no_answer)
  map.put("show_on_tv_offering", Res.string.show_on_tv_offering)
  map.put("show_on_tv_ready", Res.string.show_on_tv_ready)
  map.put("show_on_tv_refused", Res.string.show_on_tv_refused)
  map.put("show_on_tv_refused_busy", Res.string.show_on_tv_refused_busy)
  map.put("show_on_tv_refused_not_allowed", Res.string.show_on_tv_refused_not_allowed)
  map.put("show_on_tv_refused_plan", Res.string.show_on_tv_refused_plan)
  map.put("show_on_tv_secure", Res.string.show_on_tv_secure)
  map.put("show_on_tv_showing", Res.string.show_on_tv_showing)
  map.put("show_on_tv_start", Res.string.show_on_tv_start)
  map.put("show_on_tv_stop", Res.string.show_on_tv_stop)
  map.put("show_on_tv_title", Res.string.show_on_tv_title)
  map.put("show_on_tv_tv_close", Res.string.show_on_tv_tv_close)
  map.put("show_on_tv_tv_hint", Res.string.show_on_tv_tv_hint)
  map.put("show_on_tv_tv_waiting", Res.string.show_on_tv_tv_waiting)
  // The value returned by put is ignored, so an overwrite happens silently. Keeping keys unique
  // across every collector is what keeps each name mapped to its own resource.
  map.put("shut_down_banner_body", Res.string.shut_down_banner_body)
  map.put("shut_down_banner_compact", Res.string.shut_down_banner_compact)
  map.put("shut_down_banner_title", Res.string.shut_down_banner_title)
  map.put("shut_down_banner_turn_on", Res.string.shut_down_banner_turn_on)
  map.put("shut_down_banner_until", Res.string.shut_down_banner_until)
  map.put("shut_down_banner_until_compact", Res.string.shut_down_banner_until_compact)
  map.put("shut_down_body", Res.string.shut_down_body)
  map.put("shut_down_confirm", Res.string.shut_down_confirm)
  map.put("shut_down_for_hour", Res.string.shut_down_for_hour)
  map.put("shut_down_how_long", Res.string.shut_down_how_long)
  map.put("shut_down_line_internet", Res.string.shut_down_line_internet)
  map.put("shut_down_line_nearby", Res.string.shut_down_line_nearby)
  map.put("shut_down_line_usb", Res.string.shut_down_line_usb)
  map.put("shut_down_line_wifi", Res.string.shut_down_line_wifi)
  map.put("shut_down_not_now", Res.string.shut_down_not_now)
  map.put("shut_down_place_device", Res.string.shut_down_place_device)
  map.put("shut_down_place_mac", Res.string.shut_down_place_mac)
  map.put("shut_down_place_phone", Res.string.shut_down_place_phone)
  map.put("shut_down_place_tv", Res.string.shut_down_place_tv)
  map.put("shut_down_power", Res.string.shut_down_power)
  map.put("shut_down_power_lit", Res.string.shut_down_power_lit)
  map.put("shut_down_resume_body", Res.string.shut_down_resume_body)
  map.put("shut_down_resume_title", Res.string.shut_down_resume_title)
  map.put("shut_down_status", Res.string.shut_down_status)
  map.put("shut_down_title", Res.string.shut_down_title)
  map.put("shut_down_to_browse", Res.string.shut_down_to_browse)
  map.put("shut_down_to_browse_any", Res.string.shut_down_to_browse_any)
  map.put("shut_down_to_camera", Res.string.shut_down_to_camera)
  map.put("shut_down_to_camera_any", Res.string.shut_down_to_camera_any)
  map.put("shut_down_to_connect", Res.string.shut_down_to_connect)
  map.put("shut_down_to_connect_any", Res.string.shut_down_to_connect_any)
  map.put("shut_down_to_extend", Res.string.shut_down_to_extend)
  map.put("shut_down_to_extend_any", Res.string.shut_down_to_extend_any)
  // Last of 101 puts, one for each delegate declared above. A resource added without a line here
  // would still work through its property but could not be found by key in this map.
  map.put("shut_down_to_finder", Res.string.shut_down_to_finder)
}
