package now.getlinked.media.ui

/** Test tags for the media screens. */
object MediaTags {

    /** The "more" button of the phone's outputs. */
    const val PHONE_OUTPUTS_MORE = "e2e:media.phoneOutputs.more"

    /** The "more" button of the Mac's outputs. */
    const val MAC_OUTPUTS_MORE = "e2e:media.macOutputs.more"
}
