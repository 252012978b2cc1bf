/*
 * Holds the store and APK URLs, picks one by install source, and lets non-blank overrides replace
 * either one.
 */
package now.getlinked.install.domain

data class InstallLinks(val store: String, val apk: String) {

    fun urlFor(source: InstallSource): String {
        // The when is exhaustive over the enum, so adding an InstallSource forces a new branch
        // here.
        return when (source) {
            InstallSource.Store -> store
            InstallSource.Apk -> apk
        }
    }

    /**
     * A null or blank argument keeps the current value; for example, overriddenBy("", x) keeps
     * store and takes x as apk.
     */
    fun overriddenBy(store: String?, apk: String?): InstallLinks {
        val resolvedStore = store
            ?.takeIf { it.isNotBlank() }
            ?: this.store
        val resolvedApk = apk
            ?.takeIf { it.isNotBlank() }
            ?: this.apk
        return InstallLinks(resolvedStore, resolvedApk)
    }

    companion object {

        const val PACKAGE = "now.getlinked"

        val DEFAULT = InstallLinks(
            store = "https://play.google.com/store/apps/details?id=$PACKAGE",
            apk = "https://app-downloads.example/download/app-for-android.apk"
        )

        val DEFAULT_SOURCE = InstallSource.Apk
    }
}
