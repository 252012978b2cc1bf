package now.getlinked.shortcuts.domain

/** The shortcut row's order, as pure list operations. */
object ShortcutOrder {
  /** The stock layout everyone starts from, and resets to: every key in declaration order. */
  val default: List<ShortcutKey> = ShortcutKey.entries.toList()

  /**
   * Rebuilds a saved order: known keys keep their saved position, unknown and repeated ids are
   * dropped, and keys missing from the save are appended in their default order.
   */
  fun parse(ids: List<String>): List<ShortcutKey> {
    val byId = ShortcutKey.entries.associateBy { it.id }
    // distinct keeps the first occurrence, so a repeated id holds its earliest saved position.
    val known = ids.mapNotNull { byId[it] }.distinct()
    return known + default.filter { it !in known }
  }

  fun ids(order: List<ShortcutKey>): List<String> = order.map { it.id }

  /**
   * Moves [key] to index [to], clamped to the list bounds. Gaps and keys not in [order] leave it
   * unchanged.
   */
  fun move(order: List<ShortcutKey>, key: ShortcutKey, to: Int): List<ShortcutKey> {
    if (key.gap || !order.contains(key)) return order
    val without = order - key
    // The index counts positions without the key. With 27 keys, moving the first one to 100 clamps
    // to 26, making it last.
    return without.toMutableList().apply { add(to.coerceIn(0, without.size), key) }
  }
}
