/*
 * Maps string keys to descriptors that each point at one byte range inside a .cvr file in this
 * package's composeResources directory. Each string has a public extension property on Res.string
 * whose getter reads a private Lazy, so the descriptor is built on first access and the same
 * instance is returned from then on. The collector function reads every one of these properties in
 * key order and puts each into a map the caller supplies, and that reading is what forces every
 * Lazy here to initialize. No code here reads file contents: the offset and size are handed to the
 * resource library, which reads the bytes when a string is requested.
 */
package now.getlinked.ui.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Path prefix shared by every item below. String templates join it to a values/ file name, so
 * remote_lockout_ignore resolves to
 * composeResources/now.getlinked.ui.resources/values/strings_remote_pin.commonMain.cvr. Changing
 * it moves every lookup here at once, so it has to name the directory the .cvr files are packaged
 * under, or none of these strings can be read from their files.
 */
private const val MD = "composeResources/now.getlinked.ui.resources/"

/**
 * Puts every string declared here into the caller's map, keyed by the same text that each
 * StringResource carries as its key. The map is filled in place and nothing is returned. put
 * replaces any entry already stored under a key, so if two collectors add the same key, the later
 * call wins. Reading each Res.string property here runs its lazy initializer, so after one call
 * every descriptor below exists. Because of the InternalResourceApi opt-in annotation, callers
 * must opt in before they can call it.
 */
@InternalResourceApi internal fun _collectCommonMainString18Resources(map: MutableMap<String, StringResource>) {
  // Keys are listed in ascending alphabetical order, the same order as the properties below. The
  // map key, the property name, the key field and the part of the id after string: must all be the
  // same text, for example remote_lockout_ignore here and string:remote_lockout_ignore as the id.
  map.put("remote_lockout_ignore", Res.string.remote_lockout_ignore)
  map.put("remote_lockout_title", Res.string.remote_lockout_title)
  map.put("remote_mac_allowed", Res.string.remote_mac_allowed)
  map.put("remote_mac_allowed_body", Res.string.remote_mac_allowed_body)
  map.put("remote_mac_off", Res.string.remote_mac_off)
  map.put("remote_mac_received", Res.string.remote_mac_received)
  map.put("remote_more", Res.string.remote_more)
  map.put("remote_move_pill", Res.string.remote_move_pill)
  map.put("remote_next_display", Res.string.remote_next_display)
  map.put("remote_not_included", Res.string.remote_not_included)
  map.put("remote_page_subtitle", Res.string.remote_page_subtitle)
  // remote_pin sorts before remote_pin_again in this list, yet its bytes sit at offset 2880, after
  // remote_pin_wrong, near the end of strings_remote_pin. The order of this list does not show
  // where each text is stored in its file.
  map.put("remote_pin", Res.string.remote_pin)
  map.put("remote_pin_again", Res.string.remote_pin_again)
  map.put("remote_pin_allow", Res.string.remote_pin_allow)
  map.put("remote_pin_allow_reason", Res.string.remote_pin_allow_reason)
  map.put("remote_pin_back", Res.string.remote_pin_back)
  map.put("remote_pin_body", Res.string.remote_pin_body)
  map.put("remote_pin_cancel", Res.string.remote_pin_cancel)
  map.put("remote_pin_change", Res.string.remote_pin_change)
  map.put("remote_pin_change_reason", Res.string.remote_pin_change_reason)
  map.put("remote_pin_choose", Res.string.remote_pin_choose)
  map.put("remote_pin_close", Res.string.remote_pin_close)
  map.put("remote_pin_delete", Res.string.remote_pin_delete)
  map.put("remote_pin_devices", Res.string.remote_pin_devices)
  map.put("remote_pin_digits", Res.string.remote_pin_digits)
  map.put("remote_pin_enter", Res.string.remote_pin_enter)
  map.put("remote_pin_for", Res.string.remote_pin_for)
  map.put("remote_pin_forget", Res.string.remote_pin_forget)
  map.put("remote_pin_forget_all", Res.string.remote_pin_forget_all)
  map.put("remote_pin_forgot", Res.string.remote_pin_forgot)
  map.put("remote_pin_hide", Res.string.remote_pin_hide)
  map.put("remote_pin_minutes", Res.string.remote_pin_minutes)
  map.put("remote_pin_mismatch", Res.string.remote_pin_mismatch)
  map.put("remote_pin_needed_body", Res.string.remote_pin_needed_body)
  map.put("remote_pin_needed_title", Res.string.remote_pin_needed_title)
  map.put("remote_pin_new", Res.string.remote_pin_new)
  map.put("remote_pin_next", Res.string.remote_pin_next)
  map.put("remote_pin_no_devices", Res.string.remote_pin_no_devices)
  map.put("remote_pin_remember", Res.string.remote_pin_remember)
  map.put("remote_pin_save", Res.string.remote_pin_save)
  map.put("remote_pin_show", Res.string.remote_pin_show)
  map.put("remote_pin_skipping", Res.string.remote_pin_skipping)
  map.put("remote_pin_status_asks", Res.string.remote_pin_status_asks)
  map.put("remote_pin_status_locked", Res.string.remote_pin_status_locked)
  map.put("remote_pin_status_remembered", Res.string.remote_pin_status_remembered)
  map.put("remote_pin_step", Res.string.remote_pin_step)
  map.put("remote_pin_try_again", Res.string.remote_pin_try_again)
  map.put("remote_pin_unlock", Res.string.remote_pin_unlock)
  map.put("remote_pin_wait", Res.string.remote_pin_wait)
  // remote_pin_wait_body is listed after remote_pin_wait but stored before it, at 2686 against
  // 2795. The same reversal holds for remote_pin_forget_all and remote_pin_forget, and for
  // remote_pin_change_reason and remote_pin_change.
  map.put("remote_pin_wait_body", Res.string.remote_pin_wait_body)
  map.put("remote_pin_wrong", Res.string.remote_pin_wrong)
  map.put("remote_reconnect", Res.string.remote_reconnect)
  map.put("remote_screen", Res.string.remote_screen)
  map.put("remote_session_mouse", Res.string.remote_session_mouse)
  map.put("remote_session_sound_off", Res.string.remote_session_sound_off)
  map.put("remote_session_sound_on", Res.string.remote_session_sound_on)
  map.put("remote_session_trackpad", Res.string.remote_session_trackpad)
  map.put("remote_settings", Res.string.remote_settings)
  map.put("remote_sound_off", Res.string.remote_sound_off)
  map.put("remote_sound_on", Res.string.remote_sound_on)
  map.put("remote_stats", Res.string.remote_stats)
  map.put("remote_stop", Res.string.remote_stop)
  map.put("remote_stopped_accessibility", Res.string.remote_stopped_accessibility)
  map.put("remote_stopped_busy", Res.string.remote_stopped_busy)
  map.put("remote_stopped_device_off", Res.string.remote_stopped_device_off)
  map.put("remote_stopped_ended", Res.string.remote_stopped_ended)
  map.put("remote_stopped_failed", Res.string.remote_stopped_failed)
  map.put("remote_stopped_idle", Res.string.remote_stopped_idle)
  // remote_stopped_no_pin sits among the other remote_stopped keys, but its descriptor points into
  // strings_remote_pin rather than strings_layout_devices. This list is grouped by key, not by
  // source file.
  map.put("remote_stopped_no_pin", Res.string.remote_stopped_no_pin)
  map.put("remote_stopped_off", Res.string.remote_stopped_off)
  map.put("remote_stopped_screen_recording", Res.string.remote_stopped_screen_recording)
  map.put("remote_stopped_title", Res.string.remote_stopped_title)
  map.put("remote_stopped_user", Res.string.remote_stopped_user)
  map.put("remote_tab", Res.string.remote_tab)
  map.put("remote_tab_move", Res.string.remote_tab_move)
  map.put("remote_tile_keyboard", Res.string.remote_tile_keyboard)
  // The five reports_consent keys all point into strings_reports, whose items run from offset 10
  // through 708 with one byte left between each pair of neighbours.
  map.put("reports_consent_allow", Res.string.reports_consent_allow)
  map.put("reports_consent_body", Res.string.reports_consent_body)
  map.put("reports_consent_deny", Res.string.reports_consent_deny)
  map.put("reports_consent_legal", Res.string.reports_consent_legal)
  map.put("reports_consent_title", Res.string.reports_consent_title)
  // This is the only key here that reads from strings_onboarding_device. The next two read from
  // the general strings file at offsets above 45000.
  map.put("screen_device_onboarding_done_title", Res.string.screen_device_onboarding_done_title)
  map.put("screen_may_if_needed", Res.string.screen_may_if_needed)
  map.put("screening_in_progress", Res.string.screening_in_progress)
  // All ten session_window keys read from strings_session_window, in one run from offset 10
  // through 454.
  map.put("session_window_end", Res.string.session_window_end)
  map.put("session_window_look", Res.string.session_window_look)
  map.put("session_window_mic_off", Res.string.session_window_mic_off)
  map.put("session_window_mic_on", Res.string.session_window_mic_on)
  map.put("session_window_mirror", Res.string.session_window_mirror)
  map.put("session_window_read_only", Res.string.session_window_read_only)
  map.put("session_window_remote", Res.string.session_window_remote)
  map.put("session_window_sound_off", Res.string.session_window_sound_off)
  map.put("session_window_sound_on", Res.string.session_window_sound_on)
  map.put("session_window_terminal", Res.string.session_window_terminal)
  map.put("settings_allow_mirror", Res.string.settings_allow_mirror)
  map.put("settings_allow_mirror_off", Res.string.settings_allow_mirror_off)
  map.put("settings_allow_mirror_on", Res.string.settings_allow_mirror_on)
  map.put("settings_available_after_linking", Res.string.settings_available_after_linking)
  map.put("settings_connection", Res.string.settings_connection)
  map.put("settings_delete_message_history", Res.string.settings_delete_message_history)
  map.put("settings_delete_message_history_confirm", Res.string.settings_delete_message_history_confirm)
  // settings_features resolves to strings_layout_devices, while settings_features_body resolves to
  // strings.commonMain.cvr, so these two related keys are edited in different files.
  map.put("settings_features", Res.string.settings_features)
  map.put("settings_features_body", Res.string.settings_features_body)
  map.put("settings_keep_message_history", Res.string.settings_keep_message_history)
  map.put("settings_keep_message_history_body", Res.string.settings_keep_message_history_body)
  map.put("settings_keep_screen_on", Res.string.settings_keep_screen_on)
}

/**
 * This public extension has only a getter and no backing field. Each read returns the Lazy's
 * value, so callers share one StringResource instance instead of getting a new object on every
 * access.
 */
public val Res.string.remote_lockout_ignore: StringResource
  get() = remote_lockout_ignore_delegate.value
/**
 * lazy with no mode argument uses Kotlin's synchronized mode, so the initializer runs at most once
 * even when several threads make the first read together. If the initializer threw, the value
 * would stay uninitialized and the next read would try again.
 */
private val remote_lockout_ignore_delegate: Lazy<StringResource> = lazy {
      // The single ResourceItem has an empty qualifier set, so no locale, theme or density
      // condition limits it, and it is the only candidate. Offset 604 with size 37 selects bytes
      // 604 through 640 of strings_remote_pin. remote_lockout_title starts at 642, so byte 641
      // belongs to neither entry.
      StringResource(
    id = "string:remote_lockout_ignore", 
    key = "remote_lockout_ignore",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 604, 37),
    ),
  )
}

public val Res.string.remote_lockout_title: StringResource
  get() = remote_lockout_title_delegate.value
private val remote_lockout_title_delegate: Lazy<StringResource> = lazy {
      // Covers bytes 642 through 693 (642 + 52 − 1). remote_page_subtitle begins at 695, which
      // repeats the one-byte spacing seen after remote_lockout_ignore.
      StringResource(
    id = "string:remote_lockout_title", 
    key = "remote_lockout_title",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 642, 52),
    ),
  )
}

public val Res.string.remote_mac_allowed: StringResource
  get() = remote_mac_allowed_delegate.value
private val remote_mac_allowed_delegate: Lazy<StringResource> = lazy {
      // Points into strings_layout_devices rather than strings_remote_pin, at bytes 10880 through
      // 10949. The offsets only make sense within the named file, so moving a key to another .cvr
      // file means changing the file name and both numbers together.
      StringResource(
    id = "string:remote_mac_allowed", 
    key = "remote_mac_allowed",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 10880, 70),
    ),
  )
}

public val Res.string.remote_mac_allowed_body: StringResource
  get() = remote_mac_allowed_body_delegate.value
private val remote_mac_allowed_body_delegate: Lazy<StringResource> = lazy {
      // This key sorts after remote_mac_allowed but is stored before it: 10708 + 171 − 1 = 10878,
      // and remote_mac_allowed starts at 10880.
      StringResource(
    id = "string:remote_mac_allowed_body", 
    key = "remote_mac_allowed_body",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 10708, 171),
    ),
  )
}

public val Res.string.remote_mac_off: StringResource
  get() = remote_mac_off_delegate.value
private val remote_mac_off_delegate: Lazy<StringResource> = lazy {
      // Offset 15319 places this entry well past the 10708 to 12816 run used by most remote_ keys
      // in strings_layout_devices. It spans 15319 through 15344, and remote_mac_received follows
      // at 15346.
      StringResource(
    id = "string:remote_mac_off", 
    key = "remote_mac_off",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 15319, 26),
    ),
  )
}

public val Res.string.remote_mac_received: StringResource
  get() = remote_mac_received_delegate.value
private val remote_mac_received_delegate: Lazy<StringResource> = lazy {
      // Covers 15346 through 15416. Together with remote_mac_off before it and
      // remote_tile_keyboard at 15418, it forms a second, separate run in strings_layout_devices.
      StringResource(
    id = "string:remote_mac_received", 
    key = "remote_mac_received",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 15346, 71),
    ),
  )
}

public val Res.string.remote_more: StringResource
  get() = remote_more_delegate.value
private val remote_more_delegate: Lazy<StringResource> = lazy {
      // A 27-byte item from 10951 through 10977. It picks up right after remote_mac_allowed, which
      // ends at 10949, and remote_move_pill continues at 10979.
      StringResource(
    id = "string:remote_more", 
    key = "remote_more",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 10951, 27),
    ),
  )
}

public val Res.string.remote_move_pill: StringResource
  get() = remote_move_pill_delegate.value
private val remote_move_pill_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:remote_move_pill", 
    key = "remote_move_pill",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 10979, 48),
    ),
  )
}

public val Res.string.remote_next_display: StringResource
  get() = remote_next_display_delegate.value
private val remote_next_display_delegate: Lazy<StringResource> = lazy {
      // Bytes 11028 through 11078. The next key in the list, remote_not_included, starts at 11080,
      // so list order and file order agree for this stretch.
      StringResource(
    id = "string:remote_next_display", 
    key = "remote_next_display",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 11028, 51),
    ),
  )
}

public val Res.string.remote_not_included: StringResource
  get() = remote_not_included_delegate.value
private val remote_not_included_delegate: Lazy<StringResource> = lazy {
      // At 155 bytes this item spans 11080 through 11234, and remote_reconnect follows at 11236.
      StringResource(
    id = "string:remote_not_included", 
    key = "remote_not_included",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 11080, 155),
    ),
  )
}

public val Res.string.remote_page_subtitle: StringResource
  get() = remote_page_subtitle_delegate.value
private val remote_page_subtitle_delegate: Lazy<StringResource> = lazy {
      // Although the key does not contain pin, this descriptor reads strings_remote_pin, at bytes
      // 695 through 774, just before remote_pin_again at 776.
      StringResource(
    id = "string:remote_page_subtitle", 
    key = "remote_page_subtitle",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 695, 80),
    ),
  )
}

public val Res.string.remote_pin: StringResource
  get() = remote_pin_delegate.value
/**
 * The collector stores this under the key remote_pin. Because the Lazy holds the only instance,
 * code that compares StringResource objects by identity sees the same object on every access.
 */
private val remote_pin_delegate: Lazy<StringResource> = lazy {
      // At 22 bytes, covering 2880 through 2901, this has the smallest size of any item here. It
      // is stored after remote_pin_wrong, which ends at 2878, although its key sorts first among
      // the remote_pin keys.
      StringResource(
    id = "string:remote_pin", 
    key = "remote_pin",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 2880, 22),
    ),
  )
}

public val Res.string.remote_pin_again: StringResource
  get() = remote_pin_again_delegate.value
private val remote_pin_again_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:remote_pin_again", 
    key = "remote_pin_again",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 776, 44),
    ),
  )
}

public val Res.string.remote_pin_allow: StringResource
  get() = remote_pin_allow_delegate.value
private val remote_pin_allow_delegate: Lazy<StringResource> = lazy {
      // Bytes 905 through 936. This item comes after remote_pin_allow_reason in the file even
      // though remote_pin_allow sorts first by key.
      StringResource(
    id = "string:remote_pin_allow", 
    key = "remote_pin_allow",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 905, 32),
    ),
  )
}

public val Res.string.remote_pin_allow_reason: StringResource
  get() = remote_pin_allow_reason_delegate.value
private val remote_pin_allow_reason_delegate: Lazy<StringResource> = lazy {
      // 821 + 83 − 1 = 903, so this item ends two bytes before remote_pin_allow begins at 905.
      StringResource(
    id = "string:remote_pin_allow_reason", 
    key = "remote_pin_allow_reason",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 821, 83),
    ),
  )
}

public val Res.string.remote_pin_back: StringResource
  get() = remote_pin_back_delegate.value
private val remote_pin_back_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:remote_pin_back", 
    key = "remote_pin_back",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 938, 31),
    ),
  )
}

public val Res.string.remote_pin_body: StringResource
  get() = remote_pin_body_delegate.value
private val remote_pin_body_delegate: Lazy<StringResource> = lazy {
      // Bytes 970 through 1052. remote_pin_cancel starts at 1054.
      StringResource(
    id = "string:remote_pin_body", 
    key = "remote_pin_body",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 970, 83),
    ),
  )
}

public val Res.string.remote_pin_cancel: StringResource
  get() = remote_pin_cancel_delegate.value
private val remote_pin_cancel_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:remote_pin_cancel", 
    key = "remote_pin_cancel",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 1054, 33),
    ),
  )
}

public val Res.string.remote_pin_change: StringResource
  get() = remote_pin_change_delegate.value
private val remote_pin_change_delegate: Lazy<StringResource> = lazy {
      // Bytes 1165 through 1197. remote_pin_change_reason occupies 1088 through 1163, ahead of
      // this entry.
      StringResource(
    id = "string:remote_pin_change", 
    key = "remote_pin_change",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 1165, 33),
    ),
  )
}

public val Res.string.remote_pin_change_reason: StringResource
  get() = remote_pin_change_reason_delegate.value
private val remote_pin_change_reason_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:remote_pin_change_reason", 
    key = "remote_pin_change_reason",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 1088, 76),
    ),
  )
}

public val Res.string.remote_pin_choose: StringResource
  get() = remote_pin_choose_delegate.value
private val remote_pin_choose_delegate: Lazy<StringResource> = lazy {
      // Bytes 1199 through 1239. remote_pin_close follows at 1241.
      StringResource(
    id = "string:remote_pin_choose", 
    key = "remote_pin_choose",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 1199, 41),
    ),
  )
}

public val Res.string.remote_pin_close: StringResource
  get() = remote_pin_close_delegate.value
private val remote_pin_close_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:remote_pin_close", 
    key = "remote_pin_close",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 1241, 32),
    ),
  )
}

public val Res.string.remote_pin_delete: StringResource
  get() = remote_pin_delete_delegate.value
private val remote_pin_delete_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:remote_pin_delete", 
    key = "remote_pin_delete",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 1274, 33),
    ),
  )
}

public val Res.string.remote_pin_devices: StringResource
  get() = remote_pin_devices_delegate.value
private val remote_pin_devices_delegate: Lazy<StringResource> = lazy {
      // Bytes 1308 through 1345. remote_pin_digits continues at 1347.
      StringResource(
    id = "string:remote_pin_devices", 
    key = "remote_pin_devices",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 1308, 38),
    ),
  )
}

public val Res.string.remote_pin_digits: StringResource
  get() = remote_pin_digits_delegate.value
private val remote_pin_digits_delegate: Lazy<StringResource> = lazy {
      // Bytes 1347 through 1391. remote_pin_enter begins at 1393.
      StringResource(
    id = "string:remote_pin_digits", 
    key = "remote_pin_digits",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 1347, 45),
    ),
  )
}

public val Res.string.remote_pin_enter: StringResource
  get() = remote_pin_enter_delegate.value
private val remote_pin_enter_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:remote_pin_enter", 
    key = "remote_pin_enter",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 1393, 44),
    ),
  )
}

public val Res.string.remote_pin_for: StringResource
  get() = remote_pin_for_delegate.value
private val remote_pin_for_delegate: Lazy<StringResource> = lazy {
      // Stored at 1668 through 1701, after remote_pin_forgot. In the list, remote_pin_for sorts
      // before both forget keys.
      StringResource(
    id = "string:remote_pin_for", 
    key = "remote_pin_for",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 1668, 34),
    ),
  )
}

public val Res.string.remote_pin_forget: StringResource
  get() = remote_pin_forget_delegate.value
private val remote_pin_forget_delegate: Lazy<StringResource> = lazy {
      // Bytes 1484 through 1516. remote_pin_forget_all takes 1438 through 1482, just before it.
      StringResource(
    id = "string:remote_pin_forget", 
    key = "remote_pin_forget",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 1484, 33),
    ),
  )
}

public val Res.string.remote_pin_forget_all: StringResource
  get() = remote_pin_forget_all_delegate.value
private val remote_pin_forget_all_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:remote_pin_forget_all", 
    key = "remote_pin_forget_all",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 1438, 45),
    ),
  )
}

public val Res.string.remote_pin_forgot: StringResource
  get() = remote_pin_forgot_delegate.value
private val remote_pin_forgot_delegate: Lazy<StringResource> = lazy {
      // A 149-byte item from 1518 through 1666, directly followed by remote_pin_for at 1668.
      StringResource(
    id = "string:remote_pin_forgot", 
    key = "remote_pin_forgot",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 1518, 149),
    ),
  )
}

public val Res.string.remote_pin_hide: StringResource
  get() = remote_pin_hide_delegate.value
private val remote_pin_hide_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:remote_pin_hide", 
    key = "remote_pin_hide",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 1703, 31),
    ),
  )
}

public val Res.string.remote_pin_minutes: StringResource
  get() = remote_pin_minutes_delegate.value
private val remote_pin_minutes_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:remote_pin_minutes", 
    key = "remote_pin_minutes",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 1735, 38),
    ),
  )
}

public val Res.string.remote_pin_mismatch: StringResource
  get() = remote_pin_mismatch_delegate.value
private val remote_pin_mismatch_delegate: Lazy<StringResource> = lazy {
      // Bytes 1774 through 1852. remote_pin_needed_body starts at 1854.
      StringResource(
    id = "string:remote_pin_mismatch", 
    key = "remote_pin_mismatch",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 1774, 79),
    ),
  )
}

public val Res.string.remote_pin_needed_body: StringResource
  get() = remote_pin_needed_body_delegate.value
private val remote_pin_needed_body_delegate: Lazy<StringResource> = lazy {
      // 1854 + 146 − 1 = 1999, and remote_pin_needed_title follows at 2001.
      StringResource(
    id = "string:remote_pin_needed_body", 
    key = "remote_pin_needed_body",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 1854, 146),
    ),
  )
}

public val Res.string.remote_pin_needed_title: StringResource
  get() = remote_pin_needed_title_delegate.value
private val remote_pin_needed_title_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:remote_pin_needed_title", 
    key = "remote_pin_needed_title",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 2001, 59),
    ),
  )
}

public val Res.string.remote_pin_new: StringResource
  get() = remote_pin_new_delegate.value
private val remote_pin_new_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:remote_pin_new", 
    key = "remote_pin_new",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 2061, 34),
    ),
  )
}

public val Res.string.remote_pin_next: StringResource
  get() = remote_pin_next_delegate.value
private val remote_pin_next_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:remote_pin_next", 
    key = "remote_pin_next",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 2096, 31),
    ),
  )
}

public val Res.string.remote_pin_no_devices: StringResource
  get() = remote_pin_no_devices_delegate.value
private val remote_pin_no_devices_delegate: Lazy<StringResource> = lazy {
      // A 97-byte item from 2128 through 2224. remote_pin_remember starts at 2226.
      StringResource(
    id = "string:remote_pin_no_devices", 
    key = "remote_pin_no_devices",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 2128, 97),
    ),
  )
}

public val Res.string.remote_pin_remember: StringResource
  get() = remote_pin_remember_delegate.value
private val remote_pin_remember_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:remote_pin_remember", 
    key = "remote_pin_remember",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 2226, 55),
    ),
  )
}

public val Res.string.remote_pin_save: StringResource
  get() = remote_pin_save_delegate.value
private val remote_pin_save_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:remote_pin_save", 
    key = "remote_pin_save",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 2282, 31),
    ),
  )
}

public val Res.string.remote_pin_show: StringResource
  get() = remote_pin_show_delegate.value
private val remote_pin_show_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:remote_pin_show", 
    key = "remote_pin_show",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 2314, 31),
    ),
  )
}

public val Res.string.remote_pin_skipping: StringResource
  get() = remote_pin_skipping_delegate.value
private val remote_pin_skipping_delegate: Lazy<StringResource> = lazy {
      // Bytes 2346 through 2404. The three status keys then run back to back from 2406 to 2561.
      StringResource(
    id = "string:remote_pin_skipping", 
    key = "remote_pin_skipping",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 2346, 59),
    ),
  )
}

public val Res.string.remote_pin_status_asks: StringResource
  get() = remote_pin_status_asks_delegate.value
private val remote_pin_status_asks_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:remote_pin_status_asks", 
    key = "remote_pin_status_asks",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 2406, 46),
    ),
  )
}

public val Res.string.remote_pin_status_locked: StringResource
  get() = remote_pin_status_locked_delegate.value
private val remote_pin_status_locked_delegate: Lazy<StringResource> = lazy {
      // Bytes 2453 through 2504. This is the middle of the three status entries, between
      // remote_pin_status_asks (ending 2451) and remote_pin_status_remembered (from 2506).
      StringResource(
    id = "string:remote_pin_status_locked", 
    key = "remote_pin_status_locked",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 2453, 52),
    ),
  )
}

public val Res.string.remote_pin_status_remembered: StringResource
  get() = remote_pin_status_remembered_delegate.value
private val remote_pin_status_remembered_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:remote_pin_status_remembered", 
    key = "remote_pin_status_remembered",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 2506, 56),
    ),
  )
}

public val Res.string.remote_pin_step: StringResource
  get() = remote_pin_step_delegate.value
private val remote_pin_step_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:remote_pin_step", 
    key = "remote_pin_step",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 2563, 43),
    ),
  )
}

public val Res.string.remote_pin_try_again: StringResource
  get() = remote_pin_try_again_delegate.value
private val remote_pin_try_again_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:remote_pin_try_again", 
    key = "remote_pin_try_again",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 2607, 44),
    ),
  )
}

public val Res.string.remote_pin_unlock: StringResource
  get() = remote_pin_unlock_delegate.value
private val remote_pin_unlock_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:remote_pin_unlock", 
    key = "remote_pin_unlock",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 2652, 33),
    ),
  )
}

public val Res.string.remote_pin_wait: StringResource
  get() = remote_pin_wait_delegate.value
private val remote_pin_wait_delegate: Lazy<StringResource> = lazy {
      // Bytes 2795 through 2841. remote_pin_wait_body fills 2686 through 2793 ahead of it.
      StringResource(
    id = "string:remote_pin_wait", 
    key = "remote_pin_wait",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 2795, 47),
    ),
  )
}

public val Res.string.remote_pin_wait_body: StringResource
  get() = remote_pin_wait_body_delegate.value
private val remote_pin_wait_body_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:remote_pin_wait_body", 
    key = "remote_pin_wait_body",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 2686, 108),
    ),
  )
}

public val Res.string.remote_pin_wrong: StringResource
  get() = remote_pin_wrong_delegate.value
private val remote_pin_wrong_delegate: Lazy<StringResource> = lazy {
      // Bytes 2843 through 2878. This is the entry directly before remote_pin at 2880.
      StringResource(
    id = "string:remote_pin_wrong", 
    key = "remote_pin_wrong",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 2843, 36),
    ),
  )
}

public val Res.string.remote_reconnect: StringResource
  get() = remote_reconnect_delegate.value
private val remote_reconnect_delegate: Lazy<StringResource> = lazy {
      // The list returns to strings_layout_devices here, at bytes 11236 through 11271.
      StringResource(
    id = "string:remote_reconnect", 
    key = "remote_reconnect",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 11236, 36),
    ),
  )
}

public val Res.string.remote_screen: StringResource
  get() = remote_screen_delegate.value
private val remote_screen_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:remote_screen", 
    key = "remote_screen",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 11273, 41),
    ),
  )
}

public val Res.string.remote_session_mouse: StringResource
  get() = remote_session_mouse_delegate.value
private val remote_session_mouse_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:remote_session_mouse", 
    key = "remote_session_mouse",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 11315, 48),
    ),
  )
}

public val Res.string.remote_session_sound_off: StringResource
  get() = remote_session_sound_off_delegate.value
private val remote_session_sound_off_delegate: Lazy<StringResource> = lazy {
      // Bytes 11364 through 11419. remote_session_sound_on starts at 11421.
      StringResource(
    id = "string:remote_session_sound_off", 
    key = "remote_session_sound_off",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 11364, 56),
    ),
  )
}

public val Res.string.remote_session_sound_on: StringResource
  get() = remote_session_sound_on_delegate.value
private val remote_session_sound_on_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:remote_session_sound_on", 
    key = "remote_session_sound_on",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 11421, 55),
    ),
  )
}

public val Res.string.remote_session_trackpad: StringResource
  get() = remote_session_trackpad_delegate.value
private val remote_session_trackpad_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:remote_session_trackpad", 
    key = "remote_session_trackpad",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 11477, 55),
    ),
  )
}

public val Res.string.remote_settings: StringResource
  get() = remote_settings_delegate.value
private val remote_settings_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:remote_settings", 
    key = "remote_settings",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 11533, 35),
    ),
  )
}

public val Res.string.remote_sound_off: StringResource
  get() = remote_sound_off_delegate.value
private val remote_sound_off_delegate: Lazy<StringResource> = lazy {
      // remote_sound_off is a separate entry at 11569 through 11604, apart from
      // remote_session_sound_off at 11364. Editing one text leaves the other unchanged.
      StringResource(
    id = "string:remote_sound_off", 
    key = "remote_sound_off",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 11569, 36),
    ),
  )
}

public val Res.string.remote_sound_on: StringResource
  get() = remote_sound_on_delegate.value
private val remote_sound_on_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:remote_sound_on", 
    key = "remote_sound_on",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 11606, 35),
    ),
  )
}

public val Res.string.remote_stats: StringResource
  get() = remote_stats_delegate.value
private val remote_stats_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:remote_stats", 
    key = "remote_stats",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 11642, 44),
    ),
  )
}

public val Res.string.remote_stop: StringResource
  get() = remote_stop_delegate.value
private val remote_stop_delegate: Lazy<StringResource> = lazy {
      // Bytes 12633 through 12659. This item is stored after every remote_stopped entry, the last
      // of which ends at 12631, although remote_stop sorts before them.
      StringResource(
    id = "string:remote_stop", 
    key = "remote_stop",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 12633, 27),
    ),
  )
}

public val Res.string.remote_stopped_accessibility: StringResource
  get() = remote_stopped_accessibility_delegate.value
private val remote_stopped_accessibility_delegate: Lazy<StringResource> = lazy {
      // First entry of the remote_stopped run in strings_layout_devices, covering 11687 through
      // 11774.
      StringResource(
    id = "string:remote_stopped_accessibility", 
    key = "remote_stopped_accessibility",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 11687, 88),
    ),
  )
}

public val Res.string.remote_stopped_busy: StringResource
  get() = remote_stopped_busy_delegate.value
private val remote_stopped_busy_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:remote_stopped_busy", 
    key = "remote_stopped_busy",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 11776, 75),
    ),
  )
}

public val Res.string.remote_stopped_device_off: StringResource
  get() = remote_stopped_device_off_delegate.value
private val remote_stopped_device_off_delegate: Lazy<StringResource> = lazy {
      // A 173-byte item from 11852 through 12024. remote_stopped_ended begins at 12026.
      StringResource(
    id = "string:remote_stopped_device_off", 
    key = "remote_stopped_device_off",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 11852, 173),
    ),
  )
}

public val Res.string.remote_stopped_ended: StringResource
  get() = remote_stopped_ended_delegate.value
private val remote_stopped_ended_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:remote_stopped_ended", 
    key = "remote_stopped_ended",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 12026, 76),
    ),
  )
}

public val Res.string.remote_stopped_failed: StringResource
  get() = remote_stopped_failed_delegate.value
private val remote_stopped_failed_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:remote_stopped_failed", 
    key = "remote_stopped_failed",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 12103, 73),
    ),
  )
}

public val Res.string.remote_stopped_idle: StringResource
  get() = remote_stopped_idle_delegate.value
private val remote_stopped_idle_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:remote_stopped_idle", 
    key = "remote_stopped_idle",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 12177, 79),
    ),
  )
}

public val Res.string.remote_stopped_no_pin: StringResource
  get() = remote_stopped_no_pin_delegate.value
private val remote_stopped_no_pin_delegate: Lazy<StringResource> = lazy {
      // Bytes 2903 through 3043 of strings_remote_pin. This is the highest offset used in that
      // file by anything here.
      StringResource(
    id = "string:remote_stopped_no_pin", 
    key = "remote_stopped_no_pin",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 2903, 141),
    ),
  )
}

public val Res.string.remote_stopped_off: StringResource
  get() = remote_stopped_off_delegate.value
private val remote_stopped_off_delegate: Lazy<StringResource> = lazy {
      // A 170-byte item from 12257 through 12426. remote_stopped_screen_recording starts at 12428.
      StringResource(
    id = "string:remote_stopped_off", 
    key = "remote_stopped_off",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 12257, 170),
    ),
  )
}

public val Res.string.remote_stopped_screen_recording: StringResource
  get() = remote_stopped_screen_recording_delegate.value
private val remote_stopped_screen_recording_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:remote_stopped_screen_recording", 
    key = "remote_stopped_screen_recording",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 12428, 95),
    ),
  )
}

public val Res.string.remote_stopped_title: StringResource
  get() = remote_stopped_title_delegate.value
private val remote_stopped_title_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:remote_stopped_title", 
    key = "remote_stopped_title",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 12524, 56),
    ),
  )
}

public val Res.string.remote_stopped_user: StringResource
  get() = remote_stopped_user_delegate.value
private val remote_stopped_user_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:remote_stopped_user", 
    key = "remote_stopped_user",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 12581, 51),
    ),
  )
}

public val Res.string.remote_tab: StringResource
  get() = remote_tab_delegate.value
private val remote_tab_delegate: Lazy<StringResource> = lazy {
      // Bytes 12729 through 12778. remote_tab_move occupies 12661 through 12727, before it.
      StringResource(
    id = "string:remote_tab", 
    key = "remote_tab",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 12729, 50),
    ),
  )
}

public val Res.string.remote_tab_move: StringResource
  get() = remote_tab_move_delegate.value
private val remote_tab_move_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:remote_tab_move", 
    key = "remote_tab_move",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 12661, 67),
    ),
  )
}

public val Res.string.remote_tile_keyboard: StringResource
  get() = remote_tile_keyboard_delegate.value
private val remote_tile_keyboard_delegate: Lazy<StringResource> = lazy {
      // Bytes 15418 through 15457. This is the highest range in strings_layout_devices referenced
      // here.
      StringResource(
    id = "string:remote_tile_keyboard", 
    key = "remote_tile_keyboard",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 15418, 40),
    ),
  )
}

public val Res.string.reports_consent_allow: StringResource
  get() = reports_consent_allow_delegate.value
private val reports_consent_allow_delegate: Lazy<StringResource> = lazy {
      // First reports entry, covering bytes 10 through 46. remote_consent_body begins at 48.
      StringResource(
    id = "string:reports_consent_allow", 
    key = "reports_consent_allow",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_reports.commonMain.cvr", 10, 37),
    ),
  )
}

public val Res.string.reports_consent_body: StringResource
  get() = reports_consent_body_delegate.value
private val reports_consent_body_delegate: Lazy<StringResource> = lazy {
      // At 488 bytes, covering 48 through 535, this is the largest size among all items here, so
      // any edit to the text changes the size and shifts every later offset in strings_reports.
      StringResource(
    id = "string:reports_consent_body", 
    key = "reports_consent_body",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_reports.commonMain.cvr", 48, 488),
    ),
  )
}

public val Res.string.reports_consent_deny: StringResource
  get() = reports_consent_deny_delegate.value
private val reports_consent_deny_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:reports_consent_deny", 
    key = "reports_consent_deny",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_reports.commonMain.cvr", 537, 48),
    ),
  )
}

public val Res.string.reports_consent_legal: StringResource
  get() = reports_consent_legal_delegate.value
private val reports_consent_legal_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:reports_consent_legal", 
    key = "reports_consent_legal",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_reports.commonMain.cvr", 586, 53),
    ),
  )
}

public val Res.string.reports_consent_title: StringResource
  get() = reports_consent_title_delegate.value
private val reports_consent_title_delegate: Lazy<StringResource> = lazy {
      // Last reports entry, covering bytes 640 through 708.
      StringResource(
    id = "string:reports_consent_title", 
    key = "reports_consent_title",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_reports.commonMain.cvr", 640, 69),
    ),
  )
}

public val Res.string.screen_device_onboarding_done_title: StringResource
  get() = screen_device_onboarding_done_title_delegate.value
private val screen_device_onboarding_done_title_delegate: Lazy<StringResource> = lazy {
      // Bytes 5597 through 5647 of strings_onboarding_device.
      StringResource(
    id = "string:screen_device_onboarding_done_title", 
    key = "screen_device_onboarding_done_title",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 5597, 51),
    ),
  )
}

public val Res.string.screen_may_if_needed: StringResource
  get() = screen_may_if_needed_delegate.value
private val screen_may_if_needed_delegate: Lazy<StringResource> = lazy {
      // Bytes 45311 through 45410 of the general strings file. screening_in_progress starts at
      // 45412.
      StringResource(
    id = "string:screen_may_if_needed", 
    key = "screen_may_if_needed",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 45311, 100),
    ),
  )
}

public val Res.string.screening_in_progress: StringResource
  get() = screening_in_progress_delegate.value
private val screening_in_progress_delegate: Lazy<StringResource> = lazy {
      // Ends at 45460, the highest byte position used by any item here.
      StringResource(
    id = "string:screening_in_progress", 
    key = "screening_in_progress",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 45412, 49),
    ),
  )
}

public val Res.string.session_window_end: StringResource
  get() = session_window_end_delegate.value
private val session_window_end_delegate: Lazy<StringResource> = lazy {
      // Bytes 10 through 39 of strings_session_window. session_window_look follows at 41.
      StringResource(
    id = "string:session_window_end", 
    key = "session_window_end",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_session_window.commonMain.cvr", 10, 30),
    ),
  )
}

public val Res.string.session_window_look: StringResource
  get() = session_window_look_delegate.value
private val session_window_look_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:session_window_look", 
    key = "session_window_look",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_session_window.commonMain.cvr", 41, 47),
    ),
  )
}

public val Res.string.session_window_mic_off: StringResource
  get() = session_window_mic_off_delegate.value
private val session_window_mic_off_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:session_window_mic_off", 
    key = "session_window_mic_off",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_session_window.commonMain.cvr", 89, 38),
    ),
  )
}

public val Res.string.session_window_mic_on: StringResource
  get() = session_window_mic_on_delegate.value
private val session_window_mic_on_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:session_window_mic_on", 
    key = "session_window_mic_on",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_session_window.commonMain.cvr", 128, 45),
    ),
  )
}

public val Res.string.session_window_mirror: StringResource
  get() = session_window_mirror_delegate.value
private val session_window_mirror_delegate: Lazy<StringResource> = lazy {
      // Bytes 174 through 222. session_window_read_only starts at 224.
      StringResource(
    id = "string:session_window_mirror", 
    key = "session_window_mirror",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_session_window.commonMain.cvr", 174, 49),
    ),
  )
}

public val Res.string.session_window_read_only: StringResource
  get() = session_window_read_only_delegate.value
private val session_window_read_only_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:session_window_read_only", 
    key = "session_window_read_only",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_session_window.commonMain.cvr", 224, 44),
    ),
  )
}

public val Res.string.session_window_remote: StringResource
  get() = session_window_remote_delegate.value
private val session_window_remote_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:session_window_remote", 
    key = "session_window_remote",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_session_window.commonMain.cvr", 269, 49),
    ),
  )
}

public val Res.string.session_window_sound_off: StringResource
  get() = session_window_sound_off_delegate.value
private val session_window_sound_off_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:session_window_sound_off", 
    key = "session_window_sound_off",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_session_window.commonMain.cvr", 319, 40),
    ),
  )
}

public val Res.string.session_window_sound_on: StringResource
  get() = session_window_sound_on_delegate.value
private val session_window_sound_on_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:session_window_sound_on", 
    key = "session_window_sound_on",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_session_window.commonMain.cvr", 360, 39),
    ),
  )
}

public val Res.string.session_window_terminal: StringResource
  get() = session_window_terminal_delegate.value
private val session_window_terminal_delegate: Lazy<StringResource> = lazy {
      // Bytes 400 through 454. This is the last session_window entry.
      StringResource(
    id = "string:session_window_terminal", 
    key = "session_window_terminal",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_session_window.commonMain.cvr", 400, 55),
    ),
  )
}

public val Res.string.settings_allow_mirror: StringResource
  get() = settings_allow_mirror_delegate.value
private val settings_allow_mirror_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:settings_allow_mirror", 
    key = "settings_allow_mirror",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31654, 45),
    ),
  )
}

public val Res.string.settings_allow_mirror_off: StringResource
  get() = settings_allow_mirror_off_delegate.value
private val settings_allow_mirror_off_delegate: Lazy<StringResource> = lazy {
      // Bytes 31343 through 31475. The on variant follows at 31477 through 31652, so both variants
      // are stored before the settings_allow_mirror key at 31654.
      StringResource(
    id = "string:settings_allow_mirror_off", 
    key = "settings_allow_mirror_off",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31343, 133),
    ),
  )
}

public val Res.string.settings_allow_mirror_on: StringResource
  get() = settings_allow_mirror_on_delegate.value
private val settings_allow_mirror_on_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:settings_allow_mirror_on", 
    key = "settings_allow_mirror_on",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31477, 176),
    ),
  )
}

public val Res.string.settings_available_after_linking: StringResource
  get() = settings_available_after_linking_delegate.value
private val settings_available_after_linking_delegate: Lazy<StringResource> = lazy {
      // Bytes 31700 through 31771. settings_connection starts at 31772 + 1.
      StringResource(
    id = "string:settings_available_after_linking", 
    key = "settings_available_after_linking",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31700, 72),
    ),
  )
}

public val Res.string.settings_connection: StringResource
  get() = settings_connection_delegate.value
private val settings_connection_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:settings_connection", 
    key = "settings_connection",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31773, 43),
    ),
  )
}

public val Res.string.settings_delete_message_history: StringResource
  get() = settings_delete_message_history_delegate.value
private val settings_delete_message_history_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:settings_delete_message_history", 
    key = "settings_delete_message_history",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31905, 63),
    ),
  )
}

public val Res.string.settings_delete_message_history_confirm: StringResource
  get() = settings_delete_message_history_confirm_delegate.value
private val settings_delete_message_history_confirm_delegate: Lazy<StringResource> = lazy {
      // Bytes 31817 through 31903. This precedes settings_delete_message_history, which starts at
      // 31905 even though it sorts first.
      StringResource(
    id = "string:settings_delete_message_history_confirm", 
    key = "settings_delete_message_history_confirm",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31817, 87),
    ),
  )
}

public val Res.string.settings_features: StringResource
  get() = settings_features_delegate.value
private val settings_features_delegate: Lazy<StringResource> = lazy {
      // Read from strings_layout_devices at 12780 through 12816, right after remote_tab ends at
      // 12778.
      StringResource(
    id = "string:settings_features", 
    key = "settings_features",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 12780, 37),
    ),
  )
}

public val Res.string.settings_features_body: StringResource
  get() = settings_features_body_delegate.value
private val settings_features_body_delegate: Lazy<StringResource> = lazy {
      // Bytes 31969 through 32030 of the general strings file.
      StringResource(
    id = "string:settings_features_body", 
    key = "settings_features_body",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31969, 62),
    ),
  )
}

public val Res.string.settings_keep_message_history: StringResource
  get() = settings_keep_message_history_delegate.value
private val settings_keep_message_history_delegate: Lazy<StringResource> = lazy {
      StringResource(
    id = "string:settings_keep_message_history", 
    key = "settings_keep_message_history",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32215, 65),
    ),
  )
}

public val Res.string.settings_keep_message_history_body: StringResource
  get() = settings_keep_message_history_body_delegate.value
private val settings_keep_message_history_body_delegate: Lazy<StringResource> = lazy {
      // A 182-byte item from 32032 through 32213. settings_keep_message_history follows at 32215
      // through 32279.
      StringResource(
    id = "string:settings_keep_message_history_body", 
    key = "settings_keep_message_history_body",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32032, 182),
    ),
  )
}

public val Res.string.settings_keep_screen_on: StringResource
  get() = settings_keep_screen_on_delegate.value
private val settings_keep_screen_on_delegate: Lazy<StringResource> = lazy {
      // Last key in the collector and last property here, covering bytes 32446 through 32500. Any
      // key added here needs both a put line in the collector and a matching property with its own
      // Lazy.
      StringResource(
    id = "string:settings_keep_screen_on", 
    key = "settings_keep_screen_on",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32446, 55),
    ),
  )
}
