/*
 * Calls the app's immediate quit each time this function is invoked.
 */
package now.getlinked.mac.app

internal class QuitGuardQuitNow(
    private val app: MacApp,
) : () -> Unit {
    override fun invoke() = app.quitNow()
}
