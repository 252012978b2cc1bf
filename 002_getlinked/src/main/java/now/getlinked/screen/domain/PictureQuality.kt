/*
 * Keeps one PictureChoice per route and converts the set to and from a comma-separated wire form.
 * Parsing starts from all-auto defaults and applies each known route entry in turn through with,
 * so a repeated route keeps its last value.
 */
package now.getlinked.screen.domain

/** Per-route picture preferences. */
data class PictureQuality(
    val usb: PictureChoice = PictureChoice(),
    val local: PictureChoice = PictureChoice(),
    val away: PictureChoice = PictureChoice(),
) {
    fun choiceFor(route: PictureRoute): PictureChoice = when (route) {
        PictureRoute.Usb -> usb
        PictureRoute.Local -> local
        PictureRoute.Away -> away
    }

    fun with(route: PictureRoute, choice: PictureChoice): PictureQuality = when (route) {
        PictureRoute.Usb -> copy(usb = choice)
        PictureRoute.Local -> copy(local = choice)
        PictureRoute.Away -> copy(away = choice)
    }

    /**
     * Entries follow PictureRoute.entries order, giving "usb=…,local=…,away=…".
     */
    val wire: String get() = PictureRoute.entries.joinToString(",") { "${it.wire}=${choiceFor(it).wire}" }

    companion object {
        /** Total: an unknown route name is ignored rather than failing the whole parse. */
        fun parse(wire: String?): PictureQuality = wire.orEmpty().split(',').fold(PictureQuality()) { quality, part ->
            when (val route = PictureRoute.fromWire(part.substringBefore('=').trim())) {
                // An empty or unknown key leaves the value unchanged, so an empty string parses to
                // all auto.
                null -> quality
                else -> quality.with(route, PictureChoice.parse(part.substringAfter('=', "").trim()))
            }
        }
    }
}
