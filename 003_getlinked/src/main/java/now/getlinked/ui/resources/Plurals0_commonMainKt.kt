/*
 * Declares the plural strings of this module's common source set and exposes each one as an
 * extension property on Res.plurals. Every plural sits behind a private lazy delegate that builds
 * a PluralStringResource from an id, a key and one ResourceItem pointing into a .cvr file under
 * the MD prefix. The public accessors forward to those delegates, so all readers share one
 * instance per plural. _collectCommonMainPlurals0Resources reads every accessor and fills a
 * caller's map by key, which builds any delegate not yet built. No call order is needed, because
 * MD is a compile-time constant and each delegate builds itself on demand.
 */
package now.getlinked.ui.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.ResourceItem

/**
 * Each delegate holds one PluralStringResource and builds it on the first read of its accessor.
 * The default lazy mode runs the block at most once, even when several threads read it first at
 * the same time, and every later read returns that instance. The id carries the "plurals:" prefix
 * while the key is the bare name, and both must match the accessor name and the map key below.
 */
private val account_deleted_signed_out_delegate: Lazy<PluralStringResource> = lazy {
        // The set holds a single ResourceItem with an empty qualifier set, so there is no
        // per-locale or per-configuration variant to choose between. Its path is MD followed by a
        // file under values/, and its two numbers are the offset and size of this plural's entry
        // inside that file.
        PluralStringResource(
        "plurals:account_deleted_signed_out",
        "account_deleted_signed_out",
        setOf(
            ResourceItem(setOf(), "${MD}values/strings_delete_account.commonMain.cvr", 10, 266),
        )
    )
}

private val account_devices_summary_delegate: Lazy<PluralStringResource> = lazy {
        PluralStringResource(
        "plurals:account_devices_summary",
        "account_devices_summary",
        setOf(
            ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 10, 139),
        )
    )
}

private val account_menu_device_count_delegate: Lazy<PluralStringResource> = lazy {
        PluralStringResource(
        "plurals:account_menu_device_count",
        "account_menu_device_count",
        setOf(
            ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 10, 121),
        )
    )
}

/**
 * Entries in one .cvr file follow each other with a step of one: account_menu_device_count starts
 * at 10 with size 121, so this one starts at 10 + 121 + 1 = 132. Offsets and sizes must agree with
 * the file as written, so an edit to one pair has to follow the file's layout.
 */
private val account_phone_linked_delegate: Lazy<PluralStringResource> = lazy {
        PluralStringResource(
        "plurals:account_phone_linked",
        "account_phone_linked",
        setOf(
            ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 132, 96),
        )
    )
}

/**
 * Same chain in strings_layout_devices: 132 + 96 + 1 = 229.
 */
private val account_status_linked_delegate: Lazy<PluralStringResource> = lazy {
        PluralStringResource(
        "plurals:account_status_linked",
        "account_status_linked",
        setOf(
            ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 229, 101),
        )
    )
}

private val browse_files_saved_many_delegate: Lazy<PluralStringResource> = lazy {
        PluralStringResource(
        "plurals:browse_files_saved_many",
        "browse_files_saved_many",
        setOf(
            ResourceItem(setOf(), "${MD}values/strings_browse_files.commonMain.cvr", 10, 123),
        )
    )
}

/**
 * Continues strings_browse_files after browse_files_saved_many: 10 + 123 + 1 = 134.
 */
private val browse_files_selected_delegate: Lazy<PluralStringResource> = lazy {
        PluralStringResource(
        "plurals:browse_files_selected",
        "browse_files_selected",
        setOf(
            ResourceItem(setOf(), "${MD}values/strings_browse_files.commonMain.cvr", 134, 81),
        )
    )
}

private val features_needs_more_delegate: Lazy<PluralStringResource> = lazy {
        PluralStringResource(
        "plurals:features_needs_more",
        "features_needs_more",
        setOf(
            ResourceItem(setOf(), "${MD}values/strings_features.commonMain.cvr", 10, 103),
        )
    )
}

private val features_ready_line_delegate: Lazy<PluralStringResource> = lazy {
        PluralStringResource(
        "plurals:features_ready_line",
        "features_ready_line",
        setOf(
            ResourceItem(setOf(), "${MD}values/strings_features.commonMain.cvr", 114, 91),
        )
    )
}

/**
 * Continues strings_features: features_needs_more ends the chain at 10 + 103 + 1 = 114,
 * features_ready_line at 114 + 91 + 1 = 206.
 */
private val features_ready_of_delegate: Lazy<PluralStringResource> = lazy {
        PluralStringResource(
        "plurals:features_ready_of",
        "features_ready_of",
        setOf(
            ResourceItem(setOf(), "${MD}values/strings_features.commonMain.cvr", 206, 109),
        )
    )
}

/**
 * strings.commonMain.cvr holds nine of these plurals, chained in file order: 10 + 139 + 1 = 150
 * for files_copying_to_mac, then 279, 369, 529, 609, 750, 849 and 945.
 */
private val files_copying_to_device_delegate: Lazy<PluralStringResource> = lazy {
        PluralStringResource(
        "plurals:files_copying_to_device",
        "files_copying_to_device",
        setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10, 139),
        )
    )
}

private val files_copying_to_mac_delegate: Lazy<PluralStringResource> = lazy {
        PluralStringResource(
        "plurals:files_copying_to_mac",
        "files_copying_to_mac",
        setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 150, 128),
        )
    )
}

private val files_results_delegate: Lazy<PluralStringResource> = lazy {
        PluralStringResource(
        "plurals:files_results",
        "files_results",
        setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 279, 89),
        )
    )
}

private val google_home_in_home_delegate: Lazy<PluralStringResource> = lazy {
        PluralStringResource(
        "plurals:google_home_in_home",
        "google_home_in_home",
        setOf(
            ResourceItem(setOf(), "${MD}values/strings_google_home.commonMain.cvr", 10, 123),
        )
    )
}

private val home_notifications_body_delegate: Lazy<PluralStringResource> = lazy {
        PluralStringResource(
        "plurals:home_notifications_body",
        "home_notifications_body",
        setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 369, 159),
        )
    )
}

private val menu_v1_connected_delegate: Lazy<PluralStringResource> = lazy {
        PluralStringResource(
        "plurals:menu_v1_connected",
        "menu_v1_connected",
        setOf(
            ResourceItem(setOf(), "${MD}values/strings_layout_menu.commonMain.cvr", 10, 97),
        )
    )
}

/**
 * Declared before notification_summary_others but stored after it in the file: 529 + 79 + 1 = 609.
 * Declarations follow the names, while offsets follow the file.
 */
private val notification_summary_delegate: Lazy<PluralStringResource> = lazy {
        PluralStringResource(
        "plurals:notification_summary",
        "notification_summary",
        setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 609, 140),
        )
    )
}

private val notification_summary_others_delegate: Lazy<PluralStringResource> = lazy {
        PluralStringResource(
        "plurals:notification_summary_others",
        "notification_summary_others",
        setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 529, 79),
        )
    )
}

/**
 * Continues strings_layout_devices after account_status_linked: 229 + 101 + 1 = 331.
 * permissions_ready_count then starts at 331 + 122 + 1 = 454.
 */
private val permissions_open_count_delegate: Lazy<PluralStringResource> = lazy {
        PluralStringResource(
        "plurals:permissions_open_count",
        "permissions_open_count",
        setOf(
            ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 331, 122),
        )
    )
}

private val permissions_ready_count_delegate: Lazy<PluralStringResource> = lazy {
        PluralStringResource(
        "plurals:permissions_ready_count",
        "permissions_ready_count",
        setOf(
            ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 454, 107),
        )
    )
}

private val quit_terminals_delegate: Lazy<PluralStringResource> = lazy {
        PluralStringResource(
        "plurals:quit_terminals",
        "quit_terminals",
        setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 750, 98),
        )
    )
}

/**
 * The remote_pin entries chain the same way: 10 + 108 + 1 = 119 for remote_pin_tries_left, then
 * 119 + 181 + 1 = 301 for remote_pin_typed.
 */
private val remote_pin_skips_delegate: Lazy<PluralStringResource> = lazy {
        PluralStringResource(
        "plurals:remote_pin_skips",
        "remote_pin_skips",
        setOf(
            ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 10, 108),
        )
    )
}

private val remote_pin_tries_left_delegate: Lazy<PluralStringResource> = lazy {
        PluralStringResource(
        "plurals:remote_pin_tries_left",
        "remote_pin_tries_left",
        setOf(
            ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 119, 181),
        )
    )
}

private val remote_pin_typed_delegate: Lazy<PluralStringResource> = lazy {
        PluralStringResource(
        "plurals:remote_pin_typed",
        "remote_pin_typed",
        setOf(
            ResourceItem(setOf(), "${MD}values/strings_remote_pin.commonMain.cvr", 301, 88),
        )
    )
}

private val settings_conversation_count_delegate: Lazy<PluralStringResource> = lazy {
        PluralStringResource(
        "plurals:settings_conversation_count",
        "settings_conversation_count",
        setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 849, 95),
        )
    )
}

private val settings_message_count_delegate: Lazy<PluralStringResource> = lazy {
        PluralStringResource(
        "plurals:settings_message_count",
        "settings_message_count",
        setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 945, 78),
        )
    )
}

/**
 * share_ask_files, share_ask_more and share_ask_others are read from strings_share, while
 * share_ask_texts is read from strings_sharing. Check which of the two files an entry points at
 * before changing its offset.
 */
private val share_ask_files_delegate: Lazy<PluralStringResource> = lazy {
        PluralStringResource(
        "plurals:share_ask_files",
        "share_ask_files",
        setOf(
            ResourceItem(setOf(), "${MD}values/strings_share.commonMain.cvr", 10, 59),
        )
    )
}

private val share_ask_more_delegate: Lazy<PluralStringResource> = lazy {
        PluralStringResource(
        "plurals:share_ask_more",
        "share_ask_more",
        setOf(
            ResourceItem(setOf(), "${MD}values/strings_share.commonMain.cvr", 70, 82),
        )
    )
}

private val share_ask_others_delegate: Lazy<PluralStringResource> = lazy {
        PluralStringResource(
        "plurals:share_ask_others",
        "share_ask_others",
        setOf(
            ResourceItem(setOf(), "${MD}values/strings_share.commonMain.cvr", 153, 96),
        )
    )
}

/**
 * First entry of strings_sharing.commonMain.cvr. sharing_hub_people, sharing_page_devices,
 * sharing_page_invited_email and sharing_page_invited_link follow at 98, 169, 242 and 373, each
 * being the previous offset plus its size plus one.
 */
private val share_ask_texts_delegate: Lazy<PluralStringResource> = lazy {
        PluralStringResource(
        "plurals:share_ask_texts",
        "share_ask_texts",
        setOf(
            ResourceItem(setOf(), "${MD}values/strings_sharing.commonMain.cvr", 10, 87),
        )
    )
}

private val sharing_hub_people_delegate: Lazy<PluralStringResource> = lazy {
        PluralStringResource(
        "plurals:sharing_hub_people",
        "sharing_hub_people",
        setOf(
            ResourceItem(setOf(), "${MD}values/strings_sharing.commonMain.cvr", 98, 70),
        )
    )
}

/**
 * The only plural here read from strings_sharing_owner, so its offset does not take part in the
 * strings_sharing chain.
 */
private val sharing_owner_shared_with_delegate: Lazy<PluralStringResource> = lazy {
        PluralStringResource(
        "plurals:sharing_owner_shared_with",
        "sharing_owner_shared_with",
        setOf(
            ResourceItem(setOf(), "${MD}values/strings_sharing_owner.commonMain.cvr", 10, 109),
        )
    )
}

private val sharing_page_devices_delegate: Lazy<PluralStringResource> = lazy {
        PluralStringResource(
        "plurals:sharing_page_devices",
        "sharing_page_devices",
        setOf(
            ResourceItem(setOf(), "${MD}values/strings_sharing.commonMain.cvr", 169, 72),
        )
    )
}

private val sharing_page_invited_email_delegate: Lazy<PluralStringResource> = lazy {
        PluralStringResource(
        "plurals:sharing_page_invited_email",
        "sharing_page_invited_email",
        setOf(
            ResourceItem(setOf(), "${MD}values/strings_sharing.commonMain.cvr", 242, 130),
        )
    )
}

private val sharing_page_invited_link_delegate: Lazy<PluralStringResource> = lazy {
        PluralStringResource(
        "plurals:sharing_page_invited_link",
        "sharing_page_invited_link",
        setOf(
            ResourceItem(setOf(), "${MD}values/strings_sharing.commonMain.cvr", 373, 125),
        )
    )
}

/**
 * Most files' first entry here starts at 10, but this one starts at 13771, so other data in
 * strings_store.commonMain.cvr comes before it. Only this offset and the size 75 locate the
 * plural.
 */
private val store_plan_save_percent_delegate: Lazy<PluralStringResource> = lazy {
        PluralStringResource(
        "plurals:store_plan_save_percent",
        "store_plan_save_percent",
        setOf(
            ResourceItem(setOf(), "${MD}values/strings_store.commonMain.cvr", 13771, 75),
        )
    )
}

private val texts_to_finish_count_delegate: Lazy<PluralStringResource> = lazy {
        PluralStringResource(
        "plurals:texts_to_finish_count",
        "texts_to_finish_count",
        setOf(
            ResourceItem(setOf(), "${MD}values/strings_texts.commonMain.cvr", 10, 137),
        )
    )
}

/**
 * Each accessor delegates to Lazy's getValue, which ignores the receiver, so every read through
 * Res.plurals returns the one instance held by the delegate. Loading this file creates only the
 * Lazy holders, and each PluralStringResource is built on its first read.
 */
public val Res.plurals.account_deleted_signed_out: PluralStringResource by account_deleted_signed_out_delegate

public val Res.plurals.account_devices_summary: PluralStringResource by account_devices_summary_delegate

public val Res.plurals.account_menu_device_count: PluralStringResource by account_menu_device_count_delegate

public val Res.plurals.account_phone_linked: PluralStringResource by account_phone_linked_delegate

public val Res.plurals.account_status_linked: PluralStringResource by account_status_linked_delegate

public val Res.plurals.browse_files_saved_many: PluralStringResource by browse_files_saved_many_delegate

public val Res.plurals.browse_files_selected: PluralStringResource by browse_files_selected_delegate

public val Res.plurals.features_needs_more: PluralStringResource by features_needs_more_delegate

public val Res.plurals.features_ready_line: PluralStringResource by features_ready_line_delegate

public val Res.plurals.features_ready_of: PluralStringResource by features_ready_of_delegate

public val Res.plurals.files_copying_to_device: PluralStringResource by files_copying_to_device_delegate

public val Res.plurals.files_copying_to_mac: PluralStringResource by files_copying_to_mac_delegate

public val Res.plurals.files_results: PluralStringResource by files_results_delegate

public val Res.plurals.google_home_in_home: PluralStringResource by google_home_in_home_delegate

public val Res.plurals.home_notifications_body: PluralStringResource by home_notifications_body_delegate

public val Res.plurals.menu_v1_connected: PluralStringResource by menu_v1_connected_delegate

public val Res.plurals.notification_summary: PluralStringResource by notification_summary_delegate

public val Res.plurals.notification_summary_others: PluralStringResource by notification_summary_others_delegate

public val Res.plurals.permissions_open_count: PluralStringResource by permissions_open_count_delegate

public val Res.plurals.permissions_ready_count: PluralStringResource by permissions_ready_count_delegate

public val Res.plurals.quit_terminals: PluralStringResource by quit_terminals_delegate

public val Res.plurals.remote_pin_skips: PluralStringResource by remote_pin_skips_delegate

public val Res.plurals.remote_pin_tries_left: PluralStringResource by remote_pin_tries_left_delegate

public val Res.plurals.remote_pin_typed: PluralStringResource by remote_pin_typed_delegate

public val Res.plurals.settings_conversation_count: PluralStringResource by settings_conversation_count_delegate

public val Res.plurals.settings_message_count: PluralStringResource by settings_message_count_delegate

public val Res.plurals.share_ask_files: PluralStringResource by share_ask_files_delegate

public val Res.plurals.share_ask_more: PluralStringResource by share_ask_more_delegate

public val Res.plurals.share_ask_others: PluralStringResource by share_ask_others_delegate

public val Res.plurals.share_ask_texts: PluralStringResource by share_ask_texts_delegate

public val Res.plurals.sharing_hub_people: PluralStringResource by sharing_hub_people_delegate

public val Res.plurals.sharing_owner_shared_with: PluralStringResource by sharing_owner_shared_with_delegate

public val Res.plurals.sharing_page_devices: PluralStringResource by sharing_page_devices_delegate

public val Res.plurals.sharing_page_invited_email: PluralStringResource by sharing_page_invited_email_delegate

public val Res.plurals.sharing_page_invited_link: PluralStringResource by sharing_page_invited_link_delegate

public val Res.plurals.store_plan_save_percent: PluralStringResource by store_plan_save_percent_delegate

public val Res.plurals.texts_to_finish_count: PluralStringResource by texts_to_finish_count_delegate

/**
 * Callers must opt in to InternalResourceApi to call this. The map is keyed by the bare name,
 * without the "plurals:" prefix. Each call reads every accessor, so all 37 lazy values are built
 * here if they were not built before.
 */
@InternalResourceApi
internal fun _collectCommonMainPlurals0Resources(map: MutableMap<String, PluralStringResource>) {
  // Uses put, so an entry already in the map under the same key is replaced. A second call with
  // the same map changes nothing, because the accessors return the same instances as before.
  map.put("account_deleted_signed_out", Res.plurals.account_deleted_signed_out)
  map.put("account_devices_summary", Res.plurals.account_devices_summary)
  map.put("account_menu_device_count", Res.plurals.account_menu_device_count)
  map.put("account_phone_linked", Res.plurals.account_phone_linked)
  map.put("account_status_linked", Res.plurals.account_status_linked)
  map.put("browse_files_saved_many", Res.plurals.browse_files_saved_many)
  map.put("browse_files_selected", Res.plurals.browse_files_selected)
  map.put("features_needs_more", Res.plurals.features_needs_more)
  map.put("features_ready_line", Res.plurals.features_ready_line)
  map.put("features_ready_of", Res.plurals.features_ready_of)
  map.put("files_copying_to_device", Res.plurals.files_copying_to_device)
  map.put("files_copying_to_mac", Res.plurals.files_copying_to_mac)
  map.put("files_results", Res.plurals.files_results)
  map.put("google_home_in_home", Res.plurals.google_home_in_home)
  map.put("home_notifications_body", Res.plurals.home_notifications_body)
  map.put("menu_v1_connected", Res.plurals.menu_v1_connected)
  // Map keys follow the accessor names rather than file offsets. Here notification_summary is
  // added before notification_summary_others even though its entry lies later in
  // strings.commonMain.cvr.
  map.put("notification_summary", Res.plurals.notification_summary)
  map.put("notification_summary_others", Res.plurals.notification_summary_others)
  map.put("permissions_open_count", Res.plurals.permissions_open_count)
  map.put("permissions_ready_count", Res.plurals.permissions_ready_count)
  map.put("quit_terminals", Res.plurals.quit_terminals)
  map.put("remote_pin_skips", Res.plurals.remote_pin_skips)
  map.put("remote_pin_tries_left", Res.plurals.remote_pin_tries_left)
  map.put("remote_pin_typed", Res.plurals.remote_pin_typed)
  map.put("settings_conversation_count", Res.plurals.settings_conversation_count)
  map.put("settings_message_count", Res.plurals.settings_message_count)
  map.put("share_ask_files", Res.plurals.share_ask_files)
  map.put("share_ask_more", Res.plurals.share_ask_more)
  map.put("share_ask_others", Res.plurals.share_ask_others)
  map.put("share_ask_texts", Res.plurals.share_ask_texts)
  map.put("sharing_hub_people", Res.plurals.sharing_hub_people)
  map.put("sharing_owner_shared_with", Res.plurals.sharing_owner_shared_with)
  map.put("sharing_page_devices", Res.plurals.sharing_page_devices)
  map.put("sharing_page_invited_email", Res.plurals.sharing_page_invited_email)
  map.put("sharing_page_invited_link", Res.plurals.sharing_page_invited_link)
  // The key is the bare name, while the resource's own id is "plurals:store_plan_save_percent". A
  // lookup by id will not match this map.
  map.put("store_plan_save_percent", Res.plurals.store_plan_save_percent)
  // This is the last of 37 entries, one for each accessor above. A new plural needs its delegate,
  // its accessor and a line here. Without the line, lookups through this map will not find it,
  // even though Res.plurals still exposes it.
  map.put("texts_to_finish_count", Res.plurals.texts_to_finish_count)
}

/**
 * A const val is inlined at compile time, so the lazy blocks above can use it even though it is
 * declared last. Changing it moves the path of all 37 items at once, since each builds its path
 * from this prefix.
 */
private const val MD: String = "composeResources/now.getlinked.ui.resources/"
