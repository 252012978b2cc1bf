package now.getlinked.mac.terminal.adapters

import com.sun.jna.Library
import com.sun.jna.Memory
import com.sun.jna.Native
import java.io.InputStreamReader
import java.util.concurrent.TimeUnit

/** Reads another process's current folder on the Mac. */
internal object ProcessFolder {

    private interface LibProc : Library {
        // Binds libproc's proc_pidinfo(pid, flavor, arg, buffer, buffersize).
        fun proc_pidinfo(pid: Int, flavor: Int, arg: Long, buffer: Memory, size: Int): Int
    }

    // Bound lazily; if neither library loads, callers fall back to lsof.
    private val libproc: LibProc? by lazy {
        // Tries the absolute libproc path first, then libc.
        runCatching { Native.load("/usr/lib/libproc.dylib", LibProc::class.java) }
            .recoverCatching { Native.load("c", LibProc::class.java) }
            .getOrNull()
    }

    private const val PROC_PIDVNODEPATHINFO = 9
    // Offset of the cwd path within the proc_vnodepathinfo buffer.
    private const val VNODE_INFO_BYTES = 152
    private const val MAXPATHLEN = 1024
    private const val VNODE_PATH_INFO_BYTES = 2352

    // The lsof fallback is bounded so a stalled lsof can't hang the caller.
    private const val LSOF_WAIT_MS = 2000L

    /** Returns the working directory of process [pid].  */
    fun of(pid: Long): String? = fromLibProc(pid) ?: fromLsof(pid)

    // proc_pidinfo reads the cwd without spawning a process; a result no longer than the header means no path was reported.
    internal fun fromLibProc(pid: Long): String? {
        val libproc = libproc ?: return null
        return runCatching {
            val buffer = Memory(VNODE_PATH_INFO_BYTES.toLong())
            buffer.clear()
            // The pid is narrowed to Int because proc_pidinfo takes a C int.
            val bytes = libproc.proc_pidinfo(pid.toInt(), PROC_PIDVNODEPATHINFO, 0L, buffer, VNODE_PATH_INFO_BYTES)
            if (bytes < VNODE_INFO_BYTES + 1) return null
            // A path that doesn't start with "/", including an empty one, gives null, so of()
            // falls back to lsof.
            buffer.getString(VNODE_INFO_BYTES.toLong(), "UTF-8").takeIf { it.startsWith("/") }
        }.getOrNull()
    }

    // Fallback: ask lsof for the cwd, giving up after LSOF_WAIT_MS.
    internal fun fromLsof(pid: Long): String? = runCatching {
        // -a makes -p and -d both apply, so only this pid's cwd row is listed. -Fn prints each
        // field prefixed by its letter: "n/tmp" becomes "/tmp".
        val process = ProcessBuilder("/usr/sbin/lsof", "-a", "-p", pid.toString(), "-d", "cwd", "-Fn")
            .redirectErrorStream(true)
            .start()
        // On timeout lsof is killed and no output is read.
        if (!process.waitFor(LSOF_WAIT_MS, TimeUnit.MILLISECONDS)) {
            process.destroyForcibly()
            return null
        }
        // Lines starting with other field letters (such as p or f) are skipped.
        InputStreamReader(process.inputStream, Charsets.UTF_8).readLines()
            .firstOrNull { it.startsWith("n/") }
            ?.removePrefix("n")
    }.getOrNull()
}
