/*
 * Holds the phone sharing switches as SharePerms. values lists each flag under its string key in a
 * fixed order. features lists only the enabled switches that have a ShareFeature. of rebuilds an
 * instance from a map like the one values gives.
 */
package now.getlinked.devicesharing.domain

data class PhonePerms(
    val ring: Boolean = true,
    val sound: Boolean = true,
    val files: Boolean = true,
    val filesAsk: Boolean = true,
    val media: Boolean = true,
) : SharePerms {
    override val kind: ShareKind get() = ShareKind.Phone
    override val values: Map<String, Boolean> get() =
        linkedMapOf("ring" to ring, "sound" to sound, "files" to files, "filesAsk" to filesAsk, "media" to media)
    /**
     * filesAsk has no ShareFeature, so it never shows up here.
     */
    override val features: List<ShareFeature>
        get() = listOfNotNull(
            ShareFeature.Ring.takeIf { ring },
            ShareFeature.Sound.takeIf { sound },
            ShareFeature.Files.takeIf { files },
            ShareFeature.Media.takeIf { media },
        )
    override fun without(blocked: Set<ShareFeature>): SharePerms = super.without(blocked)

    companion object {
        // A missing or null key keeps that flag's default, so of(emptyMap()) equals PhonePerms().
        fun of(values: Map<String, Boolean?>): PhonePerms { val d = PhonePerms(); return PhonePerms(
            ring = values["ring"] ?: d.ring,
            sound = values["sound"] ?: d.sound,
            files = values["files"] ?: d.files,
            filesAsk = values["filesAsk"] ?: d.filesAsk,
            media = values["media"] ?: d.media,
        ) }
        // Every switch is off except filesAsk, which stays true.
        val NONE = PhonePerms(ring = false, sound = false, files = false, filesAsk = true, media = false)
    }
}
