package now.getlinked.share.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Composable
@Preview(showBackground = true)
private fun MacShareAskCardSamLinkPreview() {
    // onQueue does nothing here, so the preview only renders the card.
    MacShareAskCard(sender = SamLink, linkAsks = listOf("https://maps.app.goo.gl/porto-ribeira-dinner"), onQueue = {})
}

@Composable
@Preview(showBackground = true)
private fun MacShareAskCardNotesPreview() {
    // linkAsks may hold plain notes as well as URLs.
    MacShareAskCard(sender = SamLink, linkAsks = listOf("Table for 4 at 8, under Moreau.", "Door code is 4417."), onQueue = {})
}
