/*
 * Carries a delete target with its title, app and message flag.
 */
package now.getlinked.messages.ui

data class DeletePrompt(
    val target: MessageTarget,
    val title: String,
    val app: String,
    val message: Boolean,
)
