/*
 * Names each screen the app can show, with exactly one value selected at a time. Adding a
 * destination means adding a constant here.
 */
package now.getlinked.display.ui

/**
 * Which screen the app shows.
 */
enum class Screen {
    Video,

    Settings,

    About,

    NotificationAccess,

    Stats,

    Remote,

    Terminal,

    BrowseFiles,

    Cameras,

    MacSound,

    MacDevice,

    TvRemote,

    Plan,

    AndroidDevice,

    PeerSound,

    PeerMirror,

    Join,

    SharedDeviceAbout,

    SharingPage,

    SharingPerson,

    SharingHub,

    ConnectHelp,

    Developer;
}
