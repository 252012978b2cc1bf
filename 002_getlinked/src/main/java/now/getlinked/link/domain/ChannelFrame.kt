package now.getlinked.link.domain

/** One frame received on the data channel: the channel it names and its payload. */
class ChannelFrame(val channel: ChannelId, val body: ByteArray) {
    /**
     * Arrays compare by identity, so equality and hashing use the payload's contents.
     */
    override fun equals(other: Any?): Boolean =
        other is ChannelFrame && channel == other.channel && body.contentEquals(other.body)

    override fun hashCode(): Int = 31 * channel.hashCode() + body.contentHashCode()

    override fun toString(): String = "ChannelFrame(channel=${channel.value}, ${body.size} bytes)"
}
