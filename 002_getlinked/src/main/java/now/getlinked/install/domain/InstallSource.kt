/*
 * Selects between the store link and the APK link in InstallLinks.
 */
package now.getlinked.install.domain

enum class InstallSource {

    Store,

    Apk
}
