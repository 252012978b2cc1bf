package now.getlinked.link.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import now.getlinked.account.ui.AccountDeviceKind
import now.getlinked.account.ui.AccountDeviceRow
import now.getlinked.account.ui.AccountDeviceStatus
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.presence.ui.FixedClock
import now.getlinked.presence.ui.LocalClock
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun PhoneHomeTwoConnectedPreview() {
  // Every Mac row is shown as not connected; this phone heads the account rows.
  PhoneHomePreview(
    state = previewCarousel.copy(
      otherMacs = previewCarousel.otherMacs.map { it.copy(status = MacRowStatus.NotConnected) },
    ),
    accountRows = listOf(
      AccountDeviceRow("ff00000000000009", "Alex's Pixel Fold", AccountDeviceStatus.ThisDevice, AccountDeviceKind.Phone),
    ) + previewPeerRows,
    peers = previewPeers,
    height = LinkSizes.TallPhonePreview,
    onOpenDesktop = {},
  )
}

/**
 * Renders the carousel preview inside the given screen frame. When start is non-null it is
 * provided through LocalHomeCarouselStart to choose the carousel's starting entry; null provides
 * no start id.
 */
@Composable
private fun PhoneHomeCarouselOn(screen: PreviewScreen, start: String? = null) {
  PreviewOnScreen(screen, false) {
    CompositionLocalProvider(
      LocalHomeCarouselStart provides start,
    ) {
      PhoneHomePreview(
        state = previewCarousel,
        accountRows = previewPeerRows,
        peers = previewPeers,
      )
    }
  }
}

@Preview
@Composable
private fun PhoneHomeCarouselOnSmallPhonePreview() {
  PhoneHomeCarouselOn(PreviewScreen.SmallPhone, "ee00000000000006")
}

@Preview
@Composable
private fun PhoneHomeCarouselOnFoldCoverPreview() {
  PhoneHomeCarouselOn(PreviewScreen.FoldCover)
}

@Preview
@Composable
private fun PhoneHomeCarouselOnFoldInnerPreview() {
  PhoneHomeCarouselOn(PreviewScreen.FoldInner, "ee00000000000005")
}

@Preview
@Composable
private fun PhoneHomeCarouselOnPhoneLandscapePreview() {
  PhoneHomeCarouselOn(PreviewScreen.PhoneLandscape)
}

/**
 * Uses the same start id as the small-phone preview, but without a PreviewOnScreen frame.
 */
@Preview
@Composable
private fun PhoneHomeCarouselUnreachablePreview() {
  CompositionLocalProvider(
    LocalHomeCarouselStart provides "ee00000000000006",
  ) {
    PhoneHomePreview(
      state = previewCarousel,
      accountRows = previewPeerRows,
      peers = previewPeers,
    )
  }
}

@Preview
@Composable
private fun PhoneHomeMirroringPreview() {
  // A fixed clock keeps the presence times in the preview stable.
  CompositionLocalProvider(
    LocalClock provides FixedClock(1_762_041_600_000),
  ) {
    PhoneHomePreview(
      state = previewCarousel,
      accountRows = previewPeerRows,
      peers = previewPeers,
    )
  }
}

/**
 * Long-name state is paired with previewLongPeers rather than previewPeers, in this preview and
 * the two below.
 */
@Preview
@Composable
private fun PhoneHomeCarouselLongNamePreview() {
  PhoneHomePreview(
    state = previewLongNames,
    accountRows = previewPeerRows,
    peers = previewLongPeers,
  )
}

/**
 * Combines the long-name state with an explicit carousel start id.
 */
@Preview
@Composable
private fun PhoneHomeCarouselLongNameDevicePreview() {
  CompositionLocalProvider(
    LocalHomeCarouselStart provides "ee00000000000006",
  ) {
    PhoneHomePreview(
      state = previewLongNames,
      accountRows = previewPeerRows,
      peers = previewLongPeers,
    )
  }
}

/**
 * Long names in the small-phone frame with no start id, so the carousel begins wherever it does by
 * default.
 */
@Preview
@Composable
private fun PhoneHomeCarouselLongNameOnSmallPhonePreview() {
  PreviewOnScreen(PreviewScreen.SmallPhone, false) {
    PhoneHomePreview(
      state = previewLongNames,
      accountRows = previewPeerRows,
      peers = previewLongPeers,
    )
  }
}
