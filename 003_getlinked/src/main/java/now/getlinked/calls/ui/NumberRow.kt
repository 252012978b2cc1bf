package now.getlinked.calls.ui

/**
 * One number of a contact. Owned by `now.getlinked.calls.ui`.
 */
data class NumberRow(val number: String, val label: String?)
