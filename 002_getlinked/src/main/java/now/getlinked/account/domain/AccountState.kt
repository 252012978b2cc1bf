package now.getlinked.account.domain

/**
 * Whether this device is signed in, and as who.
 */
public sealed interface AccountState {

    public data object SignedOut : AccountState

    public data object SigningIn : AccountState

    /**
     * SignedIn is the only state that carries an Account. Every other state, Failed included, has
     * none to read.
     */
    public data class SignedIn(val account: Account) : AccountState

    /**
     * The server no longer recognises this account.
     */
    public data object Removed : AccountState

    /**
     * The account was deleted.
     */
    public data object Deleted : AccountState

    /**
     * The cloud could not be used; [reason] says why.
     */
    public data class Failed(val reason: String) : AccountState
}
