package now.getlinked.devicesharing.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Avatar
import now.getlinked.designsystem.components.AvatarTone
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.Toast
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.sharing_tv_toast_body
import now.getlinked.ui.resources.sharing_tv_toast_title

import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/** How long the join toast stays, in seconds. */
const val JoinToastSeconds = 8

/**
 * The TV-only join heads-up shown when another device joins this TV's network.
 *
 * It renders the DesignSystem [Toast] with a circular monogram [Avatar] as its leading visual. The
 * avatar tone derives from the length of [name] via [AvatarTone.forIndex].
 *
 * @param name the joining device's name, shown in the title.
 * @param ownerFirstName the owner's first name, shown in the body.
 * @param onDismiss called when the Toast is dismissed.
 * @param modifier outer modifier; the toast is anchored at the top-end.
 */
@Composable
fun JoinToast(
    name: String,
    ownerFirstName: String,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // fillMaxWidth gives TopEnd alignment room to push the toast to the end edge; a wrap-content
    // Box would leave the toast wherever the caller places the Box.
    Box(
        modifier = modifier.fillMaxWidth().padding(LinkTheme.spacing.s6),
        contentAlignment = Alignment.TopEnd,
    ) {
        val titleText = stringResource(Res.string.sharing_tv_toast_title, name)
        val bodyText = stringResource(Res.string.sharing_tv_toast_body, ownerFirstName)
        // Title and body are joined on two lines of the single Toast text.
        val text =
            buildString {
                append(titleText)
                append("\n")
                append(bodyText)
            }
        // Trimming before taking one character keeps leading spaces from becoming the monogram, so
        // "  bob" gives "B". The avatar tone uses the untrimmed length, so "Bob" (3) and "Bob "
        // (4) can get different tones.
        val initial = name.trim().take(1).uppercase().ifEmpty { "?" }
        // Monogram of the name's first letter, or "?" when the name is blank.
        val leadingAvatar: @Composable () -> Unit = {
            Avatar(
                initials = initial,
                tone = AvatarTone.forIndex(name.length),
                size = LinkSizes.avatar,
            )
        }
        // Cap the toast width so it stays a heads-up at the top-end edge instead of spanning the screen.
        now.getlinked.designsystem.components.Toast(
            text = text,
            modifier =
                Modifier
                    .widthIn(max = 560.dp)
                    .testTag("e2e:sharing.tv.toast"),
            leading = leadingAvatar,
            onDismiss = onDismiss,
        )
    }
}

@Preview
@Composable
private fun JoinToastPreview() {
    // Previewed on the TV screen because this toast is only shown on TV.
    PreviewOnScreen(PreviewScreen.Tv) {
        JoinToast(name = "Bob", ownerFirstName = "Alex", onDismiss = {})
    }
}
