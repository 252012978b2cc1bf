package now.getlinked.link.domain

/**
 * What a card button can open.
 */
enum class LinkAction {
    /**
     * Entries and ordinal follow this declaration order, so reordering changes them.
     */
    Connect,
    Open,
    Extend,
    Mirror,
    Camera,
    Finder,
    SendFiles,
    RemoteScreen,
    Terminal,
    Sound,
    Ring,
    BrowseFiles,
}
