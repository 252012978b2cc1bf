package now.getlinked.remotecamera.domain

import now.getlinked.account.domain.AccountDevice
import now.getlinked.link.domain.InstallType

// Whether a sideloaded (APK) camera build is known on this account: this install
// itself, a device whose install type says so, one that offers "cameras-watch",
// or a device reported as APK in the installs map.
object ApkOnAccount {
    fun has(
        devices: List<AccountDevice>,
        installs: Map<String, String> = emptyMap(),
        here: InstallType? = null
    ): Boolean  {
        // This install is itself an APK build.
        if (here == InstallType.Apk) return true
        // Any one signal on any device is enough; with no devices and no APK install here the
        // answer is false.
        return devices.any {
            // Compared as wire strings, so installs must hold wire values keyed by the
            // fingerprint's value.
            it.install == InstallType.Apk.wire ||
                it.offers.contains("cameras-watch") ||
                installs[it.fingerprint.value] == InstallType.Apk.wire
        }
    }
}
