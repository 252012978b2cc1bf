package now.getlinked.settings.ui

/**
 * A line this phone can send from.
 *
 * @property id Subscription id of the line.
 * @property label Text that tells the lines apart.
 * @property carrier The carrier's name, if known.
 */
data class TextsSim(val id: Int, val label: String, val carrier: String? = null)
