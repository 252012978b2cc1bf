/*
 * Maps string keys to lazily built StringResource values from the Compose Multiplatform resources
 * library, each pointing at one byte span inside a .cvr file under the MD directory. Each
 * extension property on Res.string builds its StringResource on first read and reuses it
 * afterwards; nothing in this code reads a file, because the resources library later uses the
 * path, offset and size held in the ResourceItem. _collectCommonMainString5Resources reads every
 * accessor and puts it into a map supplied by the caller, under its key, which also forces every
 * lazy value to be built. For each entry, the key text, the "string:" id and the put key must stay
 * identical.
 */
package now.getlinked.ui.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Shared prefix for every ResourceItem path below; being private, it serves only these accessors.
 * Each full path is this prefix plus a values/ file name, for example MD +
 * "values/strings.commonMain.cvr". The values/ directory carries no qualifier suffix, in keeping
 * with the empty qualifier set given to each item.
 */
private const val MD = "composeResources/now.getlinked.ui.resources/"

/**
 * Every accessor follows this pattern. A lazy delegate builds one StringResource whose id is
 * "string:" plus the key, whose key equals the property name, and whose items hold a single
 * ResourceItem with no qualifiers. Kotlin's default lazy is synchronized, so concurrent first
 * reads still get one shared instance.
 */
val Res.string.connect_help_open: StringResource by lazy {
      // The offset and size give the byte start and byte length of this entry in
      // strings_android_devices.commonMain.cvr. 2715 + 61 = 2776 is the first byte past its end,
      // and the next entry, connect_help_shared_body, begins at 2777, so exactly one byte lies
      // between neighbouring entries.
      StringResource("string:connect_help_open", "connect_help_open", setOf(
          ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 2715, 61)
      ))
    }

/**
 * connect_help_shared sits at 2932, after its _body (2777) and _title (2878) variants. Offsets in
 * a .cvr file therefore do not follow the alphabetical order of the declarations here, so check
 * each span by its key, not by its position.
 */
val Res.string.connect_help_shared: StringResource by lazy {
      StringResource("string:connect_help_shared", "connect_help_shared", setOf(
          ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 2932, 47)
      ))
    }

val Res.string.connect_help_shared_body: StringResource by lazy {
      StringResource("string:connect_help_shared_body", "connect_help_shared_body", setOf(
          ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 2777, 100)
      ))
    }

val Res.string.connect_help_shared_title: StringResource by lazy {
      StringResource("string:connect_help_shared_title", "connect_help_shared_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 2878, 53)
      ))
    }

/**
 * connect_help_title covers 2980 up to 3033 (2980 + 54 = 3034, exclusive). The wifi group that
 * follows repeats the body, title, base order of the shared group, at 3035, 3126 and 3194.
 */
val Res.string.connect_help_title: StringResource by lazy {
      StringResource("string:connect_help_title", "connect_help_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 2980, 54)
      ))
    }

val Res.string.connect_help_wifi: StringResource by lazy {
      StringResource("string:connect_help_wifi", "connect_help_wifi", setOf(
          ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 3194, 49)
      ))
    }

val Res.string.connect_help_wifi_body: StringResource by lazy {
      StringResource("string:connect_help_wifi_body", "connect_help_wifi_body", setOf(
          ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 3035, 90)
      ))
    }

val Res.string.connect_help_wifi_title: StringResource by lazy {
      StringResource("string:connect_help_wifi_title", "connect_help_wifi_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 3126, 67)
      ))
    }

/**
 * connect_more reads from strings.commonMain.cvr rather than the android_devices file. Its span,
 * 43944 + 48 = 43992, ends one byte before continue_connect at 43993, so the two are neighbours in
 * that file even though many declarations separate them here.
 */
val Res.string.connect_more: StringResource by lazy {
      StringResource("string:connect_more", "connect_more", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43944, 48)
      ))
    }

/**
 * The lowest offset used in strings_nearby.commonMain.cvr is 10, for connect_way_connect. The same
 * lowest offset appears in the connecting, developer and onboarding_device files, and no accessor
 * here points below 10 in any of them.
 */
val Res.string.connect_way_connect: StringResource by lazy {
      StringResource("string:connect_way_connect", "connect_way_connect", setOf(
          ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 10, 39)
      ))
    }

/**
 * connect_way_connect ends at 10 + 39 = 49, and the separator byte puts connect_way_hotspot at 50.
 * 50 + 51 = 101, so connect_way_more starts at 102. If an entry's length in the .cvr data changes,
 * every later offset in that file must move by the same amount, or later reads begin inside a
 * neighbouring entry.
 */
val Res.string.connect_way_hotspot: StringResource by lazy {
      StringResource("string:connect_way_hotspot", "connect_way_hotspot", setOf(
          ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 50, 51)
      ))
    }

val Res.string.connect_way_more: StringResource by lazy {
      StringResource("string:connect_way_more", "connect_way_more", setOf(
          ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 102, 52)
      ))
    }

val Res.string.connect_way_relay: StringResource by lazy {
      StringResource("string:connect_way_relay", "connect_way_relay", setOf(
          ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 155, 37)
      ))
    }

val Res.string.connect_way_ring: StringResource by lazy {
      StringResource("string:connect_way_ring", "connect_way_ring", setOf(
          ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 193, 32)
      ))
    }

/**
 * connect_way_usb ends at 226 + 71 = 297. The next strings_nearby span is connection_nearby_body
 * at 298, declared much further down, and the nearby spans used here continue up to
 * connection_nearby, which ends at 1064 + 61 = 1125.
 */
val Res.string.connect_way_usb: StringResource by lazy {
      StringResource("string:connect_way_usb", "connect_way_usb", setOf(
          ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 226, 71)
      ))
    }

/**
 * The connecting file supplies three adjacent spans, 10–70, 72–132 and 134–192 inclusive; the
 * first two are both 61 bytes long.
 */
val Res.string.connecting_extend: StringResource by lazy {
      StringResource("string:connecting_extend", "connecting_extend", setOf(
          ResourceItem(setOf(), "${MD}values/strings_connecting.commonMain.cvr", 10, 61)
      ))
    }

val Res.string.connecting_mirror: StringResource by lazy {
      StringResource("string:connecting_mirror", "connecting_mirror", setOf(
          ResourceItem(setOf(), "${MD}values/strings_connecting.commonMain.cvr", 72, 61)
      ))
    }

val Res.string.connecting_pin_checking: StringResource by lazy {
      StringResource("string:connecting_pin_checking", "connecting_pin_checking", setOf(
          ResourceItem(setOf(), "${MD}values/strings_connecting.commonMain.cvr", 134, 59)
      ))
    }

/**
 * connection_display_body starts a run in strings.commonMain.cvr with only the single separator
 * byte between spans, through connection_state_ready and device_app_name. 9367 + 115 = 9482, so
 * connection_how_body begins at 9483.
 */
val Res.string.connection_display_body: StringResource by lazy {
      StringResource("string:connection_display_body", "connection_display_body", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9367, 115)
      ))
    }

val Res.string.connection_how: StringResource by lazy {
      StringResource("string:connection_how", "connection_how", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9655, 50)
      ))
    }

/**
 * connection_how_body (9483, 171 bytes) comes before connection_how (9655) in the .cvr data,
 * although it is declared after it; 9483 + 171 = 9654, one byte before 9655.
 */
val Res.string.connection_how_body: StringResource by lazy {
      StringResource("string:connection_how_body", "connection_how_body", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9483, 171)
      ))
    }

val Res.string.connection_link_body: StringResource by lazy {
      StringResource("string:connection_link_body", "connection_link_body", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9706, 80)
      ))
    }

val Res.string.connection_link_no_display: StringResource by lazy {
      StringResource("string:connection_link_no_display", "connection_link_no_display", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9787, 98)
      ))
    }

val Res.string.connection_link_nobody: StringResource by lazy {
      StringResource("string:connection_link_nobody", "connection_link_nobody", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9886, 86)
      ))
    }

/**
 * connection_nearby at 1064 is the highest strings_nearby offset used here. It comes after the
 * body and all five connection_nearby_hotspot spans, and it ends at 1125, exclusive.
 */
val Res.string.connection_nearby: StringResource by lazy {
      StringResource("string:connection_nearby", "connection_nearby", setOf(
          ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 1064, 61)
      ))
    }

val Res.string.connection_nearby_body: StringResource by lazy {
      StringResource("string:connection_nearby_body", "connection_nearby_body", setOf(
          ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 298, 178)
      ))
    }

/**
 * connection_nearby_hotspot (998) follows its always (477), ask (526), body (576), location (811)
 * and never (950) variants. Each start is the previous offset plus its size plus one, for example
 * 950 + 47 + 1 = 998.
 */
val Res.string.connection_nearby_hotspot: StringResource by lazy {
      StringResource("string:connection_nearby_hotspot", "connection_nearby_hotspot", setOf(
          ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 998, 65)
      ))
    }

val Res.string.connection_nearby_hotspot_always: StringResource by lazy {
      StringResource("string:connection_nearby_hotspot_always",
        "connection_nearby_hotspot_always", setOf(
          ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 477, 48)
      ))
    }

val Res.string.connection_nearby_hotspot_ask: StringResource by lazy {
      StringResource("string:connection_nearby_hotspot_ask", "connection_nearby_hotspot_ask", setOf(
          ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 526, 49)
      ))
    }

val Res.string.connection_nearby_hotspot_body: StringResource by lazy {
      StringResource("string:connection_nearby_hotspot_body", "connection_nearby_hotspot_body", setOf(
          ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 576, 234)
      ))
    }

val Res.string.connection_nearby_hotspot_location: StringResource by lazy {
      StringResource("string:connection_nearby_hotspot_location",
        "connection_nearby_hotspot_location", setOf(
          ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 811, 138)
      ))
    }

val Res.string.connection_nearby_hotspot_never: StringResource by lazy {
      StringResource("string:connection_nearby_hotspot_never", "connection_nearby_hotspot_never", setOf(
          ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 950, 47)
      ))
    }

val Res.string.connection_open_at_login: StringResource by lazy {
      StringResource("string:connection_open_at_login", "connection_open_at_login", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9973, 52)
      ))
    }

/**
 * connection_quality at 10190 comes after its high (10026), low (10086) and value (10145) variants
 * in the data. The sizes 59, 58 and 44 each move the next offset forward by the size plus one.
 */
val Res.string.connection_quality: StringResource by lazy {
      StringResource("string:connection_quality", "connection_quality", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10190, 46)
      ))
    }

val Res.string.connection_quality_high: StringResource by lazy {
      StringResource("string:connection_quality_high", "connection_quality_high", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10026, 59)
      ))
    }

val Res.string.connection_quality_low: StringResource by lazy {
      StringResource("string:connection_quality_low", "connection_quality_low", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10086, 58)
      ))
    }

val Res.string.connection_quality_value: StringResource by lazy {
      StringResource("string:connection_quality_value", "connection_quality_value", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10145, 44)
      ))
    }

val Res.string.connection_relay: StringResource by lazy {
      StringResource("string:connection_relay", "connection_relay", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10691, 96)
      ))
    }

/**
 * At 453 bytes, connection_relay_body is the longest span declared here, running from 10237 to
 * 10689 inclusive. Its neighbour, connection_relay, begins at 10237 + 453 + 1 = 10691.
 */
val Res.string.connection_relay_body: StringResource by lazy {
      StringResource("string:connection_relay_body", "connection_relay_body", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10237, 453)
      ))
    }

val Res.string.connection_reset: StringResource by lazy {
      StringResource("string:connection_reset", "connection_reset", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11135, 40)
      ))
    }

val Res.string.connection_reset_action: StringResource by lazy {
      StringResource("string:connection_reset_action", "connection_reset_action", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10788, 51)
      ))
    }

/**
 * connection_reset_body (10840, 217 bytes) and connection_reset_confirm (11058) lie between
 * connection_reset_action (10788) and connection_reset (11135), again with the base key last.
 */
val Res.string.connection_reset_body: StringResource by lazy {
      StringResource("string:connection_reset_body", "connection_reset_body", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10840, 217)
      ))
    }

val Res.string.connection_reset_confirm: StringResource by lazy {
      StringResource("string:connection_reset_confirm", "connection_reset_confirm", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11058, 76)
      ))
    }

val Res.string.connection_state_connected: StringResource by lazy {
      StringResource("string:connection_state_connected", "connection_state_connected", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11176, 46)
      ))
    }

val Res.string.connection_state_no_display: StringResource by lazy {
      StringResource("string:connection_state_no_display", "connection_state_no_display", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11223, 51)
      ))
    }

/**
 * connection_state_ready ends at 11275 + 38 = 11313, just before device_app_name at 11314, which
 * closes the run that began at 9367.
 */
val Res.string.connection_state_ready: StringResource by lazy {
      StringResource("string:connection_state_ready", "connection_state_ready", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11275, 38)
      ))
    }

/**
 * continue_connect (43993, 36 bytes) and detail_display_close (44030, 36 bytes) continue the short
 * run that connect_more begins at 43944; 43993 + 36 + 1 = 44030.
 */
val Res.string.continue_connect: StringResource by lazy {
      StringResource("string:continue_connect", "continue_connect", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43993, 36)
      ))
    }

val Res.string.detail_display_close: StringResource by lazy {
      StringResource("string:detail_display_close", "detail_display_close", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 44030, 36)
      ))
    }

/**
 * The thirteen developer accessors cover one unbroken sequence in
 * strings_developer.commonMain.cvr, from 10 to 717 inclusive. Each span starts at the previous
 * offset plus its size plus one, and the sequence ends with developer_title at 683 + 35 = 718,
 * exclusive.
 */
val Res.string.developer_choice_off: StringResource by lazy {
      StringResource("string:developer_choice_off", "developer_choice_off", setOf(
          ResourceItem(setOf(), "${MD}values/strings_developer.commonMain.cvr", 10, 32)
      ))
    }

val Res.string.developer_choice_on: StringResource by lazy {
      StringResource("string:developer_choice_on", "developer_choice_on", setOf(
          ResourceItem(setOf(), "${MD}values/strings_developer.commonMain.cvr", 43, 31)
      ))
    }

val Res.string.developer_choice_remote: StringResource by lazy {
      StringResource("string:developer_choice_remote", "developer_choice_remote", setOf(
          ResourceItem(setOf(), "${MD}values/strings_developer.commonMain.cvr", 75, 39)
      ))
    }

val Res.string.developer_copied: StringResource by lazy {
      StringResource("string:developer_copied", "developer_copied", setOf(
          ResourceItem(setOf(), "${MD}values/strings_developer.commonMain.cvr", 115, 32)
      ))
    }

val Res.string.developer_copy: StringResource by lazy {
      StringResource("string:developer_copy", "developer_copy", setOf(
          ResourceItem(setOf(), "${MD}values/strings_developer.commonMain.cvr", 148, 30)
      ))
    }

/**
 * developer_hash_hint starts at 179 because developer_copy ends at 148 + 30 = 178. Its 123 bytes
 * then place developer_hash_title at 179 + 123 + 1 = 303.
 */
val Res.string.developer_hash_hint: StringResource by lazy {
      StringResource("string:developer_hash_hint", "developer_hash_hint", setOf(
          ResourceItem(setOf(), "${MD}values/strings_developer.commonMain.cvr", 179, 123)
      ))
    }

val Res.string.developer_hash_title: StringResource by lazy {
      StringResource("string:developer_hash_title", "developer_hash_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings_developer.commonMain.cvr", 303, 64)
      ))
    }

val Res.string.developer_lead: StringResource by lazy {
      StringResource("string:developer_lead", "developer_lead", setOf(
          ResourceItem(setOf(), "${MD}values/strings_developer.commonMain.cvr", 368, 134)
      ))
    }

val Res.string.developer_remote_off: StringResource by lazy {
      StringResource("string:developer_remote_off", "developer_remote_off", setOf(
          ResourceItem(setOf(), "${MD}values/strings_developer.commonMain.cvr", 503, 44)
      ))
    }

val Res.string.developer_remote_on: StringResource by lazy {
      StringResource("string:developer_remote_on", "developer_remote_on", setOf(
          ResourceItem(setOf(), "${MD}values/strings_developer.commonMain.cvr", 548, 43)
      ))
    }

val Res.string.developer_reset: StringResource by lazy {
      StringResource("string:developer_reset", "developer_reset", setOf(
          ResourceItem(setOf(), "${MD}values/strings_developer.commonMain.cvr", 592, 35)
      ))
    }

val Res.string.developer_row_body: StringResource by lazy {
      StringResource("string:developer_row_body", "developer_row_body", setOf(
          ResourceItem(setOf(), "${MD}values/strings_developer.commonMain.cvr", 628, 54)
      ))
    }

val Res.string.developer_title: StringResource by lazy {
      StringResource("string:developer_title", "developer_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings_developer.commonMain.cvr", 683, 35)
      ))
    }

/**
 * device_action_camera begins at 131 in strings_layout_window.commonMain.cvr, and no accessor here
 * points below that offset in this file. The layout_window spans then run one after another up to
 * device_notifications, which ends at 1972 + 48 = 2020.
 */
val Res.string.device_action_camera: StringResource by lazy {
      StringResource("string:device_action_camera", "device_action_camera", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 131, 48)
      ))
    }

val Res.string.device_action_extend: StringResource by lazy {
      StringResource("string:device_action_extend", "device_action_extend", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 180, 36)
      ))
    }

val Res.string.device_action_finder: StringResource by lazy {
      StringResource("string:device_action_finder", "device_action_finder", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 217, 48)
      ))
    }

val Res.string.device_action_mirror: StringResource by lazy {
      StringResource("string:device_action_mirror", "device_action_mirror", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 266, 36)
      ))
    }

val Res.string.device_action_send_file: StringResource by lazy {
      StringResource("string:device_action_send_file", "device_action_send_file", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 303, 47)
      ))
    }

/**
 * device_action_stop_extending and device_action_stop_mirroring are both 56 bytes, covering
 * 351–406 and 408–463 inclusive.
 */
val Res.string.device_action_stop_extending: StringResource by lazy {
      StringResource("string:device_action_stop_extending", "device_action_stop_extending", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 351, 56)
      ))
    }

val Res.string.device_action_stop_mirroring: StringResource by lazy {
      StringResource("string:device_action_stop_mirroring", "device_action_stop_mirroring", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 408, 56)
      ))
    }

/**
 * device_app_name is read from strings.commonMain.cvr, not from layout_window like the accessors
 * around it here. It is 31 bytes, from 11314 to 11344 inclusive.
 */
val Res.string.device_app_name: StringResource by lazy {
      StringResource("string:device_app_name", "device_app_name", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11314, 31)
      ))
    }

/**
 * device_arrange (621) comes after device_arrange_body (465) in the data; 465 + 155 + 1 = 621.
 */
val Res.string.device_arrange: StringResource by lazy {
      StringResource("string:device_arrange", "device_arrange", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 621, 58)
      ))
    }

val Res.string.device_arrange_body: StringResource by lazy {
      StringResource("string:device_arrange_body", "device_arrange_body", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 465, 155)
      ))
    }

/**
 * The brightness group runs body 680, full 747, own 786, then device_brightness at 828, following
 * the same rule: 680 + 66 + 1 = 747, 747 + 38 + 1 = 786, and 786 + 41 + 1 = 828.
 */
val Res.string.device_brightness: StringResource by lazy {
      StringResource("string:device_brightness", "device_brightness", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 828, 41)
      ))
    }

val Res.string.device_brightness_body: StringResource by lazy {
      StringResource("string:device_brightness_body", "device_brightness_body", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 680, 66)
      ))
    }

val Res.string.device_brightness_full: StringResource by lazy {
      StringResource("string:device_brightness_full", "device_brightness_full", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 747, 38)
      ))
    }

val Res.string.device_brightness_own: StringResource by lazy {
      StringResource("string:device_brightness_own", "device_brightness_own", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 786, 41)
      ))
    }

/**
 * device_choose_body, device_choose_open, device_is_kept, device_is_primary_tv and
 * device_make_primary_tv are the only accessors here that read strings_store.commonMain.cvr.
 * Together they run from 564 to 939 inclusive (878 + 62 = 940).
 */
val Res.string.device_choose_body: StringResource by lazy {
      StringResource("string:device_choose_body", "device_choose_body", setOf(
          ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 564, 122)
      ))
    }

val Res.string.device_choose_open: StringResource by lazy {
      StringResource("string:device_choose_open", "device_choose_open", setOf(
          ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 687, 66)
      ))
    }

/**
 * device_clipboard (1092) comes after its copy (870), latest (908), none (972) and send (1038)
 * variants; send ends at 1038 + 53 = 1091.
 */
val Res.string.device_clipboard: StringResource by lazy {
      StringResource("string:device_clipboard", "device_clipboard", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 1092, 36)
      ))
    }

val Res.string.device_clipboard_copy: StringResource by lazy {
      StringResource("string:device_clipboard_copy", "device_clipboard_copy", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 870, 37)
      ))
    }

val Res.string.device_clipboard_latest: StringResource by lazy {
      StringResource("string:device_clipboard_latest", "device_clipboard_latest", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 908, 63)
      ))
    }

val Res.string.device_clipboard_none: StringResource by lazy {
      StringResource("string:device_clipboard_none", "device_clipboard_none", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 972, 65)
      ))
    }

val Res.string.device_clipboard_send: StringResource by lazy {
      StringResource("string:device_clipboard_send", "device_clipboard_send", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 1038, 53)
      ))
    }

/**
 * device_connect (1129, 34 bytes), device_disconnect (1164, 41 bytes) and device_display (1206, 34
 * bytes) follow on from the clipboard group, since 1092 + 36 + 1 = 1129.
 */
val Res.string.device_connect: StringResource by lazy {
      StringResource("string:device_connect", "device_connect", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 1129, 34)
      ))
    }

val Res.string.device_disconnect: StringResource by lazy {
      StringResource("string:device_disconnect", "device_disconnect", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 1164, 41)
      ))
    }

val Res.string.device_display: StringResource by lazy {
      StringResource("string:device_display", "device_display", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 1206, 34)
      ))
    }

val Res.string.device_forget: StringResource by lazy {
      StringResource("string:device_forget", "device_forget", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 1307, 49)
      ))
    }

/**
 * device_forget_confirm (1241, 65 bytes) comes before device_forget (1307); 1241 + 65 + 1 = 1307.
 */
val Res.string.device_forget_confirm: StringResource by lazy {
      StringResource("string:device_forget_confirm", "device_forget_confirm", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 1241, 65)
      ))
    }

val Res.string.device_is_kept: StringResource by lazy {
      StringResource("string:device_is_kept", "device_is_kept", setOf(
          ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 754, 62)
      ))
    }

val Res.string.device_is_primary_tv: StringResource by lazy {
      StringResource("string:device_is_primary_tv", "device_is_primary_tv", setOf(
          ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 817, 60)
      ))
    }

val Res.string.device_make_primary_tv: StringResource by lazy {
      StringResource("string:device_make_primary_tv", "device_make_primary_tv", setOf(
          ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 878, 62)
      ))
    }

val Res.string.device_messages: StringResource by lazy {
      StringResource("string:device_messages", "device_messages", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 1490, 47)
      ))
    }

/**
 * At 132 bytes, device_messages_none covers 1357 to 1488 inclusive, and device_messages follows at
 * 1490.
 */
val Res.string.device_messages_none: StringResource by lazy {
      StringResource("string:device_messages_none", "device_messages_none", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 1357, 132)
      ))
    }

/**
 * device_needs_internet is the only accessor here that reads strings_offline.commonMain.cvr, at
 * offset 3423 for 49 bytes.
 */
val Res.string.device_needs_internet: StringResource by lazy {
      StringResource("string:device_needs_internet", "device_needs_internet", setOf(
          ResourceItem(setOf(), "${MD}values/strings_offline.commonMain.cvr", 3423, 49)
      ))
    }

val Res.string.device_notifications: StringResource by lazy {
      StringResource("string:device_notifications", "device_notifications", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 1972, 48)
      ))
    }

val Res.string.device_notifications_apps: StringResource by lazy {
      StringResource("string:device_notifications_apps", "device_notifications_apps", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 1660, 65)
      ))
    }

val Res.string.device_notifications_apps_default: StringResource by lazy {
      // device_notifications_apps_default (1538, 121 bytes) comes before device_notifications_apps
      // (1660), since 1538 + 121 + 1 = 1660. The key is wrapped onto its own line but must still
      // equal the property name.
      StringResource("string:device_notifications_apps_default",
        "device_notifications_apps_default", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 1538, 121)
      ))
    }

val Res.string.device_notifications_fewer: StringResource by lazy {
      StringResource("string:device_notifications_fewer", "device_notifications_fewer", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 1726, 50)
      ))
    }

val Res.string.device_notifications_messaging_off: StringResource by lazy {
      // messaging_off (1777, 74 bytes), messaging_on (1852, 73 bytes) and more (1926, 45 bytes)
      // lead up to device_notifications at 1926 + 45 + 1 = 1972.
      StringResource("string:device_notifications_messaging_off",
        "device_notifications_messaging_off", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 1777, 74)
      ))
    }

val Res.string.device_notifications_messaging_on: StringResource by lazy {
      StringResource("string:device_notifications_messaging_on", "device_notifications_messaging_on",
          setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 1852, 73)
      ))
    }

val Res.string.device_notifications_more: StringResource by lazy {
      StringResource("string:device_notifications_more", "device_notifications_more", setOf(
          ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 1926, 45)
      ))
    }

/**
 * device_onboarding_account_body starts at 10 in strings_onboarding_device.commonMain.cvr and
 * covers 170 bytes, so device_onboarding_all_set_body begins at 181.
 */
val Res.string.device_onboarding_account_body: StringResource by lazy {
      StringResource("string:device_onboarding_account_body", "device_onboarding_account_body", setOf(
          ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 10, 170)
      ))
    }

val Res.string.device_onboarding_all_set_background_location_on: StringResource by lazy {
      // This span sits far from the other onboarding spans: 4693, while they end by 404 + 55 =
      // 459. No accessor here references the bytes from 460 to 4692.
      StringResource("string:device_onboarding_all_set_background_location_on", "device_onboarding_all_set_background_location_on", setOf(
          ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 4693, 88)
      ))
    }

val Res.string.device_onboarding_all_set_body: StringResource by lazy {
      StringResource("string:device_onboarding_all_set_body", "device_onboarding_all_set_body", setOf(
          ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 181, 98)
      ))
    }

val Res.string.device_onboarding_all_set_clipboard: StringResource by lazy {
      StringResource("string:device_onboarding_all_set_clipboard",
        "device_onboarding_all_set_clipboard", setOf(
          ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 405, 55)
      ))
    }

val Res.string.device_onboarding_all_set_clipboard_body: StringResource by lazy {
      // device_onboarding_all_set_clipboard_body (280, 124 bytes) comes before
      // device_onboarding_all_set_clipboard (405), because 280 + 124 + 1 = 405, the same
      // body-before-base order seen throughout.
      StringResource("string:device_onboarding_all_set_clipboard_body",
        "device_onboarding_all_set_clipboard_body", setOf(
          ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 280, 124)
      ))
    }

@InternalResourceApi
internal fun _collectCommonMainString5Resources(map: MutableMap<String, StringResource>) {
  // For every entry, the put key, the key argument and the text after "string:" in the id are the
  // same. For example, "connect_help_open" appears in all three places, so a lookup in this map by
  // key returns the resource whose key field holds that same string.
  map.put("connect_help_open", Res.string.connect_help_open)
  map.put("connect_help_shared", Res.string.connect_help_shared)
  map.put("connect_help_shared_body", Res.string.connect_help_shared_body)
  map.put("connect_help_shared_title", Res.string.connect_help_shared_title)
  map.put("connect_help_title", Res.string.connect_help_title)
  map.put("connect_help_wifi", Res.string.connect_help_wifi)
  map.put("connect_help_wifi_body", Res.string.connect_help_wifi_body)
  map.put("connect_help_wifi_title", Res.string.connect_help_wifi_title)
  map.put("connect_more", Res.string.connect_more)
  map.put("connect_way_connect", Res.string.connect_way_connect)
  map.put("connect_way_hotspot", Res.string.connect_way_hotspot)
  map.put("connect_way_more", Res.string.connect_way_more)
  map.put("connect_way_relay", Res.string.connect_way_relay)
  map.put("connect_way_ring", Res.string.connect_way_ring)
  map.put("connect_way_usb", Res.string.connect_way_usb)
  map.put("connecting_extend", Res.string.connecting_extend)
  map.put("connecting_mirror", Res.string.connecting_mirror)
  map.put("connecting_pin_checking", Res.string.connecting_pin_checking)
  map.put("connection_display_body", Res.string.connection_display_body)
  map.put("connection_how", Res.string.connection_how)
  map.put("connection_how_body", Res.string.connection_how_body)
  map.put("connection_link_body", Res.string.connection_link_body)
  map.put("connection_link_no_display", Res.string.connection_link_no_display)
  map.put("connection_link_nobody", Res.string.connection_link_nobody)
  map.put("connection_nearby", Res.string.connection_nearby)
  map.put("connection_nearby_body", Res.string.connection_nearby_body)
  map.put("connection_nearby_hotspot", Res.string.connection_nearby_hotspot)
  map.put("connection_nearby_hotspot_always", Res.string.connection_nearby_hotspot_always)
  map.put("connection_nearby_hotspot_ask", Res.string.connection_nearby_hotspot_ask)
  map.put("connection_nearby_hotspot_body", Res.string.connection_nearby_hotspot_body)
  map.put("connection_nearby_hotspot_location", Res.string.connection_nearby_hotspot_location)
  map.put("connection_nearby_hotspot_never", Res.string.connection_nearby_hotspot_never)
  map.put("connection_open_at_login", Res.string.connection_open_at_login)
  map.put("connection_quality", Res.string.connection_quality)
  map.put("connection_quality_high", Res.string.connection_quality_high)
  map.put("connection_quality_low", Res.string.connection_quality_low)
  map.put("connection_quality_value", Res.string.connection_quality_value)
  map.put("connection_relay", Res.string.connection_relay)
  map.put("connection_relay_body", Res.string.connection_relay_body)
  map.put("connection_reset", Res.string.connection_reset)
  map.put("connection_reset_action", Res.string.connection_reset_action)
  map.put("connection_reset_body", Res.string.connection_reset_body)
  map.put("connection_reset_confirm", Res.string.connection_reset_confirm)
  map.put("connection_state_connected", Res.string.connection_state_connected)
  map.put("connection_state_no_display", Res.string.connection_state_no_display)
  map.put("connection_state_ready", Res.string.connection_state_ready)
  map.put("continue_connect", Res.string.continue_connect)
  map.put("detail_display_close", Res.string.detail_display_close)
  // The values stored here are the same instances the accessors return later, since each lazy
  // keeps one value. Equality checks against Res.string properties therefore see identical
  // objects.
  map.put("developer_choice_off", Res.string.developer_choice_off)
  map.put("developer_choice_on", Res.string.developer_choice_on)
  map.put("developer_choice_remote", Res.string.developer_choice_remote)
  map.put("developer_copied", Res.string.developer_copied)
  map.put("developer_copy", Res.string.developer_copy)
  map.put("developer_hash_hint", Res.string.developer_hash_hint)
  map.put("developer_hash_title", Res.string.developer_hash_title)
  map.put("developer_lead", Res.string.developer_lead)
  map.put("developer_remote_off", Res.string.developer_remote_off)
  map.put("developer_remote_on", Res.string.developer_remote_on)
  map.put("developer_reset", Res.string.developer_reset)
  map.put("developer_row_body", Res.string.developer_row_body)
  map.put("developer_title", Res.string.developer_title)
  // No key repeats within this function, so the order of the puts matters only against other
  // writers to the same map. The order follows the declarations above, which is alphabetical by
  // key, not the offset order of the .cvr data.
  map.put("device_action_camera", Res.string.device_action_camera)
  map.put("device_action_extend", Res.string.device_action_extend)
  map.put("device_action_finder", Res.string.device_action_finder)
  map.put("device_action_mirror", Res.string.device_action_mirror)
  map.put("device_action_send_file", Res.string.device_action_send_file)
  map.put("device_action_stop_extending", Res.string.device_action_stop_extending)
  map.put("device_action_stop_mirroring", Res.string.device_action_stop_mirroring)
  map.put("device_app_name", Res.string.device_app_name)
  map.put("device_arrange", Res.string.device_arrange)
  map.put("device_arrange_body", Res.string.device_arrange_body)
  map.put("device_brightness", Res.string.device_brightness)
  map.put("device_brightness_body", Res.string.device_brightness_body)
  map.put("device_brightness_full", Res.string.device_brightness_full)
  map.put("device_brightness_own", Res.string.device_brightness_own)
  map.put("device_choose_body", Res.string.device_choose_body)
  map.put("device_choose_open", Res.string.device_choose_open)
  map.put("device_clipboard", Res.string.device_clipboard)
  map.put("device_clipboard_copy", Res.string.device_clipboard_copy)
  map.put("device_clipboard_latest", Res.string.device_clipboard_latest)
  map.put("device_clipboard_none", Res.string.device_clipboard_none)
  map.put("device_clipboard_send", Res.string.device_clipboard_send)
  map.put("device_connect", Res.string.device_connect)
  map.put("device_disconnect", Res.string.device_disconnect)
  map.put("device_display", Res.string.device_display)
  map.put("device_forget", Res.string.device_forget)
  map.put("device_forget_confirm", Res.string.device_forget_confirm)
  map.put("device_is_kept", Res.string.device_is_kept)
  map.put("device_is_primary_tv", Res.string.device_is_primary_tv)
  map.put("device_make_primary_tv", Res.string.device_make_primary_tv)
  map.put("device_messages", Res.string.device_messages)
  map.put("device_messages_none", Res.string.device_messages_none)
  map.put("device_needs_internet", Res.string.device_needs_internet)
  map.put("device_notifications", Res.string.device_notifications)
  map.put("device_notifications_apps", Res.string.device_notifications_apps)
  map.put("device_notifications_apps_default", Res.string.device_notifications_apps_default)
  map.put("device_notifications_fewer", Res.string.device_notifications_fewer)
  map.put("device_notifications_messaging_off", Res.string.device_notifications_messaging_off)
  map.put("device_notifications_messaging_on", Res.string.device_notifications_messaging_on)
  map.put("device_notifications_more", Res.string.device_notifications_more)
  map.put("device_onboarding_account_body", Res.string.device_onboarding_account_body)
  // This is the longest key here. Unlike the wrapped accessor declarations, the put stays on one
  // line, and it must still match the property and key argument character for character.
  map.put("device_onboarding_all_set_background_location_on", Res.string.device_onboarding_all_set_background_location_on)
  map.put("device_onboarding_all_set_body", Res.string.device_onboarding_all_set_body)
  map.put("device_onboarding_all_set_clipboard", Res.string.device_onboarding_all_set_clipboard)
  // The last of 105 puts, one per accessor declared in this file. A new accessor needs
  // both its declaration and a line here.
  map.put("device_onboarding_all_set_clipboard_body",
      Res.string.device_onboarding_all_set_clipboard_body)
}
