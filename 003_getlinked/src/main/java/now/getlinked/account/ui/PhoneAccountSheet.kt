package now.getlinked.account.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import now.getlinked.R as AppR
import now.getlinked.googlehome.ui.GoogleHomeDevice
import now.getlinked.googlehome.ui.GoogleHomeUiState
import now.getlinked.link.domain.AndroidKind
import now.getlinked.presence.domain.Presence
import now.getlinked.presence.domain.Seen
import now.getlinked.store.ui.OfferPeriod
import now.getlinked.store.ui.PlanUiState

/**
 * Fixed instant in epoch milliseconds, so previews that show "last seen" render the same on every
 * run instead of drifting with the clock.
 */
private const val SHEET_PREVIEW_NOW = 1762041600000L

@Preview(name = "Phone account — platforms", showBackground = true)
@Composable
private fun PreviewPhoneAccountSheet() {
    PreviewTheme(isDark = true) {
        // The eleven unnamed lambdas bind to parameters by position, so reordering the leading
        // parameters of PhoneAccountSheetContent would silently rewire them; everything after them
        // is passed by name.
        PhoneAccountSheetContent(SheetPreviewState, true, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, onCopyRecoveryKey = {}, onWebsiteSubdomain = {}, onForgetWebsiteSubdomain = {}, onShowRecoveryKey = {}, hasPasskey = true, onPasskeyChange = {}, plan = PreviewPro, googleHome = PreviewGoogleHome, onSetGoogleHomeVisible = {}, onUnlinkGoogleHome = {}, onSetGoogleHomeAlarm = { _, _ -> }, onVerifyGoogleHome = {}, onSetGoogleHomeVolumeNotify = {})
    }
}

/**
 * The iMac's lastSeen is 40 × 60,000 = 2,400,000 ms before SHEET_PREVIEW_NOW, so its last-seen
 * time is stable across preview runs.
 */
private val SheetPreviewState = AccountUiState(
    email = "alex.morgan@example.com",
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
            lastSeen = Seen(Presence.Asleep, SHEET_PREVIEW_NOW - 40 * 60_000L),
        ),
    ),
    firstName = "Alex",
)

// A Pro yearly plan for the previews.
private val PreviewPro = PlanUiState(
    isPro = true,
    offerPeriod = OfferPeriod.Year,
    offerPrice = "£19.99",
    validUntil = "3 Nov 2027",
    autoRenews = true,
    productId = "pro_year",
)

// Google Home sample state for the previews, with a phone, two Macs and a TV.
private val PreviewGoogleHome = GoogleHomeUiState(
    active = true,
    devices = listOf(
        GoogleHomeDevice(id = "aa00000000000001", name = "Pixel 9 Pro", deviceType = AndroidKind.LargePhone),
        GoogleHomeDevice(id = "aa00000000000002", name = "Alex's MacBook Air", deviceType = null),
        GoogleHomeDevice(id = "aa00000000000003", name = "Studio iMac", deviceType = null),
        GoogleHomeDevice(id = "aa00000000000004", name = "Living room TV", deviceType = AndroidKind.Tv, googleHomeVisible = false),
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
 * Installed but not signed in: a centred logo, name and tagline with a "Get started"
 * button instead of the device UI.
 */
@Composable
fun SignedOutHero(onContinue: () -> Unit) {
    // Fills the page it's placed in: one centred logo + name + tagline.
    val cs = LocalColors.current
    // fillMaxSize with Arrangement.Center centres the group vertically; the horizontal padding
    // only keeps the tagline off the edges on narrow pages.
    Column(
        modifier = Modifier.fillMaxSize().padding(horizontal = 28.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Image(
            painterResource(AppR.drawable.ic_logo),
            contentDescription = null, // decorative — the name below already names the product
            modifier = Modifier.size(104.dp),
        )
        Spacer(Modifier.height(14.dp))
        Text(
            "Linked",
            style = MaterialTheme.typography.displaySmall.copy(fontSize = 26.sp, lineHeight = 32.sp),
            fontWeight = FontWeight.Black,
            color = cs.text,
        )
        Spacer(Modifier.height(10.dp))
        Text("Everything you need, all over the place.", style = MaterialTheme.typography.bodySmall, color = cs.textHint)
        Spacer(Modifier.height(26.dp))
        // This button is the only action on the signed-out page, so onContinue is the sole way
        // forward from it.
        LGButton("Get started", onClick = onContinue, variant = LGButtonVariant.Primary, orientation = LGButtonOrientation.Horizontal)
    }
}
