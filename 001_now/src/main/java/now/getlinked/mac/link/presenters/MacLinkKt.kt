@file:JvmName("MacLinkKt")

package now.getlinked.mac.link.presenters

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import now.getlinked.notifications.domain.NotificationRecord

/** Only notifications not yet read. */
fun Flow<List<NotificationRecord>>.unread(): Flow<List<NotificationRecord>> =
    map { records -> records.filter { !it.read } }
