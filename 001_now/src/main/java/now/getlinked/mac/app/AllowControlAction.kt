/*
 * No-argument callback that forwards to the control presenter's allow step.
 */
package now.getlinked.mac.app

import now.getlinked.mac.input.presenters.ControlPresenter

internal class AllowControlAction(private val presenter: ControlPresenter) : () -> Unit {
    override fun invoke() {
        presenter.allow()
    }
}
