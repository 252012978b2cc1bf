/*
 * Declares typed handles for the app's UI strings using Compose Multiplatform resources. Each key
 * gets a private Lazy that builds its StringResource, plus a public extension property on
 * Res.string that delegates to that Lazy. Every StringResource carries exactly one ResourceItem
 * with no qualifiers. That item names a .cvr file under the MD prefix, plus a byte offset and a
 * size that the resources library uses to locate the stored text. Nothing is built until a
 * property is first read, and later reads return that same instance. The internal collector at the
 * end reads every property and stores it under its key in a map the caller supplies, which also
 * forces every Lazy here.
 */
package now.getlinked.ui.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Path prefix shared by every ResourceItem below. Each path is this prefix, then values/, then a
 * .cvr file name. For example, MD plus "values/strings_ago.commonMain.cvr" gives
 * composeResources/now.getlinked.ui.resources/values/strings_ago.commonMain.cvr. Changing the
 * prefix moves every lookup at once, so it must match where the packaged .cvr files actually sit.
 * As a private const it is inlined at each use and cannot be referenced outside this file.
 */
@OptIn(InternalResourceApi::class)
private const val MD: String = "composeResources/now.getlinked.ui.resources/"

/**
 * Every entry here follows the same pattern. A private Lazy holds the StringResource. Its id is
 * "string:" followed by the key, and that key must equal the map key used for it in the collector
 * at the end. The single ResourceItem has an empty qualifier set, so it is the default item and
 * the only candidate for any locale or configuration. Offset 2157 with size 91 selects bytes 2157
 * through 2247 of strings_delete_account.commonMain.cvr (2157 + 91 = 2248, exclusive).
 */
@OptIn(InternalResourceApi::class)
private val account_deleted_later_crash_reports_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:account_deleted_later_crash_reports", key = "account_deleted_later_crash_reports", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_delete_account.commonMain.cvr", 2157L, 91L))
) }

/**
 * Public handle, read as Res.string.account_deleted_later_crash_reports. The by clause forwards
 * each read to the Lazy's value, so reads after the first return the same StringResource without
 * rebuilding it. Kotlin's lazy with no mode argument synchronizes its first initialization, so
 * concurrent first reads still end up sharing one instance.
 */
public val Res.string.account_deleted_later_crash_reports: StringResource by account_deleted_later_crash_reports_delegate

/**
 * Within one .cvr file the byte ranges sit one byte apart. This entry covers 2299 to 2394 (2299 +
 * 96 = 2395), and the next entry, account_deleted_receipt, starts at 2396. Offset and size must
 * both match the .cvr file exactly. If they drift, this entry and its neighbours would be read
 * from overlapping or cut-short byte ranges.
 */
@OptIn(InternalResourceApi::class)
private val account_deleted_note_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:account_deleted_note", key = "account_deleted_note", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_delete_account.commonMain.cvr", 2299L, 96L))
) }

public val Res.string.account_deleted_note: StringResource by account_deleted_note_delegate

/**
 * Same file as the two entries above. 2396 + 43 = 2439 is the exclusive end, so bytes 2396 to 2438
 * belong to this key. account_deleted_signed_out_none then starts at 2440.
 */
@OptIn(InternalResourceApi::class)
private val account_deleted_receipt_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:account_deleted_receipt", key = "account_deleted_receipt", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_delete_account.commonMain.cvr", 2396L, 43L))
) }

public val Res.string.account_deleted_receipt: StringResource by account_deleted_receipt_delegate

/**
 * At 143 bytes (2440 to 2582), this is the longest range taken from
 * strings_delete_account.commonMain.cvr here. The size only counts stored bytes in the .cvr file,
 * which need not equal the length of the text the UI finally shows.
 */
@OptIn(InternalResourceApi::class)
private val account_deleted_signed_out_none_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:account_deleted_signed_out_none", key = "account_deleted_signed_out_none", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_delete_account.commonMain.cvr", 2440L, 143L))
) }

/**
 * The declaration wraps onto a second line only because of its length. It delegates to its Lazy
 * exactly like the single-line properties.
 */
public val Res.string.account_deleted_signed_out_none: StringResource by
    account_deleted_signed_out_none_delegate

/**
 * account_deleted_title reads 2584 to 2644. That is followed directly, with the usual one-byte
 * spacing, by account_deleted_when_value at 2646.
 */
@OptIn(InternalResourceApi::class)
private val account_deleted_title_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:account_deleted_title", key = "account_deleted_title", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_delete_account.commonMain.cvr", 2584L, 61L))
) }

public val Res.string.account_deleted_title: StringResource by account_deleted_title_delegate

/**
 * Declared before account_deleted_when_value but stored after it. when_value occupies 2646 to 2699
 * (2646 + 54 = 2700), and this entry starts at 2701. Declaration order in this file follows the
 * key, not the position in the .cvr file, so an offset cannot be inferred from the neighbouring
 * declarations.
 */
@OptIn(InternalResourceApi::class)
private val account_deleted_when_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:account_deleted_when", key = "account_deleted_when", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_delete_account.commonMain.cvr", 2701L, 40L))
) }

public val Res.string.account_deleted_when: StringResource by account_deleted_when_delegate

/**
 * Reads 54 bytes from 2646. In the .cvr file this range comes before account_deleted_when, even
 * though this key is declared after it.
 */
@OptIn(InternalResourceApi::class)
private val account_deleted_when_value_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:account_deleted_when_value", key = "account_deleted_when_value", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_delete_account.commonMain.cvr", 2646L, 54L))
) }

public val Res.string.account_deleted_when_value: StringResource by account_deleted_when_value_delegate

/**
 * Last entry taken from strings_delete_account.commonMain.cvr, covering 2789 to 2844. The next
 * declaration switches to strings.commonMain.cvr. Offsets only mean something together with their
 * own path, so they are never comparable across files.
 */
@OptIn(InternalResourceApi::class)
private val account_deleting_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:account_deleting", key = "account_deleting", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_delete_account.commonMain.cvr", 2789L, 56L))
) }

public val Res.string.account_deleting: StringResource by account_deleting_delegate

/**
 * Offsets are per file. The 2473 here is a position in strings.commonMain.cvr and has no relation
 * to the 2440 used by account_deleted_signed_out_none, which belongs to
 * strings_delete_account.commonMain.cvr. This entry spans 2473 to 2519.
 */
@OptIn(InternalResourceApi::class)
private val account_device_more_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:account_device_more", key = "account_device_more", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2473L, 47L))
) }

public val Res.string.account_device_more: StringResource by account_device_more_delegate

/**
 * Spans 2521 to 2642 (2521 + 122 = 2643). account_device_this begins at 2644, keeping the one-byte
 * spacing seen throughout this file.
 */
@OptIn(InternalResourceApi::class)
private val account_device_removed_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:account_device_removed", key = "account_device_removed", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2521L, 122L))
) }

public val Res.string.account_device_removed: StringResource by account_device_removed_delegate

@OptIn(InternalResourceApi::class)
private val account_device_this_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:account_device_this", key = "account_device_this", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2644L, 43L))
) }

public val Res.string.account_device_this: StringResource by account_device_this_delegate

/**
 * account_devices reads 2688 to 2742. The next strings.commonMain.cvr range in byte order is
 * account_remove_body at 2744, not the entry declared next.
 */
@OptIn(InternalResourceApi::class)
private val account_devices_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:account_devices", key = "account_devices", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2688L, 55L))
) }

public val Res.string.account_devices: StringResource by account_devices_delegate

/**
 * Although its name groups it with the account_device entries, this text lives in
 * strings_phone.commonMain.cvr, at 194 to 245. The file in the path decides where the text is read
 * from, not the key prefix. Moving a string to another .cvr file therefore means changing the path
 * as well as both numbers.
 */
@OptIn(InternalResourceApi::class)
private val account_devices_none_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:account_devices_none", key = "account_devices_none", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 194L, 52L))
) }

public val Res.string.account_devices_none: StringResource by account_devices_none_delegate

/**
 * Continues strings_phone.commonMain.cvr at 247, one byte after account_devices_none ends at 245
 * (194 + 52 = 246, exclusive). It reads 59 bytes, up to 305.
 */
@OptIn(InternalResourceApi::class)
private val account_devices_row_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:account_devices_row", key = "account_devices_row", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 247L, 59L))
) }

public val Res.string.account_devices_row: StringResource by account_devices_row_delegate

/**
 * First of the entries read from strings_layout_devices.commonMain.cvr, covering 562 to 676. From
 * here to account_signed_out_hint, that file's entries are interleaved in the declarations with
 * ones from strings.commonMain.cvr.
 */
@OptIn(InternalResourceApi::class)
private val account_mac_removed_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:account_mac_removed", key = "account_mac_removed", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 562L, 115L))
) }

public val Res.string.account_mac_removed: StringResource by account_mac_removed_delegate

/**
 * 678 + 129 = 807 is the exclusive end. account_menu_hi starts at 808, so the two ranges keep the
 * one-byte spacing.
 */
@OptIn(InternalResourceApi::class)
private val account_menu_footnote_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:account_menu_footnote", key = "account_menu_footnote", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 678L, 129L))
) }

public val Res.string.account_menu_footnote: StringResource by account_menu_footnote_delegate

/**
 * A short range of 35 bytes, 808 to 842. account_menu_mac_linked follows at 844.
 */
@OptIn(InternalResourceApi::class)
private val account_menu_hi_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:account_menu_hi", key = "account_menu_hi", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 808L, 35L))
) }

public val Res.string.account_menu_hi: StringResource by account_menu_hi_delegate

@OptIn(InternalResourceApi::class)
private val account_menu_mac_linked_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:account_menu_mac_linked", key = "account_menu_mac_linked", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 844L, 55L))
) }

public val Res.string.account_menu_mac_linked: StringResource by account_menu_mac_linked_delegate

@OptIn(InternalResourceApi::class)
private val account_menu_manage_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:account_menu_manage", key = "account_menu_manage", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 900L, 63L))
) }

public val Res.string.account_menu_manage: StringResource by account_menu_manage_delegate

@OptIn(InternalResourceApi::class)
private val account_menu_sign_out_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:account_menu_sign_out", key = "account_menu_sign_out", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 964L, 45L))
) }

public val Res.string.account_menu_sign_out: StringResource by account_menu_sign_out_delegate

/**
 * Reads 1010 to 1054 in strings_layout_devices.commonMain.cvr. account_phone_greeting starts at
 * 1056, and account_phone_manage follows at 1099.
 */
@OptIn(InternalResourceApi::class)
private val account_phone_account_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:account_phone_account", key = "account_phone_account", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 1010L, 45L))
) }

public val Res.string.account_phone_account: StringResource by account_phone_account_delegate

@OptIn(InternalResourceApi::class)
private val account_phone_greeting_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:account_phone_greeting", key = "account_phone_greeting", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 1056L, 42L))
) }

public val Res.string.account_phone_greeting: StringResource by account_phone_greeting_delegate

@OptIn(InternalResourceApi::class)
private val account_phone_manage_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:account_phone_manage", key = "account_phone_manage", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 1099L, 68L))
) }

public val Res.string.account_phone_manage: StringResource by account_phone_manage_delegate

/**
 * Here too byte order and declaration order disagree. account_phone_no_macs_body occupies 1168 to
 * 1265, and only then does this entry run from 1267 to 1331. Reordering these declarations changes
 * nothing about what is read, since each one carries its own offset.
 */
@OptIn(InternalResourceApi::class)
private val account_phone_no_macs_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:account_phone_no_macs", key = "account_phone_no_macs", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 1267L, 65L))
) }

public val Res.string.account_phone_no_macs: StringResource by account_phone_no_macs_delegate

/**
 * Stored before account_phone_no_macs even though its key sorts after it. It reads 98 bytes from
 * 1168.
 */
@OptIn(InternalResourceApi::class)
private val account_phone_no_macs_body_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:account_phone_no_macs_body", key = "account_phone_no_macs_body", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 1168L, 98L))
) }

public val Res.string.account_phone_no_macs_body: StringResource by account_phone_no_macs_body_delegate

/**
 * Same file as account_devices_row but much further into it, reading 5294 to 5330 of
 * strings_phone.commonMain.cvr. account_plan_row then starts at 5332.
 */
@OptIn(InternalResourceApi::class)
private val account_plan_lead_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:account_plan_lead", key = "account_plan_lead", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 5294L, 37L))
) }

public val Res.string.account_plan_lead: StringResource by account_plan_lead_delegate

@OptIn(InternalResourceApi::class)
private val account_plan_row_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:account_plan_row", key = "account_plan_row", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 5332L, 32L))
) }

public val Res.string.account_plan_row: StringResource by account_plan_row_delegate

/**
 * In strings.commonMain.cvr this key's bytes, 3207 to 3256, come after those of
 * account_remove_body (2744), account_remove_failed_named (2940), account_remove_failed (3036),
 * account_remove_title (3122) and account_removed (3167). So the shortest key of the group is
 * stored last.
 */
@OptIn(InternalResourceApi::class)
private val account_remove_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:account_remove", key = "account_remove", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3207L, 50L))
) }

public val Res.string.account_remove: StringResource by account_remove_delegate

/**
 * The longest range from strings.commonMain.cvr in this file: 195 bytes, 2744 to 2938. The next
 * range, for account_remove_failed_named, begins at 2940.
 */
@OptIn(InternalResourceApi::class)
private val account_remove_body_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:account_remove_body", key = "account_remove_body", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2744L, 195L))
) }

public val Res.string.account_remove_body: StringResource by account_remove_body_delegate

/**
 * Taken from strings_layout_devices.commonMain.cvr, at 1333 to 1370, and not from the
 * strings.commonMain.cvr file used by the other account_remove keys.
 */
@OptIn(InternalResourceApi::class)
private val account_remove_confirm_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:account_remove_confirm", key = "account_remove_confirm", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 1333L, 38L))
) }

public val Res.string.account_remove_confirm: StringResource by account_remove_confirm_delegate

@OptIn(InternalResourceApi::class)
private val account_remove_failed_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:account_remove_failed", key = "account_remove_failed", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3036L, 85L))
) }

public val Res.string.account_remove_failed: StringResource by account_remove_failed_delegate

/**
 * 2940 + 95 = 3035 is the exclusive end. account_remove_failed then starts at 3036, so the named
 * variant is stored ahead of the plain one.
 */
@OptIn(InternalResourceApi::class)
private val account_remove_failed_named_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:account_remove_failed_named", key = "account_remove_failed_named", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2940L, 95L))
) }

public val Res.string.account_remove_failed_named: StringResource by
    account_remove_failed_named_delegate

@OptIn(InternalResourceApi::class)
private val account_remove_title_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:account_remove_title", key = "account_remove_title", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3122L, 44L))
) }

public val Res.string.account_remove_title: StringResource by account_remove_title_delegate

/**
 * Reads 3167 to 3205, directly before account_remove at 3207 in the same file.
 */
@OptIn(InternalResourceApi::class)
private val account_removed_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:account_removed", key = "account_removed", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3167L, 39L))
) }

public val Res.string.account_removed: StringResource by account_removed_delegate

@OptIn(InternalResourceApi::class)
private val account_retry_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:account_retry", key = "account_retry", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3258L, 29L))
) }

public val Res.string.account_retry: StringResource by account_retry_delegate

@OptIn(InternalResourceApi::class)
private val account_sign_in_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:account_sign_in", key = "account_sign_in", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3288L, 51L))
) }

public val Res.string.account_sign_in: StringResource by account_sign_in_delegate

/**
 * In strings_layout_devices.commonMain.cvr this key sits at 1882 to 1917. That is after
 * account_sign_out_body (1372), account_sign_out_mac_body (1550), account_sign_out_mac_title
 * (1732) and account_sign_out_title (1807), which matches the pattern where the base key is stored
 * last.
 */
@OptIn(InternalResourceApi::class)
private val account_sign_out_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:account_sign_out", key = "account_sign_out", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 1882L, 36L))
) }

public val Res.string.account_sign_out: StringResource by account_sign_out_delegate

/**
 * Spans 177 bytes, 1372 to 1548. account_sign_out_mac_body follows at 1550 and runs 181 bytes, to
 * 1730.
 */
@OptIn(InternalResourceApi::class)
private val account_sign_out_body_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:account_sign_out_body", key = "account_sign_out_body", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 1372L, 177L))
) }

public val Res.string.account_sign_out_body: StringResource by account_sign_out_body_delegate

@OptIn(InternalResourceApi::class)
private val account_sign_out_mac_body_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:account_sign_out_mac_body", key = "account_sign_out_mac_body", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 1550L, 181L))
) }

public val Res.string.account_sign_out_mac_body: StringResource by account_sign_out_mac_body_delegate

/**
 * account_sign_out_mac_title and account_sign_out_title both have size 74: this one at 1732 to
 * 1805, and the other at 1807 to 1880. Equal sizes do not imply equal text, because each key reads
 * its own range.
 */
@OptIn(InternalResourceApi::class)
private val account_sign_out_mac_title_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:account_sign_out_mac_title", key = "account_sign_out_mac_title", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 1732L, 74L))
) }

public val Res.string.account_sign_out_mac_title: StringResource by
    account_sign_out_mac_title_delegate

@OptIn(InternalResourceApi::class)
private val account_sign_out_title_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:account_sign_out_title", key = "account_sign_out_title", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 1807L, 74L))
) }

public val Res.string.account_sign_out_title: StringResource by account_sign_out_title_delegate

/**
 * Back in strings.commonMain.cvr, at 3484 to 3529. account_signed_out_body occupies 3340 to 3482,
 * just before it, even though it is declared next.
 */
@OptIn(InternalResourceApi::class)
private val account_signed_out_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:account_signed_out", key = "account_signed_out", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3484L, 46L))
) }

public val Res.string.account_signed_out: StringResource by account_signed_out_delegate

@OptIn(InternalResourceApi::class)
private val account_signed_out_body_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:account_signed_out_body", key = "account_signed_out_body", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3340L, 143L))
) }

public val Res.string.account_signed_out_body: StringResource by account_signed_out_body_delegate

/**
 * The last entry here from strings_layout_devices.commonMain.cvr, at 1919 to 1977. It starts one
 * byte after account_sign_out ends at 1917.
 */
@OptIn(InternalResourceApi::class)
private val account_signed_out_hint_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:account_signed_out_hint", key = "account_signed_out_hint", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_layout_devices.commonMain.cvr", 1919L, 59L))
) }

public val Res.string.account_signed_out_hint: StringResource by account_signed_out_hint_delegate

@OptIn(InternalResourceApi::class)
private val account_signing_in_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:account_signing_in", key = "account_signing_in", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3531L, 46L))
) }

public val Res.string.account_signing_in: StringResource by account_signing_in_delegate

/**
 * account_title reads 3578 to 3618. The action_ entries continue straight on from 3620 in the same
 * file.
 */
@OptIn(InternalResourceApi::class)
private val account_title_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:account_title", key = "account_title", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3578L, 41L))
) }

public val Res.string.account_title: StringResource by account_title_delegate

/**
 * action_about through action_settings read consecutive short ranges of strings.commonMain.cvr.
 * For example, 3620 + 28 = 3648 (exclusive), and action_cancel begins at 3649. Each range must
 * stay exact, or the next key's text would be read from shifted bytes.
 */
@OptIn(InternalResourceApi::class)
private val action_about_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:action_about", key = "action_about", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3620L, 28L))
) }

public val Res.string.action_about: StringResource by action_about_delegate

@OptIn(InternalResourceApi::class)
private val action_cancel_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:action_cancel", key = "action_cancel", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3649L, 29L))
) }

public val Res.string.action_cancel: StringResource by action_cancel_delegate

@OptIn(InternalResourceApi::class)
private val action_close_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:action_close", key = "action_close", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3679L, 28L))
) }

public val Res.string.action_close: StringResource by action_close_delegate

@OptIn(InternalResourceApi::class)
private val action_done_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:action_done", key = "action_done", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3708L, 27L))
) }

public val Res.string.action_done: StringResource by action_done_delegate

/**
 * Offsets need not follow key order. action_done ends at 3734 and action_forget starts at 3736.
 * action_edit, whose key sorts between them, is instead read from 43894 to 43920 of the same file.
 */
@OptIn(InternalResourceApi::class)
private val action_edit_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:action_edit", key = "action_edit", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43894L, 27L))
) }

public val Res.string.action_edit: StringResource by action_edit_delegate

@OptIn(InternalResourceApi::class)
private val action_forget_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:action_forget", key = "action_forget", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3736L, 29L))
) }

public val Res.string.action_forget: StringResource by action_forget_delegate

/**
 * 3766 + 29 = 3795 (exclusive), and action_save starts at 3796. action_rename and action_forget
 * both have size 29.
 */
@OptIn(InternalResourceApi::class)
private val action_rename_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:action_rename", key = "action_rename", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3766L, 29L))
) }

public val Res.string.action_rename: StringResource by action_rename_delegate

@OptIn(InternalResourceApi::class)
private val action_save_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:action_save", key = "action_save", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3796L, 27L))
) }

public val Res.string.action_save: StringResource by action_save_delegate

@OptIn(InternalResourceApi::class)
private val action_search_settings_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:action_search_settings", key = "action_search_settings", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3824L, 38L))
) }

public val Res.string.action_search_settings: StringResource by action_search_settings_delegate

/**
 * Read from strings_phone.commonMain.cvr at 5365 to 5406, one byte after account_plan_row ends at
 * 5363 (5332 + 32 = 5364, exclusive).
 */
@OptIn(InternalResourceApi::class)
private val action_send_a_file_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:action_send_a_file", key = "action_send_a_file", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_phone.commonMain.cvr", 5365L, 42L))
) }

public val Res.string.action_send_a_file: StringResource by action_send_a_file_delegate

@OptIn(InternalResourceApi::class)
private val action_settings_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:action_settings", key = "action_settings", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3863L, 35L))
) }

public val Res.string.action_settings: StringResource by action_settings_delegate

/**
 * Starts strings_layout_window.commonMain.cvr at offset 10 and reads 40 bytes, to 49.
 * advanced_display then runs 51 to 98, and advanced_files runs 100 to 129.
 */
@OptIn(InternalResourceApi::class)
private val advanced_app_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:advanced_app", key = "advanced_app", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 10L, 40L))
) }

public val Res.string.advanced_app: StringResource by advanced_app_delegate

@OptIn(InternalResourceApi::class)
private val advanced_display_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:advanced_display", key = "advanced_display", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 51L, 48L))
) }

public val Res.string.advanced_display: StringResource by advanced_display_delegate

@OptIn(InternalResourceApi::class)
private val advanced_files_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:advanced_files", key = "advanced_files", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_layout_window.commonMain.cvr", 100L, 30L))
) }

public val Res.string.advanced_files: StringResource by advanced_files_delegate

/**
 * The strings_ago.commonMain.cvr entries run in key order without gaps beyond the usual byte: days
 * 10 to 45, hours 47 to 75, minutes 77 to 111, now 113 to 131, and yesterday 133 to 165.
 */
@OptIn(InternalResourceApi::class)
private val ago_days_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:ago_days", key = "ago_days", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_ago.commonMain.cvr", 10L, 36L))
) }

public val Res.string.ago_days: StringResource by ago_days_delegate

@OptIn(InternalResourceApi::class)
private val ago_hours_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:ago_hours", key = "ago_hours", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_ago.commonMain.cvr", 47L, 29L))
) }

public val Res.string.ago_hours: StringResource by ago_hours_delegate

@OptIn(InternalResourceApi::class)
private val ago_minutes_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:ago_minutes", key = "ago_minutes", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_ago.commonMain.cvr", 77L, 35L))
) }

public val Res.string.ago_minutes: StringResource by ago_minutes_delegate

/**
 * At 19 bytes this is the smallest size in the file. Size counts bytes stored in the .cvr file, so
 * it says nothing direct about how many characters are displayed.
 */
@OptIn(InternalResourceApi::class)
private val ago_now_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:ago_now", key = "ago_now", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_ago.commonMain.cvr", 113L, 19L))
) }

public val Res.string.ago_now: StringResource by ago_now_delegate

@OptIn(InternalResourceApi::class)
private val ago_yesterday_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:ago_yesterday", key = "ago_yesterday", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_ago.commonMain.cvr", 133L, 33L))
) }

public val Res.string.ago_yesterday: StringResource by ago_yesterday_delegate

/**
 * First of the strings_android_devices.commonMain.cvr entries, at 10 to 53. The android_action_
 * keys follow one after another up to android_action_sound, which ends at 289.
 */
@OptIn(InternalResourceApi::class)
private val android_action_clipboard_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:android_action_clipboard", key = "android_action_clipboard", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 10L, 44L))
) }

public val Res.string.android_action_clipboard: StringResource by android_action_clipboard_delegate

@OptIn(InternalResourceApi::class)
private val android_action_mirror_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:android_action_mirror", key = "android_action_mirror", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 55L, 37L))
) }

public val Res.string.android_action_mirror: StringResource by android_action_mirror_delegate

@OptIn(InternalResourceApi::class)
private val android_action_remote_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:android_action_remote", key = "android_action_remote", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 93L, 37L))
) }

public val Res.string.android_action_remote: StringResource by android_action_remote_delegate

@OptIn(InternalResourceApi::class)
private val android_action_send_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:android_action_send", key = "android_action_send", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 131L, 35L))
) }

public val Res.string.android_action_send: StringResource by android_action_send_delegate

@OptIn(InternalResourceApi::class)
private val android_action_share_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:android_action_share", key = "android_action_share", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 167L, 36L))
) }

public val Res.string.android_action_share: StringResource by android_action_share_delegate

@OptIn(InternalResourceApi::class)
private val android_action_show_on_tv_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:android_action_show_on_tv", key = "android_action_show_on_tv", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 204L, 49L))
) }

public val Res.string.android_action_show_on_tv: StringResource by
    android_action_show_on_tv_delegate

@OptIn(InternalResourceApi::class)
private val android_action_sound_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:android_action_sound", key = "android_action_sound", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 254L, 36L))
) }

public val Res.string.android_action_sound: StringResource by android_action_sound_delegate

/**
 * The _body entries continue in the same file straight after android_action_sound. This one reads
 * 291 to 355, and android_device_cameras_body follows at 357.
 */
@OptIn(InternalResourceApi::class)
private val android_device_about_body_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:android_device_about_body", key = "android_device_about_body", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 291L, 65L))
) }

public val Res.string.android_device_about_body: StringResource by android_device_about_body_delegate

@OptIn(InternalResourceApi::class)
private val android_device_cameras_body_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:android_device_cameras_body", key = "android_device_cameras_body", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 357L, 71L))
) }

public val Res.string.android_device_cameras_body: StringResource by
    android_device_cameras_body_delegate

@OptIn(InternalResourceApi::class)
private val android_device_clipboard_body_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:android_device_clipboard_body", key = "android_device_clipboard_body", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 429L, 65L))
) }

public val Res.string.android_device_clipboard_body: StringResource by
    android_device_clipboard_body_delegate

/**
 * Despite the android_device prefix, this text comes from strings_media.commonMain.cvr, at 10 to
 * 62, not from strings_android_devices.commonMain.cvr like its neighbours. audio_mac_now_playing
 * continues that media file at 64.
 */
@OptIn(InternalResourceApi::class)
private val android_device_media_body_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:android_device_media_body", key = "android_device_media_body", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_media.commonMain.cvr", 10L, 53L))
) }

public val Res.string.android_device_media_body: StringResource by
    android_device_media_body_delegate

/**
 * Resumes strings_android_devices.commonMain.cvr at 495. That is one byte after
 * android_device_clipboard_body ends at 493 (429 + 65 = 494, exclusive), so the media entry
 * declared in between takes no room in this file.
 */
@OptIn(InternalResourceApi::class)
private val android_device_mirror_body_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:android_device_mirror_body", key = "android_device_mirror_body", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 495L, 66L))
) }

public val Res.string.android_device_mirror_body: StringResource by
    android_device_mirror_body_delegate

@OptIn(InternalResourceApi::class)
private val android_device_power_body_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:android_device_power_body", key = "android_device_power_body", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 562L, 57L))
) }

public val Res.string.android_device_power_body: StringResource by
    android_device_power_body_delegate

@OptIn(InternalResourceApi::class)
private val android_device_remote_body_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:android_device_remote_body", key = "android_device_remote_body", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 620L, 58L))
) }

public val Res.string.android_device_remote_body: StringResource by
    android_device_remote_body_delegate

@OptIn(InternalResourceApi::class)
private val android_device_send_body_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:android_device_send_body", key = "android_device_send_body", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 679L, 64L))
) }

public val Res.string.android_device_send_body: StringResource by
    android_device_send_body_delegate

@OptIn(InternalResourceApi::class)
private val android_device_share_body_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:android_device_share_body", key = "android_device_share_body", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 744L, 69L))
) }

public val Res.string.android_device_share_body: StringResource by
    android_device_share_body_delegate

@OptIn(InternalResourceApi::class)
private val android_device_show_on_tv_body_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:android_device_show_on_tv_body", key = "android_device_show_on_tv_body", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 814L, 66L))
) }

public val Res.string.android_device_show_on_tv_body: StringResource by
    android_device_show_on_tv_body_delegate

@OptIn(InternalResourceApi::class)
private val android_device_sound_body_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:android_device_sound_body", key = "android_device_sound_body", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 881L, 73L))
) }

public val Res.string.android_device_sound_body: StringResource by
    android_device_sound_body_delegate

/**
 * Reads 955 to 1009. It is stored between android_device_sound_body (881 to 953) and
 * android_devices_none_body (1011).
 */
@OptIn(InternalResourceApi::class)
private val android_devices_get_mac_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:android_devices_get_mac", key = "android_devices_get_mac", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 955L, 55L))
) }

public val Res.string.android_devices_get_mac: StringResource by
    android_devices_get_mac_delegate

/**
 * The longest range in strings_android_devices.commonMain.cvr here: 233 bytes, from 1011 to 1243.
 * android_devices_none_title then starts at 1245.
 */
@OptIn(InternalResourceApi::class)
private val android_devices_none_body_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:android_devices_none_body", key = "android_devices_none_body", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 1011L, 233L))
) }

public val Res.string.android_devices_none_body: StringResource by
    android_devices_none_body_delegate

@OptIn(InternalResourceApi::class)
private val android_devices_none_title_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:android_devices_none_title", key = "android_devices_none_title", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_android_devices.commonMain.cvr", 1245L, 62L))
) }

public val Res.string.android_devices_none_title: StringResource by
    android_devices_none_title_delegate

/**
 * strings.commonMain.cvr continues here at 3899, one byte after action_settings ends at 3897 (3863
 * + 35 = 3898, exclusive). The answer_here_ entries then run up to answer_here_unsupported.
 */
@OptIn(InternalResourceApi::class)
private val answer_here_body_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:answer_here_body", key = "answer_here_body", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3899L, 144L))
) }

public val Res.string.answer_here_body: StringResource by answer_here_body_delegate

@OptIn(InternalResourceApi::class)
private val answer_here_open_bluetooth_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:answer_here_open_bluetooth", key = "answer_here_open_bluetooth", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4044L, 66L))
) }

public val Res.string.answer_here_open_bluetooth: StringResource by
    answer_here_open_bluetooth_delegate

@OptIn(InternalResourceApi::class)
private val answer_here_ready_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:answer_here_ready", key = "answer_here_ready", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4111L, 105L))
) }

public val Res.string.answer_here_ready: StringResource by answer_here_ready_delegate

/**
 * The step entries store their body before their title. answer_here_step_bluetooth_body occupies
 * 4217 to 4355, and this title reads 4357 to 4410.
 */
@OptIn(InternalResourceApi::class)
private val answer_here_step_bluetooth_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:answer_here_step_bluetooth", key = "answer_here_step_bluetooth", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4357L, 54L))
) }

public val Res.string.answer_here_step_bluetooth: StringResource by
    answer_here_step_bluetooth_delegate

@OptIn(InternalResourceApi::class)
private val answer_here_step_bluetooth_body_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:answer_here_step_bluetooth_body", key = "answer_here_step_bluetooth_body", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4217L, 139L))
) }

public val Res.string.answer_here_step_bluetooth_body: StringResource by
    answer_here_step_bluetooth_body_delegate

@OptIn(InternalResourceApi::class)
private val answer_here_step_microphone_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:answer_here_step_microphone", key = "answer_here_step_microphone", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4557L, 63L))
) }

public val Res.string.answer_here_step_microphone: StringResource by
    answer_here_step_microphone_delegate

@OptIn(InternalResourceApi::class)
private val answer_here_step_microphone_body_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:answer_here_step_microphone_body", key = "answer_here_step_microphone_body", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4412L, 144L))
) }

public val Res.string.answer_here_step_microphone_body: StringResource by
    answer_here_step_microphone_body_delegate

/**
 * The pair step stores two texts ahead of its title. answer_here_step_pair_body covers 4621 to
 * 4754 and answer_here_step_pair_unknown covers 4756 to 4864, so this key starts at 4866.
 */
@OptIn(InternalResourceApi::class)
private val answer_here_step_pair_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:answer_here_step_pair", key = "answer_here_step_pair", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4866L, 61L))
) }

public val Res.string.answer_here_step_pair: StringResource by answer_here_step_pair_delegate

@OptIn(InternalResourceApi::class)
private val answer_here_step_pair_body_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:answer_here_step_pair_body", key = "answer_here_step_pair_body", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4621L, 134L))
) }

public val Res.string.answer_here_step_pair_body: StringResource by
    answer_here_step_pair_body_delegate

@OptIn(InternalResourceApi::class)
private val answer_here_step_pair_unknown_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:answer_here_step_pair_unknown", key = "answer_here_step_pair_unknown", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4756L, 109L))
) }

public val Res.string.answer_here_step_pair_unknown: StringResource by
    answer_here_step_pair_unknown_delegate

@OptIn(InternalResourceApi::class)
private val answer_here_title_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:answer_here_title", key = "answer_here_title", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4928L, 41L))
) }

public val Res.string.answer_here_title: StringResource by answer_here_title_delegate

@OptIn(InternalResourceApi::class)
private val answer_here_unsupported_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:answer_here_unsupported", key = "answer_here_unsupported", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4970L, 91L))
) }

public val Res.string.answer_here_unsupported: StringResource by answer_here_unsupported_delegate

/**
 * Reads 24 bytes from 5062 of strings.commonMain.cvr. Like every entry here, it has a single
 * default item, so the same stored text is used whatever the locale.
 */
@OptIn(InternalResourceApi::class)
private val app_name_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:app_name", key = "app_name", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5062L, 24L))
) }

public val Res.string.app_name: StringResource by app_name_delegate

/**
 * Continues strings_media.commonMain.cvr at 64, after android_device_media_body ends at 62. The
 * audio_ keys follow in key order, up to audio_phone_off at 268.
 */
@OptIn(InternalResourceApi::class)
private val audio_mac_now_playing_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:audio_mac_now_playing", key = "audio_mac_now_playing", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_media.commonMain.cvr", 64L, 77L))
) }

public val Res.string.audio_mac_now_playing: StringResource by audio_mac_now_playing_delegate

@OptIn(InternalResourceApi::class)
private val audio_no_phone_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:audio_no_phone", key = "audio_no_phone", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_media.commonMain.cvr", 142L, 46L))
) }

public val Res.string.audio_no_phone: StringResource by audio_no_phone_delegate

@OptIn(InternalResourceApi::class)
private val audio_nothing_playing_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:audio_nothing_playing", key = "audio_nothing_playing", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_media.commonMain.cvr", 189L, 49L))
) }

public val Res.string.audio_nothing_playing: StringResource by audio_nothing_playing_delegate

@OptIn(InternalResourceApi::class)
private val audio_output_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:audio_output", key = "audio_output", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_media.commonMain.cvr", 239L, 28L))
) }

public val Res.string.audio_output: StringResource by audio_output_delegate

@OptIn(InternalResourceApi::class)
private val audio_phone_off_delegate: Lazy<StringResource> = lazy { StringResource(id = "string:audio_phone_off", key = "audio_phone_off", items = setOf(
            ResourceItem(setOf(), "${MD}values/strings_media.commonMain.cvr", 268L, 59L))
) }

/**
 * Final handle in this file, reading 268 to 326 of strings_media.commonMain.cvr (268 + 59 = 327,
 * exclusive).
 */
public val Res.string.audio_phone_off: StringResource by audio_phone_off_delegate

/**
 * Fills the caller's map in place with one entry per property declared above, keyed by the same
 * string passed as each StringResource's key, and returns nothing. Reading each Res.string
 * property runs its Lazy, so after one call every StringResource here has been built.
 * MutableMap.put replaces any existing value, so a key already present from another source ends up
 * pointing at this file's resource. The InternalResourceApi annotation requires callers to opt in,
 * and internal visibility keeps the function within its module.
 */
@InternalResourceApi
internal fun _collectCommonMainString1Resources(map: MutableMap<String, StringResource>) {
  // The first read of the property happens here if nothing else has touched it yet. The Lazy then
  // keeps that instance for all later reads, including ones made through the map.
  map.put("account_deleted_later_crash_reports", Res.string.account_deleted_later_crash_reports)
  map.put("account_deleted_note", Res.string.account_deleted_note)
  map.put("account_deleted_receipt", Res.string.account_deleted_receipt)
  map.put("account_deleted_signed_out_none", Res.string.account_deleted_signed_out_none)
  map.put("account_deleted_title", Res.string.account_deleted_title)
  map.put("account_deleted_when", Res.string.account_deleted_when)
  map.put("account_deleted_when_value", Res.string.account_deleted_when_value)
  map.put("account_deleting", Res.string.account_deleting)
  map.put("account_device_more", Res.string.account_device_more)
  map.put("account_device_removed", Res.string.account_device_removed)
  map.put("account_device_this", Res.string.account_device_this)
  map.put("account_devices", Res.string.account_devices)
  map.put("account_devices_none", Res.string.account_devices_none)
  map.put("account_devices_row", Res.string.account_devices_row)
  map.put("account_mac_removed", Res.string.account_mac_removed)
  map.put("account_menu_footnote", Res.string.account_menu_footnote)
  map.put("account_menu_hi", Res.string.account_menu_hi)
  map.put("account_menu_mac_linked", Res.string.account_menu_mac_linked)
  map.put("account_menu_manage", Res.string.account_menu_manage)
  map.put("account_menu_sign_out", Res.string.account_menu_sign_out)
  map.put("account_phone_account", Res.string.account_phone_account)
  map.put("account_phone_greeting", Res.string.account_phone_greeting)
  map.put("account_phone_manage", Res.string.account_phone_manage)
  map.put("account_phone_no_macs", Res.string.account_phone_no_macs)
  map.put("account_phone_no_macs_body", Res.string.account_phone_no_macs_body)
  // The map records only key to StringResource. The .cvr path, offset and size stay inside the
  // StringResource, so a map lookup finds the text even though this key is read from
  // strings_phone.commonMain.cvr.
  map.put("account_plan_lead", Res.string.account_plan_lead)
  map.put("account_plan_row", Res.string.account_plan_row)
  map.put("account_remove", Res.string.account_remove)
  map.put("account_remove_body", Res.string.account_remove_body)
  map.put("account_remove_confirm", Res.string.account_remove_confirm)
  map.put("account_remove_failed", Res.string.account_remove_failed)
  map.put("account_remove_failed_named", Res.string.account_remove_failed_named)
  map.put("account_remove_title", Res.string.account_remove_title)
  map.put("account_removed", Res.string.account_removed)
  map.put("account_retry", Res.string.account_retry)
  map.put("account_sign_in", Res.string.account_sign_in)
  map.put("account_sign_out", Res.string.account_sign_out)
  map.put("account_sign_out_body", Res.string.account_sign_out_body)
  map.put("account_sign_out_mac_body", Res.string.account_sign_out_mac_body)
  map.put("account_sign_out_mac_title", Res.string.account_sign_out_mac_title)
  map.put("account_sign_out_title", Res.string.account_sign_out_title)
  map.put("account_signed_out", Res.string.account_signed_out)
  map.put("account_signed_out_body", Res.string.account_signed_out_body)
  map.put("account_signed_out_hint", Res.string.account_signed_out_hint)
  map.put("account_signing_in", Res.string.account_signing_in)
  map.put("account_title", Res.string.account_title)
  map.put("action_about", Res.string.action_about)
  map.put("action_cancel", Res.string.action_cancel)
  map.put("action_close", Res.string.action_close)
  map.put("action_done", Res.string.action_done)
  // Registered under "action_edit" like the rest, even though its bytes sit at 43894, far from the
  // neighbouring action_ keys. The map key is independent of where the text is stored.
  map.put("action_edit", Res.string.action_edit)
  map.put("action_forget", Res.string.action_forget)
  map.put("action_rename", Res.string.action_rename)
  map.put("action_save", Res.string.action_save)
  map.put("action_search_settings", Res.string.action_search_settings)
  map.put("action_send_a_file", Res.string.action_send_a_file)
  map.put("action_settings", Res.string.action_settings)
  map.put("advanced_app", Res.string.advanced_app)
  map.put("advanced_display", Res.string.advanced_display)
  map.put("advanced_files", Res.string.advanced_files)
  map.put("ago_days", Res.string.ago_days)
  map.put("ago_hours", Res.string.ago_hours)
  map.put("ago_minutes", Res.string.ago_minutes)
  map.put("ago_now", Res.string.ago_now)
  map.put("ago_yesterday", Res.string.ago_yesterday)
  map.put("android_action_clipboard", Res.string.android_action_clipboard)
  map.put("android_action_mirror", Res.string.android_action_mirror)
  map.put("android_action_remote", Res.string.android_action_remote)
  map.put("android_action_send", Res.string.android_action_send)
  map.put("android_action_share", Res.string.android_action_share)
  map.put("android_action_show_on_tv", Res.string.android_action_show_on_tv)
  map.put("android_action_sound", Res.string.android_action_sound)
  map.put("android_device_about_body", Res.string.android_device_about_body)
  map.put("android_device_cameras_body", Res.string.android_device_cameras_body)
  map.put("android_device_clipboard_body", Res.string.android_device_clipboard_body)
  // A key and its StringResource must stay paired here. If this string were misspelt, lookups by
  // "android_device_media_body" would miss, while the property itself would still work.
  map.put("android_device_media_body", Res.string.android_device_media_body)
  map.put("android_device_mirror_body", Res.string.android_device_mirror_body)
  map.put("android_device_power_body", Res.string.android_device_power_body)
  map.put("android_device_remote_body", Res.string.android_device_remote_body)
  map.put("android_device_send_body", Res.string.android_device_send_body)
  map.put("android_device_share_body", Res.string.android_device_share_body)
  map.put("android_device_show_on_tv_body", Res.string.android_device_show_on_tv_body)
  map.put("android_device_sound_body", Res.string.android_device_sound_body)
  map.put("android_devices_get_mac", Res.string.android_devices_get_mac)
  map.put("android_devices_none_body", Res.string.android_devices_none_body)
  map.put("android_devices_none_title", Res.string.android_devices_none_title)
  map.put("answer_here_body", Res.string.answer_here_body)
  map.put("answer_here_open_bluetooth", Res.string.answer_here_open_bluetooth)
  map.put("answer_here_ready", Res.string.answer_here_ready)
  map.put("answer_here_step_bluetooth", Res.string.answer_here_step_bluetooth)
  map.put("answer_here_step_bluetooth_body", Res.string.answer_here_step_bluetooth_body)
  map.put("answer_here_step_microphone", Res.string.answer_here_step_microphone)
  map.put("answer_here_step_microphone_body", Res.string.answer_here_step_microphone_body)
  map.put("answer_here_step_pair", Res.string.answer_here_step_pair)
  map.put("answer_here_step_pair_body", Res.string.answer_here_step_pair_body)
  map.put("answer_here_step_pair_unknown", Res.string.answer_here_step_pair_unknown)
  map.put("answer_here_title", Res.string.answer_here_title)
  map.put("answer_here_unsupported", Res.string.answer_here_unsupported)
  map.put("app_name", Res.string.app_name)
  map.put("audio_mac_now_playing", Res.string.audio_mac_now_playing)
  map.put("audio_no_phone", Res.string.audio_no_phone)
  map.put("audio_nothing_playing", Res.string.audio_nothing_playing)
  map.put("audio_output", Res.string.audio_output)
  // Last registration. Adding a resource above without a matching put here leaves it reachable
  // through its property but absent from any map this function fills.
  map.put("audio_phone_off", Res.string.audio_phone_off)
}
