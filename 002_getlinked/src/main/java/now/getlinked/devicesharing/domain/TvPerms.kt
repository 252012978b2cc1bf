package now.getlinked.devicesharing.domain

/**
 * What a **Google TV** share grants a guest on a device.
 *
 * Remote reaches: **[play]** controls playback, **[media]** covers media on the TV, and
 * **[files]** opens the TV's own library. Live surfaces: **[screen]** mirrors the TV,
 * **[view]** only watches, and **[notifications]** receives the TV's alerts. These three are
 * off by default. Same `Map<String, Boolean>` shape as the other perm bags: a map that lacks a
 * key gets that field's default in [of].
 */
data class TvPerms(
    val power: Boolean = true,
    val screen: Boolean = false,
    val view: Boolean = false,
    val play: Boolean = true,
    val media: Boolean = true,
    // Files is off by default: browsing the TV's storage is its own grant.
    val files: Boolean = false,
    // Notifications is off by default: the TV's alerts are their own grant.
    val notifications: Boolean = false,
    val camera: Boolean = false,
) : SharePerms {
    override val kind = ShareKind.Tv

    /**
     * Keys must match the names read in of(), so of(p.values) rebuilds p; linkedMapOf keeps this
     * order.
     */
    override val values: Map<String, Boolean>
        get() = linkedMapOf(
            "power" to power, "screen" to screen, "view" to view,
            "play" to play, "media" to media, "files" to files,
            "notifications" to notifications,
            "camera" to camera,
        )

    /**
     * Lists only the flags that are on, in its own order, so NONE yields an empty list.
     */
    override val features: List<ShareFeature>
        get() = listOfNotNull(
            ShareFeature.Power.takeIf { power },
            ShareFeature.Play.takeIf { play },
            ShareFeature.Media.takeIf { media },
            ShareFeature.Screen.takeIf { screen },
            ShareFeature.View.takeIf { view },
            ShareFeature.TvFiles.takeIf { files },
            ShareFeature.Notifications.takeIf { notifications },
            ShareFeature.Camera.takeIf { camera },
        )

    /**
     * NONE turns off power, play and media too, which TvPerms() leaves on.
     */
    companion object {
        /** Every reach off. */
        val NONE = TvPerms(power = false, screen = false, view = false, play = false, media = false, files = false, notifications = false, camera = false)

        fun of(values: Map<String, Boolean>): TvPerms {
            // Missing keys fall back to a fresh TvPerms, so {"files": true} gives power, play,
            // media and files on and the rest off.
            val defaults = TvPerms()
            return TvPerms(
                power = values["power"] ?: defaults.power,
                screen = values["screen"] ?: defaults.screen,
                view = values["view"] ?: defaults.view,
                play = values["play"] ?: defaults.play,
                media = values["media"] ?: defaults.media,
                files = values["files"] ?: defaults.files,
                notifications = values["notifications"] ?: defaults.notifications,
                camera = values["camera"] ?: defaults.camera,
            )
        }
    }
}
