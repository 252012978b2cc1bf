/*
 * No-argument callback that asks the app to open the APK download.
 */
package now.getlinked.mac.app

internal class ApkDownloadAction(
    private val app: MacApp,
) : () -> Unit {
    override fun invoke() {
        app.openApkDownload()
    }
}
