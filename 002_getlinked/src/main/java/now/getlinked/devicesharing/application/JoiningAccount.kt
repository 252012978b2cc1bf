package now.getlinked.devicesharing.application

data class JoiningAccount(
    val email: String? = null,
    val firstName: String = "",
    val fullName: String = "",
) {
    /**
     * Signed in only when email is non-null; empty names are allowed.
     */
    val signedIn: Boolean get() = email != null

    /** What is shown as the joinee on the join page. */
    val joiningAs: String
        get() = "${fullName.ifEmpty { firstName }} · ${email.orEmpty()}"
}
