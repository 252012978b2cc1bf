package now.getlinked.designsystem.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp

import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme

import org.jetbrains.compose.ui.tooling.preview.Preview
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_chevron_right
import now.getlinked.designsystem.resources.ic_settings
import org.jetbrains.compose.resources.painterResource

/**
 * Whether a list and its detail pane are shown **side by side** or **one at a time** — the adaptive list→detail
 * pattern. The decision is a pure function of the window's width ([WidthClass]) and how wide the two panes want to be,
 * so the layout adapts to any form factor: a foldable's large inner screen shows both panes, a narrow window shows only
 * one of them.
 */

/**
 * Shares the [ListDetailPane] a composable is rendered for. The [ListDetailScaffold] provides it around its panes;
 * anything that changes shape with its pane can read it. Composables outside the scaffold see `Single`.
 */
val LocalListDetailPane: ProvidableCompositionLocal<ListDetailPane> = staticCompositionLocalOf { ListDetailPane.Single }

/**
 * The fraction of the window width given to the list pane in the two-pane layout; [listPaneWidth] bounds it to the
 * list pane's min/max, so the list does not grow without limit on a wide window.
 */
private const val LIST_PANE_SHARE = 0.4f

/** The list pane's width in the side-by-side layout: [LIST_PANE_SHARE] of [windowWidth], clamped to the list min/max. */
fun listPaneWidth(windowWidth: Dp): Dp =
    (windowWidth * LIST_PANE_SHARE).coerceIn(LinkSizes.listPaneMin, LinkSizes.listPaneMax)

/**
 * Whether a window this wide lays the list + detail side by side. Wide enough that the detail pane can hold its content
 * — `windowWidth - listWidth ≥ minDetailWidth` — and the window is not [WidthClass.Compact]. Defaults to the bounded
 * [listPaneWidth] list, so the panes are only shown side by side where the free space the list leaves clears the
 * detail's minimum.
 */
fun isListDetailTwoPane(
    windowWidth: Dp,
    minDetailWidth: Dp = LinkSizes.detailPaneMin,
    listWidth: Dp = listPaneWidth(windowWidth),
): Boolean = WidthClass.of(windowWidth) != WidthClass.Compact && windowWidth - listWidth >= minDetailWidth

/**
 * The adaptive list→detail scaffold: filling its bounds, it shows [list] and [detail] **side by side** when the window is
 * wide enough ([isListDetailTwoPane]) and **one at a time** — [detail] when [detailShown], else [list] — when it is not.
 *
 * Each pane receives an `isTwoPane` flag so its caller can adapt to the layout it is in.
 *
 * Each pane carries a stable e2e test tag (`e2e:listDetail.list` / `e2e:listDetail.detail`; in one-pane the single
 * shown pane is tagged by which of the two it is) so a screen test can assert which panes the layout shows.
 *
 * In two-pane each pane is rendered inside a [LocalListDetailPane] value scoping it to its own ([ListDetailPane.List] /
 * [ListDetailPane.Detail]); in one-pane the shown pane gets [ListDetailPane.Single].
 *
 * @param detailShown whether the detail is the pane shown in one-pane layout; otherwise [list] is shown. Ignored in
 *   two-pane, where both panes are always shown.
 * @param list the list pane body, told whether it is shown in two-pane layout.
 * @param detail the detail pane body, told whether it is shown in two-pane layout.
 * @param minDetailWidth the detail pane's minimum comfortable width used to decide the split (default
 *   [LinkSizes.detailPaneMin]).
 * @param divider whether a vertical divider is drawn between the two panes in two-pane layout. Off by default.
 * @param listWidth the two-pane list pane's width. `null` (default) uses a bounded [listPaneWidth] share of the
 *   window.
 * @param onTwoPaneChanged notified with the two-pane state when first composed and whenever it flips.
 */
@Composable
fun ListDetailScaffold(
    detailShown: Boolean,
    list: @Composable (isTwoPane: Boolean) -> Unit,
    detail: @Composable (isTwoPane: Boolean) -> Unit,
    modifier: Modifier = Modifier,
    minDetailWidth: Dp = LinkSizes.detailPaneMin,
    divider: Boolean = false,
    listWidth: Dp? = null,
    onTwoPaneChanged: ((Boolean) -> Unit)? = null,
) {
    BoxWithConstraints(modifier.fillMaxSize()) {
        // An explicit listWidth is used as given, without the min/max clamp. The same resolved
        // width drives both the split decision and the list Box, so the two cannot disagree. With
        // the default, a 700dp width gives 0.4 × 700 = 280dp before clamping, which leaves 420dp
        // to compare against minDetailWidth.
        val resolvedListWidth = listWidth ?: listPaneWidth(maxWidth)
        // maxWidth is the scaffold's own bounds rather than the window's, so a scaffold placed in
        // a narrower container decides by that container's width.
        val twoPane = isListDetailTwoPane(maxWidth, minDetailWidth, resolvedListWidth)

        // This is keyed on twoPane only, so the callback fires once on first composition and again
        // on each flip, not on every recomposition. With a null callback no effect is launched.
        onTwoPaneChanged?.let { notify -> LaunchedEffect(twoPane) { notify(twoPane) } }

        if (twoPane) {
            Row(Modifier.fillMaxSize()) {
                Box(Modifier.width(resolvedListWidth).fillMaxHeight().testTag("e2e:listDetail.list")) {
                    CompositionLocalProvider(LocalListDetailPane provides ListDetailPane.List) { list(true) }
                }
                if (divider) {
                    VerticalDivider(color = LinkTheme.colors.stroke)
                }
                // The detail takes whatever width remains after the list and any divider.
                Box(Modifier.weight(1f).fillMaxHeight().testTag("e2e:listDetail.detail")) {
                    CompositionLocalProvider(LocalListDetailPane provides ListDetailPane.Detail) { detail(true) }
                }
            }
        } else {
            // In one-pane both bodies see Single, the same value composables get outside the
            // scaffold.
            CompositionLocalProvider(LocalListDetailPane provides ListDetailPane.Single) {
                // The tag follows which body is shown, so a test can use the same two tags in
                // either layout.
                Box(Modifier.fillMaxSize().testTag(if (detailShown) "e2e:listDetail.detail" else "e2e:listDetail.list")) {
                    if (detailShown) detail(false) else list(false)
                }
            }
        }
    }
}

/**
 * A sample hosting the adaptive layout at a fixed [width]×[height] window: side by side on a wide window, one pane on a
 * narrow one.
 */
@Composable
private fun ListDetailSample(
    width: Dp,
    height: Dp,
) {
    LinkTheme(density = LinkDensity.Touch) {
        Wallpaper(Modifier.size(width, height)) {
            // detailShown is false, so the one-pane preview shows the list, and the list's
            // trailing arrow appears because it is not two-pane.
            ListDetailScaffold(
                detailShown = false,
                list = { isTwoPane ->
                    ListRow(title = "General", leading = { Icon(painterResource(Res.drawable.ic_settings), null) }, trailing = { if (!isTwoPane) Icon(painterResource(Res.drawable.ic_chevron_right), null) })
                },
                detail = { isTwoPane -> Text("Detail", color = LinkTheme.colors.onSurface) },
            )
        }
    }
}

/**
 * This uses the fold's inner-screen size for the side-by-side case; the next preview uses the
 * cover screen for the one-pane case.
 */
@Preview
@Composable
private fun ListDetailTwoPanePreview() =
    ListDetailSample(LinkSizes.foldInnerScreen.width, LinkSizes.foldInnerScreen.height)

@Preview
@Composable
private fun ListDetailOnePanePreview() =
    ListDetailSample(LinkSizes.foldCoverScreen.width, LinkSizes.foldCoverScreen.height)
