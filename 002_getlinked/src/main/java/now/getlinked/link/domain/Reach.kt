package now.getlinked.link.domain

/**
 * The result of one try to reach a linked device: either a value, or why it did not arrive.
 */
sealed interface Reach<out T> {
    data class Reached<T>(val value: T) : Reach<T>
    /**
     * With out T, a Failed of Reach<Nothing> stands for any Reach<T>.
     */
    data class Failed(val failure: ReachFailure) : Reach<Nothing>
}
