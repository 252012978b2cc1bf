package now.getlinked.dnd.domain

/**
 * One device's Do Not Disturb state.
 * [source] says where the state came from. [until] is the deadline as an epoch-millisecond
 * wall time (null when there is none). [settable] is whether the state can be flipped.
 */
data class DndState(
    val on: Boolean,
    val source: DndSource = DndSource.Own,
    val until: Long? = null,
    val settable: Boolean = true,
)
