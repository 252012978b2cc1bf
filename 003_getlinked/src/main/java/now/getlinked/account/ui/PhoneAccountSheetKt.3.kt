package now.getlinked.account.ui

import androidx.compose.runtime.Composable
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.store.ui.PlanUiState
import org.jetbrains.compose.ui.tooling.preview.Preview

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
