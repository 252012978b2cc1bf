package now.getlinked.mac.access.ports

import now.getlinked.access.domain.MacPermission

interface MacPrivacy {
  fun read(): Map<MacPermission, PrivacyAccess>
  fun allow(permission: MacPermission)

  companion object {
    // Reports no permissions and ignores every allow call.
    val none: MacPrivacy = object : MacPrivacy {
      override fun read() = emptyMap<MacPermission, PrivacyAccess>()
      override fun allow(permission: MacPermission) = Unit
    }

    // Fixed order in which the permissions are listed.
    val permissions: List<MacPermission> = listOf(
      MacPermission.Microphone,
      MacPermission.Camera,
      MacPermission.Bluetooth,
      MacPermission.Focus
    )
  }
}
