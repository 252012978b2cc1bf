package now.getlinked.dnd.domain

/** What the Mac's private Focus ([DndSource.Only]) lets through. */
object MacFocusRule {
    /** Alarms and timers pass through. */
    const val ALLOWS_ALARMS = true

    /** Now-playing media passes through. */
    const val ALLOWS_MEDIA = true
}
