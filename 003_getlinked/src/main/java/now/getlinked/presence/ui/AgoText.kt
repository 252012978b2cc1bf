/*
 * Turns a SeenAgo value into display text: fixed moments read plain string resources, counted
 * spans pass their number into the resource's format, and the oldest case prints its timestamp as
 * a medium date.
 */
package now.getlinked.presence.ui

import androidx.compose.runtime.Composable
import now.getlinked.presence.domain.SeenAgo
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.ago_days
import now.getlinked.ui.resources.ago_hours
import now.getlinked.ui.resources.ago_minutes
import now.getlinked.ui.resources.ago_now
import now.getlinked.ui.resources.ago_yesterday
import org.jetbrains.compose.resources.stringResource

/**
 * The friendly form the rule produced, made words.
 */
@Composable
fun agoText(ago: SeenAgo): String = when (ago) {
    // JustNow and Yesterday are single objects matched by equality, so their strings take no
    // format arguments.
    SeenAgo.JustNow -> stringResource(Res.string.ago_now)
    is SeenAgo.Minutes -> stringResource(Res.string.ago_minutes, ago.minutes)
    is SeenAgo.Hours -> stringResource(Res.string.ago_hours, ago.hours)
    SeenAgo.Yesterday -> stringResource(Res.string.ago_yesterday)
    is SeenAgo.Days -> stringResource(Res.string.ago_days, ago.days)
    is SeenAgo.On -> mediumDate(ago.atMs)
}
