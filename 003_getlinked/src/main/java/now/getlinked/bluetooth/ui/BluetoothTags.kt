/*
 * Test tags for the Bluetooth UI; per-device and per-side tags are derived.
 */
package now.getlinked.bluetooth.ui

object BluetoothTags {
  const val LIST = "e2e:bluetooth.list"
  const val DEVICE = "e2e:bluetooth.device."
  const val ASK_CARD = "e2e:bluetooth.askCard"
  const val ASK_ROW = "e2e:bluetooth.askRow"

  fun device(id: String): String = "$DEVICE$id"

  /**
   * ThisMac yields the suffix thismac.
   */
  fun more(side: BluetoothSide): String = "e2e:bluetooth.more.${side.name.lowercase()}"
}
