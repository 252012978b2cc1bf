package now.getlinked.devicesharing.application

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import now.getlinked.devicesharing.domain.InviteCode
import now.getlinked.devicesharing.domain.InvitePreview
import now.getlinked.devicesharing.domain.ShareRefusal
import now.getlinked.devicesharing.domain.ShareRefused

/**
 * Joins a device through a share invite link.
 */
class InviteJoin(
    private val shares: DeviceShares,
    private val account: StateFlow<JoiningAccount>,
    private val scope: CoroutineScope,
    private val log: (String) -> Unit = {},
    private val onFinished: () -> Unit = {},
    private val joinedFor: Duration = 1.seconds,
) {
    private val mutableState = MutableStateFlow<InviteJoinState>(InviteJoinState.None)
    val state: StateFlow<InviteJoinState> = mutableState.asStateFlow()

    private var code: String? = null

    /** Whose account we last opened a code for — so a re-emit of the same is not a re-open. */
    private var openedFor: String? = null

    init {
        // Follows the account while a code is pending: signing out shows
        // SignedOut, a different account opens the code again.
        //
        // And an account *arriving* finishes the open: a deep link that woke
        // a signed-out app lands before there is anyone signed in, so the
        // open has to wait here for somebody.
        scope.launch {
            account
                .map { it.email to it.joiningAs }
                .distinctUntilChanged()
                .collect { (email, who) ->
                    val pending = code ?: return@collect
                    when {
                        // Clearing openedFor makes the same account signing back in count as new
                        // and open the code again.
                        email == null -> {
                            openedFor = null
                            mutableState.value = InviteJoinState.SignedOut
                        }

                        // open() records openedFor before peeking, so the collector's emit of that
                        // same account does not peek a second time.
                        email != openedFor -> {
                            openedFor = email
                            peek(pending)
                        }

                        // Same account: only keep the card's joiningAs current.
                        else -> (mutableState.value as? InviteJoinState.Ready)
                            ?.let { mutableState.value = it.copy(joiningAs = who) }
                    }
                }
        }
    }

    /**
     * Opens [code], or waits for a sign-in if there is no account yet.
     */
    fun open(code: String) {
        // Stored before the account check, so an account arriving later finds this code and opens
        // it.
        this.code = code
        val email = account.value.email
        if (email == null) {
            openedFor = null
            mutableState.value = InviteJoinState.SignedOut
        } else {
            openedFor = email
            scope.launch { peek(code) }
        }
    }

    /**
     * Opens the invite code carried by [link], if it has one.
     *
     * Returns false when there is no invite code in this link.
     */
    fun openLink(link: String): Boolean {
        val found = InviteCode.of(link) ?: return false
        open(found)
        return true
    }

    /**
     * Dismisses whatever invite is on screen.
     */
    fun close() {
        // With code cleared, a peek still in flight finds a different code and leaves the state
        // alone.
        code = null
        openedFor = null
        mutableState.value = InviteJoinState.None
    }

    /** Accepts the open invite.
     *
     * Keeps what is on screen, marked as joining, while the request travels. */
    fun join() {
        // Only a Ready card can be joined, and only once: joining is set before the request
        // starts, so a second tap returns here.
        val ready = mutableState.value as? InviteJoinState.Ready ?: return
        if (ready.joining) return
        val found = code ?: return
        mutableState.value = ready.copy(joining = true)
        scope.launch {
            log("share invite: accepting")
            shares.accept(found)
                .fold(
                    onSuccess = { joined(ready.deviceName) },
                    onFailure = { mutableState.value = refused(it) },
                )
        }
    }

    /** Looks the code up; the answer only counts if the code is still the open one. */
    private suspend fun peek(found: String) {
        // Loading shows at once; the answer is dropped if close() or a newer open() has replaced
        // the code since.
        mutableState.value = InviteJoinState.Loading
        log("share invite: opening")
        shares.peek(found)
            .fold(
                onSuccess = { preview ->
                    if (code == found) opened(preview)
                },
                onFailure = {
                    if (code == found) mutableState.value = refused(it)
                },
            )
    }

    /**
     * Turns a preview into what the card shows.
     */
    private suspend fun opened(preview: InvitePreview) {
        val me = account.value
        val email = me.email.orEmpty()
        // A bound address that differs from this account is refused before alreadyJoined is looked
        // at. Initials are the trimmed owner name's first character, uppercased: " ada" gives "A",
        // and a blank name gives "?".
        when {
            // The invite is bound to another address.
            preview.boundEmail != null && !preview.boundEmail.equals(email, ignoreCase = true) ->
                mutableState.value =
                    InviteJoinState.Refused(
                        ShareRefusal.WrongAccount,
                        boundEmail = preview.boundEmail,
                    )

            // Already joined: go straight to the confirmation.
            preview.alreadyJoined != null -> joined(preview.deviceName)

            else ->
                mutableState.value =
                    InviteJoinState.Ready(
                        ownerName = preview.ownerName,
                        ownerInitial = preview.ownerName.trim().take(1).uppercase().ifEmpty { "?" },
                        deviceName = preview.deviceName,
                        joiningAs = me.joiningAs,
                        // What the owner offered, or the defaults of the share's kind.
                        perms = preview.perms ?: preview.kind.defaults,
                        ownerPhoto = preview.ownerPhoto,
                    )
        }
    }

    /**
     * Shows the confirmation for [joinedFor], then finishes unless the state
     * has moved on meanwhile.
     */
    private suspend fun joined(deviceName: String) {
        mutableState.value = InviteJoinState.Joined(deviceName)
        delay(joinedFor)
        // close() or a new open() during the delay moves the state off Joined, and then onFinished
        // is not called.
        if (mutableState.value is InviteJoinState.Joined) onFinished()
    }

    /**
     * Maps a failure to a refusal; anything that is not a [ShareRefused]
     * becomes [ShareRefusal.Unknown].
     */
    private fun refused(failure: Throwable): InviteJoinState.Refused {
        // Any other failure, such as a network error, shows as Unknown.
        val refusal = (failure as? ShareRefused)?.refusal ?: ShareRefusal.Unknown
        log("share invite: refused ${refusal.wire}")
        return InviteJoinState.Refused(refusal)
    }
}
