package now.getlinked.nearby.application

/** A provider that always yields null. */
internal object NullProvider : () -> Void? {
    /**
     * Returns null on every call and keeps no state between calls.
     */
    override fun invoke(): Void? = null
}
