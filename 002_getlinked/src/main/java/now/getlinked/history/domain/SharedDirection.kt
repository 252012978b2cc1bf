/*
 * Marks whether a logged SharedItem was sent or received by the user.
 */
package now.getlinked.history.domain

enum class SharedDirection { Sent, Received }
