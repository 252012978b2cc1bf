package now.getlinked.account.domain

/** Why an erasure did not complete, for the client to say something useful about. */
public sealed class AccountDeletionException(message: String) : Exception(message) {
  /** The server could not be reached. */
  public class Unreachable(message: String) : AccountDeletionException(message)

  /** The server asked for a fresh sign-in before erasing anything. */
  public class NeedsSignIn(message: String) : AccountDeletionException(message)

  /** The account could not be erased. */
  public class Rejected(message: String) : AccountDeletionException(message)
}
