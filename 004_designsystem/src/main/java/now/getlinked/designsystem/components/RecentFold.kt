package now.getlinked.designsystem.components

/**
 * Bundles what a fold renders: the items to show, whether folding applies, its open state and
 * toggle.
 *
 * The reveal state + derived list for the full recent feed — see [rememberRecent].
 */
data class RecentFold<T>(
    /** What to render: the whole feed when [open] or there is no fold, else the folded head. */
    val shown: List<T>,
    /** Whether there is anything hidden — i.e. whether [MoreOrLess] shows at all. */
    val foldable: Boolean,
    /** Whether the user has expanded past the fold. */
    val open: Boolean,
    val toggle: () -> Unit,
)
