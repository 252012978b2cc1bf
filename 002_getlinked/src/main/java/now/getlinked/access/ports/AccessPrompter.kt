package now.getlinked.access.ports

/** How a request reaches the phone. */
interface AccessPrompter {
    fun ask(request: AccessRequest)

    /**
     * Takes back a request earlier passed to ask.
     */
    fun withdraw(request: AccessRequest)
}
