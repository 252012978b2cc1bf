/*
 * Wraps MessagesPresenter's attend() in an internal suspending extension returning Unit.
 */
package now.getlinked.mac.app

import now.getlinked.mac.messages.presenters.MessagesPresenter

internal suspend fun MessagesPresenter.attendPresenter(): Unit = attend()
