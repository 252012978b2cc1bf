/*
 * Lists the guides, each tied to at most one DeviceFeature, and maps a feature back to its guide.
 */
package now.getlinked.access.domain

enum class GuideFeature(val deviceFeature: DeviceFeature? = null) {
    Link,
    Extend(DeviceFeature.Extend),
    Mirror(DeviceFeature.Mirror),
    PointerAndKeyboard(DeviceFeature.Input),
    RemoteScreen,
    Notifications(DeviceFeature.Notifications),
    Media(DeviceFeature.Media),
    BluetoothOutputs(DeviceFeature.MediaOutputs),
    Sound,
    DoNotDisturb(DeviceFeature.DoNotDisturb),
    Calls(DeviceFeature.Calls),
    Texts,
    Webcam(DeviceFeature.Camera),
    Cameras,
    Files(DeviceFeature.Files),
    Find,
    TvRemote;

    companion object {
        /**
         * Guides with no deviceFeature, such as Texts or Cameras, are never returned. A feature
         * that no guide names yields null.
         */
        fun of(feature: DeviceFeature): GuideFeature? = entries.firstOrNull { it.deviceFeature == feature }
    }
}
