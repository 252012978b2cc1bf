package now.getlinked.account.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Devices
import androidx.compose.material.icons.outlined.DevicesOther
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Chevron
import now.getlinked.designsystem.components.ModalSheet
import now.getlinked.designsystem.components.ModalSheetOn
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.SegmentRow
import now.getlinked.designsystem.components.SegmentedList
import now.getlinked.designsystem.components.TextAction
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.focusRing
import now.getlinked.googlehome.ui.GoogleHomeDevice
import now.getlinked.googlehome.ui.GoogleHomeSegmentRow
import now.getlinked.googlehome.ui.GoogleHomeSheet
import now.getlinked.googlehome.ui.GoogleHomeUiState
import now.getlinked.legal.ui.LegalLinks
import now.getlinked.link.domain.AndroidKind
import now.getlinked.presence.domain.Presence
import now.getlinked.presence.domain.Seen
import now.getlinked.store.domain.Entitlement
import now.getlinked.store.ui.DeviceCandidate
import now.getlinked.store.ui.LocalEntitlement
import now.getlinked.store.ui.LocalOpenStore
import now.getlinked.store.ui.LocalPlan
import now.getlinked.store.ui.OfferPeriod
import now.getlinked.store.ui.PlanAvatar
import now.getlinked.store.ui.PlanUiState
import now.getlinked.store.ui.StoreRequest
import now.getlinked.store.ui.YourDevices
import now.getlinked.store.ui.currentPlan
import now.getlinked.store.ui.summary
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.account_devices_none
import now.getlinked.ui.resources.account_devices_row
import now.getlinked.ui.resources.account_devices_summary
import now.getlinked.ui.resources.account_phone_account
import now.getlinked.ui.resources.account_phone_greeting
import now.getlinked.ui.resources.account_plan_lead
import now.getlinked.ui.resources.account_plan_row
import now.getlinked.ui.resources.account_sign_out
import now.getlinked.ui.resources.account_sign_out_body
import now.getlinked.ui.resources.account_sign_out_title
import now.getlinked.ui.resources.plan_free
import now.getlinked.ui.resources.plan_free_body
import now.getlinked.ui.resources.plan_pro
import now.getlinked.ui.resources.store_upgrade
import now.getlinked.ui.resources.store_upgrade_lead
import now.getlinked.ui.resources.store_upgrade_open
import now.getlinked.ui.resources.your_devices_title
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Fixed instant in epoch milliseconds, so previews that show "last seen" render the same on every
 * run instead of drifting with the clock.
 */
private const val SHEET_PREVIEW_NOW = 1762041600000L

/**
 * The iMac's seen is 40 × 60,000 = 2,400,000 ms before SHEET_PREVIEW_NOW, so its last-seen
 * time is stable across preview runs.
 */
private val SheetPreviewState = AccountUiState(
    signedInAs = "alex.morgan@example.com",
    devices = listOf(
        AccountDeviceRow(
            id = "1", name = "Pixel 9 Pro", state = AccountDeviceStatus.ThisDevice,
            kind = AccountDeviceKind.Phone,
        ),
        AccountDeviceRow(
            id = "2", name = "Alex's MacBook Air", state = AccountDeviceStatus.Connected,
            kind = AccountDeviceKind.Mac,
        ),
        AccountDeviceRow(
            id = "3", name = "Studio iMac", state = AccountDeviceStatus.Linked,
            kind = AccountDeviceKind.Mac,
            seen = Seen(Presence.Asleep, SHEET_PREVIEW_NOW - 40 * 60_000L),
        ),
    ),
    firstName = "Alex",
)

// A Pro yearly plan for the previews.
private val PreviewPro = PlanUiState(
    pro = true,
    period = OfferPeriod.Year,
    price = "£19.99",
    until = "3 Nov 2027",
    renews = true,
    productId = "pro_year",
)

// Google Home sample state for the previews, with a phone, two Macs and a TV.
private val PreviewGoogleHome = GoogleHomeUiState(
    linked = true,
    devices = listOf(
        GoogleHomeDevice(id = "aa00000000000001", name = "Pixel 9 Pro", form = AndroidKind.LargePhone),
        GoogleHomeDevice(id = "aa00000000000002", name = "Alex's MacBook Air", form = null),
        GoogleHomeDevice(id = "aa00000000000003", name = "Studio iMac", form = null),
        GoogleHomeDevice(id = "aa00000000000004", name = "Living room TV", form = AndroidKind.Tv, shown = false),
    ),
)

// Mac rows that are connected or linked.
val AccountUiState.linkedMacRows: List<AccountDeviceRow>
    get() = devices.filter { it.kind == AccountDeviceKind.Mac &&
        (it.state == AccountDeviceStatus.Connected || it.state == AccountDeviceStatus.Linked) }

/**
 * Counts only Macs in the Connected or Linked state. For SheetPreviewState this is 2 (the
 * Connected MacBook Air and the Linked iMac); the phone is excluded by kind.
 */
val AccountUiState.linkedMacs: Int get() = linkedMacRows.size

/**
 * Phone variant of the account surface. Shows either the Google Home sheet, when it has been opened and the
 * state carries one, or the account content; the sign-out confirmation dialog is shown on top of the account
 * content when asked for.
 *
 * Store openings come through [LocalOpenStore], which is re-provided to the account content so that opening
 * the store also dismisses the sheet.
 */
@Composable
fun PhoneAccountSheet(
    state: AccountUiState,
    onEvent: (AccountEvent) -> Unit,
    onDismiss: () -> Unit,
    onManageDevices: (() -> Unit)? = {},
    onPlan: (() -> Unit)? = {},
    highlightGoogleHome: Boolean = false
) {
    /** Whether the sign-out confirmation dialog is showing. */
    val confirmingSignOutState = remember { mutableStateOf(false) }
    // The state objects themselves go to the content so it can flip them. These delegates serve
    // the reads and writes made here.
    var confirmingSignOut by confirmingSignOutState
    /** Whether the Google Home sheet is showing in place of the account body. */
    val showingGoogleHomeState = remember { mutableStateOf(false) }
    var showingGoogleHome by showingGoogleHomeState
    /** Whether the Google Home surface was opened at least once. */
    val googleHomeVisitedState = remember { mutableStateOf(false) }
    var googleHomeVisited by googleHomeVisitedState

    // Once set, the visited flag is never cleared here, so it survives closing the Google Home
    // sheet.
    LaunchedEffect(showingGoogleHome) { if (showingGoogleHome) googleHomeVisited = true }

    val googleHome = state.googleHome
    // A true flag with no Google Home in the state falls through to the account content.
    if (showingGoogleHome && googleHome != null) {
        GoogleHomeSheet(
            state = googleHome,
            onDismiss = { showingGoogleHome = false },
            onShow = { id, shown -> onEvent(AccountEvent.ShowInGoogleHome(id, shown)) }
        )
        // Returning here leaves out the account content and the sign-out dialog while the Google
        // Home sheet shows.
        return
    }

    // The host's store opener, if any, re-provided so that opening the store also dismisses the sheet.
    val openStore = LocalOpenStore.current
    // A null host opener stays null rather than being wrapped. Otherwise the sheet is dismissed
    // before the request reaches the host's opener.
    CompositionLocalProvider(LocalOpenStore provides openStore?.let { open -> { req: StoreRequest -> onDismiss(); open(req) } }) {
        phoneAccountSheetContent(
            onDismiss = onDismiss,
            highlightGoogleHome = highlightGoogleHome,
            state = state,
            onManageDevices = onManageDevices,
            onPlan = onPlan,
            onEvent = onEvent,
            visitedHome = googleHomeVisitedState,
            confirming = confirmingSignOutState,
            home = showingGoogleHomeState
        )
    }

    // Composed after the content so the dialog sits on top of it.
    if (confirmingSignOut) {
        RemoveDialog(
            title = stringResource(Res.string.account_sign_out_title),
            body = stringResource(Res.string.account_sign_out_body),
            onConfirm = {
                confirmingSignOut = false
                onDismiss()
                onEvent(AccountEvent.SignOut)
            },
            onDismiss = { confirmingSignOut = false },
            confirmLabel = stringResource(Res.string.account_sign_out),
        )
    }
}

/**
 * The account content in its modal sheet. Sign-out raises [confirming] and the Google Home row
 * raises [home]; once Google Home was visited, its row is no longer highlighted.
 */
@Composable
private fun phoneAccountSheetContent(
    onDismiss: () -> Unit,
    highlightGoogleHome: Boolean,
    state: AccountUiState,
    onManageDevices: (() -> Unit)?,
    onPlan: (() -> Unit)?,
    onEvent: (AccountEvent) -> Unit,
    visitedHome: MutableState<Boolean>,
    confirming: MutableState<Boolean>,
    home: MutableState<Boolean>,
) {
    ModalSheet(onDismiss) { sideBySide ->
        PhoneAccountContent(
            state = state,
            onRemove = { confirming.value = true },
            onManageDevices = onManageDevices ?: {},
            onPlan = onPlan ?: {},
            onChooseDevices = { onEvent(AccountEvent.ChooseDevices) },
            sideBySide = sideBySide,
            onGoogleHome = { home.value = true },
            highlightGoogleHome = highlightGoogleHome && !visitedHome.value,
        )
    }
}

/**
 * The header account button: a plan avatar carrying a status dot, opening the
 * account bottom sheet. Renders nothing for a signed-out guest.
 */
@Composable
fun PhoneAccountButton(
    state: AccountUiState,
    onEvent: (AccountEvent) -> Unit,
    modifier: Modifier = Modifier,
    onManageDevices: () -> Unit = {},
    onPlan: () -> Unit = {},
) {
    // Returning before remember means a sign-out drops the open flag, so after signing back in the
    // sheet starts closed.
    if (!state.signedIn) return
    // A plain remember, so the open flag is lost when the activity is recreated.
    var open by remember { mutableStateOf(false) }
    // One string serves as both the pressable label and the content description, so the two never
    // differ.
    val name = stringResource(Res.string.account_phone_account)
    Box(
        modifier
            .testTag("e2e:account.button")
            .minimumInteractiveComponentSize()
            .focusRing(LinkTheme.shapes.pill)
            .pressable(onClickLabel = name, role = Role.Button, onClick = { open = true })
            .semantics {
                contentDescription = name
            },
        contentAlignment = Alignment.Center,
    ) {
        PlanAvatar(
            name = state.firstName,
            photo = state.photo,
            size = LinkTheme.density.control,
            status = state.avatarStatus,
        )
    }
    // The sheet is composed only while open.
    if (open) {
        // Picking devices or plan runs the caller's action first, then closes the sheet;
        // dismissing only closes it.
        PhoneAccountSheet(
            state = state,
            onEvent = onEvent,
            onDismiss = { open = false },
            onManageDevices = { onManageDevices(); open = false },
            onPlan = { onPlan(); open = false },
        )
    }
}

/**
 * Account body for a phone sheet. Only onRemove is required; every other callback defaults to a
 * no-op.
 */
@Composable
public fun PhoneAccountContent(
    state: AccountUiState,
    onRemove: () -> Unit,
    modifier: Modifier = Modifier,
    onManageDevices: () -> Unit = {},
    onPlan: () -> Unit = {},
    onChooseDevices: () -> Unit = {},
    sideBySide: Boolean = false,
    onGoogleHome: () -> Unit = {},
    highlightGoogleHome: Boolean = false,
) {
    val s = LinkTheme.spacing
    // The body fills the sheet width.
    val column = modifier
        .fillMaxWidth()
        .padding(start = s.s4, top = 0.dp, end = s.s4, bottom = s.s6)
    // In the row, the shorter column is centred vertically against the taller one.
    if (sideBySide) {
        // Two equally weighted columns side by side.
        Row(
            modifier = column,
            horizontalArrangement = Arrangement.spacedBy(s.s4),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Each child gets a fresh Modifier, so the caller's modifier and the padding apply
            // once, to the outer container only.
            AccountColumn(modifier = Modifier.weight(1f)) { AccountWho(state = state) }
            AccountColumn(modifier = Modifier.weight(1f)) {
                AccountRows(
                    state = state,
                    onPlan = onPlan,
                    onManageDevices = onManageDevices,
                    onRemove = onRemove,
                    onChooseDevices = onChooseDevices,
                    onGoogleHome = onGoogleHome,
                    highlightGoogleHome = highlightGoogleHome,
                )
            }
        }
    } else {
        // The stacked layout shows only the console. The plan summary appears only when sideBySide
        // is true.
        AccountColumn(modifier = column) {
            AccountRows(
                state = state,
                onPlan = onPlan,
                onManageDevices = onManageDevices,
                onRemove = onRemove,
                onChooseDevices = onChooseDevices,
                onGoogleHome = onGoogleHome,
                highlightGoogleHome = highlightGoogleHome,
            )
        }
    }
}

/**
 * Children are centred and spaced by s3.
 */
@Composable
private fun AccountColumn(modifier: Modifier, content: @Composable () -> Unit) =
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        content()
    }

@Composable
private fun AccountWho(state: AccountUiState) {
    PlanAvatar(
        state.firstName,
        state.photo,
        size = LinkSizes.accountSheetAvatar,
        status = state.avatarStatus,
    )
    Text(
        text = stringResource(Res.string.account_phone_greeting, state.firstName),
        style = MaterialTheme.typography.headlineSmall,
        textAlign = TextAlign.Center,
    )
    Text(
        text = state.signedInAs.orEmpty(),
        style = MaterialTheme.typography.bodyMedium,
        color = LinkTheme.colors.text2,
        textAlign = TextAlign.Center,
    )
}

/**
 * The Plan/Devices segmented list used by both account layouts. The "Your devices" and
 * "Google Home" segments appear only when [AccountUiState.yourDevices] and
 * [AccountUiState.googleHome] are present.
 */
@Composable
private fun AccountRows(
  state: AccountUiState,
  onPlan: () -> Unit,
  onManageDevices: () -> Unit,
  onRemove: () -> Unit,
  onChooseDevices: () -> Unit,
  onGoogleHome: () -> Unit,
  highlightGoogleHome: Boolean,
) {
  val macs = state.devices
  SegmentedList {
    item { shape ->
      PlanRow(currentPlan(), shape, onPlan)
    }
    item { shape ->
      SegmentRow(
        shape = shape,
        title = stringResource(Res.string.account_devices_row),
        subtitle = if (macs.isEmpty()) {
          stringResource(Res.string.account_devices_none)
        } else {
          // The empty check looks at the devices list, but the count comes from linkedCount, which
          // is passed both to choose the plural form and as the number in the text.
          pluralStringResource(Res.plurals.account_devices_summary, state.linkedCount, state.linkedCount)
        },
        onClick = onManageDevices,
        leading = { Icon(Icons.Outlined.Devices, contentDescription = null) },
        trailing = { Chevron() },
      )
    }
    // The segment count varies from two to four. The plan and devices rows are always present, and
    // these two are added only when their state is non-null.
    state.yourDevices?.let { devices ->
      item { shape ->
        SegmentRow(
          shape = shape,
          title = stringResource(Res.string.your_devices_title),
          modifier = Modifier.testTag("e2e:account.yourDevices"),
          subtitle = devices.summary(),
          onClick = onChooseDevices,
          leading = { Icon(Icons.Outlined.DevicesOther, contentDescription = null) },
          trailing = { Chevron() },
        )
      }
    }
    state.googleHome?.let { home ->
      item { shape ->
        GoogleHomeSegmentRow(home, shape, onGoogleHome, highlightGoogleHome)
      }
    }
  }
  TextAction(
    text = stringResource(Res.string.account_sign_out),
    onClick = onRemove,
    modifier = Modifier.testTag("e2e:account.signOut"),
  )
  LegalLinks(
    textAlign = TextAlign.Center,
  )
}

/**
 * The Link-plan segmented row. A free account gets an upgrade pill when a store opener is
 * available; otherwise the row ends in a chevron.
 */
@Composable
fun PlanRow(
  plan: PlanUiState,
  shape: Shape,
  onPlan: () -> Unit,
) {
  // A null opener means no store is available, so even a free plan falls back to the chevron.
  val openStore = LocalOpenStore.current
  // Resolved here rather than in the pill's onClick, because stringResource is composable and that
  // callback is not.
  val lead = stringResource(Res.string.account_plan_lead)
  SegmentRow(
    shape = shape,
    title = stringResource(Res.string.account_plan_row),
    subtitle = plan.summary(),
    onClick = onPlan,
    modifier = Modifier.testTag("e2e:account-plan-row"),
    trailing = {
      if (!plan.pro && openStore != null) {
        // Shown only for a non-pro plan. The row itself still calls onPlan, so the pill opens the
        // store and the rest of the row opens the plan.
        PillButton(
          text = stringResource(Res.string.store_upgrade),
          onClick = { openStore(StoreRequest(lead)) },
          modifier = Modifier.testTag("e2e:account.upgrade"),
          style = PillStyle.Tonal,
          height = LinkTheme.density.smallControl,
        )
      } else {
        Chevron()
      }
    },
  )
}

// Preview body: the account sheet drawn as a phone-width card on the `well` color,
// with a grab handle above the account content.
@Composable
private fun SheetPreviewContent(state: AccountUiState) {
    // The fixed width keeps the card at phone size whatever the preview canvas is; the sheet shape
    // shapes only the background, not the children.
    Column(
        modifier = Modifier
            .width(LinkSizes.phonePreviewWidth)
            .background(LinkTheme.colors.well, LinkTheme.shapes.sheet),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Grab handle: pill-shaped bar with a vertical gap around it
        Box(
            modifier = Modifier
                .padding(vertical = LinkSizes.sheetHandleGap)
                .size(LinkSizes.sheetHandle)
                .background(LinkTheme.colors.text3, LinkTheme.shapes.pill),
        )
        // The empty lambda makes every action from the content a no-op, and sideBySide and the
        // Google Home highlight keep their defaults here.
        PhoneAccountContent(state, {})
    }
}

// No-op store request handler for previews.
private fun SheetOnIgnoreRequest(request: StoreRequest): Unit = Unit

// Preview body: the account content inside a modal sheet shown on the given preview screen.
@Composable
private fun SheetOnContent(
    screen: PreviewScreen,
    state: AccountUiState,
    highlightGoogleHome: Boolean,
) {
    // The sideBySide value comes from ModalSheetOn for this screen and is passed straight through,
    // so the content follows the sheet's layout instead of choosing its own.
    ModalSheetOn(screen) { sideBySide ->
        PhoneAccountContent(
            state,
            {},
            sideBySide = sideBySide,
            highlightGoogleHome = highlightGoogleHome,
        )
    }
}

/**
 * Plan defaults to PreviewPro, so callers that pass only a state get the ambient entitlement
 * unchanged.
 */
@Composable
private fun SheetPreview(
    state: AccountUiState,
    plan: PlanUiState = PreviewPro,
) {
    CompositionLocalProvider(
        LocalPlan provides plan,
        // A Pro plan keeps the ambient entitlement; any other plan previews the free one.
        LocalEntitlement provides if (plan.pro) LocalEntitlement.current else Entitlement.free,
        LocalOpenStore provides { SheetOnIgnoreRequest(it) },
    ) { SheetPreviewContent(state) }
}

@Preview
@Composable
private fun PhoneAccountSheetPreview() {
    SheetPreview(SheetPreviewState)
}

/** The sheet on the free plan. */
@Preview
@Composable
private fun PhoneAccountSheetFreePreview() {
    // With pro false, SheetPreview also swaps in Entitlement.free, so plan and entitlement both
    // read as free.
    SheetPreview(SheetPreviewState, PlanUiState(pro = false))
}

/** The free plan with the your-devices roster filled in. */
@Preview
@Composable
private fun PhoneAccountSheetYourDevicesPreview() {
    val candidates = listOf(
        DeviceCandidate("1", "Pixel 9 Pro"),
        DeviceCandidate("2", "Alex's MacBook Air"),
        DeviceCandidate("3", "Studio iMac"),
    )
    // The id set holds "1" and "2", matching the first two candidates and leaving the third out.
    SheetPreview(
        state = SheetPreviewState.copy(
            yourDevices = YourDevices(candidates, setOf("1", "2"), "9 Dec 2026"),
        ),
        plan = PlanUiState(pro = false),
    )
}

/** The sheet with the preview Google Home state. */
@Preview
@Composable
private fun PhoneAccountSheetGoogleHomePreview() {
    SheetPreview(SheetPreviewState.copy(googleHome = PreviewGoogleHome))
}

/** The Google Home row highlighted, on a small phone. */
@Preview
@Composable
private fun PhoneAccountSheetGoogleHomeHighlightedOnSmallPhonePreview() {
    SheetOn(
        PreviewScreen.SmallPhone,
        state = SheetPreviewState.copy(googleHome = PreviewGoogleHome),
        highlightGoogleHome = true,
    )
}

/** Google Home not linked, on a small phone. */
@Preview
@Composable
private fun PhoneAccountSheetGoogleHomeNotLinkedOnSmallPhonePreview() {
    SheetOn(
        PreviewScreen.SmallPhone,
        state = SheetPreviewState.copy(googleHome = GoogleHomeUiState(linked = false)),
    )
}

/** Keeps only the first device, so no Macs are listed. */
@Preview
@Composable
private fun PhoneAccountSheetNoMacsPreview() {
    // take(1) does not throw on a short list; an empty device list stays empty.
    SheetPreview(SheetPreviewState.copy(devices = SheetPreviewState.devices.take(1)))
}

/**
 * The sheet drawn on [screen] inside the plan, entitlement and store providers.
 *
 * @param highlightGoogleHome Whether to highlight the Google Home row.
 */
@Composable
private fun SheetOn(
    screen: PreviewScreen,
    state: AccountUiState = SheetPreviewState,
    plan: PlanUiState = PreviewPro,
    highlightGoogleHome: Boolean = false,
) {
    // Same provider set as SheetPreview, but here the store callback is wrapped in remember, so
    // recomposition keeps one lambda instance instead of building a new one each pass.
    CompositionLocalProvider(
        LocalPlan provides plan,
        LocalEntitlement provides if (plan.pro) LocalEntitlement.current else Entitlement.free,
        LocalOpenStore provides remember { { SheetOnIgnoreRequest(it) } },
    ) {
        SheetOnContent(screen, state, highlightGoogleHome)
    }
}

/**
 * Private previews, called by no code in this file; only the preview tooling renders them.
 */
@Preview
@Composable
private fun PhoneAccountSheetOnPhoneLandscapePreview() = SheetOn(PreviewScreen.PhoneLandscape)

/**
 * Only preview that passes a plan; the others use SheetOn's default plan on the same screen.
 */
@Preview
@Composable
private fun PhoneAccountSheetFreeOnSmallPhonePreview() =
    SheetOn(PreviewScreen.SmallPhone, plan = PlanUiState(false))

@Preview
@Composable
private fun PhoneAccountSheetOnSmallPhonePreview() =
    SheetOn(PreviewScreen.SmallPhone)

@Preview
@Composable
private fun PhoneAccountSheetOnFoldCoverPreview() =
    SheetOn(PreviewScreen.FoldCover)
