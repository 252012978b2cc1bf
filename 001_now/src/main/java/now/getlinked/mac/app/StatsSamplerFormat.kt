package now.getlinked.mac.app

import now.getlinked.link.domain.Fingerprint
import now.getlinked.mac.settings.ports.VideoCodec
import now.getlinked.stats.domain.VideoDirection
import now.getlinked.stats.domain.VideoFormat

/**
 * Supplies the live video format for a device's outbound stream: the current
 * settings' resolution (fit to the device's display size), FPS, codec, and
 * the bitrate the governed streams report for the device. Null for the
 * inbound direction.
 */
internal class StatsSamplerFormat(private val app: MacApp) : (Fingerprint, VideoDirection) -> VideoFormat? {
    override fun invoke(device: Fingerprint, direction: VideoDirection): VideoFormat? {
        // Only outbound streams get a format; inbound samples always yield null.
        if (direction != VideoDirection.ToDevice) return null
        val settings = app.settings.settings.value
        // A device absent from the sizes map looks up as null, which shown then receives.
        val resolution = settings.display.shown(app.streams.sizes.value[device.value])
        // Codec, resolution and FPS come from settings; bitrate comes from the governed streams,
        // given the Wi-Fi setting.
        return VideoFormat(
            codec = if (settings.display.streamCodec ==
                    VideoCodec.Hevc
                ) {
                "HEVC (H.265)"
            } else {
                "H.264"
            },
            width = resolution.width,
            height = resolution.height,
            targetFps = settings.display.fps,
            limitMbps =
                app.governedStreams.bitrateFor(
                    device.value,
                    settings.wifiBitrateMbps,
                ),
        )
    }
}
