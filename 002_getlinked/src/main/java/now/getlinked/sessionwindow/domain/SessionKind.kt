package now.getlinked.sessionwindow.domain

/**
 * Every kind of session a window can show.
 */
enum class SessionKind {
    /**
     * Any kind added here reads video as true unless the getter excludes it.
     */
    RemoteScreen,
    Mirror,
    LookAndListen,
    Terminal,
    ;

    /** Whether there is anything to show; false only for a terminal. */
    val video: Boolean get() = this != Terminal
}
