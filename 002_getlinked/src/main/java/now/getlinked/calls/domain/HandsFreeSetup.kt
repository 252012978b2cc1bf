package now.getlinked.calls.domain

/**
 * The state of hands-free setup, as a closed set.
 */
enum class HandsFreeSetup {

    /** Bluetooth permission has not been granted. */
    BluetoothPermissionNeeded,

    /** The permissions are in but no Mac is paired. */
    NotPaired,

    /** Microphone permission has not been granted. */
    MicrophonePermissionNeeded,

    /** Paired, and the audio can flow. */
    Ready,

    /** This device can't carry the function at all. */
    Unsupported,
    ;

    companion object {

        /**
         * Checks in order of precedence: support, Bluetooth permission, pairing, then microphone
         * permission.
         */
        fun of(check: HandsFreeCheck): HandsFreeSetup = when {
            !check.supported -> Unsupported
            // Anything short of Allowed counts as missing, so lacking both permissions reports
            // Bluetooth first.
            check.bluetooth != HandsFreeCheck.Permission.Allowed -> BluetoothPermissionNeeded
            !check.paired -> NotPaired
            // Checked only after pairing, so an unpaired device never reports
            // MicrophonePermissionNeeded.
            check.microphone != HandsFreeCheck.Permission.Allowed -> MicrophonePermissionNeeded
            else -> Ready
        }
    }
}
