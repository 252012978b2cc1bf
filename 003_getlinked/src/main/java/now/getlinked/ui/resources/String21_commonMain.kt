/*
 * Declares string resource handles as lazily built extension properties on Res.string, plus one
 * function that registers them all by key in a map the caller supplies. Each handle names its text
 * by a key and points at one byte range (offset and size) inside one of three .cvr files under the
 * shared MD path prefix. Reading a property builds its StringResource once; later reads return
 * that same object. _collectCommonMainString21Resources reads every property, which forces each
 * lazy initializer, and puts the results into the map. The lazy holders and that map are the only
 * state, and the properties need no setup before they are read.
 */
package now.getlinked.ui.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Shared path prefix used by every ResourceItem below. For example, the first entry resolves to
 * composeResources/now.getlinked.ui.resources/values/strings_sharing_guest.commonMain.cvr. It is a
 * private compile-time constant, so it is not visible outside this file. Changing it moves the
 * lookup path of all three .cvr files at once.
 */
private const val MD = "composeResources/now.getlinked.ui.resources/"

/**
 * This property has no visibility modifier, so it is public by Kotlin's default, the same as the
 * ones marked public below. The lazy delegate uses Kotlin's default synchronized mode, so
 * concurrent first reads still build exactly one StringResource. Its bytes span 3133 up to, but
 * not including, 3213 (3133 + 80) of the guest file.
 */
val Res.string.sharing_guest_view_where: StringResource by lazy {
      // The arguments are the id (the "string:" prefix plus the key), the key, and the set of
      // items that can supply the text. The set holds exactly one ResourceItem, and its qualifier
      // set is empty, so no locale, theme or density selects between alternatives. Building this
      // object only records where the bytes are; the file itself is read later, when the library
      // resolves the text.
      StringResource("string:sharing_guest_view_where", "sharing_guest_view_where", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_guest.commonMain.cvr", 3133, 80)
      ))
    }

/**
 * Properties are ordered by key here, not by offset. This one starts at 3536, directly after
 * wifi_note_phone's range [3214, 3535) and the single byte at 3535. So the property listed first
 * is stored second in the file.
 */
public val Res.string.sharing_guest_wifi_note: StringResource by lazy {
      StringResource("string:sharing_guest_wifi_note", "sharing_guest_wifi_note", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_guest.commonMain.cvr", 3536, 251)
      ))
    }

/**
 * This entry sits between view_where and wifi_note in the guest file: view_where ends before 3213,
 * byte 3213 is skipped, and this range starts at 3214. At 321 bytes it is the largest range in
 * this listing, so byte counts must be taken per entry and not assumed from a neighbour.
 */
public val Res.string.sharing_guest_wifi_note_phone: StringResource by lazy {
      StringResource("string:sharing_guest_wifi_note_phone", "sharing_guest_wifi_note_phone", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_guest.commonMain.cvr", 3214, 321)
      ))
    }

/**
 * This is the highest guest range here, [3788, 3829). It follows wifi_note, whose range ends at
 * 3787 (3536 + 251), again with one byte between them.
 */
public val Res.string.sharing_guest_you_can: StringResource by lazy {
      StringResource("string:sharing_guest_you_can", "sharing_guest_you_can", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_guest.commonMain.cvr", 3788, 41)
      ))
    }

/**
 * These offsets refer to strings_sharing, a different file from the guest entries, so they are
 * independent of the guest offsets. The _body variant occupies [1632, 1704). This title starts at
 * 1705, leaving byte 1704 between them.
 */
public val Res.string.sharing_hub_ask: StringResource by lazy {
      StringResource("string:sharing_hub_ask", "sharing_hub_ask", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing.commonMain.cvr", 1705, 47)
      ))
    }

/**
 * Offset 1632 is the lowest offset used in this listing for strings_sharing. If the .cvr contents
 * change, every offset and size that points into that file must be updated together. Otherwise a
 * read would return a different byte range than the one meant for this key.
 */
public val Res.string.sharing_hub_ask_body: StringResource by lazy {
      StringResource("string:sharing_hub_ask_body", "sharing_hub_ask_body", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing.commonMain.cvr", 1632, 72)
      ))
    }

/**
 * The range [1753, 1787) sits directly after hub_ask's [1705, 1752), with one byte between them.
 * At 34 bytes it is the smallest range in the strings_sharing group listed here.
 */
public val Res.string.sharing_hub_by: StringResource by lazy {
      StringResource("string:sharing_hub_by", "sharing_hub_by", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing.commonMain.cvr", 1753, 34)
      ))
    }

/**
 * The range [1788, 1849) is followed by row_body at 1850. This is the same one-byte spacing seen
 * throughout all three files.
 */
public val Res.string.sharing_hub_files: StringResource by lazy {
      StringResource("string:sharing_hub_files", "sharing_hub_files", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing.commonMain.cvr", 1788, 61)
      ))
    }

public val Res.string.sharing_hub_row_body: StringResource by lazy {
      StringResource("string:sharing_hub_row_body", "sharing_hub_row_body", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing.commonMain.cvr", 1850, 84)
      ))
    }

/**
 * As with hub_ask, the _body variant comes first in the file: share_this_body covers [1935, 2042),
 * and this entry starts at 2043.
 */
public val Res.string.sharing_hub_share_this: StringResource by lazy {
      StringResource("string:sharing_hub_share_this", "sharing_hub_share_this", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing.commonMain.cvr", 2043, 54)
      ))
    }

public val Res.string.sharing_hub_share_this_body: StringResource by lazy {
      StringResource("string:sharing_hub_share_this_body", "sharing_hub_share_this_body", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing.commonMain.cvr", 1935, 107)
      ))
    }

/**
 * This entry starts at 2184, right after the _empty variant's range [2098, 2183) plus one byte.
 * The key order here does not match the storage order.
 */
public val Res.string.sharing_hub_shared_with_you: StringResource by lazy {
      StringResource("string:sharing_hub_shared_with_you", "sharing_hub_shared_with_you", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing.commonMain.cvr", 2184, 55)
      ))
    }

/**
 * The range [2098, 2183) comes directly after share_this's [2043, 2097), which places it between
 * the share_this and shared_with_you entries in the file.
 */
public val Res.string.sharing_hub_shared_with_you_empty: StringResource by lazy {
      StringResource("string:sharing_hub_shared_with_you_empty", "sharing_hub_shared_with_you_empty", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing.commonMain.cvr", 2098, 85)
      ))
    }

public val Res.string.sharing_hub_title: StringResource by lazy {
      StringResource("string:sharing_hub_title", "sharing_hub_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing.commonMain.cvr", 2240, 37)
      ))
    }

public val Res.string.sharing_hub_you_share: StringResource by lazy {
      StringResource("string:sharing_hub_you_share", "sharing_hub_you_share", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing.commonMain.cvr", 2370, 41)
      ))
    }

/**
 * The range [2278, 2369) is stored before you_share at 2370. The same pattern holds for
 * shared_with_you_empty and shared_with_you above.
 */
public val Res.string.sharing_hub_you_share_empty: StringResource by lazy {
      StringResource("string:sharing_hub_you_share_empty", "sharing_hub_you_share_empty", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing.commonMain.cvr", 2278, 91)
      ))
    }

/**
 * Invite entries continue in the same strings_sharing file straight after the hub ones. you_share
 * ends at 2411 (2370 + 41), and this entry begins at 2412 (2412 + 38 = 2450).
 */
public val Res.string.sharing_invite_can: StringResource by lazy {
      StringResource("string:sharing_invite_can", "sharing_invite_can", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing.commonMain.cvr", 2412, 38)
      ))
    }

public val Res.string.sharing_invite_change_later: StringResource by lazy {
      StringResource("string:sharing_invite_change_later", "sharing_invite_change_later", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing.commonMain.cvr", 2552, 99)
      ))
    }

/**
 * The _them variant occupies [2451, 2551) and comes before change_later at 2552 (2552 + 99 =
 * 2651). Both are about 100 bytes, but the sizes differ by one.
 */
public val Res.string.sharing_invite_change_later_them: StringResource by lazy {
      StringResource("string:sharing_invite_change_later_them", "sharing_invite_change_later_them", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing.commonMain.cvr", 2451, 100)
      ))
    }

public val Res.string.sharing_invite_copy_link: StringResource by lazy {
      StringResource("string:sharing_invite_copy_link", "sharing_invite_copy_link", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing.commonMain.cvr", 2652, 64)
      ))
    }

/**
 * The range [2717, 2775) follows copy_link's [2652, 2716) with a one-byte space between them.
 */
public val Res.string.sharing_invite_link_copied: StringResource by lazy {
      StringResource("string:sharing_invite_link_copied", "sharing_invite_link_copied", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing.commonMain.cvr", 2717, 58)
      ))
    }

/**
 * This is the highest strings_sharing range referenced here, [2776, 2819), taken right after
 * link_copied ends at 2775.
 */
public val Res.string.sharing_invite_they_can: StringResource by lazy {
      StringResource("string:sharing_invite_they_can", "sharing_invite_they_can", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing.commonMain.cvr", 2776, 43)
      ))
    }

/**
 * This is the third file, strings_sharing_mac. Its lowest referenced offset is 10, not 0, so the
 * range is [10, 60). always_accepted_body then starts at 61.
 */
public val Res.string.sharing_mac_allowed_by: StringResource by lazy {
      StringResource("string:sharing_mac_allowed_by", "sharing_mac_allowed_by", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 10, 50)
      ))
    }

/**
 * The _body variant [61, 149) precedes this title, which starts at 150 and ends before 221.
 * ask_before_saving_body then starts at 222.
 */
public val Res.string.sharing_mac_always_accepted: StringResource by lazy {
      StringResource("string:sharing_mac_always_accepted", "sharing_mac_always_accepted", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 150, 71)
      ))
    }

public val Res.string.sharing_mac_always_accepted_body: StringResource by lazy {
      StringResource("string:sharing_mac_always_accepted_body", "sharing_mac_always_accepted_body", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 61, 88)
      ))
    }

public val Res.string.sharing_mac_ask_before_saving: StringResource by lazy {
      StringResource("string:sharing_mac_ask_before_saving", "sharing_mac_ask_before_saving", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 309, 61)
      ))
    }

/**
 * The range [222, 308) is followed at 309 by its title, ask_before_saving (309 + 61 = 370).
 * Together these are the second body-then-title pair in this file.
 */
public val Res.string.sharing_mac_ask_before_saving_body: StringResource by lazy {
      StringResource("string:sharing_mac_ask_before_saving_body", "sharing_mac_ask_before_saving_body", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 222, 86)
      ))
    }

public val Res.string.sharing_mac_ask_link: StringResource by lazy {
      StringResource("string:sharing_mac_ask_link", "sharing_mac_ask_link", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 441, 64)
      ))
    }

/**
 * The plural-named key is stored first. ask_links covers [371, 440), and ask_link starts at 441.
 * The text and texts pair at 506 and 576 follow the same order.
 */
public val Res.string.sharing_mac_ask_links: StringResource by lazy {
      StringResource("string:sharing_mac_ask_links", "sharing_mac_ask_links", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 371, 69)
      ))
    }

public val Res.string.sharing_mac_ask_text: StringResource by lazy {
      StringResource("string:sharing_mac_ask_text", "sharing_mac_ask_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 576, 64)
      ))
    }

/**
 * The range [506, 575) comes directly after ask_link's [441, 505). ask_text then follows at 576
 * and ends before 640.
 */
public val Res.string.sharing_mac_ask_texts: StringResource by lazy {
      StringResource("string:sharing_mac_ask_texts", "sharing_mac_ask_texts", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 506, 69)
      ))
    }

public val Res.string.sharing_mac_can_power: StringResource by lazy {
      StringResource("string:sharing_mac_can_power", "sharing_mac_can_power", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 641, 53)
      ))
    }

public val Res.string.sharing_mac_can_remote: StringResource by lazy {
      StringResource("string:sharing_mac_can_remote", "sharing_mac_can_remote", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 695, 70)
      ))
    }

public val Res.string.sharing_mac_can_screen: StringResource by lazy {
      StringResource("string:sharing_mac_can_screen", "sharing_mac_can_screen", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 766, 62)
      ))
    }

public val Res.string.sharing_mac_can_view: StringResource by lazy {
      StringResource("string:sharing_mac_can_view", "sharing_mac_can_view", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 829, 56)
      ))
    }

/**
 * The range [886, 971) comes after can_view's [829, 885). device_connected then starts at 972.
 */
public val Res.string.sharing_mac_choose_person: StringResource by lazy {
      StringResource("string:sharing_mac_choose_person", "sharing_mac_choose_person", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 886, 85)
      ))
    }

public val Res.string.sharing_mac_device_connected: StringResource by lazy {
      StringResource("string:sharing_mac_device_connected", "sharing_mac_device_connected", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 972, 56)
      ))
    }

public val Res.string.sharing_mac_device_not_connected: StringResource by lazy {
      StringResource("string:sharing_mac_device_not_connected", "sharing_mac_device_not_connected", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 1029, 60)
      ))
    }

public val Res.string.sharing_mac_email_label: StringResource by lazy {
      StringResource("string:sharing_mac_email_label", "sharing_mac_email_label", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 1090, 67)
      ))
    }

/**
 * At 262 bytes, [1158, 1420), this is the largest range in strings_sharing_mac. email_label's
 * range [1090, 1157) comes directly before it.
 */
public val Res.string.sharing_mac_email_note: StringResource by lazy {
      StringResource("string:sharing_mac_email_note", "sharing_mac_email_note", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 1158, 262)
      ))
    }

/**
 * The three expires entries are stored in the same order as their keys: days [1421, 1481), today
 * [1482, 1535), tomorrow [1536, 1596).
 */
public val Res.string.sharing_mac_expires_days: StringResource by lazy {
      StringResource("string:sharing_mac_expires_days", "sharing_mac_expires_days", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 1421, 60)
      ))
    }

public val Res.string.sharing_mac_expires_today: StringResource by lazy {
      StringResource("string:sharing_mac_expires_today", "sharing_mac_expires_today", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 1482, 53)
      ))
    }

public val Res.string.sharing_mac_expires_tomorrow: StringResource by lazy {
      StringResource("string:sharing_mac_expires_tomorrow", "sharing_mac_expires_tomorrow", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 1536, 60)
      ))
    }

public val Res.string.sharing_mac_feature_files: StringResource by lazy {
      StringResource("string:sharing_mac_feature_files", "sharing_mac_feature_files", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 1597, 41)
      ))
    }

public val Res.string.sharing_mac_feature_ring: StringResource by lazy {
      StringResource("string:sharing_mac_feature_ring", "sharing_mac_feature_ring", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 1639, 40)
      ))
    }

public val Res.string.sharing_mac_feature_sound: StringResource by lazy {
      StringResource("string:sharing_mac_feature_sound", "sharing_mac_feature_sound", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 1680, 41)
      ))
    }

/**
 * This key comes before every other files_* key in the source order, yet its bytes are stored
 * after all of them, at [2058, 2103). files_owner_asked ends at 2057.
 */
public val Res.string.sharing_mac_files: StringResource by lazy {
      StringResource("string:sharing_mac_files", "sharing_mac_files", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 2058, 45)
      ))
    }

public val Res.string.sharing_mac_files_ask: StringResource by lazy {
      StringResource("string:sharing_mac_files_ask", "sharing_mac_files_ask", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 1801, 45)
      ))
    }

/**
 * The range [1722, 1800) begins right after feature_sound's [1680, 1721) and is followed by
 * files_ask at 1801.
 */
public val Res.string.sharing_mac_files_ask_body: StringResource by lazy {
      StringResource("string:sharing_mac_files_ask_body", "sharing_mac_files_ask_body", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 1722, 78)
      ))
    }

public val Res.string.sharing_mac_files_body: StringResource by lazy {
      StringResource("string:sharing_mac_files_body", "sharing_mac_files_body", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 1847, 62)
      ))
    }

public val Res.string.sharing_mac_files_from_shared: StringResource by lazy {
      StringResource("string:sharing_mac_files_from_shared", "sharing_mac_files_from_shared", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 1910, 73)
      ))
    }

public val Res.string.sharing_mac_files_owner_asked: StringResource by lazy {
      StringResource("string:sharing_mac_files_owner_asked", "sharing_mac_files_owner_asked", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 1984, 73)
      ))
    }

/**
 * The range [2104, 2204) directly follows sharing_mac_files. get_pro then starts at 2205.
 */
public val Res.string.sharing_mac_full: StringResource by lazy {
      StringResource("string:sharing_mac_full", "sharing_mac_full", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 2104, 100)
      ))
    }

public val Res.string.sharing_mac_get_pro: StringResource by lazy {
      StringResource("string:sharing_mac_get_pro", "sharing_mac_get_pro", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 2205, 43)
      ))
    }

public val Res.string.sharing_mac_invite_more: StringResource by lazy {
      StringResource("string:sharing_mac_invite_more", "sharing_mac_invite_more", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 2249, 55)
      ))
    }

public val Res.string.sharing_mac_invite_someone: StringResource by lazy {
      StringResource("string:sharing_mac_invite_someone", "sharing_mac_invite_someone", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 2305, 54)
      ))
    }

public val Res.string.sharing_mac_invited_email: StringResource by lazy {
      StringResource("string:sharing_mac_invited_email", "sharing_mac_invited_email", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 2360, 65)
      ))
    }

public val Res.string.sharing_mac_invited_link: StringResource by lazy {
      StringResource("string:sharing_mac_invited_link", "sharing_mac_invited_link", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 2426, 64)
      ))
    }

/**
 * The bare join key is stored after every join_* key and after joining_as [2908, 2958). Its range
 * is [2959, 2991).
 */
public val Res.string.sharing_mac_join: StringResource by lazy {
      StringResource("string:sharing_mac_join", "sharing_mac_join", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 2959, 32)
      ))
    }

/**
 * join_heading begins the join group at 2491, one byte after invited_link's [2426, 2490).
 */
public val Res.string.sharing_mac_join_heading: StringResource by lazy {
      StringResource("string:sharing_mac_join_heading", "sharing_mac_join_heading", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 2491, 72)
      ))
    }

public val Res.string.sharing_mac_join_invalid: StringResource by lazy {
      StringResource("string:sharing_mac_join_invalid", "sharing_mac_join_invalid", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 2564, 68)
      ))
    }

public val Res.string.sharing_mac_join_loading: StringResource by lazy {
      StringResource("string:sharing_mac_join_loading", "sharing_mac_join_loading", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 2633, 60)
      ))
    }

public val Res.string.sharing_mac_join_menu: StringResource by lazy {
      StringResource("string:sharing_mac_join_menu", "sharing_mac_join_menu", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 2694, 61)
      ))
    }

public val Res.string.sharing_mac_join_open: StringResource by lazy {
      StringResource("string:sharing_mac_join_open", "sharing_mac_join_open", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 2756, 37)
      ))
    }

public val Res.string.sharing_mac_join_paste: StringResource by lazy {
      StringResource("string:sharing_mac_join_paste", "sharing_mac_join_paste", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 2794, 58)
      ))
    }

public val Res.string.sharing_mac_joined: StringResource by lazy {
      StringResource("string:sharing_mac_joined", "sharing_mac_joined", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 2853, 54)
      ))
    }

public val Res.string.sharing_mac_joining_as: StringResource by lazy {
      StringResource("string:sharing_mac_joining_as", "sharing_mac_joining_as", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 2908, 50)
      ))
    }

/**
 * The bare leave key is stored last in its group. leave_confirm_body [2992, 3094),
 * leave_confirm_title [3095, 3150) and leave_confirm [3151, 3192) come first, and this entry
 * starts at 3193.
 */
public val Res.string.sharing_mac_leave: StringResource by lazy {
      StringResource("string:sharing_mac_leave", "sharing_mac_leave", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 3193, 57)
      ))
    }

public val Res.string.sharing_mac_leave_confirm: StringResource by lazy {
      StringResource("string:sharing_mac_leave_confirm", "sharing_mac_leave_confirm", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 3151, 41)
      ))
    }

public val Res.string.sharing_mac_leave_confirm_body: StringResource by lazy {
      StringResource("string:sharing_mac_leave_confirm_body", "sharing_mac_leave_confirm_body", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 2992, 102)
      ))
    }

public val Res.string.sharing_mac_leave_confirm_title: StringResource by lazy {
      StringResource("string:sharing_mac_leave_confirm_title", "sharing_mac_leave_confirm_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 3095, 55)
      ))
    }

public val Res.string.sharing_mac_link_invite: StringResource by lazy {
      StringResource("string:sharing_mac_link_invite", "sharing_mac_link_invite", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 3251, 47)
      ))
    }

/**
 * The range [3299, 3401) follows link_invite's [3251, 3298). n_invited then starts at 3402.
 */
public val Res.string.sharing_mac_locked: StringResource by lazy {
      StringResource("string:sharing_mac_locked", "sharing_mac_locked", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 3299, 102)
      ))
    }

public val Res.string.sharing_mac_n_invited: StringResource by lazy {
      StringResource("string:sharing_mac_n_invited", "sharing_mac_n_invited", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 3402, 45)
      ))
    }

public val Res.string.sharing_mac_n_people: StringResource by lazy {
      StringResource("string:sharing_mac_n_people", "sharing_mac_n_people", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 3448, 44)
      ))
    }

/**
 * The _body variant [3493, 3659) again comes before its title, which starts at 3660 and ends
 * before 3727.
 */
public val Res.string.sharing_mac_needs_pro_body: StringResource by lazy {
      StringResource("string:sharing_mac_needs_pro_body", "sharing_mac_needs_pro_body", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 3493, 166)
      ))
    }

public val Res.string.sharing_mac_needs_pro_title: StringResource by lazy {
      StringResource("string:sharing_mac_needs_pro_title", "sharing_mac_needs_pro_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 3660, 67)
      ))
    }

public val Res.string.sharing_mac_nobody_yet: StringResource by lazy {
      StringResource("string:sharing_mac_nobody_yet", "sharing_mac_nobody_yet", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 3728, 46)
      ))
    }

public val Res.string.sharing_mac_not_allowed: StringResource by lazy {
      StringResource("string:sharing_mac_not_allowed", "sharing_mac_not_allowed", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 3775, 63)
      ))
    }

public val Res.string.sharing_mac_not_now: StringResource by lazy {
      StringResource("string:sharing_mac_not_now", "sharing_mac_not_now", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 3839, 39)
      ))
    }

public val Res.string.sharing_mac_one_person: StringResource by lazy {
      StringResource("string:sharing_mac_one_person", "sharing_mac_one_person", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 3879, 42)
      ))
    }

/**
 * At 184 bytes, [3922, 4106), this is the second-largest range in strings_sharing_mac after
 * email_note's 262.
 */
public val Res.string.sharing_mac_page_paused_body: StringResource by lazy {
      StringResource("string:sharing_mac_page_paused_body", "sharing_mac_page_paused_body", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 3922, 184)
      ))
    }

public val Res.string.sharing_mac_page_title: StringResource by lazy {
      StringResource("string:sharing_mac_page_title", "sharing_mac_page_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 4107, 46)
      ))
    }

/**
 * The bare paused key comes after paused_guest_body [4154, 4311) and paused_title [4312, 4368).
 * Its range is [4369, 4403).
 */
public val Res.string.sharing_mac_paused: StringResource by lazy {
      StringResource("string:sharing_mac_paused", "sharing_mac_paused", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 4369, 34)
      ))
    }

public val Res.string.sharing_mac_paused_guest_body: StringResource by lazy {
      StringResource("string:sharing_mac_paused_guest_body", "sharing_mac_paused_guest_body", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 4154, 157)
      ))
    }

public val Res.string.sharing_mac_paused_title: StringResource by lazy {
      StringResource("string:sharing_mac_paused_title", "sharing_mac_paused_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 4312, 56)
      ))
    }

public val Res.string.sharing_mac_people: StringResource by lazy {
      StringResource("string:sharing_mac_people", "sharing_mac_people", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 4404, 58)
      ))
    }

public val Res.string.sharing_mac_person_no_devices: StringResource by lazy {
      StringResource("string:sharing_mac_person_no_devices", "sharing_mac_person_no_devices", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 4463, 57)
      ))
    }

public val Res.string.sharing_mac_person_using: StringResource by lazy {
      StringResource("string:sharing_mac_person_using", "sharing_mac_person_using", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 4521, 60)
      ))
    }

public val Res.string.sharing_mac_privacy: StringResource by lazy {
      StringResource("string:sharing_mac_privacy", "sharing_mac_privacy", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 4759, 39)
      ))
    }

/**
 * The range [4582, 4758) is stored before the privacy title, which covers [4759, 4798).
 */
public val Res.string.sharing_mac_privacy_body: StringResource by lazy {
      StringResource("string:sharing_mac_privacy_body", "sharing_mac_privacy_body", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 4582, 176)
      ))
    }

public val Res.string.sharing_mac_remove_accepted: StringResource by lazy {
      StringResource("string:sharing_mac_remove_accepted", "sharing_mac_remove_accepted", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 4799, 43)
      ))
    }

/**
 * remove_confirm starts at 5040, after its _body [4843, 4966) and _title [4967, 5039). It ends
 * before 5090.
 */
public val Res.string.sharing_mac_remove_confirm: StringResource by lazy {
      StringResource("string:sharing_mac_remove_confirm", "sharing_mac_remove_confirm", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 5040, 50)
      ))
    }

public val Res.string.sharing_mac_remove_confirm_body: StringResource by lazy {
      StringResource("string:sharing_mac_remove_confirm_body", "sharing_mac_remove_confirm_body", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 4843, 123)
      ))
    }

public val Res.string.sharing_mac_remove_confirm_title: StringResource by lazy {
      StringResource("string:sharing_mac_remove_confirm_title", "sharing_mac_remove_confirm_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 4967, 72)
      ))
    }

public val Res.string.sharing_mac_resend: StringResource by lazy {
      StringResource("string:sharing_mac_resend", "sharing_mac_resend", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 5091, 34)
      ))
    }

/**
 * The range [5126, 5180) comes right after resend's [5091, 5125). ring_body then starts at 5181.
 */
public val Res.string.sharing_mac_resent: StringResource by lazy {
      StringResource("string:sharing_mac_resent", "sharing_mac_resent", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 5126, 54)
      ))
    }

/**
 * This has the highest offset in the listing, [5329, 5365). It follows ring_too_many's [5251,
 * 5328) and ring_body's [5181, 5250).
 */
public val Res.string.sharing_mac_ring: StringResource by lazy {
      StringResource("string:sharing_mac_ring", "sharing_mac_ring", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 5329, 36)
      ))
    }

public val Res.string.sharing_mac_ring_body: StringResource by lazy {
      StringResource("string:sharing_mac_ring_body", "sharing_mac_ring_body", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 5181, 69)
      ))
    }

/**
 * The range [5251, 5328) lies between ring_body and ring, so the bare ring key is the one stored
 * last.
 */
public val Res.string.sharing_mac_ring_too_many: StringResource by lazy {
      StringResource("string:sharing_mac_ring_too_many", "sharing_mac_ring_too_many", setOf(
        ResourceItem(setOf(), "${MD}values/strings_sharing_mac.commonMain.cvr", 5251, 77)
      ))
    }

/**
 * Any caller must opt in to InternalResourceApi. The function adds one entry per property above,
 * 100 in all, with no duplicate keys. Each entry is keyed by the same literal that the
 * StringResource carries as its key. Reading each Res.string property here forces its lazy
 * initializer, so after one call all 100 instances exist. A second call with the same map stores
 * the identical instances again.
 */
@InternalResourceApi
internal fun _collectCommonMainString21Resources(map: MutableMap<String, StringResource>) {
  // map.put replaces any value the key already held, and the previous value it returns is ignored.
  // Each key appears three times per string (in the id, the key argument and this map key), and
  // nothing derives one copy from another. So a rename must change all three.
  map.put("sharing_guest_view_where", Res.string.sharing_guest_view_where)
  map.put("sharing_guest_wifi_note", Res.string.sharing_guest_wifi_note)
  map.put("sharing_guest_wifi_note_phone", Res.string.sharing_guest_wifi_note_phone)
  map.put("sharing_guest_you_can", Res.string.sharing_guest_you_can)
  map.put("sharing_hub_ask", Res.string.sharing_hub_ask)
  map.put("sharing_hub_ask_body", Res.string.sharing_hub_ask_body)
  map.put("sharing_hub_by", Res.string.sharing_hub_by)
  map.put("sharing_hub_files", Res.string.sharing_hub_files)
  map.put("sharing_hub_row_body", Res.string.sharing_hub_row_body)
  map.put("sharing_hub_share_this", Res.string.sharing_hub_share_this)
  map.put("sharing_hub_share_this_body", Res.string.sharing_hub_share_this_body)
  map.put("sharing_hub_shared_with_you", Res.string.sharing_hub_shared_with_you)
  map.put("sharing_hub_shared_with_you_empty", Res.string.sharing_hub_shared_with_you_empty)
  map.put("sharing_hub_title", Res.string.sharing_hub_title)
  map.put("sharing_hub_you_share", Res.string.sharing_hub_you_share)
  map.put("sharing_hub_you_share_empty", Res.string.sharing_hub_you_share_empty)
  map.put("sharing_invite_can", Res.string.sharing_invite_can)
  map.put("sharing_invite_change_later", Res.string.sharing_invite_change_later)
  map.put("sharing_invite_change_later_them", Res.string.sharing_invite_change_later_them)
  map.put("sharing_invite_copy_link", Res.string.sharing_invite_copy_link)
  map.put("sharing_invite_link_copied", Res.string.sharing_invite_link_copied)
  map.put("sharing_invite_they_can", Res.string.sharing_invite_they_can)
  map.put("sharing_mac_allowed_by", Res.string.sharing_mac_allowed_by)
  map.put("sharing_mac_always_accepted", Res.string.sharing_mac_always_accepted)
  map.put("sharing_mac_always_accepted_body", Res.string.sharing_mac_always_accepted_body)
  map.put("sharing_mac_ask_before_saving", Res.string.sharing_mac_ask_before_saving)
  map.put("sharing_mac_ask_before_saving_body", Res.string.sharing_mac_ask_before_saving_body)
  map.put("sharing_mac_ask_link", Res.string.sharing_mac_ask_link)
  map.put("sharing_mac_ask_links", Res.string.sharing_mac_ask_links)
  map.put("sharing_mac_ask_text", Res.string.sharing_mac_ask_text)
  map.put("sharing_mac_ask_texts", Res.string.sharing_mac_ask_texts)
  map.put("sharing_mac_can_power", Res.string.sharing_mac_can_power)
  map.put("sharing_mac_can_remote", Res.string.sharing_mac_can_remote)
  map.put("sharing_mac_can_screen", Res.string.sharing_mac_can_screen)
  map.put("sharing_mac_can_view", Res.string.sharing_mac_can_view)
  map.put("sharing_mac_choose_person", Res.string.sharing_mac_choose_person)
  map.put("sharing_mac_device_connected", Res.string.sharing_mac_device_connected)
  map.put("sharing_mac_device_not_connected", Res.string.sharing_mac_device_not_connected)
  map.put("sharing_mac_email_label", Res.string.sharing_mac_email_label)
  map.put("sharing_mac_email_note", Res.string.sharing_mac_email_note)
  map.put("sharing_mac_expires_days", Res.string.sharing_mac_expires_days)
  map.put("sharing_mac_expires_today", Res.string.sharing_mac_expires_today)
  map.put("sharing_mac_expires_tomorrow", Res.string.sharing_mac_expires_tomorrow)
  map.put("sharing_mac_feature_files", Res.string.sharing_mac_feature_files)
  map.put("sharing_mac_feature_ring", Res.string.sharing_mac_feature_ring)
  map.put("sharing_mac_feature_sound", Res.string.sharing_mac_feature_sound)
  map.put("sharing_mac_files", Res.string.sharing_mac_files)
  map.put("sharing_mac_files_ask", Res.string.sharing_mac_files_ask)
  map.put("sharing_mac_files_ask_body", Res.string.sharing_mac_files_ask_body)
  map.put("sharing_mac_files_body", Res.string.sharing_mac_files_body)
  map.put("sharing_mac_files_from_shared", Res.string.sharing_mac_files_from_shared)
  map.put("sharing_mac_files_owner_asked", Res.string.sharing_mac_files_owner_asked)
  map.put("sharing_mac_full", Res.string.sharing_mac_full)
  map.put("sharing_mac_get_pro", Res.string.sharing_mac_get_pro)
  map.put("sharing_mac_invite_more", Res.string.sharing_mac_invite_more)
  map.put("sharing_mac_invite_someone", Res.string.sharing_mac_invite_someone)
  map.put("sharing_mac_invited_email", Res.string.sharing_mac_invited_email)
  map.put("sharing_mac_invited_link", Res.string.sharing_mac_invited_link)
  map.put("sharing_mac_join", Res.string.sharing_mac_join)
  map.put("sharing_mac_join_heading", Res.string.sharing_mac_join_heading)
  map.put("sharing_mac_join_invalid", Res.string.sharing_mac_join_invalid)
  map.put("sharing_mac_join_loading", Res.string.sharing_mac_join_loading)
  map.put("sharing_mac_join_menu", Res.string.sharing_mac_join_menu)
  map.put("sharing_mac_join_open", Res.string.sharing_mac_join_open)
  map.put("sharing_mac_join_paste", Res.string.sharing_mac_join_paste)
  map.put("sharing_mac_joined", Res.string.sharing_mac_joined)
  map.put("sharing_mac_joining_as", Res.string.sharing_mac_joining_as)
  map.put("sharing_mac_leave", Res.string.sharing_mac_leave)
  map.put("sharing_mac_leave_confirm", Res.string.sharing_mac_leave_confirm)
  map.put("sharing_mac_leave_confirm_body", Res.string.sharing_mac_leave_confirm_body)
  map.put("sharing_mac_leave_confirm_title", Res.string.sharing_mac_leave_confirm_title)
  map.put("sharing_mac_link_invite", Res.string.sharing_mac_link_invite)
  map.put("sharing_mac_locked", Res.string.sharing_mac_locked)
  map.put("sharing_mac_n_invited", Res.string.sharing_mac_n_invited)
  map.put("sharing_mac_n_people", Res.string.sharing_mac_n_people)
  map.put("sharing_mac_needs_pro_body", Res.string.sharing_mac_needs_pro_body)
  map.put("sharing_mac_needs_pro_title", Res.string.sharing_mac_needs_pro_title)
  map.put("sharing_mac_nobody_yet", Res.string.sharing_mac_nobody_yet)
  map.put("sharing_mac_not_allowed", Res.string.sharing_mac_not_allowed)
  map.put("sharing_mac_not_now", Res.string.sharing_mac_not_now)
  map.put("sharing_mac_one_person", Res.string.sharing_mac_one_person)
  map.put("sharing_mac_page_paused_body", Res.string.sharing_mac_page_paused_body)
  map.put("sharing_mac_page_title", Res.string.sharing_mac_page_title)
  map.put("sharing_mac_paused", Res.string.sharing_mac_paused)
  map.put("sharing_mac_paused_guest_body", Res.string.sharing_mac_paused_guest_body)
  map.put("sharing_mac_paused_title", Res.string.sharing_mac_paused_title)
  map.put("sharing_mac_people", Res.string.sharing_mac_people)
  map.put("sharing_mac_person_no_devices", Res.string.sharing_mac_person_no_devices)
  map.put("sharing_mac_person_using", Res.string.sharing_mac_person_using)
  map.put("sharing_mac_privacy", Res.string.sharing_mac_privacy)
  map.put("sharing_mac_privacy_body", Res.string.sharing_mac_privacy_body)
  map.put("sharing_mac_remove_accepted", Res.string.sharing_mac_remove_accepted)
  map.put("sharing_mac_remove_confirm", Res.string.sharing_mac_remove_confirm)
  map.put("sharing_mac_remove_confirm_body", Res.string.sharing_mac_remove_confirm_body)
  map.put("sharing_mac_remove_confirm_title", Res.string.sharing_mac_remove_confirm_title)
  map.put("sharing_mac_resend", Res.string.sharing_mac_resend)
  map.put("sharing_mac_resent", Res.string.sharing_mac_resent)
  map.put("sharing_mac_ring", Res.string.sharing_mac_ring)
  map.put("sharing_mac_ring_body", Res.string.sharing_mac_ring_body)
  // This is the last of the 100 registrations. The map keys are listed in the same alphabetical
  // order as the properties, which makes it easy to check that each property has exactly one
  // entry.
  map.put("sharing_mac_ring_too_many", Res.string.sharing_mac_ring_too_many)
}
