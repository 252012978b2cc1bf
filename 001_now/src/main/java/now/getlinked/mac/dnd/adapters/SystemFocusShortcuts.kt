/*
 * Controls Do Not Disturb through two named shortcuts, using the system shortcuts command to list
 * them, run them and install them. Every external command goes through the replaceable Tools.run.
 * installed checks the listed names, and run invokes one shortcut. add builds each shortcut's
 * property list, converts it to binary, signs it and opens the signed file. A failed command comes
 * back as null, which these methods turn into false.
 */
package now.getlinked.mac.dnd.adapters

import java.io.File
import java.util.concurrent.TimeUnit

import now.getlinked.mac.dnd.ports.FocusShortcuts

/**
 * Turns Do Not Disturb on and off through two named shortcuts, driven by the system's shortcuts command.
 */
class SystemFocusShortcuts(
    private val log: (String) -> Unit,
    private val tools: Tools = Tools(),
) : FocusShortcuts {

    /** Runs a command, giving its output when it exits with zero before the timeout, else null. */
    open class Tools {
        open fun run(vararg command: String): String? {
            return try {
                val process = ProcessBuilder(*command).redirectErrorStream(true).start()
                // The wait is bounded by TIMEOUT_SECONDS, so a process still running after 20
                // seconds is killed and counts as a failure.
                if (!process.waitFor(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                    process.destroyForcibly()
                    return null
                }
                // redirectErrorStream merges error output into this stream, so the returned text
                // holds both.
                val text = process.inputStream.bufferedReader().readText()
                if (process.exitValue() == 0) text else null
            } catch (_: Throwable) {
                // Any exception, such as a missing executable, gives null, the same as a nonzero
                // exit.
                null
            }
        }
    }

    override fun installed(): Boolean {
        // Each line is trimmed so that surrounding whitespace cannot spoil the exact name match. A
        // failed list command gives an empty list, so the result is false.
        val names = tools.run(SHORTCUTS, "list")?.lines()?.map(String::trim) ?: emptyList()
        return names.contains(ON) && names.contains(OFF)
    }

    /**
     * Success means only that the shortcuts command exited with zero within the timeout.
     */
    override fun run(on: Boolean): Boolean = tools.run(SHORTCUTS, "run", if (on) ON else OFF) != null

    /**
     * all stops at the first false, so if the on shortcut fails, the off one is never made or
     * opened.
     */
    override fun add(): Boolean = listOf(ON to true, OFF to false).all { (name, on) ->
        val signed = sign(name, on) ?: run {
            log("Couldn't make the shortcut $name")
            return@all false
        }
        // Opening the shortcut file hands it to the shortcuts app to be added.
        tools.run(OPEN, signed.path) != null
    }

    private fun sign(name: String, on: Boolean): File? {
        return try {
            // Files go into a fixed subfolder of the temp directory, which is reused across calls,
            // and the working files are named by the on flag.
            val work = File(System.getProperty("java.io.tmpdir"), "android-link-shortcuts").apply { mkdirs() }
            val source = File(work, "plain-$on.shortcut").apply { writeText(workflow(on)) }
            val flattened = File(work, "binary-$on.shortcut")
            // The property list is converted to binary form before signing.
            tools.run(PLUTIL, "-convert", "binary1", source.path, "-o", flattened.path) ?: return null
            // Any older signed file is deleted first, so the exists check below reflects only this
            // attempt.
            val signed = File(work, "$name.shortcut").apply { delete() }
            // Modes are tried in list order. any stops at the first mode whose command succeeds
            // and leaves the output file behind.
            val made = SIGN_MODES.any { mode ->
                tools.run(SHORTCUTS, "sign", "--mode", mode, "--input", flattened.path, "--output", signed.path) != null
                        && signed.exists()
            }
            if (made) signed else null
        } catch (_: Throwable) {
            null
        }
    }

    companion object {
        const val ON = "Link Focus on"
        const val OFF = "Link Focus off"

        private const val SHORTCUTS = "/usr/bin/shortcuts"
        private const val PLUTIL = "/usr/bin/plutil"
        private const val OPEN = "/usr/bin/open"
        private const val TIMEOUT_SECONDS = 20L
        /**
         * The signing modes, in the order sign tries them.
         */
        private val SIGN_MODES = listOf("people-who-know-me", "anyone")

        // Property list of a shortcut that sets Do Not Disturb on or off.
        internal fun workflow(on: Boolean): String = """
            <?xml version="1.0" encoding="UTF-8"?>
            <!DOCTYPE plist PUBLIC "-//Apple//DTD PLIST 1.0//EN" "http://www.apple.com/DTDs/PropertyList-1.0.dtd">
            <plist version="1.0"><dict>
            <key>WFWorkflowActions</key><array><dict>
            <key>WFWorkflowActionIdentifier</key><string>is.workflow.actions.dnd.set</string>
            <key>WFWorkflowActionParameters</key><dict>
            <key>Enabled</key><integer>${if (on) 1 else 0}</integer>
            <key>AssertionType</key><string>Turned Off</string>
            <key>FocusModes</key><dict>
            <key>Identifier</key><string>com.apple.donotdisturb.mode.default</string>
            <key>DisplayString</key><string>Do Not Disturb</string>
            </dict>
            </dict>
            </dict></array>
            <key>WFWorkflowClientVersion</key><string>2607.0.5</string>
            <key>WFWorkflowIcon</key><dict>
            <key>WFWorkflowIconGlyphNumber</key><integer>59511</integer>
            <key>WFWorkflowIconStartColor</key><integer>463140863</integer>
            </dict>
            <key>WFWorkflowImportQuestions</key><array/>
            <key>WFWorkflowInputContentItemClasses</key><array/>
            <key>WFWorkflowMinimumClientVersion</key><integer>900</integer>
            <key>WFWorkflowMinimumClientVersionString</key><string>900</string>
            <key>WFWorkflowOutputContentItemClasses</key><array/>
            <key>WFWorkflowTypes</key><array/>
            </dict></plist>
        """.trimIndent()
    }
}
