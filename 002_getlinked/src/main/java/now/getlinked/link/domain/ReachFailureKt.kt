@file:JvmName("ReachFailureKt")

package now.getlinked.link.domain

/** The value that was reached, or null if the try failed. */
fun <T> Reach<T>.reachedOrNull(): T? = (this as? Reach.Reached)?.value

/** Why the try failed, or null if it was reached. */
val Reach<*>.failure: ReachFailure?
    get() = (this as? Reach.Failed)?.failure
