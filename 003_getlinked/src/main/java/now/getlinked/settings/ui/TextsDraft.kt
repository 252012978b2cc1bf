package now.getlinked.settings.ui

/**
 * A message shown on the Texts page while it waits for a decision.
 *
 * @property id The message's id.
 * @property title The head line.
 * @property text The body.
 */
data class TextsDraft(val id: String, val title: String, val text: String)
