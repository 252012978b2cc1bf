/*
 * Closes the app's telemetry and does nothing else.
 */
package now.getlinked.mac.app

internal fun quitNowTelemetry(app: MacApp) {
    app.telemetry.close()
}
