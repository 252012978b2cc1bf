package now.getlinked.liveupdates.domain

/** Which media session the island is presenting. Terminal (Any Screen) is its own notice, so it is absent here. */
enum class VideoKind { RemoteScreen, Mirror, MirrorWatch, Extend, Camera }
