/*
 * Registers string resources for the common source set and declares each one as a lazily built
 * StringResource extension on Res.string. Each property pairs an id (string:<key>) and the bare
 * key with one ResourceItem. That item's path names a .cvr file under the shared directory, and
 * its two numbers are the byte offset and byte length of the entry inside that file. The collector
 * function reads the properties and stores them in a caller-supplied map under their bare keys, so
 * running it creates those lazy values. Offsets count from the start of the file they name, so
 * numbers from different files cannot be compared.
 */
package now.getlinked.ui.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

private const val MD = "composeResources/now.getlinked.ui.resources/"

/**
 * Opt-in marker from the Compose resource library: any caller of this function must itself opt in
 * to InternalResourceApi, or the call fails to compile.
 */
@InternalResourceApi
internal fun _collectCommonMainString19Resources(map: MutableMap<String, StringResource>) {
  // The map key is the bare name, without the string: prefix that the id carries. put overwrites
  // any earlier value for the same key and its return value is dropped, so listing one name twice
  // keeps only the later entry. Each right-hand side reads the property, which runs its lazy
  // initializer on first access.
  map.put("settings_keep_screen_on_body", Res.string.settings_keep_screen_on_body)
  map.put("settings_linked_macs", Res.string.settings_linked_macs)
  map.put("settings_linked_macs_none", Res.string.settings_linked_macs_none)
  map.put("settings_live_updates", Res.string.settings_live_updates)
  map.put("settings_live_updates_off", Res.string.settings_live_updates_off)
  map.put("settings_live_updates_on", Res.string.settings_live_updates_on)
  map.put("settings_media", Res.string.settings_media)
  map.put("settings_media_body", Res.string.settings_media_body)
  map.put("settings_message_app_off", Res.string.settings_message_app_off)
  map.put("settings_message_apps_more", Res.string.settings_message_apps_more)
  map.put("settings_message_history", Res.string.settings_message_history)
  map.put("settings_message_stored", Res.string.settings_message_stored)
  map.put("settings_message_stored_counts", Res.string.settings_message_stored_counts)
  map.put("settings_notifications_body", Res.string.settings_notifications_body)
  // The settings_plan names are backed by strings_phone.commonMain.cvr rather than
  // strings.commonMain.cvr. The map records only the name and the resource, so the backing file
  // makes no difference to how they are stored here.
  map.put("settings_plan_ends", Res.string.settings_plan_ends)
  map.put("settings_plan_free", Res.string.settings_plan_free)
  map.put("settings_plan_pro", Res.string.settings_plan_pro)
  map.put("settings_plan_renews", Res.string.settings_plan_renews)
  map.put("settings_plan_until", Res.string.settings_plan_until)
  // Both remote keyboard entries come from strings_layout_devices.commonMain.cvr, as do the three
  // settings_sound entries further down.
  map.put("settings_remote_keyboard", Res.string.settings_remote_keyboard)
  map.put("settings_remote_keyboard_body", Res.string.settings_remote_keyboard_body)
  map.put("settings_section_appearance", Res.string.settings_section_appearance)
  map.put("settings_section_clipboard", Res.string.settings_section_clipboard)
  map.put("settings_section_display", Res.string.settings_section_display)
  map.put("settings_section_link", Res.string.settings_section_link)
  map.put("settings_section_notifications", Res.string.settings_section_notifications)
  // settings_section_texts is the one settings_section name backed by
  // strings_texts.commonMain.cvr; the other section names read from strings.commonMain.cvr.
  map.put("settings_section_texts", Res.string.settings_section_texts)
  map.put("settings_show_over_lock_screen", Res.string.settings_show_over_lock_screen)
  map.put("settings_show_over_lock_screen_body", Res.string.settings_show_over_lock_screen_body)
  map.put("settings_sound", Res.string.settings_sound)
  map.put("settings_sound_off", Res.string.settings_sound_off)
  map.put("settings_sound_on", Res.string.settings_sound_on)
  map.put("settings_terminal_ask", Res.string.settings_terminal_ask)
  map.put("settings_terminal_ask_body", Res.string.settings_terminal_ask_body)
  map.put("settings_terminal_dont_ask", Res.string.settings_terminal_dont_ask)
  map.put("settings_terminal_dont_ask_body", Res.string.settings_terminal_dont_ask_body)
  map.put("settings_terminal_end", Res.string.settings_terminal_end)
  map.put("settings_terminal_end_all", Res.string.settings_terminal_end_all)
  map.put("settings_terminal_end_all_body", Res.string.settings_terminal_end_all_body)
  map.put("settings_terminal_end_all_title", Res.string.settings_terminal_end_all_title)
  map.put("settings_terminal_keep", Res.string.settings_terminal_keep)
  map.put("settings_terminal_keep_day", Res.string.settings_terminal_keep_day)
  map.put("settings_terminal_keep_hour", Res.string.settings_terminal_keep_hour)
  map.put("settings_terminal_keep_running", Res.string.settings_terminal_keep_running)
  map.put("settings_terminal_live", Res.string.settings_terminal_live)
  map.put("settings_terminal_none", Res.string.settings_terminal_none)
  map.put("settings_terminal_open", Res.string.settings_terminal_open)
  map.put("settings_terminal_open_count", Res.string.settings_terminal_open_count)
  map.put("settings_terminal_open_here", Res.string.settings_terminal_open_here)
  map.put("settings_terminal_opening", Res.string.settings_terminal_opening)
  map.put("settings_terminal_pin", Res.string.settings_terminal_pin)
  map.put("settings_terminal_pin_body", Res.string.settings_terminal_pin_body)
  map.put("settings_terminal_pin_change", Res.string.settings_terminal_pin_change)
  map.put("settings_terminal_pin_needed", Res.string.settings_terminal_pin_needed)
  map.put("settings_terminal_pin_needed_body", Res.string.settings_terminal_pin_needed_body)
  map.put("settings_terminal_pin_set", Res.string.settings_terminal_pin_set)
  map.put("settings_terminal_restored", Res.string.settings_terminal_restored)
  map.put("settings_terminal_row", Res.string.settings_terminal_row)
  map.put("settings_terminal_started_days", Res.string.settings_terminal_started_days)
  map.put("settings_terminal_started_hours", Res.string.settings_terminal_started_hours)
  map.put("settings_terminal_started_minutes", Res.string.settings_terminal_started_minutes)
  map.put("settings_terminal_started_now", Res.string.settings_terminal_started_now)
  map.put("settings_terminal_started_on", Res.string.settings_terminal_started_on)
  map.put("settings_terminal_started_yesterday", Res.string.settings_terminal_started_yesterday)
  map.put("settings_terminal_subtitle", Res.string.settings_terminal_subtitle)
  map.put("settings_terminal_switch", Res.string.settings_terminal_switch)
  map.put("settings_terminal_switch_body", Res.string.settings_terminal_switch_body)
  map.put("settings_terminal_title", Res.string.settings_terminal_title)
  map.put("settings_terminal_warning", Res.string.settings_terminal_warning)
  map.put("settings_title", Res.string.settings_title)
  map.put("settings_wallpaper_colors", Res.string.settings_wallpaper_colors)
  map.put("settings_wallpaper_colors_body", Res.string.settings_wallpaper_colors_body)
  // From here the setup_ names all read from strings_access.commonMain.cvr, with offsets between
  // 5600 and 7392.
  map.put("setup_choose_body", Res.string.setup_choose_body)
  map.put("setup_choose_title", Res.string.setup_choose_title)
  map.put("setup_continue", Res.string.setup_continue)
  map.put("setup_detail_calls", Res.string.setup_detail_calls)
  map.put("setup_detail_camera", Res.string.setup_detail_camera)
  map.put("setup_detail_clipboard", Res.string.setup_detail_clipboard)
  map.put("setup_detail_extend", Res.string.setup_detail_extend)
  map.put("setup_detail_files", Res.string.setup_detail_files)
  map.put("setup_detail_input", Res.string.setup_detail_input)
  map.put("setup_detail_media", Res.string.setup_detail_media)
  map.put("setup_detail_mirror", Res.string.setup_detail_mirror)
  map.put("setup_detail_notifications", Res.string.setup_detail_notifications)
  map.put("setup_done", Res.string.setup_done)
  map.put("setup_kind_device", Res.string.setup_kind_device)
  map.put("setup_kind_mac", Res.string.setup_kind_mac)
  map.put("setup_open_at_login_body", Res.string.setup_open_at_login_body)
  map.put("setup_perm_accessibility", Res.string.setup_perm_accessibility)
  map.put("setup_perm_all_files", Res.string.setup_perm_all_files)
  map.put("setup_perm_camera", Res.string.setup_perm_camera)
  map.put("setup_perm_file_provider", Res.string.setup_perm_file_provider)
  map.put("setup_perm_mac_accessibility", Res.string.setup_perm_mac_accessibility)
  map.put("setup_perm_notification_access", Res.string.setup_perm_notification_access)
  map.put("setup_perm_screen_capture", Res.string.setup_perm_screen_capture)
  map.put("setup_perm_screen_capture_note", Res.string.setup_perm_screen_capture_note)
  map.put("setup_perm_screen_recording", Res.string.setup_perm_screen_recording)
  map.put("setup_permissions_body", Res.string.setup_permissions_body)
  map.put("setup_permissions_title", Res.string.setup_permissions_title)
  // The share_ask names are split across two files. The two a_ entries read from
  // strings_sharing.commonMain.cvr, and the accept and always entries read from
  // strings_share.commonMain.cvr, so their offsets restart in each file.
  map.put("share_ask_a_link", Res.string.share_ask_a_link)
  map.put("share_ask_a_text", Res.string.share_ask_a_text)
  map.put("share_ask_accept", Res.string.share_ask_accept)
  // Last entry. The function returns Unit, and its only effect is these insertions into the map
  // passed in. That map must be mutable and is not cleared first, so entries already stored under
  // other keys stay.
  map.put("share_ask_always", Res.string.share_ask_always)
}

/**
 * by lazy defers building the StringResource until the property is first read, then returns that
 * same instance. Kotlin's default lazy mode is synchronized, so two threads reading it first still
 * get one instance.
 */
public val Res.string.settings_keep_screen_on_body: StringResource by
    lazy {
      // The id carries the string: prefix and the key does not. This entry is 164 bytes starting
      // at offset 32281, so it covers bytes 32281 through 32444 of strings.commonMain.cvr. The
      // empty qualifier set and single item make it the only variant the library can select.
      StringResource("string:settings_keep_screen_on_body", "settings_keep_screen_on_body",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 32281, 164)))
    }

/**
 * The settings_linked_macs_none range ends before 32627, since 32502 + 125 = 32627, and this one
 * begins at 32628, leaving a single byte between them. Entries in the file are therefore not laid
 * out in the order the properties appear here.
 */
public val Res.string.settings_linked_macs: StringResource by
    lazy {
      StringResource("string:settings_linked_macs", "settings_linked_macs",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 32628, 44)))
    }

/**
 * Its 125 bytes from 32502 lie before settings_linked_macs in the file even though the key sorts
 * after it. The library reads by offset, so moving properties here changes nothing, while a wrong
 * offset or length would read part of a neighbouring entry.
 */
public val Res.string.settings_linked_macs_none: StringResource by
    lazy {
      StringResource("string:settings_linked_macs_none", "settings_linked_macs_none",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 32502, 125)))
    }

/**
 * 45 bytes from 32944. The preceding range belongs to settings_live_updates_on, and 32831 + 112 =
 * 32943, so one byte separates the two.
 */
public val Res.string.settings_live_updates: StringResource by
    lazy {
      StringResource("string:settings_live_updates", "settings_live_updates",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 32944, 45)))
    }

public val Res.string.settings_live_updates_off: StringResource by
    lazy {
      // 157 bytes from 32673 run to 32829, and settings_live_updates_on begins at 32831, with
      // 32830 left between them.
      StringResource("string:settings_live_updates_off", "settings_live_updates_off",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 32673, 157)))
    }

public val Res.string.settings_live_updates_on: StringResource by
    lazy {
      StringResource("string:settings_live_updates_on", "settings_live_updates_on",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 32831, 112)))
    }

public val Res.string.settings_media: StringResource by
    lazy {
      // Offset 33082 follows settings_media_body, whose 91 bytes from 32990 end at 33080.
      StringResource("string:settings_media", "settings_media",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 33082, 46)))
    }

public val Res.string.settings_media_body: StringResource by
    lazy {
      StringResource("string:settings_media_body", "settings_media_body",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 32990, 91)))
    }

public val Res.string.settings_message_app_off: StringResource by
    lazy {
      // 48 bytes from 33129 end at 33176; settings_message_apps_more then starts at 33178.
      StringResource("string:settings_message_app_off", "settings_message_app_off",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 33129, 48)))
    }

public val Res.string.settings_message_apps_more: StringResource by
    lazy {
      StringResource("string:settings_message_apps_more", "settings_message_apps_more",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 33178, 42)))
    }

public val Res.string.settings_message_history: StringResource by
    lazy {
      // The 42 bytes of settings_message_apps_more from 33178 end at 33219, so this entry at 33221
      // follows it.
      StringResource("string:settings_message_history", "settings_message_history",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 33221, 52)))
    }

public val Res.string.settings_message_stored: StringResource by
    lazy {
      // settings_message_stored at 33329 comes after settings_message_stored_counts (33274 + 54 =
      // 33328), the reverse of the order of these two declarations.
      StringResource("string:settings_message_stored", "settings_message_stored",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 33329, 59)))
    }

public val Res.string.settings_message_stored_counts: StringResource by
    lazy {
      StringResource("string:settings_message_stored_counts", "settings_message_stored_counts",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 33274, 54)))
    }

public val Res.string.settings_notifications_body: StringResource by
    lazy {
      StringResource("string:settings_notifications_body", "settings_notifications_body",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 33389, 75)))
    }

public val Res.string.settings_plan_ends: StringResource by
    lazy {
      // Offset 3999 counts from the start of strings_phone.commonMain.cvr, not
      // strings.commonMain.cvr, which is why it is far smaller than the offsets above. Its 66
      // bytes end at 4064, and settings_plan_free starts at 4066.
      StringResource("string:settings_plan_ends", "settings_plan_ends",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings_phone.commonMain.cvr", 3999, 66)))
    }

public val Res.string.settings_plan_free: StringResource by
    lazy {
      StringResource("string:settings_plan_free", "settings_plan_free",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings_phone.commonMain.cvr", 4066, 62)))
    }

public val Res.string.settings_plan_pro: StringResource by
    lazy {
      // 37 bytes from 4129 in strings_phone.commonMain.cvr; the 62 bytes of settings_plan_free
      // from 4066 end at 4127.
      StringResource("string:settings_plan_pro", "settings_plan_pro",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings_phone.commonMain.cvr", 4129, 37)))
    }

public val Res.string.settings_plan_renews: StringResource by
    lazy {
      StringResource("string:settings_plan_renews", "settings_plan_renews",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings_phone.commonMain.cvr", 4167, 60)))
    }

public val Res.string.settings_plan_until: StringResource by
    lazy {
      StringResource("string:settings_plan_until", "settings_plan_until",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings_phone.commonMain.cvr", 4228, 59)))
    }

public val Res.string.settings_remote_keyboard: StringResource by
    lazy {
      // 68 bytes from 12976 of strings_layout_devices.commonMain.cvr, right after the 157 bytes of
      // settings_remote_keyboard_body that start at 12818 and end at 12974.
      StringResource("string:settings_remote_keyboard", "settings_remote_keyboard",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings_layout_devices.commonMain.cvr", 12976, 68)))
    }

public val Res.string.settings_remote_keyboard_body: StringResource by
    lazy {
      StringResource("string:settings_remote_keyboard_body", "settings_remote_keyboard_body",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings_layout_devices.commonMain.cvr", 12818, 157)))
    }

public val Res.string.settings_section_appearance: StringResource by
    lazy {
      // Back in strings.commonMain.cvr: 51 bytes from 33465, following settings_notifications_body
      // at 33389 + 75 = 33464.
      StringResource("string:settings_section_appearance", "settings_section_appearance",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 33465, 51)))
    }

public val Res.string.settings_section_clipboard: StringResource by
    lazy {
      StringResource("string:settings_section_clipboard", "settings_section_clipboard",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 33517, 46)))
    }

public val Res.string.settings_section_display: StringResource by
    lazy {
      // 44 bytes from 33564, after settings_section_clipboard's range (33517 + 46 = 33563).
      StringResource("string:settings_section_display", "settings_section_display",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 33564, 44)))
    }

public val Res.string.settings_section_link: StringResource by
    lazy {
      // 37 bytes from 33609, following settings_section_display (33564 + 44 = 33608).
      StringResource("string:settings_section_link", "settings_section_link",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 33609, 37)))
    }

public val Res.string.settings_section_notifications: StringResource by
    lazy {
      StringResource("string:settings_section_notifications", "settings_section_notifications",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 33647, 58)))
    }

public val Res.string.settings_section_texts: StringResource by
    lazy {
      // Offset 2761 and length 38 are read from strings_texts.commonMain.cvr, so they do not line
      // up with the strings.commonMain.cvr numbers around them.
      StringResource("string:settings_section_texts", "settings_section_texts",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings_texts.commonMain.cvr", 2761, 38)))
    }

public val Res.string.settings_show_over_lock_screen: StringResource by
    lazy {
      StringResource("string:settings_show_over_lock_screen", "settings_show_over_lock_screen",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 33898, 74)))
    }

public val Res.string.settings_show_over_lock_screen_body: StringResource by
    lazy {
      // The id and key are split over two lines only for width; they still differ only by the
      // string: prefix. The 191 bytes from 33706 end at 33896, just before
      // settings_show_over_lock_screen at 33898.
      StringResource("string:settings_show_over_lock_screen_body",
          "settings_show_over_lock_screen_body",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 33706, 191)))
    }

public val Res.string.settings_sound: StringResource by
    lazy {
      // The three settings_sound entries sit back to back in
      // strings_layout_devices.commonMain.cvr: 15459 + 30 = 15489, then off starts at 15490 and
      // 15490 + 30 = 15520, then on starts at 15521.
      StringResource("string:settings_sound",
          "settings_sound",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings_layout_devices.commonMain.cvr", 15459, 30)))
    }

public val Res.string.settings_sound_off: StringResource by
    lazy {
      StringResource("string:settings_sound_off",
          "settings_sound_off",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings_layout_devices.commonMain.cvr", 15490, 30)))
    }

public val Res.string.settings_sound_on: StringResource by
    lazy {
      StringResource("string:settings_sound_on",
          "settings_sound_on",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings_layout_devices.commonMain.cvr", 15521, 29)))
    }

public val Res.string.settings_terminal_ask: StringResource by
    lazy {
      // 49 bytes from 34068; settings_terminal_ask_body ends just before it, since 33973 + 94 =
      // 34067.
      StringResource("string:settings_terminal_ask", "settings_terminal_ask",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 34068, 49)))
    }

public val Res.string.settings_terminal_ask_body: StringResource by
    lazy {
      StringResource("string:settings_terminal_ask_body", "settings_terminal_ask_body",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 33973, 94)))
    }

public val Res.string.settings_terminal_dont_ask: StringResource by
    lazy {
      StringResource("string:settings_terminal_dont_ask", "settings_terminal_dont_ask",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 34214, 46)))
    }

public val Res.string.settings_terminal_dont_ask_body: StringResource by
    lazy {
      StringResource("string:settings_terminal_dont_ask_body", "settings_terminal_dont_ask_body",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 34118, 95)))
    }

public val Res.string.settings_terminal_end: StringResource by
    lazy {
      // settings_terminal_end begins at 34510, after the 45 bytes of settings_terminal_end_all
      // from 34464. In the file the end_all body and title come first, at 34261 and 34396.
      StringResource("string:settings_terminal_end", "settings_terminal_end",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 34510, 33)))
    }

public val Res.string.settings_terminal_end_all: StringResource by
    lazy {
      StringResource("string:settings_terminal_end_all", "settings_terminal_end_all",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 34464, 45)))
    }

public val Res.string.settings_terminal_end_all_body: StringResource by
    lazy {
      // 134 bytes from 34261 end at 34394. The title entry then starts at 34396, and its 67 bytes
      // reach 34462, before settings_terminal_end_all at 34464.
      StringResource("string:settings_terminal_end_all_body", "settings_terminal_end_all_body",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 34261, 134)))
    }

public val Res.string.settings_terminal_end_all_title: StringResource by
    lazy {
      StringResource("string:settings_terminal_end_all_title", "settings_terminal_end_all_title",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 34396, 67)))
    }

public val Res.string.settings_terminal_keep: StringResource by
    lazy {
      // 86 bytes from 34690, after settings_terminal_keep_running (34635 + 54 = 34689). That entry
      // follows keep_day at 34544 (+46) and keep_hour at 34591.
      StringResource("string:settings_terminal_keep", "settings_terminal_keep",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 34690, 86)))
    }

public val Res.string.settings_terminal_keep_day: StringResource by
    lazy {
      StringResource("string:settings_terminal_keep_day", "settings_terminal_keep_day",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 34544, 46)))
    }

public val Res.string.settings_terminal_keep_hour: StringResource by
    lazy {
      StringResource("string:settings_terminal_keep_hour", "settings_terminal_keep_hour",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 34591, 43)))
    }

public val Res.string.settings_terminal_keep_running: StringResource by
    lazy {
      StringResource("string:settings_terminal_keep_running", "settings_terminal_keep_running",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 34635, 54)))
    }

public val Res.string.settings_terminal_live: StringResource by
    lazy {
      // 42 bytes from 34777, following settings_terminal_keep (34690 + 86 = 34776).
      StringResource("string:settings_terminal_live", "settings_terminal_live",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 34777, 42)))
    }

public val Res.string.settings_terminal_none: StringResource by
    lazy {
      // 58 bytes from 34820, after settings_terminal_live ends at 34777 + 42 = 34819.
      StringResource("string:settings_terminal_none", "settings_terminal_none",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 34820, 58)))
    }

public val Res.string.settings_terminal_open: StringResource by
    lazy {
      // settings_terminal_open at 35050 comes after open_count (34879), open_here (34948) and
      // opening (34992), so its range is the last of the four in the file.
      StringResource("string:settings_terminal_open", "settings_terminal_open",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 35050, 50)))
    }

public val Res.string.settings_terminal_open_count: StringResource by
    lazy {
      StringResource("string:settings_terminal_open_count", "settings_terminal_open_count",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 34879, 68)))
    }

public val Res.string.settings_terminal_open_here: StringResource by
    lazy {
      StringResource("string:settings_terminal_open_here", "settings_terminal_open_here",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 34948, 43)))
    }

public val Res.string.settings_terminal_opening: StringResource by
    lazy {
      StringResource("string:settings_terminal_opening", "settings_terminal_opening",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 34992, 57)))
    }

public val Res.string.settings_terminal_pin: StringResource by
    lazy {
      // settings_terminal_pin at 35462 is placed after the pin_body, pin_change, pin_needed_body,
      // pin_needed and pin_set ranges, which together run from 35101 to 35460.
      StringResource("string:settings_terminal_pin", "settings_terminal_pin",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 35462, 61)))
    }

public val Res.string.settings_terminal_pin_body: StringResource by
    lazy {
      StringResource("string:settings_terminal_pin_body", "settings_terminal_pin_body",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 35101, 86)))
    }

public val Res.string.settings_terminal_pin_change: StringResource by
    lazy {
      StringResource("string:settings_terminal_pin_change", "settings_terminal_pin_change",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 35188, 44)))
    }

public val Res.string.settings_terminal_pin_needed: StringResource by
    lazy {
      StringResource("string:settings_terminal_pin_needed", "settings_terminal_pin_needed",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 35351, 64)))
    }

public val Res.string.settings_terminal_pin_needed_body: StringResource by
    lazy {
      // Another id split only for width. 117 bytes from 35233 reach 35349, and
      // settings_terminal_pin_needed follows at 35351, so the body precedes the title-like entry
      // in the file.
      StringResource("string:settings_terminal_pin_needed_body",
          "settings_terminal_pin_needed_body",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 35233, 117)))
    }

public val Res.string.settings_terminal_pin_set: StringResource by
    lazy {
      StringResource("string:settings_terminal_pin_set", "settings_terminal_pin_set",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 35416, 45)))
    }

public val Res.string.settings_terminal_restored: StringResource by
    lazy {
      StringResource("string:settings_terminal_restored", "settings_terminal_restored",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 35524, 46)))
    }

public val Res.string.settings_terminal_row: StringResource by
    lazy {
      StringResource("string:settings_terminal_row", "settings_terminal_row",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 35571, 45)))
    }

public val Res.string.settings_terminal_started_days: StringResource by
    lazy {
      // Each started_* range begins one byte after the previous one's offset plus length: days
      // 35617 + 66 = 35683, hours at 35684 + 67 = 35751, minutes at 35752 + 69 = 35821, now at
      // 35822 + 61 = 35883, on at 35884 + 52 = 35936, and yesterday at 35937.
      StringResource("string:settings_terminal_started_days", "settings_terminal_started_days",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 35617, 66)))
    }

public val Res.string.settings_terminal_started_hours: StringResource by
    lazy {
      StringResource("string:settings_terminal_started_hours", "settings_terminal_started_hours",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 35684, 67)))
    }

public val Res.string.settings_terminal_started_minutes: StringResource by
    lazy {
      StringResource("string:settings_terminal_started_minutes", "settings_terminal_started_minutes",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 35752, 69)))
    }

public val Res.string.settings_terminal_started_now: StringResource by
    lazy {
      StringResource("string:settings_terminal_started_now", "settings_terminal_started_now",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 35822, 61)))
    }

public val Res.string.settings_terminal_started_on: StringResource by
    lazy {
      StringResource("string:settings_terminal_started_on", "settings_terminal_started_on",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 35884, 52)))
    }

public val Res.string.settings_terminal_started_yesterday: StringResource by
    lazy {
      StringResource("string:settings_terminal_started_yesterday",
          "settings_terminal_started_yesterday",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 35937, 67)))
    }

public val Res.string.settings_terminal_subtitle: StringResource by
    lazy {
      // 122 bytes from 36005, after the 67 bytes of settings_terminal_started_yesterday from 35937
      // end at 36003.
      StringResource("string:settings_terminal_subtitle", "settings_terminal_subtitle",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 36005, 122)))
    }

public val Res.string.settings_terminal_switch: StringResource by
    lazy {
      // 92 bytes from 36238, following settings_terminal_switch_body (36128 + 109 = 36237).
      StringResource("string:settings_terminal_switch", "settings_terminal_switch",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 36238, 92)))
    }

public val Res.string.settings_terminal_switch_body: StringResource by
    lazy {
      StringResource("string:settings_terminal_switch_body", "settings_terminal_switch_body",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 36128, 109)))
    }

public val Res.string.settings_terminal_title: StringResource by
    lazy {
      StringResource("string:settings_terminal_title", "settings_terminal_title",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 36331, 43)))
    }

public val Res.string.settings_terminal_warning: StringResource by
    lazy {
      // 97 bytes from 36375, following settings_terminal_title at 36331 + 43 = 36374.
      StringResource("string:settings_terminal_warning", "settings_terminal_warning",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 36375, 97)))
    }

public val Res.string.settings_title: StringResource by
    lazy {
      // settings_title at 36473 follows the warning's range, since 36375 + 97 = 36472.
      StringResource("string:settings_title", "settings_title",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 36473, 34)))
    }

public val Res.string.settings_wallpaper_colors: StringResource by
    lazy {
      // 61 bytes from 36623, after settings_wallpaper_colors_body (36508 + 114 = 36622).
      StringResource("string:settings_wallpaper_colors", "settings_wallpaper_colors",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 36623, 61)))
    }

public val Res.string.settings_wallpaper_colors_body: StringResource by
    lazy {
      StringResource("string:settings_wallpaper_colors_body", "settings_wallpaper_colors_body",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings.commonMain.cvr", 36508, 114)))
    }

public val Res.string.setup_choose_body: StringResource by
    lazy {
      // Offsets from here count within strings_access.commonMain.cvr. 129 bytes from 5600 end at
      // 5728, and setup_choose_title starts at 5730.
      StringResource("string:setup_choose_body", "setup_choose_body",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings_access.commonMain.cvr", 5600, 129)))
    }

public val Res.string.setup_choose_title: StringResource by
    lazy {
      StringResource("string:setup_choose_title", "setup_choose_title",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings_access.commonMain.cvr", 5730, 50)))
    }

public val Res.string.setup_continue: StringResource by
    lazy {
      // 34 bytes from 5781, after setup_choose_title's 50 bytes from 5730 end at 5779.
      StringResource("string:setup_continue", "setup_continue",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings_access.commonMain.cvr", 5781, 34)))
    }

public val Res.string.setup_detail_calls: StringResource by
    lazy {
      StringResource("string:setup_detail_calls", "setup_detail_calls",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings_access.commonMain.cvr", 5816, 102)))
    }

public val Res.string.setup_detail_camera: StringResource by
    lazy {
      StringResource("string:setup_detail_camera", "setup_detail_camera",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings_access.commonMain.cvr", 5919, 79)))
    }

public val Res.string.setup_detail_clipboard: StringResource by
    lazy {
      StringResource("string:setup_detail_clipboard", "setup_detail_clipboard",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings_access.commonMain.cvr", 5999, 74)))
    }

public val Res.string.setup_detail_extend: StringResource by
    lazy {
      StringResource("string:setup_detail_extend", "setup_detail_extend",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings_access.commonMain.cvr", 6074, 79)))
    }

public val Res.string.setup_detail_files: StringResource by
    lazy {
      StringResource("string:setup_detail_files", "setup_detail_files",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings_access.commonMain.cvr", 6154, 62)))
    }

public val Res.string.setup_detail_input: StringResource by
    lazy {
      StringResource("string:setup_detail_input", "setup_detail_input",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings_access.commonMain.cvr", 6217, 82)))
    }

public val Res.string.setup_detail_media: StringResource by
    lazy {
      StringResource("string:setup_detail_media", "setup_detail_media",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings_access.commonMain.cvr", 6300, 94)))
    }

public val Res.string.setup_detail_mirror: StringResource by
    lazy {
      StringResource("string:setup_detail_mirror", "setup_detail_mirror",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings_access.commonMain.cvr", 6395, 71)))
    }

public val Res.string.setup_detail_notifications: StringResource by
    lazy {
      StringResource("string:setup_detail_notifications", "setup_detail_notifications",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings_access.commonMain.cvr", 6467, 78)))
    }

public val Res.string.setup_done: StringResource by
    lazy {
      // 26 bytes from 6546, after the 78 bytes of setup_detail_notifications from 6467 end at
      // 6544.
      StringResource("string:setup_done", "setup_done",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings_access.commonMain.cvr", 6546, 26)))
    }

public val Res.string.setup_kind_device: StringResource by
    lazy {
      // 33 bytes from 6573, following setup_done (6546 + 26 = 6572). setup_kind_mac then starts at
      // 6573 + 33 + 1 = 6607.
      StringResource("string:setup_kind_device", "setup_kind_device",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings_access.commonMain.cvr", 6573, 33)))
    }

public val Res.string.setup_kind_mac: StringResource by
    lazy {
      StringResource("string:setup_kind_mac", "setup_kind_mac",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings_access.commonMain.cvr", 6607, 26)))
    }

public val Res.string.setup_open_at_login_body: StringResource by
    lazy {
      StringResource("string:setup_open_at_login_body", "setup_open_at_login_body",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings_access.commonMain.cvr", 6634, 120)))
    }

public val Res.string.setup_perm_accessibility: StringResource by
    lazy {
      StringResource("string:setup_perm_accessibility", "setup_perm_accessibility",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings_access.commonMain.cvr", 6755, 52)))
    }

public val Res.string.setup_perm_all_files: StringResource by
    lazy {
      StringResource("string:setup_perm_all_files", "setup_perm_all_files",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings_access.commonMain.cvr", 6808, 52)))
    }

public val Res.string.setup_perm_camera: StringResource by
    lazy {
      StringResource("string:setup_perm_camera", "setup_perm_camera",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings_access.commonMain.cvr", 6861, 33)))
    }

public val Res.string.setup_perm_file_provider: StringResource by
    lazy {
      StringResource("string:setup_perm_file_provider", "setup_perm_file_provider",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings_access.commonMain.cvr", 6895, 40)))
    }

public val Res.string.setup_perm_mac_accessibility: StringResource by
    lazy {
      StringResource("string:setup_perm_mac_accessibility", "setup_perm_mac_accessibility",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings_access.commonMain.cvr", 6936, 56)))
    }

public val Res.string.setup_perm_notification_access: StringResource by
    lazy {
      StringResource("string:setup_perm_notification_access", "setup_perm_notification_access",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings_access.commonMain.cvr", 6993, 66)))
    }

public val Res.string.setup_perm_screen_capture: StringResource by
    lazy {
      // setup_perm_screen_capture at 7143 sits after its _note entry (7060 + 82 = 7142), the
      // reverse of the declaration order here.
      StringResource("string:setup_perm_screen_capture", "setup_perm_screen_capture",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings_access.commonMain.cvr", 7143, 53)))
    }

public val Res.string.setup_perm_screen_capture_note: StringResource by
    lazy {
      StringResource("string:setup_perm_screen_capture_note", "setup_perm_screen_capture_note",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings_access.commonMain.cvr", 7060, 82)))
    }

public val Res.string.setup_perm_screen_recording: StringResource by
    lazy {
      StringResource("string:setup_perm_screen_recording", "setup_perm_screen_recording",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings_access.commonMain.cvr", 7197, 59)))
    }

public val Res.string.setup_permissions_body: StringResource by
    lazy {
      // 134 bytes from 7257, following setup_perm_screen_recording at 7197 + 59 = 7256.
      // setup_permissions_title then starts at 7392.
      StringResource("string:setup_permissions_body", "setup_permissions_body",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings_access.commonMain.cvr", 7257, 134)))
    }

public val Res.string.setup_permissions_title: StringResource by
    lazy {
      StringResource("string:setup_permissions_title", "setup_permissions_title",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings_access.commonMain.cvr", 7392, 59)))
    }

public val Res.string.share_ask_a_link: StringResource by
    lazy {
      // Reads strings_sharing.commonMain.cvr: 32 bytes from 499. share_ask_a_text follows at 499 +
      // 32 + 1 = 532.
      StringResource("string:share_ask_a_link", "share_ask_a_link",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings_sharing.commonMain.cvr", 499, 32)))
    }

public val Res.string.share_ask_a_text: StringResource by
    lazy {
      StringResource("string:share_ask_a_text", "share_ask_a_text",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings_sharing.commonMain.cvr", 532, 32)))
    }

public val Res.string.share_ask_accept: StringResource by
    lazy {
      // Reads strings_share.commonMain.cvr, a different file from the share_ask_a_ entries above,
      // so 601 counts from that file's own start.
      StringResource("string:share_ask_accept", "share_ask_accept",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings_share.commonMain.cvr", 601, 32)))
    }

public val Res.string.share_ask_always: StringResource by
    lazy {
      // 56 bytes from 634, right after share_ask_accept's 32 bytes from 601 (601 + 32 = 633). As
      // with the others, the StringResource is built on first read and cached.
      StringResource("string:share_ask_always", "share_ask_always",
          setOf(
              ResourceItem(setOf(),
          "${MD}values/strings_share.commonMain.cvr", 634, 56)))
    }
