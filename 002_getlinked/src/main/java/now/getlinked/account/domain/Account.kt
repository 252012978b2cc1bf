package now.getlinked.account.domain

/** What the client needs to know about the signed-in account. */
public data class Account(
  public val uid: String,
  public val email: String,
  /** Their real name from the provider, if we could find one; empty otherwise. */
  public val name: String = "",
  /** A URL to their provider photo, if there was one. */
  public val photoUrl: String? = null,
) {
  /** Their first name, or the local part of their email when the provider did not give a name. */
  public val firstName: String
    get() = name.trim().substringBefore(' ').ifEmpty { email.substringBefore('@') }

  /** The same account, with any profile detail a provider has now offered that it does not already have. */
  public fun withProfileFrom(name: String, photoUrl: String?): Account =
    copy(
      name = this.name.ifBlank { name },
      photoUrl = this.photoUrl ?: photoUrl?.takeIf { it.isNotBlank() },
    )
}
