/*
 * Declares lazily built StringResource handles for share, shared and sharing UI texts, and
 * registers them in a key map. Each handle points at a byte range inside one of four .cvr files
 * under the MD prefix. Reading a property the first time builds its StringResource around a single
 * unqualified ResourceItem, and later reads reuse that object. _collectCommonMainString20Resources
 * goes through every property's getter, so one call builds all of them and fills the caller's map
 * with key-to-resource pairs. Ids, keys and map keys must stay in step, and each offset and size
 * must match the contents of the named .cvr file.
 */
package now.getlinked.ui.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Common path prefix for every ResourceItem below. Each path is this prefix followed by values/
 * and a .cvr file name, so changing it moves every lookup in the list at once.
 */
private const val MD: String = "composeResources/now.getlinked.ui.resources/"

/**
 * Every property below follows this pattern. The id is string: followed by the key, the key
 * repeats the property name, and the set holds one ResourceItem: no qualifiers, a file path, a
 * byte offset and a byte length. Here the text starts at byte 691 of strings_share, and 691 plus
 * 37 gives an end offset of 728.
 */
public val Res.string.share_ask_decline: StringResource by
    lazy {
      StringResource(
          "string:share_ask_decline", "share_ask_decline",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_share.commonMain.cvr", 691, 37),
              )
          )
    }

/**
 * Starts at 729, one byte past share_ask_decline's end offset of 728, and 98 bytes bring it to
 * 827. Within strings_share, each entry in this run begins one byte past the previous entry's end.
 */
public val Res.string.share_ask_footnote: StringResource by
    lazy {
      StringResource(
          "string:share_ask_footnote", "share_ask_footnote",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_share.commonMain.cvr", 729, 98),
              )
          )
    }

/**
 * 828 plus 59 gives 887, so share_ask_total starts at 888. Moving or resizing one text inside the
 * .cvr file shifts every later offset in that file.
 */
public val Res.string.share_ask_title: StringResource by
    lazy {
      StringResource(
          "string:share_ask_title", "share_ask_title",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_share.commonMain.cvr", 828, 59),
              )
          )
    }

/**
 * Unlike its share_ask neighbours, this text is read from strings_sharing, not strings_share. The
 * file is chosen per entry, so the name prefix does not tell which .cvr holds the text. Bytes 565
 * through 625 sit just before sharing_camera_body at 627.
 */
public val Res.string.share_ask_title_texts: StringResource by
    lazy {
      StringResource(
          "string:share_ask_title_texts", "share_ask_title_texts",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing.commonMain.cvr", 565, 61),
              )
          )
    }

/**
 * Covers 888 through 926. For this run, declaration order and byte order in strings_share agree.
 */
public val Res.string.share_ask_total: StringResource by
    lazy {
      StringResource(
          "string:share_ask_total", "share_ask_total",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_share.commonMain.cvr", 888, 39),
              )
          )
    }

/**
 * 32 bytes from 928 up to 960, followed by share_connecting at 961.
 */
public val Res.string.share_choose: StringResource by
    lazy {
      StringResource(
          "string:share_choose", "share_choose",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_share.commonMain.cvr", 928, 32),
              )
          )
    }

/**
 * 961 plus 52 gives 1013, and share_copy starts one byte later at 1014.
 */
public val Res.string.share_connecting: StringResource by
    lazy {
      StringResource(
          "string:share_connecting", "share_connecting",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_share.commonMain.cvr", 961, 52),
              )
          )
    }

/**
 * Short 26-byte range, 1014 through 1039. The next range, at 1041, belongs to
 * share_failed_declined, not share_failed, because in strings_share the suffixed failure texts
 * come before the plain one.
 */
public val Res.string.share_copy: StringResource by
    lazy {
      StringResource(
          "string:share_copy", "share_copy",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_share.commonMain.cvr", 1014, 26),
              )
          )
    }

/**
 * Declared before its share_failed_ variants but stored after them. share_failed_unreachable stops
 * short of 1320, and this range covers 1321 through 1372. Offsets therefore cannot be inferred
 * from neighbouring declarations and have to be taken from the file.
 */
public val Res.string.share_failed: StringResource by
    lazy {
      StringResource(
          "string:share_failed", "share_failed",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_share.commonMain.cvr", 1321, 52),
              )
          )
    }

/**
 * First of the failure texts in byte order. 1041 plus 49 gives 1090, and share_failed_off begins
 * at 1091.
 */
public val Res.string.share_failed_declined: StringResource by
    lazy {
      StringResource(
          "string:share_failed_declined", "share_failed_declined",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_share.commonMain.cvr", 1041, 49),
              )
          )
    }

/**
 * 1091 through 1146, then share_failed_space at 1148.
 */
public val Res.string.share_failed_off: StringResource by
    lazy {
      StringResource(
          "string:share_failed_off", "share_failed_off",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_share.commonMain.cvr", 1091, 56),
              )
          )
    }

/**
 * 54 bytes from 1148, ending before 1202, which leaves share_failed_timeout to start at 1203.
 */
public val Res.string.share_failed_space: StringResource by
    lazy {
      StringResource(
          "string:share_failed_space", "share_failed_space",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_share.commonMain.cvr", 1148, 54),
              )
          )
    }

/**
 * 1203 plus 56 gives 1259, so share_failed_unreachable begins at 1260.
 */
public val Res.string.share_failed_timeout: StringResource by
    lazy {
      StringResource(
          "string:share_failed_timeout", "share_failed_timeout",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_share.commonMain.cvr", 1203, 56),
              )
          )
    }

/**
 * Last of the suffixed failure texts, 1260 through 1319. The plain share_failed entry follows at
 * 1321.
 */
public val Res.string.share_failed_unreachable: StringResource by
    lazy {
      StringResource(
          "string:share_failed_unreachable", "share_failed_unreachable",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_share.commonMain.cvr", 1260, 60),
              )
          )
    }

/**
 * Same ordering split as share_failed. The body text at 1374 comes first in the file, and this
 * range, 1500 through 1563, starts right after the body's end offset of 1499.
 */
public val Res.string.share_no_targets: StringResource by
    lazy {
      StringResource(
          "string:share_no_targets", "share_no_targets",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_share.commonMain.cvr", 1500, 64),
              )
          )
    }

/**
 * At 125 bytes, one of the longer share texts. 1374 plus 125 gives 1499, and share_no_targets
 * takes over at 1500.
 */
public val Res.string.share_no_targets_body: StringResource by
    lazy {
      StringResource(
          "string:share_no_targets_body", "share_no_targets_body",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_share.commonMain.cvr", 1374, 125),
              )
          )
    }

/**
 * 1565 through 1590, directly after share_no_targets' end offset of 1564.
 */
public val Res.string.share_open: StringResource by
    lazy {
      StringResource(
          "string:share_open", "share_open",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_share.commonMain.cvr", 1565, 26),
              )
          )
    }

/**
 * 1592 plus 56 gives 1648, and share_received_link starts at 1649.
 */
public val Res.string.share_received_files: StringResource by
    lazy {
      StringResource(
          "string:share_received_files", "share_received_files",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_share.commonMain.cvr", 1592, 56),
              )
          )
    }

/**
 * Same 47-byte length as share_received_text but a separate range, 1649 through 1695. A matching
 * size does not make two entries interchangeable.
 */
public val Res.string.share_received_link: StringResource by
    lazy {
      StringResource(
          "string:share_received_link", "share_received_link",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_share.commonMain.cvr", 1649, 47),
              )
          )
    }

/**
 * 1697 through 1743, then share_sending at 1745.
 */
public val Res.string.share_received_text: StringResource by
    lazy {
      StringResource(
          "string:share_received_text", "share_received_text",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_share.commonMain.cvr", 1697, 47),
              )
          )
    }

/**
 * 45 bytes, 1745 through 1789.
 */
public val Res.string.share_sending: StringResource by
    lazy {
      StringResource(
          "string:share_sending", "share_sending",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_share.commonMain.cvr", 1745, 45),
              )
          )
    }

/**
 * 1791 plus 34 gives 1825. The next range in strings_share belongs to share_setting_about, not
 * share_setting.
 */
public val Res.string.share_sent: StringResource by
    lazy {
      StringResource(
          "string:share_sent", "share_sent",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_share.commonMain.cvr", 1791, 34),
              )
          )
    }

/**
 * Declared before share_setting_about but stored after it. The about text's end offset is 1945,
 * and this range covers 1946 through 1994.
 */
public val Res.string.share_setting: StringResource by
    lazy {
      StringResource(
          "string:share_setting", "share_setting",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_share.commonMain.cvr", 1946, 49),
              )
          )
    }

/**
 * 119 bytes from 1826, with end offset 1945, then share_setting at 1946.
 */
public val Res.string.share_setting_about: StringResource by
    lazy {
      StringResource(
          "string:share_setting_about", "share_setting_about",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_share.commonMain.cvr", 1826, 119),
              )
          )
    }

/**
 * 1996 plus 48 gives 2044, and share_unavailable_asleep starts at 2045.
 */
public val Res.string.share_show_in_finder: StringResource by
    lazy {
      StringResource(
          "string:share_show_in_finder", "share_show_in_finder",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_share.commonMain.cvr", 1996, 48),
              )
          )
    }

/**
 * 40 bytes, 2045 through 2084.
 */
public val Res.string.share_unavailable_asleep: StringResource by
    lazy {
      StringResource(
          "string:share_unavailable_asleep", "share_unavailable_asleep",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_share.commonMain.cvr", 2045, 40),
              )
          )
    }

/**
 * The id and key arguments are split across two lines, but they still form the same pair as the
 * rest: string: plus the key, and the key itself, which the map below also uses. The range is 2086
 * plus 70, ending at 2156.
 */
public val Res.string.share_unavailable_disconnected: StringResource by
    lazy {
      StringResource(
          "string:share_unavailable_disconnected",
          "share_unavailable_disconnected",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_share.commonMain.cvr", 2086, 70),
              )
          )
    }

/**
 * Same 70-byte length as the disconnected text, covering 2157 through 2226.
 */
public val Res.string.share_unavailable_quit: StringResource by
    lazy {
      StringResource(
          "string:share_unavailable_quit", "share_unavailable_quit",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_share.commonMain.cvr", 2157, 70),
              )
          )
    }

/**
 * 2228 plus 61 gives 2289, and share_unavailable_update follows at 2290.
 */
public val Res.string.share_unavailable_unreachable: StringResource by
    lazy {
      StringResource(
          "string:share_unavailable_unreachable", "share_unavailable_unreachable",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_share.commonMain.cvr", 2228, 61),
              )
          )
    }

/**
 * 2290 through 2353.
 */
public val Res.string.share_unavailable_update: StringResource by
    lazy {
      StringResource(
          "string:share_unavailable_update", "share_unavailable_update",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_share.commonMain.cvr", 2290, 64),
              )
          )
    }

/**
 * Highest strings_share range used here: 2355 plus 61 gives end offset 2416. Any text inserted
 * earlier in that file moves this offset and all the ones above.
 */
public val Res.string.share_waiting: StringResource by
    lazy {
      StringResource(
          "string:share_waiting", "share_waiting",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_share.commonMain.cvr", 2355, 61),
              )
          )
    }

/**
 * First of the strings_phone entries, which start much further into their file at 4288. 45 bytes
 * give end offset 4333, and shared_clipboard_from starts at 4334.
 */
public val Res.string.shared_clipboard_copy: StringResource by
    lazy {
      StringResource(
          "string:shared_clipboard_copy", "shared_clipboard_copy",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_phone.commonMain.cvr", 4288, 45),
              )
          )
    }

/**
 * 4334 through 4386.
 */
public val Res.string.shared_clipboard_from: StringResource by
    lazy {
      StringResource(
          "string:shared_clipboard_from", "shared_clipboard_from",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_phone.commonMain.cvr", 4334, 53),
              )
          )
    }

/**
 * 4388 plus 42 gives 4430.
 */
public val Res.string.shared_clipboard_image: StringResource by
    lazy {
      StringResource(
          "string:shared_clipboard_image", "shared_clipboard_image",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_phone.commonMain.cvr", 4388, 42),
              )
          )
    }

/**
 * 109 bytes from 4431, with end offset 4540, then shared_clipboard_send at 4541.
 */
public val Res.string.shared_clipboard_none: StringResource by
    lazy {
      StringResource(
          "string:shared_clipboard_none", "shared_clipboard_none",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_phone.commonMain.cvr", 4431, 109),
              )
          )
    }

/**
 * 4541 through 4609.
 */
public val Res.string.shared_clipboard_send: StringResource by
    lazy {
      StringResource(
          "string:shared_clipboard_send", "shared_clipboard_send",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_phone.commonMain.cvr", 4541, 69),
              )
          )
    }

/**
 * 4611 plus 55 gives 4666, and shared_empty_body starts at 4667.
 */
public val Res.string.shared_clipboard_to: StringResource by
    lazy {
      StringResource(
          "string:shared_clipboard_to", "shared_clipboard_to",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_phone.commonMain.cvr", 4611, 55),
              )
          )
    }

/**
 * Longest range here at 197 bytes, covering 4667 through 4863.
 */
public val Res.string.shared_empty_body: StringResource by
    lazy {
      StringResource(
          "string:shared_empty_body", "shared_empty_body",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_phone.commonMain.cvr", 4667, 197),
              )
          )
    }

/**
 * Here body precedes title both in declaration order and in bytes: 4865 directly follows the
 * body's end offset of 4864.
 */
public val Res.string.shared_empty_title: StringResource by
    lazy {
      StringResource(
          "string:shared_empty_title", "shared_empty_title",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_phone.commonMain.cvr", 4865, 50),
              )
          )
    }

/**
 * 4916 plus 52 gives 4968.
 */
public val Res.string.shared_received_from: StringResource by
    lazy {
      StringResource(
          "string:shared_received_from", "shared_received_from",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_phone.commonMain.cvr", 4916, 52),
              )
          )
    }

/**
 * 29 bytes, 4969 through 4997.
 */
public val Res.string.shared_recent: StringResource by
    lazy {
      StringResource(
          "string:shared_recent", "shared_recent",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_phone.commonMain.cvr", 4969, 29),
              )
          )
    }

/**
 * Last strings_phone range used here, 4999 through 5040.
 */
public val Res.string.shared_sent_to: StringResource by
    lazy {
      StringResource(
          "string:shared_sent_to", "shared_sent_to",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_phone.commonMain.cvr", 4999, 42),
              )
          )
    }

/**
 * Sits far past the other strings_sharing ranges, at 7281 with end offset 7333, while its
 * neighbours in that file lie between 565 and 1631. Only the offset ties this property to its
 * text.
 */
public val Res.string.sharing_always_accept_status: StringResource by
    lazy {
      StringResource(
          "string:sharing_always_accept_status", "sharing_always_accept_status",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing.commonMain.cvr", 7281, 52),
              )
          )
    }

/**
 * Stored after its body text. sharing_camera_body has end offset 710, and this range covers 711
 * through 752.
 */
public val Res.string.sharing_camera: StringResource by
    lazy {
      StringResource(
          "string:sharing_camera", "sharing_camera",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing.commonMain.cvr", 711, 42),
              )
          )
    }

/**
 * 627 plus 83 gives 710. It starts one byte past share_ask_title_texts, which also reads from
 * strings_sharing.
 */
public val Res.string.sharing_camera_body: StringResource by
    lazy {
      StringResource(
          "string:sharing_camera_body", "sharing_camera_body",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing.commonMain.cvr", 627, 83),
              )
          )
    }

/**
 * 754 through 791.
 */
public val Res.string.sharing_feature_camera: StringResource by
    lazy {
      StringResource(
          "string:sharing_feature_camera", "sharing_feature_camera",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing.commonMain.cvr", 754, 38),
              )
          )
    }

/**
 * Stored after sharing_feature_files_asks. That range has end offset 847, and this one covers 848
 * through 884.
 */
public val Res.string.sharing_feature_files: StringResource by
    lazy {
      StringResource(
          "string:sharing_feature_files", "sharing_feature_files",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing.commonMain.cvr", 848, 37),
              )
          )
    }

/**
 * 793 plus 54 gives 847, so sharing_feature_files starts at 848.
 */
public val Res.string.sharing_feature_files_asks: StringResource by
    lazy {
      StringResource(
          "string:sharing_feature_files_asks", "sharing_feature_files_asks",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing.commonMain.cvr", 793, 54),
              )
          )
    }

/**
 * 886 through 922. sharing_feature_files and this entry both use 37 bytes but at distinct offsets.
 */
public val Res.string.sharing_feature_media: StringResource by
    lazy {
      StringResource(
          "string:sharing_feature_media", "sharing_feature_media",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing.commonMain.cvr", 886, 37),
              )
          )
    }

/**
 * 924 plus 57 gives 981.
 */
public val Res.string.sharing_feature_notifications: StringResource by
    lazy {
      StringResource(
          "string:sharing_feature_notifications", "sharing_feature_notifications",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing.commonMain.cvr", 924, 57),
              )
          )
    }

/**
 * 982 through 1017.
 */
public val Res.string.sharing_feature_play: StringResource by
    lazy {
      StringResource(
          "string:sharing_feature_play", "sharing_feature_play",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing.commonMain.cvr", 982, 36),
              )
          )
    }

/**
 * 1019 plus 37 gives 1056.
 */
public val Res.string.sharing_feature_power: StringResource by
    lazy {
      StringResource(
          "string:sharing_feature_power", "sharing_feature_power",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing.commonMain.cvr", 1019, 37),
              )
          )
    }

/**
 * 1057 through 1092.
 */
public val Res.string.sharing_feature_ring: StringResource by
    lazy {
      StringResource(
          "string:sharing_feature_ring", "sharing_feature_ring",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing.commonMain.cvr", 1057, 36),
              )
          )
    }

/**
 * 1094 plus 38 gives 1132.
 */
public val Res.string.sharing_feature_screen: StringResource by
    lazy {
      StringResource(
          "string:sharing_feature_screen", "sharing_feature_screen",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing.commonMain.cvr", 1094, 38),
              )
          )
    }

/**
 * 1133 through 1169.
 */
public val Res.string.sharing_feature_sound: StringResource by
    lazy {
      StringResource(
          "string:sharing_feature_sound", "sharing_feature_sound",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing.commonMain.cvr", 1133, 37),
              )
          )
    }

/**
 * 1171 plus 40 gives 1211, then sharing_feature_view at 1212.
 */
public val Res.string.sharing_feature_tv_files: StringResource by
    lazy {
      StringResource(
          "string:sharing_feature_tv_files", "sharing_feature_tv_files",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing.commonMain.cvr", 1171, 40),
              )
          )
    }

/**
 * 1212 through 1255, the last of the sharing_feature_ run.
 */
public val Res.string.sharing_feature_view: StringResource by
    lazy {
      StringResource(
          "string:sharing_feature_view", "sharing_feature_view",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing.commonMain.cvr", 1212, 44),
              )
          )
    }

/**
 * Stored after its body text. sharing_files_body has end offset 1351, and this range is 1352
 * through 1392.
 */
public val Res.string.sharing_files: StringResource by
    lazy {
      StringResource(
          "string:sharing_files", "sharing_files",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing.commonMain.cvr", 1352, 41),
              )
          )
    }

/**
 * 1257 plus 94 gives 1351.
 */
public val Res.string.sharing_files_body: StringResource by
    lazy {
      StringResource(
          "string:sharing_files_body", "sharing_files_body",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing.commonMain.cvr", 1257, 94),
              )
          )
    }

/**
 * First strings_sharing_guest entry in declaration order but second in bytes.
 * sharing_guest_about_kind has end offset 547, and this range covers 548 through 582.
 */
public val Res.string.sharing_guest_about: StringResource by
    lazy {
      StringResource(
          "string:sharing_guest_about", "sharing_guest_about",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing_guest.commonMain.cvr", 548, 35),
              )
          )
    }

/**
 * 475 plus 72 gives 547. This is the lowest strings_sharing_guest offset used here.
 */
public val Res.string.sharing_guest_about_kind: StringResource by
    lazy {
      StringResource(
          "string:sharing_guest_about_kind", "sharing_guest_about_kind",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing_guest.commonMain.cvr", 475, 72),
              )
          )
    }

/**
 * 584 through 642.
 */
public val Res.string.sharing_guest_ask_owner: StringResource by
    lazy {
      StringResource(
          "string:sharing_guest_ask_owner", "sharing_guest_ask_owner",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing_guest.commonMain.cvr", 584, 59),
              )
          )
    }

/**
 * 644 plus 50 gives 694.
 */
public val Res.string.sharing_guest_camera_where: StringResource by
    lazy {
      StringResource(
          "string:sharing_guest_camera_where", "sharing_guest_camera_where",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing_guest.commonMain.cvr", 644, 50),
              )
          )
    }

/**
 * 695 through 762.
 */
public val Res.string.sharing_guest_can_camera: StringResource by
    lazy {
      StringResource(
          "string:sharing_guest_can_camera", "sharing_guest_can_camera",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing_guest.commonMain.cvr", 695, 68),
              )
          )
    }

/**
 * 764 plus 51 gives 815.
 */
public val Res.string.sharing_guest_can_files: StringResource by
    lazy {
      StringResource(
          "string:sharing_guest_can_files", "sharing_guest_can_files",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing_guest.commonMain.cvr", 764, 51),
              )
          )
    }

/**
 * 816 through 898.
 */
public val Res.string.sharing_guest_can_media: StringResource by
    lazy {
      StringResource(
          "string:sharing_guest_can_media", "sharing_guest_can_media",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing_guest.commonMain.cvr", 816, 83),
              )
          )
    }

/**
 * 900 plus 67 gives 967.
 */
public val Res.string.sharing_guest_can_notifications: StringResource by
    lazy {
      StringResource(
          "string:sharing_guest_can_notifications", "sharing_guest_can_notifications",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing_guest.commonMain.cvr", 900, 67),
              )
          )
    }

/**
 * 968 through 1045.
 */
public val Res.string.sharing_guest_can_play: StringResource by
    lazy {
      StringResource(
          "string:sharing_guest_can_play", "sharing_guest_can_play",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing_guest.commonMain.cvr", 968, 78),
              )
          )
    }

/**
 * 1047 plus 55 gives 1102.
 */
public val Res.string.sharing_guest_can_power: StringResource by
    lazy {
      StringResource(
          "string:sharing_guest_can_power", "sharing_guest_can_power",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing_guest.commonMain.cvr", 1047, 55),
              )
          )
    }

/**
 * 1103 through 1174.
 */
public val Res.string.sharing_guest_can_remote: StringResource by
    lazy {
      StringResource(
          "string:sharing_guest_can_remote", "sharing_guest_can_remote",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing_guest.commonMain.cvr", 1103, 72),
              )
          )
    }

/**
 * 1176 plus 64 gives 1240.
 */
public val Res.string.sharing_guest_can_screen: StringResource by
    lazy {
      StringResource(
          "string:sharing_guest_can_screen", "sharing_guest_can_screen",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing_guest.commonMain.cvr", 1176, 64),
              )
          )
    }

/**
 * 1241 through 1298.
 */
public val Res.string.sharing_guest_can_view: StringResource by
    lazy {
      StringResource(
          "string:sharing_guest_can_view", "sharing_guest_can_view",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing_guest.commonMain.cvr", 1241, 58),
              )
          )
    }

/**
 * 1300 plus 89 gives 1389, then sharing_guest_join_heading at 1390.
 */
public val Res.string.sharing_guest_files_where: StringResource by
    lazy {
      StringResource(
          "string:sharing_guest_files_where", "sharing_guest_files_where",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing_guest.commonMain.cvr", 1300, 89),
              )
          )
    }

/**
 * Declared first of the join texts but stored last. sharing_guest_joining_as has end offset 1586,
 * and this range is 1587 through 1620.
 */
public val Res.string.sharing_guest_join: StringResource by
    lazy {
      StringResource(
          "string:sharing_guest_join", "sharing_guest_join",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing_guest.commonMain.cvr", 1587, 34),
              )
          )
    }

/**
 * 1390 through 1463.
 */
public val Res.string.sharing_guest_join_heading: StringResource by
    lazy {
      StringResource(
          "string:sharing_guest_join_heading", "sharing_guest_join_heading",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing_guest.commonMain.cvr", 1390, 74),
              )
          )
    }

/**
 * 1465 plus 56 gives 1521.
 */
public val Res.string.sharing_guest_joined: StringResource by
    lazy {
      StringResource(
          "string:sharing_guest_joined", "sharing_guest_joined",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing_guest.commonMain.cvr", 1465, 56),
              )
          )
    }

/**
 * 1522 through 1585.
 */
public val Res.string.sharing_guest_joining_as: StringResource by
    lazy {
      StringResource(
          "string:sharing_guest_joining_as", "sharing_guest_joining_as",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing_guest.commonMain.cvr", 1522, 64),
              )
          )
    }

/**
 * Stored after both its body and its title. The title has end offset 1784, and this range covers
 * 1785 through 1827.
 */
public val Res.string.sharing_guest_leave_confirm: StringResource by
    lazy {
      StringResource(
          "string:sharing_guest_leave_confirm", "sharing_guest_leave_confirm",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing_guest.commonMain.cvr", 1785, 43),
              )
          )
    }

/**
 * 104 bytes from 1622, with end offset 1726.
 */
public val Res.string.sharing_guest_leave_confirm_body: StringResource by
    lazy {
      StringResource(
          "string:sharing_guest_leave_confirm_body", "sharing_guest_leave_confirm_body",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing_guest.commonMain.cvr", 1622, 104),
              )
          )
    }

/**
 * 1727 through 1783.
 */
public val Res.string.sharing_guest_leave_confirm_title: StringResource by
    lazy {
      StringResource(
          "string:sharing_guest_leave_confirm_title", "sharing_guest_leave_confirm_title",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing_guest.commonMain.cvr", 1727, 57),
              )
          )
    }

/**
 * The body comes first in the file. sharing_guest_leave_tile_body has end offset 1886, and this
 * range is 1887 through 1926.
 */
public val Res.string.sharing_guest_leave_tile: StringResource by
    lazy {
      StringResource(
          "string:sharing_guest_leave_tile", "sharing_guest_leave_tile",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing_guest.commonMain.cvr", 1887, 40),
              )
          )
    }

/**
 * 1829 plus 57 gives 1886.
 */
public val Res.string.sharing_guest_leave_tile_body: StringResource by
    lazy {
      StringResource(
          "string:sharing_guest_leave_tile_body", "sharing_guest_leave_tile_body",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing_guest.commonMain.cvr", 1829, 57),
              )
          )
    }

/**
 * A sharing_guest_ key read from strings_sharing rather than strings_sharing_guest. It covers 1394
 * through 1502, directly after sharing_files' end offset of 1393.
 */
public val Res.string.sharing_guest_locked_hint: StringResource by
    lazy {
      StringResource(
          "string:sharing_guest_locked_hint", "sharing_guest_locked_hint",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing.commonMain.cvr", 1394, 109),
              )
          )
    }

/**
 * 1928 plus 49 gives 1977.
 */
public val Res.string.sharing_guest_media_where: StringResource by
    lazy {
      StringResource(
          "string:sharing_guest_media_where", "sharing_guest_media_where",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing_guest.commonMain.cvr", 1928, 49),
              )
          )
    }

/**
 * 1978 through 2056.
 */
public val Res.string.sharing_guest_needs_pro: StringResource by
    lazy {
      StringResource(
          "string:sharing_guest_needs_pro", "sharing_guest_needs_pro",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing_guest.commonMain.cvr", 1978, 79),
              )
          )
    }

/**
 * 2058 plus 65 gives 2123.
 */
public val Res.string.sharing_guest_not_allowed: StringResource by
    lazy {
      StringResource(
          "string:sharing_guest_not_allowed", "sharing_guest_not_allowed",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing_guest.commonMain.cvr", 2058, 65),
              )
          )
    }

/**
 * 2124 through 2164.
 */
public val Res.string.sharing_guest_not_now: StringResource by
    lazy {
      StringResource(
          "string:sharing_guest_not_now", "sharing_guest_not_now",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing_guest.commonMain.cvr", 2124, 41),
              )
          )
    }

/**
 * Also read from strings_sharing, covering 1504 through 1551, right after
 * sharing_guest_locked_hint.
 */
public val Res.string.sharing_guest_not_shared: StringResource by
    lazy {
      StringResource(
          "string:sharing_guest_not_shared", "sharing_guest_not_shared",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing.commonMain.cvr", 1504, 48),
              )
          )
    }

/**
 * 2166 plus 57 gives 2223.
 */
public val Res.string.sharing_guest_notifications_where: StringResource by
    lazy {
      StringResource(
          "string:sharing_guest_notifications_where", "sharing_guest_notifications_where",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing_guest.commonMain.cvr", 2166, 57),
              )
          )
    }

/**
 * 132 bytes, 2224 through 2355.
 */
public val Res.string.sharing_guest_only_owner: StringResource by
    lazy {
      StringResource(
          "string:sharing_guest_only_owner", "sharing_guest_only_owner",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing_guest.commonMain.cvr", 2224, 132),
              )
          )
    }

/**
 * 166 bytes from 2357, with end offset 2523. The title follows at 2524.
 */
public val Res.string.sharing_guest_own_pro_body: StringResource by
    lazy {
      StringResource(
          "string:sharing_guest_own_pro_body", "sharing_guest_own_pro_body",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing_guest.commonMain.cvr", 2357, 166),
              )
          )
    }

/**
 * 2524 through 2590.
 */
public val Res.string.sharing_guest_own_pro_title: StringResource by
    lazy {
      StringResource(
          "string:sharing_guest_own_pro_title", "sharing_guest_own_pro_title",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing_guest.commonMain.cvr", 2524, 67),
              )
          )
    }

/**
 * Stored after its body. sharing_guest_paused_body has end offset 2745, and this range covers 2746
 * through 2781.
 */
public val Res.string.sharing_guest_paused: StringResource by
    lazy {
      StringResource(
          "string:sharing_guest_paused", "sharing_guest_paused",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing_guest.commonMain.cvr", 2746, 36),
              )
          )
    }

/**
 * 2592 plus 153 gives 2745.
 */
public val Res.string.sharing_guest_paused_body: StringResource by
    lazy {
      StringResource(
          "string:sharing_guest_paused_body", "sharing_guest_paused_body",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing_guest.commonMain.cvr", 2592, 153),
              )
          )
    }

/**
 * 2783 through 2866.
 */
public val Res.string.sharing_guest_play_where: StringResource by
    lazy {
      StringResource(
          "string:sharing_guest_play_where", "sharing_guest_play_where",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing_guest.commonMain.cvr", 2783, 84),
              )
          )
    }

/**
 * Read from strings_sharing and stored after its body. The body has end offset 1596, so this range
 * is 1597 through 1630.
 */
public val Res.string.sharing_guest_ring: StringResource by
    lazy {
      StringResource(
          "string:sharing_guest_ring", "sharing_guest_ring",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing.commonMain.cvr", 1597, 34),
              )
          )
    }

/**
 * Also in strings_sharing: 1553 plus 43 gives 1596.
 */
public val Res.string.sharing_guest_ring_body: StringResource by
    lazy {
      StringResource(
          "string:sharing_guest_ring_body", "sharing_guest_ring_body",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing.commonMain.cvr", 1553, 43),
              )
          )
    }

/**
 * 2868 through 2953.
 */
public val Res.string.sharing_guest_screen_where: StringResource by
    lazy {
      StringResource(
          "string:sharing_guest_screen_where", "sharing_guest_screen_where",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing_guest.commonMain.cvr", 2868, 86),
              )
          )
    }

/**
 * 2955 plus 75 gives 3030.
 */
public val Res.string.sharing_guest_sign_in_first: StringResource by
    lazy {
      StringResource(
          "string:sharing_guest_sign_in_first", "sharing_guest_sign_in_first",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing_guest.commonMain.cvr", 2955, 75),
              )
          )
    }

/**
 * 3031 through 3073.
 */
public val Res.string.sharing_guest_since: StringResource by
    lazy {
      StringResource(
          "string:sharing_guest_since", "sharing_guest_since",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing_guest.commonMain.cvr", 3031, 43),
              )
          )
    }

/**
 * Last property here: 3075 plus 57 gives end offset 3132 in strings_sharing_guest.
 */
public val Res.string.sharing_guest_this_device: StringResource by
    lazy {
      StringResource(
          "string:sharing_guest_this_device", "sharing_guest_this_device",
          setOf(
              ResourceItem(setOf(),
                  "${MD}values/strings_sharing_guest.commonMain.cvr", 3075, 57),
              )
          )
    }

/**
 * Fills the given map with each key declared above, mapped to its StringResource. Each put reads a
 * Res.string property, which runs that property's lazy block if it has not run yet, so one call
 * builds every handle. The opt-in annotation means a caller must itself opt in to
 * InternalResourceApi to compile a call.
 */
@InternalResourceApi
internal fun _collectCommonMainString20Resources(map: MutableMap<String, StringResource>) {
  // map.put replaces any earlier value under the same key and its return value is ignored. If
  // other code fills the same map with an overlapping key, whichever put runs last wins.
  map.put("share_ask_decline", Res.string.share_ask_decline)
  map.put("share_ask_footnote", Res.string.share_ask_footnote)
  map.put("share_ask_title", Res.string.share_ask_title)
  // The map key is the bare key, not the string: prefixed id passed as the first StringResource
  // argument.
  map.put("share_ask_title_texts", Res.string.share_ask_title_texts)
  map.put("share_ask_total", Res.string.share_ask_total)
  map.put("share_choose", Res.string.share_choose)
  map.put("share_connecting", Res.string.share_connecting)
  map.put("share_copy", Res.string.share_copy)
  map.put("share_failed", Res.string.share_failed)
  map.put("share_failed_declined", Res.string.share_failed_declined)
  map.put("share_failed_off", Res.string.share_failed_off)
  map.put("share_failed_space", Res.string.share_failed_space)
  map.put("share_failed_timeout", Res.string.share_failed_timeout)
  map.put("share_failed_unreachable", Res.string.share_failed_unreachable)
  map.put("share_no_targets", Res.string.share_no_targets)
  map.put("share_no_targets_body", Res.string.share_no_targets_body)
  map.put("share_open", Res.string.share_open)
  map.put("share_received_files", Res.string.share_received_files)
  map.put("share_received_link", Res.string.share_received_link)
  map.put("share_received_text", Res.string.share_received_text)
  map.put("share_sending", Res.string.share_sending)
  map.put("share_sent", Res.string.share_sent)
  map.put("share_setting", Res.string.share_setting)
  map.put("share_setting_about", Res.string.share_setting_about)
  map.put("share_show_in_finder", Res.string.share_show_in_finder)
  map.put("share_unavailable_asleep", Res.string.share_unavailable_asleep)
  map.put("share_unavailable_disconnected", Res.string.share_unavailable_disconnected)
  map.put("share_unavailable_quit", Res.string.share_unavailable_quit)
  map.put("share_unavailable_unreachable", Res.string.share_unavailable_unreachable)
  map.put("share_unavailable_update", Res.string.share_unavailable_update)
  map.put("share_waiting", Res.string.share_waiting)
  map.put("shared_clipboard_copy", Res.string.shared_clipboard_copy)
  map.put("shared_clipboard_from", Res.string.shared_clipboard_from)
  map.put("shared_clipboard_image", Res.string.shared_clipboard_image)
  map.put("shared_clipboard_none", Res.string.shared_clipboard_none)
  map.put("shared_clipboard_send", Res.string.shared_clipboard_send)
  map.put("shared_clipboard_to", Res.string.shared_clipboard_to)
  map.put("shared_empty_body", Res.string.shared_empty_body)
  map.put("shared_empty_title", Res.string.shared_empty_title)
  map.put("shared_received_from", Res.string.shared_received_from)
  map.put("shared_recent", Res.string.shared_recent)
  map.put("shared_sent_to", Res.string.shared_sent_to)
  // The position in this list has no link to the byte offset. This key's text lies far from its
  // neighbours in strings_sharing, yet it is registered in name order like the rest.
  map.put("sharing_always_accept_status", Res.string.sharing_always_accept_status)
  map.put("sharing_camera", Res.string.sharing_camera)
  map.put("sharing_camera_body", Res.string.sharing_camera_body)
  map.put("sharing_feature_camera", Res.string.sharing_feature_camera)
  map.put("sharing_feature_files", Res.string.sharing_feature_files)
  map.put("sharing_feature_files_asks", Res.string.sharing_feature_files_asks)
  map.put("sharing_feature_media", Res.string.sharing_feature_media)
  map.put("sharing_feature_notifications", Res.string.sharing_feature_notifications)
  map.put("sharing_feature_play", Res.string.sharing_feature_play)
  map.put("sharing_feature_power", Res.string.sharing_feature_power)
  map.put("sharing_feature_ring", Res.string.sharing_feature_ring)
  map.put("sharing_feature_screen", Res.string.sharing_feature_screen)
  map.put("sharing_feature_sound", Res.string.sharing_feature_sound)
  map.put("sharing_feature_tv_files", Res.string.sharing_feature_tv_files)
  map.put("sharing_feature_view", Res.string.sharing_feature_view)
  map.put("sharing_files", Res.string.sharing_files)
  map.put("sharing_files_body", Res.string.sharing_files_body)
  map.put("sharing_guest_about", Res.string.sharing_guest_about)
  map.put("sharing_guest_about_kind", Res.string.sharing_guest_about_kind)
  map.put("sharing_guest_ask_owner", Res.string.sharing_guest_ask_owner)
  map.put("sharing_guest_camera_where", Res.string.sharing_guest_camera_where)
  map.put("sharing_guest_can_camera", Res.string.sharing_guest_can_camera)
  map.put("sharing_guest_can_files", Res.string.sharing_guest_can_files)
  map.put("sharing_guest_can_media", Res.string.sharing_guest_can_media)
  map.put("sharing_guest_can_notifications", Res.string.sharing_guest_can_notifications)
  map.put("sharing_guest_can_play", Res.string.sharing_guest_can_play)
  map.put("sharing_guest_can_power", Res.string.sharing_guest_can_power)
  map.put("sharing_guest_can_remote", Res.string.sharing_guest_can_remote)
  map.put("sharing_guest_can_screen", Res.string.sharing_guest_can_screen)
  map.put("sharing_guest_can_view", Res.string.sharing_guest_can_view)
  map.put("sharing_guest_files_where", Res.string.sharing_guest_files_where)
  map.put("sharing_guest_join", Res.string.sharing_guest_join)
  map.put("sharing_guest_join_heading", Res.string.sharing_guest_join_heading)
  map.put("sharing_guest_joined", Res.string.sharing_guest_joined)
  map.put("sharing_guest_joining_as", Res.string.sharing_guest_joining_as)
  map.put("sharing_guest_leave_confirm", Res.string.sharing_guest_leave_confirm)
  map.put("sharing_guest_leave_confirm_body", Res.string.sharing_guest_leave_confirm_body)
  map.put("sharing_guest_leave_confirm_title", Res.string.sharing_guest_leave_confirm_title)
  map.put("sharing_guest_leave_tile", Res.string.sharing_guest_leave_tile)
  map.put("sharing_guest_leave_tile_body", Res.string.sharing_guest_leave_tile_body)
  // The map does not record which .cvr file an entry comes from. This key and the other
  // sharing_guest_ entries read from strings_sharing are registered the same way as those from
  // strings_sharing_guest.
  map.put("sharing_guest_locked_hint", Res.string.sharing_guest_locked_hint)
  map.put("sharing_guest_media_where", Res.string.sharing_guest_media_where)
  map.put("sharing_guest_needs_pro", Res.string.sharing_guest_needs_pro)
  map.put("sharing_guest_not_allowed", Res.string.sharing_guest_not_allowed)
  map.put("sharing_guest_not_now", Res.string.sharing_guest_not_now)
  map.put("sharing_guest_not_shared", Res.string.sharing_guest_not_shared)
  map.put("sharing_guest_notifications_where", Res.string.sharing_guest_notifications_where)
  map.put("sharing_guest_only_owner", Res.string.sharing_guest_only_owner)
  map.put("sharing_guest_own_pro_body", Res.string.sharing_guest_own_pro_body)
  map.put("sharing_guest_own_pro_title", Res.string.sharing_guest_own_pro_title)
  map.put("sharing_guest_paused", Res.string.sharing_guest_paused)
  map.put("sharing_guest_paused_body", Res.string.sharing_guest_paused_body)
  map.put("sharing_guest_play_where", Res.string.sharing_guest_play_where)
  map.put("sharing_guest_ring", Res.string.sharing_guest_ring)
  map.put("sharing_guest_ring_body", Res.string.sharing_guest_ring_body)
  map.put("sharing_guest_screen_where", Res.string.sharing_guest_screen_where)
  map.put("sharing_guest_sign_in_first", Res.string.sharing_guest_sign_in_first)
  map.put("sharing_guest_since", Res.string.sharing_guest_since)
  // Last put. A property added above cannot be found through the map until a matching put with the
  // same key string is added to this list.
  map.put("sharing_guest_this_device", Res.string.sharing_guest_this_device)
}
