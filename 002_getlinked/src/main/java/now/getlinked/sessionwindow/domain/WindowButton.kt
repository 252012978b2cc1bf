package now.getlinked.sessionwindow.domain

/** The buttons a session window can offer. */
enum class WindowButton { Mic, Sound, End }
