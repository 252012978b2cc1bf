package now.getlinked.googlehome.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkTheme
import now.getlinked.store.ui.LocalOpenStore
import now.getlinked.store.ui.StoreRequest

@Composable
private fun Step(title: String, body: String) {
    Column(verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1)) {
        Text(title, style = MaterialTheme.typography.titleSmall)
        Text(
            body,
            style = MaterialTheme.typography.bodyMedium,
            color = LinkTheme.colors.text2,
        )
    }
}

@Composable
fun GoogleHomeSheet(
    state: GoogleHomeUiState,
    onDismiss: () -> Unit,
    onShow: (String, Boolean) -> Unit = remember { { _, _ -> } },
) = ClosingFirst(onDismiss = onDismiss) {
    GoogleHomeSheetBody(
        state = state,
        onDismiss = onDismiss,
        onShow = onShow,
        modifier = Modifier.height(620.dp),
    )
}

// Wraps the content so that a store opened from inside it dismisses this sheet first.
@Composable
private fun ClosingFirst(
    onDismiss: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Without a store opener in scope, the content gets none either.
    val open = LocalOpenStore.current
    // Keyed on both callbacks, so the wrapper keeps one identity across recompositions and is
    // rebuilt only when onDismiss or the outer opener changes.
    val opener = open?.let { store ->
        remember(onDismiss, store) {
            { request: StoreRequest ->
                onDismiss()
                store(request)
            }
        }
    }
    // This replaces the outer opener for the content, so nothing inside can open a store without
    // dismissing.
    CompositionLocalProvider(LocalOpenStore provides opener) { content() }
}
