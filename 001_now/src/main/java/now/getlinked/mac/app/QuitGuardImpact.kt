/*
 * Asks the app for its current quit impact each time it is invoked.
 */
package now.getlinked.mac.app

import now.getlinked.quit.domain.QuitImpact

internal class QuitGuardImpact(
    private val app: MacApp,
) : () -> QuitImpact {
    override fun invoke() = app.quitImpact()
}
