/*
 * Four kotlinx-serializable message shapes share one sealed interface, so an exhaustive `when`
 * must handle each; two carry entry lists, two carry one permission string.
 */
package now.getlinked.access.domain

import kotlinx.serialization.Serializable

sealed interface PermissionMessage {

  /**
   * The empty-list default lets input without a permissions field still decode; Device relies on
   * the same default.
   */
  @Serializable
  data class Mac(
    val permissions: List<PermissionMessages.Entry> = emptyList(),
  ) : PermissionMessage

  @Serializable
  data class MacFix(
    val permission: String,
  ) : PermissionMessage

  @Serializable
  data class Device(
    val permissions: List<PermissionMessages.Entry> = emptyList(),
  ) : PermissionMessage

  @Serializable
  data class DeviceAsk(
    val permission: String,
  ) : PermissionMessage
}
