package now.getlinked.screen.ui

import now.getlinked.screen.domain.PictureChoice

/**
 * Actions taken on the picture panel.
 */
sealed interface PicturePanelEvent {

    /** Pick a picture setting. */
    data class Choose(val choice: PictureChoice) : PicturePanelEvent

    /**
     * Go back to the automatic picture setting, undoing any chosen one.
     */
    data object BackToAuto : PicturePanelEvent

    /** Leave the picture's settings as they stand. */
    data object Keep : PicturePanelEvent

    /**
     * Shut the picture panel.
     */
    data object Close : PicturePanelEvent
}
