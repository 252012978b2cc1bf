package now.getlinked.permissions.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.disclosure_not_now
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/** Wording that replaces a disclosure's own title and body, by disclosure; none by default. */
val LocalDisclosureWording: ProvidableCompositionLocal<Map<Disclosure, DisclosureWording>> =
    staticCompositionLocalOf { emptyMap() }

/** The prominent disclosure as a card: what is asked for and why, then its action or "Not now". */
@Composable
fun PermissionDisclosureCard(
    disclosure: Disclosure,
    onProceed: () -> Unit,
    onDecline: () -> Unit,
    modifier: Modifier = Modifier,
) {
    TonalCard(
        modifier = modifier.fillMaxWidth(),
        contentPadding = PaddingValues(LinkTheme.spacing.s6),
    ) {
        DisclosureContent(disclosure, onProceed, onDecline)
    }
}

/** The prominent disclosure as a whole page, its buttons at the bottom. */
@Composable
fun PermissionDisclosure(
    disclosure: Disclosure,
    onContinue: () -> Unit,
    onSkip: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier.fillMaxSize().padding(LinkTheme.spacing.s6)) {
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState())) {
            DisclosureText(disclosure)
        }
        Spacer(Modifier.size(LinkTheme.spacing.s4))
        DisclosureButtons(disclosure, onContinue, onSkip)
    }
}

@Composable
private fun ColumnScope.DisclosureContent(disclosure: Disclosure, onProceed: () -> Unit, onDecline: () -> Unit) {
    DisclosureText(disclosure)
    Spacer(Modifier.size(LinkTheme.spacing.s5))
    DisclosureButtons(disclosure, onProceed, onDecline)
}

@Composable
private fun DisclosureText(disclosure: Disclosure) {
    val wording = LocalDisclosureWording.current[disclosure]
    Column(verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3)) {
        Icon(
            painterResource(disclosure.icon),
            contentDescription = null,
            modifier = Modifier.size(32.dp),
            tint = LinkTheme.colors.primary,
        )
        Text(
            text = wording?.headline ?: stringResource(disclosure.title),
            style = MaterialTheme.typography.headlineSmall,
        )
        Text(
            text = wording?.detail ?: stringResource(disclosure.body),
            style = MaterialTheme.typography.bodyMedium,
            color = LinkTheme.colors.text2,
        )
    }
}

@Composable
private fun DisclosureButtons(disclosure: Disclosure, onProceed: () -> Unit, onDecline: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2, Alignment.End),
    ) {
        PillButton(text = stringResource(Res.string.disclosure_not_now), onClick = onDecline, style = PillStyle.Quiet)
        PillButton(text = stringResource(disclosure.action), onClick = onProceed, style = PillStyle.Primary)
    }
}
