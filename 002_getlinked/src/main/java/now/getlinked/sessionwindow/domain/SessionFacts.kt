package now.getlinked.sessionwindow.domain

/**
 * What the live session knows about itself.
 */
data class SessionFacts(
    /** What this session is. */
    val kind: SessionKind,
    /** A name for chrome that shows text. */
    val title: String,
    /** The peer's address, if known. */
    val peer: String? = null,
    /** The decoded frame's own size; 0 while unknown. */
    val width: Int = 0,
    val height: Int = 0,
    /** Whether frames are actually arriving. */
    val live: Boolean = true,
    /** Microphone and sound state, if the session has them. */
    val mic: Boolean? = null,
    val sound: Boolean? = null,
    /** Whether the feed is narrow and tall. */
    val tall: Boolean = false,
    /** Whether there is anything sensible to put in the landscape area. */
    val video: Boolean = true,
)
