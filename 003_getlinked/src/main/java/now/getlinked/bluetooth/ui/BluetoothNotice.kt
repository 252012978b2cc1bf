/*
 * Kinds of notice that BluetoothListUiState can carry, where a null there means no notice.
 */
package now.getlinked.bluetooth.ui

enum class BluetoothNotice {
    Asked,
    Allowed,
    NotConnected,
    Failed,
}
