package now.getlinked.designsystem.components

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.recent_less
import now.getlinked.designsystem.resources.recent_more
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Bounded list of recently used items, folding the rest behind a "more" / "less" toggle.
 */

/**
 * The single source of truth for the expand/collapse toggle that any recent list renders [MoreOrLess]
 * from, so [RecentList] and other surfaces share the same display shape. The fold comes from
 * [Recent.folded] with [pinned]; the expand state survives recreation via saved state.
 */
@Composable
fun <T> rememberRecent(
    items: List<T>,
    pinned: (T) -> Boolean = { false },
    startOpen: Boolean = false,
): RecentFold<T> {
    // rememberSaveable keeps the expand state across recreation, and startOpen is read only when
    // no state has been saved yet, so changing it later never resets the toggle.
    var open by rememberSaveable { mutableStateOf(startOpen) }
    // This is recomputed on every composition rather than remembered, so a changed items list or
    // pinned rule takes effect at once.
    val shown = Recent.folded(items, pinned)
    // A fold exists only when Recent.folded drops something: if it keeps 4 of 6 items, foldable is
    // true; if it keeps all 6, the toggle is hidden.
    val foldable = shown.size < items.size
    // When nothing is folded, the whole list is shown whatever open says.
    return RecentFold(
        shown = if (open || !foldable) items else shown,
        foldable = foldable,
        open = open,
        toggle = { open = !open },
    )
}

/**
 * The "more" / "less" quiet-pill beneath a [RecentFold]/list; renders nothing when there is nothing
 * to expand ([RecentFold.foldable] false).
 */
/**
 * @param moreTag optional Compose test tag for the toggle pill, so tests can target it. Null leaves
 * the pill untagged.
 */
@Composable
fun MoreOrLess(
    fold: RecentFold<*>,
    modifier: Modifier = Modifier,
    moreTag: String? = null,
) {
    if (!fold.foldable) return
    // A null moreTag adds an empty Modifier, leaving the caller's modifier unchanged.
    PillButton(
        text = stringResource(if (fold.open) Res.string.recent_less else Res.string.recent_more),
        onClick = fold.toggle,
        style = PillStyle.Quiet,
        modifier = modifier.then(moreTag?.let { Modifier.testTag(it) } ?: Modifier),
        height = LinkTheme.density.control,
    )
}

/**
 * Renders the recently-used rows, head → tail, folded via [rememberRecent] (with [pinned] passed to
 * [Recent.folded]), with the hidden rest behind a [MoreOrLess] toggle. Rows are keyed by [key].
 * Generic over the row model.
 */
/**
 * @param spacing the vertical rhythm between rows (default [LinkTheme.spacing] s1).
 */
@Composable
fun <T> RecentList(
    items: List<T>,
    key: (T) -> Any,
    modifier: Modifier = Modifier,
    pinned: (T) -> Boolean = { false },
    spacing: Dp = LinkTheme.spacing.s1,
    moreTag: String? = null,
    startOpen: Boolean = false,
    row: @Composable (item: T) -> Unit,
) {
    val fold = rememberRecent(items, pinned, startOpen)
    // animateContentSize animates the height change when the toggle adds or removes rows.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .animateContentSize(),
        verticalArrangement = Arrangement.spacedBy(spacing),
    ) {
        // Keying by key ties each row's remembered state to its item rather than its position, so
        // ids should be distinct.
        fold.shown.forEach { item ->
            androidx.compose.runtime.key(key(item)) { row(item) }
        }
        // The toggle sits inside the Column, so it takes the same spacing and size animation as
        // the rows.
        MoreOrLess(fold, moreTag = moreTag)
    }
}

// ---------- previews ----------

@Preview @Composable private fun RecentListFoldedPreview() =
    RecentSample(names = sampleNames, openAll = false)

// A foldable feed shown fully expanded (the "less" state).
@Preview @Composable private fun RecentListOpenPreview() =
    RecentSample(names = sampleNames, openAll = true)

// A short feed of three rows.
@Preview @Composable private fun RecentListFewPreview() =
    RecentSample(names = sampleNames.take(3), openAll = false)

private val sampleNames = listOf(
    "Alex's AirPods Pro", "Kitchen speaker", "Magic Keyboard",
    "Sam's Pixel Buds", "Car audio", "Magic Mouse",
)

@Composable
private fun RecentSample(names: List<String>, openAll: Boolean = false) {
    LinkTheme(density = LinkDensity.Pointer) {
        Wallpaper {
            TonalCard(Modifier.width(LinkSizes.mediaCardPreview)) {
                // The names double as keys, so they must stay distinct, and the first name is
                // pinned.
                RecentList(
                    items = names,
                    key = { it },
                    pinned = { it == names.first() },
                    modifier = Modifier.padding(LinkTheme.spacing.s4),
                    startOpen = openAll,
                ) { name ->
                    ListRow(title = name, subtitle = "Source • model")
                }
            }
        }
    }
}
