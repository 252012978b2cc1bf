package now.getlinked.googlehome.ui

/**
 * The E2E test-tag ids for the Google Home surface.
 */
object GoogleHomeTags {

    /** The account screen's "Google Home" row. */
    const val ROW = "e2e:account.googleHome"

    /** The Google Home page itself. */
    const val PAGE = "e2e:googleHome.page"

    /** The page's linked state. */
    const val LINKED = "e2e:googleHome.linked"

    /** The page's not-linked state. */
    const val NOT_LINKED = "e2e:googleHome.notLinked"

    /** The page's "Done" action. */
    const val DONE = "e2e:googleHome.done"

    /** The page's devices. */
    const val DEVICES = "e2e:googleHome.devices"

    /** The account screen's Google Home highlight. */
    const val HIGHLIGHT = "e2e:account.googleHome.highlight"

    /** The settings screen's "Google Home" row. */
    const val SETTINGS_ROW = "e2e:settings.googleHome"

    /** The page's shared-devices group for Pro. */
    const val SHARED_PRO = "e2e:googleHome.sharedPro"

    /** One device in the picker, keyed by its id. */
    fun device(id: String): String = "e2e:googleHome.device.$id"

    /** One device's switch in the picker, keyed by its id. */
    fun switch(id: String): String = "e2e:googleHome.switch.$id"
}
