/*
 * Port that types text or sends key presses, with each call reporting success.
 */
package now.getlinked.input.ports

interface KeyboardSink {

    val ready: Boolean

    fun type(text: String): Boolean

    fun key(down: Boolean, code: Int, meta: Int): Boolean
}
