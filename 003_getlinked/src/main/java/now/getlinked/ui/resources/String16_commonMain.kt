/*
 * Declares 101 string resources as extension properties on Res.string, plus one function that puts
 * all of them into a caller's map under their keys. Each property is built lazily on first read.
 * It wraps exactly one ResourceItem with an empty qualifier set, which names a byte range (offset
 * and size) inside one of five .cvr files under the MD prefix. Reading a property only builds the
 * descriptor; the text itself is fetched later by the resources library from that range. Each key
 * string appears three times: after "string:" in the id, as the key argument, and as the map key
 * in the collector. All three copies must match.
 */
package now.getlinked.ui.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Path prefix shared by every ResourceItem below, so all five .cvr files resolve under one
 * resource directory. For example, "${MD}values/strings.commonMain.cvr" becomes
 * "composeResources/now.getlinked.ui.resources/values/strings.commonMain.cvr". Changing this
 * constant moves every lookup in this chunk at once, so it must keep pointing at the directory
 * that really holds those files.
 */
private const val MD = "composeResources/now.getlinked.ui.resources/"

/**
 * StringResource and ResourceItem construction is marked with the library's InternalResourceApi
 * opt-in marker. Without this opt-in on each property, using those constructors is flagged by the
 * compiler. The same annotation repeats on every declaration below for the same reason.
 */
@OptIn(InternalResourceApi::class)
public val Res.string.picture_more_compressed: StringResource by lazy {
    // The first argument is the id, formed as "string:" plus the key; the second is the bare key.
    // The third is the set of variants the library chooses between at lookup time. Renaming a key
    // means changing the id, the key and the matching map.put call together.
    StringResource("string:picture_more_compressed", "picture_more_compressed",
        setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28781, 51))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.picture_panel: StringResource by lazy {
    // Declaration order is not file order. picture_panel sits at 28994, after
    // picture_panel_footer's range of 28833 plus 160 ending at 28992. So when checking ranges
    // against the .cvr file, sort by offset rather than by position in this list.
    StringResource("string:picture_panel", "picture_panel",
        setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28994, 33))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.picture_panel_footer: StringResource by lazy {
    // With 160 bytes, picture_panel_footer is one of the longest entries in the picture group;
    // only picture_summary at 167 is longer. Its range runs from 28833 to 28992. Any edit to the
    // .cvr file that shifts bytes before an offset invalidates that offset and every later one
    // that refers to the same file.
    StringResource("string:picture_panel_footer", "picture_panel_footer",
        setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28833, 160))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.picture_px: StringResource by lazy {
    // picture_px follows picture_panel directly in the file: 28994 + 33 = 29027, and this entry
    // starts at 29028. It keeps the one-byte spacing seen between neighbouring ranges.
    StringResource("string:picture_px", "picture_px",
        setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29028, 30))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.picture_quality: StringResource by lazy {
    // The same reordering shows here. picture_quality_body is declared after picture_quality but
    // occupies 29059 through 29210. picture_quality starts later, at 29212.
    StringResource("string:picture_quality", "picture_quality",
        setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29212, 43))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.picture_quality_body: StringResource by lazy {
    StringResource("string:picture_quality_body", "picture_quality_body",
        setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29059, 152))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.picture_relay: StringResource by lazy {
    // picture_relay starts at 29256, one byte past picture_quality's end (29212 + 43 = 29255), and
    // ends at 29340. picture_reset then begins at 29342.
    StringResource("string:picture_relay", "picture_relay",
        setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29256, 85))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.picture_reset: StringResource by lazy {
    StringResource("string:picture_reset", "picture_reset",
        setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29342, 41))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.picture_resolution: StringResource by lazy {
    // picture_resolution at 29460 again follows its _body entry. That entry spans 29384 plus 75
    // bytes and ends at 29458.
    StringResource("string:picture_resolution", "picture_resolution",
        setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29460, 42))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.picture_resolution_body: StringResource by lazy {
    StringResource("string:picture_resolution_body", "picture_resolution_body",
        setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29384, 75))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.picture_route_away: StringResource by lazy {
    // Each _long route entry is stored before its short sibling. picture_route_away_long covers
    // 29503 to 29549 and picture_route_away starts at 29551; the local and usb pairs follow the
    // same pattern.
    StringResource("string:picture_route_away", "picture_route_away",
        setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29551, 34))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.picture_route_away_long: StringResource by lazy {
    StringResource("string:picture_route_away_long", "picture_route_away_long",
        setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29503, 47))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.picture_route_local: StringResource by lazy {
    StringResource("string:picture_route_local", "picture_route_local",
        setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29643, 35))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.picture_route_local_long: StringResource by lazy {
    StringResource("string:picture_route_local_long", "picture_route_local_long",
        setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29586, 56))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.picture_route_usb: StringResource by lazy {
    StringResource("string:picture_route_usb", "picture_route_usb",
        setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29726, 29))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.picture_route_usb_long: StringResource by lazy {
    StringResource("string:picture_route_usb_long", "picture_route_usb_long",
        setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29679, 46))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.picture_sharper: StringResource by lazy {
    StringResource("string:picture_sharper", "picture_sharper",
        setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29756, 35))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.picture_stats: StringResource by lazy {
    // picture_stats is the base key of its group but is stored after all its suffixed siblings.
    // picture_stats_size ends at 30105 + 42 − 1 = 30146, and this entry begins at 30148.
    StringResource("string:picture_stats", "picture_stats",
        setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30148, 25))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.picture_stats_dropped: StringResource by lazy {
    StringResource("string:picture_stats_dropped", "picture_stats_dropped",
        setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29792, 57))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.picture_stats_fps: StringResource by lazy {
    StringResource("string:picture_stats_fps", "picture_stats_fps",
        setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29850, 37))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.picture_stats_lowered: StringResource by lazy {
    StringResource("string:picture_stats_lowered", "picture_stats_lowered",
        setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29888, 77))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.picture_stats_mbps: StringResource by lazy {
    StringResource("string:picture_stats_mbps", "picture_stats_mbps",
        setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29966, 38))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.picture_stats_round_trip: StringResource by lazy {
    StringResource("string:picture_stats_round_trip", "picture_stats_round_trip",
        setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30060, 44))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.picture_stats_round_trip_label: StringResource by lazy {
    StringResource("string:picture_stats_round_trip_label", "picture_stats_round_trip_label",
        setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30005, 54))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.picture_stats_size: StringResource by lazy {
    StringResource("string:picture_stats_size", "picture_stats_size",
        setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30105, 42))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.picture_summary: StringResource by lazy {
    // picture_summary is the last strings.commonMain.cvr entry before the plan group. It spans
    // 30174 through 30340. The same file is used again from presence_connected onward, starting at
    // 30342.
    StringResource("string:picture_summary", "picture_summary",
        setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30174, 167))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_annual: StringResource by lazy {
    // From here the path switches to strings_phone.commonMain.cvr, so offsets are measured from
    // the start of that file. They restart at 1581 for plan_annual rather than continuing the
    // 30000 range.
    StringResource("string:plan_annual", "plan_annual",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 1581, 27))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_change: StringResource by lazy {
    // plan_change at 1658 comes after plan_change_body, which covers 1609 through 1656. This is
    // the same body-before-base order seen in the picture group.
    StringResource("string:plan_change", "plan_change",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 1658, 35))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_change_body: StringResource by lazy {
    StringResource("string:plan_change_body", "plan_change_body",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 1609, 48))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_delete_note: StringResource by lazy {
    StringResource("string:plan_delete_note", "plan_delete_note",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 1694, 112))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_detail_active: StringResource by lazy {
    StringResource("string:plan_detail_active", "plan_detail_active",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 1807, 34))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_detail_bought_with: StringResource by lazy {
    StringResource("string:plan_detail_bought_with", "plan_detail_bought_with",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 1842, 47))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_detail_cancelled: StringResource by lazy {
    StringResource("string:plan_detail_cancelled", "plan_detail_cancelled",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 1890, 41))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_detail_covers: StringResource by lazy {
    StringResource("string:plan_detail_covers", "plan_detail_covers",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 1932, 34))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_detail_google_play: StringResource by lazy {
    StringResource("string:plan_detail_google_play", "plan_detail_google_play",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 1967, 47))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_detail_never_expires: StringResource by lazy {
    StringResource("string:plan_detail_never_expires", "plan_detail_never_expires",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 2015, 53))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_detail_paid_once: StringResource by lazy {
    StringResource("string:plan_detail_paid_once", "plan_detail_paid_once",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 2069, 41))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_detail_plan: StringResource by lazy {
    StringResource("string:plan_detail_plan", "plan_detail_plan",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 2111, 32))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_detail_price: StringResource by lazy {
    StringResource("string:plan_detail_price", "plan_detail_price",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 2144, 33))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_detail_pro_until: StringResource by lazy {
    StringResource("string:plan_detail_pro_until", "plan_detail_pro_until",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 2178, 41))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_detail_renews: StringResource by lazy {
    StringResource("string:plan_detail_renews", "plan_detail_renews",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 2220, 34))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_detail_retrying: StringResource by lazy {
    StringResource("string:plan_detail_retrying", "plan_detail_retrying",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 2255, 52))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_detail_status: StringResource by lazy {
    StringResource("string:plan_detail_status", "plan_detail_status",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 2308, 34))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_detail_valid_until: StringResource by lazy {
    StringResource("string:plan_detail_valid_until", "plan_detail_valid_until",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 2343, 47))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_devices: StringResource by lazy {
    StringResource("string:plan_devices", "plan_devices",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 2464, 48))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_devices_pro: StringResource by lazy {
    StringResource("string:plan_devices_pro", "plan_devices_pro",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 2391, 72))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_ends: StringResource by lazy {
    StringResource("string:plan_ends", "plan_ends",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 2513, 29))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_free: StringResource by lazy {
    StringResource("string:plan_free", "plan_free",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 2586, 29))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_free_body: StringResource by lazy {
    StringResource("string:plan_free_body", "plan_free_body",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 2543, 42))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_kept: StringResource by lazy {
    StringResource("string:plan_kept", "plan_kept",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 2935, 37))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_kept_paused: StringResource by lazy {
    // Within strings_phone.commonMain.cvr the plan_kept entries are stored in this order:
    // plan_kept_paused_until (2616, 114 bytes), plan_kept_paused (2731, 96), plan_kept_this (2828,
    // 106), and plan_kept (2935). Each starts at the previous start plus size plus one, for
    // example 2616 + 114 + 1 = 2731.
    StringResource("string:plan_kept_paused", "plan_kept_paused",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 2731, 96))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_kept_paused_until: StringResource by lazy {
    StringResource("string:plan_kept_paused_until", "plan_kept_paused_until",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 2616, 114))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_kept_this: StringResource by lazy {
    StringResource("string:plan_kept_this", "plan_kept_this",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 2828, 106))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_lifetime: StringResource by lazy {
    StringResource("string:plan_lifetime", "plan_lifetime",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 2973, 33))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_manage: StringResource by lazy {
    StringResource("string:plan_manage", "plan_manage",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 3052, 51))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_manage_body: StringResource by lazy {
    StringResource("string:plan_manage_body", "plan_manage_body",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 3007, 44))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_mine: StringResource by lazy {
    // plan_mine at 3369 follows all five plan_mine_ entries in the file. The last of them,
    // plan_mine_weekly, covers 3320 through 3367.
    StringResource("string:plan_mine", "plan_mine",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 3369, 29))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_mine_annual: StringResource by lazy {
    StringResource("string:plan_mine_annual", "plan_mine_annual",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 3104, 48))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_mine_monthly: StringResource by lazy {
    StringResource("string:plan_mine_monthly", "plan_mine_monthly",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 3153, 53))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_mine_once: StringResource by lazy {
    StringResource("string:plan_mine_once", "plan_mine_once",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 3207, 50))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_mine_renewal_off: StringResource by lazy {
    StringResource("string:plan_mine_renewal_off", "plan_mine_renewal_off",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 3258, 61))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_mine_weekly: StringResource by lazy {
    StringResource("string:plan_mine_weekly", "plan_mine_weekly",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 3320, 48))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_monthly: StringResource by lazy {
    StringResource("string:plan_monthly", "plan_monthly",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 3399, 32))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_no_end: StringResource by lazy {
    StringResource("string:plan_no_end", "plan_no_end",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 3432, 35))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_pro: StringResource by lazy {
    StringResource("string:plan_pro", "plan_pro",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 3468, 28))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_renews: StringResource by lazy {
    StringResource("string:plan_renews", "plan_renews",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 3497, 35))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_restore: StringResource by lazy {
    // plan_restore_body (3533, 93 bytes) precedes plan_restore, which starts at 3627 = 3533 + 93 +
    // 1.
    StringResource("string:plan_restore", "plan_restore",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 3627, 44))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_restore_body: StringResource by lazy {
    StringResource("string:plan_restore_body", "plan_restore_body",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 3533, 93))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_resubscribe: StringResource by lazy {
    StringResource("string:plan_resubscribe", "plan_resubscribe",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 3672, 60))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_switch_once: StringResource by lazy {
    StringResource("string:plan_switch_once", "plan_switch_once",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 3733, 48))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_title: StringResource by lazy {
    StringResource("string:plan_title", "plan_title",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 3782, 30))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_until: StringResource by lazy {
    StringResource("string:plan_until", "plan_until",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 3813, 34))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_weekly: StringResource by lazy {
    StringResource("string:plan_weekly", "plan_weekly",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 3848, 27))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plan_where: StringResource by lazy {
    // plan_where is the last phone-file entry in this chunk and covers 3876 through 3997. Its 122
    // bytes make it the largest range read from that file here.
    StringResource("string:plan_where", "plan_where",
        setOf(ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 3876, 122))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.player_back_10: StringResource by lazy {
    // The player and playing_now entries read from strings_media.commonMain.cvr, a third file with
    // its own offset space starting here at 1864.
    StringResource("string:player_back_10", "player_back_10",
        setOf(ResourceItem(setOf(), "${MD}values/strings_media.commonMain.cvr", 1864, 42))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.player_devices: StringResource by lazy {
    StringResource("string:player_devices", "player_devices",
        setOf(ResourceItem(setOf(), "${MD}values/strings_media.commonMain.cvr", 1907, 42))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.player_forward_10: StringResource by lazy {
    StringResource("string:player_forward_10", "player_forward_10",
        setOf(ResourceItem(setOf(), "${MD}values/strings_media.commonMain.cvr", 1950, 49))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.player_outputs: StringResource by lazy {
    StringResource("string:player_outputs", "player_outputs",
        setOf(ResourceItem(setOf(), "${MD}values/strings_media.commonMain.cvr", 2000, 42))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.player_times: StringResource by lazy {
    StringResource("string:player_times", "player_times",
        setOf(ResourceItem(setOf(), "${MD}values/strings_media.commonMain.cvr", 2043, 36))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.playing_now_on: StringResource by lazy {
    StringResource("string:playing_now_on", "playing_now_on",
        setOf(ResourceItem(setOf(), "${MD}values/strings_media.commonMain.cvr", 2080, 42))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.playing_now_open: StringResource by lazy {
    StringResource("string:playing_now_open", "playing_now_open",
        setOf(ResourceItem(setOf(), "${MD}values/strings_media.commonMain.cvr", 2167, 44))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.playing_now_open_device: StringResource by lazy {
    // playing_now_open_device (2123, 43 bytes) is stored before playing_now_open, which starts at
    // 2167 = 2123 + 43 + 1.
    StringResource("string:playing_now_open_device", "playing_now_open_device",
        setOf(ResourceItem(setOf(), "${MD}values/strings_media.commonMain.cvr", 2123, 43))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.plus_shift_means_fine_quarter_steps: StringResource by lazy {
    // This is the only entry in this chunk that reads strings_sound.commonMain.cvr. Its range
    // covers 6324 through 6406, and no other declaration here touches that file.
    StringResource("string:plus_shift_means_fine_quarter_steps", "plus_shift_means_fine_quarter_steps",
        setOf(ResourceItem(setOf(), "${MD}values/strings_sound.commonMain.cvr", 6324, 83))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.presence_connected: StringResource by lazy {
    // Back in strings.commonMain.cvr, presence_connected starts at 30342. That is one byte past
    // picture_summary's end: 30174 + 167 = 30341.
    StringResource("string:presence_connected", "presence_connected",
        setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30342, 38))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.presence_nearby: StringResource by lazy {
    StringResource("string:presence_nearby", "presence_nearby",
        setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30381, 31))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.presence_online: StringResource by lazy {
    StringResource("string:presence_online", "presence_online",
        setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30413, 31))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.presence_seen_days: StringResource by lazy {
    StringResource("string:presence_seen_days", "presence_seen_days",
        setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30445, 50))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.presence_seen_hours: StringResource by lazy {
    StringResource("string:presence_seen_hours", "presence_seen_hours",
        setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30496, 47))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.presence_seen_just_now: StringResource by lazy {
    StringResource("string:presence_seen_just_now", "presence_seen_just_now",
        setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30544, 50))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.presence_seen_minutes: StringResource by lazy {
    StringResource("string:presence_seen_minutes", "presence_seen_minutes",
        setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30595, 53))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.presence_seen_on: StringResource by lazy {
    // presence_seen_on at 30649 and presence_seen_yesterday at 30686 both keep the one-byte
    // spacing. 30595 + 53 + 1 = 30649 and 30649 + 36 + 1 = 30686.
    StringResource("string:presence_seen_on", "presence_seen_on",
        setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30649, 36))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.presence_seen_yesterday: StringResource by lazy {
    StringResource("string:presence_seen_yesterday", "presence_seen_yesterday",
        setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30686, 51))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.product_name: StringResource by lazy {
    // product_name closes the strings.commonMain.cvr ranges of this chunk and covers 30738 through
    // 30765.
    StringResource("string:product_name", "product_name",
        setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30738, 28))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.punch_hole_antennae_dizzy: StringResource by lazy {
    // The punch_hole entries read strings_punch_hole.commonMain.cvr. The first offset is 10, not
    // 0, so bytes 0 through 9 of that file belong to none of the ranges here. The following
    // entries continue at 84, 145, 214 and so on, each one byte past the previous end.
    StringResource("string:punch_hole_antennae_dizzy", "punch_hole_antennae_dizzy",
        setOf(ResourceItem(setOf(), "${MD}values/strings_punch_hole.commonMain.cvr", 10, 73))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.punch_hole_can_you_stop_that: StringResource by lazy {
    StringResource("string:punch_hole_can_you_stop_that", "punch_hole_can_you_stop_that",
        setOf(ResourceItem(setOf(), "${MD}values/strings_punch_hole.commonMain.cvr", 84, 60))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.punch_hole_getting_weird: StringResource by lazy {
    StringResource("string:punch_hole_getting_weird", "punch_hole_getting_weird",
        setOf(ResourceItem(setOf(), "${MD}values/strings_punch_hole.commonMain.cvr", 145, 68))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.punch_hole_im_counting: StringResource by lazy {
    StringResource("string:punch_hole_im_counting", "punch_hole_im_counting",
        setOf(ResourceItem(setOf(), "${MD}values/strings_punch_hole.commonMain.cvr", 214, 62))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.punch_hole_im_good_now: StringResource by lazy {
    StringResource("string:punch_hole_im_good_now", "punch_hole_im_good_now",
        setOf(ResourceItem(setOf(), "${MD}values/strings_punch_hole.commonMain.cvr", 277, 50))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.punch_hole_im_off: StringResource by lazy {
    StringResource("string:punch_hole_im_off", "punch_hole_im_off",
        setOf(ResourceItem(setOf(), "${MD}values/strings_punch_hole.commonMain.cvr", 328, 89))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.punch_hole_last_warning: StringResource by lazy {
    StringResource("string:punch_hole_last_warning", "punch_hole_last_warning",
        setOf(ResourceItem(setOf(), "${MD}values/strings_punch_hole.commonMain.cvr", 418, 51))
    )
}

@OptIn(InternalResourceApi::class)
public val Res.string.punch_hole_look_what_youve_done: StringResource by lazy {
    // This is the last declared resource of the chunk, covering 470 through 544 of the punch_hole
    // file. Its key is the last map.put in the collector below.
    StringResource("string:punch_hole_look_what_youve_done", "punch_hole_look_what_youve_done",
        setOf(ResourceItem(setOf(), "${MD}values/strings_punch_hole.commonMain.cvr", 470, 75))
    )
}

// Registers every string of this chunk under its key.
@InternalResourceApi
internal fun _collectCommonMainString16Resources(map: MutableMap<String, StringResource>) {
    // Each right-hand side reads a lazy property, so one call to this function builds all 101
    // StringResource objects; later reads return the cached ones. map.put replaces whatever the
    // map already held under the same key, and its return value is ignored. The function is itself
    // annotated InternalResourceApi, so any caller must opt in to that marker.
    map.put("picture_more_compressed", Res.string.picture_more_compressed)
    map.put("picture_panel", Res.string.picture_panel)
    map.put("picture_panel_footer", Res.string.picture_panel_footer)
    map.put("picture_px", Res.string.picture_px)
    map.put("picture_quality", Res.string.picture_quality)
    map.put("picture_quality_body", Res.string.picture_quality_body)
    map.put("picture_relay", Res.string.picture_relay)
    map.put("picture_reset", Res.string.picture_reset)
    map.put("picture_resolution", Res.string.picture_resolution)
    map.put("picture_resolution_body", Res.string.picture_resolution_body)
    map.put("picture_route_away", Res.string.picture_route_away)
    map.put("picture_route_away_long", Res.string.picture_route_away_long)
    map.put("picture_route_local", Res.string.picture_route_local)
    map.put("picture_route_local_long", Res.string.picture_route_local_long)
    map.put("picture_route_usb", Res.string.picture_route_usb)
    map.put("picture_route_usb_long", Res.string.picture_route_usb_long)
    map.put("picture_sharper", Res.string.picture_sharper)
    map.put("picture_stats", Res.string.picture_stats)
    map.put("picture_stats_dropped", Res.string.picture_stats_dropped)
    map.put("picture_stats_fps", Res.string.picture_stats_fps)
    map.put("picture_stats_lowered", Res.string.picture_stats_lowered)
    map.put("picture_stats_mbps", Res.string.picture_stats_mbps)
    map.put("picture_stats_round_trip", Res.string.picture_stats_round_trip)
    map.put("picture_stats_round_trip_label", Res.string.picture_stats_round_trip_label)
    map.put("picture_stats_size", Res.string.picture_stats_size)
    map.put("picture_summary", Res.string.picture_summary)
    // The map key here must equal the key argument passed to StringResource for plan_annual. A
    // mismatch would register the resource under a name that differs from the one it reports.
    map.put("plan_annual", Res.string.plan_annual)
    map.put("plan_change", Res.string.plan_change)
    map.put("plan_change_body", Res.string.plan_change_body)
    map.put("plan_delete_note", Res.string.plan_delete_note)
    map.put("plan_detail_active", Res.string.plan_detail_active)
    map.put("plan_detail_bought_with", Res.string.plan_detail_bought_with)
    map.put("plan_detail_cancelled", Res.string.plan_detail_cancelled)
    map.put("plan_detail_covers", Res.string.plan_detail_covers)
    map.put("plan_detail_google_play", Res.string.plan_detail_google_play)
    map.put("plan_detail_never_expires", Res.string.plan_detail_never_expires)
    map.put("plan_detail_paid_once", Res.string.plan_detail_paid_once)
    map.put("plan_detail_plan", Res.string.plan_detail_plan)
    map.put("plan_detail_price", Res.string.plan_detail_price)
    map.put("plan_detail_pro_until", Res.string.plan_detail_pro_until)
    map.put("plan_detail_renews", Res.string.plan_detail_renews)
    map.put("plan_detail_retrying", Res.string.plan_detail_retrying)
    map.put("plan_detail_status", Res.string.plan_detail_status)
    map.put("plan_detail_valid_until", Res.string.plan_detail_valid_until)
    map.put("plan_devices", Res.string.plan_devices)
    map.put("plan_devices_pro", Res.string.plan_devices_pro)
    map.put("plan_ends", Res.string.plan_ends)
    map.put("plan_free", Res.string.plan_free)
    map.put("plan_free_body", Res.string.plan_free_body)
    map.put("plan_kept", Res.string.plan_kept)
    map.put("plan_kept_paused", Res.string.plan_kept_paused)
    map.put("plan_kept_paused_until", Res.string.plan_kept_paused_until)
    map.put("plan_kept_this", Res.string.plan_kept_this)
    map.put("plan_lifetime", Res.string.plan_lifetime)
    map.put("plan_manage", Res.string.plan_manage)
    map.put("plan_manage_body", Res.string.plan_manage_body)
    map.put("plan_mine", Res.string.plan_mine)
    map.put("plan_mine_annual", Res.string.plan_mine_annual)
    map.put("plan_mine_monthly", Res.string.plan_mine_monthly)
    map.put("plan_mine_once", Res.string.plan_mine_once)
    map.put("plan_mine_renewal_off", Res.string.plan_mine_renewal_off)
    map.put("plan_mine_weekly", Res.string.plan_mine_weekly)
    map.put("plan_monthly", Res.string.plan_monthly)
    map.put("plan_no_end", Res.string.plan_no_end)
    map.put("plan_pro", Res.string.plan_pro)
    map.put("plan_renews", Res.string.plan_renews)
    map.put("plan_restore", Res.string.plan_restore)
    map.put("plan_restore_body", Res.string.plan_restore_body)
    map.put("plan_resubscribe", Res.string.plan_resubscribe)
    map.put("plan_switch_once", Res.string.plan_switch_once)
    map.put("plan_title", Res.string.plan_title)
    map.put("plan_until", Res.string.plan_until)
    map.put("plan_weekly", Res.string.plan_weekly)
    map.put("plan_where", Res.string.plan_where)
    // Puts follow the declaration order above, not the byte order inside the .cvr files. For a
    // plain MutableMap the insertion order does not affect lookups by key.
    map.put("player_back_10", Res.string.player_back_10)
    map.put("player_devices", Res.string.player_devices)
    map.put("player_forward_10", Res.string.player_forward_10)
    map.put("player_outputs", Res.string.player_outputs)
    map.put("player_times", Res.string.player_times)
    map.put("playing_now_on", Res.string.playing_now_on)
    map.put("playing_now_open", Res.string.playing_now_open)
    map.put("playing_now_open_device", Res.string.playing_now_open_device)
    // This is the single entry from strings_sound.commonMain.cvr. Registering it here makes it
    // reachable by key alongside the entries from the other four files.
    map.put("plus_shift_means_fine_quarter_steps", Res.string.plus_shift_means_fine_quarter_steps)
    map.put("presence_connected", Res.string.presence_connected)
    map.put("presence_nearby", Res.string.presence_nearby)
    map.put("presence_online", Res.string.presence_online)
    map.put("presence_seen_days", Res.string.presence_seen_days)
    map.put("presence_seen_hours", Res.string.presence_seen_hours)
    map.put("presence_seen_just_now", Res.string.presence_seen_just_now)
    map.put("presence_seen_minutes", Res.string.presence_seen_minutes)
    map.put("presence_seen_on", Res.string.presence_seen_on)
    map.put("presence_seen_yesterday", Res.string.presence_seen_yesterday)
    // product_name's key is registered like every other key, with no special handling in this
    // function.
    map.put("product_name", Res.string.product_name)
    map.put("punch_hole_antennae_dizzy", Res.string.punch_hole_antennae_dizzy)
    map.put("punch_hole_can_you_stop_that", Res.string.punch_hole_can_you_stop_that)
    map.put("punch_hole_getting_weird", Res.string.punch_hole_getting_weird)
    map.put("punch_hole_im_counting", Res.string.punch_hole_im_counting)
    map.put("punch_hole_im_good_now", Res.string.punch_hole_im_good_now)
    map.put("punch_hole_im_off", Res.string.punch_hole_im_off)
    map.put("punch_hole_last_warning", Res.string.punch_hole_last_warning)
    // The last put completes the 101 keys of this chunk. Every property declared above appears
    // exactly once in this function.
    map.put("punch_hole_look_what_youve_done", Res.string.punch_hole_look_what_youve_done)
}
