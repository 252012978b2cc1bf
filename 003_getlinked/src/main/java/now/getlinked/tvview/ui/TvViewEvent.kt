package now.getlinked.tvview.ui

/** An action on a device's TV view: start/stop the view, or dismiss the black note. */
sealed interface TvViewEvent {
    /**
     * No payload here; the device name travels beside the event in onEvent.
     */
    data object Start : TvViewEvent
    data object Stop : TvViewEvent
    data object DismissNote : TvViewEvent
}
