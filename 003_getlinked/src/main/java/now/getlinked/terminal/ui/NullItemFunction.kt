package now.getlinked.terminal.ui

/** `{ null }` — the default content type of every item in the tab strip. */
object NullItemFunction : (Any?) -> Any? {
    /**
     * Ignores its argument, so every item gets the same null content type.
     */
    override fun invoke(p1: Any?): Any? = null
}
