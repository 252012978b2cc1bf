/*
 * Returns the app's account name each time it is invoked.
 */
package now.getlinked.mac.app

/** The account's name. */
class BluetoothMacName(private val app: MacApp) : () -> String {
    override fun invoke() = app.accountName()
}
