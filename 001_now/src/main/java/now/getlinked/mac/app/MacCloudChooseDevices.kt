/*
 * Wraps MacCloud.chooseDevices as a function of a string list, passing the list through unchanged.
 */
package now.getlinked.mac.app

import now.getlinked.mac.account.MacCloud

/**
 * Calls [MacCloud.chooseDevices] on the receiver.
 */
@Suppress("FunctionName")
internal class MacCloudChooseDevices(private val receiver: MacCloud) :
    (List<String>) -> Unit {
  override fun invoke(p0: List<String>) {
    receiver.chooseDevices(p0)
  }
}
