package now.getlinked.screen.domain

import now.getlinked.link.domain.LinkRoute

/**
 * The live picture's route and the choices made for it. [kept] is true
 * while [choice] matches [saved].
 */
public data class LivePicture(
    val route: LinkRoute?,
    val choice: PictureChoice,
    val saved: PictureChoice,
    val auto: ScreenMessage.Start,
    val asked: ScreenMessage.Start,
    val rate: ScreenMessage.Rate? = null,
) {
    /**
     * Computed on each read, so neither derived value takes part in equals or copy.
     */
    public val kind: PictureRoute get() = PictureRoute.of(route)

    public val kept: Boolean get() = choice == saved
}
