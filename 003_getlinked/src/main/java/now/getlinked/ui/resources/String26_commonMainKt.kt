/*
 * Declares 111 string handles, each a lazily built StringResource that points at a byte range in
 * one of three .cvr files, and one function that registers them all by name in a map the caller
 * passes in. Each handle is a pair. A private Lazy wraps the StringResource(id, key, items) call,
 * and a public extension property on Res.string forwards to it, so no resource is built before its
 * first read. The collect function reads every property, which builds any resource not yet built,
 * and stores each one under its name. The delegates are the only state, and reading a property
 * before or after collection returns the same instance.
 */
package now.getlinked.ui.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Every ResourceItem path in this file is this prefix plus a path below it, e.g.
 * "composeResources/now.getlinked.ui.resources/values/strings_store.commonMain.cvr". All .cvr
 * files referenced here share the prefix, so changing it moves every entry at once. A mismatch
 * with where the packaged resources sit points every entry at a path that holds no such file.
 */
private const val resourcePrefix = "composeResources/now.getlinked.ui.resources/"

/**
 * Kotlin's lazy without a mode argument synchronizes the first evaluation, so two threads reading
 * this property for the first time at once still get one StringResource. The block runs only on
 * that first read. If it throws, the next read runs it again instead of caching the failure.
 */
private val store_paywall_sale_off_delegate: Lazy<StringResource> = lazy {
  // The arguments are id, key and items. The id is the key with "string:" in front. The key must
  // match the name this entry is put under in the collect function. Worked range: offset 8757 and
  // size 42 end at 8757 + 42 = 8799. The next entry in strings_store, store_paywall_tick_calls,
  // starts at 8800.
  StringResource(
    "string:store_paywall_sale_off", "store_paywall_sale_off",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 8757, 42),
    )
  )
}

/**
 * Reading Res.string.store_paywall_sale_off goes through the delegate's value. Every read after
 * the first returns the object cached in store_paywall_sale_off_delegate rather than a new one,
 * and the property holds no field of its own.
 */
public val Res.string.store_paywall_sale_off: StringResource by store_paywall_sale_off_delegate
/**
 * Offset 13679 is far from the entries declared on either side of it (8757 before, 8800 after).
 * The declarations follow name order, not order within the file. Moving a declaration therefore
 * changes nothing that is read, but changing its two numbers does.
 */
private val store_paywall_tick_away_delegate: Lazy<StringResource> = lazy {
  // The set holds one ResourceItem, and its qualifier set is empty, so there is no variant for a
  // locale or other qualifier to choose between. Every lookup of this resource lands on bytes
  // 13679 up to 13679 + 91 = 13770.
  StringResource(
    "string:store_paywall_tick_away", "store_paywall_tick_away",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 13679, 91),
    )
  )
}

public val Res.string.store_paywall_tick_away: StringResource by store_paywall_tick_away_delegate
private val store_paywall_tick_calls_delegate: Lazy<StringResource> = lazy {
  // The ranges are chained: 8800 + 88 = 8888, and store_paywall_tick_cameras starts at 8889. In
  // this run each offset is the previous offset plus the previous size plus one. A longer text at
  // one place would move the start of everything after it in the file, and all those numbers would
  // have to move with it.
  StringResource(
    "string:store_paywall_tick_calls", "store_paywall_tick_calls",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 8800, 88),
    )
  )
}

public val Res.string.store_paywall_tick_calls: StringResource by store_paywall_tick_calls_delegate
private val store_paywall_tick_cameras_delegate: Lazy<StringResource> = lazy {
  // Size 106 counts bytes of the .cvr file, not characters of the displayed text. It cannot be
  // checked by counting the letters of a translation. Its end, 8889 + 106 = 8995, puts the next
  // start at 8996.
  StringResource(
    "string:store_paywall_tick_cameras", "store_paywall_tick_cameras",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 8889, 106),
    )
  )
}

/**
 * The by clause continues on the next line only because of line length. This pair behaves exactly
 * like the single-line ones.
 */
public val Res.string.store_paywall_tick_cameras: StringResource by
    store_paywall_tick_cameras_delegate
private val store_paywall_tick_many_devices_delegate: Lazy<StringResource> = lazy {
  // 8996 + 67 = 9063, and store_paywall_tick_play_on_tv starts at 9064, one past that end as in
  // the rest of this run.
  StringResource(
    "string:store_paywall_tick_many_devices", "store_paywall_tick_many_devices",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 8996, 67),
    )
  )
}

public val Res.string.store_paywall_tick_many_devices: StringResource by
    store_paywall_tick_many_devices_delegate
private val store_paywall_tick_play_on_tv_delegate: Lazy<StringResource> = lazy {
  // 9064 + 105 = 9169, so store_paywall_tick_remote's range begins at 9170.
  StringResource(
    "string:store_paywall_tick_play_on_tv", "store_paywall_tick_play_on_tv",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 9064, 105),
    )
  )
}

public val Res.string.store_paywall_tick_play_on_tv: StringResource by
    store_paywall_tick_play_on_tv_delegate
private val store_paywall_tick_remote_delegate: Lazy<StringResource> = lazy {
  // 9170 + 89 = 9259. The next start, 9260, belongs to store_paywall_tick_see_the_tv, whose size
  // of 101 then ends at 9361.
  StringResource(
    "string:store_paywall_tick_remote", "store_paywall_tick_remote",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 9170, 89),
    )
  )
}

public val Res.string.store_paywall_tick_remote: StringResource by store_paywall_tick_remote_delegate
private val store_paywall_tick_see_the_tv_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:store_paywall_tick_see_the_tv", "store_paywall_tick_see_the_tv",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 9260, 101),
    )
  )
}

public val Res.string.store_paywall_tick_see_the_tv: StringResource by
    store_paywall_tick_see_the_tv_delegate
private val store_paywall_tick_share_devices_delegate: Lazy<StringResource> = lazy {
  // 9362 + 116 = 9478. This is the longest range among the store_paywall_tick_ entries here, and
  // store_paywall_tick_show_on_tv picks up at 9479.
  StringResource(
    "string:store_paywall_tick_share_devices", "store_paywall_tick_share_devices",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 9362, 116),
    )
  )
}

public val Res.string.store_paywall_tick_share_devices: StringResource by
    store_paywall_tick_share_devices_delegate
private val store_paywall_tick_show_on_tv_delegate: Lazy<StringResource> = lazy {
  // 9479 + 85 = 9564, followed by store_paywall_tick_terminal at 9565, which runs to 9565 + 83 =
  // 9648.
  StringResource(
    "string:store_paywall_tick_show_on_tv", "store_paywall_tick_show_on_tv",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 9479, 85),
    )
  )
}

public val Res.string.store_paywall_tick_show_on_tv: StringResource by
    store_paywall_tick_show_on_tv_delegate
private val store_paywall_tick_terminal_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:store_paywall_tick_terminal", "store_paywall_tick_terminal",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 9565, 83),
    )
  )
}

public val Res.string.store_paywall_tick_terminal: StringResource by store_paywall_tick_terminal_delegate
private val store_paywall_tick_tv_away_delegate: Lazy<StringResource> = lazy {
  // 9649 + 98 = 9747. The following start, 9748, is store_pending_body, so this run of file
  // positions carries on across the change of name group.
  StringResource(
    "string:store_paywall_tick_tv_away", "store_paywall_tick_tv_away",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 9649, 98),
    )
  )
}

public val Res.string.store_paywall_tick_tv_away: StringResource by store_paywall_tick_tv_away_delegate
private val store_pending_body_delegate: Lazy<StringResource> = lazy {
  // A size of 154 bytes ends at 9748 + 154 = 9902, and store_pending_title starts at 9903.
  StringResource(
    "string:store_pending_body", "store_pending_body",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 9748, 154),
    )
  )
}

public val Res.string.store_pending_body: StringResource by store_pending_body_delegate
private val store_pending_title_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:store_pending_title", "store_pending_title",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 9903, 59),
    )
  )
}

public val Res.string.store_pending_title: StringResource by store_pending_title_delegate
private val store_period_first_month_delegate: Lazy<StringResource> = lazy {
  // The store_period_ entries sit back to back in the file. first_month is 9963 + 48 = 10011,
  // first_week starts at 10012 and is 10012 + 47 = 10059, and first_year starts at 10060.
  StringResource(
    "string:store_period_first_month", "store_period_first_month",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 9963, 48),
    )
  )
}

public val Res.string.store_period_first_month: StringResource by store_period_first_month_delegate
private val store_period_first_week_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:store_period_first_week", "store_period_first_week",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 10012, 47),
    )
  )
}

public val Res.string.store_period_first_week: StringResource by store_period_first_week_delegate
private val store_period_first_year_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:store_period_first_year", "store_period_first_year",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 10060, 47),
    )
  )
}

public val Res.string.store_period_first_year: StringResource by store_period_first_year_delegate
private val store_period_month_delegate: Lazy<StringResource> = lazy {
  // 10108 + 38 = 10146, and store_period_once starts at 10147.
  StringResource(
    "string:store_period_month", "store_period_month",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 10108, 38),
    )
  )
}

public val Res.string.store_period_month: StringResource by store_period_month_delegate
private val store_period_once_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:store_period_once", "store_period_once",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 10147, 33),
    )
  )
}

public val Res.string.store_period_once: StringResource by store_period_once_delegate
private val store_period_week_delegate: Lazy<StringResource> = lazy {
  // store_period_once, store_period_week and store_period_year all have size 33 but start at
  // 10147, 10181 and 10215, which are 34 apart. Equal sizes do not mean shared bytes. Each entry
  // reads only its own range.
  StringResource(
    "string:store_period_week", "store_period_week",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 10181, 33),
    )
  )
}

public val Res.string.store_period_week: StringResource by store_period_week_delegate
private val store_period_year_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:store_period_year", "store_period_year",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 10215, 33),
    )
  )
}

public val Res.string.store_period_year: StringResource by store_period_year_delegate
private val store_plan_free_delegate: Lazy<StringResource> = lazy {
  // 10249 + 31 = 10280, and store_plan_pro starts at 10281. Its size of 26 is the smallest of the
  // strings_store ranges in this file.
  StringResource(
    "string:store_plan_free", "store_plan_free",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 10249, 31),
    )
  )
}

public val Res.string.store_plan_free: StringResource by store_plan_free_delegate
private val store_plan_pro_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:store_plan_pro", "store_plan_pro",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 10281, 26),
    )
  )
}

public val Res.string.store_plan_pro: StringResource by store_plan_pro_delegate
private val store_pro_hero_body_delegate: Lazy<StringResource> = lazy {
  // Entries from 13847 on form a second unbroken run in strings_store. 13847 + 99 = 13946 leads to
  // 13947, and from there 13992, 14035, 14093, 14156, 14223, 14276 and 14335 each start one past
  // the previous end.
  StringResource(
    "string:store_pro_hero_body", "store_pro_hero_body",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 13847, 99),
    )
  )
}

public val Res.string.store_pro_hero_body: StringResource by store_pro_hero_body_delegate
private val store_pro_hero_title_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:store_pro_hero_title", "store_pro_hero_title",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 13947, 44),
    )
  )
}

public val Res.string.store_pro_hero_title: StringResource by store_pro_hero_title_delegate
private val store_purchased_body_delegate: Lazy<StringResource> = lazy {
  // 10308 + 96 = 10404, so store_purchased_title starts at 10405 and ends at 10405 + 53 = 10458.
  StringResource(
    "string:store_purchased_body", "store_purchased_body",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 10308, 96),
    )
  )
}

public val Res.string.store_purchased_body: StringResource by store_purchased_body_delegate
private val store_purchased_title_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:store_purchased_title", "store_purchased_title",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 10405, 53),
    )
  )
}

public val Res.string.store_purchased_title: StringResource by store_purchased_title_delegate
/**
 * store_restore is declared before store_restore_body, yet its bytes at 10843 come after
 * store_restore_title's end at 10791 + 51 = 10842. Its place in the source gives no hint of its
 * place in the file.
 */
private val store_restore_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:store_restore", "store_restore",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 10843, 45),
    )
  )
}

public val Res.string.store_restore: StringResource by store_restore_delegate
private val store_restore_body_delegate: Lazy<StringResource> = lazy {
  // 10459 + 150 = 10609. The range runs just before store_restore_not_now at 10610, whose size of
  // 41 ends at 10651.
  StringResource(
    "string:store_restore_body", "store_restore_body",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 10459, 150),
    )
  )
}

public val Res.string.store_restore_body: StringResource by store_restore_body_delegate
private val store_restore_not_now_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:store_restore_not_now", "store_restore_not_now",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 10610, 41),
    )
  )
}

public val Res.string.store_restore_not_now: StringResource by store_restore_not_now_delegate
private val store_restore_notice_body_delegate: Lazy<StringResource> = lazy {
  // 10652 + 101 = 10753, and store_restore_on takes the next range, starting at 10754.
  StringResource(
    "string:store_restore_notice_body", "store_restore_notice_body",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 10652, 101),
    )
  )
}

public val Res.string.store_restore_notice_body: StringResource by store_restore_notice_body_delegate
private val store_restore_on_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:store_restore_on", "store_restore_on",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 10754, 36),
    )
  )
}

public val Res.string.store_restore_on: StringResource by store_restore_on_delegate
private val store_restore_title_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:store_restore_title", "store_restore_title",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 10791, 51),
    )
  )
}

public val Res.string.store_restore_title: StringResource by store_restore_title_delegate
private val store_retry_delegate: Lazy<StringResource> = lazy {
  // 10889 + 31 = 10920. store_save starts at 10921, while store_save_percent, declared right after
  // store_save, is in the other run at 13992.
  StringResource(
    "string:store_retry", "store_retry",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 10889, 31),
    )
  )
}

public val Res.string.store_retry: StringResource by store_retry_delegate
private val store_save_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:store_save", "store_save",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 10921, 34),
    )
  )
}

public val Res.string.store_save: StringResource by store_save_delegate
private val store_save_percent_delegate: Lazy<StringResource> = lazy {
  // store_save_percent reads 13992 up to 13992 + 42 = 14034. It shares no bytes with store_save at
  // 10921, even though one name begins with the other.
  StringResource(
    "string:store_save_percent", "store_save_percent",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 13992, 42),
    )
  )
}

public val Res.string.store_save_percent: StringResource by store_save_percent_delegate
private val store_sheet_hero_away_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:store_sheet_hero_away", "store_sheet_hero_away",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 14035, 57),
    )
  )
}

public val Res.string.store_sheet_hero_away: StringResource by store_sheet_hero_away_delegate
private val store_subscribed_body_delegate: Lazy<StringResource> = lazy {
  // 10956 + 137 = 11093, and store_subscribed_title starts at 11094.
  StringResource(
    "string:store_subscribed_body", "store_subscribed_body",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 10956, 137),
    )
  )
}

public val Res.string.store_subscribed_body: StringResource by store_subscribed_body_delegate
private val store_subscribed_title_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:store_subscribed_title", "store_subscribed_title",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 11094, 54),
    )
  )
}

public val Res.string.store_subscribed_title: StringResource by store_subscribed_title_delegate
private val store_tap_to_continue_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:store_tap_to_continue", "store_tap_to_continue",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 11149, 61),
    )
  )
}

public val Res.string.store_tap_to_continue: StringResource by store_tap_to_continue_delegate
private val store_terms_and_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:store_terms_and", "store_terms_and",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 11211, 39),
    )
  )
}

public val Res.string.store_terms_and: StringResource by store_terms_and_delegate
private val store_then_delegate: Lazy<StringResource> = lazy {
  // 11251 + 38 = 11289. store_tick_away begins at 11290, so the store_tick_ ranges continue the
  // same run.
  StringResource(
    "string:store_then", "store_then",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 11251, 38),
    )
  )
}

public val Res.string.store_then: StringResource by store_then_delegate
/**
 * store_tick_away and store_paywall_tick_away are separate resources with separate ranges, 11290
 * and 13679. Editing one text leaves the other as it is.
 */
private val store_tick_away_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:store_tick_away", "store_tick_away",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 11290, 79),
    )
  )
}

public val Res.string.store_tick_away: StringResource by store_tick_away_delegate
private val store_tick_browse_files_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:store_tick_browse_files", "store_tick_browse_files",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 11370, 83),
    )
  )
}

public val Res.string.store_tick_browse_files: StringResource by store_tick_browse_files_delegate
private val store_tick_calls_delegate: Lazy<StringResource> = lazy {
  // 11454 + 68 = 11522, and store_tick_cameras starts at 11523 and ends at 11523 + 74 = 11597.
  StringResource(
    "string:store_tick_calls", "store_tick_calls",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 11454, 68),
    )
  )
}

public val Res.string.store_tick_calls: StringResource by store_tick_calls_delegate
private val store_tick_cameras_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:store_tick_cameras", "store_tick_cameras",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 11523, 74),
    )
  )
}

public val Res.string.store_tick_cameras: StringResource by store_tick_cameras_delegate
private val store_tick_dnd_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:store_tick_dnd", "store_tick_dnd",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 11598, 66),
    )
  )
}

public val Res.string.store_tick_dnd: StringResource by store_tick_dnd_delegate
private val store_tick_extend_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:store_tick_extend", "store_tick_extend",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 11665, 73),
    )
  )
}

public val Res.string.store_tick_extend: StringResource by store_tick_extend_delegate
private val store_tick_google_home_delegate: Lazy<StringResource> = lazy {
  // 11739 + 114 = 11853. This is the longest range among the store_tick_ entries, and
  // store_tick_look starts at 11854.
  StringResource(
    "string:store_tick_google_home", "store_tick_google_home",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 11739, 114),
    )
  )
}

public val Res.string.store_tick_google_home: StringResource by store_tick_google_home_delegate
private val store_tick_look_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:store_tick_look", "store_tick_look",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 11854, 79),
    )
  )
}

public val Res.string.store_tick_look: StringResource by store_tick_look_delegate
private val store_tick_mac_on_tv_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:store_tick_mac_on_tv", "store_tick_mac_on_tv",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 11934, 80),
    )
  )
}

public val Res.string.store_tick_mac_on_tv: StringResource by store_tick_mac_on_tv_delegate
private val store_tick_many_devices_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:store_tick_many_devices", "store_tick_many_devices",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 12015, 75),
    )
  )
}

public val Res.string.store_tick_many_devices: StringResource by store_tick_many_devices_delegate
private val store_tick_messages_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:store_tick_messages", "store_tick_messages",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 12091, 95),
    )
  )
}

public val Res.string.store_tick_messages: StringResource by store_tick_messages_delegate
private val store_tick_mirror_delegate: Lazy<StringResource> = lazy {
  // 12187 + 101 = 12288, and store_tick_play_on_tv starts at 12289.
  StringResource(
    "string:store_tick_mirror", "store_tick_mirror",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 12187, 101),
    )
  )
}

public val Res.string.store_tick_mirror: StringResource by store_tick_mirror_delegate
private val store_tick_play_on_tv_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:store_tick_play_on_tv", "store_tick_play_on_tv",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 12289, 93),
    )
  )
}

public val Res.string.store_tick_play_on_tv: StringResource by store_tick_play_on_tv_delegate
private val store_tick_remote_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:store_tick_remote", "store_tick_remote",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 12383, 69),
    )
  )
}

public val Res.string.store_tick_remote: StringResource by store_tick_remote_delegate
private val store_tick_see_the_tv_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:store_tick_see_the_tv", "store_tick_see_the_tv",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 12453, 77),
    )
  )
}

public val Res.string.store_tick_see_the_tv: StringResource by store_tick_see_the_tv_delegate
private val store_tick_share_devices_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:store_tick_share_devices", "store_tick_share_devices",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 12531, 96),
    )
  )
}

public val Res.string.store_tick_share_devices: StringResource by store_tick_share_devices_delegate
private val store_tick_show_on_tv_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:store_tick_show_on_tv", "store_tick_show_on_tv",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 12628, 77),
    )
  )
}

public val Res.string.store_tick_show_on_tv: StringResource by store_tick_show_on_tv_delegate
private val store_tick_terminal_delegate: Lazy<StringResource> = lazy {
  // 12706 + 75 = 12781, followed by store_tick_tv_away at 12782 and then store_title at 12782 + 70
  // + 1 = 12853.
  StringResource(
    "string:store_tick_terminal", "store_tick_terminal",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 12706, 75),
    )
  )
}

public val Res.string.store_tick_terminal: StringResource by store_tick_terminal_delegate
private val store_tick_tv_away_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:store_tick_tv_away", "store_tick_tv_away",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 12782, 70),
    )
  )
}

public val Res.string.store_tick_tv_away: StringResource by store_tick_tv_away_delegate
private val store_title_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:store_title", "store_title",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 12853, 31),
    )
  )
}

public val Res.string.store_title: StringResource by store_title_delegate
private val store_unconfirmed_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:store_unconfirmed", "store_unconfirmed",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 12885, 69),
    )
  )
}

public val Res.string.store_unconfirmed: StringResource by store_unconfirmed_delegate
private val store_unlock_every_day_delegate: Lazy<StringResource> = lazy {
  // store_unlock_every_day lies in the later run at 14093, while store_unlocked, declared after
  // all the store_unlock_ entries, sits earlier at 12955.
  StringResource(
    "string:store_unlock_every_day", "store_unlock_every_day",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 14093, 62),
    )
  )
}

public val Res.string.store_unlock_every_day: StringResource by store_unlock_every_day_delegate
private val store_unlock_every_section_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:store_unlock_every_section", "store_unlock_every_section",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 14156, 66),
    )
  )
}

public val Res.string.store_unlock_every_section: StringResource by store_unlock_every_section_delegate
private val store_unlock_renamed_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:store_unlock_renamed", "store_unlock_renamed",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 14223, 52),
    )
  )
}

public val Res.string.store_unlock_renamed: StringResource by store_unlock_renamed_delegate
private val store_unlock_shape_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:store_unlock_shape", "store_unlock_shape",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 14276, 58),
    )
  )
}

public val Res.string.store_unlock_shape: StringResource by store_unlock_shape_delegate
private val store_unlocked_delegate: Lazy<StringResource> = lazy {
  // 12955 + 42 = 12997. store_unreachable_body starts at 12998 and, with size 122, ends at 13120.
  StringResource(
    "string:store_unlocked", "store_unlocked",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 12955, 42),
    )
  )
}

public val Res.string.store_unlocked: StringResource by store_unlocked_delegate
private val store_unreachable_body_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:store_unreachable_body", "store_unreachable_body",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 12998, 122),
    )
  )
}

public val Res.string.store_unreachable_body: StringResource by store_unreachable_body_delegate
private val store_unreachable_title_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:store_unreachable_title", "store_unreachable_title",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 13121, 71),
    )
  )
}

public val Res.string.store_unreachable_title: StringResource by store_unreachable_title_delegate
/**
 * store_upgrade is declared before store_upgrade_lead, but in the file it comes after
 * store_upgrade_to_pro. 13408 + 48 = 13456, and store_upgrade starts at 13457.
 */
private val store_upgrade_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:store_upgrade", "store_upgrade",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 13457, 33),
    )
  )
}

public val Res.string.store_upgrade: StringResource by store_upgrade_delegate
private val store_upgrade_lead_delegate: Lazy<StringResource> = lazy {
  // At 214 bytes this is the largest strings_store range here, running from 13193 up to 13407.
  // store_upgrade_to_pro follows at 13408.
  StringResource(
    "string:store_upgrade_lead", "store_upgrade_lead",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 13193, 214),
    )
  )
}

public val Res.string.store_upgrade_lead: StringResource by store_upgrade_lead_delegate
private val store_upgrade_open_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:store_upgrade_open", "store_upgrade_open",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 14335, 38),
    )
  )
}

public val Res.string.store_upgrade_open: StringResource by store_upgrade_open_delegate
private val store_upgrade_to_pro_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:store_upgrade_to_pro", "store_upgrade_to_pro",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 13408, 48),
    )
  )
}

public val Res.string.store_upgrade_to_pro: StringResource by store_upgrade_to_pro_delegate
private val store_your_plan_delegate: Lazy<StringResource> = lazy {
  // 13491 + 35 = 13526 is the end of the last range in the first strings_store run shown here.
  StringResource(
    "string:store_your_plan", "store_your_plan",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_store.commonMain.cvr", 13491, 35),
    )
  )
}

public val Res.string.store_your_plan: StringResource by store_your_plan_delegate
private val streaming_disconnect_delegate: Lazy<StringResource> = lazy {
  // Offsets count within the named file. So 39103 here in strings.commonMain.cvr and a number such
  // as 10103 in strings_store.commonMain.cvr never point at the same bytes. Changing only the path
  // string would read an unrelated range.
  StringResource(
    "string:streaming_disconnect", "streaming_disconnect",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings.commonMain.cvr", 39103, 44),
    )
  )
}

public val Res.string.streaming_disconnect: StringResource by streaming_disconnect_delegate
private val streaming_fps_delegate: Lazy<StringResource> = lazy {
  // 39103 + 44 = 39147, and streaming_fps starts at 39148 and ends at 39148 + 33 = 39181.
  StringResource(
    "string:streaming_fps", "streaming_fps",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings.commonMain.cvr", 39148, 33),
    )
  )
}

public val Res.string.streaming_fps: StringResource by streaming_fps_delegate
private val streaming_latency_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:streaming_latency", "streaming_latency",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings.commonMain.cvr", 39182, 37),
    )
  )
}

public val Res.string.streaming_latency: StringResource by streaming_latency_delegate
private val streaming_lock_touch_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:streaming_lock_touch", "streaming_lock_touch",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings.commonMain.cvr", 39220, 44),
    )
  )
}

public val Res.string.streaming_lock_touch: StringResource by streaming_lock_touch_delegate
private val streaming_title_delegate: Lazy<StringResource> = lazy {
  // streaming_title at 39329 follows streaming_title_unnamed in the file. 39265 + 63 = 39328 ends
  // that range, even though streaming_title is declared first.
  StringResource(
    "string:streaming_title", "streaming_title",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings.commonMain.cvr", 39329, 51),
    )
  )
}

public val Res.string.streaming_title: StringResource by streaming_title_delegate
private val streaming_title_unnamed_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:streaming_title_unnamed", "streaming_title_unnamed",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings.commonMain.cvr", 39265, 63),
    )
  )
}

public val Res.string.streaming_title_unnamed: StringResource by streaming_title_unnamed_delegate
private val streaming_unlock_touch_delegate: Lazy<StringResource> = lazy {
  // 39329 + 51 = 39380, and streaming_unlock_touch starts at 39381 and ends at 39381 + 46 = 39427.
  StringResource(
    "string:streaming_unlock_touch", "streaming_unlock_touch",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings.commonMain.cvr", 39381, 46),
    )
  )
}

public val Res.string.streaming_unlock_touch: StringResource by streaming_unlock_touch_delegate
private val summary_chain_muted_delegate: Lazy<StringResource> = lazy {
  // This is the only entry in this file that reads strings_sound.commonMain.cvr. Its range covers
  // 6544 up to 6544 + 35 = 6579.
  StringResource(
    "string:summary_chain_muted", "summary_chain_muted",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings_sound.commonMain.cvr", 6544, 35),
    )
  )
}

public val Res.string.summary_chain_muted: StringResource by summary_chain_muted_delegate
private val telemetry_switch_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:telemetry_switch", "telemetry_switch",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings.commonMain.cvr", 39673, 64),
    )
  )
}

public val Res.string.telemetry_switch: StringResource by telemetry_switch_delegate
private val telemetry_switch_description_delegate: Lazy<StringResource> = lazy {
  // At 244 bytes this is the largest range in this file. 39428 + 244 = 39672, and
  // telemetry_switch, declared earlier, starts right after at 39673.
  StringResource(
    "string:telemetry_switch_description", "telemetry_switch_description",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings.commonMain.cvr", 39428, 244),
    )
  )
}

public val Res.string.telemetry_switch_description: StringResource by
    telemetry_switch_description_delegate
private val terminal_asking_delegate: Lazy<StringResource> = lazy {
  // terminal_asking_body comes first in the file. 39738 + 64 = 39802, and this entry starts at
  // 39803.
  StringResource(
    "string:terminal_asking", "terminal_asking",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings.commonMain.cvr", 39803, 75),
    )
  )
}

public val Res.string.terminal_asking: StringResource by terminal_asking_delegate
private val terminal_asking_body_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:terminal_asking_body", "terminal_asking_body",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings.commonMain.cvr", 39738, 64),
    )
  )
}

public val Res.string.terminal_asking_body: StringResource by terminal_asking_body_delegate
private val terminal_close_delegate: Lazy<StringResource> = lazy {
  // terminal_close_tab occupies 39879 up to 39879 + 42 = 39921, so terminal_close starts at 39922
  // despite being declared first.
  StringResource(
    "string:terminal_close", "terminal_close",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings.commonMain.cvr", 39922, 30),
    )
  )
}

public val Res.string.terminal_close: StringResource by terminal_close_delegate
private val terminal_close_tab_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:terminal_close_tab", "terminal_close_tab",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings.commonMain.cvr", 39879, 42),
    )
  )
}

public val Res.string.terminal_close_tab: StringResource by terminal_close_tab_delegate
private val terminal_connecting_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:terminal_connecting", "terminal_connecting",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings.commonMain.cvr", 39953, 55),
    )
  )
}

public val Res.string.terminal_connecting: StringResource by terminal_connecting_delegate
private val terminal_copy_delegate: Lazy<StringResource> = lazy {
  // 40009 + 29 = 40038, and terminal_ended_body starts at 40039.
  StringResource(
    "string:terminal_copy", "terminal_copy",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings.commonMain.cvr", 40009, 29),
    )
  )
}

public val Res.string.terminal_copy: StringResource by terminal_copy_delegate
private val terminal_ended_delegate: Lazy<StringResource> = lazy {
  // terminal_ended is the last of its group in the file. ended_body ends at 40039 + 47 = 40086,
  // ended_code ends at 40087 + 55 = 40142, and this range starts at 40143.
  StringResource(
    "string:terminal_ended", "terminal_ended",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings.commonMain.cvr", 40143, 30),
    )
  )
}

public val Res.string.terminal_ended: StringResource by terminal_ended_delegate
private val terminal_ended_body_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:terminal_ended_body", "terminal_ended_body",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings.commonMain.cvr", 40039, 47),
    )
  )
}

public val Res.string.terminal_ended_body: StringResource by terminal_ended_body_delegate
private val terminal_ended_code_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:terminal_ended_code", "terminal_ended_code",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings.commonMain.cvr", 40087, 55),
    )
  )
}

public val Res.string.terminal_ended_code: StringResource by terminal_ended_code_delegate
private val terminal_from_device_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:terminal_from_device", "terminal_from_device",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings.commonMain.cvr", 40174, 48),
    )
  )
}

public val Res.string.terminal_from_device: StringResource by terminal_from_device_delegate
private val terminal_jump_to_bottom_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:terminal_jump_to_bottom", "terminal_jump_to_bottom",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings.commonMain.cvr", 40223, 51),
    )
  )
}

public val Res.string.terminal_jump_to_bottom: StringResource by terminal_jump_to_bottom_delegate
private val terminal_live_delegate: Lazy<StringResource> = lazy {
  // 40275 + 29 = 40304, and terminal_mac_ask_allow starts at 40305.
  StringResource(
    "string:terminal_live", "terminal_live",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings.commonMain.cvr", 40275, 29),
    )
  )
}

public val Res.string.terminal_live: StringResource by terminal_live_delegate
private val terminal_mac_ask_allow_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:terminal_mac_ask_allow", "terminal_mac_ask_allow",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings.commonMain.cvr", 40305, 38),
    )
  )
}

public val Res.string.terminal_mac_ask_allow: StringResource by terminal_mac_ask_allow_delegate
private val terminal_mac_ask_body_delegate: Lazy<StringResource> = lazy {
  // 40344 + 85 = 40429. terminal_mac_ask_deny starts at 40430, and terminal_mac_ask_hint starts at
  // 40430 + 37 + 1 = 40468.
  StringResource(
    "string:terminal_mac_ask_body", "terminal_mac_ask_body",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings.commonMain.cvr", 40344, 85),
    )
  )
}

public val Res.string.terminal_mac_ask_body: StringResource by terminal_mac_ask_body_delegate
private val terminal_mac_ask_deny_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:terminal_mac_ask_deny", "terminal_mac_ask_deny",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings.commonMain.cvr", 40430, 37),
    )
  )
}

public val Res.string.terminal_mac_ask_deny: StringResource by terminal_mac_ask_deny_delegate
private val terminal_mac_ask_hint_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:terminal_mac_ask_hint", "terminal_mac_ask_hint",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings.commonMain.cvr", 40468, 57),
    )
  )
}

public val Res.string.terminal_mac_ask_hint: StringResource by terminal_mac_ask_hint_delegate
private val terminal_mac_ask_title_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:terminal_mac_ask_title", "terminal_mac_ask_title",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings.commonMain.cvr", 40526, 70),
    )
  )
}

public val Res.string.terminal_mac_ask_title: StringResource by terminal_mac_ask_title_delegate
private val terminal_mac_chip_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:terminal_mac_chip", "terminal_mac_chip",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings.commonMain.cvr", 40597, 37),
    )
  )
}

public val Res.string.terminal_mac_chip: StringResource by terminal_mac_chip_delegate
private val terminal_mac_end_body_delegate: Lazy<StringResource> = lazy {
  // 40635 + 93 = 40728, and terminal_mac_end_title starts at 40729 and ends at 40729 + 54 = 40783.
  StringResource(
    "string:terminal_mac_end_body", "terminal_mac_end_body",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings.commonMain.cvr", 40635, 93),
    )
  )
}

public val Res.string.terminal_mac_end_body: StringResource by terminal_mac_end_body_delegate
private val terminal_mac_end_title_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:terminal_mac_end_title", "terminal_mac_end_title",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings.commonMain.cvr", 40729, 54),
    )
  )
}

public val Res.string.terminal_mac_end_title: StringResource by terminal_mac_end_title_delegate
private val terminal_mac_window_title_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:terminal_mac_window_title", "terminal_mac_window_title",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings.commonMain.cvr", 40784, 53),
    )
  )
}

/**
 * The by clause is split onto the next line only because of line length. This pair works like the
 * others.
 */
public val Res.string.terminal_mac_window_title: StringResource by
    terminal_mac_window_title_delegate
private val terminal_new_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:terminal_new", "terminal_new",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings.commonMain.cvr", 40838, 36),
    )
  )
}

public val Res.string.terminal_new: StringResource by terminal_new_delegate
private val terminal_not_included_delegate: Lazy<StringResource> = lazy {
  // terminal_not_included_title, declared after this entry, comes first in the file: 40875 + 67 =
  // 40942. This range then runs from 40943 up to 40943 + 145 = 41088.
  StringResource(
    "string:terminal_not_included", "terminal_not_included",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings.commonMain.cvr", 40943, 145),
    )
  )
}

public val Res.string.terminal_not_included: StringResource by terminal_not_included_delegate
private val terminal_not_included_title_delegate: Lazy<StringResource> = lazy {
  StringResource(
    "string:terminal_not_included_title", "terminal_not_included_title",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings.commonMain.cvr", 40875, 67),
    )
  )
}

public val Res.string.terminal_not_included_title: StringResource by
    terminal_not_included_title_delegate
private val terminal_now_on_delegate: Lazy<StringResource> = lazy {
  // 41089 + 39 = 41128, and terminal_ok starts at 41129.
  StringResource(
    "string:terminal_now_on", "terminal_now_on",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings.commonMain.cvr", 41089, 39),
    )
  )
}

public val Res.string.terminal_now_on: StringResource by terminal_now_on_delegate
private val terminal_ok_delegate: Lazy<StringResource> = lazy {
  // At 23 bytes this is the smallest range here, 41129 up to 41152, and the last
  // strings.commonMain.cvr range in this file.
  StringResource(
    "string:terminal_ok", "terminal_ok",
    setOf(
      ResourceItem(setOf(), "${resourcePrefix}values/strings.commonMain.cvr", 41129, 23),
    )
  )
}

public val Res.string.terminal_ok: StringResource by terminal_ok_delegate

/**
 * InternalResourceApi is an opt-in marker from the compose resources library, so code that calls
 * this function must opt in as well. Being internal, the function is reachable only within its
 * module. It fills the map it is given in place, returns nothing, and never removes or clears
 * entries.
 */
@InternalResourceApi
internal fun _collectCommonMainString26Resources(map: MutableMap<String, StringResource>) {
  // map.put replaces any value already stored under the same key without error. A name already
  // present in map is overwritten by this file's entry. The 111 keys below are all distinct. Each
  // must stay spelled exactly like its property and its StringResource key, or lookups by name
  // miss it.
  map.put("store_paywall_sale_off", Res.string.store_paywall_sale_off)
  // Each Res.string read here goes through its delegate, so this function builds every
  // StringResource in the file that no earlier read has built. After it returns, all 111 delegates
  // hold their values, and later property reads come from the cache.
  map.put("store_paywall_tick_away", Res.string.store_paywall_tick_away)
  map.put("store_paywall_tick_calls", Res.string.store_paywall_tick_calls)
  map.put("store_paywall_tick_cameras", Res.string.store_paywall_tick_cameras)
  map.put("store_paywall_tick_many_devices", Res.string.store_paywall_tick_many_devices)
  map.put("store_paywall_tick_play_on_tv", Res.string.store_paywall_tick_play_on_tv)
  map.put("store_paywall_tick_remote", Res.string.store_paywall_tick_remote)
  map.put("store_paywall_tick_see_the_tv", Res.string.store_paywall_tick_see_the_tv)
  map.put("store_paywall_tick_share_devices", Res.string.store_paywall_tick_share_devices)
  map.put("store_paywall_tick_show_on_tv", Res.string.store_paywall_tick_show_on_tv)
  map.put("store_paywall_tick_terminal", Res.string.store_paywall_tick_terminal)
  map.put("store_paywall_tick_tv_away", Res.string.store_paywall_tick_tv_away)
  map.put("store_pending_body", Res.string.store_pending_body)
  map.put("store_pending_title", Res.string.store_pending_title)
  map.put("store_period_first_month", Res.string.store_period_first_month)
  map.put("store_period_first_week", Res.string.store_period_first_week)
  map.put("store_period_first_year", Res.string.store_period_first_year)
  map.put("store_period_month", Res.string.store_period_month)
  map.put("store_period_once", Res.string.store_period_once)
  map.put("store_period_week", Res.string.store_period_week)
  map.put("store_period_year", Res.string.store_period_year)
  map.put("store_plan_free", Res.string.store_plan_free)
  map.put("store_plan_pro", Res.string.store_plan_pro)
  map.put("store_pro_hero_body", Res.string.store_pro_hero_body)
  map.put("store_pro_hero_title", Res.string.store_pro_hero_title)
  map.put("store_purchased_body", Res.string.store_purchased_body)
  map.put("store_purchased_title", Res.string.store_purchased_title)
  map.put("store_restore", Res.string.store_restore)
  map.put("store_restore_body", Res.string.store_restore_body)
  map.put("store_restore_not_now", Res.string.store_restore_not_now)
  map.put("store_restore_notice_body", Res.string.store_restore_notice_body)
  map.put("store_restore_on", Res.string.store_restore_on)
  map.put("store_restore_title", Res.string.store_restore_title)
  map.put("store_retry", Res.string.store_retry)
  map.put("store_save", Res.string.store_save)
  map.put("store_save_percent", Res.string.store_save_percent)
  map.put("store_sheet_hero_away", Res.string.store_sheet_hero_away)
  map.put("store_subscribed_body", Res.string.store_subscribed_body)
  map.put("store_subscribed_title", Res.string.store_subscribed_title)
  map.put("store_tap_to_continue", Res.string.store_tap_to_continue)
  map.put("store_terms_and", Res.string.store_terms_and)
  map.put("store_then", Res.string.store_then)
  // store_tick_away and store_paywall_tick_away are two different keys, so a lookup by the shorter
  // name finds the range at 11290, not the one at 13679.
  map.put("store_tick_away", Res.string.store_tick_away)
  map.put("store_tick_browse_files", Res.string.store_tick_browse_files)
  map.put("store_tick_calls", Res.string.store_tick_calls)
  map.put("store_tick_cameras", Res.string.store_tick_cameras)
  map.put("store_tick_dnd", Res.string.store_tick_dnd)
  map.put("store_tick_extend", Res.string.store_tick_extend)
  map.put("store_tick_google_home", Res.string.store_tick_google_home)
  map.put("store_tick_look", Res.string.store_tick_look)
  map.put("store_tick_mac_on_tv", Res.string.store_tick_mac_on_tv)
  map.put("store_tick_many_devices", Res.string.store_tick_many_devices)
  map.put("store_tick_messages", Res.string.store_tick_messages)
  map.put("store_tick_mirror", Res.string.store_tick_mirror)
  map.put("store_tick_play_on_tv", Res.string.store_tick_play_on_tv)
  map.put("store_tick_remote", Res.string.store_tick_remote)
  map.put("store_tick_see_the_tv", Res.string.store_tick_see_the_tv)
  map.put("store_tick_share_devices", Res.string.store_tick_share_devices)
  map.put("store_tick_show_on_tv", Res.string.store_tick_show_on_tv)
  map.put("store_tick_terminal", Res.string.store_tick_terminal)
  map.put("store_tick_tv_away", Res.string.store_tick_tv_away)
  map.put("store_title", Res.string.store_title)
  map.put("store_unconfirmed", Res.string.store_unconfirmed)
  map.put("store_unlock_every_day", Res.string.store_unlock_every_day)
  map.put("store_unlock_every_section", Res.string.store_unlock_every_section)
  map.put("store_unlock_renamed", Res.string.store_unlock_renamed)
  map.put("store_unlock_shape", Res.string.store_unlock_shape)
  map.put("store_unlocked", Res.string.store_unlocked)
  map.put("store_unreachable_body", Res.string.store_unreachable_body)
  map.put("store_unreachable_title", Res.string.store_unreachable_title)
  map.put("store_upgrade", Res.string.store_upgrade)
  map.put("store_upgrade_lead", Res.string.store_upgrade_lead)
  map.put("store_upgrade_open", Res.string.store_upgrade_open)
  map.put("store_upgrade_to_pro", Res.string.store_upgrade_to_pro)
  map.put("store_your_plan", Res.string.store_your_plan)
  // From here on, the entries read strings.commonMain.cvr. The map key names no file, so two files
  // that held the same name would share one key here.
  map.put("streaming_disconnect", Res.string.streaming_disconnect)
  map.put("streaming_fps", Res.string.streaming_fps)
  map.put("streaming_latency", Res.string.streaming_latency)
  map.put("streaming_lock_touch", Res.string.streaming_lock_touch)
  map.put("streaming_title", Res.string.streaming_title)
  map.put("streaming_title_unnamed", Res.string.streaming_title_unnamed)
  map.put("streaming_unlock_touch", Res.string.streaming_unlock_touch)
  // summary_chain_muted is the only key put here that is backed by strings_sound.commonMain.cvr.
  map.put("summary_chain_muted", Res.string.summary_chain_muted)
  map.put("telemetry_switch", Res.string.telemetry_switch)
  map.put("telemetry_switch_description", Res.string.telemetry_switch_description)
  map.put("terminal_asking", Res.string.terminal_asking)
  map.put("terminal_asking_body", Res.string.terminal_asking_body)
  map.put("terminal_close", Res.string.terminal_close)
  map.put("terminal_close_tab", Res.string.terminal_close_tab)
  map.put("terminal_connecting", Res.string.terminal_connecting)
  map.put("terminal_copy", Res.string.terminal_copy)
  map.put("terminal_ended", Res.string.terminal_ended)
  map.put("terminal_ended_body", Res.string.terminal_ended_body)
  map.put("terminal_ended_code", Res.string.terminal_ended_code)
  map.put("terminal_from_device", Res.string.terminal_from_device)
  map.put("terminal_jump_to_bottom", Res.string.terminal_jump_to_bottom)
  map.put("terminal_live", Res.string.terminal_live)
  map.put("terminal_mac_ask_allow", Res.string.terminal_mac_ask_allow)
  map.put("terminal_mac_ask_body", Res.string.terminal_mac_ask_body)
  map.put("terminal_mac_ask_deny", Res.string.terminal_mac_ask_deny)
  map.put("terminal_mac_ask_hint", Res.string.terminal_mac_ask_hint)
  map.put("terminal_mac_ask_title", Res.string.terminal_mac_ask_title)
  map.put("terminal_mac_chip", Res.string.terminal_mac_chip)
  map.put("terminal_mac_end_body", Res.string.terminal_mac_end_body)
  map.put("terminal_mac_end_title", Res.string.terminal_mac_end_title)
  map.put("terminal_mac_window_title", Res.string.terminal_mac_window_title)
  map.put("terminal_new", Res.string.terminal_new)
  map.put("terminal_not_included", Res.string.terminal_not_included)
  map.put("terminal_not_included_title", Res.string.terminal_not_included_title)
  map.put("terminal_now_on", Res.string.terminal_now_on)
  // This is the last put. Since the 111 keys are distinct, the map grows by 111 entries only if it
  // held none of these names before, and by one fewer for each name it already held.
  map.put("terminal_ok", Res.string.terminal_ok)
}
