package now.getlinked.messages.ui

/** SIM choice state for a new text: the chosen [sim] (null until one is picked), the available [sims],
 *  and whether a SIM is currently being picked. */
data class TextComposer(
    val sim: SimChoice? = null,
    @Suppress("unused") val sims: List<SimChoice> = emptyList(),
    @Suppress("unused") val pickingSim: Boolean = false,
)
