package now.getlinked.devicesharing.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import now.getlinked.devicesharing.domain.DeviceShare
import now.getlinked.devicesharing.domain.DeviceSharingFlag
import now.getlinked.devicesharing.domain.ShareId
import now.getlinked.devicesharing.domain.ShareKind
import now.getlinked.devicesharing.domain.SharePerms
import now.getlinked.devicesharing.domain.ShareRefusal
import now.getlinked.devicesharing.domain.ShareRefused
import now.getlinked.devicesharing.domain.ShareState
import now.getlinked.link.domain.Fingerprint

/**
 * The owner side of one shared device: the people it is shared with, its open
 * invites, and the default rights for new people. It owns the stop
 * confirmation and the invite sheet with its form and errors; the paywall,
 * copying, sharing and opening a person go through [SharingPageActions].
 *
 * An invite failure stays in the sheet: the sheet stays open and shows it.
 */
class SharingPagePresenter(
    private val device: Fingerprint,
    private val kind: ShareKind,
    internal val shares: DeviceShares,
    private val sharePro: () -> Boolean,
    private val actions: SharingPageActions,
    private val scope: CoroutineScope,
    deviceName: () -> String = { device.value },
    connected: StateFlow<Set<Fingerprint>> = MutableStateFlow(emptySet()),
    private val enabled: () -> Boolean = { DeviceSharingFlag.enabled },
    plan: Flow<*> = emptyFlow<Unit>(),
) {
    // Non-null only while a defaults write is pending.
    private val guessed = MutableStateFlow<SharePerms?>(null)
    private val refusal = MutableStateFlow<ShareRefusal?>(null)
    internal val form = MutableStateFlow(InviteForm())
    // The share whose stop waits for confirmation, or null.
    private val stopping = MutableStateFlow<ShareId?>(null)
    // Read once at construction, then again on each plan emission and each event.
    private val pro = MutableStateFlow(sharePro())
    private val inviting = MutableStateFlow(false)

    /** The open link invite's id, or null. Volatile: launched coroutines read and
     *  write it too. */
    @Volatile
    internal var linkInvite: String? = null

    /** Whether the open link went on to be used: it then stays live, the recipient
     *  still holds it. Volatile for the same reason. */
    @Volatile
    private var linkUsed = false

    init {
        // Pro is re-read whenever the plan emits.
        plan.onEach { pro.value = sharePro() }.launchIn(scope)
    }

    private class Local(
        val guess: SharePerms?,
        val refusal: ShareRefusal?,
        val form: InviteForm,
        val stopping: ShareId?,
        val pro: Boolean,
        val inviting: Boolean,
    )

    /** Folds the local state into one flow, so the state below combines five
     *  inputs, the most the typed [combine] takes. */
    private val local = combine(
        combine(guessed, refusal, form) { guess, refusal, form -> Triple(guess, refusal, form) },
        combine(stopping, pro, inviting) { id, pro, inviting -> Triple(id, pro, inviting) },
    ) { a, b -> Local(a.first, a.second, a.third, b.first, b.second, b.third) }

    // Eagerly starts collecting at construction. Until the first combine, the page shows the
    // stored defaults and the pro value read here.
    val state: StateFlow<SharingPageUiState> =
        combine(shares.owned, shares.invites, shares.defaults, connected, local) {
                ownedAll,
                invitesAll,
                defaultsByDevice,
                linked,
                l,
            ->
            val owned = ownedAll.filter { it.device == device && it.kind == kind }.sortedBy { it.at }
            val invites =
                invitesAll.filter { it.device == device && it.deviceKind == kind }.sortedBy { it.at }
            // The earliest share by at, because owned is sorted. Its stored name wins over the
            // supplied one.
            val share = owned.firstOrNull()
            val deviceName = share?.deviceName ?: deviceName()
            // A pending write shows as the defaults until it returns.
            val defaults =
                l.guess ?: DeviceShares.defaultsOf(device, kind, defaultsByDevice)
            // While sharing is off, the page shows no people and no invites, even if shares holds
            // some.
            val people = if (enabled()) owned.map { sharingPerson(it, linked) } else emptyList()
            val pending =
                if (enabled()) invites.map { SharingInvite(it.id, it.kind, it.email, it.exp, it.perms) } else emptyList()
            SharingPageUiState(
                device = device,
                kind = kind,
                deviceName = deviceName,
                defaults = defaults,
                saving = l.guess != null,
                defaultsRefusal = l.refusal,
                people = people,
                invites = pending,
                sharePro = l.pro,
                invite = l.form,
                // A stop that landed already renders gone.
                stopping = l.stopping?.takeIf { id -> owned.any { it.id == id } },
                inviting = l.inviting && enabled(),
            )
        }.stateIn(
            scope,
            SharingStarted.Eagerly,
            SharingPageUiState(
                device = device,
                kind = kind,
                deviceName = deviceName(),
                defaults = shares.defaultsOf(device, kind),
                sharePro = sharePro(),
            ),
        )

    fun onEvent(event: SharingPageEvent) {
        // Every event is ignored while sharing is off.
        if (!enabled()) return
        // Pro is re-read on every event.
        pro.value = sharePro()
        when (event) {
            is SharingPageEvent.SetDefaults -> setDefaults(event.perms)
            // A wrong-kind value is dropped, never stored.
            is SharingPageEvent.SetInvitePerms -> if (event.perms.kind == kind) {
                form.update { it.copy(perms = event.perms) }
            }
            SharingPageEvent.OpenInvite -> {
                if (!sharePro()) actions.paywall() else {
                    // Opening always starts from an empty address, no errors and the defaults
                    // perms. An existing link is left in place.
                    form.update { it.copy(email = "", emailError = null, refusal = null, perms = null) }
                    inviting.value = true
                }
            }
            SharingPageEvent.CloseInvite -> {
                // The link stays in the form after closing, so reopening shows the same link
                // rather than making another.
                inviting.value = false
                form.update { it.copy(email = "", emailError = null, refusal = null, perms = null) }
            }
            SharingPageEvent.CopyLinkInstead -> copyLinkInstead()
            is SharingPageEvent.EmailChanged -> form.update {
                // Editing the address clears every earlier error and the sent notice.
                it.copy(email = event.email, emailError = null, sentTo = null, refusal = null)
            }
            SharingPageEvent.SendEmail -> sendEmail()
            SharingPageEvent.MakeLink -> makeLink()
            SharingPageEvent.CopyLink -> form.value.link?.let {
                // Marked used first: the copy itself is the hand-off.
                linkUsed = true
                actions.copy(it)
                form.update { s -> s.copy(copied = true, copies = s.copies + 1) }
            }
            SharingPageEvent.ShareLink -> form.value.link?.let {
                linkUsed = true
                actions.shareText(it)
            }
            is SharingPageEvent.CancelInvite -> {
                // A second tap while this invite's cancel is in flight does nothing. The id leaves
                // the set only after shares.cancel returns.
                if (event.id in form.value.cancelling) return
                form.update { it.copy(cancelling = it.cancelling + event.id) }
                // NonCancellable, so the cancel and the removal of the id from cancelling still
                // run if the scope is cancelled.
                scope.launch(NonCancellable) {
                    // The open link's invite is forgotten before the cancel goes out. A later
                    // close then finds no link to cancel again, and the sheet stops showing it.
                    if (event.id == linkInvite) forgetLink()
                    shares.cancel(event.id)
                    form.update { it.copy(cancelling = it.cancelling - event.id) }
                }
            }
            is SharingPageEvent.ResendInvite -> {
                if (event.id in form.value.resending) return
                // The address is read off the row as it stands, for the
                // confirmation copy.
                val to = state.value.invites.firstOrNull { it.id == event.id }?.email
                form.update { it.copy(resending = it.resending + event.id, resentTo = null) }
                scope.launch {
                    val sent = shares.resend(event.id).isSuccess
                    form.update {
                        it.copy(
                            resending = it.resending - event.id,
                            // Landed: that confirmation stands. Failed: the
                            // previous one stays.
                            resentTo = if (sent) to else it.resentTo,
                        )
                    }
                }
            }
            is SharingPageEvent.OpenPerson -> {
                // Opening a person closes the sheet but leaves its form as it is.
                inviting.value = false
                actions.openPerson(event.share)
            }
            is SharingPageEvent.StopSharing -> stopping.value = event.share
            SharingPageEvent.DismissStop -> stopping.value = null
            SharingPageEvent.ConfirmStop -> {
                // Cleared before the launch, so a second confirm finds null and cannot remove the
                // share twice.
                val id = stopping.value
                if (id != null) {
                    stopping.value = null
                    // Cancellation must not skip the stop. If you confirm, it
                    // happens.
                    scope.launch(NonCancellable) { shares.remove(id) }
                }
            }
            SharingPageEvent.GetPro -> actions.paywall()
            SharingPageEvent.Closed -> closed()
        }
    }

    private fun setDefaults(perms: SharePerms) {
        if (perms.kind != kind) return
        // Optimistic: the new defaults show at once and stay pending until the
        // write returns. A refused write surfaces as the refusal. The guess is
        // dropped either way, unless a newer edit has replaced it.
        guessed.value = perms
        refusal.value = null
        scope.launch {
            shares.setDefaults(device, perms)
                .onFailure { refusal.value = Companion.refusalOf(it) }
            // Only the guess this call set is cleared. If a newer edit replaced it, that edit
            // stays pending until its own write returns.
            if (guessed.value == perms) guessed.value = null
        }
    }

    /**
     * Emails the one named address.
     */
    private fun sendEmail() {
        val s = form.value
        if (s.sending) return // already sending; this is a second tap
        if (!sharePro()) return actions.paywall()
        val to = cleanEmail(s.email)
        if (to == null) {
            form.update { it.copy(emailError = ShareRefusal.BadEmail) }
            return
        }
        // The ceiling check is local: it never reaches the relay for something
        // the state already knows will be refused.
        if (!state.value.canInvite) {
            form.update { it.copy(refusal = ShareRefusal.Full) }
            return
        }
        val perms = invitePerms()
        // sending set here blocks a second send, makeLink and copyLinkInstead until this invite
        // returns.
        form.update { it.copy(sending = true, emailError = null, sentTo = null, refusal = null) }
        scope.launch {
            shares.invite(kind, device, to, perms)
                .onSuccess {
                    inviting.value = false
                    // Success closes the sheet, empties the field and records the address, which
                    // the next EmailChanged clears.
                    form.update { s -> s.copy(email = "", sending = false, sentTo = to, perms = null) }
                }
                .onFailure { failure ->
                    val why = Companion.refusalOf(failure)
                    // A refused address shows at the email field; any other
                    // refusal shows as the send error.
                    form.update {
                        // BadEmail shows at the field, and every other refusal shows as the send
                        // error. sending is reset on both paths, so the sheet can try again.
                        if (why == ShareRefusal.BadEmail) it.copy(sending = false, emailError = why)
                        else it.copy(sending = false, refusal = why)
                    }
                }
        }
    }

    /** Makes the link and shows it, without copying it. */
    private fun makeLink() {
        val s = form.value
        // Once a link is shown, a second tap makes no second invite. The link stays until
        // forgetLink or a new InviteForm clears it.
        if (s.sending || s.link != null) return
        if (!sharePro()) return actions.paywall()
        if (!state.value.canInvite) {
            form.update { it.copy(refusal = ShareRefusal.Full) }
            return
        }
        val perms = invitePerms()
        form.update { it.copy(sending = true, copied = false, refusal = null) }
        scope.launch {
            shares.invite(kind, device, email = null, perms = perms)
                .onSuccess { made ->
                    linkInvite = made.inviteId
                    // A fresh link counts as unused until it is copied or shared. Closing the page
                    // before then cancels it.
                    linkUsed = false
                    form.update { it.copy(sending = false, link = made.url) }
                }
                .onFailure { failure ->
                    form.update { it.copy(sending = false, refusal = Companion.refusalOf(failure)) }
                }
        }
    }

    /**
     * The perms an invite goes out with: what the owner last set in this sheet,
     * else the defaults the page shows.
     */
    private fun invitePerms(): SharePerms {
        val set = form.value.perms
        // A stored value of another kind is ignored, so an invite never goes out with another
        // kind's perms.
        return if (set != null && set.kind == kind) set else state.value.defaults
    }

    /**
     * Makes a link and copies it in one tap, closing the sheet.
     */
    private fun copyLinkInstead() {
        val s = form.value
        if (s.sending) return
        if (!sharePro()) return actions.paywall()
        if (!state.value.canInvite) {
            form.update { it.copy(refusal = ShareRefusal.Full) }
            return
        }
        val perms = invitePerms()
        form.update { it.copy(emailError = null, sending = true, refusal = null) }
        scope.launch {
            shares.invite(kind, device, email = null, perms = perms)
                .onSuccess { made ->
                    linkInvite = made.inviteId
                    // Handed off the moment it is copied: forgetting it later
                    // would revoke access someone may already be using.
                    linkUsed = true
                    // Copied before the form update, so the hand-off happens even if the sheet
                    // state changes right after.
                    actions.copy(made.url)
                    inviting.value = false
                    form.update { s ->
                        s.copy(
                            email = "",
                            sending = false,
                            link = made.url,
                            copied = true,
                            copies = s.copies + 1,
                            perms = null,
                        )
                    }
                }
                .onFailure { failure ->
                    form.update { it.copy(sending = false, refusal = Companion.refusalOf(failure)) }
                }
        }
    }

    /**
     * Closing the page resets it and cancels a link that was never handed off,
     * so no unused invite stays open. NonCancellable, like the stop: leaving is
     * when cancellation has started.
     */
    private fun closed() {
        // Read before forgetLink, which clears linkInvite and linkUsed. Reading after it would
        // always give null, so an unused link would never be cancelled.
        val abandoned = linkInvite?.takeIf { !linkUsed }
        forgetLink()
        form.value = InviteForm()
        stopping.value = null
        inviting.value = false
        // This runs after the reset, so the form is already clean while the relay cancel is still
        // in flight.
        if (abandoned != null) scope.launch(NonCancellable) { shares.cancel(abandoned) }
    }

    /** Drops the open link from the presenter and the form. */
    internal fun forgetLink() {
        linkInvite = null
        linkUsed = false
        form.update { it.copy(link = null, copied = false) }
    }

    companion object {
        /** The address shape an invite accepts. */
        private val EMAIL = Regex("""^[^\s@<>"',;]+@[^\s@<>"',;]+\.[a-z]{2,}$""")

        fun cleanEmail(text: String): String? {
            val e = text.trim().lowercase()
            return e.takeIf { it.length <= 254 && it.matches(EMAIL) }
        }

        /** The refusal the relay gave. Any other failure is Unknown, never
         *  `BadEmail`. */
        fun refusalOf(failure: Throwable): ShareRefusal =
            (failure as? ShareRefused)?.refusal ?: ShareRefusal.Unknown
    }
}

/** A [DeviceShare] as a [SharingPerson]; a guest device counts as connected when its fingerprint is in [up]. */
fun sharingPerson(share: DeviceShare, up: Set<Fingerprint>): SharingPerson = SharingPerson(
    share = share.id,
    name = share.guestName,
    email = share.guestEmail,
    photo = share.guestPhoto,
    devices = share.guestDevices.map { SharingPersonDevice(it.fingerprint, it.name, it.kind, it.fingerprint in up) },
    joinedAt = share.at,
    paused = share.state == ShareState.Paused,
    perms = share.perms,
)
