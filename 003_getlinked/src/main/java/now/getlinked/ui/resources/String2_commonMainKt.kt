/*
 * Describes 108 UI strings, each as a byte range inside a packed string table under one resource
 * directory, and registers them all by name. Each private lazy property builds a StringResource on
 * first access. It pairs an id carrying a "string:" prefix, a bare key, and one ResourceItem that
 * names a table file plus a byte offset and length. The matching public extension on Res.string
 * returns that same instance. _collectCommonMainString2Resources reads every extension, which
 * forces all 108 lazy values to be built, and puts them into the caller's map keyed by bare name.
 */
package now.getlinked.ui.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Built once on first read; the default lazy mode synchronizes, so concurrent first reads still
 * get one instance. Covers bytes 328 up to 362 of the media table, and the next range there,
 * audio_title, starts at 363.
 */
private val _audio_this_mac: StringResource by lazy {
      // The first argument is the id with its "string:" prefix and the second is the bare key; the
      // key must equal the map key used for it in _collectCommonMainString2Resources.
      StringResource("string:audio_this_mac", "audio_this_mac", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_media.commonMain.cvr", 328, 34),
      ))
}

/**
 * An extension property cannot hold a backing field, so this getter forwards to the private lazy
 * value, and repeated reads return the identical object.
 */
public val Res.string.audio_this_mac: StringResource
  get() = _audio_this_mac

/**
 * Reads 27 bytes from offset 363 of the media table, ending before 390.
 */
private val _audio_title: StringResource by lazy {
      StringResource("string:audio_title", "audio_title", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_media.commonMain.cvr", 363, 27),
      ))
}

public val Res.string.audio_title: StringResource
  get() = _audio_title

/**
 * Bytes 147 to 192 of the battery table. Offsets follow the table's own order rather than this
 * alphabetical one; the two entries below sit earlier, at 10 and 77.
 */
private val _battery_described: StringResource by lazy {
      StringResource("string:battery_described", "battery_described", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_battery.commonMain.cvr", 147, 45),
      ))
}

/**
 * Reading this forces _battery_described to be built if no earlier read has done so.
 */
public val Res.string.battery_described: StringResource
  get() = _battery_described

/**
 * Starts at offset 10, the lowest offset used in the battery table here. Its 66 bytes end before
 * 76, and the plugged entry begins at 77.
 */
private val _battery_described_charging: StringResource by lazy {
      StringResource("string:battery_described_charging", "battery_described_charging", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_battery.commonMain.cvr", 10, 66),
      ))
}

public val Res.string.battery_described_charging: StringResource
  get() = _battery_described_charging

/**
 * Covers 69 bytes from 77 up to 146, one byte before battery_described begins at 147.
 */
private val _battery_described_plugged: StringResource by lazy {
      StringResource("string:battery_described_plugged", "battery_described_plugged", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_battery.commonMain.cvr", 77, 69),
      ))
}

public val Res.string.battery_described_plugged: StringResource
  get() = _battery_described_plugged

/**
 * The last battery range listed: 31 bytes from 193, ending before 224.
 */
private val _battery_percent: StringResource by lazy {
      StringResource("string:battery_percent", "battery_percent", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_battery.commonMain.cvr", 193, 31),
      ))
}

public val Res.string.battery_percent: StringResource
  get() = _battery_percent

/**
 * Opens the bluetooth table at offset 10 with 31 bytes, ending before 41; ask_failed follows at
 * 42.
 */
private val _bluetooth_allow: StringResource by lazy {
      StringResource("string:bluetooth_allow", "bluetooth_allow", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_bluetooth.commonMain.cvr", 10, 31),
      ))
}

public val Res.string.bluetooth_allow: StringResource
  get() = _bluetooth_allow

/**
 * Sits late in the bluetooth table at 1613, even though it sorts second by name; its 25 bytes end
 * before 1638.
 */
private val _bluetooth_ask: StringResource by lazy {
      StringResource("string:bluetooth_ask", "bluetooth_ask", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_bluetooth.commonMain.cvr", 1613, 25),
      ))
}

public val Res.string.bluetooth_ask: StringResource
  get() = _bluetooth_ask

/**
 * Covers 72 bytes from 42 up to 114.
 */
private val _bluetooth_ask_failed: StringResource by lazy {
      StringResource("string:bluetooth_ask_failed", "bluetooth_ask_failed", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_bluetooth.commonMain.cvr", 42, 72),
      ))
}

public val Res.string.bluetooth_ask_failed: StringResource
  get() = _bluetooth_ask_failed

/**
 * Covers 99 bytes from 115 up to 214, so asked_already_allowed follows at 215.
 */
private val _bluetooth_ask_not_connected: StringResource by lazy {
      StringResource("string:bluetooth_ask_not_connected", "bluetooth_ask_not_connected", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_bluetooth.commonMain.cvr", 115, 99),
      ))
}

public val Res.string.bluetooth_ask_not_connected: StringResource
  get() = _bluetooth_ask_not_connected

/**
 * Covers 43 bytes from 303 up to 346; it lies after asked_already_allowed in the table despite
 * sorting before it.
 */
private val _bluetooth_asked: StringResource by lazy {
      StringResource("string:bluetooth_asked", "bluetooth_asked", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_bluetooth.commonMain.cvr", 303, 43),
      ))
}

public val Res.string.bluetooth_asked: StringResource
  get() = _bluetooth_asked

/**
 * Covers 87 bytes from 215, ending before 302.
 */
private val _bluetooth_asked_already_allowed: StringResource by lazy {
      StringResource("string:bluetooth_asked_already_allowed", "bluetooth_asked_already_allowed", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_bluetooth.commonMain.cvr", 215, 87),
      ))
}

public val Res.string.bluetooth_asked_already_allowed: StringResource
  get() = _bluetooth_asked_already_allowed

/**
 * The highest bluetooth range here: 36 bytes from 1639, ending before 1675.
 */
private val _bluetooth_asking: StringResource by lazy {
      StringResource("string:bluetooth_asking", "bluetooth_asking", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_bluetooth.commonMain.cvr", 1639, 36),
      ))
}

public val Res.string.bluetooth_asking: StringResource
  get() = _bluetooth_asking

/**
 * Covers 97 bytes from 347, ending before 444.
 */
private val _bluetooth_choose_on_phone: StringResource by lazy {
      StringResource("string:bluetooth_choose_on_phone", "bluetooth_choose_on_phone", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_bluetooth.commonMain.cvr", 347, 97),
      ))
}

public val Res.string.bluetooth_choose_on_phone: StringResource
  get() = _bluetooth_choose_on_phone

/**
 * Covers 37 bytes from 724 up to 761; connect_device and connect_failed sit earlier, at 445 and
 * 494.
 */
private val _bluetooth_connect: StringResource by lazy {
      StringResource("string:bluetooth_connect", "bluetooth_connect", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_bluetooth.commonMain.cvr", 724, 37),
      ))
}

public val Res.string.bluetooth_connect: StringResource
  get() = _bluetooth_connect

/**
 * Covers 48 bytes from 445, ending before 493.
 */
private val _bluetooth_connect_device: StringResource by lazy {
      StringResource("string:bluetooth_connect_device", "bluetooth_connect_device", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_bluetooth.commonMain.cvr", 445, 48),
      ))
}

public val Res.string.bluetooth_connect_device: StringResource
  get() = _bluetooth_connect_device

/**
 * Covers 72 bytes from 494, ending before 566.
 */
private val _bluetooth_connect_failed: StringResource by lazy {
      StringResource("string:bluetooth_connect_failed", "bluetooth_connect_failed", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_bluetooth.commonMain.cvr", 494, 72),
      ))
}

public val Res.string.bluetooth_connect_failed: StringResource
  get() = _bluetooth_connect_failed

/**
 * Covers 39 bytes from 635, ending before 674; connected_battery precedes it at 567.
 */
private val _bluetooth_connected: StringResource by lazy {
      StringResource("string:bluetooth_connected", "bluetooth_connected", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_bluetooth.commonMain.cvr", 635, 39),
      ))
}

public val Res.string.bluetooth_connected: StringResource
  get() = _bluetooth_connected

/**
 * Covers 67 bytes from 567 up to 634.
 */
private val _bluetooth_connected_battery: StringResource by lazy {
      StringResource("string:bluetooth_connected_battery", "bluetooth_connected_battery", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_bluetooth.commonMain.cvr", 567, 67),
      ))
}

public val Res.string.bluetooth_connected_battery: StringResource
  get() = _bluetooth_connected_battery

/**
 * Covers 48 bytes from 675, ending before 723.
 */
private val _bluetooth_connecting: StringResource by lazy {
      StringResource("string:bluetooth_connecting", "bluetooth_connecting", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_bluetooth.commonMain.cvr", 675, 48),
      ))
}

public val Res.string.bluetooth_connecting: StringResource
  get() = _bluetooth_connecting

/**
 * Covers 44 bytes from 954, ending before 998; the device and failed variants come earlier, at 762
 * and 818.
 */
private val _bluetooth_disconnect: StringResource by lazy {
      StringResource("string:bluetooth_disconnect", "bluetooth_disconnect", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_bluetooth.commonMain.cvr", 954, 44),
      ))
}

public val Res.string.bluetooth_disconnect: StringResource
  get() = _bluetooth_disconnect

/**
 * Covers 55 bytes from 762, ending before 817.
 */
private val _bluetooth_disconnect_device: StringResource by lazy {
      StringResource("string:bluetooth_disconnect_device", "bluetooth_disconnect_device", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_bluetooth.commonMain.cvr", 762, 55),
      ))
}

public val Res.string.bluetooth_disconnect_device: StringResource
  get() = _bluetooth_disconnect_device

/**
 * Covers 79 bytes from 818, ending before 897.
 */
private val _bluetooth_disconnect_failed: StringResource by lazy {
      StringResource("string:bluetooth_disconnect_failed", "bluetooth_disconnect_failed", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_bluetooth.commonMain.cvr", 818, 79),
      ))
}

public val Res.string.bluetooth_disconnect_failed: StringResource
  get() = _bluetooth_disconnect_failed

/**
 * Covers 55 bytes from 898, ending before 953.
 */
private val _bluetooth_disconnecting: StringResource by lazy {
      StringResource("string:bluetooth_disconnecting", "bluetooth_disconnecting", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_bluetooth.commonMain.cvr", 898, 55),
      ))
}

public val Res.string.bluetooth_disconnecting: StringResource
  get() = _bluetooth_disconnecting

/**
 * Covers 79 bytes from 999, ending before 1078.
 */
private val _bluetooth_empty: StringResource by lazy {
      StringResource("string:bluetooth_empty", "bluetooth_empty", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_bluetooth.commonMain.cvr", 999, 79),
      ))
}

public val Res.string.bluetooth_empty: StringResource
  get() = _bluetooth_empty

/**
 * Covers 107 bytes from 1189, ending before 1296; needs_mac_there sits just before it, at 1079.
 */
private val _bluetooth_needs_mac: StringResource by lazy {
      StringResource("string:bluetooth_needs_mac", "bluetooth_needs_mac", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_bluetooth.commonMain.cvr", 1189, 107),
      ))
}

public val Res.string.bluetooth_needs_mac: StringResource
  get() = _bluetooth_needs_mac

/**
 * Covers 109 bytes from 1079, ending before 1188.
 */
private val _bluetooth_needs_mac_there: StringResource by lazy {
      StringResource("string:bluetooth_needs_mac_there", "bluetooth_needs_mac_there", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_bluetooth.commonMain.cvr", 1079, 109),
      ))
}

public val Res.string.bluetooth_needs_mac_there: StringResource
  get() = _bluetooth_needs_mac_there

/**
 * Covers 113 bytes from 1297, ending before 1410, the longest bluetooth range here.
 */
private val _bluetooth_needs_phone: StringResource by lazy {
      StringResource("string:bluetooth_needs_phone", "bluetooth_needs_phone", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_bluetooth.commonMain.cvr", 1297, 113),
      ))
}

public val Res.string.bluetooth_needs_phone: StringResource
  get() = _bluetooth_needs_phone

/**
 * Covers 51 bytes from 1411, ending before 1462.
 */
private val _bluetooth_not_connected: StringResource by lazy {
      StringResource("string:bluetooth_not_connected", "bluetooth_not_connected", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_bluetooth.commonMain.cvr", 1411, 51),
      ))
}

public val Res.string.bluetooth_not_connected: StringResource
  get() = _bluetooth_not_connected

/**
 * Covers 44 bytes from 1463, ending before 1507.
 */
private val _bluetooth_of_mac: StringResource by lazy {
      StringResource("string:bluetooth_of_mac", "bluetooth_of_mac", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_bluetooth.commonMain.cvr", 1463, 44),
      ))
}

public val Res.string.bluetooth_of_mac: StringResource
  get() = _bluetooth_of_mac

/**
 * Covers 50 bytes from 1508, ending before 1558.
 */
private val _bluetooth_of_phone: StringResource by lazy {
      StringResource("string:bluetooth_of_phone", "bluetooth_of_phone", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_bluetooth.commonMain.cvr", 1508, 50),
      ))
}

public val Res.string.bluetooth_of_phone: StringResource
  get() = _bluetooth_of_phone

/**
 * Covers 53 bytes from 1559, ending before 1612, one byte before bluetooth_ask begins.
 */
private val _bluetooth_off: StringResource by lazy {
      StringResource("string:bluetooth_off", "bluetooth_off", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_bluetooth.commonMain.cvr", 1559, 53),
      ))
}

/**
 * Returns the shared bluetooth_off instance built by the lazy property above.
 */
public val Res.string.bluetooth_off: StringResource
  get() = _bluetooth_off

/**
 * Lives near the end of the browse table at 5472 even though it sorts first by name; its 50 bytes
 * end before 5522.
 */
private val _browse_clear_selection: StringResource by lazy {
      StringResource("string:browse_clear_selection", "browse_clear_selection", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 5472, 50),
      ))
}

public val Res.string.browse_clear_selection: StringResource
  get() = _browse_clear_selection

/**
 * Covers 208 bytes from 216, ending before 424. It is one of the longer browse entries, and the
 * table holds no range from this file below 216.
 */
private val _browse_files_access_body: StringResource by lazy {
      StringResource("string:browse_files_access_body", "browse_files_access_body", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 216, 208),
      ))
}

public val Res.string.browse_files_access_body: StringResource
  get() = _browse_files_access_body

/**
 * Covers 88 bytes from 425, ending before 513.
 */
private val _browse_files_access_download: StringResource by lazy {
      StringResource("string:browse_files_access_download", "browse_files_access_download", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 425, 88),
      ))
}

public val Res.string.browse_files_access_download: StringResource
  get() = _browse_files_access_download

/**
 * Covers 85 bytes from 514, ending before 599.
 */
private val _browse_files_access_title: StringResource by lazy {
      StringResource("string:browse_files_access_title", "browse_files_access_title", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 514, 85),
      ))
}

public val Res.string.browse_files_access_title: StringResource
  get() = _browse_files_access_title

/**
 * Covers 49 bytes from 600, ending before 649.
 */
private val _browse_files_age_days: StringResource by lazy {
      StringResource("string:browse_files_age_days", "browse_files_age_days", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 600, 49),
      ))
}

public val Res.string.browse_files_age_days: StringResource
  get() = _browse_files_age_days

/**
 * Covers 42 bytes from 650, ending before 692.
 */
private val _browse_files_age_hours: StringResource by lazy {
      StringResource("string:browse_files_age_hours", "browse_files_age_hours", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 650, 42),
      ))
}

public val Res.string.browse_files_age_hours: StringResource
  get() = _browse_files_age_hours

/**
 * Covers 48 bytes from 693, ending before 741.
 */
private val _browse_files_age_minutes: StringResource by lazy {
      StringResource("string:browse_files_age_minutes", "browse_files_age_minutes", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 693, 48),
      ))
}

public val Res.string.browse_files_age_minutes: StringResource
  get() = _browse_files_age_minutes

/**
 * Covers 40 bytes from 742, ending before 782.
 */
private val _browse_files_age_now: StringResource by lazy {
      StringResource("string:browse_files_age_now", "browse_files_age_now", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 742, 40),
      ))
}

public val Res.string.browse_files_age_now: StringResource
  get() = _browse_files_age_now

/**
 * Covers 35 bytes from 783, ending before 818.
 */
private val _browse_files_age_on: StringResource by lazy {
      StringResource("string:browse_files_age_on", "browse_files_age_on", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 783, 35),
      ))
}

public val Res.string.browse_files_age_on: StringResource
  get() = _browse_files_age_on

/**
 * Covers 46 bytes from 819, ending before 865.
 */
private val _browse_files_age_yesterday: StringResource by lazy {
      StringResource("string:browse_files_age_yesterday", "browse_files_age_yesterday", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 819, 46),
      ))
}

public val Res.string.browse_files_age_yesterday: StringResource
  get() = _browse_files_age_yesterday

/**
 * Covers 36 bytes from 1259, ending before 1295; its ask_body, ask_title, ask_turn_on and asked
 * siblings all sit earlier, from 866.
 */
private val _browse_files_ask: StringResource by lazy {
      StringResource("string:browse_files_ask", "browse_files_ask", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 1259, 36),
      ))
}

public val Res.string.browse_files_ask: StringResource
  get() = _browse_files_ask

/**
 * Covers 169 bytes from 866, ending before 1035.
 */
private val _browse_files_ask_body: StringResource by lazy {
      StringResource("string:browse_files_ask_body", "browse_files_ask_body", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 866, 169),
      ))
}

public val Res.string.browse_files_ask_body: StringResource
  get() = _browse_files_ask_body

/**
 * Covers 74 bytes from 1036, ending before 1110.
 */
private val _browse_files_ask_title: StringResource by lazy {
      StringResource("string:browse_files_ask_title", "browse_files_ask_title", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 1036, 74),
      ))
}

public val Res.string.browse_files_ask_title: StringResource
  get() = _browse_files_ask_title

/**
 * Covers 44 bytes from 1111, ending before 1155.
 */
private val _browse_files_ask_turn_on: StringResource by lazy {
      StringResource("string:browse_files_ask_turn_on", "browse_files_ask_turn_on", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 1111, 44),
      ))
}

public val Res.string.browse_files_ask_turn_on: StringResource
  get() = _browse_files_ask_turn_on

/**
 * Covers 102 bytes from 1156, ending before 1258, which leaves browse_files_ask to start at 1259.
 */
private val _browse_files_asked: StringResource by lazy {
      StringResource("string:browse_files_asked", "browse_files_asked", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 1156, 102),
      ))
}

public val Res.string.browse_files_asked: StringResource
  get() = _browse_files_asked

/**
 * Covers 85 bytes from 1296, ending before 1381.
 */
private val _browse_files_busy: StringResource by lazy {
      StringResource("string:browse_files_busy", "browse_files_busy", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 1296, 85),
      ))
}

public val Res.string.browse_files_busy: StringResource
  get() = _browse_files_busy

/**
 * Covers 35 bytes from 1437, ending before 1472; cancelled precedes it at 1382.
 */
private val _browse_files_cancel: StringResource by lazy {
      StringResource("string:browse_files_cancel", "browse_files_cancel", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 1437, 35),
      ))
}

public val Res.string.browse_files_cancel: StringResource
  get() = _browse_files_cancel

/**
 * Covers 54 bytes from 1382, ending before 1436.
 */
private val _browse_files_cancelled: StringResource by lazy {
      StringResource("string:browse_files_cancelled", "browse_files_cancelled", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 1382, 54),
      ))
}

public val Res.string.browse_files_cancelled: StringResource
  get() = _browse_files_cancelled

/**
 * Covers 34 bytes from 1523, ending before 1557; clear_filter precedes it at 1473.
 */
private val _browse_files_clear: StringResource by lazy {
      StringResource("string:browse_files_clear", "browse_files_clear", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 1523, 34),
      ))
}

public val Res.string.browse_files_clear: StringResource
  get() = _browse_files_clear

/**
 * Covers 49 bytes from 1473, ending before 1522.
 */
private val _browse_files_clear_filter: StringResource by lazy {
      StringResource("string:browse_files_clear_filter", "browse_files_clear_filter", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 1473, 49),
      ))
}

public val Res.string.browse_files_clear_filter: StringResource
  get() = _browse_files_clear_filter

/**
 * Covers 41 bytes from 1558, ending before 1599.
 */
private val _browse_files_download: StringResource by lazy {
      StringResource("string:browse_files_download", "browse_files_download", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 1558, 41),
      ))
}

public val Res.string.browse_files_download: StringResource
  get() = _browse_files_download

/**
 * Covers 54 bytes from 1600, ending before 1654.
 */
private val _browse_files_empty: StringResource by lazy {
      StringResource("string:browse_files_empty", "browse_files_empty", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 1600, 54),
      ))
}

public val Res.string.browse_files_empty: StringResource
  get() = _browse_files_empty

/**
 * Covers 63 bytes from 1725, ending before 1788; failed_title comes first, at 1655.
 */
private val _browse_files_failed: StringResource by lazy {
      StringResource("string:browse_files_failed", "browse_files_failed", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 1725, 63),
      ))
}

public val Res.string.browse_files_failed: StringResource
  get() = _browse_files_failed

/**
 * Covers 69 bytes from 1655, ending before 1724.
 */
private val _browse_files_failed_title: StringResource by lazy {
      StringResource("string:browse_files_failed_title", "browse_files_failed_title", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 1655, 69),
      ))
}

public val Res.string.browse_files_failed_title: StringResource
  get() = _browse_files_failed_title

/**
 * Covers 47 bytes from 1789, ending before 1836.
 */
private val _browse_files_filter: StringResource by lazy {
      StringResource("string:browse_files_filter", "browse_files_filter", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 1789, 47),
      ))
}

public val Res.string.browse_files_filter: StringResource
  get() = _browse_files_filter

/**
 * Covers 35 bytes from 1837, ending before 1872.
 */
private val _browse_files_folder: StringResource by lazy {
      StringResource("string:browse_files_folder", "browse_files_folder", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 1837, 35),
      ))
}

public val Res.string.browse_files_folder: StringResource
  get() = _browse_files_folder

/**
 * Covers 65 bytes from 1873, ending before 1938.
 */
private val _browse_files_full_disk_access: StringResource by lazy {
      StringResource("string:browse_files_full_disk_access", "browse_files_full_disk_access", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 1873, 65),
      ))
}

public val Res.string.browse_files_full_disk_access: StringResource
  get() = _browse_files_full_disk_access

/**
 * Placed near the end of the table at 5523, right after browse_clear_selection; its 48 bytes end
 * before 5571.
 */
private val _browse_files_go_home: StringResource by lazy {
      StringResource("string:browse_files_go_home", "browse_files_go_home", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 5523, 48),
      ))
}

public val Res.string.browse_files_go_home: StringResource
  get() = _browse_files_go_home

/**
 * Covers 151 bytes from 1939, ending before 2090.
 */
private val _browse_files_hidden: StringResource by lazy {
      StringResource("string:browse_files_hidden", "browse_files_hidden", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 1939, 151),
      ))
}

public val Res.string.browse_files_hidden: StringResource
  get() = _browse_files_hidden

/**
 * Covers 33 bytes from 2091, ending before 2124.
 */
private val _browse_files_home: StringResource by lazy {
      StringResource("string:browse_files_home", "browse_files_home", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 2091, 33),
      ))
}

public val Res.string.browse_files_home: StringResource
  get() = _browse_files_home

/**
 * Covers 143 bytes from 2125, ending before 2268.
 */
private val _browse_files_large_body: StringResource by lazy {
      StringResource("string:browse_files_large_body", "browse_files_large_body", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 2125, 143),
      ))
}

public val Res.string.browse_files_large_body: StringResource
  get() = _browse_files_large_body

/**
 * Covers 41 bytes from 2269, ending before 2310.
 */
private val _browse_files_large_go: StringResource by lazy {
      StringResource("string:browse_files_large_go", "browse_files_large_go", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 2269, 41),
      ))
}

public val Res.string.browse_files_large_go: StringResource
  get() = _browse_files_large_go

/**
 * Covers 52 bytes from 2311, ending before 2363.
 */
private val _browse_files_large_title: StringResource by lazy {
      StringResource("string:browse_files_large_title", "browse_files_large_title", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 2311, 52),
      ))
}

public val Res.string.browse_files_large_title: StringResource
  get() = _browse_files_large_title

/**
 * Covers 56 bytes from 2364, ending before 2420.
 */
private val _browse_files_loading: StringResource by lazy {
      StringResource("string:browse_files_loading", "browse_files_loading", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 2364, 56),
      ))
}

public val Res.string.browse_files_loading: StringResource
  get() = _browse_files_loading

/**
 * Covers 78 bytes from 2421, ending before 2499.
 */
private val _browse_files_missing_title: StringResource by lazy {
      StringResource("string:browse_files_missing_title", "browse_files_missing_title", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 2421, 78),
      ))
}

public val Res.string.browse_files_missing_title: StringResource
  get() = _browse_files_missing_title

/**
 * Covers 65 bytes from 2500, ending before 2565.
 */
private val _browse_files_no_match: StringResource by lazy {
      StringResource("string:browse_files_no_match", "browse_files_no_match", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 2500, 65),
      ))
}

public val Res.string.browse_files_no_match: StringResource
  get() = _browse_files_no_match

/**
 * Covers 126 bytes from 2566, ending before 2692.
 */
private val _browse_files_not_included_body: StringResource by lazy {
      StringResource("string:browse_files_not_included_body", "browse_files_not_included_body", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 2566, 126),
      ))
}

public val Res.string.browse_files_not_included_body: StringResource
  get() = _browse_files_not_included_body

/**
 * Covers 83 bytes from 2693, ending before 2776.
 */
private val _browse_files_not_included_title: StringResource by lazy {
      StringResource("string:browse_files_not_included_title", "browse_files_not_included_title", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 2693, 83),
      ))
}

public val Res.string.browse_files_not_included_title: StringResource
  get() = _browse_files_not_included_title

/**
 * Covers 125 bytes from 2777, ending before 2902.
 */
private val _browse_files_not_own_body: StringResource by lazy {
      StringResource("string:browse_files_not_own_body", "browse_files_not_own_body", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 2777, 125),
      ))
}

public val Res.string.browse_files_not_own_body: StringResource
  get() = _browse_files_not_own_body

/**
 * Covers 62 bytes from 2903, ending before 2965.
 */
private val _browse_files_not_own_title: StringResource by lazy {
      StringResource("string:browse_files_not_own_title", "browse_files_not_own_title", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 2903, 62),
      ))
}

public val Res.string.browse_files_not_own_title: StringResource
  get() = _browse_files_not_own_title

/**
 * Covers 177 bytes from 2966, ending before 3143.
 */
private val _browse_files_off_body: StringResource by lazy {
      StringResource("string:browse_files_off_body", "browse_files_off_body", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 2966, 177),
      ))
}

public val Res.string.browse_files_off_body: StringResource
  get() = _browse_files_off_body

/**
 * Covers 66 bytes from 3144, ending before 3210.
 */
private val _browse_files_off_title: StringResource by lazy {
      StringResource("string:browse_files_off_title", "browse_files_off_title", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 3144, 66),
      ))
}

public val Res.string.browse_files_off_title: StringResource
  get() = _browse_files_off_title

/**
 * Covers 81 bytes from 3211, ending before 3292.
 */
private val _browse_files_offline_body: StringResource by lazy {
      StringResource("string:browse_files_offline_body", "browse_files_offline_body", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 3211, 81),
      ))
}

public val Res.string.browse_files_offline_body: StringResource
  get() = _browse_files_offline_body

/**
 * Covers 62 bytes from 3293, ending before 3355.
 */
private val _browse_files_offline_title: StringResource by lazy {
      StringResource("string:browse_files_offline_title", "browse_files_offline_title", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 3293, 62),
      ))
}

public val Res.string.browse_files_offline_title: StringResource
  get() = _browse_files_offline_title

/**
 * Covers 39 bytes from 3356, ending before 3395.
 */
private val _browse_files_on: StringResource by lazy {
      StringResource("string:browse_files_on", "browse_files_on", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 3356, 39),
      ))
}

public val Res.string.browse_files_on: StringResource
  get() = _browse_files_on

/**
 * Covers 141 bytes from 3396, ending before 3537.
 */
private val _browse_files_outside_body: StringResource by lazy {
      StringResource("string:browse_files_outside_body", "browse_files_outside_body", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 3396, 141),
      ))
}

public val Res.string.browse_files_outside_body: StringResource
  get() = _browse_files_outside_body

/**
 * Covers 74 bytes from 3538, ending before 3612.
 */
private val _browse_files_outside_title: StringResource by lazy {
      StringResource("string:browse_files_outside_title", "browse_files_outside_title", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 3538, 74),
      ))
}

public val Res.string.browse_files_outside_title: StringResource
  get() = _browse_files_outside_title

/**
 * Covers 217 bytes from 3613, ending before 3830, the second longest browse range after subtitle.
 */
private val _browse_files_privacy_body: StringResource by lazy {
      StringResource("string:browse_files_privacy_body", "browse_files_privacy_body", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 3613, 217),
      ))
}

public val Res.string.browse_files_privacy_body: StringResource
  get() = _browse_files_privacy_body

/**
 * Covers 78 bytes from 3831, ending before 3909.
 */
private val _browse_files_privacy_title: StringResource by lazy {
      StringResource("string:browse_files_privacy_title", "browse_files_privacy_title", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 3831, 78),
      ))
}

public val Res.string.browse_files_privacy_title: StringResource
  get() = _browse_files_privacy_title

/**
 * Covers 136 bytes from 3910, ending before 4046.
 */
private val _browse_files_receive_off: StringResource by lazy {
      StringResource("string:browse_files_receive_off", "browse_files_receive_off", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 3910, 136),
      ))
}

public val Res.string.browse_files_receive_off: StringResource
  get() = _browse_files_receive_off

/**
 * Covers 40 bytes from 4047, ending before 4087.
 */
private val _browse_files_refresh: StringResource by lazy {
      StringResource("string:browse_files_refresh", "browse_files_refresh", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 4047, 40),
      ))
}

public val Res.string.browse_files_refresh: StringResource
  get() = _browse_files_refresh

/**
 * Covers 58 bytes from 4088, ending before 4146.
 */
private val _browse_files_saved: StringResource by lazy {
      StringResource("string:browse_files_saved", "browse_files_saved", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 4088, 58),
      ))
}

public val Res.string.browse_files_saved: StringResource
  get() = _browse_files_saved

/**
 * Covers 63 bytes from 4147, ending before 4210.
 */
private val _browse_files_search: StringResource by lazy {
      StringResource("string:browse_files_search", "browse_files_search", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 4147, 63),
      ))
}

public val Res.string.browse_files_search: StringResource
  get() = _browse_files_search

/**
 * Covers 35 bytes from 4310, ending before 4345; select_all and selected_size sit before it, at
 * 4211 and 4259.
 */
private val _browse_files_select: StringResource by lazy {
      StringResource("string:browse_files_select", "browse_files_select", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 4310, 35),
      ))
}

public val Res.string.browse_files_select: StringResource
  get() = _browse_files_select

/**
 * Covers 47 bytes from 4211, ending before 4258.
 */
private val _browse_files_select_all: StringResource by lazy {
      StringResource("string:browse_files_select_all", "browse_files_select_all", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 4211, 47),
      ))
}

public val Res.string.browse_files_select_all: StringResource
  get() = _browse_files_select_all

/**
 * Covers 50 bytes from 4259, ending before 4309.
 */
private val _browse_files_selected_size: StringResource by lazy {
      StringResource("string:browse_files_selected_size", "browse_files_selected_size", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 4259, 50),
      ))
}

public val Res.string.browse_files_selected_size: StringResource
  get() = _browse_files_selected_size

/**
 * Covers 64 bytes from 4346, ending before 4410.
 */
private val _browse_files_sending: StringResource by lazy {
      StringResource("string:browse_files_sending", "browse_files_sending", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 4346, 64),
      ))
}

public val Res.string.browse_files_sending: StringResource
  get() = _browse_files_sending

/**
 * Covers 56 bytes from 4411, ending before 4467.
 */
private val _browse_files_sort_name_ascending: StringResource by lazy {
      StringResource("string:browse_files_sort_name_ascending", "browse_files_sort_name_ascending", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 4411, 56),
      ))
}

public val Res.string.browse_files_sort_name_ascending: StringResource
  get() = _browse_files_sort_name_ascending

/**
 * Covers 57 bytes from 4468, ending before 4525.
 */
private val _browse_files_sort_name_descending: StringResource by lazy {
      StringResource("string:browse_files_sort_name_descending", "browse_files_sort_name_descending", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 4468, 57),
      ))
}

public val Res.string.browse_files_sort_name_descending: StringResource
  get() = _browse_files_sort_name_descending

/**
 * Covers 48 bytes from 4526, ending before 4574.
 */
private val _browse_files_sort_newest: StringResource by lazy {
      StringResource("string:browse_files_sort_newest", "browse_files_sort_newest", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 4526, 48),
      ))
}

public val Res.string.browse_files_sort_newest: StringResource
  get() = _browse_files_sort_newest

/**
 * Covers 48 bytes from 4575, ending before 4623.
 */
private val _browse_files_sort_oldest: StringResource by lazy {
      StringResource("string:browse_files_sort_oldest", "browse_files_sort_oldest", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 4575, 48),
      ))
}

public val Res.string.browse_files_sort_oldest: StringResource
  get() = _browse_files_sort_oldest

/**
 * Covers 66 bytes from 4624, ending before 4690.
 */
private val _browse_files_space: StringResource by lazy {
      StringResource("string:browse_files_space", "browse_files_space", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 4624, 66),
      ))
}

public val Res.string.browse_files_space: StringResource
  get() = _browse_files_space

/**
 * Covers 45 bytes from 4691, ending before 4736.
 */
private val _browse_files_starting: StringResource by lazy {
      StringResource("string:browse_files_starting", "browse_files_starting", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 4691, 45),
      ))
}

public val Res.string.browse_files_starting: StringResource
  get() = _browse_files_starting

/**
 * The longest browse range here: 229 bytes from 4737, ending before 4966.
 */
private val _browse_files_subtitle: StringResource by lazy {
      StringResource("string:browse_files_subtitle", "browse_files_subtitle", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 4737, 229),
      ))
}

public val Res.string.browse_files_subtitle: StringResource
  get() = _browse_files_subtitle

/**
 * Covers 83 bytes from 5116, ending before 5199; switch_body comes first, at 4967.
 */
private val _browse_files_switch: StringResource by lazy {
      StringResource("string:browse_files_switch", "browse_files_switch", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 5116, 83),
      ))
}

public val Res.string.browse_files_switch: StringResource
  get() = _browse_files_switch

/**
 * Covers 148 bytes from 4967, ending before 5115.
 */
private val _browse_files_switch_body: StringResource by lazy {
      StringResource("string:browse_files_switch_body", "browse_files_switch_body", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 4967, 148),
      ))
}

public val Res.string.browse_files_switch_body: StringResource
  get() = _browse_files_switch_body

/**
 * Covers 42 bytes from 5200, ending before 5242.
 */
private val _browse_files_title: StringResource by lazy {
      StringResource("string:browse_files_title", "browse_files_title", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 5200, 42),
      ))
}

public val Res.string.browse_files_title: StringResource
  get() = _browse_files_title

/**
 * Covers 96 bytes from 5243, ending before 5339.
 */
private val _browse_files_too_big: StringResource by lazy {
      StringResource("string:browse_files_too_big", "browse_files_too_big", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 5243, 96),
      ))
}

public val Res.string.browse_files_too_big: StringResource
  get() = _browse_files_too_big

/**
 * Covers 42 bytes from 5340, ending before 5382.
 */
private val _browse_files_try_again: StringResource by lazy {
      StringResource("string:browse_files_try_again", "browse_files_try_again", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 5340, 42),
      ))
}

public val Res.string.browse_files_try_again: StringResource
  get() = _browse_files_try_again

/**
 * Covers 27 bytes from 5383, ending before 5410.
 */
private val _browse_files_up: StringResource by lazy {
      StringResource("string:browse_files_up", "browse_files_up", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 5383, 27),
      ))
}

public val Res.string.browse_files_up: StringResource
  get() = _browse_files_up

/**
 * Covers 60 bytes from 5411, ending before 5471, one byte before browse_clear_selection starts.
 */
private val _browse_files_zipping: StringResource by lazy {
      StringResource("string:browse_files_zipping", "browse_files_zipping", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 5411, 60),
      ))
}

public val Res.string.browse_files_zipping: StringResource
  get() = _browse_files_zipping

/**
 * Covers 100 bytes from 5572, ending before 5672.
 */
private val _browse_large_message: StringResource by lazy {
      StringResource("string:browse_large_message", "browse_large_message", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 5572, 100),
      ))
}

public val Res.string.browse_large_message: StringResource
  get() = _browse_large_message

/**
 * Covers 42 bytes from 5673, ending before 5715.
 */
private val _browse_large_title: StringResource by lazy {
      StringResource("string:browse_large_title", "browse_large_title", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 5673, 42),
      ))
}

public val Res.string.browse_large_title: StringResource
  get() = _browse_large_title

/**
 * Covers 27 bytes from 5716, ending before 5743.
 */
private val _browse_send: StringResource by lazy {
      StringResource("string:browse_send", "browse_send", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 5716, 27),
      ))
}

public val Res.string.browse_send: StringResource
  get() = _browse_send

/**
 * The highest browse range here: 42 bytes from 5744, ending before 5786.
 */
private val _browse_send_anyway: StringResource by lazy {
      StringResource("string:browse_send_anyway", "browse_send_anyway", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings_browse_files.commonMain.cvr", 5744, 42),
      ))
}

public val Res.string.browse_send_anyway: StringResource
  get() = _browse_send_anyway

/**
 * Unlike the others, this one reads from strings.commonMain.cvr. It takes 27 bytes from 5313,
 * ending before 5340. The offset belongs to that table and is unrelated to the browse offsets
 * above.
 */
private val _call_answer: StringResource by lazy {
      StringResource("string:call_answer", "call_answer", setOf(
        ResourceItem(setOf(),
      
    "${MD}values/strings.commonMain.cvr", 5313, 27),
      ))
}

/**
 * Returns the same call_answer instance on every read, so identity comparisons between reads hold.
 */
public val Res.string.call_answer: StringResource
  get() = _call_answer

/**
 * Callers must opt in to InternalResourceApi, and internal visibility limits them to this module.
 * Reading each Res.string extension builds every lazy value above, so one call constructs all 108
 * StringResource objects at once. Each map key equals the key argument of its resource, and all
 * 108 keys are distinct. map.put replaces any entry the map already held under the same name, so
 * the map grows by at most 108 entries.
 */
@InternalResourceApi
internal fun _collectCommonMainString2Resources(map: MutableMap<String, StringResource>) {
  // Entries follow alphabetical key order, matching the order of the declarations above. Renaming
  // a resource means changing its id, its key and this string together.
  map.put("audio_this_mac", Res.string.audio_this_mac)
  map.put("audio_title", Res.string.audio_title)
  map.put("battery_described", Res.string.battery_described)
  map.put("battery_described_charging", Res.string.battery_described_charging)
  map.put("battery_described_plugged", Res.string.battery_described_plugged)
  map.put("battery_percent", Res.string.battery_percent)
  map.put("bluetooth_allow", Res.string.bluetooth_allow)
  map.put("bluetooth_ask", Res.string.bluetooth_ask)
  map.put("bluetooth_ask_failed", Res.string.bluetooth_ask_failed)
  map.put("bluetooth_ask_not_connected", Res.string.bluetooth_ask_not_connected)
  map.put("bluetooth_asked", Res.string.bluetooth_asked)
  map.put("bluetooth_asked_already_allowed", Res.string.bluetooth_asked_already_allowed)
  map.put("bluetooth_asking", Res.string.bluetooth_asking)
  map.put("bluetooth_choose_on_phone", Res.string.bluetooth_choose_on_phone)
  map.put("bluetooth_connect", Res.string.bluetooth_connect)
  map.put("bluetooth_connect_device", Res.string.bluetooth_connect_device)
  map.put("bluetooth_connect_failed", Res.string.bluetooth_connect_failed)
  map.put("bluetooth_connected", Res.string.bluetooth_connected)
  map.put("bluetooth_connected_battery", Res.string.bluetooth_connected_battery)
  map.put("bluetooth_connecting", Res.string.bluetooth_connecting)
  map.put("bluetooth_disconnect", Res.string.bluetooth_disconnect)
  map.put("bluetooth_disconnect_device", Res.string.bluetooth_disconnect_device)
  map.put("bluetooth_disconnect_failed", Res.string.bluetooth_disconnect_failed)
  map.put("bluetooth_disconnecting", Res.string.bluetooth_disconnecting)
  map.put("bluetooth_empty", Res.string.bluetooth_empty)
  map.put("bluetooth_needs_mac", Res.string.bluetooth_needs_mac)
  map.put("bluetooth_needs_mac_there", Res.string.bluetooth_needs_mac_there)
  // A typo here would register the resource under a name that differs from its own key, and a
  // lookup by the correct name would then miss it.
  map.put("bluetooth_needs_phone", Res.string.bluetooth_needs_phone)
  map.put("bluetooth_not_connected", Res.string.bluetooth_not_connected)
  map.put("bluetooth_of_mac", Res.string.bluetooth_of_mac)
  map.put("bluetooth_of_phone", Res.string.bluetooth_of_phone)
  map.put("bluetooth_off", Res.string.bluetooth_off)
  map.put("browse_clear_selection", Res.string.browse_clear_selection)
  map.put("browse_files_access_body", Res.string.browse_files_access_body)
  map.put("browse_files_access_download", Res.string.browse_files_access_download)
  map.put("browse_files_access_title", Res.string.browse_files_access_title)
  map.put("browse_files_age_days", Res.string.browse_files_age_days)
  map.put("browse_files_age_hours", Res.string.browse_files_age_hours)
  map.put("browse_files_age_minutes", Res.string.browse_files_age_minutes)
  map.put("browse_files_age_now", Res.string.browse_files_age_now)
  map.put("browse_files_age_on", Res.string.browse_files_age_on)
  map.put("browse_files_age_yesterday", Res.string.browse_files_age_yesterday)
  map.put("browse_files_ask", Res.string.browse_files_ask)
  map.put("browse_files_ask_body", Res.string.browse_files_ask_body)
  map.put("browse_files_ask_title", Res.string.browse_files_ask_title)
  map.put("browse_files_ask_turn_on", Res.string.browse_files_ask_turn_on)
  map.put("browse_files_asked", Res.string.browse_files_asked)
  map.put("browse_files_busy", Res.string.browse_files_busy)
  map.put("browse_files_cancel", Res.string.browse_files_cancel)
  map.put("browse_files_cancelled", Res.string.browse_files_cancelled)
  map.put("browse_files_clear", Res.string.browse_files_clear)
  map.put("browse_files_clear_filter", Res.string.browse_files_clear_filter)
  map.put("browse_files_download", Res.string.browse_files_download)
  map.put("browse_files_empty", Res.string.browse_files_empty)
  map.put("browse_files_failed", Res.string.browse_files_failed)
  map.put("browse_files_failed_title", Res.string.browse_files_failed_title)
  map.put("browse_files_filter", Res.string.browse_files_filter)
  map.put("browse_files_folder", Res.string.browse_files_folder)
  map.put("browse_files_full_disk_access", Res.string.browse_files_full_disk_access)
  map.put("browse_files_go_home", Res.string.browse_files_go_home)
  map.put("browse_files_hidden", Res.string.browse_files_hidden)
  map.put("browse_files_home", Res.string.browse_files_home)
  map.put("browse_files_large_body", Res.string.browse_files_large_body)
  map.put("browse_files_large_go", Res.string.browse_files_large_go)
  map.put("browse_files_large_title", Res.string.browse_files_large_title)
  map.put("browse_files_loading", Res.string.browse_files_loading)
  map.put("browse_files_missing_title", Res.string.browse_files_missing_title)
  map.put("browse_files_no_match", Res.string.browse_files_no_match)
  map.put("browse_files_not_included_body", Res.string.browse_files_not_included_body)
  map.put("browse_files_not_included_title", Res.string.browse_files_not_included_title)
  map.put("browse_files_not_own_body", Res.string.browse_files_not_own_body)
  map.put("browse_files_not_own_title", Res.string.browse_files_not_own_title)
  map.put("browse_files_off_body", Res.string.browse_files_off_body)
  map.put("browse_files_off_title", Res.string.browse_files_off_title)
  map.put("browse_files_offline_body", Res.string.browse_files_offline_body)
  map.put("browse_files_offline_title", Res.string.browse_files_offline_title)
  map.put("browse_files_on", Res.string.browse_files_on)
  map.put("browse_files_outside_body", Res.string.browse_files_outside_body)
  map.put("browse_files_outside_title", Res.string.browse_files_outside_title)
  map.put("browse_files_privacy_body", Res.string.browse_files_privacy_body)
  map.put("browse_files_privacy_title", Res.string.browse_files_privacy_title)
  map.put("browse_files_receive_off", Res.string.browse_files_receive_off)
  map.put("browse_files_refresh", Res.string.browse_files_refresh)
  map.put("browse_files_saved", Res.string.browse_files_saved)
  map.put("browse_files_search", Res.string.browse_files_search)
  map.put("browse_files_select", Res.string.browse_files_select)
  map.put("browse_files_select_all", Res.string.browse_files_select_all)
  map.put("browse_files_selected_size", Res.string.browse_files_selected_size)
  map.put("browse_files_sending", Res.string.browse_files_sending)
  map.put("browse_files_sort_name_ascending", Res.string.browse_files_sort_name_ascending)
  map.put("browse_files_sort_name_descending", Res.string.browse_files_sort_name_descending)
  map.put("browse_files_sort_newest", Res.string.browse_files_sort_newest)
  map.put("browse_files_sort_oldest", Res.string.browse_files_sort_oldest)
  map.put("browse_files_space", Res.string.browse_files_space)
  map.put("browse_files_starting", Res.string.browse_files_starting)
  map.put("browse_files_subtitle", Res.string.browse_files_subtitle)
  map.put("browse_files_switch", Res.string.browse_files_switch)
  map.put("browse_files_switch_body", Res.string.browse_files_switch_body)
  map.put("browse_files_title", Res.string.browse_files_title)
  map.put("browse_files_too_big", Res.string.browse_files_too_big)
  map.put("browse_files_try_again", Res.string.browse_files_try_again)
  map.put("browse_files_up", Res.string.browse_files_up)
  map.put("browse_files_zipping", Res.string.browse_files_zipping)
  map.put("browse_large_message", Res.string.browse_large_message)
  map.put("browse_large_title", Res.string.browse_large_title)
  map.put("browse_send", Res.string.browse_send)
  map.put("browse_send_anyway", Res.string.browse_send_anyway)
  // The only entry whose bytes come from strings.commonMain.cvr rather than a themed table.
  map.put("call_answer", Res.string.call_answer)
}

/**
 * Every ResourceItem path starts with this prefix, and the text after it names the table file
 * inside the package's resource directory. Changing the prefix moves every lookup in this set at
 * once.
 */
private const val MD: String = "composeResources/now.getlinked.ui.resources/"
