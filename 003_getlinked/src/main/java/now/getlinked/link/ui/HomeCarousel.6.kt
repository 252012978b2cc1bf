package now.getlinked.link.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import kotlin.ranges.coerceIn

@Composable
private fun Tallest(
    heroes: List<HomeHero>,
    measure: @Composable (HomeHero) -> Unit,
    measureWidth: Int? = null,
    floor: @Composable () -> Unit = {},
    content: @Composable () -> Unit,
) {
    // Keyed on heroes because its size decides which children get the card width.
    val policy = remember(measureWidth, heroes) {
        object : MeasurePolicy {
            override fun MeasureScope.measure(
                measurables: List<Measurable>,
                constraints: Constraints,
            ): MeasureResult {
                // Unbounded height lets each measured child report its natural height.
                val free = constraints.copy(minWidth = 0, minHeight = 0, maxHeight = Constraints.Infinity)
                // measureWidth is clamped to the incoming bounds, so 500 with maxWidth 360 gives
                // 360.
                val cards = measureWidth
                    ?.let { free.copy(maxWidth = it.coerceIn(0, constraints.maxWidth)) }
                    ?: free
                // Index 0 is the shown content, so it is skipped. The first heroes.size remaining
                // children get the card width, and anything emitted by floor gets the free width.
                // With no such children the height is 0.
                val heightOf = measurables.drop(1).mapIndexed { index, measurable ->
                    measurable.measure(if (index < heroes.size) cards else free).height
                }.maxOrNull() ?: 0
                // The shown content is forced to exactly the tallest measured height, whatever its
                // own preferred height.
                val shown = measurables[0].measure(
                    constraints.copy(minHeight = heightOf, maxHeight = heightOf),
                )
                return layout(shown.width, heightOf) {
                    shown.place(0, 0)
                }
            }
        }
    }
    // Only the first child is placed; the remaining children are measured solely to find the tallest height.
    Layout(
        content = {
            Box {
                content()
            }
            CompositionLocalProvider(LocalDeviceMorph provides null) {
                heroes.forEach { measure(it) }
                floor()
            }
        },
        measurePolicy = policy,
    )
}
