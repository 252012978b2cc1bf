/*
 * Maps 111 UI text keys to lazily built StringResource objects. Each object records where its text
 * lives: a file under the MD prefix, plus a byte offset and a byte length inside that file. The
 * spans come from five value files: strings_cameras, strings_store, strings, strings_tvplay and
 * strings_android_devices. Accessors that sit together by name therefore do not always read the
 * same file. Nothing is built until a Res.string property is read, and each later read returns
 * that same instance. The collector at the end reads every property and files it in a caller's map
 * under its key, so code can find a resource by name instead of by property.
 */
package now.getlinked.ui.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Prefix shared by every ResourceItem path below. It is file-private, so changing it moves all 111
 * lookups here and no others. Each path is this prefix plus "values/" and a file name. For
 * example, the choose_devices_* keys read MD + "values/strings_store.commonMain.cvr".
 */
private const val MD = "composeResources/now.getlinked.ui.resources/"

/**
 * Built on first read by Kotlin's lazy. Its default mode synchronizes the initializer, so
 * concurrent first reads still yield one instance. The Res.string receiver only scopes the name:
 * the delegate is shared, so every read returns that one object. The span is 67 bytes from offset
 * 892, which is bytes 892 through 958 of strings_cameras. No accessor in this file reads bytes 959
 * to 990, so cameras_back begins at 991.
 */
public val Res.string.cameras_asleep_body: StringResource by lazy {
      // Constructing the StringResource only records id, key and items; nothing in this file opens
      // the .cvr file. In every accessor here the id is "string:" plus the key, and the key
      // matches both the property name and the collector's map key. Rename all three together.
      StringResource(
    id = "string:cameras_asleep_body", 
    key = "cameras_asleep_body",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 892, 67)
    )
  )
}

/**
 * 40 bytes from 991 end at 1030. The next span starts at 1032, so byte 1031 lies outside any span.
 * That one-byte spacing recurs between many neighbouring spans in this file, so a span's last byte
 * is often the next offset minus 2.
 */
public val Res.string.cameras_back: StringResource by lazy {
      StringResource(
    id = "string:cameras_back", 
    key = "cameras_back",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 991, 40)
    )
  )
}

/**
 * 1032 + 68 = 1100, so this span covers bytes 1032 to 1099. Byte 1100 is skipped, and
 * cameras_blocked_camera_body begins at 1101.
 */
public val Res.string.cameras_blocked_both: StringResource by lazy {
      StringResource(
    id = "string:cameras_blocked_both", 
    key = "cameras_blocked_both",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 1032, 68)
    )
  )
}

/**
 * Declared before its _body entry but stored after it: the body covers 1101 to 1195 and this entry
 * covers 1197 to 1254. Offsets follow the file's storage order, not the alphabetical order of
 * these declarations, so neighbours in code need not be neighbours in the file.
 */
public val Res.string.cameras_blocked_camera: StringResource by lazy {
      StringResource(
    id = "string:cameras_blocked_camera", 
    key = "cameras_blocked_camera",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 1197, 58)
    )
  )
}

/**
 * 95 bytes from 1101 end at 1195, just before cameras_blocked_camera at 1197.
 */
public val Res.string.cameras_blocked_camera_body: StringResource by lazy {
      StringResource(
    id = "string:cameras_blocked_camera_body", 
    key = "cameras_blocked_camera_body",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 1101, 95)
    )
  )
}

/**
 * Uses the same body-then-title layout as the camera pair. cameras_blocked_mic_body covers 1256 to
 * 1347, and this entry covers 1349 to 1407 (1349 + 59 = 1408).
 */
public val Res.string.cameras_blocked_mic: StringResource by lazy {
      StringResource(
    id = "string:cameras_blocked_mic", 
    key = "cameras_blocked_mic",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 1349, 59)
    )
  )
}

/**
 * Ends at 1256 + 92 − 1 = 1347, one byte short of cameras_blocked_mic at 1349.
 */
public val Res.string.cameras_blocked_mic_body: StringResource by lazy {
      StringResource(
    id = "string:cameras_blocked_mic_body", 
    key = "cameras_blocked_mic_body",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 1256, 92)
    )
  )
}

/**
 * Covers bytes 1521 to 1598. Its body at 1409 to 1519 is the longest span of the blocked_* group
 * at 111 bytes.
 */
public val Res.string.cameras_blocked_permission: StringResource by lazy {
      StringResource(
    id = "string:cameras_blocked_permission", 
    key = "cameras_blocked_permission",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 1521, 78)
    )
  )
}

public val Res.string.cameras_blocked_permission_body: StringResource by lazy {
      StringResource(
    id = "string:cameras_blocked_permission_body", 
    key = "cameras_blocked_permission_body",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 1409, 111)
    )
  )
}

/**
 * 28 bytes from 1674 end at 1701. It sits after its body, which covers 1600 to 1672.
 */
public val Res.string.cameras_busy: StringResource by lazy {
      StringResource(
    id = "string:cameras_busy", 
    key = "cameras_busy",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 1674, 28)
    )
  )
}

public val Res.string.cameras_busy_body: StringResource by lazy {
      StringResource(
    id = "string:cameras_busy_body", 
    key = "cameras_busy_body",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 1600, 73)
    )
  )
}

/**
 * Covers 1703 to 1744 and falls between cameras_busy and cameras_closed_body, so here storage
 * order and declaration order agree.
 */
public val Res.string.cameras_camera_off: StringResource by lazy {
      StringResource(
    id = "string:cameras_camera_off", 
    key = "cameras_camera_off",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 1703, 42)
    )
  )
}

/**
 * Covers 1846 to 1883 and is stored after cameras_closed_body, whose 99 bytes run from 1746 to
 * 1844.
 */
public val Res.string.cameras_closed: StringResource by lazy {
      StringResource(
    id = "string:cameras_closed", 
    key = "cameras_closed",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 1846, 38)
    )
  )
}

public val Res.string.cameras_closed_body: StringResource by lazy {
      StringResource(
    id = "string:cameras_closed_body", 
    key = "cameras_closed_body",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 1746, 99)
    )
  )
}

/**
 * 27 bytes from 1885 end at 1911. This is the shortest span among the cameras_* accessors.
 */
public val Res.string.cameras_dismiss: StringResource by lazy {
      StringResource(
    id = "string:cameras_dismiss", 
    key = "cameras_dismiss",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 1885, 27)
    )
  )
}

/**
 * 89 bytes from 1913 end at 2001, and cameras_ended_battery_body starts at 2003.
 */
public val Res.string.cameras_empty: StringResource by lazy {
      StringResource(
    id = "string:cameras_empty", 
    key = "cameras_empty",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 1913, 89)
    )
  )
}

/**
 * Covers 2130 to 2182 and follows its 126-byte body, which covers 2003 to 2128.
 */
public val Res.string.cameras_ended_battery: StringResource by lazy {
      StringResource(
    id = "string:cameras_ended_battery", 
    key = "cameras_ended_battery",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 2130, 53)
    )
  )
}

public val Res.string.cameras_ended_battery_body: StringResource by lazy {
      StringResource(
    id = "string:cameras_ended_battery_body", 
    key = "cameras_ended_battery_body",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 2003, 126)
    )
  )
}

/**
 * Covers 2184 to 2260, that is, 2184 + 77 − 1. Unlike the battery entry, no _body accessor is
 * paired with it here.
 */
public val Res.string.cameras_ended_camera_mode: StringResource by lazy {
      StringResource(
    id = "string:cameras_ended_camera_mode", 
    key = "cameras_ended_camera_mode",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 2184, 77)
    )
  )
}

/**
 * Covers 2262 to 2313.
 */
public val Res.string.cameras_ended_failed: StringResource by lazy {
      StringResource(
    id = "string:cameras_ended_failed", 
    key = "cameras_ended_failed",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 2262, 52)
    )
  )
}

/**
 * Covers 2407 to 2468 and follows cameras_ended_internet_body at 2315 to 2405.
 */
public val Res.string.cameras_ended_internet: StringResource by lazy {
      StringResource(
    id = "string:cameras_ended_internet", 
    key = "cameras_ended_internet",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 2407, 62)
    )
  )
}

public val Res.string.cameras_ended_internet_body: StringResource by lazy {
      StringResource(
    id = "string:cameras_ended_internet_body", 
    key = "cameras_ended_internet_body",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 2315, 91)
    )
  )
}

/**
 * Covers 2470 to 2527.
 */
public val Res.string.cameras_ended_link: StringResource by lazy {
      StringResource(
    id = "string:cameras_ended_link", 
    key = "cameras_ended_link",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 2470, 58)
    )
  )
}

/**
 * Covers 2529 to 2585. The next span, cameras_ended_no_pin_body, starts at 2587.
 */
public val Res.string.cameras_ended_no_path: StringResource by lazy {
      StringResource(
    id = "string:cameras_ended_no_path", 
    key = "cameras_ended_no_path",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 2529, 57)
    )
  )
}

/**
 * Covers 2697 to 2748 and is stored after its 109-byte body at 2587 to 2695.
 */
public val Res.string.cameras_ended_no_pin: StringResource by lazy {
      StringResource(
    id = "string:cameras_ended_no_pin", 
    key = "cameras_ended_no_pin",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 2697, 52)
    )
  )
}

public val Res.string.cameras_ended_no_pin_body: StringResource by lazy {
      StringResource(
    id = "string:cameras_ended_no_pin_body", 
    key = "cameras_ended_no_pin_body",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 2587, 109)
    )
  )
}

/**
 * Covers 2851 to 2925. Its body at 2750 to 2849 (2750 + 100 = 2850) comes first in the file.
 */
public val Res.string.cameras_ended_not_shown: StringResource by lazy {
      StringResource(
    id = "string:cameras_ended_not_shown", 
    key = "cameras_ended_not_shown",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 2851, 75)
    )
  )
}

public val Res.string.cameras_ended_not_shown_body: StringResource by lazy {
      StringResource(
    id = "string:cameras_ended_not_shown_body", 
    key = "cameras_ended_not_shown_body",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 2750, 100)
    )
  )
}

/**
 * 2927 + 77 = 3004, so this span covers bytes 2927 to 3003.
 */
public val Res.string.cameras_ended_off: StringResource by lazy {
      StringResource(
    id = "string:cameras_ended_off", 
    key = "cameras_ended_off",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 2927, 77)
    )
  )
}

/**
 * Covers 3005 to 3062.
 */
public val Res.string.cameras_ended_time: StringResource by lazy {
      StringResource(
    id = "string:cameras_ended_time", 
    key = "cameras_ended_time",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 3005, 58)
    )
  )
}

/**
 * Covers 3064 to 3103.
 */
public val Res.string.cameras_ended_viewer: StringResource by lazy {
      StringResource(
    id = "string:cameras_ended_viewer", 
    key = "cameras_ended_viewer",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 3064, 40)
    )
  )
}

/**
 * Covers 3105 to 3161.
 */
public val Res.string.cameras_ended_watched: StringResource by lazy {
      StringResource(
    id = "string:cameras_ended_watched", 
    key = "cameras_ended_watched",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 3105, 57)
    )
  )
}

/**
 * Covers 3163 to 3201.
 */
public val Res.string.cameras_ends_in: StringResource by lazy {
      StringResource(
    id = "string:cameras_ends_in", 
    key = "cameras_ends_in",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 3163, 39)
    )
  )
}

/**
 * Covers 3203 to 3245.
 */
public val Res.string.cameras_full_window: StringResource by lazy {
      StringResource(
    id = "string:cameras_full_window", 
    key = "cameras_full_window",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 3203, 43)
    )
  )
}

/**
 * Covers 3247 to 3281. The text for cameras_not_hearing is a separate span at 3543.
 */
public val Res.string.cameras_hearing: StringResource by lazy {
      StringResource(
    id = "string:cameras_hearing", 
    key = "cameras_hearing",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 3247, 35)
    )
  )
}

/**
 * Covers 3283 to 3324.
 */
public val Res.string.cameras_keep_going: StringResource by lazy {
      StringResource(
    id = "string:cameras_keep_going", 
    key = "cameras_keep_going",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 3283, 42)
    )
  )
}

/**
 * Covers 3326 to 3375.
 */
public val Res.string.cameras_leave_full: StringResource by lazy {
      StringResource(
    id = "string:cameras_leave_full", 
    key = "cameras_leave_full",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 3326, 50)
    )
  )
}

/**
 * Covers 3427 to 3456. It is stored after cameras_listening (3377 to 3425) even though it is
 * declared before it.
 */
public val Res.string.cameras_listen: StringResource by lazy {
      StringResource(
    id = "string:cameras_listen", 
    key = "cameras_listen",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 3427, 30)
    )
  )
}

/**
 * Covers 3377 to 3425, ahead of cameras_listen in the file.
 */
public val Res.string.cameras_listening: StringResource by lazy {
      StringResource(
    id = "string:cameras_listening", 
    key = "cameras_listening",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 3377, 49)
    )
  )
}

/**
 * Covers 3458 to 3493.
 */
public val Res.string.cameras_live: StringResource by lazy {
      StringResource(
    id = "string:cameras_live", 
    key = "cameras_live",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 3458, 36)
    )
  )
}

/**
 * Covers 3495 to 3541.
 */
public val Res.string.cameras_look_listen: StringResource by lazy {
      StringResource(
    id = "string:cameras_look_listen", 
    key = "cameras_look_listen",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 3495, 47)
    )
  )
}

/**
 * Covers 3543 to 3589.
 */
public val Res.string.cameras_not_hearing: StringResource by lazy {
      StringResource(
    id = "string:cameras_not_hearing", 
    key = "cameras_not_hearing",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 3543, 47)
    )
  )
}

/**
 * Covers 3729 to 3788 and follows its 137-byte body at 3591 to 3727.
 */
public val Res.string.cameras_not_included: StringResource by lazy {
      StringResource(
    id = "string:cameras_not_included", 
    key = "cameras_not_included",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 3729, 60)
    )
  )
}

public val Res.string.cameras_not_included_body: StringResource by lazy {
      StringResource(
    id = "string:cameras_not_included_body", 
    key = "cameras_not_included_body",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 3591, 137)
    )
  )
}

/**
 * Covers 3790 to 3843.
 */
public val Res.string.cameras_off_action: StringResource by lazy {
      StringResource(
    id = "string:cameras_off_action", 
    key = "cameras_off_action",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 3790, 54)
    )
  )
}

/**
 * 164 bytes from 3845 end at 4008. This is the longest span among the cameras_* accessors.
 */
public val Res.string.cameras_off_body: StringResource by lazy {
      StringResource(
    id = "string:cameras_off_body", 
    key = "cameras_off_body",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 3845, 164)
    )
  )
}

/**
 * Covers 4010 to 4098 and sits right after cameras_off_body.
 */
public val Res.string.cameras_off_title: StringResource by lazy {
      StringResource(
    id = "string:cameras_off_title", 
    key = "cameras_off_title",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 4010, 89)
    )
  )
}

/**
 * Covers 4157 to 4191 and follows cameras_offline_body at 4100 to 4155.
 */
public val Res.string.cameras_offline: StringResource by lazy {
      StringResource(
    id = "string:cameras_offline", 
    key = "cameras_offline",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 4157, 35)
    )
  )
}

public val Res.string.cameras_offline_body: StringResource by lazy {
      StringResource(
    id = "string:cameras_offline_body", 
    key = "cameras_offline_body",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 4100, 56)
    )
  )
}

/**
 * Covers 4193 to 4235.
 */
public val Res.string.cameras_opening: StringResource by lazy {
      StringResource(
    id = "string:cameras_opening", 
    key = "cameras_opening",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 4193, 43)
    )
  )
}

/**
 * Covers 4366 to 4394. It is stored after both cameras_photo_failed and cameras_photo_saved,
 * though it is declared first.
 */
public val Res.string.cameras_photo: StringResource by lazy {
      StringResource(
    id = "string:cameras_photo", 
    key = "cameras_photo",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 4366, 29)
    )
  )
}

/**
 * Covers 4237 to 4304.
 */
public val Res.string.cameras_photo_failed: StringResource by lazy {
      StringResource(
    id = "string:cameras_photo_failed", 
    key = "cameras_photo_failed",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 4237, 68)
    )
  )
}

/**
 * Covers 4306 to 4364.
 */
public val Res.string.cameras_photo_saved: StringResource by lazy {
      StringResource(
    id = "string:cameras_photo_saved", 
    key = "cameras_photo_saved",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 4306, 59)
    )
  )
}

/**
 * Covers 4396 to 4440.
 */
public val Res.string.cameras_quality_audio: StringResource by lazy {
      StringResource(
    id = "string:cameras_quality_audio", 
    key = "cameras_quality_audio",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 4396, 45)
    )
  )
}

/**
 * Covers 4442 to 4469.
 */
public val Res.string.cameras_stop: StringResource by lazy {
      StringResource(
    id = "string:cameras_stop", 
    key = "cameras_stop",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 4442, 28)
    )
  )
}

/**
 * 128 bytes from 4471 end at 4598.
 */
public val Res.string.cameras_subtitle: StringResource by lazy {
      StringResource(
    id = "string:cameras_subtitle", 
    key = "cameras_subtitle",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 4471, 128)
    )
  )
}

/**
 * Covers 4600 to 4648.
 */
public val Res.string.cameras_switch_camera: StringResource by lazy {
      StringResource(
    id = "string:cameras_switch_camera", 
    key = "cameras_switch_camera",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 4600, 49)
    )
  )
}

/**
 * Covers 8851 to 8878. This is one of three cameras_talk* spans stored at 8851, 8880 and 8924,
 * apart from every other cameras_* span.
 */
public val Res.string.cameras_talk: StringResource by lazy {
      StringResource(
    id = "string:cameras_talk", 
    key = "cameras_talk",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 8851, 28)
    )
  )
}

/**
 * Covers 8880 to 8922.
 */
public val Res.string.cameras_talk_locked: StringResource by lazy {
      StringResource(
    id = "string:cameras_talk_locked", 
    key = "cameras_talk_locked",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 8880, 43)
    )
  )
}

/**
 * Covers 4650 to 4745, in the main run of the file. It is declared between cameras_talk_locked and
 * cameras_talk_talking, yet it does not sit near them in the file.
 */
public val Res.string.cameras_talk_not_allowed: StringResource by lazy {
      StringResource(
    id = "string:cameras_talk_not_allowed", 
    key = "cameras_talk_not_allowed",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 4650, 96)
    )
  )
}

/**
 * Covers 4747 to 4792.
 */
public val Res.string.cameras_talk_space: StringResource by lazy {
      StringResource(
    id = "string:cameras_talk_space", 
    key = "cameras_talk_space",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 4747, 46)
    )
  )
}

/**
 * 8924 + 44 − 1 = 8967. This is the highest byte this file reads from strings_cameras.
 */
public val Res.string.cameras_talk_talking: StringResource by lazy {
      StringResource(
    id = "string:cameras_talk_talking", 
    key = "cameras_talk_talking",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 8924, 44)
    )
  )
}

/**
 * Covers 4794 to 4844.
 */
public val Res.string.cameras_talk_to: StringResource by lazy {
      StringResource(
    id = "string:cameras_talk_to", 
    key = "cameras_talk_to",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 4794, 51)
    )
  )
}

/**
 * Covers 4846 to 4884. It is a separate span from cameras_talk_talking at 8924.
 */
public val Res.string.cameras_talking: StringResource by lazy {
      StringResource(
    id = "string:cameras_talking", 
    key = "cameras_talking",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 4846, 39)
    )
  )
}

/**
 * Covers 4886 to 4944.
 */
public val Res.string.cameras_this_device: StringResource by lazy {
      StringResource(
    id = "string:cameras_this_device", 
    key = "cameras_this_device",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 4886, 59)
    )
  )
}

/**
 * Covers 4946 to 4997.
 */
public val Res.string.cameras_this_mac: StringResource by lazy {
      StringResource(
    id = "string:cameras_this_mac", 
    key = "cameras_this_mac",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 4946, 52)
    )
  )
}

/**
 * Covers 4999 to 5031.
 */
public val Res.string.cameras_title: StringResource by lazy {
      StringResource(
    id = "string:cameras_title", 
    key = "cameras_title",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 4999, 33)
    )
  )
}

/**
 * Covers 5033 to 5069.
 */
public val Res.string.cameras_try_again: StringResource by lazy {
      StringResource(
    id = "string:cameras_try_again", 
    key = "cameras_try_again",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 5033, 37)
    )
  )
}

/**
 * Covers 5155 to 5196 and follows its body at 5071 to 5153.
 */
public val Res.string.cameras_update: StringResource by lazy {
      StringResource(
    id = "string:cameras_update", 
    key = "cameras_update",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 5155, 42)
    )
  )
}

public val Res.string.cameras_update_body: StringResource by lazy {
      StringResource(
    id = "string:cameras_update_body", 
    key = "cameras_update_body",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 5071, 83)
    )
  )
}

/**
 * This is the highest span read from strings_cameras below the cameras_talk entries at 8851: bytes
 * 5198 to 5275 (5198 + 78 = 5276). Nothing else here reads beyond byte 5275 of that file.
 */
public val Res.string.cameras_waiting_notice: StringResource by lazy {
      StringResource(
    id = "string:cameras_waiting_notice", 
    key = "cameras_waiting_notice",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_cameras.commonMain.cvr", 5198, 78)
    )
  )
}

/**
 * The first accessor that reads strings_store. 275 bytes from offset 10 cover bytes 10 to 284, the
 * longest span in this file. No accessor here reads bytes 0 to 9 of that file.
 */
public val Res.string.choose_devices_body: StringResource by lazy {
      StringResource(
    id = "string:choose_devices_body", 
    key = "choose_devices_body",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 10, 275)
    )
  )
}

/**
 * Covers 286 to 320. In the choose_devices_* group, storage order matches declaration order.
 */
public val Res.string.choose_devices_keep: StringResource by lazy {
      StringResource(
    id = "string:choose_devices_keep", 
    key = "choose_devices_keep",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 286, 35)
    )
  )
}

/**
 * Covers 322 to 357.
 */
public val Res.string.choose_devices_later: StringResource by lazy {
      StringResource(
    id = "string:choose_devices_later", 
    key = "choose_devices_later",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 322, 36)
    )
  )
}

/**
 * Covers 359 to 445.
 */
public val Res.string.choose_devices_next: StringResource by lazy {
      StringResource(
    id = "string:choose_devices_next", 
    key = "choose_devices_next",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 359, 87)
    )
  )
}

/**
 * Covers 447 to 493.
 */
public val Res.string.choose_devices_pill: StringResource by lazy {
      StringResource(
    id = "string:choose_devices_pill", 
    key = "choose_devices_pill",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 447, 47)
    )
  )
}

/**
 * Covers 495 to 562, the last byte of strings_store read here.
 */
public val Res.string.choose_devices_title: StringResource by lazy {
      StringResource(
    id = "string:choose_devices_title", 
    key = "choose_devices_title",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 495, 68)
    )
  )
}

/**
 * The code_* accessors read strings.commonMain.cvr. This one covers 9030 to 9064, and the group
 * runs without overlap up to 9365.
 */
public val Res.string.code_copied: StringResource by lazy {
      StringResource(
    id = "string:code_copied", 
    key = "code_copied",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9030, 35)
    )
  )
}

/**
 * Covers 9066 to 9094.
 */
public val Res.string.code_copy: StringResource by lazy {
      StringResource(
    id = "string:code_copy", 
    key = "code_copy",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9066, 29)
    )
  )
}

/**
 * Covers 9096 to 9127. It is a separate span from cameras_dismiss, even though both keys end in
 * dismiss.
 */
public val Res.string.code_dismiss: StringResource by lazy {
      StringResource(
    id = "string:code_dismiss", 
    key = "code_dismiss",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9096, 32)
    )
  )
}

/**
 * Covers 9129 to 9161.
 */
public val Res.string.code_from: StringResource by lazy {
      StringResource(
    id = "string:code_from", 
    key = "code_from",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9129, 33)
    )
  )
}

/**
 * 102 bytes from 9163 end at 9264.
 */
public val Res.string.code_hidden_detail: StringResource by lazy {
      StringResource(
    id = "string:code_hidden_detail", 
    key = "code_hidden_detail",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9163, 102)
    )
  )
}

/**
 * Covers 9266 to 9322, stored after cameras_hidden_detail's neighbour code_hidden_detail rather
 * than before it.
 */
public val Res.string.code_hidden_title: StringResource by lazy {
      StringResource(
    id = "string:code_hidden_title", 
    key = "code_hidden_title",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9266, 57)
    )
  )
}

/**
 * Covers 9324 to 9365, the end of the code_* run.
 */
public val Res.string.code_title: StringResource by lazy {
      StringResource(
    id = "string:code_title", 
    key = "code_title",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9324, 42)
    )
  )
}

/**
 * The only accessor here that reads strings_tvplay. It covers 2887 to 2927.
 */
public val Res.string.common_disconnect: StringResource by lazy {
      StringResource(
    id = "string:common_disconnect", 
    key = "common_disconnect",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_tvplay.commonMain.cvr", 2887, 41)
    )
  )
}

/**
 * Reads the same file as code_*, but far beyond them. 21 bytes from 43922 cover 43922 to 43942,
 * the shortest span in this file.
 */
public val Res.string.common_ok: StringResource by lazy {
      StringResource(
    id = "string:common_ok", 
    key = "common_ok",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43922, 21)
    )
  )
}

/**
 * Covers 1457 to 1496 of strings_android_devices. It is stored after both its body (1308 to 1404)
 * and its title (1406 to 1455).
 */
public val Res.string.connect_help_add: StringResource by lazy {
      StringResource(
    id = "string:connect_help_add", 
    key = "connect_help_add",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 1457, 40)
    )
  )
}

/**
 * Covers 1308 to 1404, the lowest span read from strings_android_devices.
 */
public val Res.string.connect_help_add_body: StringResource by lazy {
      StringResource(
    id = "string:connect_help_add_body", 
    key = "connect_help_add_body",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 1308, 97)
    )
  )
}

/**
 * Covers 1406 to 1455.
 */
public val Res.string.connect_help_add_title: StringResource by lazy {
      StringResource(
    id = "string:connect_help_add_title", 
    key = "connect_help_add_title",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 1406, 50)
    )
  )
}

/**
 * Covers 1669 to 1713, after its body (1498 to 1591) and title (1593 to 1667).
 */
public val Res.string.connect_help_away: StringResource by lazy {
      StringResource(
    id = "string:connect_help_away", 
    key = "connect_help_away",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 1669, 45)
    )
  )
}

/**
 * Covers 1498 to 1591.
 */
public val Res.string.connect_help_away_body: StringResource by lazy {
      StringResource(
    id = "string:connect_help_away_body", 
    key = "connect_help_away_body",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 1498, 94)
    )
  )
}

/**
 * Covers 1593 to 1667.
 */
public val Res.string.connect_help_away_title: StringResource by lazy {
      StringResource(
    id = "string:connect_help_away_title", 
    key = "connect_help_away_title",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 1593, 75)
    )
  )
}

/**
 * Covers 1817 to 1864 and follows its body at 1715 to 1815.
 */
public val Res.string.connect_help_by_hand: StringResource by lazy {
      StringResource(
    id = "string:connect_help_by_hand", 
    key = "connect_help_by_hand",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 1817, 48)
    )
  )
}

public val Res.string.connect_help_by_hand_body: StringResource by lazy {
      StringResource(
    id = "string:connect_help_by_hand_body", 
    key = "connect_help_by_hand_body",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 1715, 101)
    )
  )
}

/**
 * Covers 3539 to 3589 and is stored before its body, the reverse of the add, away and by_hand
 * groups. No span here covers bytes 2714 to 3538.
 */
public val Res.string.connect_help_can_delete: StringResource by lazy {
      StringResource(
    id = "string:connect_help_can_delete", 
    key = "connect_help_can_delete",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 3539, 51)
    )
  )
}

/**
 * Covers 3591 to 3726.
 */
public val Res.string.connect_help_can_delete_body: StringResource by lazy {
      StringResource(
    id = "string:connect_help_can_delete_body", 
    key = "connect_help_can_delete_body",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 3591, 136)
    )
  )
}

/**
 * Covers 1866 to 1936.
 */
public val Res.string.connect_help_can_device: StringResource by lazy {
      StringResource(
    id = "string:connect_help_can_device", 
    key = "connect_help_can_device",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 1866, 71)
    )
  )
}

/**
 * Covers 3728 to 3780, and its body follows at 3782.
 */
public val Res.string.connect_help_can_keys: StringResource by lazy {
      StringResource(
    id = "string:connect_help_can_keys", 
    key = "connect_help_can_keys",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 3728, 53)
    )
  )
}

/**
 * Covers 3782 to 3911.
 */
public val Res.string.connect_help_can_keys_body: StringResource by lazy {
      StringResource(
    id = "string:connect_help_can_keys_body", 
    key = "connect_help_can_keys_body",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 3782, 130)
    )
  )
}

/**
 * Covers 1938 to 2033.
 */
public val Res.string.connect_help_can_mac: StringResource by lazy {
      StringResource(
    id = "string:connect_help_can_mac", 
    key = "connect_help_can_mac",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 1938, 96)
    )
  )
}

/**
 * Covers 3913 to 3961.
 */
public val Res.string.connect_help_can_sync: StringResource by lazy {
      StringResource(
    id = "string:connect_help_can_sync", 
    key = "connect_help_can_sync",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 3913, 49)
    )
  )
}

/**
 * 3963 + 134 − 1 = 4096. This is the highest byte this file reads from strings_android_devices.
 */
public val Res.string.connect_help_can_sync_body: StringResource by lazy {
      StringResource(
    id = "string:connect_help_can_sync_body", 
    key = "connect_help_can_sync_body",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 3963, 134)
    )
  )
}

/**
 * Covers 2035 to 2084. It sits between connect_help_can_mac and connect_help_can_tv.
 */
public val Res.string.connect_help_can_title: StringResource by lazy {
      StringResource(
    id = "string:connect_help_can_title", 
    key = "connect_help_can_title",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 2035, 50)
    )
  )
}

/**
 * Covers 2086 to 2148.
 */
public val Res.string.connect_help_can_tv: StringResource by lazy {
      StringResource(
    id = "string:connect_help_can_tv", 
    key = "connect_help_can_tv",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 2086, 63)
    )
  )
}

/**
 * Covers 2150 to 2201.
 */
public val Res.string.connect_help_kind_device: StringResource by lazy {
      StringResource(
    id = "string:connect_help_kind_device", 
    key = "connect_help_kind_device",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 2150, 52)
    )
  )
}

/**
 * Covers 2203 to 2235.
 */
public val Res.string.connect_help_kind_mac: StringResource by lazy {
      StringResource(
    id = "string:connect_help_kind_mac", 
    key = "connect_help_kind_mac",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 2203, 33)
    )
  )
}

/**
 * Covers 2237 to 2268.
 */
public val Res.string.connect_help_kind_tv: StringResource by lazy {
      StringResource(
    id = "string:connect_help_kind_tv", 
    key = "connect_help_kind_tv",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 2237, 32)
    )
  )
}

/**
 * 137 bytes from 2270 end at 2406.
 */
public val Res.string.connect_help_lead: StringResource by lazy {
      StringResource(
    id = "string:connect_help_lead", 
    key = "connect_help_lead",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 2270, 137)
    )
  )
}

/**
 * Covers 2663 to 2713 and comes after its body and its title.
 */
public val Res.string.connect_help_nearby: StringResource by lazy {
      StringResource(
    id = "string:connect_help_nearby", 
    key = "connect_help_nearby",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 2663, 51)
    )
  )
}

/**
 * 172 bytes from 2408 end at 2579. This is the longest span read from strings_android_devices.
 */
public val Res.string.connect_help_nearby_body: StringResource by lazy {
      StringResource(
    id = "string:connect_help_nearby_body", 
    key = "connect_help_nearby_body",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 2408, 172)
    )
  )
}

/**
 * Covers 2581 to 2661.
 */
public val Res.string.connect_help_nearby_title: StringResource by lazy {
      StringResource(
    id = "string:connect_help_nearby_title", 
    key = "connect_help_nearby_title",
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 2581, 81)
    )
  )
}

/**
 * Registers all 111 accessors in this file under their keys, so a StringResource can be found by
 * name. Callers must opt in to InternalResourceApi. Reading each Res.string property here forces
 * its lazy initializer, so one call builds every StringResource above at once.
 */
@InternalResourceApi
internal fun _collectCommonMainString4Resources(map: MutableMap<String, StringResource>) {
  // MutableMap.put replaces any value already stored under the same key, so a key already present
  // in the caller's map is overwritten. Within this function the 111 keys are all distinct, so no
  // put here overwrites another.
  map.put("cameras_asleep_body", Res.string.cameras_asleep_body)
  map.put("cameras_back", Res.string.cameras_back)
  map.put("cameras_blocked_both", Res.string.cameras_blocked_both)
  map.put("cameras_blocked_camera", Res.string.cameras_blocked_camera)
  map.put("cameras_blocked_camera_body", Res.string.cameras_blocked_camera_body)
  map.put("cameras_blocked_mic", Res.string.cameras_blocked_mic)
  map.put("cameras_blocked_mic_body", Res.string.cameras_blocked_mic_body)
  map.put("cameras_blocked_permission", Res.string.cameras_blocked_permission)
  map.put("cameras_blocked_permission_body", Res.string.cameras_blocked_permission_body)
  // Each map key equals the key argument of the StringResource it maps to. A key spelled
  // differently here would make that resource reachable only under the misspelled name.
  map.put("cameras_busy", Res.string.cameras_busy)
  map.put("cameras_busy_body", Res.string.cameras_busy_body)
  map.put("cameras_camera_off", Res.string.cameras_camera_off)
  map.put("cameras_closed", Res.string.cameras_closed)
  map.put("cameras_closed_body", Res.string.cameras_closed_body)
  map.put("cameras_dismiss", Res.string.cameras_dismiss)
  map.put("cameras_empty", Res.string.cameras_empty)
  map.put("cameras_ended_battery", Res.string.cameras_ended_battery)
  map.put("cameras_ended_battery_body", Res.string.cameras_ended_battery_body)
  map.put("cameras_ended_camera_mode", Res.string.cameras_ended_camera_mode)
  map.put("cameras_ended_failed", Res.string.cameras_ended_failed)
  map.put("cameras_ended_internet", Res.string.cameras_ended_internet)
  map.put("cameras_ended_internet_body", Res.string.cameras_ended_internet_body)
  map.put("cameras_ended_link", Res.string.cameras_ended_link)
  map.put("cameras_ended_no_path", Res.string.cameras_ended_no_path)
  map.put("cameras_ended_no_pin", Res.string.cameras_ended_no_pin)
  map.put("cameras_ended_no_pin_body", Res.string.cameras_ended_no_pin_body)
  map.put("cameras_ended_not_shown", Res.string.cameras_ended_not_shown)
  map.put("cameras_ended_not_shown_body", Res.string.cameras_ended_not_shown_body)
  map.put("cameras_ended_off", Res.string.cameras_ended_off)
  map.put("cameras_ended_time", Res.string.cameras_ended_time)
  map.put("cameras_ended_viewer", Res.string.cameras_ended_viewer)
  map.put("cameras_ended_watched", Res.string.cameras_ended_watched)
  map.put("cameras_ends_in", Res.string.cameras_ends_in)
  map.put("cameras_full_window", Res.string.cameras_full_window)
  map.put("cameras_hearing", Res.string.cameras_hearing)
  map.put("cameras_keep_going", Res.string.cameras_keep_going)
  map.put("cameras_leave_full", Res.string.cameras_leave_full)
  map.put("cameras_listen", Res.string.cameras_listen)
  map.put("cameras_listening", Res.string.cameras_listening)
  map.put("cameras_live", Res.string.cameras_live)
  map.put("cameras_look_listen", Res.string.cameras_look_listen)
  map.put("cameras_not_hearing", Res.string.cameras_not_hearing)
  map.put("cameras_not_included", Res.string.cameras_not_included)
  map.put("cameras_not_included_body", Res.string.cameras_not_included_body)
  map.put("cameras_off_action", Res.string.cameras_off_action)
  map.put("cameras_off_body", Res.string.cameras_off_body)
  map.put("cameras_off_title", Res.string.cameras_off_title)
  map.put("cameras_offline", Res.string.cameras_offline)
  map.put("cameras_offline_body", Res.string.cameras_offline_body)
  map.put("cameras_opening", Res.string.cameras_opening)
  map.put("cameras_photo", Res.string.cameras_photo)
  map.put("cameras_photo_failed", Res.string.cameras_photo_failed)
  map.put("cameras_photo_saved", Res.string.cameras_photo_saved)
  map.put("cameras_quality_audio", Res.string.cameras_quality_audio)
  map.put("cameras_stop", Res.string.cameras_stop)
  map.put("cameras_subtitle", Res.string.cameras_subtitle)
  map.put("cameras_switch_camera", Res.string.cameras_switch_camera)
  // Registers a span at 8851, and the next put registers one at 8880. The map keeps no offsets, so
  // registration order does not follow file order.
  map.put("cameras_talk", Res.string.cameras_talk)
  map.put("cameras_talk_locked", Res.string.cameras_talk_locked)
  map.put("cameras_talk_not_allowed", Res.string.cameras_talk_not_allowed)
  map.put("cameras_talk_space", Res.string.cameras_talk_space)
  map.put("cameras_talk_talking", Res.string.cameras_talk_talking)
  map.put("cameras_talk_to", Res.string.cameras_talk_to)
  map.put("cameras_talking", Res.string.cameras_talking)
  map.put("cameras_this_device", Res.string.cameras_this_device)
  map.put("cameras_this_mac", Res.string.cameras_this_mac)
  map.put("cameras_title", Res.string.cameras_title)
  map.put("cameras_try_again", Res.string.cameras_try_again)
  map.put("cameras_update", Res.string.cameras_update)
  map.put("cameras_update_body", Res.string.cameras_update_body)
  // The puts follow declaration order. Because every key is distinct, that order does not change
  // the resulting map.
  map.put("cameras_waiting_notice", Res.string.cameras_waiting_notice)
  // The choose_devices_* entries read strings_store, yet they share this map with the cameras_*
  // entries. The map records only the key, not the source file.
  map.put("choose_devices_body", Res.string.choose_devices_body)
  map.put("choose_devices_keep", Res.string.choose_devices_keep)
  map.put("choose_devices_later", Res.string.choose_devices_later)
  map.put("choose_devices_next", Res.string.choose_devices_next)
  map.put("choose_devices_pill", Res.string.choose_devices_pill)
  map.put("choose_devices_title", Res.string.choose_devices_title)
  // The code_* entries read strings.commonMain.cvr, as common_ok does.
  map.put("code_copied", Res.string.code_copied)
  map.put("code_copy", Res.string.code_copy)
  map.put("code_dismiss", Res.string.code_dismiss)
  map.put("code_from", Res.string.code_from)
  map.put("code_hidden_detail", Res.string.code_hidden_detail)
  map.put("code_hidden_title", Res.string.code_hidden_title)
  map.put("code_title", Res.string.code_title)
  // common_disconnect and common_ok share a key prefix but read different files, strings_tvplay
  // and strings. Only their ResourceItem paths show the difference.
  map.put("common_disconnect", Res.string.common_disconnect)
  map.put("common_ok", Res.string.common_ok)
  // The connect_help_* keys read from strings_android_devices.commonMain.cvr. This group ends the
  // map at 111 entries, one for each accessor declared in this file.
  map.put("connect_help_add", Res.string.connect_help_add)
  map.put("connect_help_add_body", Res.string.connect_help_add_body)
  map.put("connect_help_add_title", Res.string.connect_help_add_title)
  map.put("connect_help_away", Res.string.connect_help_away)
  map.put("connect_help_away_body", Res.string.connect_help_away_body)
  map.put("connect_help_away_title", Res.string.connect_help_away_title)
  map.put("connect_help_by_hand", Res.string.connect_help_by_hand)
  map.put("connect_help_by_hand_body", Res.string.connect_help_by_hand_body)
  map.put("connect_help_can_delete", Res.string.connect_help_can_delete)
  map.put("connect_help_can_delete_body", Res.string.connect_help_can_delete_body)
  map.put("connect_help_can_device", Res.string.connect_help_can_device)
  map.put("connect_help_can_keys", Res.string.connect_help_can_keys)
  map.put("connect_help_can_keys_body", Res.string.connect_help_can_keys_body)
  map.put("connect_help_can_mac", Res.string.connect_help_can_mac)
  map.put("connect_help_can_sync", Res.string.connect_help_can_sync)
  map.put("connect_help_can_sync_body", Res.string.connect_help_can_sync_body)
  map.put("connect_help_can_title", Res.string.connect_help_can_title)
  map.put("connect_help_can_tv", Res.string.connect_help_can_tv)
  map.put("connect_help_kind_device", Res.string.connect_help_kind_device)
  map.put("connect_help_kind_mac", Res.string.connect_help_kind_mac)
  map.put("connect_help_kind_tv", Res.string.connect_help_kind_tv)
  map.put("connect_help_lead", Res.string.connect_help_lead)
  map.put("connect_help_nearby", Res.string.connect_help_nearby)
  map.put("connect_help_nearby_body", Res.string.connect_help_nearby_body)
  // After this last put, the function returns without keeping a reference to the map. Calling it
  // again puts the same instances, because each accessor returns its one lazily built object.
  map.put("connect_help_nearby_title", Res.string.connect_help_nearby_title)
}
