/*
 * Value holding an integer id, a label and an optional carrier that defaults to null.
 */
package now.getlinked.messages.ui

data class SimChoice(val id: Int, val label: String, val carrier: String? = null)
