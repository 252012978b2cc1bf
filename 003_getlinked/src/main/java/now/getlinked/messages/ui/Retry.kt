/*
 * Holds a text with an optional nonce, which may be null.
 */
package now.getlinked.messages.ui

data class Retry(val nonce: String?, val text: String)
