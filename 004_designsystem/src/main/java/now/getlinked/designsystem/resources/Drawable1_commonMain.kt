/*
 * Describes the design system's XML drawables, from ic_mic_off through wifi_add, to the Compose
 * Multiplatform resource library, and gives two ways to reach each one. Each drawable has a public
 * lazy extension property on Res.drawable. That property builds a DrawableResource with id
 * "drawable:<name>" and a single ResourceItem whose path is the private MD prefix plus
 * "drawable/<name>.xml". The internal collect function copies name-to-resource pairs into a map
 * the caller supplies, and reading each property there is what first creates its DrawableResource.
 * The file-wide opt-in lets the code below use declarations guarded by InternalResourceApi.
 */
@file:OptIn(InternalResourceApi::class)

package now.getlinked.designsystem.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * Putting the marker annotation on the function itself, not only opting in, passes the requirement
 * on, so every caller must also opt in to InternalResourceApi or mark itself the same way. Being
 * internal, the function can only be called from this module. It returns nothing: its result is
 * the caller's map after 93 puts, each keyed by the bare drawable name with no "drawable:" prefix.
 * A key already present is overwritten, and entries under other keys are left as they are.
 */
@InternalResourceApi
internal fun _collectCommonMainDrawable1Resources(map: MutableMap<String, DrawableResource>) {
  // Reading Res.drawable.ic_mic_off here runs that property's lazy initializer if nothing has read
  // it yet, so one call to this function builds every DrawableResource below. A second call puts
  // the same cached instances again rather than new ones.
  map.put("ic_mic_off", Res.drawable.ic_mic_off)
  map.put("ic_microphone", Res.drawable.ic_microphone)
  map.put("ic_mirror", Res.drawable.ic_mirror)
  map.put("ic_mirror_filled", Res.drawable.ic_mirror_filled)
  map.put("ic_mission_control", Res.drawable.ic_mission_control)
  map.put("ic_mobile_cast", Res.drawable.ic_mobile_cast)
  map.put("ic_monitor", Res.drawable.ic_monitor)
  map.put("ic_moon", Res.drawable.ic_moon)
  map.put("ic_more", Res.drawable.ic_more)
  map.put("ic_mouse", Res.drawable.ic_mouse)
  map.put("ic_mouse_wheel", Res.drawable.ic_mouse_wheel)
  map.put("ic_movie", Res.drawable.ic_movie)
  map.put("ic_music", Res.drawable.ic_music)
  // The three nav_bar keys and the two nav_home keys are separate entries with separate files. A
  // shared word in the name links nothing in the code, so each needs its own put and its own
  // accessor.
  map.put("ic_nav_bar_back", Res.drawable.ic_nav_bar_back)
  map.put("ic_nav_bar_home", Res.drawable.ic_nav_bar_home)
  map.put("ic_nav_bar_recents", Res.drawable.ic_nav_bar_recents)
  map.put("ic_nav_home", Res.drawable.ic_nav_home)
  map.put("ic_nav_home_filled", Res.drawable.ic_nav_home_filled)
  map.put("ic_notifications_active", Res.drawable.ic_notifications_active)
  map.put("ic_offline", Res.drawable.ic_offline)
  map.put("ic_open_in_full", Res.drawable.ic_open_in_full)
  map.put("ic_open_in_new", Res.drawable.ic_open_in_new)
  map.put("ic_open_window", Res.drawable.ic_open_window)
  map.put("ic_orientation_landscape", Res.drawable.ic_orientation_landscape)
  map.put("ic_orientation_portrait", Res.drawable.ic_orientation_portrait)
  map.put("ic_p2p", Res.drawable.ic_p2p)
  map.put("ic_pause", Res.drawable.ic_pause)
  map.put("ic_people", Res.drawable.ic_people)
  map.put("ic_phone", Res.drawable.ic_phone)
  map.put("ic_phonelink_ring", Res.drawable.ic_phonelink_ring)
  map.put("ic_pin", Res.drawable.ic_pin)
  map.put("ic_place_download", Res.drawable.ic_place_download)
  map.put("ic_play", Res.drawable.ic_play)
  map.put("ic_play_filled", Res.drawable.ic_play_filled)
  map.put("ic_play_pause", Res.drawable.ic_play_pause)
  map.put("ic_plug", Res.drawable.ic_plug)
  map.put("ic_plus", Res.drawable.ic_plus)
  map.put("ic_podcast", Res.drawable.ic_podcast)
  map.put("ic_power", Res.drawable.ic_power)
  map.put("ic_public", Res.drawable.ic_public)
  map.put("ic_refresh", Res.drawable.ic_refresh)
  map.put("ic_remote", Res.drawable.ic_remote)
  // Worked example: key "ic_replay_10" maps to the resource with id "drawable:ic_replay_10", whose
  // only item points at "${MD}drawable/ic_replay_10.xml". The digits are simply part of the name
  // and pass unchanged into the key, the id and the path.
  map.put("ic_replay_10", Res.drawable.ic_replay_10)
  map.put("ic_rewind", Res.drawable.ic_rewind)
  map.put("ic_ringtone", Res.drawable.ic_ringtone)
  map.put("ic_satellite_alt", Res.drawable.ic_satellite_alt)
  map.put("ic_screen_rotation", Res.drawable.ic_screen_rotation)
  map.put("ic_screenshot", Res.drawable.ic_screenshot)
  map.put("ic_sd_card", Res.drawable.ic_sd_card)
  map.put("ic_search", Res.drawable.ic_search)
  map.put("ic_send", Res.drawable.ic_send)
  // ic_settings comes before ic_settings_filled because a name that is a prefix of another sorts
  // first. The same rule puts ic_mirror before ic_mirror_filled and ic_play before ic_play_filled
  // in both lists.
  map.put("ic_settings", Res.drawable.ic_settings)
  map.put("ic_settings_filled", Res.drawable.ic_settings_filled)
  map.put("ic_share", Res.drawable.ic_share)
  map.put("ic_shutter", Res.drawable.ic_shutter)
  map.put("ic_skip_next", Res.drawable.ic_skip_next)
  map.put("ic_skip_previous", Res.drawable.ic_skip_previous)
  map.put("ic_sliders", Res.drawable.ic_sliders)
  map.put("ic_speaker", Res.drawable.ic_speaker)
  map.put("ic_speed", Res.drawable.ic_speed)
  map.put("ic_split", Res.drawable.ic_split)
  map.put("ic_star", Res.drawable.ic_star)
  map.put("ic_stop", Res.drawable.ic_stop)
  map.put("ic_storage", Res.drawable.ic_storage)
  map.put("ic_sync_disabled", Res.drawable.ic_sync_disabled)
  map.put("ic_terminal", Res.drawable.ic_terminal)
  map.put("ic_theme_system", Res.drawable.ic_theme_system)
  map.put("ic_trackpad", Res.drawable.ic_trackpad)
  map.put("ic_trackpad_touch", Res.drawable.ic_trackpad_touch)
  map.put("ic_triangle_down", Res.drawable.ic_triangle_down)
  map.put("ic_triangle_left", Res.drawable.ic_triangle_left)
  map.put("ic_triangle_right", Res.drawable.ic_triangle_right)
  map.put("ic_triangle_up", Res.drawable.ic_triangle_up)
  map.put("ic_tune", Res.drawable.ic_tune)
  map.put("ic_tv", Res.drawable.ic_tv)
  map.put("ic_upload", Res.drawable.ic_upload)
  map.put("ic_upside_down", Res.drawable.ic_upside_down)
  map.put("ic_usb", Res.drawable.ic_usb)
  map.put("ic_vibrate", Res.drawable.ic_vibrate)
  map.put("ic_videocam", Res.drawable.ic_videocam)
  map.put("ic_videocam_filled", Res.drawable.ic_videocam_filled)
  map.put("ic_volume", Res.drawable.ic_volume)
  map.put("ic_volume_down", Res.drawable.ic_volume_down)
  map.put("ic_volume_mute", Res.drawable.ic_volume_mute)
  map.put("ic_volume_up", Res.drawable.ic_volume_up)
  map.put("ic_warning", Res.drawable.ic_warning)
  // The key "ic_wifi" and the key "wifi" further down are different strings, so both entries stay
  // in the map. Their resources also read different files, "drawable/ic_wifi.xml" and
  // "drawable/wifi.xml".
  map.put("ic_wifi", Res.drawable.ic_wifi)
  map.put("ic_wifi_off", Res.drawable.ic_wifi_off)
  map.put("ic_wifi_tethering", Res.drawable.ic_wifi_tethering)
  // From here on the names carry no ic_ prefix, and each key is still copied from its name exactly
  // as it stands. A map lookup for "ic_link" therefore finds nothing, while "link" finds this
  // entry.
  map.put("link", Res.drawable.link)
  map.put("searching", Res.drawable.searching)
  map.put("wifi", Res.drawable.wifi)
  // Last put. Afterwards the map holds every one of these names, and its size has grown by however
  // many of them it did not already contain, from zero up to 93.
  map.put("wifi_add", Res.drawable.wifi_add)
}

/**
 * Top-level extension property backed by a single lazy delegate, so every read from any caller
 * returns the same DrawableResource once the first read has built it. The default lazy mode
 * synchronizes that first build, so two threads reading at once still share one instance.
 */
public val Res.drawable.ic_mic_off: DrawableResource by lazy {
  // The id is the name with a "drawable:" prefix. The single item carries an empty qualifier set,
  // so there is just one variant and nothing is chosen by locale, theme or density. The two -1
  // values are passed identically for every drawable in this file.
  DrawableResource(
    "drawable:ic_mic_off",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_mic_off.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_microphone: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_microphone",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_microphone.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_mirror: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_mirror",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_mirror.xml", -1, -1),
    )
  )
}

/**
 * ic_mirror_filled has its own id and its own path, built the same way as ic_mirror's. Neither
 * property refers to the other, so reading one leaves the other unbuilt.
 */
public val Res.drawable.ic_mirror_filled: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_mirror_filled",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_mirror_filled.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_mission_control: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_mission_control",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_mission_control.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_mobile_cast: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_mobile_cast",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_mobile_cast.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_monitor: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_monitor",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_monitor.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_moon: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_moon",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_moon.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_more: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_more",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_more.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_mouse: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_mouse",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_mouse.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_mouse_wheel: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_mouse_wheel",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_mouse_wheel.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_movie: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_movie",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_movie.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_music: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_music",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_music.xml", -1, -1),
    )
  )
}

/**
 * Each nav_bar accessor repeats its name in three places: the property name, the id and the file
 * stem. Nothing checks that they agree, so a rename has to change all three together, plus the
 * matching key in the collect function.
 */
public val Res.drawable.ic_nav_bar_back: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_nav_bar_back",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_nav_bar_back.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_nav_bar_home: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_nav_bar_home",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_nav_bar_home.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_nav_bar_recents: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_nav_bar_recents",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_nav_bar_recents.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_nav_home: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_nav_home",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_nav_home.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_nav_home_filled: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_nav_home_filled",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_nav_home_filled.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_notifications_active: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_notifications_active",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_notifications_active.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_offline: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_offline",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_offline.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_open_in_full: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_open_in_full",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_open_in_full.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_open_in_new: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_open_in_new",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_open_in_new.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_open_window: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_open_window",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_open_window.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_orientation_landscape: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_orientation_landscape",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_orientation_landscape.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_orientation_portrait: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_orientation_portrait",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_orientation_portrait.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_p2p: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_p2p",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_p2p.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_pause: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_pause",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_pause.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_people: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_people",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_people.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_phone: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_phone",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_phone.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_phonelink_ring: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_phonelink_ring",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_phonelink_ring.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_pin: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_pin",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_pin.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_place_download: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_place_download",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_place_download.xml", -1, -1),
    )
  )
}

/**
 * ic_play, ic_play_filled and ic_play_pause are three independent lazy properties. Reading one
 * initializes only that one, and the other two stay unbuilt until they are read or until the
 * collect function runs.
 */
public val Res.drawable.ic_play: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_play",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_play.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_play_filled: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_play_filled",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_play_filled.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_play_pause: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_play_pause",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_play_pause.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_plug: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_plug",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_plug.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_plus: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_plus",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_plus.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_podcast: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_podcast",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_podcast.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_power: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_power",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_power.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_public: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_public",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_public.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_refresh: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_refresh",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_refresh.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_remote: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_remote",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_remote.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_replay_10: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_replay_10",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_replay_10.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_rewind: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_rewind",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_rewind.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_ringtone: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_ringtone",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_ringtone.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_satellite_alt: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_satellite_alt",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_satellite_alt.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_screen_rotation: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_screen_rotation",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_screen_rotation.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_screenshot: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_screenshot",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_screenshot.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_sd_card: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_sd_card",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_sd_card.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_search: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_search",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_search.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_send: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_send",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_send.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_settings: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_settings",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_settings.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_settings_filled: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_settings_filled",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_settings_filled.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_share: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_share",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_share.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_shutter: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_shutter",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_shutter.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_skip_next: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_skip_next",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_skip_next.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_skip_previous: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_skip_previous",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_skip_previous.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_sliders: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_sliders",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_sliders.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_speaker: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_speaker",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_speaker.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_speed: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_speed",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_speed.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_split: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_split",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_split.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_star: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_star",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_star.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_stop: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_stop",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_stop.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_storage: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_storage",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_storage.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_sync_disabled: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_sync_disabled",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_sync_disabled.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_terminal: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_terminal",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_terminal.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_theme_system: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_theme_system",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_theme_system.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_trackpad: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_trackpad",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_trackpad.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_trackpad_touch: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_trackpad_touch",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_trackpad_touch.xml", -1, -1),
    )
  )
}

/**
 * The four ic_triangle accessors differ only in the direction word, which appears in the property
 * name, the id and the path alike. Copying one to add a direction means changing the word in all
 * three spots and adding a new put.
 */
public val Res.drawable.ic_triangle_down: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_triangle_down",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_triangle_down.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_triangle_left: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_triangle_left",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_triangle_left.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_triangle_right: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_triangle_right",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_triangle_right.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_triangle_up: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_triangle_up",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_triangle_up.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_tune: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_tune",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_tune.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_tv: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_tv",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_tv.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_upload: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_upload",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_upload.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_upside_down: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_upside_down",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_upside_down.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_usb: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_usb",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_usb.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_vibrate: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_vibrate",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_vibrate.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_videocam: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_videocam",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_videocam.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_videocam_filled: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_videocam_filled",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_videocam_filled.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_volume: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_volume",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_volume.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_volume_down: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_volume_down",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_volume_down.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_volume_mute: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_volume_mute",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_volume_mute.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_volume_up: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_volume_up",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_volume_up.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_warning: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_warning",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_warning.xml", -1, -1),
    )
  )
}

/**
 * The id "drawable:ic_wifi" differs from "drawable:wifi" further down, so the two resources never
 * collide even though both names end in wifi.
 */
public val Res.drawable.ic_wifi: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_wifi",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_wifi.xml", -1, -1),
    )
  )
}

public val Res.drawable.ic_wifi_off: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_wifi_off",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_wifi_off.xml", -1, -1),
    )
  )
}

/**
 * The last ic_ entry in both the collect function and this list. The entries run in alphabetical
 * order, from ic_mic_off to wifi_add. A new drawable needs both a put in the collect
 * function and an accessor here, or it is reachable by one route only.
 */
public val Res.drawable.ic_wifi_tethering: DrawableResource by lazy {
  // As everywhere here, the id carries the "drawable:" prefix while the collect key
  // "ic_wifi_tethering" does not. Code that goes from a map key to an id has to add the prefix
  // itself.
  DrawableResource(
    "drawable:ic_wifi_tethering",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/ic_wifi_tethering.xml", -1, -1),
    )
  )
}

/**
 * link has no ic_ prefix in its property name, id or path, so its item reads
 * "${MD}drawable/link.xml" and it is reached as Res.drawable.link or by the key "link".
 */
public val Res.drawable.link: DrawableResource by lazy {
  DrawableResource(
    "drawable:link",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/link.xml", -1, -1),
    )
  )
}

/**
 * Both routes, Res.drawable.searching and the map key "searching", give the same lazily built
 * instance, because the collect function obtains its value by reading this very property.
 */
public val Res.drawable.searching: DrawableResource by lazy {
  DrawableResource(
    "drawable:searching",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/searching.xml", -1, -1),
    )
  )
}

public val Res.drawable.wifi: DrawableResource by lazy {
  DrawableResource(
    "drawable:wifi",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/wifi.xml", -1, -1),
    )
  )
}

/**
 * Last accessor before the MD constant; its path resolves to the MD prefix followed by
 * "drawable/wifi_add.xml". Declaring the constant after its users is allowed because a const val
 * is fixed at compile time, not by its position in the file.
 */
public val Res.drawable.wifi_add: DrawableResource by lazy {
  DrawableResource(
    "drawable:wifi_add",
    setOf(
      ResourceItem(emptySet(), "${MD}drawable/wifi_add.xml", -1, -1),
    )
  )
}

/**
 * Prefix shared by every ResourceItem path in this file. For example, "${MD}drawable/ic_wifi.xml"
 * becomes "composeResources/now.getlinked.designsystem.resources/drawable/ic_wifi.xml". The
 * trailing slash is needed because each path appends "drawable/..." directly. Without it, the
 * package segment and "drawable" would run together. Changing this value moves the lookup location
 * of all 93 drawables at once. It is private, so only this file sees it, and the accessors read it
 * when first initialized, not at declaration.
 */
private const val MD: String = "composeResources/now.getlinked.designsystem.resources/"
