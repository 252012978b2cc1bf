/*
 * Declares how Mac privacy access is read per permission and requested one at a time, with a no-op
 * implementation and a fixed permission list.
 */
package now.getlinked.mac.access.ports

import now.getlinked.access.domain.MacPermission

interface MacPrivacy {
  fun read(): Map<MacPermission, PrivacyAccess>
  /** Asks for [permission]; [then] runs once the system's prompt has been answered. */
  fun allow(permission: MacPermission, then: () -> Unit = {})

  companion object {
    // Reads as empty and ignores every request without calling then.
    val none: MacPrivacy = object : MacPrivacy {
      override fun read() = emptyMap<MacPermission, PrivacyAccess>()
      override fun allow(permission: MacPermission, then: () -> Unit) = Unit
    }

    val permissions: List<MacPermission> = listOf(
      MacPermission.Microphone,
      MacPermission.Camera,
      MacPermission.Bluetooth,
      MacPermission.Focus
    )
  }
}
