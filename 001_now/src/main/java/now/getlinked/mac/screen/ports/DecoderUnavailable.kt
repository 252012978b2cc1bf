package now.getlinked.mac.screen.ports

/**
 * The decoder tool isn't installed; [tool] names what's missing.
 */
class DecoderUnavailable(val tool: String) : Exception("$tool isn't installed")
