package now.getlinked.screen.ui

/** Why the TV refused. */
enum class ShowOnTvRefusal { NotIncluded, NotAllowed, Busy, Other }
