/*
 * Shows a loading page inside the shared page scaffold and previews it on several screen shapes,
 * each preview going through one private helper that fixes the back action to a no-op.
 */
package now.getlinked.ui

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.components.PageScaffold
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import org.jetbrains.compose.ui.tooling.preview.Preview

/** Stateless waiting page: a [PageScaffold] with a back action and a progress indicator. */
@Composable
fun PageWaiting(
    title: String,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The test tag is chained onto the caller's modifier, so the caller's modifiers are kept and
    // end-to-end tests can find the page by this tag.
    PageScaffold(title = title, onBack = onBack, modifier = modifier.testTag("e2e:page.waiting")) {
        CircularProgressIndicator(strokeWidth = 3.dp)
    }
}

/**
 * Every preview below calls this, so only the screen and the title vary between them.
 */
@Composable
private fun PageWaitingOn(screen: PreviewScreen, title: String) =
    PreviewOnScreen(screen, false) { PageWaiting(title, onBack = {}) }

@Preview
@Composable
private fun PageWaitingPreview() = PageWaitingOn(PreviewScreen.FoldCover, "Alex's Pixel 9")

/**
 * Renders the page with an empty title to show how the scaffold looks without title text.
 */
@Preview
@Composable
private fun PageWaitingUntitledPreview() = PageWaitingOn(PreviewScreen.FoldCover, "")

@Preview @Composable
private fun PageWaitingOnSmallPhonePreview() = PageWaitingOn(PreviewScreen.SmallPhone, "Alex's Pixel 9")

@Preview @Composable
private fun PageWaitingOnFoldInnerPreview() = PageWaitingOn(PreviewScreen.FoldInner, "Alex's Pixel 9")

@Preview @Composable
private fun PageWaitingOnPhoneLandscapePreview() = PageWaitingOn(PreviewScreen.PhoneLandscape, "Alex's Pixel 9")

@Preview @Composable
private fun PageWaitingOnDevicePreview() = PageWaitingOn(PreviewScreen.Device, "Alex's Pixel 9")

/**
 * Same helper on the TV screen, with a title that differs from the other previews.
 */
@Preview @Composable
private fun PageWaitingOnTvPreview() = PageWaitingOn(PreviewScreen.Tv, "Living Room TV")
