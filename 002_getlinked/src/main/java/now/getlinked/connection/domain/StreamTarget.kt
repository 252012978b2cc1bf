package now.getlinked.connection.domain

/** Identifies the device to stream to by its fingerprint. */
public data class StreamTarget(val fingerprint: String) {
    public companion object {
        /**
         * Only the fingerprint is kept; name, model and kind are dropped.
         */
        public fun link(device: LinkDevice): StreamTarget = StreamTarget(device.fingerprint)
    }
}
