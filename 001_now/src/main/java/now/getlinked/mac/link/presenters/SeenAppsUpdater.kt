package now.getlinked.mac.link.presenters

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

import now.getlinked.notifications.domain.MessagingFilter
import now.getlinked.notifications.domain.MirroredNotification
import now.getlinked.notifications.domain.SeenApp

/**
 * Folds each batch of mirrored notifications into the per-app summaries:
 * latest post time, messaging flag and icon, keeping known values when a
 * notification lacks them.
 */
internal class SeenAppsUpdater(private val owner: LinkFeatures) : FlowCollector<List<MirroredNotification>> {
    override suspend fun emit(value: List<MirroredNotification>) {
        // update may re-run this fold if seenApps changes meanwhile, so it must stay free of side
        // effects.
        owner.seenApps.update { seen ->
            value.fold(seen) { apps, n ->
                val item = n.notification
                // a zero time means none was known
                val last = maxOf(item.`when` ?: 0L, apps[item.app]?.lastPosted ?: 0L).takeIf { it > 0L }
                // The messaging flag is sticky: once an app was seen messaging, it stays true.
                val messaging = apps[item.app]?.messaging == true || MessagingFilter.isMessaging(item)
                val icon = n.icon ?: apps[item.app]?.icon
                // Later notifications for the same app in a batch replace earlier ones, so the
                // newest name wins.
                apps + (item.app to SeenApp(item.app, item.appName, last, icon, messaging))
            }
        }
    }
}
