package now.getlinked.devicesharing.domain

/** Why the cloud, or this side, turned a share action down; [wire] is the cloud's rejection text. */
enum class ShareRefusal(val wire: String) {
    BadEmail("bad-email"),
    Expired("expired"),
    Used("used"),
    Full("full"),
    TooMany("too-many"),
    WrongAccount("wrong-account"),
    NotFound("not-found"),
    NotShared("not-shared"),
    Paused("paused"),
    NotSignedIn("not-signed-in"),
    Offline("offline"),
    Unknown("unknown");

    companion object {
        /** The refusal a rejection message names; anything else is [Unknown]. */
        fun of(message: String?): ShareRefusal = entries.firstOrNull { it.wire == message } ?: Unknown
    }
}
