package now.getlinked.connection.ui

/** The tray menu's actions. */
enum class MenuAction {
    /** Clear a tray notice. */
    DismissNotice,

    /** Clear a tray failure. */
    DismissProblem,

    /** Open the messages. */
    Messages,

    /** Open the media keys. */
    MediaKeys,

    /** Open (or dismiss) the mini-player. */
    MiniPlayer,

    /** Open audio routing. */
    OpenAudio,

    /**
     * Open the app.
     */
    OpenApp,

    /** Open Settings. */
    Settings,

    /** Get the app on the devices missing it. */
    GetApp,

    /**
     * Open the screen recording settings.
     */
    ScreenRecordingSettings,

    /** Quit the app. */
    Quit,
}
