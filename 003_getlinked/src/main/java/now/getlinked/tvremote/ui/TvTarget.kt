/*
 * A TV entry keyed by id. By default up and unreachable are false, while power and play are true.
 */
package now.getlinked.tvremote.ui

data class TvTarget(
    val id: String,
    val name: String,
    val up: Boolean = false,
    val unreachable: Boolean = false,
    val sharedBy: TvSharedBy? = null,
    val power: Boolean = true,
    val play: Boolean = true,
)
