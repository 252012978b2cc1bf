/*
 * Declares string resource descriptors for the keys stats_row_connection through
 * store_paywall_payer. Each descriptor points at a byte range inside one of four .cvr files under
 * the MD folder: strings_stats, strings_nearby, strings_sound and strings_store. Every key has
 * three parts: a private lazy holder, a public extension property on Res.string that reads the
 * holder, and an init function that builds a StringResource with a single default-qualifier
 * ResourceItem. Nothing is built until a key is first read, either by UI code through Res.string
 * or by _collectCommonMainString25Resources, which reads every extension property while filling a
 * caller's map. The offsets and lengths must match the .cvr files byte for byte, so any change to
 * those files' strings means updating the numbers here.
 */
package now.getlinked.ui.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Folder prefix shared by every path below. With it, values/strings_stats.commonMain.cvr becomes
 * composeResources/now.getlinked.ui.resources/values/strings_stats.commonMain.cvr. Moving the
 * folder means changing only this value, not the 102 paths that interpolate it.
 */
private const val MD = "composeResources/now.getlinked.ui.resources/"

/**
 * Holds the first descriptor. The lazy block runs init_stats_row_connection once, on first read,
 * and returns the same instance after that. The default lazy mode is synchronized, so two threads
 * reading at once still build a single object. The opt-in is required because the init function
 * carries the InternalResourceApi marker.
 */
@OptIn(InternalResourceApi::class)
private val stats_row_connection by
  lazy { init_stats_row_connection() }

/**
 * Public handle for UI code. The getter uses the package-qualified name so that it reaches the
 * private holder above, not this extension property of the same name, which would otherwise call
 * itself.
 */
public val Res.string.stats_row_connection: StringResource
  get() = now.getlinked.ui.resources.stats_row_connection

/**
 * The id is the key with a string: prefix, and the key matches the one used at registration. The
 * single ResourceItem has an empty qualifier set, so it is the default variant whatever the locale
 * or configuration. It covers 44 bytes from 2396, so 2396 + 44 = 2440 is the first byte after it.
 */
@InternalResourceApi
private fun init_stats_row_connection(): StringResource =
  StringResource("string:stats_row_connection", "stats_row_connection", setOf(
      ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 2396, 44),
    ))

/**
 * Same holder pattern as above. If the init call were to throw, lazy would not cache the failure,
 * and the next read would try again.
 */
@OptIn(InternalResourceApi::class)
private val stats_row_direct by
  lazy { init_stats_row_direct() }

/**
 * Callers see only this property. The private holder and the init function stay hidden behind it,
 * so swapping the byte range never touches call sites.
 */
public val Res.string.stats_row_direct: StringResource
  get() = now.getlinked.ui.resources.stats_row_direct

/**
 * Despite its stats_ prefix, this key is read from strings_nearby, not strings_stats. It takes 40
 * bytes from 4079, so 4079 + 40 = 4119. A new offset for it has to come from the file it actually
 * reads, not from the neighbouring stats rows.
 */
@InternalResourceApi
private fun init_stats_row_direct(): StringResource =
  StringResource("string:stats_row_direct", "stats_row_direct", setOf(
      ResourceItem(setOf(), "${MD}values/strings_nearby.commonMain.cvr", 4079, 40),
    ))

@OptIn(InternalResourceApi::class)
private val stats_row_dropped by
  lazy { init_stats_row_dropped() }

public val Res.string.stats_row_dropped: StringResource
  get() = now.getlinked.ui.resources.stats_row_dropped

/**
 * Starts one byte after stats_row_connection ends: 2396 + 44 = 2440, and this range begins at 2441
 * and runs 45 bytes to 2486. The strings_stats rows rise in key order, and each leaves one byte
 * before the next.
 */
@InternalResourceApi
private fun init_stats_row_dropped(): StringResource =
  StringResource("string:stats_row_dropped", "stats_row_dropped", setOf(
      ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 2441, 45),
    ))

@OptIn(InternalResourceApi::class)
private val stats_row_encryption by
  lazy { init_stats_row_encryption() }

public val Res.string.stats_row_encryption: StringResource
  get() = now.getlinked.ui.resources.stats_row_encryption

/**
 * 2487 + 44 = 2531. The range sits directly after stats_row_dropped's last byte, 2486, plus the
 * usual one-byte step.
 */
@InternalResourceApi
private fun init_stats_row_encryption(): StringResource =
  StringResource("string:stats_row_encryption", "stats_row_encryption", setOf(
      ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 2487, 44),
    ))

@OptIn(InternalResourceApi::class)
private val stats_row_family by
  lazy { init_stats_row_family() }

public val Res.string.stats_row_family: StringResource
  get() = now.getlinked.ui.resources.stats_row_family

/**
 * Only 40 bytes, 2532 through 2571. The next row therefore starts at 2573, not 2577 as a 44-byte
 * length would give.
 */
@InternalResourceApi
private fun init_stats_row_family(): StringResource =
  StringResource("string:stats_row_family", "stats_row_family", setOf(
      ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 2532, 40),
    ))

@OptIn(InternalResourceApi::class)
private val stats_row_frame_rate by
  lazy { init_stats_row_frame_rate() }

public val Res.string.stats_row_frame_rate: StringResource
  get() = now.getlinked.ui.resources.stats_row_frame_rate

/**
 * Frame-rate row: 44 bytes from 2573, ending before 2617. Changing the length here shifts nothing
 * else, but the bytes it names must stay within its own text in the file.
 */
@InternalResourceApi
private fun init_stats_row_frame_rate(): StringResource =
  StringResource("string:stats_row_frame_rate", "stats_row_frame_rate", setOf(
      ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 2573, 44),
    ))

@OptIn(InternalResourceApi::class)
private val stats_row_resolution by
  lazy { init_stats_row_resolution() }

public val Res.string.stats_row_resolution: StringResource
  get() = now.getlinked.ui.resources.stats_row_resolution

/**
 * 2618 + 44 = 2662. If this range overlapped the next one, the displayed text would include part
 * of stats_row_room.
 */
@InternalResourceApi
private fun init_stats_row_resolution(): StringResource =
  StringResource("string:stats_row_resolution", "stats_row_resolution", setOf(
      ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 2618, 44),
    ))

@OptIn(InternalResourceApi::class)
private val stats_row_room by
  lazy { init_stats_row_room() }

public val Res.string.stats_row_room: StringResource
  get() = now.getlinked.ui.resources.stats_row_room

/**
 * A 38-byte range from 2663 ends before 2701, and the round-trip row picks up at 2702.
 */
@InternalResourceApi
private fun init_stats_row_room(): StringResource =
  StringResource("string:stats_row_room", "stats_row_room", setOf(
      ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 2663, 38),
    ))

@OptIn(InternalResourceApi::class)
private val stats_row_round_trip by
  lazy { init_stats_row_round_trip() }

public val Res.string.stats_row_round_trip: StringResource
  get() = now.getlinked.ui.resources.stats_row_round_trip

/**
 * Round-trip row, 2702 + 44 = 2746. The same length as frame rate and resolution, but at its own
 * offset.
 */
@InternalResourceApi
private fun init_stats_row_round_trip(): StringResource =
  StringResource("string:stats_row_round_trip", "stats_row_round_trip", setOf(
      ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 2702, 44),
    ))

@OptIn(InternalResourceApi::class)
private val stats_row_sent_received by
  lazy { init_stats_row_sent_received() }

public val Res.string.stats_row_sent_received: StringResource
  get() = now.getlinked.ui.resources.stats_row_sent_received

/**
 * 55 bytes from 2747, the second-longest stats row here. The range ends before 2802, and
 * stats_settings begins at 2803.
 */
@InternalResourceApi
private fun init_stats_row_sent_received(): StringResource =
  StringResource("string:stats_row_sent_received", "stats_row_sent_received", setOf(
      ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 2747, 55),
    ))

@OptIn(InternalResourceApi::class)
private val stats_settings by
  lazy { init_stats_settings() }

public val Res.string.stats_settings: StringResource
  get() = now.getlinked.ui.resources.stats_settings

/**
 * 2803 + 46 = 2849. The row shares the stats_ prefix but is not a stats_row_ entry. Its bytes
 * still lie in the same strings_stats sequence.
 */
@InternalResourceApi
private fun init_stats_settings(): StringResource =
  StringResource("string:stats_settings", "stats_settings", setOf(
      ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 2803, 46),
    ))

@OptIn(InternalResourceApi::class)
private val stats_shortcut_settings by
  lazy { init_stats_shortcut_settings() }

public val Res.string.stats_shortcut_settings: StringResource
  get() = now.getlinked.ui.resources.stats_shortcut_settings

/**
 * 39 bytes from 2850. It ends before 2889, so stats_smooth starts at 2890.
 */
@InternalResourceApi
private fun init_stats_shortcut_settings(): StringResource =
  StringResource("string:stats_shortcut_settings", "stats_shortcut_settings", setOf(
      ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 2850, 39),
    ))

@OptIn(InternalResourceApi::class)
private val stats_smooth by
  lazy { init_stats_smooth() }

public val Res.string.stats_smooth: StringResource
  get() = now.getlinked.ui.resources.stats_smooth

/**
 * At 28 bytes this is the shortest strings_stats range here, covering 2890 up to 2918.
 */
@InternalResourceApi
private fun init_stats_smooth(): StringResource =
  StringResource("string:stats_smooth", "stats_smooth", setOf(
      ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 2890, 28),
    ))

@OptIn(InternalResourceApi::class)
private val stats_struggling by
  lazy { init_stats_struggling() }

public val Res.string.stats_struggling: StringResource
  get() = now.getlinked.ui.resources.stats_struggling

/**
 * 2919 + 40 = 2959. The range sits between stats_smooth and stats_title with one byte on each
 * side.
 */
@InternalResourceApi
private fun init_stats_struggling(): StringResource =
  StringResource("string:stats_struggling", "stats_struggling", setOf(
      ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 2919, 40),
    ))

@OptIn(InternalResourceApi::class)
private val stats_title by
  lazy { init_stats_title() }

public val Res.string.stats_title: StringResource
  get() = now.getlinked.ui.resources.stats_title

/**
 * 43 bytes from 2960, ending before 3003. stats_waiting starts at 3004.
 */
@InternalResourceApi
private fun init_stats_title(): StringResource =
  StringResource("string:stats_title", "stats_title", setOf(
      ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 2960, 43),
    ))

@OptIn(InternalResourceApi::class)
private val stats_waiting by
  lazy { init_stats_waiting() }

public val Res.string.stats_waiting: StringResource
  get() = now.getlinked.ui.resources.stats_waiting

/**
 * The longest stats range, 65 bytes from 3004. It gives 3069 as the end of the last strings_stats
 * bytes this file reads.
 */
@InternalResourceApi
private fun init_stats_waiting(): StringResource =
  StringResource("string:stats_waiting", "stats_waiting", setOf(
      ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 3004, 65),
    ))

@OptIn(InternalResourceApi::class)
private val step_size_on_volume_keys by
  lazy { init_step_size_on_volume_keys() }

public val Res.string.step_size_on_volume_keys: StringResource
  get() = now.getlinked.ui.resources.step_size_on_volume_keys

/**
 * The only entry here taken from strings_sound: 6479 + 64 = 6543. Its offset has no relation to
 * the strings_stats numbers above.
 */
@InternalResourceApi
private fun init_step_size_on_volume_keys(): StringResource =
  StringResource("string:step_size_on_volume_keys", "step_size_on_volume_keys", setOf(
      ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 6479, 64),
    ))

@OptIn(InternalResourceApi::class)
private val store_action_retry by
  lazy { init_store_action_retry() }

public val Res.string.store_action_retry: StringResource
  get() = now.getlinked.ui.resources.store_action_retry

/**
 * First store key in name order, yet its bytes lie far past the rest: 13640 + 38 = 13678, while
 * every other strings_store range here ends by 8756.
 */
@InternalResourceApi
private fun init_store_action_retry(): StringResource =
  StringResource("string:store_action_retry", "store_action_retry", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 13640, 38),
    ))

@OptIn(InternalResourceApi::class)
private val store_buy by
  lazy { init_store_buy() }

public val Res.string.store_buy: StringResource
  get() = now.getlinked.ui.resources.store_buy

/**
 * The lowest strings_store offset in this file. It takes 21 bytes from 1623, so the next range,
 * store_change_play_account, starts at 1645.
 */
@InternalResourceApi
private fun init_store_buy(): StringResource =
  StringResource("string:store_buy", "store_buy", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 1623, 21),
    ))

@OptIn(InternalResourceApi::class)
private val store_change_play_account by
  lazy { init_store_change_play_account() }

public val Res.string.store_change_play_account: StringResource
  get() = now.getlinked.ui.resources.store_change_play_account

/**
 * 69 bytes from 1645, ending before 1714. store_continue follows at 1715.
 */
@InternalResourceApi
private fun init_store_change_play_account(): StringResource =
  StringResource("string:store_change_play_account", "store_change_play_account", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 1645, 69),
    ))

@OptIn(InternalResourceApi::class)
private val store_continue by
  lazy { init_store_continue() }

public val Res.string.store_continue: StringResource
  get() = now.getlinked.ui.resources.store_continue

/**
 * 1715 + 34 = 1749. Each store range, like the stats ones, starts one byte after the previous one
 * ends.
 */
@InternalResourceApi
private fun init_store_continue(): StringResource =
  StringResource("string:store_continue", "store_continue", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 1715, 34),
    ))

@OptIn(InternalResourceApi::class)
private val store_done by
  lazy { init_store_done() }

public val Res.string.store_done: StringResource
  get() = now.getlinked.ui.resources.store_done

/**
 * 26 bytes from 1750, up to 1776. The feature rows begin right after, at 1777.
 */
@InternalResourceApi
private fun init_store_done(): StringResource =
  StringResource("string:store_done", "store_done", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 1750, 26),
    ))

@OptIn(InternalResourceApi::class)
private val store_feature_away by
  lazy { init_store_feature_away() }

public val Res.string.store_feature_away: StringResource
  get() = now.getlinked.ui.resources.store_feature_away

/**
 * Opens the store_feature_ ranges, which run from 1777 to 2501 in this file. This one is 58 bytes,
 * ending before 1835.
 */
@InternalResourceApi
private fun init_store_feature_away(): StringResource =
  StringResource("string:store_feature_away", "store_feature_away", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 1777, 58),
    ))

@OptIn(InternalResourceApi::class)
private val store_feature_browse_files by
  lazy { init_store_feature_browse_files() }

public val Res.string.store_feature_browse_files: StringResource
  get() = now.getlinked.ui.resources.store_feature_browse_files

/**
 * 1836 + 50 = 1886. The byte order here still follows key order.
 */
@InternalResourceApi
private fun init_store_feature_browse_files(): StringResource =
  StringResource("string:store_feature_browse_files", "store_feature_browse_files", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 1836, 50),
    ))

@OptIn(InternalResourceApi::class)
private val store_feature_calls by
  lazy { init_store_feature_calls() }

public val Res.string.store_feature_calls: StringResource
  get() = now.getlinked.ui.resources.store_feature_calls

/**
 * 35 bytes from 1887. It ends before 1922, where store_feature_cameras, not store_feature_camera,
 * takes over at 1923.
 */
@InternalResourceApi
private fun init_store_feature_calls(): StringResource =
  StringResource("string:store_feature_calls", "store_feature_calls", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 1887, 35),
    ))

@OptIn(InternalResourceApi::class)
private val store_feature_camera by
  lazy { init_store_feature_camera() }

public val Res.string.store_feature_camera: StringResource
  get() = now.getlinked.ui.resources.store_feature_camera

/**
 * Key order and byte order part here. This key sorts before store_feature_cameras, but its bytes
 * come after them: cameras end at 1923 + 41 = 1964, and this range starts at 1965 for 36 bytes.
 * The offsets are not meant to be reordered to match the names.
 */
@InternalResourceApi
private fun init_store_feature_camera(): StringResource =
  StringResource("string:store_feature_camera", "store_feature_camera", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 1965, 36),
    ))

@OptIn(InternalResourceApi::class)
private val store_feature_cameras by
  lazy { init_store_feature_cameras() }

public val Res.string.store_feature_cameras: StringResource
  get() = now.getlinked.ui.resources.store_feature_cameras

/**
 * 41 bytes from 1923, ending before 1964. The range sits in the file ahead of the singular camera
 * key's bytes.
 */
@InternalResourceApi
private fun init_store_feature_cameras(): StringResource =
  StringResource("string:store_feature_cameras", "store_feature_cameras", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 1923, 41),
    ))

@OptIn(InternalResourceApi::class)
private val store_feature_dnd by
  lazy { init_store_feature_dnd() }

public val Res.string.store_feature_dnd: StringResource
  get() = now.getlinked.ui.resources.store_feature_dnd

/**
 * Resumes the plain sequence after camera: 1965 + 36 = 2001, then this range starts at 2002 and
 * runs 53 bytes.
 */
@InternalResourceApi
private fun init_store_feature_dnd(): StringResource =
  StringResource("string:store_feature_dnd", "store_feature_dnd", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 2002, 53),
    ))

@OptIn(InternalResourceApi::class)
private val store_feature_extend by
  lazy { init_store_feature_extend() }

public val Res.string.store_feature_extend: StringResource
  get() = now.getlinked.ui.resources.store_feature_extend

/**
 * 2056 + 36 = 2092. A short range between dnd and google_home.
 */
@InternalResourceApi
private fun init_store_feature_extend(): StringResource =
  StringResource("string:store_feature_extend", "store_feature_extend", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 2056, 36),
    ))

@OptIn(InternalResourceApi::class)
private val store_feature_google_home by
  lazy { init_store_feature_google_home() }

public val Res.string.store_feature_google_home: StringResource
  get() = now.getlinked.ui.resources.store_feature_google_home

/**
 * 73 bytes from 2093, one of the longer feature rows. It ends before 2166.
 */
@InternalResourceApi
private fun init_store_feature_google_home(): StringResource =
  StringResource("string:store_feature_google_home", "store_feature_google_home", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 2093, 73),
    ))

@OptIn(InternalResourceApi::class)
private val store_feature_label by
  lazy { init_store_feature_label() }

public val Res.string.store_feature_label: StringResource
  get() = now.getlinked.ui.resources.store_feature_label

/**
 * 2167 + 39 = 2206. There is no matching store_paywall_headline_ key for this one in this file.
 */
@InternalResourceApi
private fun init_store_feature_label(): StringResource =
  StringResource("string:store_feature_label", "store_feature_label", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 2167, 39),
    ))

@OptIn(InternalResourceApi::class)
private val store_feature_many_devices by
  lazy { init_store_feature_many_devices() }

public val Res.string.store_feature_many_devices: StringResource
  get() = now.getlinked.ui.resources.store_feature_many_devices

/**
 * 62 bytes from 2207, ending before 2269. store_feature_messages begins at 2270.
 */
@InternalResourceApi
private fun init_store_feature_many_devices(): StringResource =
  StringResource("string:store_feature_many_devices", "store_feature_many_devices", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 2207, 62),
    ))

@OptIn(InternalResourceApi::class)
private val store_feature_messages by
  lazy { init_store_feature_messages() }

public val Res.string.store_feature_messages: StringResource
  get() = now.getlinked.ui.resources.store_feature_messages

/**
 * 2270 + 42 = 2312. The range lies between many_devices and mirror.
 */
@InternalResourceApi
private fun init_store_feature_messages(): StringResource =
  StringResource("string:store_feature_messages", "store_feature_messages", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 2270, 42),
    ))

@OptIn(InternalResourceApi::class)
private val store_feature_mirror by
  lazy { init_store_feature_mirror() }

public val Res.string.store_feature_mirror: StringResource
  get() = now.getlinked.ui.resources.store_feature_mirror

/**
 * 36 bytes from 2313 up to 2349. The same length as store_feature_camera, at a different offset.
 */
@InternalResourceApi
private fun init_store_feature_mirror(): StringResource =
  StringResource("string:store_feature_mirror", "store_feature_mirror", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 2313, 36),
    ))

@OptIn(InternalResourceApi::class)
private val store_feature_remote by
  lazy { init_store_feature_remote() }

public val Res.string.store_feature_remote: StringResource
  get() = now.getlinked.ui.resources.store_feature_remote

/**
 * 2350 + 48 = 2398. store_feature_share_devices then starts at 2399.
 */
@InternalResourceApi
private fun init_store_feature_remote(): StringResource =
  StringResource("string:store_feature_remote", "store_feature_remote", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 2350, 48),
    ))

@OptIn(InternalResourceApi::class)
private val store_feature_share_devices by
  lazy { init_store_feature_share_devices() }

public val Res.string.store_feature_share_devices: StringResource
  get() = now.getlinked.ui.resources.store_feature_share_devices

/**
 * 59 bytes from 2399, ending before 2458. The last feature row, terminal, picks up at 2459.
 */
@InternalResourceApi
private fun init_store_feature_share_devices(): StringResource =
  StringResource("string:store_feature_share_devices", "store_feature_share_devices", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 2399, 59),
    ))

@OptIn(InternalResourceApi::class)
private val store_feature_terminal by
  lazy { init_store_feature_terminal() }

public val Res.string.store_feature_terminal: StringResource
  get() = now.getlinked.ui.resources.store_feature_terminal

/**
 * Closes the feature ranges: 2459 + 42 = 2501. store_finish_purchase begins at 2502.
 */
@InternalResourceApi
private fun init_store_feature_terminal(): StringResource =
  StringResource("string:store_feature_terminal", "store_feature_terminal", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 2459, 42),
    ))

@OptIn(InternalResourceApi::class)
private val store_finish_purchase by
  lazy { init_store_finish_purchase() }

public val Res.string.store_finish_purchase: StringResource
  get() = now.getlinked.ui.resources.store_finish_purchase

/**
 * 49 bytes from 2502, ending before 2551.
 */
@InternalResourceApi
private fun init_store_finish_purchase(): StringResource =
  StringResource("string:store_finish_purchase", "store_finish_purchase", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 2502, 49),
    ))

@OptIn(InternalResourceApi::class)
private val store_get_pro by
  lazy { init_store_get_pro() }

public val Res.string.store_get_pro: StringResource
  get() = now.getlinked.ui.resources.store_get_pro

/**
 * 2552 + 37 = 2589. The hero texts follow from 2590.
 */
@InternalResourceApi
private fun init_store_get_pro(): StringResource =
  StringResource("string:store_get_pro", "store_get_pro", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 2552, 37),
    ))

@OptIn(InternalResourceApi::class)
private val store_hero_body by
  lazy { init_store_hero_body() }

public val Res.string.store_hero_body: StringResource
  get() = now.getlinked.ui.resources.store_hero_body

/**
 * A long entry of 183 bytes, 2590 up to 2773. Reading it takes the full byte count, so trimming
 * the length would cut the text short.
 */
@InternalResourceApi
private fun init_store_hero_body(): StringResource =
  StringResource("string:store_hero_body", "store_hero_body", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 2590, 183),
    ))

@OptIn(InternalResourceApi::class)
private val store_hero_sale by
  lazy { init_store_hero_sale() }

public val Res.string.store_hero_sale: StringResource
  get() = now.getlinked.ui.resources.store_hero_sale

/**
 * 2774 + 51 = 2825. The range sits between the two other hero entries.
 */
@InternalResourceApi
private fun init_store_hero_sale(): StringResource =
  StringResource("string:store_hero_sale", "store_hero_sale", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 2774, 51),
    ))

@OptIn(InternalResourceApi::class)
private val store_hero_title by
  lazy { init_store_hero_title() }

public val Res.string.store_hero_title: StringResource
  get() = now.getlinked.ui.resources.store_hero_title

/**
 * 64 bytes from 2826, ending before 2890. store_included_body begins at 2891.
 */
@InternalResourceApi
private fun init_store_hero_title(): StringResource =
  StringResource("string:store_hero_title", "store_hero_title", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 2826, 64),
    ))

@OptIn(InternalResourceApi::class)
private val store_included_body by
  lazy { init_store_included_body() }

public val Res.string.store_included_body: StringResource
  get() = now.getlinked.ui.resources.store_included_body

/**
 * 2891 + 79 = 2970. This starts the included_ ranges.
 */
@InternalResourceApi
private fun init_store_included_body(): StringResource =
  StringResource("string:store_included_body", "store_included_body", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 2891, 79),
    ))

@OptIn(InternalResourceApi::class)
private val store_included_in_plan by
  lazy { init_store_included_in_plan() }

public val Res.string.store_included_in_plan: StringResource
  get() = now.getlinked.ui.resources.store_included_in_plan

/**
 * 42 bytes from 2971, ending before 3013.
 */
@InternalResourceApi
private fun init_store_included_in_plan(): StringResource =
  StringResource("string:store_included_in_plan", "store_included_in_plan", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 2971, 42),
    ))

@OptIn(InternalResourceApi::class)
private val store_included_title by
  lazy { init_store_included_title() }

public val Res.string.store_included_title: StringResource
  get() = now.getlinked.ui.resources.store_included_title

/**
 * 3014 + 60 = 3074. store_included_where then starts at 3075.
 */
@InternalResourceApi
private fun init_store_included_title(): StringResource =
  StringResource("string:store_included_title", "store_included_title", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 3014, 60),
    ))

@OptIn(InternalResourceApi::class)
private val store_included_where by
  lazy { init_store_included_where() }

public val Res.string.store_included_where: StringResource
  get() = now.getlinked.ui.resources.store_included_where

/**
 * 192 bytes from 3075, ending before 3267. The next bytes, from 3268, belong to
 * store_lead_mac_on_tv rather than to store_lead.
 */
@InternalResourceApi
private fun init_store_included_where(): StringResource =
  StringResource("string:store_included_where", "store_included_where", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 3075, 192),
    ))

@OptIn(InternalResourceApi::class)
private val store_lead by
  lazy { init_store_lead() }

public val Res.string.store_lead: StringResource
  get() = now.getlinked.ui.resources.store_lead

/**
 * Another break from key order. store_lead sorts first among the lead keys, but its 106 bytes
 * start at 3575, right after store_lead_tv_away ends at 3516 + 58 = 3574. It ends before 3681, and
 * store_legal_intro begins at 3682.
 */
@InternalResourceApi
private fun init_store_lead(): StringResource =
  StringResource("string:store_lead", "store_lead", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 3575, 106),
    ))

@OptIn(InternalResourceApi::class)
private val store_lead_mac_on_tv by
  lazy { init_store_lead_mac_on_tv() }

public val Res.string.store_lead_mac_on_tv: StringResource
  get() = now.getlinked.ui.resources.store_lead_mac_on_tv

/**
 * First lead range in byte order: 3268 + 52 = 3320.
 */
@InternalResourceApi
private fun init_store_lead_mac_on_tv(): StringResource =
  StringResource("string:store_lead_mac_on_tv", "store_lead_mac_on_tv", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 3268, 52),
    ))

@OptIn(InternalResourceApi::class)
private val store_lead_play_on_tv by
  lazy { init_store_lead_play_on_tv() }

public val Res.string.store_lead_play_on_tv: StringResource
  get() = now.getlinked.ui.resources.store_lead_play_on_tv

/**
 * 45 bytes from 3321, ending before 3366.
 */
@InternalResourceApi
private fun init_store_lead_play_on_tv(): StringResource =
  StringResource("string:store_lead_play_on_tv", "store_lead_play_on_tv", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 3321, 45),
    ))

@OptIn(InternalResourceApi::class)
private val store_lead_see_the_tv by
  lazy { init_store_lead_see_the_tv() }

public val Res.string.store_lead_see_the_tv: StringResource
  get() = now.getlinked.ui.resources.store_lead_see_the_tv

/**
 * 3367 + 45 = 3412. The same length as the play and show lead entries.
 */
@InternalResourceApi
private fun init_store_lead_see_the_tv(): StringResource =
  StringResource("string:store_lead_see_the_tv", "store_lead_see_the_tv", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 3367, 45),
    ))

@OptIn(InternalResourceApi::class)
private val store_lead_share_devices by
  lazy { init_store_lead_share_devices() }

public val Res.string.store_lead_share_devices: StringResource
  get() = now.getlinked.ui.resources.store_lead_share_devices

/**
 * 56 bytes from 3413, up to 3469. store_lead_show_on_tv follows at 3470.
 */
@InternalResourceApi
private fun init_store_lead_share_devices(): StringResource =
  StringResource("string:store_lead_share_devices", "store_lead_share_devices", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 3413, 56),
    ))

@OptIn(InternalResourceApi::class)
private val store_lead_show_on_tv by
  lazy { init_store_lead_show_on_tv() }

public val Res.string.store_lead_show_on_tv: StringResource
  get() = now.getlinked.ui.resources.store_lead_show_on_tv

/**
 * 3470 + 45 = 3515. The range sits between share_devices and tv_away.
 */
@InternalResourceApi
private fun init_store_lead_show_on_tv(): StringResource =
  StringResource("string:store_lead_show_on_tv", "store_lead_show_on_tv", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 3470, 45),
    ))

@OptIn(InternalResourceApi::class)
private val store_lead_tv_away by
  lazy { init_store_lead_tv_away() }

public val Res.string.store_lead_tv_away: StringResource
  get() = now.getlinked.ui.resources.store_lead_tv_away

/**
 * The last lead_ range by key: 58 bytes from 3516, ending before 3574. The bare store_lead then
 * begins at 3575.
 */
@InternalResourceApi
private fun init_store_lead_tv_away(): StringResource =
  StringResource("string:store_lead_tv_away", "store_lead_tv_away", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 3516, 58),
    ))

@OptIn(InternalResourceApi::class)
private val store_legal by
  lazy { init_store_legal() }

public val Res.string.store_legal: StringResource
  get() = now.getlinked.ui.resources.store_legal

/**
 * Sorted before store_legal_intro by key, yet placed after it in the file. The intro ends at 3682
 * + 317 = 3999, and this range starts at 4000 and spans 231 bytes to 4231.
 */
@InternalResourceApi
private fun init_store_legal(): StringResource =
  StringResource("string:store_legal", "store_legal", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 4000, 231),
    ))

@OptIn(InternalResourceApi::class)
private val store_legal_intro by
  lazy { init_store_legal_intro() }

public val Res.string.store_legal_intro: StringResource
  get() = now.getlinked.ui.resources.store_legal_intro

/**
 * At 317 bytes, from 3682 up to 3999, this is the second-longest range in the file. It leaves
 * exactly one byte before store_legal at 4000.
 */
@InternalResourceApi
private fun init_store_legal_intro(): StringResource =
  StringResource("string:store_legal_intro", "store_legal_intro", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 3682, 317),
    ))

@OptIn(InternalResourceApi::class)
private val store_loading by
  lazy { init_store_loading() }

public val Res.string.store_loading: StringResource
  get() = now.getlinked.ui.resources.store_loading

/**
 * 4232 + 73 = 4305. The range resumes straight after store_legal's end.
 */
@InternalResourceApi
private fun init_store_loading(): StringResource =
  StringResource("string:store_loading", "store_loading", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 4232, 73),
    ))

@OptIn(InternalResourceApi::class)
private val store_manage by
  lazy { init_store_manage() }

public val Res.string.store_manage: StringResource
  get() = now.getlinked.ui.resources.store_manage

/**
 * 48 bytes from 4306, ending before 4354. The message texts then run from 4355 to 6070.
 */
@InternalResourceApi
private fun init_store_manage(): StringResource =
  StringResource("string:store_manage", "store_manage", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 4306, 48),
    ))

@OptIn(InternalResourceApi::class)
private val store_message_already_owned by
  lazy { init_store_message_already_owned() }

public val Res.string.store_message_already_owned: StringResource
  get() = now.getlinked.ui.resources.store_message_already_owned

/**
 * 175 bytes from 4355, ending before 4530. All store_message_ ranges here keep key order and byte
 * order aligned.
 */
@InternalResourceApi
private fun init_store_message_already_owned(): StringResource =
  StringResource("string:store_message_already_owned", "store_message_already_owned", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 4355, 175),
    ))

@OptIn(InternalResourceApi::class)
private val store_message_integrity_failed by
  lazy { init_store_message_integrity_failed() }

public val Res.string.store_message_integrity_failed: StringResource
  get() = now.getlinked.ui.resources.store_message_integrity_failed

/**
 * 4531 + 286 = 4817. A long message, so its length must cover every byte of the stored text.
 */
@InternalResourceApi
private fun init_store_message_integrity_failed(): StringResource =
  StringResource("string:store_message_integrity_failed", "store_message_integrity_failed", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 4531, 286),
    ))

@OptIn(InternalResourceApi::class)
private val store_message_moved_recently by
  lazy { init_store_message_moved_recently() }

public val Res.string.store_message_moved_recently: StringResource
  get() = now.getlinked.ui.resources.store_message_moved_recently

/**
 * 216 bytes from 4818, ending before 5034.
 */
@InternalResourceApi
private fun init_store_message_moved_recently(): StringResource =
  StringResource("string:store_message_moved_recently", "store_message_moved_recently", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 4818, 216),
    ))

@OptIn(InternalResourceApi::class)
private val store_message_not_verified by
  lazy { init_store_message_not_verified() }

public val Res.string.store_message_not_verified: StringResource
  get() = now.getlinked.ui.resources.store_message_not_verified

/**
 * 5035 + 210 = 5245. store_message_nothing_to_restore follows at 5246.
 */
@InternalResourceApi
private fun init_store_message_not_verified(): StringResource =
  StringResource("string:store_message_not_verified", "store_message_not_verified", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 5035, 210),
    ))

@OptIn(InternalResourceApi::class)
private val store_message_nothing_to_restore by
  lazy { init_store_message_nothing_to_restore() }

public val Res.string.store_message_nothing_to_restore: StringResource
  get() = now.getlinked.ui.resources.store_message_nothing_to_restore

/**
 * 116 bytes from 5246, up to 5362.
 */
@InternalResourceApi
private fun init_store_message_nothing_to_restore(): StringResource =
  StringResource("string:store_message_nothing_to_restore", "store_message_nothing_to_restore", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 5246, 116),
    ))

@OptIn(InternalResourceApi::class)
private val store_message_on_another_account by
  lazy { init_store_message_on_another_account() }

public val Res.string.store_message_on_another_account: StringResource
  get() = now.getlinked.ui.resources.store_message_on_another_account

/**
 * The longest range in the file: 356 bytes from 5363, ending before 5719.
 */
@InternalResourceApi
private fun init_store_message_on_another_account(): StringResource =
  StringResource("string:store_message_on_another_account", "store_message_on_another_account", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 5363, 356),
    ))

@OptIn(InternalResourceApi::class)
private val store_message_refused by
  lazy { init_store_message_refused() }

public val Res.string.store_message_refused: StringResource
  get() = now.getlinked.ui.resources.store_message_refused

/**
 * 5720 + 125 = 5845. The range sits right after the longest one.
 */
@InternalResourceApi
private fun init_store_message_refused(): StringResource =
  StringResource("string:store_message_refused", "store_message_refused", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 5720, 125),
    ))

@OptIn(InternalResourceApi::class)
private val store_message_restored by
  lazy { init_store_message_restored() }

public val Res.string.store_message_restored: StringResource
  get() = now.getlinked.ui.resources.store_message_restored

/**
 * 102 bytes from 5846, ending before 5948.
 */
@InternalResourceApi
private fun init_store_message_restored(): StringResource =
  StringResource("string:store_message_restored", "store_message_restored", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 5846, 102),
    ))

@OptIn(InternalResourceApi::class)
private val store_message_unavailable by
  lazy { init_store_message_unavailable() }

public val Res.string.store_message_unavailable: StringResource
  get() = now.getlinked.ui.resources.store_message_unavailable

/**
 * The last message range: 5949 + 121 = 6070. store_move_here then starts at 6071.
 */
@InternalResourceApi
private fun init_store_message_unavailable(): StringResource =
  StringResource("string:store_message_unavailable", "store_message_unavailable", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 5949, 121),
    ))

@OptIn(InternalResourceApi::class)
private val store_move_here by
  lazy { init_store_move_here() }

public val Res.string.store_move_here: StringResource
  get() = now.getlinked.ui.resources.store_move_here

/**
 * 47 bytes from 6071, up to 6118.
 */
@InternalResourceApi
private fun init_store_move_here(): StringResource =
  StringResource("string:store_move_here", "store_move_here", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 6071, 47),
    ))

@OptIn(InternalResourceApi::class)
private val store_not_purchasable_body by
  lazy { init_store_not_purchasable_body() }

public val Res.string.store_not_purchasable_body: StringResource
  get() = now.getlinked.ui.resources.store_not_purchasable_body

/**
 * 6119 + 198 = 6317. The body text precedes its title in both key order and byte order.
 */
@InternalResourceApi
private fun init_store_not_purchasable_body(): StringResource =
  StringResource("string:store_not_purchasable_body", "store_not_purchasable_body", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 6119, 198),
    ))

@OptIn(InternalResourceApi::class)
private val store_not_purchasable_title by
  lazy { init_store_not_purchasable_title() }

public val Res.string.store_not_purchasable_title: StringResource
  get() = now.getlinked.ui.resources.store_not_purchasable_title

/**
 * 75 bytes from 6318, ending before 6393. store_nothing_on_sale_body takes over at 6394.
 */
@InternalResourceApi
private fun init_store_not_purchasable_title(): StringResource =
  StringResource("string:store_not_purchasable_title", "store_not_purchasable_title", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 6318, 75),
    ))

@OptIn(InternalResourceApi::class)
private val store_nothing_on_sale_body by
  lazy { init_store_nothing_on_sale_body() }

public val Res.string.store_nothing_on_sale_body: StringResource
  get() = now.getlinked.ui.resources.store_nothing_on_sale_body

/**
 * 6394 + 118 = 6512.
 */
@InternalResourceApi
private fun init_store_nothing_on_sale_body(): StringResource =
  StringResource("string:store_nothing_on_sale_body", "store_nothing_on_sale_body", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 6394, 118),
    ))

@OptIn(InternalResourceApi::class)
private val store_nothing_on_sale_title by
  lazy { init_store_nothing_on_sale_title() }

public val Res.string.store_nothing_on_sale_title: StringResource
  get() = now.getlinked.ui.resources.store_nothing_on_sale_title

/**
 * 71 bytes from 6513, ending before 6584. The offer labels follow from 6585.
 */
@InternalResourceApi
private fun init_store_nothing_on_sale_title(): StringResource =
  StringResource("string:store_nothing_on_sale_title", "store_nothing_on_sale_title", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 6513, 71),
    ))

@OptIn(InternalResourceApi::class)
private val store_offer_annual by
  lazy { init_store_offer_annual() }

public val Res.string.store_offer_annual: StringResource
  get() = now.getlinked.ui.resources.store_offer_annual

/**
 * The first offer range: 6585 + 34 = 6619. The six offer keys, annual through weekly, sit in the
 * file in the same order as their names.
 */
@InternalResourceApi
private fun init_store_offer_annual(): StringResource =
  StringResource("string:store_offer_annual", "store_offer_annual", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 6585, 34),
    ))

@OptIn(InternalResourceApi::class)
private val store_offer_cancel by
  lazy { init_store_offer_cancel() }

public val Res.string.store_offer_cancel: StringResource
  get() = now.getlinked.ui.resources.store_offer_cancel

/**
 * 46 bytes from 6620, ending before 6666.
 */
@InternalResourceApi
private fun init_store_offer_cancel(): StringResource =
  StringResource("string:store_offer_cancel", "store_offer_cancel", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 6620, 46),
    ))

@OptIn(InternalResourceApi::class)
private val store_offer_for_good by
  lazy { init_store_offer_for_good() }

public val Res.string.store_offer_for_good: StringResource
  get() = now.getlinked.ui.resources.store_offer_for_good

/**
 * 6667 + 48 = 6715.
 */
@InternalResourceApi
private fun init_store_offer_for_good(): StringResource =
  StringResource("string:store_offer_for_good", "store_offer_for_good", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 6667, 48),
    ))

@OptIn(InternalResourceApi::class)
private val store_offer_monthly by
  lazy { init_store_offer_monthly() }

public val Res.string.store_offer_monthly: StringResource
  get() = now.getlinked.ui.resources.store_offer_monthly

/**
 * 39 bytes from 6716, up to 6755.
 */
@InternalResourceApi
private fun init_store_offer_monthly(): StringResource =
  StringResource("string:store_offer_monthly", "store_offer_monthly", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 6716, 39),
    ))

@OptIn(InternalResourceApi::class)
private val store_offer_once by
  lazy { init_store_offer_once() }

public val Res.string.store_offer_once: StringResource
  get() = now.getlinked.ui.resources.store_offer_once

/**
 * 6756 + 36 = 6792.
 */
@InternalResourceApi
private fun init_store_offer_once(): StringResource =
  StringResource("string:store_offer_once", "store_offer_once", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 6756, 36),
    ))

@OptIn(InternalResourceApi::class)
private val store_offer_weekly by
  lazy { init_store_offer_weekly() }

public val Res.string.store_offer_weekly: StringResource
  get() = now.getlinked.ui.resources.store_offer_weekly

/**
 * The last offer range: 34 bytes from 6793, ending before 6827. store_ok begins at 6828.
 */
@InternalResourceApi
private fun init_store_offer_weekly(): StringResource =
  StringResource("string:store_offer_weekly", "store_offer_weekly", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 6793, 34),
    ))

@OptIn(InternalResourceApi::class)
private val store_ok by
  lazy { init_store_ok() }

public val Res.string.store_ok: StringResource
  get() = now.getlinked.ui.resources.store_ok

/**
 * The shortest range in the file, 20 bytes from 6828, ending before 6848.
 */
@InternalResourceApi
private fun init_store_ok(): StringResource =
  StringResource("string:store_ok", "store_ok", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 6828, 20),
    ))

@OptIn(InternalResourceApi::class)
private val store_paused by
  lazy { init_store_paused() }

public val Res.string.store_paused: StringResource
  get() = now.getlinked.ui.resources.store_paused

/**
 * 6849 + 60 = 6909. The range sits between store_ok and store_pay_once.
 */
@InternalResourceApi
private fun init_store_paused(): StringResource =
  StringResource("string:store_paused", "store_paused", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 6849, 60),
    ))

@OptIn(InternalResourceApi::class)
private val store_pay_once by
  lazy { init_store_pay_once() }

public val Res.string.store_pay_once: StringResource
  get() = now.getlinked.ui.resources.store_pay_once

/**
 * 38 bytes from 6910, ending before 6948.
 */
@InternalResourceApi
private fun init_store_pay_once(): StringResource =
  StringResource("string:store_pay_once", "store_pay_once", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 6910, 38),
    ))

@OptIn(InternalResourceApi::class)
private val store_payer by
  lazy { init_store_payer() }

public val Res.string.store_payer: StringResource
  get() = now.getlinked.ui.resources.store_payer

/**
 * A different key from store_paywall_payer despite the similar name. It takes 175 bytes from 6949,
 * ending before 7124, while the paywall entry lies at 8685.
 */
@InternalResourceApi
private fun init_store_payer(): StringResource =
  StringResource("string:store_payer", "store_payer", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 6949, 175),
    ))

@OptIn(InternalResourceApi::class)
private val store_paywall_change by
  lazy { init_store_paywall_change() }

public val Res.string.store_paywall_change: StringResource
  get() = now.getlinked.ui.resources.store_paywall_change

/**
 * 7125 + 36 = 7161. This opens the paywall_ ranges, which run to 8756.
 */
@InternalResourceApi
private fun init_store_paywall_change(): StringResource =
  StringResource("string:store_paywall_change", "store_paywall_change", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 7125, 36),
    ))

@OptIn(InternalResourceApi::class)
private val store_paywall_close by
  lazy { init_store_paywall_close() }

public val Res.string.store_paywall_close: StringResource
  get() = now.getlinked.ui.resources.store_paywall_close

/**
 * 35 bytes from 7162, ending before 7197. The headline ranges start at 7198.
 */
@InternalResourceApi
private fun init_store_paywall_close(): StringResource =
  StringResource("string:store_paywall_close", "store_paywall_close", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 7162, 35),
    ))

@OptIn(InternalResourceApi::class)
private val store_paywall_headline_away by
  lazy { init_store_paywall_headline_away() }

public val Res.string.store_paywall_headline_away: StringResource
  get() = now.getlinked.ui.resources.store_paywall_headline_away

/**
 * The first headline range: 7198 + 67 = 7265. All eighteen headline keys here keep key order and
 * byte order aligned.
 */
@InternalResourceApi
private fun init_store_paywall_headline_away(): StringResource =
  StringResource("string:store_paywall_headline_away", "store_paywall_headline_away", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 7198, 67),
    ))

@OptIn(InternalResourceApi::class)
private val store_paywall_headline_browse_files by
  lazy { init_store_paywall_headline_browse_files() }

public val Res.string.store_paywall_headline_browse_files: StringResource
  get() = now.getlinked.ui.resources.store_paywall_headline_browse_files

/**
 * 91 bytes from 7266, up to 7357.
 */
@InternalResourceApi
private fun init_store_paywall_headline_browse_files(): StringResource =
  StringResource("string:store_paywall_headline_browse_files", "store_paywall_headline_browse_files", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 7266, 91),
    ))

@OptIn(InternalResourceApi::class)
private val store_paywall_headline_calls by
  lazy { init_store_paywall_headline_calls() }

public val Res.string.store_paywall_headline_calls: StringResource
  get() = now.getlinked.ui.resources.store_paywall_headline_calls

/**
 * 7358 + 68 = 7426.
 */
@InternalResourceApi
private fun init_store_paywall_headline_calls(): StringResource =
  StringResource("string:store_paywall_headline_calls", "store_paywall_headline_calls", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 7358, 68),
    ))

@OptIn(InternalResourceApi::class)
private val store_paywall_headline_cameras by
  lazy { init_store_paywall_headline_cameras() }

public val Res.string.store_paywall_headline_cameras: StringResource
  get() = now.getlinked.ui.resources.store_paywall_headline_cameras

/**
 * 90 bytes from 7427, ending before 7517. Only the plural cameras key has a headline here, so the
 * camera and cameras swap seen among the feature ranges does not arise.
 */
@InternalResourceApi
private fun init_store_paywall_headline_cameras(): StringResource =
  StringResource("string:store_paywall_headline_cameras", "store_paywall_headline_cameras", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 7427, 90),
    ))

@OptIn(InternalResourceApi::class)
private val store_paywall_headline_dnd by
  lazy { init_store_paywall_headline_dnd() }

public val Res.string.store_paywall_headline_dnd: StringResource
  get() = now.getlinked.ui.resources.store_paywall_headline_dnd

/**
 * 7518 + 74 = 7592.
 */
@InternalResourceApi
private fun init_store_paywall_headline_dnd(): StringResource =
  StringResource("string:store_paywall_headline_dnd", "store_paywall_headline_dnd", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 7518, 74),
    ))

@OptIn(InternalResourceApi::class)
private val store_paywall_headline_extend by
  lazy { init_store_paywall_headline_extend() }

public val Res.string.store_paywall_headline_extend: StringResource
  get() = now.getlinked.ui.resources.store_paywall_headline_extend

/**
 * 77 bytes from 7593, ending before 7670.
 */
@InternalResourceApi
private fun init_store_paywall_headline_extend(): StringResource =
  StringResource("string:store_paywall_headline_extend", "store_paywall_headline_extend", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 7593, 77),
    ))

@OptIn(InternalResourceApi::class)
private val store_paywall_headline_google_home by
  lazy { init_store_paywall_headline_google_home() }

public val Res.string.store_paywall_headline_google_home: StringResource
  get() = now.getlinked.ui.resources.store_paywall_headline_google_home

/**
 * 7671 + 106 = 7777. This is the longest headline but one.
 */
@InternalResourceApi
private fun init_store_paywall_headline_google_home(): StringResource =
  StringResource("string:store_paywall_headline_google_home", "store_paywall_headline_google_home", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 7671, 106),
    ))

@OptIn(InternalResourceApi::class)
private val store_paywall_headline_mac_on_tv by
  lazy { init_store_paywall_headline_mac_on_tv() }

public val Res.string.store_paywall_headline_mac_on_tv: StringResource
  get() = now.getlinked.ui.resources.store_paywall_headline_mac_on_tv

/**
 * 76 bytes from 7778, ending before 7854.
 */
@InternalResourceApi
private fun init_store_paywall_headline_mac_on_tv(): StringResource =
  StringResource("string:store_paywall_headline_mac_on_tv", "store_paywall_headline_mac_on_tv", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 7778, 76),
    ))

@OptIn(InternalResourceApi::class)
private val store_paywall_headline_many_devices by
  lazy { init_store_paywall_headline_many_devices() }

public val Res.string.store_paywall_headline_many_devices: StringResource
  get() = now.getlinked.ui.resources.store_paywall_headline_many_devices

/**
 * 7855 + 71 = 7926. The same length as the messages headline that follows.
 */
@InternalResourceApi
private fun init_store_paywall_headline_many_devices(): StringResource =
  StringResource("string:store_paywall_headline_many_devices", "store_paywall_headline_many_devices", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 7855, 71),
    ))

@OptIn(InternalResourceApi::class)
private val store_paywall_headline_messages by
  lazy { init_store_paywall_headline_messages() }

public val Res.string.store_paywall_headline_messages: StringResource
  get() = now.getlinked.ui.resources.store_paywall_headline_messages

/**
 * 71 bytes from 7927, up to 7998.
 */
@InternalResourceApi
private fun init_store_paywall_headline_messages(): StringResource =
  StringResource("string:store_paywall_headline_messages", "store_paywall_headline_messages", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 7927, 71),
    ))

@OptIn(InternalResourceApi::class)
private val store_paywall_headline_mirror by
  lazy { init_store_paywall_headline_mirror() }

public val Res.string.store_paywall_headline_mirror: StringResource
  get() = now.getlinked.ui.resources.store_paywall_headline_mirror

/**
 * 7999 + 85 = 8084.
 */
@InternalResourceApi
private fun init_store_paywall_headline_mirror(): StringResource =
  StringResource("string:store_paywall_headline_mirror", "store_paywall_headline_mirror", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 7999, 85),
    ))

@OptIn(InternalResourceApi::class)
private val store_paywall_headline_play_on_tv by
  lazy { init_store_paywall_headline_play_on_tv() }

public val Res.string.store_paywall_headline_play_on_tv: StringResource
  get() = now.getlinked.ui.resources.store_paywall_headline_play_on_tv

/**
 * 77 bytes from 8085, ending before 8162.
 */
@InternalResourceApi
private fun init_store_paywall_headline_play_on_tv(): StringResource =
  StringResource("string:store_paywall_headline_play_on_tv", "store_paywall_headline_play_on_tv", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 8085, 77),
    ))

@OptIn(InternalResourceApi::class)
private val store_paywall_headline_remote by
  lazy { init_store_paywall_headline_remote() }

public val Res.string.store_paywall_headline_remote: StringResource
  get() = now.getlinked.ui.resources.store_paywall_headline_remote

/**
 * 8163 + 81 = 8244.
 */
@InternalResourceApi
private fun init_store_paywall_headline_remote(): StringResource =
  StringResource("string:store_paywall_headline_remote", "store_paywall_headline_remote", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 8163, 81),
    ))

@OptIn(InternalResourceApi::class)
private val store_paywall_headline_see_the_tv by
  lazy { init_store_paywall_headline_see_the_tv() }

public val Res.string.store_paywall_headline_see_the_tv: StringResource
  get() = now.getlinked.ui.resources.store_paywall_headline_see_the_tv

/**
 * The argument list wraps onto extra lines only because of its length; the call has the same three
 * arguments as the others. It takes 77 bytes from 8245, ending before 8322.
 */
@InternalResourceApi
private fun init_store_paywall_headline_see_the_tv(): StringResource =
  StringResource("string:store_paywall_headline_see_the_tv", "store_paywall_headline_see_the_tv",
      setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 8245, 77),
    ))

@OptIn(InternalResourceApi::class)
private val store_paywall_headline_share_devices by
  lazy { init_store_paywall_headline_share_devices() }

public val Res.string.store_paywall_headline_share_devices: StringResource
  get() = now.getlinked.ui.resources.store_paywall_headline_share_devices

/**
 * Here the key wraps onto its own line. The longest headline range, 108 bytes from 8323, ends
 * before 8431.
 */
@InternalResourceApi
private fun init_store_paywall_headline_share_devices(): StringResource =
  StringResource("string:store_paywall_headline_share_devices",
      "store_paywall_headline_share_devices", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 8323, 108),
    ))

@OptIn(InternalResourceApi::class)
private val store_paywall_headline_show_on_tv by
  lazy { init_store_paywall_headline_show_on_tv() }

public val Res.string.store_paywall_headline_show_on_tv: StringResource
  get() = now.getlinked.ui.resources.store_paywall_headline_show_on_tv

/**
 * 8432 + 85 = 8517. The same wrapped layout as the see_the_tv entry.
 */
@InternalResourceApi
private fun init_store_paywall_headline_show_on_tv(): StringResource =
  StringResource("string:store_paywall_headline_show_on_tv", "store_paywall_headline_show_on_tv",
      setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 8432, 85),
    ))

@OptIn(InternalResourceApi::class)
private val store_paywall_headline_terminal by
  lazy { init_store_paywall_headline_terminal() }

public val Res.string.store_paywall_headline_terminal: StringResource
  get() = now.getlinked.ui.resources.store_paywall_headline_terminal

/**
 * 87 bytes from 8518, ending before 8605.
 */
@InternalResourceApi
private fun init_store_paywall_headline_terminal(): StringResource =
  StringResource("string:store_paywall_headline_terminal", "store_paywall_headline_terminal",
      setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 8518, 87),
    ))

@OptIn(InternalResourceApi::class)
private val store_paywall_headline_tv_away by
  lazy { init_store_paywall_headline_tv_away() }

public val Res.string.store_paywall_headline_tv_away: StringResource
  get() = now.getlinked.ui.resources.store_paywall_headline_tv_away

/**
 * The last headline range: 8606 + 78 = 8684, leaving store_paywall_payer to begin at 8685.
 */
@InternalResourceApi
private fun init_store_paywall_headline_tv_away(): StringResource =
  StringResource("string:store_paywall_headline_tv_away", "store_paywall_headline_tv_away", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 8606, 78),
    ))

/**
 * The final holder. Like the others, it stays unbuilt until either its getter below or the
 * registration function reads it.
 */
@OptIn(InternalResourceApi::class)
private val store_paywall_payer by
  lazy { init_store_paywall_payer() }

/**
 * Returns the descriptor for store_paywall_payer, not store_payer. The two keys name different
 * byte ranges in the same file.
 */
public val Res.string.store_paywall_payer: StringResource
  get() = now.getlinked.ui.resources.store_paywall_payer

/**
 * This is the last entry in this file. 8685 + 71 = 8756 is the furthest byte of strings_store
 * referenced here, apart from store_action_retry at 13640.
 */
@InternalResourceApi
private fun init_store_paywall_payer(): StringResource =
  StringResource("string:store_paywall_payer", "store_paywall_payer", setOf(
      ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 8685, 71),
    ))

// Registers every string resource of this chunk under its key.
@InternalResourceApi
public fun _collectCommonMainString25Resources(map: MutableMap<String, StringResource>) {
  // Each call reads an extension property, which forces that key's lazy holder, so filling the map
  // builds all these descriptors at once. Calling this again builds nothing new, because each
  // holder keeps its first instance. The put on a repeated key replaces the caller's earlier
  // value.
  map.put("stats_row_connection", Res.string.stats_row_connection)
  // stats_row_direct is registered alongside the other stats rows even though its bytes come from
  // strings_nearby. The map holds the descriptor, not the file name.
  map.put("stats_row_direct", Res.string.stats_row_direct)
  map.put("stats_row_dropped", Res.string.stats_row_dropped)
  map.put("stats_row_encryption", Res.string.stats_row_encryption)
  map.put("stats_row_family", Res.string.stats_row_family)
  map.put("stats_row_frame_rate", Res.string.stats_row_frame_rate)
  map.put("stats_row_resolution", Res.string.stats_row_resolution)
  map.put("stats_row_room", Res.string.stats_row_room)
  map.put("stats_row_round_trip", Res.string.stats_row_round_trip)
  map.put("stats_row_sent_received", Res.string.stats_row_sent_received)
  map.put("stats_settings", Res.string.stats_settings)
  map.put("stats_shortcut_settings", Res.string.stats_shortcut_settings)
  map.put("stats_smooth", Res.string.stats_smooth)
  map.put("stats_struggling", Res.string.stats_struggling)
  map.put("stats_title", Res.string.stats_title)
  map.put("stats_waiting", Res.string.stats_waiting)
  // The single strings_sound entry goes into the same map as the strings_stats and strings_store
  // ones.
  map.put("step_size_on_volume_keys", Res.string.step_size_on_volume_keys)
  // First store key in name order, though its range at 13640 lies last in the file.
  map.put("store_action_retry", Res.string.store_action_retry)
  map.put("store_buy", Res.string.store_buy)
  map.put("store_change_play_account", Res.string.store_change_play_account)
  map.put("store_continue", Res.string.store_continue)
  map.put("store_done", Res.string.store_done)
  map.put("store_feature_away", Res.string.store_feature_away)
  map.put("store_feature_browse_files", Res.string.store_feature_browse_files)
  map.put("store_feature_calls", Res.string.store_feature_calls)
  // The map follows key order, so store_feature_camera is put before store_feature_cameras even
  // though its bytes come later.
  map.put("store_feature_camera", Res.string.store_feature_camera)
  map.put("store_feature_cameras", Res.string.store_feature_cameras)
  map.put("store_feature_dnd", Res.string.store_feature_dnd)
  map.put("store_feature_extend", Res.string.store_feature_extend)
  map.put("store_feature_google_home", Res.string.store_feature_google_home)
  map.put("store_feature_label", Res.string.store_feature_label)
  map.put("store_feature_many_devices", Res.string.store_feature_many_devices)
  map.put("store_feature_messages", Res.string.store_feature_messages)
  map.put("store_feature_mirror", Res.string.store_feature_mirror)
  map.put("store_feature_remote", Res.string.store_feature_remote)
  map.put("store_feature_share_devices", Res.string.store_feature_share_devices)
  map.put("store_feature_terminal", Res.string.store_feature_terminal)
  map.put("store_finish_purchase", Res.string.store_finish_purchase)
  map.put("store_get_pro", Res.string.store_get_pro)
  map.put("store_hero_body", Res.string.store_hero_body)
  map.put("store_hero_sale", Res.string.store_hero_sale)
  map.put("store_hero_title", Res.string.store_hero_title)
  map.put("store_included_body", Res.string.store_included_body)
  map.put("store_included_in_plan", Res.string.store_included_in_plan)
  map.put("store_included_title", Res.string.store_included_title)
  map.put("store_included_where", Res.string.store_included_where)
  // store_lead is registered ahead of its lead_ variants, the reverse of their byte order in
  // strings_store.
  map.put("store_lead", Res.string.store_lead)
  map.put("store_lead_mac_on_tv", Res.string.store_lead_mac_on_tv)
  map.put("store_lead_play_on_tv", Res.string.store_lead_play_on_tv)
  map.put("store_lead_see_the_tv", Res.string.store_lead_see_the_tv)
  map.put("store_lead_share_devices", Res.string.store_lead_share_devices)
  map.put("store_lead_show_on_tv", Res.string.store_lead_show_on_tv)
  map.put("store_lead_tv_away", Res.string.store_lead_tv_away)
  // store_legal goes in before store_legal_intro here, while in the file its bytes follow the
  // intro's.
  map.put("store_legal", Res.string.store_legal)
  map.put("store_legal_intro", Res.string.store_legal_intro)
  map.put("store_loading", Res.string.store_loading)
  map.put("store_manage", Res.string.store_manage)
  map.put("store_message_already_owned", Res.string.store_message_already_owned)
  map.put("store_message_integrity_failed", Res.string.store_message_integrity_failed)
  map.put("store_message_moved_recently", Res.string.store_message_moved_recently)
  map.put("store_message_not_verified", Res.string.store_message_not_verified)
  map.put("store_message_nothing_to_restore", Res.string.store_message_nothing_to_restore)
  map.put("store_message_on_another_account", Res.string.store_message_on_another_account)
  map.put("store_message_refused", Res.string.store_message_refused)
  map.put("store_message_restored", Res.string.store_message_restored)
  map.put("store_message_unavailable", Res.string.store_message_unavailable)
  map.put("store_move_here", Res.string.store_move_here)
  map.put("store_not_purchasable_body", Res.string.store_not_purchasable_body)
  map.put("store_not_purchasable_title", Res.string.store_not_purchasable_title)
  map.put("store_nothing_on_sale_body", Res.string.store_nothing_on_sale_body)
  map.put("store_nothing_on_sale_title", Res.string.store_nothing_on_sale_title)
  map.put("store_offer_annual", Res.string.store_offer_annual)
  map.put("store_offer_cancel", Res.string.store_offer_cancel)
  map.put("store_offer_for_good", Res.string.store_offer_for_good)
  map.put("store_offer_monthly", Res.string.store_offer_monthly)
  map.put("store_offer_once", Res.string.store_offer_once)
  map.put("store_offer_weekly", Res.string.store_offer_weekly)
  map.put("store_ok", Res.string.store_ok)
  map.put("store_paused", Res.string.store_paused)
  map.put("store_pay_once", Res.string.store_pay_once)
  // store_payer is put under its own key. It does not replace store_paywall_payer, which is added
  // last with a different key.
  map.put("store_payer", Res.string.store_payer)
  map.put("store_paywall_change", Res.string.store_paywall_change)
  map.put("store_paywall_close", Res.string.store_paywall_close)
  map.put("store_paywall_headline_away", Res.string.store_paywall_headline_away)
  map.put("store_paywall_headline_browse_files", Res.string.store_paywall_headline_browse_files)
  map.put("store_paywall_headline_calls", Res.string.store_paywall_headline_calls)
  map.put("store_paywall_headline_cameras", Res.string.store_paywall_headline_cameras)
  map.put("store_paywall_headline_dnd", Res.string.store_paywall_headline_dnd)
  map.put("store_paywall_headline_extend", Res.string.store_paywall_headline_extend)
  map.put("store_paywall_headline_google_home", Res.string.store_paywall_headline_google_home)
  map.put("store_paywall_headline_mac_on_tv", Res.string.store_paywall_headline_mac_on_tv)
  map.put("store_paywall_headline_many_devices", Res.string.store_paywall_headline_many_devices)
  map.put("store_paywall_headline_messages", Res.string.store_paywall_headline_messages)
  map.put("store_paywall_headline_mirror", Res.string.store_paywall_headline_mirror)
  map.put("store_paywall_headline_play_on_tv", Res.string.store_paywall_headline_play_on_tv)
  map.put("store_paywall_headline_remote", Res.string.store_paywall_headline_remote)
  map.put("store_paywall_headline_see_the_tv", Res.string.store_paywall_headline_see_the_tv)
  map.put("store_paywall_headline_share_devices", Res.string.store_paywall_headline_share_devices)
  map.put("store_paywall_headline_show_on_tv", Res.string.store_paywall_headline_show_on_tv)
  map.put("store_paywall_headline_terminal", Res.string.store_paywall_headline_terminal)
  map.put("store_paywall_headline_tv_away", Res.string.store_paywall_headline_tv_away)
  // The final put. Its key matches the second argument of init_store_paywall_payer, as every key
  // here matches the key passed to its StringResource.
  map.put("store_paywall_payer", Res.string.store_paywall_payer)
}
