package now.getlinked.devicesharing.application

/** What the guest does on a device shared with them: leave it, behind a confirmation. */
sealed interface SharedDeviceEvent {
    data object Leave : SharedDeviceEvent
    data object CancelLeave : SharedDeviceEvent
    data object ConfirmLeave : SharedDeviceEvent
}
