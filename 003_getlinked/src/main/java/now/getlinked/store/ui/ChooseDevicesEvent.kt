package now.getlinked.store.ui

/** A user action on the modal. */
sealed interface ChooseDevicesEvent {
    /** Open the dialog. */
    data object Open : ChooseDevicesEvent

    /** The buyer saved their selection. */
    data class Keep(val ids: List<String>) : ChooseDevicesEvent

    /** The dialog was put off for later. */
    data object Later : ChooseDevicesEvent
}
