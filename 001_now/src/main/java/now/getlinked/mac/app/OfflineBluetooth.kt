/*
 * Suspending entry point that asks the app's hands-free component to allow Bluetooth.
 */
package now.getlinked.mac.app

internal class OfflineBluetooth(private val app: MacApp) {

    suspend operator fun invoke() {
        app.handsFree.allowBluetooth()
    }
}
