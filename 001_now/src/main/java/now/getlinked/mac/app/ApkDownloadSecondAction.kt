/*
 * Behaves the same as ApkDownloadAction: invoking it has the app open the APK download.
 */
package now.getlinked.mac.app

internal class ApkDownloadSecondAction(
    private val app: MacApp,
) : () -> Unit {
    override fun invoke() {
        app.openApkDownload()
    }
}
