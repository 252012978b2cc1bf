/*
 * A suspend predicate with no input that always answers false.
 */
package now.getlinked.mac.settings.presenters

internal val SuspendFalse: suspend () -> Boolean = { false }
