/*
 * Defines 106 string accessors as extension properties on Res.string, plus one collector that
 * registers them all in a map supplied by the caller. On first read, an accessor builds a
 * StringResource from an id, a key and a single ResourceItem, and caches it. That item points at a
 * byte range inside one of several .cvr files under the MD directory. The collector reads every
 * accessor, which forces each lazy value to build. Apart from MD and the cached objects, nothing
 * is shared, and callers need no particular call order.
 */
package now.getlinked.ui.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

private const val MD = "composeResources/now.getlinked.ui.resources/"

/**
 * The opt-in is needed because the StringResource and ResourceItem constructors are marked
 * InternalResourceApi; without it, every accessor here is a compile error. Kotlin's default lazy
 * is synchronized, so two threads reading an accessor for the first time still build one instance,
 * and every later read returns that cached object.
 */
@OptIn(InternalResourceApi::class)
public val Res.string.home_share_with: StringResource by lazy {
      // The id is "string:" followed by the key, and the key repeats the property name. The
      // collector at the end uses the same text as its map key, so a rename must change the
      // property, both strings and the matching put together. Offset 16211 with size 47 covers
      // bytes 16211 through 16257 of strings.commonMain.cvr.
      StringResource("string:home_share_with", "home_share_with", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16211, 47)
      ))
    }

/**
 * This resource and the next one read from strings_shut_down.commonMain.cvr rather than
 * strings.commonMain.cvr. The path in each accessor therefore decides which file is opened, while
 * the declarations are simply ordered by key, whatever file holds the text.
 */
@OptIn(InternalResourceApi::class)
public val Res.string.home_shut_down: StringResource by lazy {
      StringResource("string:home_shut_down", "home_shut_down", setOf(
         ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 114, 34)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.home_shut_down_body: StringResource by lazy {
      // The body entry starts at offset 10 and spans 103 bytes, ending at byte 112. home_shut_down
      // starts at 114, which is 10 + 103 + 1. So in this file the body comes before the title,
      // although the declarations run the other way. Offsets follow each file's byte layout, not
      // the order of properties in this source.
      StringResource("string:home_shut_down_body", "home_shut_down_body", setOf(
         ResourceItem(setOf(), "${MD}values/strings_shut_down.commonMain.cvr", 10, 103)
      ))
    }

/**
 * This is the only entry taken from strings_phone.commonMain.cvr: 52 bytes starting at 5408, so
 * the range ends at byte 5459. The qualifier set is empty and it is the resource's only item, so
 * no choice between qualified variants ever takes place for this key.
 */
@OptIn(InternalResourceApi::class)
public val Res.string.home_to_finish_title: StringResource by lazy {
      StringResource("string:home_to_finish_title", "home_to_finish_title", setOf(
         ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 5408, 52)
      ))
    }

/**
 * home_unlinked starts at 16356, right after home_unlinked_detail, which runs 96 bytes from 16259
 * to 16354. The suffixed key sits before the bare one in the file. An entry added or resized in
 * the middle of a .cvr file shifts the offset of every later entry in that file.
 */
@OptIn(InternalResourceApi::class)
public val Res.string.home_unlinked: StringResource by lazy {
      StringResource("string:home_unlinked", "home_unlinked", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16356, 49)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.home_unlinked_detail: StringResource by lazy {
      StringResource("string:home_unlinked_detail", "home_unlinked_detail", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16259, 96)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.home_waiting: StringResource by lazy {
      StringResource("string:home_waiting", "home_waiting", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16544, 52)
      ))
    }

/**
 * home_waiting_body starts at 16406 and spans 137 bytes, ending at 16542; home_waiting follows at
 * 16544. Across strings.commonMain.cvr, each next entry starts at the previous offset plus its
 * size plus one; for example, install_body_apk starts at 16544 + 52 + 1 = 16597.
 */
@OptIn(InternalResourceApi::class)
public val Res.string.home_waiting_body: StringResource by lazy {
      StringResource("string:home_waiting_body", "home_waiting_body", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16406, 137)
      ))
    }

/**
 * The three hotspot entries share strings_nearby.commonMain.cvr and form a chain: 1330 + 231 + 1 =
 * 1562 for the join text, then 1562 + 47 + 1 = 1610 for the title. Here, byte order and
 * declaration order agree.
 */
@OptIn(InternalResourceApi::class)
public val Res.string.hotspot_suggestion_body: StringResource by lazy {
      StringResource("string:hotspot_suggestion_body", "hotspot_suggestion_body", setOf(
         ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 1330, 231)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.hotspot_suggestion_join: StringResource by lazy {
      StringResource("string:hotspot_suggestion_join", "hotspot_suggestion_join", setOf(
         ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 1562, 47)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.hotspot_suggestion_title: StringResource by lazy {
      StringResource("string:hotspot_suggestion_title", "hotspot_suggestion_title", setOf(
         ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 1610, 64)
      ))
    }

/**
 * The input_ entries come from strings_onboarding_device.commonMain.cvr. In that file, the byte
 * order is input_bar_from at 3774, input_bar_switch at 3821, then input_bar at 3866, the reverse
 * of the declaration order. The last step is 3821 + 44 + 1 = 3866.
 */
@OptIn(InternalResourceApi::class)
public val Res.string.input_bar: StringResource by lazy {
      StringResource("string:input_bar", "input_bar", setOf(
         ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 3866, 61)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.input_bar_from: StringResource by lazy {
      StringResource("string:input_bar_from", "input_bar_from", setOf(
         ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 3774, 46)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.input_bar_switch: StringResource by lazy {
      StringResource("string:input_bar_switch", "input_bar_switch", setOf(
         ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 3821, 44)
      ))
    }

/**
 * input_card_title starts at 3928, which is 3866 + 61 + 1 after input_bar. It spans 68 bytes, so
 * input_choose begins at 3928 + 68 + 1 = 3997.
 */
@OptIn(InternalResourceApi::class)
public val Res.string.input_card_title: StringResource by lazy {
      StringResource("string:input_card_title", "input_card_title", setOf(
         ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 3928, 68)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.input_choose: StringResource by lazy {
      StringResource("string:input_choose", "input_choose", setOf(
         ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 3997, 28)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.input_keyboard: StringResource by lazy {
      StringResource("string:input_keyboard", "input_keyboard", setOf(
         ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 4391, 42)
      ))
    }

/**
 * input_keyboard_off spans 182 bytes from 4026 and ends at 4207. input_keyboard_on begins at 4209
 * and runs 181 bytes, so input_keyboard follows at 4391. The _off and _on bodies are the two
 * largest ranges in this group.
 */
@OptIn(InternalResourceApi::class)
public val Res.string.input_keyboard_off: StringResource by lazy {
      StringResource("string:input_keyboard_off", "input_keyboard_off", setOf(
         ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 4026, 182)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.input_keyboard_on: StringResource by lazy {
      StringResource("string:input_keyboard_on", "input_keyboard_on", setOf(
         ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 4209, 181)
      ))
    }

/**
 * Chain through the pointer keys: input_pointer_off at 4434 plus 109 plus 1 gives 4544 for
 * input_pointer_on, and 4544 + 80 + 1 gives 4625 for input_pointer. input_turn_on then starts at
 * 4625 + 33 + 1 = 4659.
 */
@OptIn(InternalResourceApi::class)
public val Res.string.input_pointer: StringResource by lazy {
      StringResource("string:input_pointer", "input_pointer", setOf(
         ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 4625, 33)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.input_pointer_off: StringResource by lazy {
      StringResource("string:input_pointer_off", "input_pointer_off", setOf(
         ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 4434, 109)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.input_pointer_on: StringResource by lazy {
      StringResource("string:input_pointer_on", "input_pointer_on", setOf(
         ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 4544, 80)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.input_turn_on: StringResource by lazy {
      StringResource("string:input_turn_on", "input_turn_on", setOf(
         ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 4659, 33)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.install_body_apk: StringResource by lazy {
      // install_body_apk spans 184 bytes from 16597 to 16780, and install_body_store starts at
      // 16782. Sizes count bytes of the stored entry, so a text change that alters the length
      // moves every later offset in strings.commonMain.cvr.
      StringResource("string:install_body_apk", "install_body_apk", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16597, 184)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.install_body_store: StringResource by lazy {
      StringResource("string:install_body_store", "install_body_store", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16782, 114)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.install_qr_description: StringResource by lazy {
      StringResource("string:install_qr_description", "install_qr_description", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16897, 54)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.install_source_apk: StringResource by lazy {
      // install_source_apk at 16952 and install_source_store at 16995 are adjacent: 16952 + 42 + 1
      // = 16995. install_title follows at 16995 + 44 + 1 = 17040.
      StringResource("string:install_source_apk", "install_source_apk", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16952, 42)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.install_source_store: StringResource by lazy {
      StringResource("string:install_source_store", "install_source_store", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16995, 44)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.install_title: StringResource by lazy {
      StringResource("string:install_title", "install_title", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17040, 53)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.kind_device: StringResource by lazy {
      // kind_device spans 27 bytes from 17094, so kind_phone starts at 17122. kind_second_screen
      // points into strings_onboarding_mac.commonMain.cvr at 1513 instead, so the three kind_ keys
      // are not stored in one file.
      StringResource("string:kind_device", "kind_device", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17094, 27)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.kind_phone: StringResource by lazy {
      StringResource("string:kind_phone", "kind_phone", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17122, 26)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.kind_second_screen: StringResource by lazy {
      // This is the only entry taken from strings_onboarding_mac.commonMain.cvr: 46 bytes from
      // 1513, ending at 1558.
      StringResource("string:kind_second_screen", "kind_second_screen", setOf(
         ResourceItem(setOf(), "${MD}values/strings_onboarding_mac.commonMain.cvr", 1513, 46)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.label_cellular: StringResource by lazy {
      // The label_ entries run back to back in strings.commonMain.cvr, from label_cellular at
      // 17149 to label_wifi at 17472. For example, 17149 + 38 + 1 = 17188 for label_direct.
      StringResource("string:label_cellular", "label_cellular", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17149, 38)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.label_direct: StringResource by lazy {
      StringResource("string:label_direct", "label_direct", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17188, 28)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.label_ethernet: StringResource by lazy {
      StringResource("string:label_ethernet", "label_ethernet", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17217, 34)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.label_hotspot: StringResource by lazy {
      StringResource("string:label_hotspot", "label_hotspot", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17252, 33)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.label_local: StringResource by lazy {
      StringResource("string:label_local", "label_local", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17286, 27)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.label_offline: StringResource by lazy {
      StringResource("string:label_offline", "label_offline", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17314, 33)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.label_relay: StringResource by lazy {
      // label_relay_over (17348, 44 bytes) lies before label_relay (17393, 27 bytes), since 17348
      // + 44 + 1 = 17393. The declarations put label_relay first, so the layout order must be read
      // from the offsets, not from the order of this list.
      StringResource("string:label_relay", "label_relay", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17393, 27)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.label_relay_over: StringResource by lazy {
      StringResource("string:label_relay_over", "label_relay_over", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17348, 44)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.label_remote: StringResource by lazy {
      StringResource("string:label_remote", "label_remote", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17421, 28)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.label_usb: StringResource by lazy {
      // label_usb is 21 bytes, the smallest range of any accessor here. It starts at 17450, which
      // is 17421 + 28 + 1 after label_remote.
      StringResource("string:label_usb", "label_usb", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17450, 21)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.label_wifi: StringResource by lazy {
      StringResource("string:label_wifi", "label_wifi", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17472, 26)
      ))
    }

/**
 * The legal_ keys read strings_legal.commonMain.cvr, which, like strings_shut_down, has its first
 * entry at offset 10. The chain is 10 → 46 → 129 → 172 → 214, each step being the previous offset
 * plus its size plus one.
 */
@OptIn(InternalResourceApi::class)
public val Res.string.legal_links: StringResource by lazy {
      StringResource("string:legal_links", "legal_links", setOf(
         ResourceItem(setOf(), "${MD}values/strings_legal.commonMain.cvr", 10, 35)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.legal_note: StringResource by lazy {
      StringResource("string:legal_note", "legal_note", setOf(
         ResourceItem(setOf(), "${MD}values/strings_legal.commonMain.cvr", 46, 82)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.legal_open_web: StringResource by lazy {
      StringResource("string:legal_open_web", "legal_open_web", setOf(
         ResourceItem(setOf(), "${MD}values/strings_legal.commonMain.cvr", 129, 42)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.legal_privacy: StringResource by lazy {
      StringResource("string:legal_privacy", "legal_privacy", setOf(
         ResourceItem(setOf(), "${MD}values/strings_legal.commonMain.cvr", 172, 41)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.legal_terms: StringResource by lazy {
      StringResource("string:legal_terms", "legal_terms", setOf(
         ResourceItem(setOf(), "${MD}values/strings_legal.commonMain.cvr", 214, 35)
      ))
    }

/**
 * These four ranges share strings_android_devices.commonMain.cvr even though their keys start with
 * different prefixes: 4098 + 102 + 1 = 4201 for link_back_to_link, then 4247 and 4311 for the two
 * m1_ keys.
 */
@OptIn(InternalResourceApi::class)
public val Res.string.link_android_tied_body: StringResource by lazy {
      StringResource("string:link_android_tied_body", "link_android_tied_body", setOf(
         ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 4098, 102)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.link_back_to_link: StringResource by lazy {
      StringResource("string:link_back_to_link", "link_back_to_link", setOf(
         ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 4201, 45)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.link_connect_failed: StringResource by lazy {
      // link_connect_failed starts at 17628, directly after link_connect_failed_plan, which spans
      // 128 bytes from 17499: 17499 + 128 + 1 = 17628. It runs 135 bytes, so the next entry begins
      // at 17764.
      StringResource("string:link_connect_failed", "link_connect_failed", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17628, 135)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.link_connect_failed_plan: StringResource by lazy {
      StringResource("string:link_connect_failed_plan", "link_connect_failed_plan", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17499, 128)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.link_search_clear: StringResource by lazy {
      // This is the only entry taken from strings_browse_files.commonMain.cvr: 41 bytes from 5787,
      // ending at 5827.
      StringResource("string:link_search_clear", "link_search_clear", setOf(
         ResourceItem(setOf(), "${MD}values/strings_browse_files.commonMain.cvr", 5787, 41)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.link_unreachable: StringResource by lazy {
      // The bare link_unreachable comes last of its family in the file. The order is body at
      // 17764, plan at 17946, title at 18108, then this one at 18187, which is 18108 + 78 + 1. It
      // spans 152 bytes, ending at 18338.
      StringResource("string:link_unreachable", "link_unreachable", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18187, 152)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.link_unreachable_body: StringResource by lazy {
      StringResource("string:link_unreachable_body", "link_unreachable_body", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17764, 181)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.link_unreachable_plan: StringResource by lazy {
      StringResource("string:link_unreachable_plan", "link_unreachable_plan", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17946, 161)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.link_unreachable_title: StringResource by lazy {
      StringResource("string:link_unreachable_title", "link_unreachable_title", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18108, 78)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.linking_limit: StringResource by lazy {
      // This is the only entry taken from strings_store.commonMain.cvr: 201 bytes from 1421,
      // ending at 1621.
      StringResource("string:linking_limit", "linking_limit", setOf(
         ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 1421, 201)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.list_bullet: StringResource by lazy {
      // list_bullet (31 bytes from 18340) and list_separator (30 bytes from 18372) are neighbours,
      // since 18340 + 31 + 1 = 18372.
      StringResource("string:list_bullet", "list_bullet", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18340, 31)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.list_separator: StringResource by lazy {
      StringResource("string:list_separator", "list_separator", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18372, 30)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.live_action_cancel: StringResource by lazy {
      // The seven live_action_ entries are contiguous: 18403 → 18438 → 18485 → 18513 → 18548 →
      // 18581 → 18635. Each step is the earlier size plus one; for example, 18403 + 34 + 1 =
      // 18438.
      StringResource("string:live_action_cancel", "live_action_cancel", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18403, 34)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.live_action_disconnect: StringResource by lazy {
      StringResource("string:live_action_disconnect", "live_action_disconnect", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18438, 46)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.live_action_end: StringResource by lazy {
      StringResource("string:live_action_end", "live_action_end", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18485, 27)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.live_action_mirror: StringResource by lazy {
      StringResource("string:live_action_mirror", "live_action_mirror", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18513, 34)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.live_action_open: StringResource by lazy {
      StringResource("string:live_action_open", "live_action_open", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18548, 32)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.live_action_remote_screen: StringResource by lazy {
      StringResource("string:live_action_remote_screen", "live_action_remote_screen", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18581, 53)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.live_action_retry: StringResource by lazy {
      StringResource("string:live_action_retry", "live_action_retry", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18635, 33)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.live_chip_ble: StringResource by lazy {
      // The eleven live_chip_ entries follow one another from 18669 to 19011. The last one,
      // live_chip_waking, spans 36 bytes and ends at 19046, so the next entry,
      // live_latency_seconds, starts at 19048.
      StringResource("string:live_chip_ble", "live_chip_ble", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18669, 33)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.live_chip_direct_wifi: StringResource by lazy {
      StringResource("string:live_chip_direct_wifi", "live_chip_direct_wifi", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18703, 41)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.live_chip_handshake: StringResource by lazy {
      StringResource("string:live_chip_handshake", "live_chip_handshake", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18745, 39)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.live_chip_ice: StringResource by lazy {
      StringResource("string:live_chip_ice", "live_chip_ice", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18785, 29)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.live_chip_lan: StringResource by lazy {
      StringResource("string:live_chip_lan", "live_chip_lan", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18815, 33)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.live_chip_nat: StringResource by lazy {
      StringResource("string:live_chip_nat", "live_chip_nat", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18849, 29)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.live_chip_offer: StringResource by lazy {
      StringResource("string:live_chip_offer", "live_chip_offer", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18879, 35)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.live_chip_pin: StringResource by lazy {
      StringResource("string:live_chip_pin", "live_chip_pin", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18915, 29)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.live_chip_relay: StringResource by lazy {
      StringResource("string:live_chip_relay", "live_chip_relay", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18945, 35)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.live_chip_usb: StringResource by lazy {
      StringResource("string:live_chip_usb", "live_chip_usb", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18981, 29)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.live_chip_waking: StringResource by lazy {
      StringResource("string:live_chip_waking", "live_chip_waking", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19011, 36)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.live_latency: StringResource by lazy {
      // live_latency sits last of its three in bytes. The order is seconds at 19048 (40 bytes),
      // unknown at 19089 (36 bytes), then this one at 19126 (32 bytes), since 19089 + 36 + 1 =
      // 19126.
      StringResource("string:live_latency", "live_latency", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19126, 32)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.live_latency_seconds: StringResource by lazy {
      StringResource("string:live_latency_seconds", "live_latency_seconds", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19048, 40)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.live_latency_unknown: StringResource by lazy {
      StringResource("string:live_latency_unknown", "live_latency_unknown", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19089, 36)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.live_mac_locked: StringResource by lazy {
      StringResource("string:live_mac_locked", "live_mac_locked", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19159, 39)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.live_no_answer: StringResource by lazy {
      StringResource("string:live_no_answer", "live_no_answer", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19291, 34)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.live_no_answer_text: StringResource by lazy {
      // live_no_answer_text spans 91 bytes from 19199, so live_no_answer starts at 19291 = 19199 +
      // 91 + 1. As elsewhere, the suffixed key is placed ahead of the bare one.
      StringResource("string:live_no_answer_text", "live_no_answer_text", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19199, 91)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.live_remote_ends: StringResource by lazy {
      StringResource("string:live_remote_ends", "live_remote_ends", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19326, 68)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.live_started: StringResource by lazy {
      StringResource("string:live_started", "live_started", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19395, 36)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.live_title_camera: StringResource by lazy {
      // The live_title_ entries form a chain: camera 19432 → connecting 19478 → extend 19532 →
      // mirror_watch 19578 → mirror 19630 → remote 19680 → terminal 19734. mirror_watch precedes
      // mirror in the file.
      StringResource("string:live_title_camera", "live_title_camera", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19432, 45)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.live_title_connecting: StringResource by lazy {
      StringResource("string:live_title_connecting", "live_title_connecting", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19478, 53)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.live_title_extend: StringResource by lazy {
      StringResource("string:live_title_extend", "live_title_extend", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19532, 45)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.live_title_mirror: StringResource by lazy {
      StringResource("string:live_title_mirror", "live_title_mirror", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19630, 49)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.live_title_mirror_watch: StringResource by lazy {
      StringResource("string:live_title_mirror_watch", "live_title_mirror_watch", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19578, 51)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.live_title_remote: StringResource by lazy {
      StringResource("string:live_title_remote", "live_title_remote", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19680, 53)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.live_title_terminal: StringResource by lazy {
      StringResource("string:live_title_terminal", "live_title_terminal", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19734, 51)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.m1_dismiss_subtitle: StringResource by lazy {
      // Both m1_ keys read strings_android_devices.commonMain.cvr, at 4247 (63 bytes) and 4311 (59
      // bytes); 4247 + 63 + 1 = 4311.
      StringResource("string:m1_dismiss_subtitle", "m1_dismiss_subtitle", setOf(
         ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 4247, 63)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.m1_display_subtitle: StringResource by lazy {
      StringResource("string:m1_display_subtitle", "m1_display_subtitle", setOf(
         ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 4311, 59)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.mac_away_asleep: StringResource by lazy {
      // The five mac_away_ entries are contiguous: 19786 → 19830 → 19926 → 20016 → 20089. For
      // example, 19830 + 95 + 1 = 19926.
      StringResource("string:mac_away_asleep", "mac_away_asleep", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19786, 43)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.mac_away_away_from_home: StringResource by lazy {
      StringResource("string:mac_away_away_from_home", "mac_away_away_from_home", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19830, 95)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.mac_away_body: StringResource by lazy {
      StringResource("string:mac_away_body", "mac_away_body", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19926, 89)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.mac_away_by_hand: StringResource by lazy {
      StringResource("string:mac_away_by_hand", "mac_away_by_hand", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20016, 72)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.mac_away_quit: StringResource by lazy {
      StringResource("string:mac_away_quit", "mac_away_quit", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20089, 57)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.mac_delete: StringResource by lazy {
      StringResource("string:mac_delete", "mac_delete", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20342, 26)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.mac_delete_body: StringResource by lazy {
      // The mac_delete family is laid out as body at 20147 (99 bytes), many at 20247, one at
      // 20295, then the bare mac_delete at 20342, since 20295 + 46 + 1 = 20342.
      StringResource("string:mac_delete_body", "mac_delete_body", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20147, 99)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.mac_delete_many: StringResource by lazy {
      StringResource("string:mac_delete_many", "mac_delete_many", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20247, 47)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.mac_delete_one: StringResource by lazy {
      StringResource("string:mac_delete_one", "mac_delete_one", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20295, 46)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.mac_download_prompt: StringResource by lazy {
      // mac_download_prompt starts at 20369 = 20342 + 26 + 1 and ends at 20427. That is the
      // highest offset into strings.commonMain.cvr among these accessors.
      StringResource("string:mac_download_prompt", "mac_download_prompt", setOf(
         ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20369, 59)
      ))
    }

@OptIn(InternalResourceApi::class)
public val Res.string.mac_key_brightness_down: StringResource by lazy {
      // This is the only entry taken from strings_layout_devices.commonMain.cvr: 51 bytes from
      // 3032. It is also the last accessor, matching the final put below.
      StringResource("string:mac_key_brightness_down", "mac_key_brightness_down", setOf(
         ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 3032, 51)
      ))
    }

/**
 * Puts each accessor into the caller's map under its key. Every Res.string read here forces its
 * lazy value to build, so the first call creates all 106 StringResource objects. If the map
 * already holds one of these keys, put replaces the value. Because the lazy values return cached
 * instances, a second call leaves the same entries. The annotation passes the opt-in requirement
 * on to every caller.
 */
@InternalResourceApi
internal fun _collectCommonMainString10Resources(map: MutableMap<String, StringResource>) {
  // The puts follow declaration order, which makes no difference to the map's contents. An
  // accessor declared above without a matching put here is simply absent from the map that callers
  // look keys up in.
  map.put("home_share_with", Res.string.home_share_with)
  map.put("home_shut_down", Res.string.home_shut_down)
  map.put("home_shut_down_body", Res.string.home_shut_down_body)
  map.put("home_to_finish_title", Res.string.home_to_finish_title)
  map.put("home_unlinked", Res.string.home_unlinked)
  map.put("home_unlinked_detail", Res.string.home_unlinked_detail)
  map.put("home_waiting", Res.string.home_waiting)
  map.put("home_waiting_body", Res.string.home_waiting_body)
  map.put("hotspot_suggestion_body", Res.string.hotspot_suggestion_body)
  map.put("hotspot_suggestion_join", Res.string.hotspot_suggestion_join)
  map.put("hotspot_suggestion_title", Res.string.hotspot_suggestion_title)
  map.put("input_bar", Res.string.input_bar)
  map.put("input_bar_from", Res.string.input_bar_from)
  map.put("input_bar_switch", Res.string.input_bar_switch)
  map.put("input_card_title", Res.string.input_card_title)
  map.put("input_choose", Res.string.input_choose)
  map.put("input_keyboard", Res.string.input_keyboard)
  map.put("input_keyboard_off", Res.string.input_keyboard_off)
  map.put("input_keyboard_on", Res.string.input_keyboard_on)
  map.put("input_pointer", Res.string.input_pointer)
  map.put("input_pointer_off", Res.string.input_pointer_off)
  map.put("input_pointer_on", Res.string.input_pointer_on)
  map.put("input_turn_on", Res.string.input_turn_on)
  map.put("install_body_apk", Res.string.install_body_apk)
  map.put("install_body_store", Res.string.install_body_store)
  map.put("install_qr_description", Res.string.install_qr_description)
  map.put("install_source_apk", Res.string.install_source_apk)
  map.put("install_source_store", Res.string.install_source_store)
  map.put("install_title", Res.string.install_title)
  map.put("kind_device", Res.string.kind_device)
  map.put("kind_phone", Res.string.kind_phone)
  map.put("kind_second_screen", Res.string.kind_second_screen)
  map.put("label_cellular", Res.string.label_cellular)
  map.put("label_direct", Res.string.label_direct)
  map.put("label_ethernet", Res.string.label_ethernet)
  map.put("label_hotspot", Res.string.label_hotspot)
  map.put("label_local", Res.string.label_local)
  map.put("label_offline", Res.string.label_offline)
  map.put("label_relay", Res.string.label_relay)
  map.put("label_relay_over", Res.string.label_relay_over)
  map.put("label_remote", Res.string.label_remote)
  map.put("label_usb", Res.string.label_usb)
  map.put("label_wifi", Res.string.label_wifi)
  map.put("legal_links", Res.string.legal_links)
  map.put("legal_note", Res.string.legal_note)
  map.put("legal_open_web", Res.string.legal_open_web)
  map.put("legal_privacy", Res.string.legal_privacy)
  map.put("legal_terms", Res.string.legal_terms)
  map.put("link_android_tied_body", Res.string.link_android_tied_body)
  map.put("link_back_to_link", Res.string.link_back_to_link)
  map.put("link_connect_failed", Res.string.link_connect_failed)
  map.put("link_connect_failed_plan", Res.string.link_connect_failed_plan)
  map.put("link_search_clear", Res.string.link_search_clear)
  // The map key must equal the key inside the accessor. Here, "link_unreachable" maps to the
  // resource whose key field is also "link_unreachable", so a lookup by key finds the 152-byte
  // range at 18187.
  map.put("link_unreachable", Res.string.link_unreachable)
  map.put("link_unreachable_body", Res.string.link_unreachable_body)
  map.put("link_unreachable_plan", Res.string.link_unreachable_plan)
  map.put("link_unreachable_title", Res.string.link_unreachable_title)
  map.put("linking_limit", Res.string.linking_limit)
  map.put("list_bullet", Res.string.list_bullet)
  map.put("list_separator", Res.string.list_separator)
  map.put("live_action_cancel", Res.string.live_action_cancel)
  map.put("live_action_disconnect", Res.string.live_action_disconnect)
  map.put("live_action_end", Res.string.live_action_end)
  map.put("live_action_mirror", Res.string.live_action_mirror)
  map.put("live_action_open", Res.string.live_action_open)
  map.put("live_action_remote_screen", Res.string.live_action_remote_screen)
  map.put("live_action_retry", Res.string.live_action_retry)
  map.put("live_chip_ble", Res.string.live_chip_ble)
  map.put("live_chip_direct_wifi", Res.string.live_chip_direct_wifi)
  map.put("live_chip_handshake", Res.string.live_chip_handshake)
  map.put("live_chip_ice", Res.string.live_chip_ice)
  map.put("live_chip_lan", Res.string.live_chip_lan)
  map.put("live_chip_nat", Res.string.live_chip_nat)
  map.put("live_chip_offer", Res.string.live_chip_offer)
  map.put("live_chip_pin", Res.string.live_chip_pin)
  map.put("live_chip_relay", Res.string.live_chip_relay)
  map.put("live_chip_usb", Res.string.live_chip_usb)
  map.put("live_chip_waking", Res.string.live_chip_waking)
  // Looking up "live_latency" in the filled map yields the resource whose single item reads 32
  // bytes at 19126 of strings.commonMain.cvr, not the seconds or unknown variants.
  map.put("live_latency", Res.string.live_latency)
  map.put("live_latency_seconds", Res.string.live_latency_seconds)
  map.put("live_latency_unknown", Res.string.live_latency_unknown)
  map.put("live_mac_locked", Res.string.live_mac_locked)
  map.put("live_no_answer", Res.string.live_no_answer)
  map.put("live_no_answer_text", Res.string.live_no_answer_text)
  map.put("live_remote_ends", Res.string.live_remote_ends)
  map.put("live_started", Res.string.live_started)
  map.put("live_title_camera", Res.string.live_title_camera)
  map.put("live_title_connecting", Res.string.live_title_connecting)
  map.put("live_title_extend", Res.string.live_title_extend)
  map.put("live_title_mirror", Res.string.live_title_mirror)
  map.put("live_title_mirror_watch", Res.string.live_title_mirror_watch)
  map.put("live_title_remote", Res.string.live_title_remote)
  map.put("live_title_terminal", Res.string.live_title_terminal)
  map.put("m1_dismiss_subtitle", Res.string.m1_dismiss_subtitle)
  map.put("m1_display_subtitle", Res.string.m1_display_subtitle)
  map.put("mac_away_asleep", Res.string.mac_away_asleep)
  map.put("mac_away_away_from_home", Res.string.mac_away_away_from_home)
  map.put("mac_away_body", Res.string.mac_away_body)
  map.put("mac_away_by_hand", Res.string.mac_away_by_hand)
  map.put("mac_away_quit", Res.string.mac_away_quit)
  map.put("mac_delete", Res.string.mac_delete)
  map.put("mac_delete_body", Res.string.mac_delete_body)
  map.put("mac_delete_many", Res.string.mac_delete_many)
  map.put("mac_delete_one", Res.string.mac_delete_one)
  map.put("mac_download_prompt", Res.string.mac_download_prompt)
  // This is the last of the 106 puts. Afterwards the map holds every key declared above, in
  // addition to any entries the caller placed there earlier.
  map.put("mac_key_brightness_down", Res.string.mac_key_brightness_down)
}
