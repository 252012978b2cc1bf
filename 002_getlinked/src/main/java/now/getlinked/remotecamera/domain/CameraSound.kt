package now.getlinked.remotecamera.domain

// Audio setup for the camera view: call mode and speakerphone follow the microphone;
// hearing does not change the setting.
object CameraSound {
    /**
     * Call mode and speakerphone are on exactly when the microphone is open; playsAsMedia stays
     * true even then.
     */
    fun of(microphoneOpen: Boolean, hearing: Boolean): Setting =
        Setting(
            callMode = microphoneOpen,
            speakerphone = microphoneOpen,
            // Never takes audio focus.
            takesFocus = false,
            playsAsMedia = true,
        )

    data class Setting(
        val callMode: Boolean,
        val speakerphone: Boolean,
        val takesFocus: Boolean,
        val playsAsMedia: Boolean,
    )
}
