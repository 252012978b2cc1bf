package now.getlinked.mac.app

import now.getlinked.mac.messages.presenters.MessagesPresenter

/** Attend this [MessagesPresenter.View]. */
internal suspend fun MessagesPresenter.View.attendView(): Unit = attend()
