package now.getlinked.account.domain

/**
 * The result of a Google sign in.
 */
data class GoogleCredential(
    /** The ID token Google handed back. */
    val idToken: String,

    /** The display name, empty when Google had none to give. */
    val name: String = "",

    /** The profile picture, null when there was none. */
    val photoUrl: String? = null,
)
