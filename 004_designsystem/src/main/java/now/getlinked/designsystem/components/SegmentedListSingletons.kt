/*
 * Holds sample content for segmented lists as top-level composable lambda values. Each row lambda
 * takes a Shape and passes it to SegmentRow or SegmentSwitchRow, and the smaller lambdas (badges,
 * icon tiles, chevrons, trailing values) are plugged into those rows as leading or trailing
 * content. wallpaperLambda stacks three SegmentedList groups and two centered text actions in one
 * Column. Every click and change callback here is an empty lambda.
 */
package now.getlinked.designsystem.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.Feature
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_bell
import now.getlinked.designsystem.resources.ic_link
import org.jetbrains.compose.resources.painterResource

internal val notificationsBadgeLambda: @Composable () -> Unit = {
    FeatureBadge(Feature.Notifications, size = LinkSizes.featureBadgeSmall)
}
/**
 * The Shape argument is passed through unchanged as the row's shape. checked is the literal true
 * and onCheckedChange ignores its value, so this switch shows on at every composition.
 */
internal val notificationsSwitchRowLambda: @Composable (androidx.compose.ui.graphics.Shape) -> Unit = { s ->
    SegmentSwitchRow(shape = s, title = "Notifications", subtitle = "From 12 apps", checked = true, onCheckedChange = {}, leadingBadge = notificationsBadgeLambda)
}
internal val callsBadgeLambda: @Composable () -> Unit = {
    FeatureBadge(Feature.Calls, size = LinkSizes.featureBadgeSmall)
}
/**
 * Same shape as the Notifications row, but checked is the literal false, so this switch always
 * shows off.
 */
internal val callsSwitchRowLambda: @Composable (androidx.compose.ui.graphics.Shape) -> Unit = { s ->
    SegmentSwitchRow(shape = s, title = "Calls", subtitle = "Answer on the Mac", checked = false, onCheckedChange = {}, leadingBadge = callsBadgeLambda)
}
/**
 * minimumInteractiveComponentSize reserves Material's minimum touch target around the pill, while
 * height sets the smaller drawn height from LinkTheme.density.smallControl.
 */
internal val findNearbyButtonLambda: @Composable () -> Unit = {
    PillButton(text = "Find nearby", onClick = {}, style = PillStyle.Quiet, modifier = Modifier.minimumInteractiveComponentSize(), height = LinkTheme.density.smallControl)
}
internal val chevronLambda: @Composable () -> Unit = {
    Chevron()
}
internal val nearbySegmentRowLambda: @Composable (androidx.compose.ui.graphics.Shape) -> Unit = { s ->
    SegmentRow(shape = s, title = "Pixel 10 Pro Fold", subtitle = "Nearby", onClick = {}, trailing = chevronLambda)
}
internal val linkIconLambda: @Composable () -> Unit = {
    IconTile(icon = painterResource(Res.drawable.ic_link))
}
internal val connectionChevronLambda: @Composable () -> Unit = {
    Chevron()
}
internal val connectionSegmentRowLambda: @Composable (androidx.compose.ui.graphics.Shape) -> Unit = { s ->
    SegmentRow(shape = s, title = "Connection", subtitle = "Connect automatically", onClick = {}, leading = linkIconLambda, trailing = connectionChevronLambda)
}
internal val bellIconLambda: @Composable () -> Unit = {
    IconTile(icon = painterResource(Res.drawable.ic_bell))
}
/**
 * The trailing "On" is fixed text and is not read from any setting.
 */
internal val onValueLambda: @Composable () -> Unit = {
    RowValue("On")
}
internal val whatReachesMacRowLambda: @Composable (androidx.compose.ui.graphics.Shape) -> Unit = { s ->
    SegmentRow(shape = s, title = "Notifications", subtitle = "What reaches the Mac", onClick = {}, leading = bellIconLambda, trailing = onValueLambda)
}
internal val externalLinkLambda: @Composable () -> Unit = {
    ExternalLink()
}
internal val inGooglePlayRowLambda: @Composable (androidx.compose.ui.graphics.Shape) -> Unit = { s ->
    SegmentRow(shape = s, title = "Manage or stop renewal", subtitle = "In Google Play", onClick = {}, trailing = externalLinkLambda)
}
/**
 * The receiver is BoxScope, so this lambda can only be invoked inside a Box, although its body
 * uses no BoxScope members.
 */
internal val wallpaperLambda: @Composable androidx.compose.foundation.layout.BoxScope.() -> Unit = {
    Column(verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s4)) {
        SegmentedList(header = "Shared with this Mac") {
            item(notificationsSwitchRowLambda)
            item(callsSwitchRowLambda)
        }
        // headerAction places the quiet "Find nearby" pill in the Devices header.
        SegmentedList(header = "Devices", headerAction = findNearbyButtonLambda) {
            item(nearbySegmentRowLambda)
        }
        // This group has no header argument and holds three navigation rows.
        SegmentedList {
            item(connectionSegmentRowLambda)
            item(whatReachesMacRowLambda)
            item(inGooglePlayRowLambda)
        }
        // The full-width Box with Center alignment centers the button horizontally, since Column
        // children otherwise start-align.
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            DangerTextButton("Delete account\u2026", onClick = {})
        }
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            TextAction("Sign out\u2026", onClick = {}, muted = true)
        }
    }
}
/**
 * Wraps SegmentedListSample in a stored lambda with the same () -> Unit type as the other slot
 * values.
 */
internal val segmentedListSampleLambda: @Composable () -> Unit = {
    SegmentedListSample()
}
