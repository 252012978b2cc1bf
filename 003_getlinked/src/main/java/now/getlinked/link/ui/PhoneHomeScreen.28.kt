/*
 * Builds fixed sample data and small composable wrappers that render PhoneHomeScreen in set
 * states. One shared home state and one account state feed both wrappers. One wrapper copies the
 * home state with a few fields changed, and the other wraps the screen in composition locals. Both
 * pass no-op event handlers, so taps change nothing. Two StoreRequest handlers accept a request
 * and ignore it.
 */
package now.getlinked.link.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import now.getlinked.account.ui.AccountUiState
import now.getlinked.presence.ui.FixedClock
import now.getlinked.presence.ui.LocalClock
import now.getlinked.store.ui.StoreRequest

/**
 * Shared home state for both wrappers. forwardedCount 47 matches today's summary value "47", and
 * every progress is a fraction such as 0.67f. Only the weekly summary carries trend clusters, five
 * of them, each with a mainValue below its goalValue (34 of 40 for the first).
 */
private val previewHome =
    PhoneHomeUiState(
        status = PhoneLinkStatus.NotLinked,
        listening = true,
        forwardedCount = 47,
        accountIsMine = true,
        canMessage = true,
        linkReady = true,
        currentDeviceLabel = "Alex's iPhone",
        latestForwarded =
            ForwardedNotificationItem(
                id = "latest",
                appName = "Messages",
                title = "Sam Rivers",
                body = "Launch looking good, see you at 1 AM.",
                source = "Messages on iPhone",
                createdAtLabel = "Just now",
                isUnread = true,
            ),
        todaySummary = HomeSummary(title = "Today", value = "47", detail = "Latest Sam Rivers", progress = 0.67f),
        weeklySummary = HomeSummary(
            title = "This week",
            value = "212",
            detail = "5 top apps",
            progress = 0.82f,
            clusters = listOf(
                HomeTrendCluster(label = "Messages", mainValue = 34, goalValue = 40),
                HomeTrendCluster(label = "Notes", mainValue = 28, goalValue = 35),
                HomeTrendCluster(label = "Mail", mainValue = 22, goalValue = 30),
                HomeTrendCluster(label = "Calendar", mainValue = 17, goalValue = 25),
                HomeTrendCluster(label = "Google Chat", mainValue = 15, goalValue = 20),
            ),
        ),
        monthlySummary = HomeSummary(title = "This month", value = "1,204", detail = "6 top apps", progress = 0.78f),
        socialInsights = listOf(
            HomeInsight("Weekly peak", "Sam Rivers", "17 messages captured in the past 7 days."),
            HomeInsight("Best contact", "Robin", "15 messages captured in the past 7 days."),
            HomeInsight("Top source", "Google Chat", "Most captured source in the past 7 days."),
            HomeInsight("Recent chatter", "Google Messages on iPhone", "Alex Messaged someone on MacBook."),
        ),
    )

/**
 * Account whose screen share sits in the ReadyToStart status, with the screen share types named by
 * their full package path.
 */
private val previewAccount =
    AccountUiState(
        email = "sample.user@mail.example",
        accountId = "phone-account-1",
        phoneScreenShare =
            now.getlinked.account.ui.PhoneScreenShareUiState(
                status =
                    now.getlinked.account.ui.PhoneScreenShareStatus.ReadyToStart,
                statusLabel = "Ready",
                detail = "Start a temporary live view from your own phone.",
                latestProjectName = "Screen Share",
                latestProjectId = "phone-screen",
            ),
    )

@Composable private fun phoneHomeWithoutMacOnContent(
    devicesPending: Boolean,
    accountDevices: List<AccountCommerceDevicePayload>,
    devices: List<AISkillDevicePayload>,
) {
    // Forces NotLinked and a null device label so that no current device is shown, whatever
    // previewHome holds. Pending status and both device lists come from the caller, so each call
    // can vary them.
    PhoneHomeScreen(
        state = previewHome.copy(
            status = PhoneLinkStatus.NotLinked,
            currentDeviceLabel = null,
            devicesPending = devicesPending,
        ),
        onEvent = {},
        account = previewAccount,
        accountDevices = accountDevices,
        devices = devices,
        onStartQuickConnect = {},
    )
}

// Pins the clock and the carousel start page so the preview renders the same every time.
@Composable private fun BoxScope.phoneHomeCarouselOnContent(start: String) {
    CompositionLocalProvider(
        LocalClock provides FixedClock(1_762_041_600_000L),
        LocalHomeCarouselStart provides start,
    ) {
        // Uses previewHome unchanged and omits the device lists and quick-connect handler, so the
        // screen's default parameter values apply for them.
        PhoneHomeScreen(
            state = previewHome,
            onEvent = {},
            account = previewAccount,
        )
    }
}

/**
 * Drops every request, so store actions from these wrappers have no effect.
 */
private fun phoneHomeAllDevicesPreviewStoreRequest(it: StoreRequest) {}

/**
 * Also ignores its request, like the handler above.
 */
private fun phoneHomePausedConnectPreviewStoreRequest(it: StoreRequest) {}
