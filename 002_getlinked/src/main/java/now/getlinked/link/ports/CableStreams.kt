package now.getlinked.link.ports

/** Opens [ByteStream]s and hands each one to [open]'s callback. */
interface CableStreams {
    /**
     * The callback isn't suspending, so it can't call read or write itself.
     */
    suspend fun open(each: (ByteStream) -> Unit)
}
