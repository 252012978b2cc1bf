/*
 * Holds Compose lambdas as object properties, so each is created once and then reused. The lambdas
 * layer into demo scenes: a remove button inside a phone-width tonal panel, a centered danger
 * button in the same panel wrapped in touch density, and a confirm card in two states. Panel
 * lambdas take the ColumnScope lambdas as their content.
 */
package now.getlinked.account.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.DangerTextButton
import now.getlinked.designsystem.components.TonalPanel
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.account_remove

import org.jetbrains.compose.resources.stringResource

/** Interop-Lambdas, die Compose-in-Compose (`TonalPanel { ... }` usw.) als `@Composable`-Singletons cachen. */
@Suppress("ktlint:standard:property-naming")
internal object ComposableSingletonsRemoveFromAccountKt {
    /**
     * The ColumnScope receiver matches the content type that TonalPanel accepts, so this lambda
     * can be passed to it directly.
     */
    internal val removeButton: @Composable ColumnScope.() -> Unit = {
        RemoveFromAccountButton("Studio iMac", {})
    }

    internal val removeButtonPanel: @Composable () -> Unit = {
        TonalPanel(Modifier.width(LinkSizes.phoneWidth), content = removeButton)
    }

    /**
     * The full-width Box with centered alignment keeps the full-width danger button centered
     * within the panel's column.
     */
    internal val centeredRemoveButton: @Composable ColumnScope.() -> Unit = {
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            DangerTextButton(stringResource(Res.string.account_remove), {}, fullWidth = true)
        }
    }

    internal val centeredRemoveButtonPanel: @Composable () -> Unit = {
        TonalPanel(Modifier.width(LinkSizes.phoneWidth), content = centeredRemoveButton)
    }

    /**
     * Object properties initialize in declaration order, so any property this one references must
     * be declared above it.
     */
    internal val centeredRemoveButtonTouch: @Composable () -> Unit = {
        LinkTheme(LinkDensity.Touch, content = centeredRemoveButtonPanel)
    }

    internal val confirmCard: @Composable () -> Unit = {
        RemoveConfirmCard("Alex’s Pixel 9", false)
    }

    /**
     * Differs from confirmCard only by passing true as the second argument.
     */
    internal val confirmCardBusy: @Composable () -> Unit = {
        RemoveConfirmCard("Alex’s Pixel 9", true)
    }
}
