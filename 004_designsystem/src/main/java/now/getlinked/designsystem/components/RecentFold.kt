package now.getlinked.designsystem.components

/**
 * Bundles what a fold renders: the items to show, whether folding applies, its open state and
 * toggle.
 */
class RecentFold<T>(
    val shown: List<T>,
    val foldable: Boolean,
    val open: Boolean,
    val toggle: () -> Unit,
)
