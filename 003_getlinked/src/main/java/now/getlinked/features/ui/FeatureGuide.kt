package now.getlinked.features.ui

import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.FeatureNeeds
import now.getlinked.access.domain.GuideFeature
import now.getlinked.access.domain.GuidePermission
import now.getlinked.access.domain.PhonePermission
import now.getlinked.access.domain.Side

/** The whole guide: every card plus the queries over them. */
data class FeatureGuide(val cards: List<FeatureCard>) {
  /** Jobs with at least one missing need, in card order. */
  val needsYou: List<FeatureCard> get() = cards.filterNot { it.ready }

  val ready: List<FeatureCard> get() = cards.filter { it.ready }

  val total: Int get() = cards.size

  val readyCount: Int get() = ready.size

  /** There is at least one card and every card is ready. */
  val allSet: Boolean get() = cards.isNotEmpty() && needsYou.isEmpty()

  /**
   * First actionable need in card order; cards whose missing needs are all waiting yield none.
   */
  val firstFix: FeatureNeedRow? get() = needsYou.firstNotNullOfOrNull { it.firstFix }

  /**
   * First card for that job, or null when the guide has none.
   */
  fun card(feature: GuideFeature): FeatureCard? = cards.firstOrNull { it.feature == feature }
}

/** The fingerprint of a remote device or Mac, null for any other place. */
val PermissionPlace.fingerprint: String?
    get() = when (this) {
        is PermissionPlace.Device -> fingerprint
        is PermissionPlace.Mac -> fingerprint
        else -> null
    }

/** The guide permission a row stands for, null for a feature row without a device permission. */
val PermissionRow.guidePermission: GuidePermission?
    get() = when (val item = item) {
        is PermissionItem.Mac -> GuidePermission.OnMac(item.permission)
        is PermissionItem.LinkedMac -> GuidePermission.OnMac(item.permission)
        is PermissionItem.Phone -> GuidePermission.OnDevice(item.permission)
        is PermissionItem.DeviceNotifications -> GuidePermission.OnDevice(PhonePermission.Notifications)
        is PermissionItem.DeviceBattery -> GuidePermission.OnDevice(PhonePermission.Battery)
        is PermissionItem.Feature -> permission?.let { GuidePermission.OnDevice(FeatureNeeds.of(it)) }
    }

/** The per-feature permission guide for the calling side, or empty when no own device is online. */
fun FeaturesUiState.guide(): FeatureGuide {
    // Only an online own place counts; if several are online, the first in the groups' order wins.
    val mine = groups
        .filter { it.place.online }
        .firstOrNull { it.place == PermissionPlace.ThisMac || it.place == PermissionPlace.ThisPhone || it.place == PermissionPlace.ThisDevice }
        ?: return FeatureGuide(emptyList())
    val onMac = mine.place == PermissionPlace.ThisMac
    val others = groups.filter { it.place.online } - mine
    val cards = GuideFeature.entries.mapNotNull card@{ feature ->
        if (!onMac && !FeatureNeeds.offered(feature, mine.place == PermissionPlace.ThisPhone, tv)) null
        else {
            // A missing optional own row is skipped rather than dropping the card.
            val own = FeatureNeeds.of(feature, if (onMac) Side.Mac else Side.Device).map {
                val row = mine.rows.firstOrNull { r -> r.guidePermission == it.permission }
                if (row != null) FeatureNeedRow(mine.place, row, it.permission, it.optional)
                else if (it.optional) null else return@card null
            }.filterNotNull()
            // A missing required own permission drops the whole card; on a Mac the card also needs
            // matching rows on the other devices, unless the feature is folded into the Mac's own needs.
            val need = if (onMac) {
                // Folding applies only when the Mac itself contributes a row; a folded feature
                // with no own rows and no device rows is still dropped.
                devicesNeeds(feature, others) ?: if (own.isNotEmpty() && feature.deviceFeature in FoldedOnMac) emptyList() else return@card null
            } else others.flatMap { group ->
                FeatureNeeds.of(feature, Side.Mac).mapNotNull { needed ->
                    val row = group.rows.firstOrNull { r -> r.guidePermission == needed.permission }
                    // On a device, needs from other places are never optional, and a missing row
                    // is just skipped without dropping the card.
                    row?.let { FeatureNeedRow(group.place, it, needed.permission) }
                }
            }
            val needs = own + need
            // A card with no rows from either side is left out.
            if (needs.isNotEmpty()) FeatureCard(feature, needs) else null
        }
    }
    return FeatureGuide(cards)
}

/** Features an own Mac still shows with only its own needs when no other device reports a matching row. */
private val FoldedOnMac: Set<DeviceFeature> = setOf(DeviceFeature.DoNotDisturb)

/**
 * The needs a feature has on the other devices, or null when none of them has a row for the
 * feature's device feature.
 */
private fun devicesNeeds(feature: GuideFeature, devices: List<PermissionGroup>): List<FeatureNeedRow>? {
    // Link never yields null, so on a Mac its card is not dropped even with no other device
    // online.
    if (feature == GuideFeature.Link) {
        // Each device's notification and battery rows; battery is optional.
        return devices.flatMap { group ->
            group.rows
                .filter { it.item is PermissionItem.DeviceNotifications || it.item is PermissionItem.DeviceBattery }
                .map { FeatureNeedRow(group.place, it, it.guidePermission, optional = it.item is PermissionItem.DeviceBattery) }
        }
    }
    // A feature without a device feature gets an empty list, not null, so it passes the Mac check
    // on its own needs alone.
    val label = feature.deviceFeature ?: return emptyList()
    val rows = devices.mapNotNull { group ->
        group.rows.firstOrNull { (it.item as? PermissionItem.Feature)?.feature == label }
            ?.let { FeatureNeedRow(group.place, it, it.guidePermission) }
    }
    // Null, unlike an empty list, tells the caller no device has a matching row.
    return rows.ifEmpty { null }
}
