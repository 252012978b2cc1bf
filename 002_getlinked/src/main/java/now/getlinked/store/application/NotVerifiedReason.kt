package now.getlinked.store.application

/** Why a verification did not succeed. */
enum class NotVerifiedReason {
    /** The check could not be made. */
    Unreachable,

    /** The check was made and failed. */
    Integrity,
}
