package now.getlinked.store.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.store_change_play_account
import now.getlinked.ui.resources.store_payer
import org.jetbrains.compose.resources.stringResource

// Shows the payer's email notice and a button that asks to change the play account.
@Composable
private fun Payer(email: String, onEvent: (StoreEvent) -> Unit) {
    val spacing = LinkTheme.spacing
    // The test tag lets UI tests find this column, so renaming the string breaks any test that
    // looks it up.
    Column(
        modifier = Modifier.fillMaxWidth().testTag("e2e:store.payer"),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(spacing.s2),
    ) {
        // The email is passed as the format argument of store_payer, so that string must keep a
        // placeholder for it.
        Text(
            text = stringResource(Res.string.store_payer, email),
            style = MaterialTheme.typography.bodySmall,
            color = LinkTheme.colors.text2,
            textAlign = TextAlign.Center,
        )
        // The button only sends ChangePlayAccount through onEvent; the caller must handle the
        // account change.
        PillButton(
            text = stringResource(Res.string.store_change_play_account),
            onClick = { onEvent(StoreEvent.ChangePlayAccount) },
            style = PillStyle.Ghost,
        )
    }
}
