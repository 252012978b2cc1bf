package now.getlinked.mac.app

/** Let the hands-free helper use Bluetooth. */
suspend fun allowBluetoothForPrivacy(app: MacApp) {
    // Reads app.handsFree on every call, not once when this is wired.
    app.handsFree.allowBluetooth()
}
