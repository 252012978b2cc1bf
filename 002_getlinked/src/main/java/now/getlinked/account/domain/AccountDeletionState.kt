package now.getlinked.account.domain

/** Where an account deletion stands. */
public sealed interface AccountDeletionState {
  /** No deletion in progress. */
  public data object Idle : AccountDeletionState

  /** Deletion has been requested and has not come back yet. */
  public data object Deleting : AccountDeletionState

  /** The server asked for a fresh sign-in before erasing anything. */
  public data object NeedsSignIn : AccountDeletionState

  /** The deletion finished, with its receipt. */
  public data class Done(val receipt: DeletionReceipt, val signedOutNow: Int) : AccountDeletionState

  /** The account could not be erased. */
  public data class Failed(val reason: Reason) : AccountDeletionState

  /**
   * Only the failures that end in Failed. A server request for a fresh sign-in has its own
   * NeedsSignIn state instead of a reason here.
   */
  public enum class Reason { Unreachable, Rejected }
}
