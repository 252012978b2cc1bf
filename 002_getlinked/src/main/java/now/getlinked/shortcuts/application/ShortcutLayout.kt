/*
 * Keeps the live key order in a state flow that starts from the store's saved ids, or from the
 * default when nothing is saved, and saves the ids after each move that changes the order.
 */
package now.getlinked.shortcuts.application

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import now.getlinked.shortcuts.domain.ShortcutKey
import now.getlinked.shortcuts.domain.ShortcutOrder
import now.getlinked.shortcuts.ports.ShortcutOrderStore

/** The shortcut row's order, saved to [store] whenever a move changes it. */
class ShortcutLayout(private val store: ShortcutOrderStore) {
  private val mutableOrder = MutableStateFlow(
    store.load()?.let(ShortcutOrder::parse) ?: ShortcutOrder.default,
  )

  val order: StateFlow<List<ShortcutKey>> = mutableOrder.asStateFlow()

  fun move(key: ShortcutKey, to: Int) {
    val reordered = ShortcutOrder.move(mutableOrder.value, key, to)
    // An unchanged result, such as a gap or a key moved to its own index, is neither published nor
    // saved.
    if (reordered == mutableOrder.value) return
    mutableOrder.value = reordered
    store.save(ShortcutOrder.ids(reordered))
  }

  fun reset() {
    mutableOrder.value = ShortcutOrder.default
    // The saved order is cleared rather than rewritten, so the next load falls back to the
    // default.
    store.clear()
  }
}
