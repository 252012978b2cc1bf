/*
 * Supplies a box-scoped composable lambda for previewing PermissionDisclosureCard, padded by the
 * theme's s4 spacing. Both callbacks are no-op lambdas wrapped in remember, so each recomposition
 * hands the card the same instances.
 */
package now.getlinked.permissions.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkTheme

internal object ComposableSingletonsPermissionDisclosureKt {

    // Preview content: the notification-access card centered on screen.
    val previewOnScreenContent: @Composable BoxScope.() -> Unit = {
        PermissionDisclosureCard(
            Disclosure.NotificationAccess,
            remember<() -> Unit> { {} },
            remember<() -> Unit> { {} },
            Modifier.align(Alignment.Center).padding(LinkTheme.spacing.s4),
        )
    }
}
