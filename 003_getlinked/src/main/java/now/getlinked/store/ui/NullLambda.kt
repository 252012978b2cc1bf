/*
 * Holds a no-argument lambda that always returns null, typed as Nothing?.
 */
package now.getlinked.store.ui

private val NullLambda: () -> Nothing? = { null }
