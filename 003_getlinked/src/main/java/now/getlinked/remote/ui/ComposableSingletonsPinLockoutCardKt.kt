/*
 * Holds two composable lambdas that draw fixed sample PIN lockout cards whose events go nowhere.
 * lockoutCardsWallpaper pads a Wallpaper and gives it lockoutCardsSideBySide as content. It reads
 * that var each time it composes, so reassigning it changes what later compositions show.
 */
package now.getlinked.remote.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.remote.domain.PinLockoutCardState
import now.getlinked.remote.domain.PinLockoutEvent

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsPinLockoutCardKt {

    /**
     * Its BoxScope receiver lets it be passed as the Wallpaper content below.
     */
    internal var lockoutCardsSideBySide: @Composable BoxScope.() -> Unit = { ->
        Row(
            horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s10),
            verticalAlignment = Alignment.Top,
        ) {
            // Both cards use the id "tab".
            PinLockoutCard(
                state = PinLockoutCardState(id = "tab", device = "Galaxy Tab A"),
                onEvent = remember { { _: PinLockoutEvent -> } },
            )
            // Same device as the first card; only allowing differs, so any visual difference comes
            // from that flag.
            PinLockoutCard(
                state = PinLockoutCardState(id = "tab", device = "Galaxy Tab A", allowing = true),
                onEvent = remember { { _: PinLockoutEvent -> } },
            )
        }
    }

    /**
     * Both vars must stay assigned before this runs.
     */
    internal var lockoutCardsWallpaper: @Composable () -> Unit = { ->
        val modifier = Modifier.padding(LinkTheme.spacing.s10)
        Wallpaper(modifier, content = lockoutCardsSideBySide)
    }
}
