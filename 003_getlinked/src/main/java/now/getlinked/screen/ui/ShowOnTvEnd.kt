package now.getlinked.screen.ui

/** Why a session ended. */
enum class ShowOnTvEnd { ByTv, Here, Declined, Failed, Lost, Busy }
