package now.getlinked.shortcuts.ports

/** Home for the remembered key arrangement. A null load means default order. */
interface ShortcutOrderStore {
  fun load(): List<String>?

  fun save(ids: List<String>)

  /**
   * ShortcutLayout calls this on reset. A later null load gives the default order again.
   */
  fun clear()

  /** A store that remembers nothing. */
  object None : ShortcutOrderStore {
    override fun load(): List<String>? = null

    override fun save(ids: List<String>) {}

    override fun clear() {}
  }
}
