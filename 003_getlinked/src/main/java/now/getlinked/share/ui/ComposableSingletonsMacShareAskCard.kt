/*
 * Two previews render MacShareAskCard with the same SamLink state and differ only in texts: one
 * shared link versus two plain notes.
 */
package now.getlinked.share.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Composable
@Preview(showBackground = true)
private fun MacShareAskCardSamLinkPreview() {
    // onEvent does nothing here, so the preview only renders the card.
    MacShareAskCard(state = SamLink, texts = listOf("https://maps.app.goo.gl/porto-ribeira-dinner"), onEvent = {})
}

@Composable
@Preview(showBackground = true)
private fun MacShareAskCardNotesPreview() {
    // Passing two entries previews the card holding several texts at once.
    MacShareAskCard(state = SamLink, texts = listOf("Table for 4 at 8, under Moreau.", "Door code is 4417."), onEvent = {})
}
