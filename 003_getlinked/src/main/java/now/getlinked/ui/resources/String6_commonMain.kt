/*
 * Declares one lazily built StringResource per string key as an extension property on Res.string,
 * and each one points at a byte range inside one of several .cvr files under this package's
 * composeResources directory. Each StringResource holds an id ("string:" plus the key), the bare
 * key, and a single ResourceItem with an empty qualifier set, a file path, a byte offset and a
 * byte length. Building one only stores these values; no file is read at that point. The MD prefix
 * is the only state shared between entries, and every path is MD followed by a values/ file name.
 * _collectCommonMainString6Resources reads every property in turn and stores it in a caller's map
 * under its bare key, so calling it builds all 110 lazy values.
 */
package now.getlinked.ui.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Every path below is built from this prefix, so "${MD}values/strings_stats.commonMain.cvr"
 * becomes "composeResources/now.getlinked.ui.resources/values/strings_stats.commonMain.cvr".
 * Changing it moves the lookup of every string in this file at once. It is private, so entries
 * outside this file cannot share it.
 */
private const val MD = "composeResources/now.getlinked.ui.resources/"

/**
 * `by lazy` with no mode argument uses Kotlin's synchronized mode. The first access on any thread
 * builds the StringResource once, and every later access returns that same instance, including the
 * access made by the collector at the end of the file. The range is offset 4782 with length 82, so
 * it ends before byte 4864.
 */
public val Res.string.device_onboarding_all_set_high_accuracy_on: StringResource by 
    lazy {
      // The first argument is the id, which is always the key with a "string:" prefix; the second
      // is the bare key, which the collector also uses as its map key. Every entry keeps the
      // property name, id and key in step, so renaming one means changing all three plus the
      // matching put call.
      StringResource(
  			"string:device_onboarding_all_set_high_accuracy_on", "device_onboarding_all_set_high_accuracy_on",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 4782, 82),
      		)
  		)
    }

/**
 * 4865 is one byte past the previous entry's exclusive end of 4864. Throughout this file, a range
 * that follows another in the same .cvr file starts exactly one byte after the earlier one ends.
 * If one length changes, every later offset in that .cvr file has to move with it.
 */
public val Res.string.device_onboarding_all_set_link_account: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_all_set_link_account", "device_onboarding_all_set_link_account",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 4865, 74),
      		)
  		)
    }

/**
 * Offset 648 lies far below the two entries above it. The properties are sorted by key, while
 * offsets follow record order inside the .cvr file, so neighbours here are not neighbours on disk.
 * 648 + 67 = 715, and device_onboarding_all_set_screen_body starts at 716.
 */
public val Res.string.device_onboarding_all_set_notifications: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_all_set_notifications", "device_onboarding_all_set_notifications",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 648, 67),
      		)
  		)
    }

/**
 * 461 is the lowest offset among the strings_onboarding_device entries here. 461 + 103 = 564,
 * notifications_on picks up at 565, 565 + 82 = 647, and notifications follows at 648. This chain
 * runs in disk order, not key order.
 */
public val Res.string.device_onboarding_all_set_notifications_off: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_all_set_notifications_off", "device_onboarding_all_set_notifications_off",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 461, 103),
      		)
  		)
    }

public val Res.string.device_onboarding_all_set_notifications_on: StringResource by 
    lazy {
      // The first ResourceItem argument is the qualifier set. It is empty here, as in every entry
      // in this file, so this StringResource lists a single item with no locale, theme or density
      // qualifiers attached.
      StringResource(
  			"string:device_onboarding_all_set_notifications_on", "device_onboarding_all_set_notifications_on",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 565, 82),
      		)
  		)
    }

/**
 * 806 + 68 = 874, and device_onboarding_all_set_title starts at 875.
 */
public val Res.string.device_onboarding_all_set_screen: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_all_set_screen", "device_onboarding_all_set_screen",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 806, 68),
      		)
  		)
    }

/**
 * Bytes 716 to 804 sit between notifications (ending at 714) and screen (starting at 806). By key
 * it sorts after screen, which shows again that key order and offset order differ.
 */
public val Res.string.device_onboarding_all_set_screen_body: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_all_set_screen_body", "device_onboarding_all_set_screen_body",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 716, 89),
      		)
  		)
    }

/**
 * 875 + 63 = 938, and device_onboarding_continue takes the next slot at 939.
 */
public val Res.string.device_onboarding_all_set_title: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_all_set_title", "device_onboarding_all_set_title",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 875, 63),
      		)
  		)
    }

/**
 * 939 + 46 = 985, so device_onboarding_extend_body begins at 986.
 */
public val Res.string.device_onboarding_continue: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_continue", "device_onboarding_continue",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 939, 46),
      		)
  		)
    }

/**
 * This entry jumps back to the upper block of the file. The link_account range ends before 4865 +
 * 74 = 4939, this one starts at 4940, and 4940 + 70 = 5010 puts notifications_status_off at 5011.
 */
public val Res.string.device_onboarding_enable_notifications: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_enable_notifications", "device_onboarding_enable_notifications",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 4940, 70),
      		)
  		)
    }

/**
 * 986 + 65 = 1051, and extend_link follows at 1052.
 */
public val Res.string.device_onboarding_extend_body: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_extend_body", "device_onboarding_extend_body",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 986, 65),
      		)
  		)
    }

/**
 * 1052 + 69 = 1121, so extend_title begins at 1122.
 */
public val Res.string.device_onboarding_extend_link: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_extend_link", "device_onboarding_extend_link",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 1052, 69),
      		)
  		)
    }

/**
 * 1122 + 66 = 1188, and get_mac follows at 1189.
 */
public val Res.string.device_onboarding_extend_title: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_extend_title", "device_onboarding_extend_title",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 1122, 66),
      		)
  		)
    }

/**
 * 1189 + 57 = 1246, and device_onboarding_linked starts at 1247.
 */
public val Res.string.device_onboarding_get_mac: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_get_mac", "device_onboarding_get_mac",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 1189, 57),
      		)
  		)
    }

/**
 * 1247 + 40 = 1287, so looking_title begins at 1288.
 */
public val Res.string.device_onboarding_linked: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_linked", "device_onboarding_linked",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 1247, 40),
      		)
  		)
    }

/**
 * 1288 + 63 = 1351. The record after it on disk is name_body_no_mac at 1352, which appears two
 * properties further down here.
 */
public val Res.string.device_onboarding_looking_title: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_looking_title", "device_onboarding_looking_title",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 1288, 63),
      		)
  		)
    }

/**
 * 1352 + 102 + 1 = 1455, so this record comes after name_body_no_mac on disk even though it sorts
 * first by key. 1455 + 151 = 1606.
 */
public val Res.string.device_onboarding_name_body: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_name_body", "device_onboarding_name_body",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 1455, 151),
      		)
  		)
    }

/**
 * Bytes 1352 to 1453; the single-byte gap at 1454 separates it from name_body at 1455.
 */
public val Res.string.device_onboarding_name_body_no_mac: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_name_body_no_mac", "device_onboarding_name_body_no_mac",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 1352, 102),
      		)
  		)
    }

/**
 * 1606 + 1 = 1607 is the start here, and 1607 + 44 = 1651 leads to name_title_device at 1652.
 */
public val Res.string.device_onboarding_name_label: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_name_label", "device_onboarding_name_label",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 1607, 44),
      		)
  		)
    }

/**
 * 1652 + 67 = 1719, and name_title_phone starts at 1720.
 */
public val Res.string.device_onboarding_name_title_device: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_name_title_device", "device_onboarding_name_title_device",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 1652, 67),
      		)
  		)
    }

/**
 * 1720 + 62 = 1782, and notifications_access follows at 1783.
 */
public val Res.string.device_onboarding_name_title_phone: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_name_title_phone", "device_onboarding_name_title_phone",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 1720, 62),
      		)
  		)
    }

/**
 * 1783 + 74 = 1857, so notifications_body starts at 1858.
 */
public val Res.string.device_onboarding_notifications_access: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_notifications_access", "device_onboarding_notifications_access",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 1783, 74),
      		)
  		)
    }

/**
 * 1858 + 132 = 1990, and notifications_off begins at 1991.
 */
public val Res.string.device_onboarding_notifications_body: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_notifications_body", "device_onboarding_notifications_body",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 1858, 132),
      		)
  		)
    }

/**
 * 1991 + 47 = 2038, and notifications_title follows at 2039. notifications_status_off, the next
 * property here, sits in the upper block at 5011.
 */
public val Res.string.device_onboarding_notifications_off: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_notifications_off", "device_onboarding_notifications_off",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 1991, 47),
      		)
  		)
    }

/**
 * 5011 = 4940 + 70 + 1, so on disk this record follows enable_notifications, not
 * notifications_off. 5011 + 94 = 5105.
 */
public val Res.string.device_onboarding_notifications_status_off: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_notifications_status_off", "device_onboarding_notifications_status_off",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 5011, 94),
      		)
  		)
    }

/**
 * 2039 + 93 = 2132, and open_app_info starts at 2133.
 */
public val Res.string.device_onboarding_notifications_title: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_notifications_title", "device_onboarding_notifications_title",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 2039, 93),
      		)
  		)
    }

/**
 * 2133 + 59 = 2192, so reconnecting_tips begins at 2193.
 */
public val Res.string.device_onboarding_open_app_info: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_open_app_info", "device_onboarding_open_app_info",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 2133, 59),
      		)
  		)
    }

/**
 * 2193 + 139 = 2332, and reconnecting_title follows at 2333.
 */
public val Res.string.device_onboarding_reconnecting_tips: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_reconnecting_tips", "device_onboarding_reconnecting_tips",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 2193, 139),
      		)
  		)
    }

/**
 * 2333 + 76 = 2409, so restricted_body begins at 2410.
 */
public val Res.string.device_onboarding_reconnecting_title: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_reconnecting_title", "device_onboarding_reconnecting_title",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 2333, 76),
      		)
  		)
    }

/**
 * 2410 + 145 = 2555, and restricted_chip starts at 2556.
 */
public val Res.string.device_onboarding_restricted_body: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_restricted_body", "device_onboarding_restricted_body",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 2410, 145),
      		)
  		)
    }

/**
 * 2556 + 65 = 2621, so restricted_step_1 starts at 2622.
 */
public val Res.string.device_onboarding_restricted_chip: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_restricted_chip", "device_onboarding_restricted_chip",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 2556, 65),
      		)
  		)
    }

/**
 * The four step records run 2622, 2698, 2774, 2858. Each starts one byte past the previous
 * exclusive end (2622 + 75 = 2697, 2698 + 75 = 2773, 2774 + 83 = 2857), so here the numeric
 * suffixes match disk order.
 */
public val Res.string.device_onboarding_restricted_step_1: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_restricted_step_1", "device_onboarding_restricted_step_1",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 2622, 75),
      		)
  		)
    }

public val Res.string.device_onboarding_restricted_step_2: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_restricted_step_2", "device_onboarding_restricted_step_2",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 2698, 75),
      		)
  		)
    }

public val Res.string.device_onboarding_restricted_step_3: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_restricted_step_3", "device_onboarding_restricted_step_3",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 2774, 83),
      		)
  		)
    }

/**
 * 2858 + 83 = 2941, so restricted_title starts at 2942.
 */
public val Res.string.device_onboarding_restricted_step_4: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_restricted_step_4", "device_onboarding_restricted_step_4",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 2858, 83),
      		)
  		)
    }

/**
 * 2942 + 94 = 3036, and signed_in follows at 3037.
 */
public val Res.string.device_onboarding_restricted_title: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_restricted_title", "device_onboarding_restricted_title",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 2942, 94),
      		)
  		)
    }

/**
 * 5106 = 5011 + 94 + 1, so this record follows notifications_status_off in the upper block. 5106 +
 * 77 = 5183.
 */
public val Res.string.device_onboarding_row_background_location: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_row_background_location", "device_onboarding_row_background_location",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 5106, 77),
      		)
  		)
    }

/**
 * 5184 + 63 = 5247, so very_iffy_warning_body starts at 5248.
 */
public val Res.string.device_onboarding_row_high_accuracy: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_row_high_accuracy", "device_onboarding_row_high_accuracy",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 5184, 63),
      		)
  		)
    }

/**
 * 3037 + 47 = 3084, and device_onboarding_skip starts at 3085.
 */
public val Res.string.device_onboarding_signed_in: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_signed_in", "device_onboarding_signed_in",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 3037, 47),
      		)
  		)
    }

/**
 * 3085 + 46 = 3131, and swipe_hint follows at 3132.
 */
public val Res.string.device_onboarding_skip: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_skip", "device_onboarding_skip",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 3085, 46),
      		)
  		)
    }

/**
 * 3132 + 68 = 3200, so turn_on begins at 3201.
 */
public val Res.string.device_onboarding_swipe_hint: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_swipe_hint", "device_onboarding_swipe_hint",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 3132, 68),
      		)
  		)
    }

/**
 * 3201 + 45 = 3246. The next record on disk is without_mac_body_shared at 3247, not
 * without_mac_body, even though without_mac_body sorts first by key.
 */
public val Res.string.device_onboarding_turn_on: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_turn_on", "device_onboarding_turn_on",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 3201, 45),
      		)
  		)
    }

/**
 * 5248 + 164 = 5412, and without_mac_manual follows at 5413.
 */
public val Res.string.device_onboarding_very_iffy_warning_body: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_very_iffy_warning_body", "device_onboarding_very_iffy_warning_body",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 5248, 164),
      		)
  		)
    }

/**
 * 3413 = 3247 + 165 + 1, so this record follows its _shared variant on disk. 3413 + 146 = 3559
 * puts without_mac_none at 3560.
 */
public val Res.string.device_onboarding_without_mac_body: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_without_mac_body", "device_onboarding_without_mac_body",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 3413, 146),
      		)
  		)
    }

/**
 * At 165 bytes, this is the third-longest range in this file, after device_paused (209) and
 * device_primary_body_tv (178).
 */
public val Res.string.device_onboarding_without_mac_body_shared: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_without_mac_body_shared", "device_onboarding_without_mac_body_shared",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 3247, 165),
      		)
  		)
    }

/**
 * 5413 + 60 = 5473, so without_mac_pair starts at 5474.
 */
public val Res.string.device_onboarding_without_mac_manual: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_without_mac_manual", "device_onboarding_without_mac_manual",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 5413, 60),
      		)
  		)
    }

/**
 * 3560 + 158 = 3718, and your_devices follows at 3719.
 */
public val Res.string.device_onboarding_without_mac_none: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_without_mac_none", "device_onboarding_without_mac_none",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 3560, 158),
      		)
  		)
    }

/**
 * 5474 + 62 = 5536, so without_mac_title starts at 5537.
 */
public val Res.string.device_onboarding_without_mac_pair: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_without_mac_pair", "device_onboarding_without_mac_pair",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 5474, 62),
      		)
  		)
    }

/**
 * 5537 + 59 = 5596, which is the highest exclusive end among the strings_onboarding_device entries
 * here.
 */
public val Res.string.device_onboarding_without_mac_title: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_without_mac_title", "device_onboarding_without_mac_title",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 5537, 59),
      		)
  		)
    }

/**
 * 3719 + 54 = 3773 closes the lower block of strings_onboarding_device entries. The upper block
 * resumes at 4782.
 */
public val Res.string.device_onboarding_your_devices: StringResource by 
    lazy {
      StringResource(
  			"string:device_onboarding_your_devices", "device_onboarding_your_devices",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_device.commonMain.cvr", 3719, 54),
      		)
  		)
    }

/**
 * This is the first entry here that reads strings_layout_window. Offsets count only from the start
 * of their own file, so 2021 has no link to the strings_onboarding_device range of
 * notifications_off, which also covers byte 2021.
 */
public val Res.string.device_open_in_messages: StringResource by 
    lazy {
      StringResource(
  			"string:device_open_in_messages", "device_open_in_messages",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 2021, 55),
      		)
  		)
    }

/**
 * 1148 = 1106 + 41 + 1, so the bare key follows device_page_control_right on disk, although it
 * sorts before all of its suffixed forms by key.
 */
public val Res.string.device_page_control: StringResource by 
    lazy {
      StringResource(
  			"string:device_page_control", "device_page_control",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_mac.commonMain.cvr", 1148, 75),
      		)
  		)
    }

/**
 * Bytes 10 to 50, and 10 + 41 = 51 puts allow at 52. device_stats_number also starts at 10, but in
 * strings_stats, so the two ranges do not overlap.
 */
public val Res.string.device_page_control_above: StringResource by 
    lazy {
      StringResource(
  			"string:device_page_control_above", "device_page_control_above",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_mac.commonMain.cvr", 10, 41),
      		)
  		)
    }

/**
 * 52 + 45 = 97, and device_page_control_below starts at 98.
 */
public val Res.string.device_page_control_allow: StringResource by 
    lazy {
      StringResource(
  			"string:device_page_control_allow", "device_page_control_allow",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_mac.commonMain.cvr", 52, 45),
      		)
  		)
    }

/**
 * 98 + 41 = 139, so device_page_control_body starts at 140.
 */
public val Res.string.device_page_control_below: StringResource by 
    lazy {
      StringResource(
  			"string:device_page_control_below", "device_page_control_below",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_mac.commonMain.cvr", 98, 41),
      		)
  		)
    }

/**
 * 140 + 140 = 280, and device_page_control_extending follows at 281.
 */
public val Res.string.device_page_control_body: StringResource by 
    lazy {
      StringResource(
  			"string:device_page_control_body", "device_page_control_body",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_mac.commonMain.cvr", 140, 140),
      		)
  		)
    }

/**
 * 281 + 141 = 422, so device_page_control_group begins at 423.
 */
public val Res.string.device_page_control_extending: StringResource by 
    lazy {
      StringResource(
  			"string:device_page_control_extending", "device_page_control_extending",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_mac.commonMain.cvr", 281, 141),
      		)
  		)
    }

/**
 * 423 + 57 = 480, and device_page_control_left starts at 481.
 */
public val Res.string.device_page_control_group: StringResource by 
    lazy {
      StringResource(
  			"string:device_page_control_group", "device_page_control_group",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_mac.commonMain.cvr", 423, 57),
      		)
  		)
    }

/**
 * The four direction records sit at 10 (above), 98 (below), 481 (left) and 1106 (right), with
 * other records between them on disk. 481 + 40 = 521.
 */
public val Res.string.device_page_control_left: StringResource by 
    lazy {
      StringResource(
  			"string:device_page_control_left", "device_page_control_left",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_mac.commonMain.cvr", 481, 40),
      		)
  		)
    }

/**
 * 522 + 106 = 628, so needs_mac starts at 629.
 */
public val Res.string.device_page_control_needs_keyboard: StringResource by 
    lazy {
      StringResource(
  			"string:device_page_control_needs_keyboard", "device_page_control_needs_keyboard",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_mac.commonMain.cvr", 522, 106),
      		)
  		)
    }

/**
 * 629 + 161 = 790, and needs_pointer follows at 791.
 */
public val Res.string.device_page_control_needs_mac: StringResource by 
    lazy {
      StringResource(
  			"string:device_page_control_needs_mac", "device_page_control_needs_mac",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_mac.commonMain.cvr", 629, 161),
      		)
  		)
    }

/**
 * 791 + 145 = 936, so device_page_control_offline begins at 937.
 */
public val Res.string.device_page_control_needs_pointer: StringResource by 
    lazy {
      StringResource(
  			"string:device_page_control_needs_pointer", "device_page_control_needs_pointer",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_mac.commonMain.cvr", 791, 145),
      		)
  		)
    }

/**
 * 937 + 103 = 1040, and device_page_control_position starts at 1041.
 */
public val Res.string.device_page_control_offline: StringResource by 
    lazy {
      StringResource(
  			"string:device_page_control_offline", "device_page_control_offline",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_mac.commonMain.cvr", 937, 103),
      		)
  		)
    }

/**
 * 1041 + 64 = 1105, so device_page_control_right starts at 1106.
 */
public val Res.string.device_page_control_position: StringResource by 
    lazy {
      StringResource(
  			"string:device_page_control_position", "device_page_control_position",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_mac.commonMain.cvr", 1041, 64),
      		)
  		)
    }

public val Res.string.device_page_control_right: StringResource by 
    lazy {
      StringResource(
  			"string:device_page_control_right", "device_page_control_right",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_mac.commonMain.cvr", 1106, 41),
      		)
  		)
    }

/**
 * 1224 = 1148 + 75 + 1, and 1224 + 47 = 1271 leads to device_page_touch_body at 1272.
 */
public val Res.string.device_page_orientation: StringResource by 
    lazy {
      StringResource(
  			"string:device_page_orientation", "device_page_orientation",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_mac.commonMain.cvr", 1224, 47),
      		)
  		)
    }

/**
 * 1423 = 1272 + 150 + 1, so the title record follows its _body record on disk. 1423 + 57 = 1480.
 */
public val Res.string.device_page_touch: StringResource by 
    lazy {
      StringResource(
  			"string:device_page_touch", "device_page_touch",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_mac.commonMain.cvr", 1423, 57),
      		)
  		)
    }

public val Res.string.device_page_touch_body: StringResource by 
    lazy {
      StringResource(
  			"string:device_page_touch_body", "device_page_touch_body",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_mac.commonMain.cvr", 1272, 150),
      		)
  		)
    }

/**
 * At 209 bytes, this is the longest range in this file. It runs from 941 through 1149 in
 * strings_store, and device_primary_body_tv follows at 1151.
 */
public val Res.string.device_paused: StringResource by 
    lazy {
      StringResource(
  			"string:device_paused", "device_paused",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 941, 209),
      		)
  		)
    }

/**
 * This entry reads strings_onboarding_mac, even though its key sorts between two strings_store
 * entries. 1481 + 31 = 1512.
 */
public val Res.string.device_position_mac: StringResource by 
    lazy {
      StringResource(
  			"string:device_position_mac", "device_position_mac",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_onboarding_mac.commonMain.cvr", 1481, 31),
      		)
  		)
    }

/**
 * 1151 + 178 = 1329, so device_primary_next_tv starts at 1330.
 */
public val Res.string.device_primary_body_tv: StringResource by 
    lazy {
      StringResource(
  			"string:device_primary_body_tv", "device_primary_body_tv",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 1151, 178),
      		)
  		)
    }

/**
 * 1330 + 90 = 1420 is the exclusive end of the last strings_store range here.
 */
public val Res.string.device_primary_next_tv: StringResource by 
    lazy {
      StringResource(
  			"string:device_primary_next_tv", "device_primary_next_tv",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 1330, 90),
      		)
  		)
    }

/**
 * 2077 = 2021 + 55 + 1, and 2077 + 33 = 2110 puts device_start_clipboard_body at 2111.
 */
public val Res.string.device_rename: StringResource by 
    lazy {
      StringResource(
  			"string:device_rename", "device_rename",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 2077, 33),
      		)
  		)
    }

/**
 * 2718 = 2647 + 70 + 1, so the bare device_start record follows device_start_notifications on
 * disk. 2718 + 48 = 2766.
 */
public val Res.string.device_start: StringResource by 
    lazy {
      StringResource(
  			"string:device_start", "device_start",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 2718, 48),
      		)
  		)
    }

/**
 * For clipboard, connect, extend, mirror and notifications, the _body record comes just before its
 * title on disk. Here 2191 = 2111 + 79 + 1.
 */
public val Res.string.device_start_clipboard: StringResource by 
    lazy {
      StringResource(
  			"string:device_start_clipboard", "device_start_clipboard",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 2191, 54),
      		)
  		)
    }

/**
 * 2111 + 79 = 2190, which leaves byte 2190 between this range and device_start_clipboard at 2191.
 */
public val Res.string.device_start_clipboard_body: StringResource by 
    lazy {
      StringResource(
  			"string:device_start_clipboard_body", "device_start_clipboard_body",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 2111, 79),
      		)
  		)
    }

/**
 * 2304 = 2246 + 57 + 1, and 2304 + 40 = 2344 puts device_start_extend_body at 2345.
 */
public val Res.string.device_start_connect: StringResource by 
    lazy {
      StringResource(
  			"string:device_start_connect", "device_start_connect",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 2304, 40),
      		)
  		)
    }

/**
 * 2246 = 2191 + 54 + 1, right after the clipboard title.
 */
public val Res.string.device_start_connect_body: StringResource by 
    lazy {
      StringResource(
  			"string:device_start_connect_body", "device_start_connect_body",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 2246, 57),
      		)
  		)
    }

/**
 * 2402 = 2345 + 56 + 1, and 2402 + 35 = 2437 puts mirror_body at 2438.
 */
public val Res.string.device_start_extend: StringResource by 
    lazy {
      StringResource(
  			"string:device_start_extend", "device_start_extend",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 2402, 35),
      		)
  		)
    }

/**
 * 2345 = 2304 + 40 + 1, right after device_start_connect.
 */
public val Res.string.device_start_extend_body: StringResource by 
    lazy {
      StringResource(
  			"string:device_start_extend_body", "device_start_extend_body",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 2345, 56),
      		)
  		)
    }

/**
 * 2519 = 2438 + 80 + 1, and 2519 + 35 = 2554 puts notifications_body at 2555.
 */
public val Res.string.device_start_mirror: StringResource by 
    lazy {
      StringResource(
  			"string:device_start_mirror", "device_start_mirror",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 2519, 35),
      		)
  		)
    }

/**
 * 2438 = 2402 + 35 + 1, right after device_start_extend.
 */
public val Res.string.device_start_mirror_body: StringResource by 
    lazy {
      StringResource(
  			"string:device_start_mirror_body", "device_start_mirror_body",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 2438, 80),
      		)
  		)
    }

/**
 * 2647 = 2555 + 91 + 1, and 2647 + 70 = 2717 leads to device_start at 2718.
 */
public val Res.string.device_start_notifications: StringResource by 
    lazy {
      StringResource(
  			"string:device_start_notifications", "device_start_notifications",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 2647, 70),
      		)
  		)
    }

/**
 * 2555 = 2519 + 35 + 1, right after device_start_mirror.
 */
public val Res.string.device_start_notifications_body: StringResource by 
    lazy {
      StringResource(
  			"string:device_start_notifications_body", "device_start_notifications_body",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 2555, 91),
      		)
  		)
    }

/**
 * This is the first strings_stats entry. 10 + 47 = 57, so device_stats_open starts at 58.
 */
public val Res.string.device_stats_number: StringResource by 
    lazy {
      StringResource(
  			"string:device_stats_number", "device_stats_number",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 10, 47),
      		)
  		)
    }

/**
 * 58 + 49 = 107, and device_stats_show_body follows at 108.
 */
public val Res.string.device_stats_open: StringResource by 
    lazy {
      StringResource(
  			"string:device_stats_open", "device_stats_open",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 58, 49),
      		)
  		)
    }

/**
 * 223 = 108 + 114 + 1, so the title follows its body on disk. 223 + 45 = 268 is the last
 * strings_stats end here.
 */
public val Res.string.device_stats_show: StringResource by 
    lazy {
      StringResource(
  			"string:device_stats_show", "device_stats_show",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 223, 45),
      		)
  		)
    }

public val Res.string.device_stats_show_body: StringResource by 
    lazy {
      StringResource(
  			"string:device_stats_show_body", "device_stats_show_body",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_stats.commonMain.cvr", 108, 114),
      		)
  		)
    }

/**
 * 2767 = 2718 + 48 + 1, and 2767 + 43 = 2810 puts device_status_mirroring at 2811.
 */
public val Res.string.device_status_extending: StringResource by 
    lazy {
      StringResource(
  			"string:device_status_extending", "device_status_extending",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 2767, 43),
      		)
  		)
    }

/**
 * 2811 + 43 = 2854, and device_tile_camera_body follows at 2855.
 */
public val Res.string.device_status_mirroring: StringResource by 
    lazy {
      StringResource(
  			"string:device_status_mirroring", "device_status_mirroring",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 2811, 43),
      		)
  		)
    }

/**
 * 2855 + 47 = 2902, so device_tile_extend_body starts at 2903.
 */
public val Res.string.device_tile_camera_body: StringResource by 
    lazy {
      StringResource(
  			"string:device_tile_camera_body", "device_tile_camera_body",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 2855, 47),
      		)
  		)
    }

/**
 * 2903 + 59 = 2962, and device_tile_finder_body begins at 2963.
 */
public val Res.string.device_tile_extend_body: StringResource by 
    lazy {
      StringResource(
  			"string:device_tile_extend_body", "device_tile_extend_body",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 2903, 59),
      		)
  		)
    }

/**
 * 2963 + 55 = 3018, and device_tile_ringing starts at 3019.
 */
public val Res.string.device_tile_finder_body: StringResource by 
    lazy {
      StringResource(
  			"string:device_tile_finder_body", "device_tile_finder_body",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 2963, 55),
      		)
  		)
    }

/**
 * 3019 + 39 = 3058 is the highest exclusive end among the strings_layout_window entries here.
 */
public val Res.string.device_tile_ringing: StringResource by 
    lazy {
      StringResource(
  			"string:device_tile_ringing", "device_tile_ringing",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 3019, 39),
      		)
  		)
    }

/**
 * At 28 bytes, this is the shortest range in this file. It is the first strings_layout_devices
 * entry, and 1979 + 28 = 2007 puts devices_also_on_account at 2008.
 */
public val Res.string.device_touch: StringResource by 
    lazy {
      StringResource(
  			"string:device_touch", "device_touch",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 1979, 28),
      		)
  		)
    }

/**
 * 2008 + 71 = 2079, so devices_ask_on starts at 2080.
 */
public val Res.string.devices_also_on_account: StringResource by 
    lazy {
      StringResource(
  			"string:devices_also_on_account", "devices_also_on_account",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 2008, 71),
      		)
  		)
    }

/**
 * 2080 + 38 = 2118, and devices_asked follows at 2119.
 */
public val Res.string.devices_ask_on: StringResource by 
    lazy {
      StringResource(
  			"string:devices_ask_on", "devices_ask_on",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 2080, 38),
      		)
  		)
    }

/**
 * 2119 + 69 = 2188, so devices_key begins at 2189.
 */
public val Res.string.devices_asked: StringResource by 
    lazy {
      StringResource(
  			"string:devices_asked", "devices_asked",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 2119, 69),
      		)
  		)
    }

/**
 * 2189 + 31 = 2220, and devices_linked_on starts at 2221.
 */
public val Res.string.devices_key: StringResource by 
    lazy {
      StringResource(
  			"string:devices_key", "devices_key",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 2189, 31),
      		)
  		)
    }

/**
 * 2221 + 45 = 2266, so devices_name_this_mac starts at 2267.
 */
public val Res.string.devices_linked_on: StringResource by 
    lazy {
      StringResource(
  			"string:devices_linked_on", "devices_linked_on",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 2221, 45),
      		)
  		)
    }

/**
 * 2267 + 101 = 2368, and devices_none_body follows at 2369.
 */
public val Res.string.devices_name_this_mac: StringResource by 
    lazy {
      StringResource(
  			"string:devices_name_this_mac", "devices_name_this_mac",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 2267, 101),
      		)
  		)
    }

/**
 * 2503 = 2369 + 133 + 1, so the title comes after its body on disk. 2503 + 40 = 2543.
 */
public val Res.string.devices_none: StringResource by 
    lazy {
      StringResource(
  			"string:devices_none", "devices_none",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 2503, 40),
      		)
  		)
    }

public val Res.string.devices_none_body: StringResource by 
    lazy {
      StringResource(
  			"string:devices_none_body", "devices_none_body",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 2369, 133),
      		)
  		)
    }

/**
 * 2544 = 2503 + 40 + 1, and 2544 + 58 = 2602 puts devices_refreshing at 2603.
 */
public val Res.string.devices_on_account: StringResource by 
    lazy {
      StringResource(
  			"string:devices_on_account", "devices_on_account",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 2544, 58),
      		)
  		)
    }

/**
 * 2650 = 2603 + 46 + 1, so refresh follows refreshing on disk. 2650 + 35 = 2685.
 */
public val Res.string.devices_refresh: StringResource by 
    lazy {
      StringResource(
  			"string:devices_refresh", "devices_refresh",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 2650, 35),
      		)
  		)
    }

public val Res.string.devices_refreshing: StringResource by 
    lazy {
      StringResource(
  			"string:devices_refreshing", "devices_refreshing",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 2603, 46),
      		)
  		)
    }

/**
 * 2686 = 2650 + 35 + 1, and 2686 + 36 = 2722 puts devices_subtitle at 2723.
 */
public val Res.string.devices_show_key: StringResource by 
    lazy {
      StringResource(
  			"string:devices_show_key", "devices_show_key",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 2686, 36),
      		)
  		)
    }

/**
 * 2723 + 120 = 2843, so devices_this_mac_linked starts at 2844.
 */
public val Res.string.devices_subtitle: StringResource by 
    lazy {
      StringResource(
  			"string:devices_subtitle", "devices_subtitle",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 2723, 120),
      		)
  		)
    }

/**
 * 2942 + 36 = 2978 is the highest exclusive end among the strings_layout_devices entries here.
 */
public val Res.string.devices_this_mac: StringResource by 
    lazy {
      StringResource(
  			"string:devices_this_mac", "devices_this_mac",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 2942, 36),
      		)
  		)
    }

/**
 * 2844 = 2723 + 120 + 1, and 2844 + 39 = 2883.
 */
public val Res.string.devices_this_mac_linked: StringResource by 
    lazy {
      StringResource(
  			"string:devices_this_mac_linked", "devices_this_mac_linked",
  			setOf(
  				ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 2844, 39),
      		)
  		)
    }

/**
 * InternalResourceApi is an opt-in marker from the resources library, so any caller must opt in
 * before calling this. The function returns nothing and works only by adding entries to the map it
 * is given.
 */
@InternalResourceApi
internal fun _collectCommonMainString6Resources(map: MutableMap<String, StringResource>) {
  // Each put reads a property and so triggers its lazy initializer. Once the function returns, all
  // 110 StringResources exist. MutableMap.put replaces any value already stored under the same
  // key, so a value put here overwrites an earlier one.
  map.put("device_onboarding_all_set_high_accuracy_on", Res.string.device_onboarding_all_set_high_accuracy_on)
  map.put("device_onboarding_all_set_link_account", Res.string.device_onboarding_all_set_link_account)
  map.put("device_onboarding_all_set_notifications", Res.string.device_onboarding_all_set_notifications)
  map.put("device_onboarding_all_set_notifications_off", Res.string.device_onboarding_all_set_notifications_off)
  map.put("device_onboarding_all_set_notifications_on", Res.string.device_onboarding_all_set_notifications_on)
  map.put("device_onboarding_all_set_screen", Res.string.device_onboarding_all_set_screen)
  map.put("device_onboarding_all_set_screen_body", Res.string.device_onboarding_all_set_screen_body)
  map.put("device_onboarding_all_set_title", Res.string.device_onboarding_all_set_title)
  map.put("device_onboarding_continue", Res.string.device_onboarding_continue)
  map.put("device_onboarding_enable_notifications", Res.string.device_onboarding_enable_notifications)
  map.put("device_onboarding_extend_body", Res.string.device_onboarding_extend_body)
  map.put("device_onboarding_extend_link", Res.string.device_onboarding_extend_link)
  map.put("device_onboarding_extend_title", Res.string.device_onboarding_extend_title)
  map.put("device_onboarding_get_mac", Res.string.device_onboarding_get_mac)
  map.put("device_onboarding_linked", Res.string.device_onboarding_linked)
  map.put("device_onboarding_looking_title", Res.string.device_onboarding_looking_title)
  map.put("device_onboarding_name_body", Res.string.device_onboarding_name_body)
  map.put("device_onboarding_name_body_no_mac", Res.string.device_onboarding_name_body_no_mac)
  map.put("device_onboarding_name_label", Res.string.device_onboarding_name_label)
  map.put("device_onboarding_name_title_device", Res.string.device_onboarding_name_title_device)
  map.put("device_onboarding_name_title_phone", Res.string.device_onboarding_name_title_phone)
  map.put("device_onboarding_notifications_access", Res.string.device_onboarding_notifications_access)
  map.put("device_onboarding_notifications_body", Res.string.device_onboarding_notifications_body)
  map.put("device_onboarding_notifications_off", Res.string.device_onboarding_notifications_off)
  map.put("device_onboarding_notifications_status_off", Res.string.device_onboarding_notifications_status_off)
  map.put("device_onboarding_notifications_title", Res.string.device_onboarding_notifications_title)
  map.put("device_onboarding_open_app_info", Res.string.device_onboarding_open_app_info)
  map.put("device_onboarding_reconnecting_tips", Res.string.device_onboarding_reconnecting_tips)
  map.put("device_onboarding_reconnecting_title", Res.string.device_onboarding_reconnecting_title)
  map.put("device_onboarding_restricted_body", Res.string.device_onboarding_restricted_body)
  map.put("device_onboarding_restricted_chip", Res.string.device_onboarding_restricted_chip)
  map.put("device_onboarding_restricted_step_1", Res.string.device_onboarding_restricted_step_1)
  map.put("device_onboarding_restricted_step_2", Res.string.device_onboarding_restricted_step_2)
  map.put("device_onboarding_restricted_step_3", Res.string.device_onboarding_restricted_step_3)
  map.put("device_onboarding_restricted_step_4", Res.string.device_onboarding_restricted_step_4)
  map.put("device_onboarding_restricted_title", Res.string.device_onboarding_restricted_title)
  map.put("device_onboarding_row_background_location", Res.string.device_onboarding_row_background_location)
  map.put("device_onboarding_row_high_accuracy", Res.string.device_onboarding_row_high_accuracy)
  map.put("device_onboarding_signed_in", Res.string.device_onboarding_signed_in)
  map.put("device_onboarding_skip", Res.string.device_onboarding_skip)
  map.put("device_onboarding_swipe_hint", Res.string.device_onboarding_swipe_hint)
  map.put("device_onboarding_turn_on", Res.string.device_onboarding_turn_on)
  map.put("device_onboarding_very_iffy_warning_body", Res.string.device_onboarding_very_iffy_warning_body)
  map.put("device_onboarding_without_mac_body", Res.string.device_onboarding_without_mac_body)
  map.put("device_onboarding_without_mac_body_shared", Res.string.device_onboarding_without_mac_body_shared)
  map.put("device_onboarding_without_mac_manual", Res.string.device_onboarding_without_mac_manual)
  map.put("device_onboarding_without_mac_none", Res.string.device_onboarding_without_mac_none)
  map.put("device_onboarding_without_mac_pair", Res.string.device_onboarding_without_mac_pair)
  map.put("device_onboarding_without_mac_title", Res.string.device_onboarding_without_mac_title)
  map.put("device_onboarding_your_devices", Res.string.device_onboarding_your_devices)
  // From here on, entries come from several different .cvr files. The map holds only
  // key-to-StringResource pairs, and each file path stays inside its own ResourceItem.
  map.put("device_open_in_messages", Res.string.device_open_in_messages)
  map.put("device_page_control", Res.string.device_page_control)
  map.put("device_page_control_above", Res.string.device_page_control_above)
  map.put("device_page_control_allow", Res.string.device_page_control_allow)
  map.put("device_page_control_below", Res.string.device_page_control_below)
  map.put("device_page_control_body", Res.string.device_page_control_body)
  map.put("device_page_control_extending", Res.string.device_page_control_extending)
  map.put("device_page_control_group", Res.string.device_page_control_group)
  map.put("device_page_control_left", Res.string.device_page_control_left)
  map.put("device_page_control_needs_keyboard", Res.string.device_page_control_needs_keyboard)
  map.put("device_page_control_needs_mac", Res.string.device_page_control_needs_mac)
  map.put("device_page_control_needs_pointer", Res.string.device_page_control_needs_pointer)
  map.put("device_page_control_offline", Res.string.device_page_control_offline)
  map.put("device_page_control_position", Res.string.device_page_control_position)
  map.put("device_page_control_right", Res.string.device_page_control_right)
  map.put("device_page_orientation", Res.string.device_page_orientation)
  map.put("device_page_touch", Res.string.device_page_touch)
  map.put("device_page_touch_body", Res.string.device_page_touch_body)
  map.put("device_paused", Res.string.device_paused)
  map.put("device_position_mac", Res.string.device_position_mac)
  map.put("device_primary_body_tv", Res.string.device_primary_body_tv)
  map.put("device_primary_next_tv", Res.string.device_primary_next_tv)
  map.put("device_rename", Res.string.device_rename)
  map.put("device_start", Res.string.device_start)
  map.put("device_start_clipboard", Res.string.device_start_clipboard)
  map.put("device_start_clipboard_body", Res.string.device_start_clipboard_body)
  map.put("device_start_connect", Res.string.device_start_connect)
  map.put("device_start_connect_body", Res.string.device_start_connect_body)
  map.put("device_start_extend", Res.string.device_start_extend)
  map.put("device_start_extend_body", Res.string.device_start_extend_body)
  map.put("device_start_mirror", Res.string.device_start_mirror)
  map.put("device_start_mirror_body", Res.string.device_start_mirror_body)
  map.put("device_start_notifications", Res.string.device_start_notifications)
  map.put("device_start_notifications_body", Res.string.device_start_notifications_body)
  map.put("device_stats_number", Res.string.device_stats_number)
  map.put("device_stats_open", Res.string.device_stats_open)
  map.put("device_stats_show", Res.string.device_stats_show)
  map.put("device_stats_show_body", Res.string.device_stats_show_body)
  map.put("device_status_extending", Res.string.device_status_extending)
  map.put("device_status_mirroring", Res.string.device_status_mirroring)
  map.put("device_tile_camera_body", Res.string.device_tile_camera_body)
  map.put("device_tile_extend_body", Res.string.device_tile_extend_body)
  map.put("device_tile_finder_body", Res.string.device_tile_finder_body)
  map.put("device_tile_ringing", Res.string.device_tile_ringing)
  // "device_touch" sorts before "devices_also_on_account" because '_' (0x5F) comes before 's'
  // (0x73). Both the properties and these puts follow that ASCII key order.
  map.put("device_touch", Res.string.device_touch)
  map.put("devices_also_on_account", Res.string.devices_also_on_account)
  map.put("devices_ask_on", Res.string.devices_ask_on)
  map.put("devices_asked", Res.string.devices_asked)
  map.put("devices_key", Res.string.devices_key)
  map.put("devices_linked_on", Res.string.devices_linked_on)
  map.put("devices_name_this_mac", Res.string.devices_name_this_mac)
  map.put("devices_none", Res.string.devices_none)
  map.put("devices_none_body", Res.string.devices_none_body)
  map.put("devices_on_account", Res.string.devices_on_account)
  map.put("devices_refresh", Res.string.devices_refresh)
  map.put("devices_refreshing", Res.string.devices_refreshing)
  map.put("devices_show_key", Res.string.devices_show_key)
  map.put("devices_subtitle", Res.string.devices_subtitle)
  map.put("devices_this_mac", Res.string.devices_this_mac)
  // There are 110 puts and 110 properties, matched one to one. A new property without a matching
  // put here could still be reached through Res.string but would not appear in the map.
  map.put("devices_this_mac_linked", Res.string.devices_this_mac_linked)
}
