package now.getlinked.store.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.EmptyState
import now.getlinked.designsystem.resources.Res as DsResources
import now.getlinked.designsystem.resources.ic_check
import now.getlinked.designsystem.resources.ic_lock
import now.getlinked.designsystem.resources.ic_offline
import now.getlinked.designsystem.resources.ic_star
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.store_action_retry
import now.getlinked.ui.resources.store_lead
import now.getlinked.ui.resources.store_not_purchasable_body
import now.getlinked.ui.resources.store_not_purchasable_title
import now.getlinked.ui.resources.store_nothing_on_sale_body
import now.getlinked.ui.resources.store_nothing_on_sale_title
import now.getlinked.ui.resources.store_pending_body
import now.getlinked.ui.resources.store_pending_title
import now.getlinked.ui.resources.store_purchased_body
import now.getlinked.ui.resources.store_purchased_title
import now.getlinked.ui.resources.store_title
import now.getlinked.ui.resources.store_unreachable_body
import now.getlinked.ui.resources.store_unreachable_title
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
private fun StoreState(
    state: StoreUiState,
    onEvent: (StoreEvent) -> Unit,
    request: StoreRequest?,
    sideBySide: Boolean,
) {
    // The "e2e:store.sheet" tag is how end-to-end tests find this sheet, so renaming it breaks
    // them. It sits before padding, so the tagged node spans the full width, padding included.
    Column(
        modifier = Modifier.fillMaxWidth().testTag("e2e:store.sheet").padding(LinkTheme.spacing.s4),
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
    ) {
        // The heading + opener show for every state except the offers, which bring their own.
        if (state !is StoreUiState.Offers) {
            Text(stringResource(Res.string.store_title), style = MaterialTheme.typography.headlineSmall)
            // A lead from the request replaces the default opener. When there is no request, or
            // its lead is null, the stored store_lead text shows.
            Text(
                request?.lead ?: stringResource(Res.string.store_lead),
                style = MaterialTheme.typography.bodyMedium,
                color = LinkTheme.colors.text2,
            )
        }
        when (state) {
            // While loading, the heading and opener above still show.
            StoreUiState.Loading -> Loading()
            is StoreUiState.Offers -> Offers(state, onEvent, request, sideBySide)
            StoreUiState.Unreachable ->
                EmptyState(
                    icon = painterResource(DsResources.drawable.ic_offline),
                    title = stringResource(Res.string.store_unreachable_title),
                    body = stringResource(Res.string.store_unreachable_body),
                ) {
                    TextButton(onClick = { onEvent(StoreEvent.Retry) }) {
                        Text(stringResource(Res.string.store_action_retry))
                    }
                }
            StoreUiState.NothingOnSale ->
                EmptyState(
                    icon = painterResource(DsResources.drawable.ic_star),
                    title = stringResource(Res.string.store_nothing_on_sale_title),
                    body = stringResource(Res.string.store_nothing_on_sale_body),
                ) {
                    TextButton(onClick = { onEvent(StoreEvent.Retry) }) {
                        Text(stringResource(Res.string.store_action_retry))
                    }
                }
            // Unlike the unreachable and nothing-on-sale states, this one gets no retry button, so
            // the body offers no action.
            StoreUiState.NotPurchasable ->
                EmptyState(
                    icon = painterResource(DsResources.drawable.ic_lock),
                    title = stringResource(Res.string.store_not_purchasable_title),
                    body = stringResource(Res.string.store_not_purchasable_body),
                )
            StoreUiState.Purchased ->
                Settled(
                    icon = painterResource(DsResources.drawable.ic_check),
                    title = stringResource(Res.string.store_purchased_title),
                    body = stringResource(Res.string.store_purchased_body),
                    onEvent = onEvent,
                )
            // Pending uses the same Settled layout and events as Purchased and differs only in
            // icon and text. It shares the star icon with the nothing-on-sale state.
            StoreUiState.Pending ->
                Settled(
                    icon = painterResource(DsResources.drawable.ic_star),
                    title = stringResource(Res.string.store_pending_title),
                    body = stringResource(Res.string.store_pending_body),
                    onEvent = onEvent,
                )
        }
    }
}
