package now.getlinked.devicesharing.application

/** Which kind of share an always-accepted entry belongs to. */
enum class AlwaysAcceptedSide { Received, Owned }
