/*
 * Declares lazily built StringResource accessors on Res.string for a block of UI string keys, and
 * a function that registers every one of them in a map supplied by the caller, keyed by name. Each
 * accessor pairs its key with one ResourceItem that names a .cvr file under the MD prefix and
 * gives the byte offset and size of that string inside it; the resources library uses these values
 * to find the text at runtime. No accessor is built until it is first read.
 * _collectCommonMainString8Resources reads all 104 accessors declared here, so calling it builds
 * and caches every one of them. The map key, the part of the id after "string:", the key field and
 * the property name are the same text in every entry and must stay identical for lookup by name to
 * work.
 */
package now.getlinked.ui.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Prefix placed before every ResourceItem path in this file. With
 * "values/strings_find.commonMain.cvr" appended it gives
 * composeResources/now.getlinked.ui.resources/values/strings_find.commonMain.cvr. Editing it moves
 * all 104 lookups at once, so it has to match the folder the resource files are packaged under.
 */
private const val MD: String = "composeResources/now.getlinked.ui.resources/"

@InternalResourceApi
internal fun _collectCommonMainString8Resources(map: MutableMap<String, StringResource>) {
  // Reading Res.string.feature_ask_starting as the argument runs its lazy initializer if it has
  // not run yet. Each put below does the same for its own accessor, so when this function returns
  // every resource in the file has been built once and cached.
  map.put("feature_ask_starting", Res.string.feature_ask_starting)
  map.put("feature_ask_two", Res.string.feature_ask_two)
  map.put("feature_ask_what_each_needs", Res.string.feature_ask_what_each_needs)
  // Entries are inserted in name order, which does not follow the byte order of the files.
  // features_all_set sits at offset 725, right after feature_ask_what_each_needs, but other keys
  // in this group jump around in their file.
  map.put("features_all_set", Res.string.features_all_set)
  map.put("features_also_used_by", Res.string.features_also_used_by)
  map.put("features_ask_on", Res.string.features_ask_on)
  map.put("features_by_feature", Res.string.features_by_feature)
  map.put("features_by_permission", Res.string.features_by_permission)
  map.put("features_chip_asked", Res.string.features_chip_asked)
  map.put("features_chip_needs_you", Res.string.features_chip_needs_you)
  map.put("features_chip_ready", Res.string.features_chip_ready)
  // This key and the next point at offsets 2537 and 2569. features_needs, two entries later,
  // points at 1295. The map only stores objects, so this difference in order has no effect on
  // lookup.
  map.put("features_fix_action", Res.string.features_fix_action)
  map.put("features_fix_reason", Res.string.features_fix_reason)
  map.put("features_needs", Res.string.features_needs)
  map.put("features_needs_both", Res.string.features_needs_both)
  map.put("features_needs_on", Res.string.features_needs_on)
  map.put("features_needs_two", Res.string.features_needs_two)
  map.put("features_needs_you", Res.string.features_needs_you)
  map.put("features_none", Res.string.features_none)
  map.put("features_not_now", Res.string.features_not_now)
  map.put("features_off_on", Res.string.features_off_on)
  map.put("features_place_this_device", Res.string.features_place_this_device)
  map.put("features_place_this_mac", Res.string.features_place_this_mac)
  map.put("features_place_this_phone", Res.string.features_place_this_phone)
  map.put("features_ready_short", Res.string.features_ready_short)
  map.put("features_why", Res.string.features_why)
  // From here on, the files_ keys resolve into strings.commonMain.cvr instead of
  // strings_features.commonMain.cvr. One map can span several resource files because each
  // StringResource carries its own path.
  map.put("files_clear_search", Res.string.files_clear_search)
  map.put("files_column_modified", Res.string.files_column_modified)
  map.put("files_column_name", Res.string.files_column_name)
  map.put("files_column_size", Res.string.files_column_size)
  map.put("files_delete", Res.string.files_delete)
  map.put("files_device", Res.string.files_device)
  map.put("files_download_count", Res.string.files_download_count)
  map.put("files_download_options", Res.string.files_download_options)
  map.put("files_empty", Res.string.files_empty)
  map.put("files_folders", Res.string.files_folders)
  map.put("files_new_folder", Res.string.files_new_folder)
  map.put("files_no_device", Res.string.files_no_device)
  map.put("files_refresh", Res.string.files_refresh)
  map.put("files_search", Res.string.files_search)
  map.put("files_search_empty_body", Res.string.files_search_empty_body)
  map.put("files_search_empty_title", Res.string.files_search_empty_title)
  map.put("files_selected", Res.string.files_selected)
  map.put("files_selected_count", Res.string.files_selected_count)
  map.put("files_settings_browse", Res.string.files_settings_browse)
  map.put("files_settings_browse_body", Res.string.files_settings_browse_body)
  map.put("files_settings_finder", Res.string.files_settings_finder)
  map.put("files_settings_finder_body", Res.string.files_settings_finder_body)
  map.put("files_settings_hidden", Res.string.files_settings_hidden)
  map.put("files_show_hidden", Res.string.files_show_hidden)
  map.put("files_storage", Res.string.files_storage)
  map.put("files_up", Res.string.files_up)
  map.put("files_upload", Res.string.files_upload)
  // Most find_ keys read from strings_find.commonMain.cvr. The two find_nearby_online_ keys below
  // read from strings_offline.commonMain.cvr, so the map key alone does not show which file holds
  // a string.
  map.put("find_asking_device", Res.string.find_asking_device)
  map.put("find_found_device", Res.string.find_found_device)
  map.put("find_nearby_online_found", Res.string.find_nearby_online_found)
  map.put("find_nearby_online_works", Res.string.find_nearby_online_works)
  map.put("find_off_link_device", Res.string.find_off_link_device)
  map.put("find_off_link_phone", Res.string.find_off_link_phone)
  map.put("find_ring", Res.string.find_ring)
  map.put("find_ring_device", Res.string.find_ring_device)
  map.put("find_ringing_device", Res.string.find_ringing_device)
  map.put("find_screen_keys", Res.string.find_screen_keys)
  map.put("find_screen_looking_device", Res.string.find_screen_looking_device)
  map.put("find_screen_looking_phone", Res.string.find_screen_looking_phone)
  map.put("find_screen_loud", Res.string.find_screen_loud)
  map.put("find_screen_title", Res.string.find_screen_title)
  map.put("find_screen_torch", Res.string.find_screen_torch)
  map.put("find_shortcut", Res.string.find_shortcut)
  map.put("find_stop", Res.string.find_stop)
  map.put("find_timer_no_torch", Res.string.find_timer_no_torch)
  map.put("find_timer_torch", Res.string.find_timer_torch)
  map.put("find_too_many", Res.string.find_too_many)
  map.put("find_unreached_device", Res.string.find_unreached_device)
  // The finder_ keys come back to strings.commonMain.cvr and follow straight after the files_
  // block in byte order: finder_body starts at 13930, one byte after files_up ends at 13928.
  map.put("finder_body", Res.string.finder_body)
  map.put("finder_enabled_body", Res.string.finder_enabled_body)
  map.put("finder_enabled_title", Res.string.finder_enabled_title)
  map.put("finder_not_now", Res.string.finder_not_now)
  map.put("finder_open_settings", Res.string.finder_open_settings)
  map.put("finder_show", Res.string.finder_show)
  map.put("finder_title", Res.string.finder_title)
  // forget_pin points far into strings.commonMain.cvr, at offset 44067, well away from the finder_
  // and general_ entries near 14000. Its range only has to match the bytes at that spot in the
  // file.
  map.put("forget_pin", Res.string.forget_pin)
  // The general_ keys split across two files. Most read strings_layout_window.commonMain.cvr, but
  // general_check_updates and general_show_log read strings.commonMain.cvr.
  map.put("general_app", Res.string.general_app)
  map.put("general_arrange", Res.string.general_arrange)
  map.put("general_auto_connect", Res.string.general_auto_connect)
  map.put("general_auto_connect_body", Res.string.general_auto_connect_body)
  map.put("general_check_updates", Res.string.general_check_updates)
  map.put("general_control", Res.string.general_control)
  map.put("general_control_allowed", Res.string.general_control_allowed)
  map.put("general_control_body", Res.string.general_control_body)
  map.put("general_control_needs_allow", Res.string.general_control_needs_allow)
  map.put("general_control_none", Res.string.general_control_none)
  map.put("general_control_ready", Res.string.general_control_ready)
  map.put("general_displays", Res.string.general_displays)
  map.put("general_displays_body", Res.string.general_displays_body)
  map.put("general_messages_shortcut", Res.string.general_messages_shortcut)
  map.put("general_messages_shortcut_body", Res.string.general_messages_shortcut_body)
  map.put("general_open_at_login_body", Res.string.general_open_at_login_body)
  map.put("general_shortcut_none", Res.string.general_shortcut_none)
  map.put("general_shortcut_recording", Res.string.general_shortcut_recording)
  map.put("general_shortcut_reset", Res.string.general_shortcut_reset)
  map.put("general_show_in_menu_bar", Res.string.general_show_in_menu_bar)
  map.put("general_show_in_menu_bar_body", Res.string.general_show_in_menu_bar_body)
  // Last put. After it, the map holds these 104 names, each new or replaced. Keys the caller added
  // earlier that do not clash with these names stay as they were.
  map.put("general_show_log", Res.string.general_show_log)
}

@OptIn(InternalResourceApi::class)
public val Res.string.feature_ask_starting: StringResource by
    lazy {
      // The empty setOf() gives the item no qualifiers, and it is the only item in the set, so
      // there is no locale- or theme-specific alternative to choose. Offset 560 and size 44 cover
      // bytes 560 through 603 of strings_features.commonMain.cvr. The next entry, feature_ask_two,
      // starts at 605, one byte after this range ends.
      StringResource(
  id = "string:feature_ask_starting",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_features.commonMain.cvr", 560, 44),
  ),
  key = "feature_ask_starting",
      ) }

/**
 * Same shape as the accessor above: id is "string:" followed by the key, and the key equals the
 * property name. Its range 605..655 (605 + 51 - 1) ends one byte before
 * feature_ask_what_each_needs starts at 657, the same spacing seen between other neighbouring
 * entries.
 */
@OptIn(InternalResourceApi::class)
public val Res.string.feature_ask_two: StringResource by
    lazy {
      StringResource(
  id = "string:feature_ask_two",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_features.commonMain.cvr", 605, 51),
  ),
  key = "feature_ask_two",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.feature_ask_what_each_needs: StringResource by
    lazy {
      // Bytes 657 through 723 (657 + 67 - 1), and features_all_set begins at 725. If the .cvr file
      // is rebuilt with different text, these numbers have to change with it, or the reader would
      // take the wrong slice of bytes.
      StringResource(
  id = "string:feature_ask_what_each_needs",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_features.commonMain.cvr", 657, 67),
  ),
  key = "feature_ask_what_each_needs",
      ) }

/**
 * Range 725..788, then features_also_used_by at 790. Each accessor in this file holds exactly one
 * ResourceItem with no qualifiers, so the same bytes serve every configuration.
 */
@OptIn(InternalResourceApi::class)
public val Res.string.features_all_set: StringResource by
    lazy {
      StringResource(
  id = "string:features_all_set",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_features.commonMain.cvr", 725, 64),
  ),
  key = "features_all_set",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.features_also_used_by: StringResource by
    lazy {
      // Bytes 790..842, followed by features_ask_on at 844. The items parameter is a Set, so a
      // resource can list several items; here it lists one.
      StringResource(
  id = "string:features_also_used_by",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_features.commonMain.cvr", 790, 53),
  ),
  key = "features_also_used_by",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.features_ask_on: StringResource by
    lazy {
      // Bytes 844..882 (844 + 39 - 1). features_by_feature then starts at 884 and runs 43 bytes to
      // 926.
      StringResource(
  id = "string:features_ask_on",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_features.commonMain.cvr", 844, 39),
  ),
  key = "features_ask_on",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.features_by_feature: StringResource by
    lazy {
      StringResource(
  id = "string:features_by_feature",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_features.commonMain.cvr", 884, 43),
  ),
  key = "features_by_feature",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.features_by_permission: StringResource by
    lazy {
      // Bytes 928..977. This comes right after features_by_feature (884 + 43 = 927, plus one
      // byte), so here the file order matches the declaration order.
      StringResource(
  id = "string:features_by_permission",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_features.commonMain.cvr", 928, 50),
  ),
  key = "features_by_permission",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.features_chip_asked: StringResource by
    lazy {
      // The three features_chip_ entries sit next to each other at 979, 1015 and 1059. For
      // example, 979 + 35 = 1014, and the next one begins at 1015.
      StringResource(
  id = "string:features_chip_asked",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_features.commonMain.cvr", 979, 35),
  ),
  key = "features_chip_asked",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.features_chip_needs_you: StringResource by
    lazy {
      StringResource(
  id = "string:features_chip_needs_you",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_features.commonMain.cvr", 1015, 43),
  ),
  key = "features_chip_needs_you",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.features_chip_ready: StringResource by
    lazy {
      // Bytes 1059..1093. In the file, the next entry is features_needs_both at 1095, not the
      // accessor declared next here, which lives at 2537.
      StringResource(
  id = "string:features_chip_ready",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_features.commonMain.cvr", 1059, 35),
  ),
  key = "features_chip_ready",
      ) }

/**
 * This accessor and the one after it lie much later in strings_features.commonMain.cvr, at 2537
 * and 2569 (2537 + 31 + 1). Declaration order in this file says nothing about file order, so
 * offsets must never be copied from a neighbouring accessor.
 */
@OptIn(InternalResourceApi::class)
public val Res.string.features_fix_action: StringResource by
    lazy {
      StringResource(
  id = "string:features_fix_action",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_features.commonMain.cvr", 2537, 31),
  ),
  key = "features_fix_action",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.features_fix_reason: StringResource by
    lazy {
      // Bytes 2569..2615. features_ready_short follows at 2617 (2569 + 47 + 1).
      StringResource(
  id = "string:features_fix_reason",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_features.commonMain.cvr", 2569, 47),
  ),
  key = "features_fix_reason",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.features_needs: StringResource by
    lazy {
      // Starts at 1295, right after features_needs_you (1256 + 38 = 1294, plus one). So in the
      // file this shorter key comes after its longer siblings needs_both, needs_on, needs_two and
      // needs_you, even though it is declared before them here.
      StringResource(
  id = "string:features_needs",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_features.commonMain.cvr", 1295, 38),
  ),
  key = "features_needs",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.features_needs_both: StringResource by
    lazy {
      // Bytes 1095..1157. The needs_ siblings then run contiguously: 1159 for needs_on, 1201 for
      // needs_two and 1256 for needs_you, each one byte past the end of the one before.
      StringResource(
  id = "string:features_needs_both",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_features.commonMain.cvr", 1095, 63),
  ),
  key = "features_needs_both",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.features_needs_on: StringResource by
    lazy {
      StringResource(
  id = "string:features_needs_on",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_features.commonMain.cvr", 1159, 41),
  ),
  key = "features_needs_on",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.features_needs_two: StringResource by
    lazy {
      StringResource(
  id = "string:features_needs_two",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_features.commonMain.cvr", 1201, 54),
  ),
  key = "features_needs_two",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.features_needs_you: StringResource by
    lazy {
      StringResource(
  id = "string:features_needs_you",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_features.commonMain.cvr", 1256, 38),
  ),
  key = "features_needs_you",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.features_none: StringResource by
    lazy {
      // Starts at 1334, one byte after features_needs ends at 1333 (1295 + 38). Its 81 bytes run
      // to 1414, and features_not_now begins at 1416.
      StringResource(
  id = "string:features_none",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_features.commonMain.cvr", 1334, 81),
  ),
  key = "features_none",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.features_not_now: StringResource by
    lazy {
      StringResource(
  id = "string:features_not_now",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_features.commonMain.cvr", 1416, 36),
  ),
  key = "features_not_now",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.features_off_on: StringResource by
    lazy {
      // Bytes 1453..1499. The three features_place_this_ entries after it continue at 1501, 1552
      // and 1596.
      StringResource(
  id = "string:features_off_on",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_features.commonMain.cvr", 1453, 47),
  ),
  key = "features_off_on",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.features_place_this_device: StringResource by
    lazy {
      StringResource(
  id = "string:features_place_this_device",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_features.commonMain.cvr", 1501, 50),
  ),
  key = "features_place_this_device",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.features_place_this_mac: StringResource by
    lazy {
      StringResource(
  id = "string:features_place_this_mac",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_features.commonMain.cvr", 1552, 43),
  ),
  key = "features_place_this_mac",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.features_place_this_phone: StringResource by
    lazy {
      StringResource(
  id = "string:features_place_this_phone",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_features.commonMain.cvr", 1596, 49),
  ),
  key = "features_place_this_phone",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.features_ready_short: StringResource by
    lazy {
      // Bytes 2617..2652. This is the third entry in the late run of
      // strings_features.commonMain.cvr that starts at 2537.
      StringResource(
  id = "string:features_ready_short",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_features.commonMain.cvr", 2617, 36),
  ),
  key = "features_ready_short",
      ) }

/**
 * Worked lookup: id "string:features_why", path
 * composeResources/now.getlinked.ui.resources/values/strings_features.commonMain.cvr, bytes
 * 1646..1669 (1646 + 24 - 1). It starts one byte after features_place_this_phone ends at 1645.
 */
@OptIn(InternalResourceApi::class)
public val Res.string.features_why: StringResource by
    lazy {
      StringResource(
  id = "string:features_why",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_features.commonMain.cvr", 1646, 24),
  ),
  key = "features_why",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.files_clear_search: StringResource by
    lazy {
      // First files_ accessor, reading strings.commonMain.cvr. Range 12402..12443, then
      // files_column_modified at 12445. These offsets are positions in that file, not in
      // strings_features.commonMain.cvr.
      StringResource(
  id = "string:files_clear_search",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12402, 42),
  ),
  key = "files_clear_search",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.files_column_modified: StringResource by
    lazy {
      StringResource(
  id = "string:files_column_modified",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12445, 41),
  ),
  key = "files_column_modified",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.files_column_name: StringResource by
    lazy {
      StringResource(
  id = "string:files_column_name",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12487, 33),
  ),
  key = "files_column_name",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.files_column_size: StringResource by
    lazy {
      StringResource(
  id = "string:files_column_size",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12521, 33),
  ),
  key = "files_column_size",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.files_delete: StringResource by
    lazy {
      // Bytes 12555..12602. files_device follows at 12604 with 28 bytes, so entries here vary in
      // length and each size must be exact.
      StringResource(
  id = "string:files_delete",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12555, 48),
  ),
  key = "files_delete",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.files_device: StringResource by
    lazy {
      StringResource(
  id = "string:files_device",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12604, 28),
  ),
  key = "files_device",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.files_download_count: StringResource by
    lazy {
      StringResource(
  id = "string:files_download_count",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12633, 48),
  ),
  key = "files_download_count",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.files_download_options: StringResource by
    lazy {
      StringResource(
  id = "string:files_download_options",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12682, 54),
  ),
  key = "files_download_options",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.files_empty: StringResource by
    lazy {
      StringResource(
  id = "string:files_empty",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12737, 47),
  ),
  key = "files_empty",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.files_folders: StringResource by
    lazy {
      StringResource(
  id = "string:files_folders",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12785, 33),
  ),
  key = "files_folders",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.files_new_folder: StringResource by
    lazy {
      StringResource(
  id = "string:files_new_folder",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12819, 40),
  ),
  key = "files_new_folder",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.files_no_device: StringResource by
    lazy {
      // Bytes 12860..12930. In the file, files_refresh (12932) comes next, and then the two
      // files_search_empty_ entries at 12966 and 13106.
      StringResource(
  id = "string:files_no_device",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12860, 71),
  ),
  key = "files_no_device",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.files_refresh: StringResource by
    lazy {
      StringResource(
  id = "string:files_refresh",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12932, 33),
  ),
  key = "files_refresh",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.files_search: StringResource by
    lazy {
      // files_search starts at 13175, one byte after files_search_empty_title ends (13106 + 68 =
      // 13174). So in the file it comes after both longer search keys, although it is declared
      // before them here.
      StringResource(
  id = "string:files_search",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13175, 44),
  ),
  key = "files_search",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.files_search_empty_body: StringResource by
    lazy {
      // With 139 bytes this is one of the longer entries: 12966..13104. files_search_empty_title
      // starts at 13106.
      StringResource(
  id = "string:files_search_empty_body",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12966, 139),
  ),
  key = "files_search_empty_body",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.files_search_empty_title: StringResource by
    lazy {
      StringResource(
  id = "string:files_search_empty_title",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13106, 68),
  ),
  key = "files_search_empty_title",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.files_selected: StringResource by
    lazy {
      // Starts at 13277, after files_selected_count (13220 + 56 = 13276, plus one). This is the
      // same pattern as features_needs, where the shorter key comes after the longer one in the
      // file.
      StringResource(
  id = "string:files_selected",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13277, 50),
  ),
  key = "files_selected",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.files_selected_count: StringResource by
    lazy {
      StringResource(
  id = "string:files_selected_count",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13220, 56),
  ),
  key = "files_selected_count",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.files_settings_browse: StringResource by
    lazy {
      // Bytes 13411..13475. Its _body companion sits just before it, at 13328..13409, so body text
      // comes before the title in this file.
      StringResource(
  id = "string:files_settings_browse",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13411, 65),
  ),
  key = "files_settings_browse",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.files_settings_browse_body: StringResource by
    lazy {
      StringResource(
  id = "string:files_settings_browse_body",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13328, 82),
  ),
  key = "files_settings_browse_body",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.files_settings_finder: StringResource by
    lazy {
      StringResource(
  id = "string:files_settings_finder",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13656, 65),
  ),
  key = "files_settings_finder",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.files_settings_finder_body: StringResource by
    lazy {
      // 178 bytes, 13477..13654. files_settings_finder follows at 13656, one byte after this range
      // ends.
      StringResource(
  id = "string:files_settings_finder_body",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13477, 178),
  ),
  key = "files_settings_finder_body",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.files_settings_hidden: StringResource by
    lazy {
      StringResource(
  id = "string:files_settings_hidden",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13722, 53),
  ),
  key = "files_settings_hidden",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.files_show_hidden: StringResource by
    lazy {
      StringResource(
  id = "string:files_show_hidden",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13776, 49),
  ),
  key = "files_show_hidden",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.files_storage: StringResource by
    lazy {
      StringResource(
  id = "string:files_storage",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13826, 33),
  ),
  key = "files_storage",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.files_up: StringResource by
    lazy {
      // Starts at 13889, after files_upload (13860 + 28 = 13888, plus one). So files_upload comes
      // before files_up in the file.
      StringResource(
  id = "string:files_up",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13889, 40),
  ),
  key = "files_up",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.files_upload: StringResource by
    lazy {
      StringResource(
  id = "string:files_upload",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13860, 28),
  ),
  key = "files_upload",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.find_asking_device: StringResource by
    lazy {
      // Reads strings_find.commonMain.cvr from offset 10. Range 10..67, then find_found_device at
      // 69.
      StringResource(
  id = "string:find_asking_device",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_find.commonMain.cvr", 10, 58),
  ),
  key = "find_asking_device",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.find_found_device: StringResource by
    lazy {
      StringResource(
  id = "string:find_found_device",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_find.commonMain.cvr", 69, 49),
  ),
  key = "find_found_device",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.find_nearby_online_found: StringResource by
    lazy {
      // Reads strings_offline.commonMain.cvr, also from offset 10. Range 10..77, then
      // find_nearby_online_works at 79 with 156 bytes, ending at 234.
      StringResource(
  id = "string:find_nearby_online_found",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_offline.commonMain.cvr", 10, 68),
  ),
  key = "find_nearby_online_found",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.find_nearby_online_works: StringResource by
    lazy {
      StringResource(
  id = "string:find_nearby_online_works",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_offline.commonMain.cvr", 79, 156),
  ),
  key = "find_nearby_online_works",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.find_off_link_device: StringResource by
    lazy {
      // Bytes 119..298 in strings_find.commonMain.cvr, starting right after find_found_device (69
      // + 49 = 118, plus one). find_off_link_phone follows at 300.
      StringResource(
  id = "string:find_off_link_device",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_find.commonMain.cvr", 119, 180),
  ),
  key = "find_off_link_device",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.find_off_link_phone: StringResource by
    lazy {
      StringResource(
  id = "string:find_off_link_phone",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_find.commonMain.cvr", 300, 179),
  ),
  key = "find_off_link_phone",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.find_ring: StringResource by
    lazy {
      // Starts at 561, after find_ring_device (480..515) and find_ringing_device (517..559). This
      // is another shorter key that comes after its longer relatives in byte order.
      StringResource(
  id = "string:find_ring",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_find.commonMain.cvr", 561, 25),
  ),
  key = "find_ring",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.find_ring_device: StringResource by
    lazy {
      StringResource(
  id = "string:find_ring_device",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_find.commonMain.cvr", 480, 36),
  ),
  key = "find_ring_device",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.find_ringing_device: StringResource by
    lazy {
      StringResource(
  id = "string:find_ringing_device",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_find.commonMain.cvr", 517, 43),
  ),
  key = "find_ringing_device",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.find_screen_keys: StringResource by
    lazy {
      StringResource(
  id = "string:find_screen_keys",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_find.commonMain.cvr", 587, 68),
  ),
  key = "find_screen_keys",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.find_screen_looking_device: StringResource by
    lazy {
      // Bytes 656..733. It follows find_screen_keys (587 + 68 = 655, plus one), and
      // find_screen_looking_phone continues at 735.
      StringResource(
  id = "string:find_screen_looking_device",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_find.commonMain.cvr", 656, 78),
  ),
  key = "find_screen_looking_device",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.find_screen_looking_phone: StringResource by
    lazy {
      StringResource(
  id = "string:find_screen_looking_phone",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_find.commonMain.cvr", 735, 73),
  ),
  key = "find_screen_looking_phone",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.find_screen_loud: StringResource by
    lazy {
      StringResource(
  id = "string:find_screen_loud",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_find.commonMain.cvr", 809, 52),
  ),
  key = "find_screen_loud",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.find_screen_title: StringResource by
    lazy {
      StringResource(
  id = "string:find_screen_title",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_find.commonMain.cvr", 862, 37),
  ),
  key = "find_screen_title",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.find_screen_torch: StringResource by
    lazy {
      StringResource(
  id = "string:find_screen_torch",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_find.commonMain.cvr", 900, 37),
  ),
  key = "find_screen_torch",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.find_shortcut: StringResource by
    lazy {
      StringResource(
  id = "string:find_shortcut",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_find.commonMain.cvr", 938, 29),
  ),
  key = "find_shortcut",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.find_stop: StringResource by
    lazy {
      StringResource(
  id = "string:find_stop",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_find.commonMain.cvr", 968, 25),
  ),
  key = "find_stop",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.find_timer_no_torch: StringResource by
    lazy {
      StringResource(
  id = "string:find_timer_no_torch",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_find.commonMain.cvr", 994, 55),
  ),
  key = "find_timer_no_torch",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.find_timer_torch: StringResource by
    lazy {
      // Bytes 1050..1113. find_too_many follows at 1115, and find_unreached_device ends the file's
      // referenced run at 1181 + 57 - 1 = 1237.
      StringResource(
  id = "string:find_timer_torch",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_find.commonMain.cvr", 1050, 64),
  ),
  key = "find_timer_torch",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.find_too_many: StringResource by
    lazy {
      StringResource(
  id = "string:find_too_many",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_find.commonMain.cvr", 1115, 65),
  ),
  key = "find_too_many",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.find_unreached_device: StringResource by
    lazy {
      StringResource(
  id = "string:find_unreached_device",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_find.commonMain.cvr", 1181, 57),
  ),
  key = "find_unreached_device",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.finder_body: StringResource by
    lazy {
      // The largest entry here: 367 bytes, 13930..14296 of strings.commonMain.cvr.
      // finder_enabled_body starts at 14298.
      StringResource(
  id = "string:finder_body",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13930, 367),
  ),
  key = "finder_body",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.finder_enabled_body: StringResource by
    lazy {
      StringResource(
  id = "string:finder_enabled_body",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14298, 159),
  ),
  key = "finder_enabled_body",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.finder_enabled_title: StringResource by
    lazy {
      StringResource(
  id = "string:finder_enabled_title",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14458, 52),
  ),
  key = "finder_enabled_title",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.finder_not_now: StringResource by
    lazy {
      StringResource(
  id = "string:finder_not_now",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14511, 34),
  ),
  key = "finder_not_now",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.finder_open_settings: StringResource by
    lazy {
      StringResource(
  id = "string:finder_open_settings",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14546, 56),
  ),
  key = "finder_open_settings",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.finder_show: StringResource by
    lazy {
      StringResource(
  id = "string:finder_show",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14603, 39),
  ),
  key = "finder_show",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.finder_title: StringResource by
    lazy {
      // Bytes 14643..14686. general_check_updates, declared much later, continues directly at
      // 14688 in the same file.
      StringResource(
  id = "string:finder_title",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14643, 44),
  ),
  key = "finder_title",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.forget_pin: StringResource by
    lazy {
      // Offset 44067 with 34 bytes. It is the only entry in this file that points that far into
      // strings.commonMain.cvr.
      StringResource(
  id = "string:forget_pin",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 44067, 34),
  ),
  key = "forget_pin",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.general_app: StringResource by
    lazy {
      // First general_ accessor reading strings_layout_window.commonMain.cvr. Bytes 3059..3081,
      // then general_arrange at 3083.
      StringResource(
  id = "string:general_app",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 3059, 23),
  ),
  key = "general_app",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.general_arrange: StringResource by
    lazy {
      StringResource(
  id = "string:general_arrange",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 3083, 51),
  ),
  key = "general_arrange",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.general_auto_connect: StringResource by
    lazy {
      StringResource(
  id = "string:general_auto_connect",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 3365, 44),
  ),
  key = "general_auto_connect",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.general_auto_connect_body: StringResource by
    lazy {
      // Bytes 3135..3363, right after general_arrange (3083 + 51 = 3134, plus one).
      // general_auto_connect starts at 3365, so this body text comes before its title.
      StringResource(
  id = "string:general_auto_connect_body",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 3135, 229),
  ),
  key = "general_auto_connect_body",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.general_check_updates: StringResource by
    lazy {
      StringResource(
  id = "string:general_check_updates",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14688, 53),
  ),
  key = "general_check_updates",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.general_control: StringResource by
    lazy {
      // Starts at 3934, after the control_ entries allowed, body, needs_allow, none and ready. For
      // example, general_control_ready ends at 3896 + 37 - 1 = 3932.
      StringResource(
  id = "string:general_control",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 3934, 51),
  ),
  key = "general_control",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.general_control_allowed: StringResource by
    lazy {
      StringResource(
  id = "string:general_control_allowed",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 3410, 75),
  ),
  key = "general_control_allowed",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.general_control_body: StringResource by
    lazy {
      StringResource(
  id = "string:general_control_body",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 3486, 204),
  ),
  key = "general_control_body",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.general_control_needs_allow: StringResource by
    lazy {
      StringResource(
  id = "string:general_control_needs_allow",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 3691, 115),
  ),
  key = "general_control_needs_allow",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.general_control_none: StringResource by
    lazy {
      StringResource(
  id = "string:general_control_none",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 3807, 88),
  ),
  key = "general_control_none",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.general_control_ready: StringResource by
    lazy {
      StringResource(
  id = "string:general_control_ready",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 3896, 37),
  ),
  key = "general_control_ready",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.general_displays: StringResource by
    lazy {
      StringResource(
  id = "string:general_displays",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 4148, 36),
  ),
  key = "general_displays",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.general_displays_body: StringResource by
    lazy {
      // Bytes 3986..4146. general_displays follows at 4148, again with the body before the title.
      StringResource(
  id = "string:general_displays_body",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 3986, 161),
  ),
  key = "general_displays_body",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.general_messages_shortcut: StringResource by
    lazy {
      StringResource(
  id = "string:general_messages_shortcut",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 4264, 69),
  ),
  key = "general_messages_shortcut",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.general_messages_shortcut_body: StringResource by
    lazy {
      StringResource(
  id = "string:general_messages_shortcut_body",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 4185, 78),
  ),
  key = "general_messages_shortcut_body",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.general_open_at_login_body: StringResource by
    lazy {
      // Bytes 4334..4439. It follows general_messages_shortcut (4264 + 69 = 4333, plus one), and
      // the three general_shortcut_ entries continue from 4441.
      StringResource(
  id = "string:general_open_at_login_body",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 4334, 106),
  ),
  key = "general_open_at_login_body",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.general_shortcut_none: StringResource by
    lazy {
      StringResource(
  id = "string:general_shortcut_none",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 4441, 37),
  ),
  key = "general_shortcut_none",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.general_shortcut_recording: StringResource by
    lazy {
      StringResource(
  id = "string:general_shortcut_recording",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 4479, 58),
  ),
  key = "general_shortcut_recording",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.general_shortcut_reset: StringResource by
    lazy {
      StringResource(
  id = "string:general_shortcut_reset",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 4538, 38),
  ),
  key = "general_shortcut_reset",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.general_show_in_menu_bar: StringResource by
    lazy {
      // Starts at 4671, one byte after its _body entry ends (4577 + 93 = 4670). This is the last
      // referenced range in strings_layout_window.commonMain.cvr.
      StringResource(
  id = "string:general_show_in_menu_bar",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 4671, 60),
  ),
  key = "general_show_in_menu_bar",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.general_show_in_menu_bar_body: StringResource by
    lazy {
      StringResource(
  id = "string:general_show_in_menu_bar_body",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 4577, 93),
  ),
  key = "general_show_in_menu_bar_body",
      ) }

@OptIn(InternalResourceApi::class)
public val Res.string.general_show_log: StringResource by
    lazy {
      // Reads strings.commonMain.cvr at 14742, one byte after general_check_updates ends (14688 +
      // 53 = 14741). Its 36 bytes run to 14777.
      StringResource(
  id = "string:general_show_log",
  items = setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14742, 36),
  ),
  key = "general_show_log",
      ) }
