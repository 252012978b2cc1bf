/*
 * A viewer's controls: send typed bytes, resize in columns and rows, close.
 */
package now.getlinked.terminal.application

interface TerminalViewing {

    fun type(bytes: ByteArray)

    fun resize(cols: Int, rows: Int)

    fun close()
}
