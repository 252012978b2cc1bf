package now.getlinked.mac.terminal.adapters

import com.pty4j.PtyProcess
import com.pty4j.WinSize
import com.pty4j.unix.UnixPtyProcess
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import now.getlinked.terminal.ports.Pty

/** A [Pty] over a pty4j process: output is read, input is written, resize relays the grid. */
internal class Pty4jPty(
    private val process: PtyProcess,
    private val log: (String) -> Unit = {},
) : Pty {

    private val input: InputStream = process.inputStream
    private val output: OutputStream = process.outputStream

    // Set once close starts; read, write, resize and cwd check it.
    @Volatile private var closed = false

    // After close, and on any IOException, read returns -1, which a reader treats as end of
    // stream.
    override fun read(buffer: ByteArray): Int = if (closed) -1 else try {
        input.read(buffer)
    } catch (e: IOException) {
        -1
    }

    override fun write(bytes: ByteArray) {
        // Writes after close are dropped without logging.
        if (closed) return
        try {
            output.write(bytes)
            output.flush()
        } catch (error: IOException) {
            log("Terminal: couldn't write to the shell: $error")
        }
    }

    override fun resize(cols: Int, rows: Int) {
        if (closed || !process.isAlive) return
        try {
            // Sizes are clamped to at least 1: a 0x0 request becomes 1x1.
            process.winSize = WinSize(cols.coerceAtLeast(1), rows.coerceAtLeast(1))
        } catch (error: Exception) {
            log("Terminal: couldn't resize the shell: $error")
        }
    }

    override fun close() {
        if (closed) return
        closed = true

        // The teardown runs on a background thread so close returns at once.
        thread(isDaemon = true, name = "terminal-close") {
            // Snapshot the shell's children first; once the shell dies they are no longer its descendants.
            val children = runCatching { process.descendants().toList() }.getOrDefault(emptyList())

            // Hang up the terminal before killing the shell.
            runCatching { (process as? UnixPtyProcess)?.hangup() }

            // Then ask the shell to leave, and wait a grace period before resorting to SIGKILL.
            process.destroy()
            children.forEach { it.destroy() }
            // A failed wait counts as not exited, so the shell still gets destroyForcibly.
            val exited = runCatching { process.waitFor(CLOSE_GRACE_MS, TimeUnit.MILLISECONDS) }.getOrDefault(false)
            if (!exited) process.destroyForcibly()
            children.filter { it.isAlive }.forEach { it.destroyForcibly() }

            // Streams are closed only after the processes are stopped.
            runCatching { output.close() }
            runCatching { input.close() }
        }
    }

    // Null while the shell runs, or if the exit value can't be read.
    override fun exitCode(): Int? = if (process.isAlive) null else runCatching { process.exitValue() }.getOrNull()

    // Null once closed or dead. Otherwise this may block for up to LSOF_WAIT_MS if lsof is used.
    override fun cwd(): String? = if (closed || !process.isAlive) null else ProcessFolder.of(process.pid())

    private companion object {
        // How long close gives the shell to exit on destroy() before moving to destroyForcibly().
        const val CLOSE_GRACE_MS = 500L
    }
}
