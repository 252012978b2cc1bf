package now.getlinked.link.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import now.getlinked.designsystem.components.LocalPendingPreview
import now.getlinked.designsystem.components.PendingPreview
import now.getlinked.link.domain.MacAway
import now.getlinked.presence.domain.Presence
import now.getlinked.presence.domain.Seen
import now.getlinked.store.domain.Entitlement
import now.getlinked.store.ui.LocalEntitlement
import now.getlinked.store.ui.LocalOpenStore
import now.getlinked.store.ui.StoreRequest
import org.jetbrains.compose.ui.tooling.preview.Preview

// region Preview

private val previewHome = PhoneHomeUiState()

/**
 * Previews are called only by the preview tooling and never from code, so the suppression keeps
 * the analyzer from flagging them as unused.
 */
@Preview
@Composable
@Suppress("UnusedPrivateMember")
private fun PhoneHomeMacLastSeenPreview() {
    PhoneHomePreview(
    // Mac asleep: the status slot says when it was last seen.
    previewHome.copy(
        link =
            PhoneLinkStatus.Searching(
                macName = "Alex's MacBook Pro",
                macAway = MacAway.Asleep,
                lastSeen = Seen(presence = Presence.Asleep, timestamp = 1_762_040_100_000L),
            ),
        ),
    )
}

@Preview
@Composable
@Suppress("UnusedPrivateMember")
private fun PhoneHomeMacOnACablePreview() {
    // A fixed timestamp rather than the current clock keeps this preview rendering the same on
    // every run.
    val WARMING_SEEN = Seen(Presence.Awake, 1_762_041_540_000L)

    PhoneHomePreview(
    // Mac awake and on AC power while it is still being searched for.
    previewHome.copy(
        link =
            PhoneLinkStatus.Searching(
                macName = "Alex's MacBook Pro",
                lastSeen = WARMING_SEEN,
                macOnAc = true,
                statusSeen = true,
            ),
        ),
    )
}

@Preview
@Composable
@Suppress("UnusedPrivateMember")
private fun PhoneHomeConnectingPreview() {
    PhoneHomePreview(
    // Away from the home network while a connection is being made.
    previewHome.copy(
        link =
            PhoneLinkStatus.Searching(
                macName = "Alex's MacBook Pro",
                connecting = true,
                macAway = MacAway.AwayFromHome,
            ),
        ),
    )
}

@Preview
@Composable
@Suppress("UnusedPrivateMember")
private fun PhoneHomeConnectPressedPreview() {
    // The pressed look comes from the pending-preview local marked working, while the link status
    // itself still reports connecting = false.
    CompositionLocalProvider(LocalPendingPreview provides PendingPreview(working = true)) {
        PhoneHomePreview(
            previewHome.copy(
                link =
                PhoneLinkStatus.Searching(
                        macName = "Alex's MacBook Pro",
                        connecting = false,
                        macAway = MacAway.AwayFromHome,
                ),
            ),
        )
    }
}

@Preview
@Composable
@Suppress("UnusedPrivateMember")
private fun PhoneHomeConnectTimedOutPreview() {
    // The timeout is injected through the pending-preview local, not carried by the link status.
    CompositionLocalProvider(LocalPendingPreview provides PendingPreview(timedOut = true)) {
    // Away and off the network, with the last connect attempt timed out.
        PhoneHomePreview(
            previewHome.copy(
                link =
                PhoneLinkStatus.OffNetwork(
                        macName = "Alex's MacBook Pro",
                        macAway = MacAway.AwayFromHome,
                        mutualLocationOff = false,
                ),
            ),
        )
    }
}

@Preview
@Composable
@Suppress("UnusedPrivateMember")
private fun PhoneHomeConnectFailedPreview() {
    PhoneHomePreview(
        previewHome.copy(
        link =
            PhoneLinkStatus.Searching(
            // The connect attempt failed.
                macName = "Alex's MacBook Pro",
                macAway = MacAway.AwayFromHome,
                connectFailed = true,
            ),
        ),
    )
}

@Preview
@Composable
@Suppress("UnusedPrivateMember")
private fun PhoneHomeAwayNotOnPlanPreview() {
    // A free entitlement puts the screen on the free plan. The store opener is a remembered no-op,
    // so taps on store prompts do nothing and the lambda stays the same instance across
    // recompositions.
    CompositionLocalProvider(
        LocalEntitlement provides Entitlement.free,
        LocalOpenStore provides remember<(StoreRequest) -> Unit> { {} },
    ) {
        PhoneHomePreview(
            previewHome.copy(
                link =
                PhoneLinkStatus.Searching(
                        macName = "Alex's MacBook Pro",
                        connecting = false,
                        macAway = MacAway.AwayFromHome,
                ),
            ),
        )
    }
}

/**
 * This state differs from the previous preview only in signalHidden = true.
 */
@Preview
@Composable
@Suppress("UnusedPrivateMember")
private fun PhoneHomeAwayFreePreview() {
    CompositionLocalProvider(
        LocalEntitlement provides Entitlement.free,
        LocalOpenStore provides remember<(StoreRequest) -> Unit> { {} },
    ) {
        PhoneHomePreview(
            previewHome.copy(
                link =
                PhoneLinkStatus.Searching(
                        macName = "Alex's MacBook Pro",
                        connecting = false,
                        macAway = MacAway.AwayFromHome,
                        signalHidden = true,
                ),
            ),
        )
    }
}

@Preview
@Composable
@Suppress("UnusedPrivateMember")
private fun PhoneHomeAwayFreeUnreachablePreview() {
    // This adds a ping cap to the free, hidden-signal state while off the network.
    CompositionLocalProvider(
        LocalEntitlement provides Entitlement.free,
        LocalOpenStore provides remember<(StoreRequest) -> Unit> { {} },
    ) {
        PhoneHomePreview(
            previewHome.copy(
                link =
                PhoneLinkStatus.OffNetwork(
                        macName = "Alex's MacBook Pro",
                        macAway = MacAway.AwayFromHome,
                        mutualLocationOff = false,
                        signalHidden = true,
                        pingCap = PingCap(20),
                ),
            ),
        )
    }
}

@Preview
@Composable
@Suppress("UnusedPrivateMember")
private fun PhoneHomeAwayFreeOnSmallPhonePreview() {
    CompositionLocalProvider(
        LocalEntitlement provides Entitlement.free,
        LocalOpenStore provides remember<(StoreRequest) -> Unit> { {} },
    ) {
    // Free plan, away from home, on a small phone.
        PhoneHomePreview(
            previewHome.copy(
                link =
                PhoneLinkStatus.Searching(
                        macName = "Alex's MacBook Pro",
                        connecting = false,
                        macAway = MacAway.AwayFromHome,
                        signalHidden = true,
                ),
            ),
        )
    }
}

// endregion
