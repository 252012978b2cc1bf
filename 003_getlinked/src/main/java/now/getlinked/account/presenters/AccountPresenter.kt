package now.getlinked.account.presenters

import androidx.compose.ui.graphics.ImageBitmap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import now.getlinked.account.domain.AccountDeletionState
import now.getlinked.account.domain.AccountDevice
import now.getlinked.account.domain.AccountState
import now.getlinked.account.domain.DeletionPending
import now.getlinked.account.domain.reachForecast
import now.getlinked.account.ui.AccountDeletionUiState
import now.getlinked.account.ui.AccountDeviceKind
import now.getlinked.account.ui.AccountDeviceRow
import now.getlinked.account.ui.AccountDeviceStatus
import now.getlinked.account.ui.AccountEvent
import now.getlinked.account.ui.AccountUiState
import now.getlinked.account.ui.DeletionLater
import now.getlinked.devicesharing.domain.DeviceShare
import now.getlinked.devicesharing.domain.ShareKind
import now.getlinked.devicesharing.domain.ShareState
import now.getlinked.googlehome.application.GoogleHome
import now.getlinked.googlehome.domain.GoogleHomeStatus
import now.getlinked.googlehome.ui.GoogleHomeDevice
import now.getlinked.googlehome.ui.GoogleHomeUiState
import now.getlinked.link.domain.AndroidKind
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.ReachFailure
import now.getlinked.link.domain.ReachForecast
import now.getlinked.link.domain.ReachSide
import now.getlinked.store.ui.YourDevices
import now.getlinked.telemetry.application.Telemetry

/**
 * Presenter for the account screen. It combines the account, device, connection, deletion
 * and Google Home flows into [state] with the pure [uiState] mapping, and [onEvent] forwards
 * the screen's events to the [Actions].
 */
class AccountPresenter(
    account: Flow<AccountState>,
    devices: Flow<List<AccountDevice>>,
    connected: Flow<List<LinkPeer>>,
    scope: CoroutineScope,
    private val actions: Actions,
    private val loadPhoto: suspend (String) -> ImageBitmap? = { null },
    refreshing: Flow<Boolean> = flowOf(false),
    naming: Flow<Boolean> = flowOf(false),
    connections: Flow<Map<String, ConnectionLabel>> = flowOf(emptyMap()),
    deletion: Flow<AccountDeletionState> = flowOf(AccountDeletionState.Idle),
    yourDevices: Flow<YourDevices?> = flowOf(null),
    private val reachSide: () -> ReachSide? = { null },
    sideChanged: Flow<Any?> = flowOf(Unit),
    // The connect pass's failures, folded into the reach forecast and the row's issue.
    failures: Flow<Map<Fingerprint, ReachFailure>> = flowOf(emptyMap()),
    // The fingerprints the user tried to reach; null where unknown, in which case every
    // failure of a linked device shows.
    userTried: Flow<Set<Fingerprint>?>? = null,
    googleHome: Flow<GoogleHomeStatus?> = flowOf(null),
    homeHidden: Flow<Set<String>> = flowOf(emptySet()),
    sharedWithMe: Flow<List<DeviceShare>> = flowOf(emptyList()),
) {
    // The URL is stored with the bitmap so that the state can tell whether the bitmap matches the
    // current photoUrl.
    private val photo = MutableStateFlow<Pair<String, ImageBitmap>?>(null)

    // combine is nested to bundle more inputs than the five-flow combine overload accepts. devices
    // is also collected a second time for the Google Home inputs. Sharing starts eagerly, so the
    // value is computed before anyone collects and starts as AccountUiState().
    val state: StateFlow<AccountUiState> = combine(
        account,
        combine(
            devices,
            combine(failures, userTried ?: flowOf(null), sideChanged) { all, tried, _ -> all to tried },
        ) { list, failureTried -> list to failureTried },
        combine(connected, connections) { list, labels -> list to labels },
        photo,
        combine(combine(refreshing, naming, deletion) { r, n, d -> Triple(r, n, d) }, yourDevices) { first, next ->
            Triple(first.first, first.second, first.third) to next
        },
    ) { a, rest, (peers, labels), avatar, (flags, mine) ->
        val (list, failures) = rest
        // refreshing, naming and yourDevices are kept only while signedInAs is non-null, so a
        // signed-out screen never shows them.
        val (refreshing, naming, deletion) = flags
        // reachSide() is read on every emission. sideChanged feeds the combine only to trigger
        // this recompute, and its value is ignored.
        val s = uiState(a, list, peers.map { it.fingerprint.value }.toSet(), labels, reachSide(), failures.first, failures.second)
        // A photo is shown only if it was loaded for the URL the state now carries. After an
        // account switch, the previous account's bitmap is dropped and the initials fallback is
        // used until the new load finishes.
        s.copy(
            photo = avatar?.takeIf { (url, _) -> url == s.photoUrl }?.second,
            refreshing = refreshing && s.signedInAs != null,
            naming = naming && s.signedInAs != null,
            deletion = deletionUi(deletion),
            yourDevices = mine.takeIf { s.signedInAs != null },
        )
    }.combine(combine(googleHome, homeHidden, sharedWithMe, devices) { s, h, sh, d -> HomeInputs(s, h, sh, d) }) { s, home ->
        val google = home.status?.let { st ->
            if (s.signedInAs != null) GoogleHomeUiState(st.linked, devices = homeDevices(home.devices, home.shared, home.hidden))
            else null
        }
        // googleHome is null when there is no status or when signed out.
        s.copy(googleHome = google)
    }
        .stateIn(scope, SharingStarted.Eagerly, AccountUiState())

    init {
        scope.launch {
            // collectLatest cancels a load that is still running when the URL changes, so a slow
            // earlier load cannot overwrite the photo for the newer URL.
            account.map { (it as? AccountState.SignedIn)?.account?.photoUrl }
                .distinctUntilChanged()
                .collectLatest { url ->
                    // Load the photo for the current URL; a failed load or no URL clears it,
                    // leaving the initials fallback.
                    if (url != null) photo.value = loadPhoto(url)?.let { url to it }
                    else photo.value = null
                }
        }
    }

    fun onEvent(event: AccountEvent) {
        // Every event is recorded, including DeleteAccount, which has no action of its own.
        Telemetry.action(event)
        when (event) {
            AccountEvent.SignIn -> actions.signIn()
            AccountEvent.CancelSignIn -> actions.cancelSignIn()
            AccountEvent.SignOut -> actions.signOut()
            AccountEvent.Refresh -> actions.refresh()
            is AccountEvent.Remove -> actions.remove(event.id)
            is AccountEvent.NameThisDevice -> actions.nameThisDevice(event.name)
            is AccountEvent.RenameDevice -> actions.renameDevice(event.id, event.name)
            // Only recorded. The account is deleted only on ConfirmDeleteAccount.
            AccountEvent.DeleteAccount -> {}
            AccountEvent.ConfirmDeleteAccount -> actions.deleteAccount()
            // Cancelling the confirmation and dismissing the result both clear the same deletion
            // state.
            AccountEvent.CancelDeleteAccount, AccountEvent.DismissDeletion -> actions.dismissDeletion()
            AccountEvent.DismissDeletedNote -> actions.dismissDeletedNote()
            AccountEvent.ChooseDevices -> actions.openChooseDevices()
            is AccountEvent.ShowInGoogleHome -> actions.showInGoogleHome(event.id, event.shown)
        }
    }

    // The four Google Home inputs, bundled so they fit in one combine.
    private data class HomeInputs(
        val status: GoogleHomeStatus?,
        val hidden: Set<String>,
        val shared: List<DeviceShare>,
        val devices: List<AccountDevice>,
    )

    /**
     * The service calls the screen events drive.
     */
    interface Actions {
        fun signIn()

        /** Stop the pending sign-in. */
        fun cancelSignIn()

        fun signOut()

        fun refresh()

        fun remove(id: String)

        /** Name this device. */
        fun nameThisDevice(name: String)

        /** Rename a linked device. */
        fun renameDevice(id: String, name: String) {}

        /** Delete the account. */
        fun deleteAccount() {}

        /** Clear the deletion card. */
        fun dismissDeletion() {}

        /** Acknowledge the deleted-account notice. */
        fun dismissDeletedNote() {}

        /**
         * Does nothing unless overridden, as do the other members here that have default bodies.
         */
        fun openChooseDevices() {}

        fun showInGoogleHome(id: String, shown: Boolean) {}
    }

    companion object {
        /**
         * Own devices come first, followed by Active shares only. A share's row id comes from
         * GoogleHome.idOfShare, and the hidden set is matched against that id. A row is shown
         * unless its id is in hidden.
         */
        fun homeDevices(
            devices: List<AccountDevice>,
            shared: List<DeviceShare>,
            hidden: Set<String>,
        ): List<GoogleHomeDevice> = devices.map { d ->
            GoogleHomeDevice(d.fingerprint.value, d.name, form = AndroidKind.of(d.form, d.kind, d.tv).takeIf { d.kind != "mac" }, d.fingerprint.value !in hidden)
        } + shared.filter { it.state == ShareState.Active }.map { s ->
            val id = GoogleHome.idOfShare(s.id.value)
            // Any share that is not a Tv is treated as a LargePhone.
            GoogleHomeDevice(
                id, s.deviceName,
                form = if (s.kind == ShareKind.Tv) AndroidKind.Tv else AndroidKind.LargePhone,
                shown = id !in hidden,
                owner = s.ownerName, ownerPhoto = s.ownerPhoto,
            )
        }

        /** Map a daemon device kind to the screen's label kind: "mac" and "phone" are named,
         *  anything else is a plain Device. */
        private fun kindOf(kind: String): AccountDeviceKind = when (kind) {
            "mac" -> AccountDeviceKind.Mac
            "phone" -> AccountDeviceKind.Phone
            else -> AccountDeviceKind.Device
        }

        /**
         * Pure map from the domain account state, the device list, and the currently connected
         * set to the UI state.
         */
        fun uiState(
            account: AccountState,
            devices: List<AccountDevice>,
            connected: Set<String>,
            connections: Map<String, ConnectionLabel> = emptyMap(),
            reachSide: ReachSide? = null,
            failures: Map<Fingerprint, ReachFailure> = emptyMap(),
            userTried: Set<Fingerprint>? = null,
        ): AccountUiState {
            val signedIn = account as? AccountState.SignedIn
            // When not signed in, the device list is empty whatever devices holds.
            val rows = signedIn?.let {
                devices.map { d ->
                    val fingerprint = d.fingerprint.value
                    val status = when (d.state) {
                        AccountDevice.State.ThisDevice -> AccountDeviceStatus.ThisDevice
                        AccountDevice.State.Linked ->
                            if (fingerprint in connected) AccountDeviceStatus.Connected else AccountDeviceStatus.Linked
                    }
                    AccountDeviceRow(
                        id = fingerprint,
                        name = d.name,
                        state = status,
                        kind = kindOf(d.kind),
                        // A label only for a connected device.
                        connection = connections[fingerprint].takeIf { status == AccountDeviceStatus.Connected },
                        seen = d.seen,
                        paused = d.paused,
                        // Which form of Android this is; none for a Mac.
                        form = AndroidKind.of(d.form, d.kind, d.tv).takeIf { d.kind != "mac" },
                        // The reach forecast: unavailable for a signed-out device, otherwise
                        // only when the side is known.
                        reach = when {
                            d.signedOut ->
                                ReachForecast.Unavailable(ReachForecast.Unavailable.Why.SignedOut)
                            // A row with no reachSide, or the row for this device, gets a null
                            // forecast. A signed-out device gets Unavailable even when the side is
                            // unknown.
                            reachSide != null ->
                                // None for this device's own row.
                                (reachSide?.takeIf { status != AccountDeviceStatus.ThisDevice })
                                    ?.let { d.reachForecast(it, failures[d.fingerprint]) }
                            else -> null
                        },
                        // The last reach failure, only for a linked, signed-in device the user
                        // tried (or when that is unknown).
                        failure = failures[d.fingerprint]
                            ?.takeIf {
                                // A Connected or ThisDevice row never shows an issue, even if a
                                // failure is recorded for it.
                                status == AccountDeviceStatus.Linked && !d.signedOut &&
                                    (userTried == null || d.fingerprint in userTried)
                            },
                    )
                }
            } ?: emptyList()
            // The signed-in email, or empty when signed in without one.
            val name = signedIn?.account?.email?.takeIf { it.isNotEmpty() } ?: signedIn?.let { "" }
            // signedInAs is null only when not signed in. An account without an email gives "".
            // The state relies on this non-null check to test for sign-in. fullName is the
            // trimmed name, falling back to firstName when that name is blank.
            return AccountUiState(
                signedInAs = name,
                signingIn = account == AccountState.SigningIn,
                failure = (account as? AccountState.Failed)?.reason,
                devices = rows,
                firstName = signedIn?.account?.firstName.orEmpty(),
                fullName = signedIn?.account?.let { it.name.trim().ifEmpty { it.firstName } }.orEmpty(),
                photoUrl = signedIn?.account?.photoUrl,
                removed = account == AccountState.Removed,
                deleted = account == AccountState.Deleted,
                thisName = if (signedIn != null) devices.firstOrNull { it.state == AccountDevice.State.ThisDevice }?.name.orEmpty() else "",
                overLimit = signedIn != null && devices.any { it.state == AccountDevice.State.ThisDevice && it.paused },
            )
        }

        /** The pure mapping from domain deletion state to what the card should show. */
        fun deletionUi(deletion: AccountDeletionState): AccountDeletionUiState? = when (deletion) {
            // Idle maps to null, which hides the deletion card.
            AccountDeletionState.Idle -> null
            AccountDeletionState.Deleting -> AccountDeletionUiState.Deleting
            AccountDeletionState.NeedsSignIn -> AccountDeletionUiState.NeedsSignIn
            is AccountDeletionState.Failed -> AccountDeletionUiState.Failed(deletion.reason == AccountDeletionState.Reason.Unreachable)
            is AccountDeletionState.Done -> AccountDeletionUiState.Done(
                receiptId = deletion.receipt.receiptId,
                completedAtMs = deletion.receipt.completedAtMs,
                pending = deletion.receipt.pending.map {
                    // The when has no else branch. A new DeletionPending value will not compile
                    // until it has a matching DeletionLater.
                    when (it) {
                        DeletionPending.Analytics -> DeletionLater.Analytics
                        DeletionPending.CrashReports -> DeletionLater.CrashReports
                    }
                },
                emailed = deletion.receipt.emailed,
                signedOutNow = deletion.signedOutNow,
            )
        }
    }
}
