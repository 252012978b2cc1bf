package now.getlinked.sound.ui

/**
 * Tests look these tags up by exact string, so keep the values unchanged.
 */
object SoundTags {
    /** Test tag for the Mac output list's "show more" row. */
    const val MAC_OUTPUTS_MORE = "e2e:sound.macOutputs.more"
}
