package now.getlinked.devicesharing.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.components.NoteCard
import now.getlinked.designsystem.resources.ic_pause
import now.getlinked.devicesharing.application.AlwaysAcceptedRow
import now.getlinked.devicesharing.application.SharingPageEvent
import now.getlinked.devicesharing.application.SharingPageUiState
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.sharing_owner_paused_title
import now.getlinked.ui.resources.sharing_page_paused_body
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import now.getlinked.designsystem.resources.Res as DesignRes

// Scrollable page body: paused notice, people, invite, new-people rules and always-accepted list,
// centred at the top inside the scaffold padding.
@Composable
private fun DeviceSharingPageContent(
    state: SharingPageUiState,
    onEvent: (SharingPageEvent) -> Unit,
    alwaysAccepted: List<AlwaysAcceptedRow>,
    newPeopleOpen: Boolean,
    onRemoveAlways: (AlwaysAcceptedRow) -> Unit,
    spacing: LinkSpacing,
    padding: PaddingValues,
) {
    // Scaffold padding goes on the outer box, so the top-centred column stays clear of the bars
    // and is centred only on screens wider than the cap.
    Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.TopCenter) {
        // widthIn comes before fillMaxWidth, so the column fills the width only up to
        // phonePageMax. The padding comes after verticalScroll, so it pads the scrolled content
        // and the bottom gap scrolls into view at the end.
        Column(
            modifier = Modifier
                .widthIn(max = LinkSizes.phonePageMax)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = spacing.s4)
                .padding(bottom = spacing.s4)
                .testTag("e2e:sharing.page"),
            verticalArrangement = Arrangement.spacedBy(spacing.s5),
        ) {
            if (state.paused) {
                Column(verticalArrangement = Arrangement.spacedBy(spacing.s3)) {
                    NoteCard(
                        body = stringResource(Res.string.sharing_page_paused_body, state.deviceName),
                        painter = painterResource(DesignRes.drawable.ic_pause),
                        title = stringResource(Res.string.sharing_owner_paused_title),
                    )
                    // The Pro prompt shows only while sharing is paused and sharePro is false.
                    if (!state.sharePro) {
                        GetPro(onEvent)
                    }
                }
            }
            People(state, onEvent)
            Invite(state, onEvent)
            NewPeopleCan(state, onEvent, newPeopleOpen)
            // Skipping the section when the list is empty also drops its spacedBy gap, so no blank
            // space trails the page.
            if (alwaysAccepted.isNotEmpty()) {
                AlwaysAccepted(alwaysAccepted, onRemoveAlways)
            }
        }
    }
}
