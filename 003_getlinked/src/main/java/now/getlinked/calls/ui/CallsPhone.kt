/*
 * Holds one phone entry: id, display name and online flag.
 */
package now.getlinked.calls.ui

data class CallsPhone(val id: String, val name: String, val online: Boolean)
