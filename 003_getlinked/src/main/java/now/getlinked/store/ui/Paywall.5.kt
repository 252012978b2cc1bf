package now.getlinked.store.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withLink
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_check
import now.getlinked.ui.resources.Res as UiRes
import now.getlinked.ui.resources.store_paywall_change
import now.getlinked.ui.resources.store_paywall_payer
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

// Payer line: the account e-mail followed by a clickable "change" link.
@Composable
private fun Payer(email: String, onChange: () -> Unit) {
    val changeWord = stringResource(UiRes.string.store_paywall_change)
    val changeStyle = TextLinkStyles(
        SpanStyle(color = LinkTheme.colors.primary, fontWeight = FontWeight.Medium),
    )
    // Keyed on onChange so the listener is only recreated when the callback changes.
    val onAction = remember(onChange) {
        // Calls onChange at tap time; the remember key above swaps in a new listener when a
        // different callback arrives.
        LinkInteractionListener { onChange() }
    }
    Text(
        text = buildAnnotatedString {
            // The e-mail fills the placeholder in the payer string resource.
            append(stringResource(UiRes.string.store_paywall_payer, email))
            append(" · ")
            // Only the change word sits inside the link, so taps on the e-mail or the " · "
            // separator do nothing.
            withLink(LinkAnnotation.Clickable(tag = "change", styles = changeStyle, linkInteractionListener = onAction)) {
                append(changeWord)
            }
        },
        color = LinkTheme.colors.text2,
        style = MaterialTheme.typography.bodySmall,
        textAlign = TextAlign.Center,
        modifier = Modifier.fillMaxWidth().testTag("e2e:store.payer"),
    )
}

// Tonal disc with a check mark, followed by the label.
@Composable
private fun Tick(text: String) {
    val space = LinkTheme.spacing
    Row(
        horizontalArrangement = Arrangement.spacedBy(space.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(LinkSizes.paywallTick)
                .background(LinkTheme.colors.primaryContainer, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // The check is drawn at 60% of the disc, e.g. a 20.dp disc holds a 12.dp icon with
            // 4.dp free on each side. It has no content description because the label beside it
            // carries the meaning.
            Icon(
                painter = painterResource(Res.drawable.ic_check),
                contentDescription = null,
                tint = LinkTheme.colors.primary,
                modifier = Modifier.size(LinkSizes.paywallTick * 0.6f),
            )
        }
        Text(text, style = MaterialTheme.typography.bodyLarge)
    }
}
