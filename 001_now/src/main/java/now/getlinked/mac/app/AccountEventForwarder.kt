/*
 * Adapts AccountPresenter to a plain (AccountEvent) -> Unit function, so each invoke passes the
 * event to onEvent.
 */
package now.getlinked.mac.app

import now.getlinked.account.presenters.AccountPresenter
import now.getlinked.account.ui.AccountEvent

internal class AccountEventForwarder(private val receiver: AccountPresenter) : (AccountEvent) -> Unit {
    override fun invoke(p1: AccountEvent): Unit = receiver.onEvent(p1)
}
