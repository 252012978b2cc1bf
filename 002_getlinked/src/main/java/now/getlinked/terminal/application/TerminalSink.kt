/*
 * Callbacks for one terminal: output bytes, sized repaints, title changes and its end.
 */
package now.getlinked.terminal.application

interface TerminalSink {

    fun output(bytes: ByteArray)

    fun repaint(cols: Int, rows: Int, bytes: ByteArray)

    fun title(title: String)

    fun ended(reason: String, exitCode: Int?)
}
