package now.getlinked.remote.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.remote.domain.KeyboardFrame
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun MacKeyboardMinimumPreview() {
    // Smallest size these previews cover: 520 by 200 dp, floating, with no function row.
    KeyboardPreview(
        width = 520.dp,
        height = 200.dp,
        functionRow = false,
        floating = true,
    )
}

@Preview
@Composable
private fun MacKeyboardPhoneLandscapePreview() {
    val phone = LinkSizes.previewNarrowPhone
    // Width and height are taken from the phone's height and width in turn, so the keyboard is
    // drawn across the phone's longer side. The docked height is derived from the phone's width.
    val height = KeyboardFrame.dockedHeight(phone.width)
    // The function row is shown only when the docked height reaches 240.dp, so the previewed phone
    // size decides which layout appears.
    KeyboardPreview(
        width = phone.height,
        height = height,
        functionRow = height >= 240.dp,
    )
}

@Preview
@Composable
private fun MacKeyboardKeyPopupPreview() {
    val phone = LinkSizes.previewNarrowPhone
    val height = KeyboardFrame.dockedHeight(phone.width)
    KeyboardPreview(
        width = phone.height,
        height = height,
        functionRow = height >= 240.dp,
        held = "Q",
        state = MacKeyboardUiState(),
    )
}

@Preview
@Composable
private fun MacKeyboardEdgeKeyPopupPreview() {
    // Holding § checks the popup for a key at the keyboard edge.
    KeyboardPreview(
        width = 520.dp,
        height = 200.dp,
        functionRow = false,
        held = "§",
        gap = LinkSpacing.s10 + LinkSpacing.s6,
        state = MacKeyboardUiState(),
    )
}

@Preview
@Composable
private fun MacKeyboardModifierKeyPopupPreview() {
    val phone = LinkSizes.previewNarrowPhone
    val height = KeyboardFrame.dockedHeight(phone.width)
    KeyboardPreview(
        width = phone.height,
        height = height,
        functionRow = height >= 240.dp,
        held = "⌘",
        gap = LinkSpacing.s10 + LinkSpacing.s6,
        state = MacKeyboardUiState(),
    )
}

@Preview
@Composable
private fun MacKeyboardSpaceKeyPopupPreview() {
    val phone = LinkSizes.previewNarrowPhone
    val height = KeyboardFrame.dockedHeight(phone.width)
    KeyboardPreview(
        width = phone.height,
        height = height,
        functionRow = height >= 240.dp,
        held = "space",
        gap = LinkSpacing.s10 + LinkSpacing.s6,
        state = MacKeyboardUiState(),
    )
}

@Preview
@Composable
private fun MacKeyboardFadingKeyPopupPreview() {
    val phone = LinkSizes.previewNarrowPhone
    val height = KeyboardFrame.dockedHeight(phone.width)
    // A heldAlpha of 0.75 shows the popup part-way through fading.
    KeyboardPreview(
        width = phone.height,
        height = height,
        functionRow = height >= 240.dp,
        held = "Q",
        heldAlpha = 0.75f,
        gap = LinkSpacing.s10 + LinkSpacing.s6,
        state = MacKeyboardUiState(),
    )
}
