/*
 * Builds one StringResource handle per key and exposes each as an extension property on
 * Res.string, then registers them all by key in a map the caller supplies. Each private Lazy holds
 * a StringResource with exactly one ResourceItem. That item names a compiled values file under
 * composeResources plus a byte offset and size inside it, and its qualifier set is empty. Each
 * public getter reads its Lazy, so an object is built on first access and the same instance is
 * returned afterwards. The collect function reads every getter in turn, which builds all of the
 * entries and fills the map. The keys come from six values files, and each offset only has meaning
 * relative to the path it sits beside.
 */
package now.getlinked.ui.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

private const val MD: String = "composeResources/now.getlinked.ui.resources/"

/**
 * Kotlin's lazy with no mode argument is synchronized, so if several threads read this property at
 * once, only one StringResource is built and every thread sees that one. In each entry the id is
 * the key with a "string:" prefix, and the collect function must put the entry under that same key
 * string.
 */
private val sharing_mac_saving_failed_lazy: Lazy<StringResource> = lazy { 
    // The single ResourceItem covers 73 bytes from offset 5366 of the mac sharing values file,
    // which is bytes 5366 through 5438. The empty setOf() means no locale, theme or density
    // qualifier limits when this item applies.
    StringResource(
  id = "string:sharing_mac_saving_failed", 
  key = "sharing_mac_saving_failed",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing_mac.commonMain.cvr", 5366, 73),
  )
)
}

/**
 * Every read goes through the Lazy, so only the first access pays for constructing the handle.
 * Later reads return the identical object, which makes it usable as a stable key in remembered
 * state.
 */
public val Res.string.sharing_mac_saving_failed: StringResource
  get() = sharing_mac_saving_failed_lazy.value

private val sharing_mac_screen_body_lazy: Lazy<StringResource> = lazy { 
    // Offset 5440 plus size 83 is 5523, so this entry reads bytes 5440 to 5522. The previous entry
    // in the same file ended at 5438, which leaves one byte between the two ranges.
    StringResource(
  id = "string:sharing_mac_screen_body", 
  key = "sharing_mac_screen_body",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing_mac.commonMain.cvr", 5440, 83),
  )
)
}

public val Res.string.sharing_mac_screen_body: StringResource
  get() = sharing_mac_screen_body_lazy.value

private val sharing_mac_send_invite_lazy: Lazy<StringResource> = lazy { 
    // Covers bytes 5524 through 5570, since 5524 + 47 − 1 = 5570. The next range in this file
    // starts at 5572, so the size here cannot grow past 48 without overlapping sharing_mac_sent.
    StringResource(
  id = "string:sharing_mac_send_invite", 
  key = "sharing_mac_send_invite",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing_mac.commonMain.cvr", 5524, 47),
  )
)
}

public val Res.string.sharing_mac_send_invite: StringResource
  get() = sharing_mac_send_invite_lazy.value

private val sharing_mac_sent_lazy: Lazy<StringResource> = lazy { 
    // Reads bytes 5572 to 5623. In this file each start offset equals the previous offset plus its
    // size plus one (5524 + 47 + 1 = 5572), and that step repeats across the mac entries.
    StringResource(
  id = "string:sharing_mac_sent", 
  key = "sharing_mac_sent",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing_mac.commonMain.cvr", 5572, 52),
  )
)
}

public val Res.string.sharing_mac_sent: StringResource
  get() = sharing_mac_sent_lazy.value

private val sharing_mac_settings_lazy: Lazy<StringResource> = lazy { 
    // Covers bytes 5625 to 5664. In the file, the next range belongs to
    // sharing_mac_shared_by_title at 5666, not to sharing_mac_share, which is declared next here.
    // Declaration order does not follow byte order.
    StringResource(
  id = "string:sharing_mac_settings", 
  key = "sharing_mac_settings",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing_mac.commonMain.cvr", 5625, 40),
  )
)
}

public val Res.string.sharing_mac_settings: StringResource
  get() = sharing_mac_settings_lazy.value

private val sharing_mac_share_lazy: Lazy<StringResource> = lazy { 
    // This key is declared before the shared_* keys, yet its bytes, 5927 to 5959, come after
    // sharing_mac_shared_with_you ends at 5925. Lookups use only the offset and size, so the
    // position of a declaration has no effect on which text is read.
    StringResource(
  id = "string:sharing_mac_share", 
  key = "sharing_mac_share",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing_mac.commonMain.cvr", 5927, 33),
  )
)
}

public val Res.string.sharing_mac_share: StringResource
  get() = sharing_mac_share_lazy.value

private val sharing_mac_shared_by_title_lazy: Lazy<StringResource> = lazy { 
    // Reads 55 bytes, 5666 through 5720, and is followed in the file by
    // sharing_mac_shared_with_you_none at 5722.
    StringResource(
  id = "string:sharing_mac_shared_by_title", 
  key = "sharing_mac_shared_by_title",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing_mac.commonMain.cvr", 5666, 55),
  )
)
}

public val Res.string.sharing_mac_shared_by_title: StringResource
  get() = sharing_mac_shared_by_title_lazy.value

private val sharing_mac_shared_with_you_lazy: Lazy<StringResource> = lazy { 
    // Its bytes, 5871 to 5925, lie after both the _none (5722–5809) and _row (5811–5869) variants.
    // In this file, a longer key that shares a prefix is stored before the shorter one.
    StringResource(
  id = "string:sharing_mac_shared_with_you", 
  key = "sharing_mac_shared_with_you",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing_mac.commonMain.cvr", 5871, 55),
  )
)
}

public val Res.string.sharing_mac_shared_with_you: StringResource
  get() = sharing_mac_shared_with_you_lazy.value

private val sharing_mac_shared_with_you_none_lazy: Lazy<StringResource> = lazy { 
    // With 88 bytes it is one of the larger mac entries, spanning 5722 to 5809.
    StringResource(
  id = "string:sharing_mac_shared_with_you_none", 
  key = "sharing_mac_shared_with_you_none",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing_mac.commonMain.cvr", 5722, 88),
  )
)
}

public val Res.string.sharing_mac_shared_with_you_none: StringResource
  get() = sharing_mac_shared_with_you_none_lazy.value

private val sharing_mac_shared_with_you_row_lazy: Lazy<StringResource> = lazy { 
    // Spans 5811 to 5869. It sits between the _none variant and the plain shared_with_you entry.
    StringResource(
  id = "string:sharing_mac_shared_with_you_row", 
  key = "sharing_mac_shared_with_you_row",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing_mac.commonMain.cvr", 5811, 59),
  )
)
}

public val Res.string.sharing_mac_shared_with_you_row: StringResource
  get() = sharing_mac_shared_with_you_row_lazy.value

private val sharing_mac_show_screen_lazy: Lazy<StringResource> = lazy { 
    // Covers bytes 5961 to 6015. It directly follows sharing_mac_share, which ends at 5959.
    StringResource(
  id = "string:sharing_mac_show_screen", 
  key = "sharing_mac_show_screen",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing_mac.commonMain.cvr", 5961, 55),
  )
)
}

public val Res.string.sharing_mac_show_screen: StringResource
  get() = sharing_mac_show_screen_lazy.value

private val sharing_mac_sign_in_lazy: Lazy<StringResource> = lazy { 
    // Reads 39 bytes from 6091, ending at 6129. In the file it comes after
    // sharing_mac_sign_in_first (6017–6089), even though its shorter key is declared first here.
    StringResource(
  id = "string:sharing_mac_sign_in", 
  key = "sharing_mac_sign_in",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing_mac.commonMain.cvr", 6091, 39),
  )
)
}

public val Res.string.sharing_mac_sign_in: StringResource
  get() = sharing_mac_sign_in_lazy.value

private val sharing_mac_sign_in_first_lazy: Lazy<StringResource> = lazy { 
    // Spans 6017 to 6089. Editing this size alone would move its end past 6090 and into the bytes
    // of sharing_mac_sign_in.
    StringResource(
  id = "string:sharing_mac_sign_in_first", 
  key = "sharing_mac_sign_in_first",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing_mac.commonMain.cvr", 6017, 73),
  )
)
}

public val Res.string.sharing_mac_sign_in_first: StringResource
  get() = sharing_mac_sign_in_first_lazy.value

private val sharing_mac_sound_lazy: Lazy<StringResource> = lazy { 
    // Reads 6190 to 6238. sharing_mac_sound_body, at 6131 to 6188, comes just before it in the
    // file.
    StringResource(
  id = "string:sharing_mac_sound", 
  key = "sharing_mac_sound",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing_mac.commonMain.cvr", 6190, 49),
  )
)
}

public val Res.string.sharing_mac_sound: StringResource
  get() = sharing_mac_sound_lazy.value

private val sharing_mac_sound_body_lazy: Lazy<StringResource> = lazy { 
    // 6131 plus 58 bytes gives 6131 to 6188. This range must stay clear of sharing_mac_sound,
    // which starts at 6190.
    StringResource(
  id = "string:sharing_mac_sound_body", 
  key = "sharing_mac_sound_body",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing_mac.commonMain.cvr", 6131, 58),
  )
)
}

public val Res.string.sharing_mac_sound_body: StringResource
  get() = sharing_mac_sound_body_lazy.value

private val sharing_mac_stop_lazy: Lazy<StringResource> = lazy { 
    // Covers 6240 to 6295, immediately after sharing_mac_sound ends at 6238.
    StringResource(
  id = "string:sharing_mac_stop", 
  key = "sharing_mac_stop",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing_mac.commonMain.cvr", 6240, 56),
  )
)
}

public val Res.string.sharing_mac_stop: StringResource
  get() = sharing_mac_stop_lazy.value

private val sharing_mac_their_devices_lazy: Lazy<StringResource> = lazy { 
    // Reads 53 bytes, 6297 through 6349. The next range is the long wifi note at 6351.
    StringResource(
  id = "string:sharing_mac_their_devices", 
  key = "sharing_mac_their_devices",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing_mac.commonMain.cvr", 6297, 53),
  )
)
}

public val Res.string.sharing_mac_their_devices: StringResource
  get() = sharing_mac_their_devices_lazy.value

private val sharing_mac_wifi_note_lazy: Lazy<StringResource> = lazy { 
    // At 249 bytes this is the largest mac entry, covering 6351 to 6599. Its size is taken as
    // given, the same as for the short labels.
    StringResource(
  id = "string:sharing_mac_wifi_note", 
  key = "sharing_mac_wifi_note",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing_mac.commonMain.cvr", 6351, 249),
  )
)
}

public val Res.string.sharing_mac_wifi_note: StringResource
  get() = sharing_mac_wifi_note_lazy.value

private val sharing_mac_you_share_lazy: Lazy<StringResource> = lazy { 
    // Spans 6728 to 6768 and is the highest mac offset in this set. sharing_mac_you_share_none, at
    // 6601 to 6726, comes before it in the file.
    StringResource(
  id = "string:sharing_mac_you_share", 
  key = "sharing_mac_you_share",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing_mac.commonMain.cvr", 6728, 41),
  )
)
}

public val Res.string.sharing_mac_you_share: StringResource
  get() = sharing_mac_you_share_lazy.value

private val sharing_mac_you_share_none_lazy: Lazy<StringResource> = lazy { 
    // 126 bytes from 6601, ending at 6726. Only this key's ResourceItem uses these bytes.
    StringResource(
  id = "string:sharing_mac_you_share_none", 
  key = "sharing_mac_you_share_none",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing_mac.commonMain.cvr", 6601, 126),
  )
)
}

public val Res.string.sharing_mac_you_share_none: StringResource
  get() = sharing_mac_you_share_none_lazy.value

private val sharing_media_lazy: Lazy<StringResource> = lazy { 
    // From here the path changes to the general sharing values file, so offset 2923 counts from
    // the start of that file and has nothing to do with the mac offsets above. The entry covers
    // 2923 to 2983.
    StringResource(
  id = "string:sharing_media", 
  key = "sharing_media",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 2923, 61),
  )
)
}

public val Res.string.sharing_media: StringResource
  get() = sharing_media_lazy.value

private val sharing_media_body_lazy: Lazy<StringResource> = lazy { 
    // Reads 2820 to 2921, ahead of sharing_media in the file, which fits the longer-key-first
    // pattern.
    StringResource(
  id = "string:sharing_media_body", 
  key = "sharing_media_body",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 2820, 102),
  )
)
}

public val Res.string.sharing_media_body: StringResource
  get() = sharing_media_body_lazy.value

private val sharing_needs_lazy: Lazy<StringResource> = lazy { 
    // This entry and sharing_needs_on point into a third file, the features values file. This one
    // covers 2479 to 2535.
    StringResource(
  id = "string:sharing_needs", 
  key = "sharing_needs",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_features.commonMain.cvr", 2479, 57),
  )
)
}

public val Res.string.sharing_needs: StringResource
  get() = sharing_needs_lazy.value

private val sharing_needs_on_lazy: Lazy<StringResource> = lazy { 
    // Spans 2430 to 2477, just before sharing_needs at 2479 in the features file.
    StringResource(
  id = "string:sharing_needs_on", 
  key = "sharing_needs_on",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_features.commonMain.cvr", 2430, 48),
  )
)
}

public val Res.string.sharing_needs_on: StringResource
  get() = sharing_needs_on_lazy.value

private val sharing_new_people_lazy: Lazy<StringResource> = lazy { 
    // Covers 3165 to 3210. The _note (2985–3095) and _open (3097–3163) variants come before it.
    StringResource(
  id = "string:sharing_new_people", 
  key = "sharing_new_people",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 3165, 46),
  )
)
}

public val Res.string.sharing_new_people: StringResource
  get() = sharing_new_people_lazy.value

private val sharing_new_people_label_lazy: Lazy<StringResource> = lazy { 
    // Its offset, 7334, is far from the other new_people entries near 3000. It reads 7334 to 7381,
    // and sharing_page_battery follows at 7383. Offsets follow the file's layout, not the key's
    // spelling.
    StringResource(
  id = "string:sharing_new_people_label", 
  key = "sharing_new_people_label",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 7334, 48),
  )
)
}

public val Res.string.sharing_new_people_label: StringResource
  get() = sharing_new_people_label_lazy.value

private val sharing_new_people_note_lazy: Lazy<StringResource> = lazy { 
    // 111 bytes from 2985 to 3095, the first of the new_people ranges in the sharing file.
    StringResource(
  id = "string:sharing_new_people_note", 
  key = "sharing_new_people_note",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 2985, 111),
  )
)
}

public val Res.string.sharing_new_people_note: StringResource
  get() = sharing_new_people_note_lazy.value

private val sharing_new_people_open_lazy: Lazy<StringResource> = lazy { 
    // Spans 3097 to 3163 and ends two bytes before sharing_new_people begins at 3165.
    StringResource(
  id = "string:sharing_new_people_open", 
  key = "sharing_new_people_open",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 3097, 67),
  )
)
}

public val Res.string.sharing_new_people_open: StringResource
  get() = sharing_new_people_open_lazy.value

private val sharing_notifications_lazy: Lazy<StringResource> = lazy { 
    // Reads 3303 to 3363, right after sharing_notifications_body ends at 3301.
    StringResource(
  id = "string:sharing_notifications", 
  key = "sharing_notifications",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 3303, 61),
  )
)
}

public val Res.string.sharing_notifications: StringResource
  get() = sharing_notifications_lazy.value

private val sharing_notifications_body_lazy: Lazy<StringResource> = lazy { 
    // Covers 3212 to 3301, 90 bytes placed ahead of the shorter notifications key.
    StringResource(
  id = "string:sharing_notifications_body", 
  key = "sharing_notifications_body",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 3212, 90),
  )
)
}

public val Res.string.sharing_notifications_body: StringResource
  get() = sharing_notifications_body_lazy.value

private val sharing_owner_cancel_lazy: Lazy<StringResource> = lazy { 
    // The owner values file starts here, so offsets return to low values: 120 to 155 for this key.
    StringResource(
  id = "string:sharing_owner_cancel", 
  key = "sharing_owner_cancel",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing_owner.commonMain.cvr", 120, 36),
  )
)
}

public val Res.string.sharing_owner_cancel: StringResource
  get() = sharing_owner_cancel_lazy.value

private val sharing_owner_device_connected_lazy: Lazy<StringResource> = lazy { 
    // Reads 157 to 206. It directly follows sharing_owner_cancel.
    StringResource(
  id = "string:sharing_owner_device_connected", 
  key = "sharing_owner_device_connected",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing_owner.commonMain.cvr", 157, 50),
  )
)
}

public val Res.string.sharing_owner_device_connected: StringResource
  get() = sharing_owner_device_connected_lazy.value

private val sharing_owner_email_label_lazy: Lazy<StringResource> = lazy { 
    // Spans 208 to 276. It is followed by the 264-byte note at 278.
    StringResource(
  id = "string:sharing_owner_email_label", 
  key = "sharing_owner_email_label",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing_owner.commonMain.cvr", 208, 69),
  )
)
}

public val Res.string.sharing_owner_email_label: StringResource
  get() = sharing_owner_email_label_lazy.value

private val sharing_owner_email_note_lazy: Lazy<StringResource> = lazy { 
    // 278 + 264 − 1 = 541, so this entry covers 278 to 541. It is the largest entry from the owner
    // file.
    StringResource(
  id = "string:sharing_owner_email_note", 
  key = "sharing_owner_email_note",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing_owner.commonMain.cvr", 278, 264),
  )
)
}

public val Res.string.sharing_owner_email_note: StringResource
  get() = sharing_owner_email_note_lazy.value

private val sharing_owner_full_lazy: Lazy<StringResource> = lazy { 
    // Covers 543 to 640, starting right after the email note ends.
    StringResource(
  id = "string:sharing_owner_full", 
  key = "sharing_owner_full",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing_owner.commonMain.cvr", 543, 98),
  )
)
}

public val Res.string.sharing_owner_full: StringResource
  get() = sharing_owner_full_lazy.value

private val sharing_owner_get_pro_lazy: Lazy<StringResource> = lazy { 
    // Reads 642 to 686. The ranges of the owner file stay in key order up to the stop_confirm
    // keys.
    StringResource(
  id = "string:sharing_owner_get_pro", 
  key = "sharing_owner_get_pro",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing_owner.commonMain.cvr", 642, 45),
  )
)
}

public val Res.string.sharing_owner_get_pro: StringResource
  get() = sharing_owner_get_pro_lazy.value

private val sharing_owner_invited_suffix_lazy: Lazy<StringResource> = lazy { 
    // Spans 688 to 743, between sharing_owner_get_pro and sharing_owner_manage.
    StringResource(
  id = "string:sharing_owner_invited_suffix", 
  key = "sharing_owner_invited_suffix",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing_owner.commonMain.cvr", 688, 56),
  )
)
}

public val Res.string.sharing_owner_invited_suffix: StringResource
  get() = sharing_owner_invited_suffix_lazy.value

private val sharing_owner_manage_lazy: Lazy<StringResource> = lazy { 
    StringResource(
  id = "string:sharing_owner_manage", 
  key = "sharing_owner_manage",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing_owner.commonMain.cvr", 745, 48),
  )
)
}

public val Res.string.sharing_owner_manage: StringResource
  get() = sharing_owner_manage_lazy.value

private val sharing_owner_paused_body_lazy: Lazy<StringResource> = lazy { 
    // 189 bytes, 794 to 982. sharing_owner_paused_title follows at 984.
    StringResource(
  id = "string:sharing_owner_paused_body", 
  key = "sharing_owner_paused_body",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing_owner.commonMain.cvr", 794, 189),
  )
)
}

public val Res.string.sharing_owner_paused_body: StringResource
  get() = sharing_owner_paused_body_lazy.value

private val sharing_owner_paused_title_lazy: Lazy<StringResource> = lazy { 
    // Covers 984 to 1041.
    StringResource(
  id = "string:sharing_owner_paused_title", 
  key = "sharing_owner_paused_title",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing_owner.commonMain.cvr", 984, 58),
  )
)
}

public val Res.string.sharing_owner_paused_title: StringResource
  get() = sharing_owner_paused_title_lazy.value

private val sharing_owner_send_invite_lazy: Lazy<StringResource> = lazy { 
    // Reads 1043 to 1091. It shares its wording of key with sharing_mac_send_invite, but that
    // entry comes from a different file and offset, so the two are separate resources.
    StringResource(
  id = "string:sharing_owner_send_invite", 
  key = "sharing_owner_send_invite",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing_owner.commonMain.cvr", 1043, 49),
  )
)
}

public val Res.string.sharing_owner_send_invite: StringResource
  get() = sharing_owner_send_invite_lazy.value

private val sharing_owner_sent_lazy: Lazy<StringResource> = lazy { 
    // Covers 1093 to 1146.
    StringResource(
  id = "string:sharing_owner_sent", 
  key = "sharing_owner_sent",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing_owner.commonMain.cvr", 1093, 54),
  )
)
}

public val Res.string.sharing_owner_sent: StringResource
  get() = sharing_owner_sent_lazy.value

private val sharing_owner_share_lazy: Lazy<StringResource> = lazy { 
    // 35 bytes from 1148 to 1182. The next range in the owner file is stop_confirm_title, not
    // stop.
    StringResource(
  id = "string:sharing_owner_share", 
  key = "sharing_owner_share",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing_owner.commonMain.cvr", 1148, 35),
  )
)
}

public val Res.string.sharing_owner_share: StringResource
  get() = sharing_owner_share_lazy.value

private val sharing_owner_stop_lazy: Lazy<StringResource> = lazy { 
    // Reads 1308 to 1365. In the file it comes after stop_confirm_title (1184–1255) and
    // stop_confirm (1257–1306).
    StringResource(
  id = "string:sharing_owner_stop", 
  key = "sharing_owner_stop",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing_owner.commonMain.cvr", 1308, 58),
  )
)
}

public val Res.string.sharing_owner_stop: StringResource
  get() = sharing_owner_stop_lazy.value

private val sharing_owner_stop_confirm_lazy: Lazy<StringResource> = lazy { 
    // Spans 1257 to 1306, between the _title variant and the plain stop key.
    StringResource(
  id = "string:sharing_owner_stop_confirm", 
  key = "sharing_owner_stop_confirm",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing_owner.commonMain.cvr", 1257, 50),
  )
)
}

public val Res.string.sharing_owner_stop_confirm: StringResource
  get() = sharing_owner_stop_confirm_lazy.value

private val sharing_owner_stop_confirm_title_lazy: Lazy<StringResource> = lazy { 
    // 72 bytes from 1184, ending at 1255, the first of the three stop ranges.
    StringResource(
  id = "string:sharing_owner_stop_confirm_title", 
  key = "sharing_owner_stop_confirm_title",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing_owner.commonMain.cvr", 1184, 72),
  )
)
}

public val Res.string.sharing_owner_stop_confirm_title: StringResource
  get() = sharing_owner_stop_confirm_title_lazy.value

private val sharing_owner_their_devices_lazy: Lazy<StringResource> = lazy { 
    StringResource(
  id = "string:sharing_owner_their_devices", 
  key = "sharing_owner_their_devices",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing_owner.commonMain.cvr", 1367, 55),
  )
)
}

public val Res.string.sharing_owner_their_devices: StringResource
  get() = sharing_owner_their_devices_lazy.value

private val sharing_owner_using_now_lazy: Lazy<StringResource> = lazy { 
    // Covers 1423 to 1473, the last owner range in this set.
    StringResource(
  id = "string:sharing_owner_using_now", 
  key = "sharing_owner_using_now",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing_owner.commonMain.cvr", 1423, 51),
  )
)
}

public val Res.string.sharing_owner_using_now: StringResource
  get() = sharing_owner_using_now_lazy.value

private val sharing_page_always_lazy: Lazy<StringResource> = lazy { 
    // Back in the general sharing file, this entry reads 3457 to 3511, after _line (3365–3412) and
    // _remove (3414–3455).
    StringResource(
  id = "string:sharing_page_always", 
  key = "sharing_page_always",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 3457, 55),
  )
)
}

public val Res.string.sharing_page_always: StringResource
  get() = sharing_page_always_lazy.value

private val sharing_page_always_line_lazy: Lazy<StringResource> = lazy { 
    StringResource(
  id = "string:sharing_page_always_line", 
  key = "sharing_page_always_line",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 3365, 48),
  )
)
}

public val Res.string.sharing_page_always_line: StringResource
  get() = sharing_page_always_line_lazy.value

private val sharing_page_always_remove_lazy: Lazy<StringResource> = lazy { 
    StringResource(
  id = "string:sharing_page_always_remove", 
  key = "sharing_page_always_remove",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 3414, 42),
  )
)
}

public val Res.string.sharing_page_always_remove: StringResource
  get() = sharing_page_always_remove_lazy.value

private val sharing_page_battery_lazy: Lazy<StringResource> = lazy { 
    // Covers 7383 to 7422 and sits in the high block of offsets that starts with
    // sharing_new_people_label at 7334.
    StringResource(
  id = "string:sharing_page_battery", 
  key = "sharing_page_battery",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 7383, 40),
  )
)
}

public val Res.string.sharing_page_battery: StringResource
  get() = sharing_page_battery_lazy.value

private val sharing_page_cancel_invite_lazy: Lazy<StringResource> = lazy { 
    // Reads 7424 to 7477, directly after sharing_page_battery.
    StringResource(
  id = "string:sharing_page_cancel_invite", 
  key = "sharing_page_cancel_invite",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 7424, 54),
  )
)
}

public val Res.string.sharing_page_cancel_invite: StringResource
  get() = sharing_page_cancel_invite_lazy.value

private val sharing_page_files_lazy: Lazy<StringResource> = lazy { 
    StringResource(
  id = "string:sharing_page_files", 
  key = "sharing_page_files",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 3704, 46),
  )
)
}

public val Res.string.sharing_page_files: StringResource
  get() = sharing_page_files_lazy.value

private val sharing_page_files_ask_lazy: Lazy<StringResource> = lazy { 
    // Spans 3593 to 3638, after the _ask_body range of 3513 to 3591.
    StringResource(
  id = "string:sharing_page_files_ask", 
  key = "sharing_page_files_ask",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 3593, 46),
  )
)
}

public val Res.string.sharing_page_files_ask: StringResource
  get() = sharing_page_files_ask_lazy.value

private val sharing_page_files_ask_body_lazy: Lazy<StringResource> = lazy { 
    StringResource(
  id = "string:sharing_page_files_ask_body", 
  key = "sharing_page_files_ask_body",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 3513, 79),
  )
)
}

public val Res.string.sharing_page_files_ask_body: StringResource
  get() = sharing_page_files_ask_body_lazy.value

private val sharing_page_files_body_lazy: Lazy<StringResource> = lazy { 
    // 3640 to 3702, placed ahead of the shorter sharing_page_files key at 3704.
    StringResource(
  id = "string:sharing_page_files_body", 
  key = "sharing_page_files_body",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 3640, 63),
  )
)
}

public val Res.string.sharing_page_files_body: StringResource
  get() = sharing_page_files_body_lazy.value

private val sharing_page_footnote_lazy: Lazy<StringResource> = lazy { 
    // 101 bytes, 3751 to 3851.
    StringResource(
  id = "string:sharing_page_footnote", 
  key = "sharing_page_footnote",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 3751, 101),
  )
)
}

public val Res.string.sharing_page_footnote: StringResource
  get() = sharing_page_footnote_lazy.value

private val sharing_page_invite_lazy: Lazy<StringResource> = lazy { 
    // Covers 3920 to 3966. sharing_page_invited_today, at 3853 to 3918, comes before it in the
    // file even though its key is declared after it here.
    StringResource(
  id = "string:sharing_page_invite", 
  key = "sharing_page_invite",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 3920, 47),
  )
)
}

public val Res.string.sharing_page_invite: StringResource
  get() = sharing_page_invite_lazy.value

private val sharing_page_invited_today_lazy: Lazy<StringResource> = lazy { 
    StringResource(
  id = "string:sharing_page_invited_today", 
  key = "sharing_page_invited_today",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 3853, 66),
  )
)
}

public val Res.string.sharing_page_invited_today: StringResource
  get() = sharing_page_invited_today_lazy.value

private val sharing_page_link_lazy: Lazy<StringResource> = lazy { 
    StringResource(
  id = "string:sharing_page_link", 
  key = "sharing_page_link",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 3968, 45),
  )
)
}

public val Res.string.sharing_page_link: StringResource
  get() = sharing_page_link_lazy.value

private val sharing_page_media_lazy: Lazy<StringResource> = lazy { 
    StringResource(
  id = "string:sharing_page_media", 
  key = "sharing_page_media",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 4090, 46),
  )
)
}

public val Res.string.sharing_page_media: StringResource
  get() = sharing_page_media_lazy.value

private val sharing_page_media_body_lazy: Lazy<StringResource> = lazy { 
    StringResource(
  id = "string:sharing_page_media_body", 
  key = "sharing_page_media_body",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 4014, 75),
  )
)
}

public val Res.string.sharing_page_media_body: StringResource
  get() = sharing_page_media_body_lazy.value

private val sharing_page_no_devices_lazy: Lazy<StringResource> = lazy { 
    StringResource(
  id = "string:sharing_page_no_devices", 
  key = "sharing_page_no_devices",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 4137, 51),
  )
)
}

public val Res.string.sharing_page_no_devices: StringResource
  get() = sharing_page_no_devices_lazy.value

private val sharing_page_nobody_lazy: Lazy<StringResource> = lazy { 
    StringResource(
  id = "string:sharing_page_nobody", 
  key = "sharing_page_nobody",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 4189, 71),
  )
)
}

public val Res.string.sharing_page_nobody: StringResource
  get() = sharing_page_nobody_lazy.value

private val sharing_page_not_saved_lazy: Lazy<StringResource> = lazy { 
    StringResource(
  id = "string:sharing_page_not_saved", 
  key = "sharing_page_not_saved",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 4261, 82),
  )
)
}

public val Res.string.sharing_page_not_saved: StringResource
  get() = sharing_page_not_saved_lazy.value

private val sharing_page_paused_body_lazy: Lazy<StringResource> = lazy { 
    // At 200 bytes it spans 4344 to 4543, the longest of the sharing_page entries.
    StringResource(
  id = "string:sharing_page_paused_body", 
  key = "sharing_page_paused_body",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 4344, 200),
  )
)
}

public val Res.string.sharing_page_paused_body: StringResource
  get() = sharing_page_paused_body_lazy.value

private val sharing_page_people_lazy: Lazy<StringResource> = lazy { 
    StringResource(
  id = "string:sharing_page_people", 
  key = "sharing_page_people",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 4545, 35),
  )
)
}

public val Res.string.sharing_page_people: StringResource
  get() = sharing_page_people_lazy.value

private val sharing_page_person_paused_lazy: Lazy<StringResource> = lazy { 
    StringResource(
  id = "string:sharing_page_person_paused", 
  key = "sharing_page_person_paused",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 4581, 54),
  )
)
}

public val Res.string.sharing_page_person_paused: StringResource
  get() = sharing_page_person_paused_lazy.value

private val sharing_page_pro_body_lazy: Lazy<StringResource> = lazy { 
    // 157 bytes from 4636, ending at 4792, followed by the pro title at 4794.
    StringResource(
  id = "string:sharing_page_pro_body", 
  key = "sharing_page_pro_body",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 4636, 157),
  )
)
}

public val Res.string.sharing_page_pro_body: StringResource
  get() = sharing_page_pro_body_lazy.value

private val sharing_page_pro_title_lazy: Lazy<StringResource> = lazy { 
    StringResource(
  id = "string:sharing_page_pro_title", 
  key = "sharing_page_pro_title",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 4794, 62),
  )
)
}

public val Res.string.sharing_page_pro_title: StringResource
  get() = sharing_page_pro_title_lazy.value

private val sharing_page_ring_lazy: Lazy<StringResource> = lazy { 
    StringResource(
  id = "string:sharing_page_ring", 
  key = "sharing_page_ring",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 4928, 37),
  )
)
}

public val Res.string.sharing_page_ring: StringResource
  get() = sharing_page_ring_lazy.value

private val sharing_page_ring_body_lazy: Lazy<StringResource> = lazy { 
    StringResource(
  id = "string:sharing_page_ring_body", 
  key = "sharing_page_ring_body",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 4857, 70),
  )
)
}

public val Res.string.sharing_page_ring_body: StringResource
  get() = sharing_page_ring_body_lazy.value

private val sharing_page_sound_lazy: Lazy<StringResource> = lazy { 
    StringResource(
  id = "string:sharing_page_sound", 
  key = "sharing_page_sound",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 5026, 50),
  )
)
}

public val Res.string.sharing_page_sound: StringResource
  get() = sharing_page_sound_lazy.value

private val sharing_page_sound_body_lazy: Lazy<StringResource> = lazy { 
    StringResource(
  id = "string:sharing_page_sound_body", 
  key = "sharing_page_sound_body",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 4966, 59),
  )
)
}

public val Res.string.sharing_page_sound_body: StringResource
  get() = sharing_page_sound_body_lazy.value

private val sharing_page_switch_battery_subtitle_lazy: Lazy<StringResource> = lazy { 
    // Spans 7479 to 7562, the highest offset read from the sharing file in this set.
    StringResource(
  id = "string:sharing_page_switch_battery_subtitle", 
  key = "sharing_page_switch_battery_subtitle",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 7479, 84),
  )
)
}

public val Res.string.sharing_page_switch_battery_subtitle: StringResource
  get() = sharing_page_switch_battery_subtitle_lazy.value

private val sharing_page_title_lazy: Lazy<StringResource> = lazy { 
    StringResource(
  id = "string:sharing_page_title", 
  key = "sharing_page_title",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 5077, 38),
  )
)
}

public val Res.string.sharing_page_title: StringResource
  get() = sharing_page_title_lazy.value

private val sharing_page_using_now_lazy: Lazy<StringResource> = lazy { 
    StringResource(
  id = "string:sharing_page_using_now", 
  key = "sharing_page_using_now",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 5116, 58),
  )
)
}

public val Res.string.sharing_page_using_now: StringResource
  get() = sharing_page_using_now_lazy.value

private val sharing_perms_plan_note_lazy: Lazy<StringResource> = lazy { 
    // At 267 bytes, 5175 to 5441, this is the largest entry in the set, ahead of the owner email
    // note (264) and the mac wifi note (249).
    StringResource(
  id = "string:sharing_perms_plan_note", 
  key = "sharing_perms_plan_note",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 5175, 267),
  )
)
}

public val Res.string.sharing_perms_plan_note: StringResource
  get() = sharing_perms_plan_note_lazy.value

private val sharing_person_can_use_lazy: Lazy<StringResource> = lazy { 
    // Offset 5443 is close to the 5440 used by sharing_mac_screen_body, but the two paths differ,
    // so the ranges are unrelated.
    StringResource(
  id = "string:sharing_person_can_use", 
  key = "sharing_person_can_use",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 5443, 58),
  )
)
}

public val Res.string.sharing_person_can_use: StringResource
  get() = sharing_person_can_use_lazy.value

private val sharing_person_devices_empty_lazy: Lazy<StringResource> = lazy { 
    StringResource(
  id = "string:sharing_person_devices_empty", 
  key = "sharing_person_devices_empty",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 5502, 88),
  )
)
}

public val Res.string.sharing_person_devices_empty: StringResource
  get() = sharing_person_devices_empty_lazy.value

private val sharing_person_stop_body_lazy: Lazy<StringResource> = lazy { 
    StringResource(
  id = "string:sharing_person_stop_body", 
  key = "sharing_person_stop_body",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 5591, 116),
  )
)
}

public val Res.string.sharing_person_stop_body: StringResource
  get() = sharing_person_stop_body_lazy.value

private val sharing_play_lazy: Lazy<StringResource> = lazy { 
    StringResource(
  id = "string:sharing_play", 
  key = "sharing_play",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 5818, 36),
  )
)
}

public val Res.string.sharing_play: StringResource
  get() = sharing_play_lazy.value

private val sharing_play_body_lazy: Lazy<StringResource> = lazy { 
    StringResource(
  id = "string:sharing_play_body", 
  key = "sharing_play_body",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 5708, 109),
  )
)
}

public val Res.string.sharing_play_body: StringResource
  get() = sharing_play_body_lazy.value

private val sharing_power_lazy: Lazy<StringResource> = lazy { 
    StringResource(
  id = "string:sharing_power", 
  key = "sharing_power",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 5855, 53),
  )
)
}

public val Res.string.sharing_power: StringResource
  get() = sharing_power_lazy.value

private val sharing_refused_bad_email_lazy: Lazy<StringResource> = lazy { 
    // Reads 5909 to 5981, the first of the refused_* ranges. Those ranges run in key order through
    // 6829.
    StringResource(
  id = "string:sharing_refused_bad_email", 
  key = "sharing_refused_bad_email",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 5909, 73),
  )
)
}

public val Res.string.sharing_refused_bad_email: StringResource
  get() = sharing_refused_bad_email_lazy.value

private val sharing_refused_expired_lazy: Lazy<StringResource> = lazy { 
    StringResource(
  id = "string:sharing_refused_expired", 
  key = "sharing_refused_expired",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 5983, 91),
  )
)
}

public val Res.string.sharing_refused_expired: StringResource
  get() = sharing_refused_expired_lazy.value

private val sharing_refused_full_lazy: Lazy<StringResource> = lazy { 
    StringResource(
  id = "string:sharing_refused_full", 
  key = "sharing_refused_full",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 6075, 88),
  )
)
}

public val Res.string.sharing_refused_full: StringResource
  get() = sharing_refused_full_lazy.value

private val sharing_refused_no_pro_lazy: Lazy<StringResource> = lazy { 
    StringResource(
  id = "string:sharing_refused_no_pro", 
  key = "sharing_refused_no_pro",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 6164, 74),
  )
)
}

public val Res.string.sharing_refused_no_pro: StringResource
  get() = sharing_refused_no_pro_lazy.value

private val sharing_refused_other_lazy: Lazy<StringResource> = lazy { 
    StringResource(
  id = "string:sharing_refused_other", 
  key = "sharing_refused_other",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 6239, 69),
  )
)
}

public val Res.string.sharing_refused_other: StringResource
  get() = sharing_refused_other_lazy.value

private val sharing_refused_own_tv_lazy: Lazy<StringResource> = lazy { 
    StringResource(
  id = "string:sharing_refused_own_tv", 
  key = "sharing_refused_own_tv",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 6309, 106),
  )
)
}

public val Res.string.sharing_refused_own_tv: StringResource
  get() = sharing_refused_own_tv_lazy.value

private val sharing_refused_too_many_lazy: Lazy<StringResource> = lazy { 
    StringResource(
  id = "string:sharing_refused_too_many", 
  key = "sharing_refused_too_many",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 6416, 84),
  )
)
}

public val Res.string.sharing_refused_too_many: StringResource
  get() = sharing_refused_too_many_lazy.value

private val sharing_refused_unverified_lazy: Lazy<StringResource> = lazy { 
    StringResource(
  id = "string:sharing_refused_unverified", 
  key = "sharing_refused_unverified",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 6501, 94),
  )
)
}

public val Res.string.sharing_refused_unverified: StringResource
  get() = sharing_refused_unverified_lazy.value

private val sharing_refused_used_lazy: Lazy<StringResource> = lazy { 
    StringResource(
  id = "string:sharing_refused_used", 
  key = "sharing_refused_used",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 6596, 88),
  )
)
}

public val Res.string.sharing_refused_used: StringResource
  get() = sharing_refused_used_lazy.value

private val sharing_refused_wrong_account_lazy: Lazy<StringResource> = lazy { 
    // 145 bytes from 6685 to 6829. It is the last and longest of the refused_* entries.
    StringResource(
  id = "string:sharing_refused_wrong_account", 
  key = "sharing_refused_wrong_account",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 6685, 145),
  )
)
}

public val Res.string.sharing_refused_wrong_account: StringResource
  get() = sharing_refused_wrong_account_lazy.value

private val sharing_remote_and_apps_lazy: Lazy<StringResource> = lazy { 
    StringResource(
  id = "string:sharing_remote_and_apps", 
  key = "sharing_remote_and_apps",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 6900, 51),
  )
)
}

public val Res.string.sharing_remote_and_apps: StringResource
  get() = sharing_remote_and_apps_lazy.value

private val sharing_remote_and_apps_body_lazy: Lazy<StringResource> = lazy { 
    StringResource(
  id = "string:sharing_remote_and_apps_body", 
  key = "sharing_remote_and_apps_body",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 6831, 68),
  )
)
}

public val Res.string.sharing_remote_and_apps_body: StringResource
  get() = sharing_remote_and_apps_body_lazy.value

private val sharing_screen_lazy: Lazy<StringResource> = lazy { 
    StringResource(
  id = "string:sharing_screen", 
  key = "sharing_screen",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 7060, 46),
  )
)
}

public val Res.string.sharing_screen: StringResource
  get() = sharing_screen_lazy.value

private val sharing_screen_body_lazy: Lazy<StringResource> = lazy { 
    StringResource(
  id = "string:sharing_screen_body", 
  key = "sharing_screen_body",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 6952, 107),
  )
)
}

public val Res.string.sharing_screen_body: StringResource
  get() = sharing_screen_body_lazy.value

private val sharing_shared_by_full_lazy: Lazy<StringResource> = lazy { 
    // Covers 7107 to 7156. Between this end and 7334 lie no ranges that this set uses.
    StringResource(
  id = "string:sharing_shared_by_full", 
  key = "sharing_shared_by_full",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing.commonMain.cvr", 7107, 50),
  )
)
}

public val Res.string.sharing_shared_by_full: StringResource
  get() = sharing_shared_by_full_lazy.value

private val sharing_shared_label_lazy: Lazy<StringResource> = lazy { 
    // This is the only entry from the guest sharing values file, covering 3830 to 3865.
    StringResource(
  id = "string:sharing_shared_label", 
  key = "sharing_shared_label",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing_guest.commonMain.cvr", 3830, 36),
  )
)
}

public val Res.string.sharing_shared_label: StringResource
  get() = sharing_shared_label_lazy.value

private val sharing_tv_body_lazy: Lazy<StringResource> = lazy { 
    // The three tv keys use their own file. This one starts at offset 10, not 0, and covers 10 to
    // 200.
    StringResource(
  id = "string:sharing_tv_body", 
  key = "sharing_tv_body",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing_tv.commonMain.cvr", 10, 191),
  )
)
}

public val Res.string.sharing_tv_body: StringResource
  get() = sharing_tv_body_lazy.value

private val sharing_tv_empty_lazy: Lazy<StringResource> = lazy { 
    // Reads 202 to 321, straight after sharing_tv_body.
    StringResource(
  id = "string:sharing_tv_empty", 
  key = "sharing_tv_empty",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing_tv.commonMain.cvr", 202, 120),
  )
)
}

public val Res.string.sharing_tv_empty: StringResource
  get() = sharing_tv_empty_lazy.value

private val sharing_tv_footnote_lazy: Lazy<StringResource> = lazy { 
    // 119 bytes from 323, ending at 441, the last tv range.
    StringResource(
  id = "string:sharing_tv_footnote", 
  key = "sharing_tv_footnote",
  items = setOf(
    ResourceItem(setOf(), "composeResources/now.getlinked.ui.resources/values/strings_sharing_tv.commonMain.cvr", 323, 119),
  )
)
}

public val Res.string.sharing_tv_footnote: StringResource
  get() = sharing_tv_footnote_lazy.value

/**
 * The opt-in annotation means a caller must opt in to InternalResourceApi, and internal keeps the
 * function inside this module. Each put reads a getter, so one call builds all 104 handles and
 * stores each one under its key. A key that is already in the map is overwritten.
 */
@InternalResourceApi
internal fun _collectCommonMainString22Resources(map: MutableMap<String, StringResource>) {
  // Each map key must match the key field of the resource it maps to. A mismatched string here
  // would store a resource under a name its own key does not match.
  map.put("sharing_mac_saving_failed", Res.string.sharing_mac_saving_failed)
  map.put("sharing_mac_screen_body", Res.string.sharing_mac_screen_body)
  map.put("sharing_mac_send_invite", Res.string.sharing_mac_send_invite)
  map.put("sharing_mac_sent", Res.string.sharing_mac_sent)
  map.put("sharing_mac_settings", Res.string.sharing_mac_settings)
  map.put("sharing_mac_share", Res.string.sharing_mac_share)
  map.put("sharing_mac_shared_by_title", Res.string.sharing_mac_shared_by_title)
  map.put("sharing_mac_shared_with_you", Res.string.sharing_mac_shared_with_you)
  map.put("sharing_mac_shared_with_you_none", Res.string.sharing_mac_shared_with_you_none)
  map.put("sharing_mac_shared_with_you_row", Res.string.sharing_mac_shared_with_you_row)
  map.put("sharing_mac_show_screen", Res.string.sharing_mac_show_screen)
  map.put("sharing_mac_sign_in", Res.string.sharing_mac_sign_in)
  map.put("sharing_mac_sign_in_first", Res.string.sharing_mac_sign_in_first)
  map.put("sharing_mac_sound", Res.string.sharing_mac_sound)
  map.put("sharing_mac_sound_body", Res.string.sharing_mac_sound_body)
  map.put("sharing_mac_stop", Res.string.sharing_mac_stop)
  map.put("sharing_mac_their_devices", Res.string.sharing_mac_their_devices)
  map.put("sharing_mac_wifi_note", Res.string.sharing_mac_wifi_note)
  map.put("sharing_mac_you_share", Res.string.sharing_mac_you_share)
  map.put("sharing_mac_you_share_none", Res.string.sharing_mac_you_share_none)
  // The entries change source files from here on, but the map records only key and handle, so the
  // mix of paths does not matter to callers.
  map.put("sharing_media", Res.string.sharing_media)
  map.put("sharing_media_body", Res.string.sharing_media_body)
  map.put("sharing_needs", Res.string.sharing_needs)
  map.put("sharing_needs_on", Res.string.sharing_needs_on)
  map.put("sharing_new_people", Res.string.sharing_new_people)
  map.put("sharing_new_people_label", Res.string.sharing_new_people_label)
  map.put("sharing_new_people_note", Res.string.sharing_new_people_note)
  map.put("sharing_new_people_open", Res.string.sharing_new_people_open)
  map.put("sharing_notifications", Res.string.sharing_notifications)
  map.put("sharing_notifications_body", Res.string.sharing_notifications_body)
  // Calls for the owner group follow the same order as the declarations. Reordering these lines
  // changes only insertion order, which a MutableMap may or may not keep.
  map.put("sharing_owner_cancel", Res.string.sharing_owner_cancel)
  map.put("sharing_owner_device_connected", Res.string.sharing_owner_device_connected)
  map.put("sharing_owner_email_label", Res.string.sharing_owner_email_label)
  map.put("sharing_owner_email_note", Res.string.sharing_owner_email_note)
  map.put("sharing_owner_full", Res.string.sharing_owner_full)
  map.put("sharing_owner_get_pro", Res.string.sharing_owner_get_pro)
  map.put("sharing_owner_invited_suffix", Res.string.sharing_owner_invited_suffix)
  map.put("sharing_owner_manage", Res.string.sharing_owner_manage)
  map.put("sharing_owner_paused_body", Res.string.sharing_owner_paused_body)
  map.put("sharing_owner_paused_title", Res.string.sharing_owner_paused_title)
  map.put("sharing_owner_send_invite", Res.string.sharing_owner_send_invite)
  map.put("sharing_owner_sent", Res.string.sharing_owner_sent)
  map.put("sharing_owner_share", Res.string.sharing_owner_share)
  map.put("sharing_owner_stop", Res.string.sharing_owner_stop)
  map.put("sharing_owner_stop_confirm", Res.string.sharing_owner_stop_confirm)
  map.put("sharing_owner_stop_confirm_title", Res.string.sharing_owner_stop_confirm_title)
  map.put("sharing_owner_their_devices", Res.string.sharing_owner_their_devices)
  map.put("sharing_owner_using_now", Res.string.sharing_owner_using_now)
  map.put("sharing_page_always", Res.string.sharing_page_always)
  map.put("sharing_page_always_line", Res.string.sharing_page_always_line)
  map.put("sharing_page_always_remove", Res.string.sharing_page_always_remove)
  map.put("sharing_page_battery", Res.string.sharing_page_battery)
  map.put("sharing_page_cancel_invite", Res.string.sharing_page_cancel_invite)
  map.put("sharing_page_files", Res.string.sharing_page_files)
  map.put("sharing_page_files_ask", Res.string.sharing_page_files_ask)
  map.put("sharing_page_files_ask_body", Res.string.sharing_page_files_ask_body)
  map.put("sharing_page_files_body", Res.string.sharing_page_files_body)
  map.put("sharing_page_footnote", Res.string.sharing_page_footnote)
  map.put("sharing_page_invite", Res.string.sharing_page_invite)
  map.put("sharing_page_invited_today", Res.string.sharing_page_invited_today)
  map.put("sharing_page_link", Res.string.sharing_page_link)
  map.put("sharing_page_media", Res.string.sharing_page_media)
  map.put("sharing_page_media_body", Res.string.sharing_page_media_body)
  map.put("sharing_page_no_devices", Res.string.sharing_page_no_devices)
  map.put("sharing_page_nobody", Res.string.sharing_page_nobody)
  map.put("sharing_page_not_saved", Res.string.sharing_page_not_saved)
  map.put("sharing_page_paused_body", Res.string.sharing_page_paused_body)
  map.put("sharing_page_people", Res.string.sharing_page_people)
  map.put("sharing_page_person_paused", Res.string.sharing_page_person_paused)
  map.put("sharing_page_pro_body", Res.string.sharing_page_pro_body)
  map.put("sharing_page_pro_title", Res.string.sharing_page_pro_title)
  map.put("sharing_page_ring", Res.string.sharing_page_ring)
  map.put("sharing_page_ring_body", Res.string.sharing_page_ring_body)
  map.put("sharing_page_sound", Res.string.sharing_page_sound)
  map.put("sharing_page_sound_body", Res.string.sharing_page_sound_body)
  map.put("sharing_page_switch_battery_subtitle", Res.string.sharing_page_switch_battery_subtitle)
  map.put("sharing_page_title", Res.string.sharing_page_title)
  map.put("sharing_page_using_now", Res.string.sharing_page_using_now)
  map.put("sharing_perms_plan_note", Res.string.sharing_perms_plan_note)
  map.put("sharing_person_can_use", Res.string.sharing_person_can_use)
  map.put("sharing_person_devices_empty", Res.string.sharing_person_devices_empty)
  map.put("sharing_person_stop_body", Res.string.sharing_person_stop_body)
  map.put("sharing_play", Res.string.sharing_play)
  map.put("sharing_play_body", Res.string.sharing_play_body)
  map.put("sharing_power", Res.string.sharing_power)
  // The refused_* keys, like the others, are put under names that match their getters.
  map.put("sharing_refused_bad_email", Res.string.sharing_refused_bad_email)
  map.put("sharing_refused_expired", Res.string.sharing_refused_expired)
  map.put("sharing_refused_full", Res.string.sharing_refused_full)
  map.put("sharing_refused_no_pro", Res.string.sharing_refused_no_pro)
  map.put("sharing_refused_other", Res.string.sharing_refused_other)
  map.put("sharing_refused_own_tv", Res.string.sharing_refused_own_tv)
  map.put("sharing_refused_too_many", Res.string.sharing_refused_too_many)
  map.put("sharing_refused_unverified", Res.string.sharing_refused_unverified)
  map.put("sharing_refused_used", Res.string.sharing_refused_used)
  map.put("sharing_refused_wrong_account", Res.string.sharing_refused_wrong_account)
  map.put("sharing_remote_and_apps", Res.string.sharing_remote_and_apps)
  map.put("sharing_remote_and_apps_body", Res.string.sharing_remote_and_apps_body)
  map.put("sharing_screen", Res.string.sharing_screen)
  map.put("sharing_screen_body", Res.string.sharing_screen_body)
  map.put("sharing_shared_by_full", Res.string.sharing_shared_by_full)
  map.put("sharing_shared_label", Res.string.sharing_shared_label)
  map.put("sharing_tv_body", Res.string.sharing_tv_body)
  map.put("sharing_tv_empty", Res.string.sharing_tv_empty)
  // This is the last put. After the call returns, every entry above has been built and added to
  // the map.
  map.put("sharing_tv_footnote", Res.string.sharing_tv_footnote)
}
