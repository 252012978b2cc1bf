/*
 * A suspend predicate on a string that ignores it and returns false.
 */
package now.getlinked.mac.settings.presenters

internal val SuspendFalseForValue: suspend (String) -> Boolean = { false }
