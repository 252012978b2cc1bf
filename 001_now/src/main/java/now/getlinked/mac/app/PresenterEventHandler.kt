/*
 * Exposes the presenter's onEvent as a (MessagesEvent) -> Unit handler property.
 */
package now.getlinked.mac.app

import now.getlinked.mac.messages.presenters.MessagesPresenter
import now.getlinked.messages.ui.MessagesEvent

@Suppress("FunctionName")
internal val MessagesPresenter.EventHandler: (MessagesEvent) -> Unit
    get() = ::onEvent
