/*
 * Reads and changes macOS audio devices through CoreAudio and AudioToolbox, called via JNA, and
 * reports them as a MacAudioState. read() finds the default output and input, lists the devices
 * that have output streams, and reads volume and mute from the defaults. listen() registers one
 * shared callback on the system object. follow() then moves the volume and mute listeners to
 * whichever device is currently the default for each scope. Because follow() does nothing until
 * listen() has stored a listener, read() can only re-point listeners after listen() has run. The
 * listener and followed fields are the state these calls share.
 */
package now.getlinked.mac.media.adapters

import com.sun.jna.Callback
import com.sun.jna.Memory
import com.sun.jna.NativeLibrary
import com.sun.jna.Pointer
import now.getlinked.mac.media.ports.MacAudio
import now.getlinked.mac.media.ports.MacAudioMic
import now.getlinked.mac.media.ports.MacAudioOutput
import now.getlinked.mac.media.ports.MacAudioState
import now.getlinked.mac.platform.adapters.ObjC
import now.getlinked.media.ui.AudioOutputKind

class CoreAudioOutputs private constructor(
    private val core: NativeLibrary,
    private val toolbox: NativeLibrary,
    private val cf: NativeLibrary,
) : MacAudio {

    /**
     * Holds the one callback passed to every add and remove call, so the JNA callback stays
     * strongly reachable while native code may still invoke it.
     */
    private var listener: PropertyListener? = null
    /**
     * Maps each scope to the device that currently carries the volume and mute listeners.
     */
    private val followed = mutableMapOf<Int, Int>()

    /**
     * Any exception during the native reads yields an empty MacAudioState() instead of
     * propagating.
     */
    override fun read(): MacAudioState = runCatching {
        ObjC.autoreleased {
            val defaultOut = defaultOutput()
            val defaultIn = defaultInput()
            // Re-points the listeners here, so a re-read after a default-device change moves them
            // to the new device.
            follow(defaultOut, OUTPUT_SCOPE)
            follow(defaultIn, INPUT_SCOPE)
            val outputs = devices()
                .filter(::hasOutput)
                .mapNotNull { device ->
                    val transport = intProperty(device, TRANSPORT)
                    // Group transports are skipped, and a device whose name can't be read is
                    // dropped as well.
                    if (transport in HIDDEN_TRANSPORTS) return@mapNotNull null
                    MacAudioOutput(
                        id = device.toString(),
                        name = name(device) ?: return@mapNotNull null,
                        kind = kindOf(transport),
                        active = device == defaultOut,
                        settable = settable(device),
                    )
                }
            // Null when there is no default output or when the volume read fails.
            val volume = defaultOut?.let { volume(it, OUTPUT_SCOPE) }
            // Muted only when the property reads exactly 1; a failed read counts as unmuted.
            val muted = defaultOut?.let { intProperty(it, MUTE, OUTPUT_SCOPE) == 1 } ?: false
            MacAudioState(outputs, volume, muted, defaultIn?.let(::mic))
        }
    }.getOrDefault(MacAudioState())

    /**
     * The id is the decimal device number that read() produced with toString(); a non-numeric id
     * is ignored. The 4-byte device number is written as the system's default output.
     */
    override fun select(id: String) {
        val device = id.toIntOrNull() ?: return
        val value = Memory(Integer.BYTES.toLong()).apply { setInt(0, device) }
        core.getFunction("AudioObjectSetPropertyData").invokeInt(
            arrayOf(SYSTEM_OBJECT, address(DEFAULT_OUTPUT), 0, null, Integer.BYTES, value),
        )
    }

    /**
     * This setter and the three after it act on the current default device and do nothing when
     * there is none.
     */
    override fun setVolume(volume: Float) {
        defaultOutput()?.let { setVolume(it, OUTPUT_SCOPE, volume) }
    }

    override fun setMuted(muted: Boolean) {
        defaultOutput()?.let { setMuted(it, OUTPUT_SCOPE, muted) }
    }

    override fun setMicMuted(muted: Boolean) {
        defaultInput()?.let { setMuted(it, INPUT_SCOPE, muted) }
    }

    override fun setMicVolume(volume: Float) {
        defaultInput()?.let { setVolume(it, INPUT_SCOPE, volume) }
    }

    /**
     * The volume is clamped before writing, so 1.4 becomes 1.0 and -0.2 becomes 0.0. The write
     * goes through the AudioToolbox service, not the CoreAudio object call.
     */
    private fun setVolume(device: Int, scope: Int, volume: Float) {
        val value = Memory(Float.SIZE_BYTES.toLong())
            .apply { setFloat(0, volume.coerceIn(0f, 1f)) }
        toolbox.getFunction("AudioHardwareServiceSetPropertyData").invokeInt(
            arrayOf(device, address(MAIN_VOLUME, scope), 0, null, Float.SIZE_BYTES, value),
        )
    }

    /**
     * Mute is written as a 4-byte integer, 1 or 0.
     */
    private fun setMuted(device: Int, scope: Int, muted: Boolean) {
        val value = Memory(Integer.BYTES.toLong()).apply { setInt(0, if (muted) 1 else 0) }
        core.getFunction("AudioObjectSetPropertyData").invokeInt(
            arrayOf(device, address(MUTE, scope), 0, null, Integer.BYTES, value),
        )
    }

    /**
     * The callback ignores its arguments, calls onChange and returns status 0. Default-output,
     * default-input and device-list changes are heard on the system object, and the current
     * defaults are followed right away.
     */
    override fun listen(onChange: () -> Unit) {
        val heard = PropertyListener { _, _, _, _ -> onChange(); 0 }
        listener = heard
        add(SYSTEM_OBJECT, DEFAULT_OUTPUT, GLOBAL_SCOPE, heard)
        add(SYSTEM_OBJECT, DEFAULT_INPUT, GLOBAL_SCOPE, heard)
        add(SYSTEM_OBJECT, DEVICES, GLOBAL_SCOPE, heard)
        follow(defaultOutput(), OUTPUT_SCOPE)
        follow(defaultInput(), INPUT_SCOPE)
    }

    /**
     * Synchronized because both read() and listen() update followed. When the device is unchanged,
     * nothing happens. For example, if output is followed on 40 and the default becomes 52, the
     * volume and mute listeners are removed from 40 and added to 52, and followed[OUTPUT_SCOPE]
     * becomes 52. A null device only clears the entry.
     */
    @Synchronized
    private fun follow(device: Int?, scope: Int) {
        val heard = listener ?: return
        val current = followed[scope]
        if (device == current) return
        current?.let { previous -> FOLLOWED.forEach { remove(previous, it, scope, heard) } }
        device?.let { next -> FOLLOWED.forEach { add(next, it, scope, heard) } }
        if (device == null) followed.remove(scope) else followed[scope] = device
    }

    /**
     * Registers with null client data; remove() passes the same listener and null so the
     * registration matches.
     */
    private fun add(device: Int, property: Int, scope: Int, heard: PropertyListener) {
        core.getFunction("AudioObjectAddPropertyListener")
            .invokeInt(arrayOf(device, address(property, scope), heard, null))
    }

    private fun remove(device: Int, property: Int, scope: Int, heard: PropertyListener) {
        core.getFunction("AudioObjectRemovePropertyListener")
            .invokeInt(arrayOf(device, address(property, scope), heard, null))
    }

    /**
     * The buffer is zeroed, but only its first byte is read as the flag. The result is true only
     * for status 0 with a nonzero byte. The scope defaults to output.
     */
    private fun settable(device: Int, scope: Int = OUTPUT_SCOPE): Boolean {
        val out = Memory(Integer.BYTES.toLong()).apply { setInt(0, 0) }
        val status = toolbox.getFunction("AudioHardwareServiceIsPropertySettable")
            .invokeInt(arrayOf(device, address(MAIN_VOLUME, scope), out))
        return status == 0 && out.getByte(0) != 0.toByte()
    }

    /**
     * Checks mute settability in input scope only, because it serves the microphone.
     */
    private fun canMute(device: Int): Boolean {
        val out = Memory(Integer.BYTES.toLong()).apply { setInt(0, 0) }
        val status = core.getFunction("AudioObjectIsPropertySettable")
            .invokeInt(arrayOf(device, address(MUTE, INPUT_SCOPE), out))
        return status == 0 && out.getByte(0) != 0.toByte()
    }

    /**
     * The mic volume is reported only if input volume is also settable; otherwise it is null.
     */
    private fun mic(device: Int) = MacAudioMic(
        muted = intProperty(device, MUTE, INPUT_SCOPE) == 1,
        canMute = canMute(device),
        volume = volume(device, INPUT_SCOPE)?.takeIf { settable(device, INPUT_SCOPE) },
    )

    /**
     * A device id of 0 or a failed read both mean there is no default device; the same holds for
     * defaultInput.
     */
    private fun defaultOutput(): Int? = intProperty(SYSTEM_OBJECT, DEFAULT_OUTPUT)?.takeIf { it != 0 }

    private fun defaultInput(): Int? = intProperty(SYSTEM_OBJECT, DEFAULT_INPUT)?.takeIf { it != 0 }

    /**
     * Queries the byte size first, then fetches the data. length is in/out, so the count comes
     * from the returned size: 12 bytes gives 3 ids, at offsets 0, 4 and 8. A failure or a zero
     * size gives an empty list.
     */
    private fun devices(): List<Int> {
        val size = size(SYSTEM_OBJECT, DEVICES) ?: return emptyList()
        if (size == 0) return emptyList()
        val data = Memory(size.toLong())
        val length = Memory(Integer.BYTES.toLong()).apply { setInt(0, size) }
        val status = core.getFunction("AudioObjectGetPropertyData")
            .invokeInt(arrayOf(SYSTEM_OBJECT, address(DEVICES), 0, null, length, data))
        if (status != 0) return emptyList()
        return List(length.getInt(0) / Integer.BYTES) { data.getInt(it.toLong() * Integer.BYTES) }
    }

    /**
     * A device counts as an output when its output-scope stream list is non-empty; a failed size
     * read counts as 0.
     */
    private fun hasOutput(device: Int): Boolean =
        (size(device, STREAMS, OUTPUT_SCOPE) ?: 0) > 0

    /**
     * Reads a pointer-sized reference and converts it with ObjC.text. The finally block releases
     * it even when conversion throws. A null reference or nonzero status returns null, and read()
     * then skips the device.
     */
    private fun name(device: Int): String? {
        val out = Memory(POINTER_SIZE.toLong())
        val length = Memory(Integer.BYTES.toLong()).apply { setInt(0, POINTER_SIZE) }
        val status = core.getFunction("AudioObjectGetPropertyData")
            .invokeInt(arrayOf(device, address(NAME), 0, null, length, out))
        if (status != 0) return null
        val value = out.getPointer(0) ?: return null
        try {
            return ObjC.text(value)
        } finally {
            cf.getFunction("CFRelease").invokeVoid(arrayOf(value))
        }
    }

    /**
     * The float is returned only when the AudioToolbox read succeeded; otherwise the result is
     * null.
     */
    private fun volume(device: Int, scope: Int): Float? {
        val out = Memory(Float.SIZE_BYTES.toLong())
        val length = Memory(Integer.BYTES.toLong()).apply { setInt(0, Float.SIZE_BYTES) }
        val status = toolbox.getFunction("AudioHardwareServiceGetPropertyData")
            .invokeInt(arrayOf(device, address(MAIN_VOLUME, scope), 0, null, length, out))
        return out.getFloat(0).takeIf { status == 0 }
    }

    /**
     * Reads a 4-byte value and returns null on any nonzero status. The scope defaults to global.
     */
    private fun intProperty(device: Int, selector: Int, scope: Int = GLOBAL_SCOPE): Int? {
        val out = Memory(Integer.BYTES.toLong())
        val length = Memory(Integer.BYTES.toLong()).apply { setInt(0, Integer.BYTES) }
        val status = core.getFunction("AudioObjectGetPropertyData")
            .invokeInt(arrayOf(device, address(selector, scope), 0, null, length, out))
        return out.getInt(0).takeIf { status == 0 }
    }

    /**
     * Returns the property's data size in bytes, or null on failure.
     */
    private fun size(device: Int, selector: Int, scope: Int = GLOBAL_SCOPE): Int? {
        val out = Memory(Integer.BYTES.toLong())
        val status = core.getFunction("AudioObjectGetPropertyDataSize")
            .invokeInt(arrayOf(device, address(selector, scope), 0, null, out))
        return out.getInt(0).takeIf { status == 0 }
    }

    /**
     * Builds a new 12-byte property address for each call: selector, then scope, then element 0.
     */
    private fun address(selector: Int, scope: Int = GLOBAL_SCOPE): Pointer =
        Memory(12).apply {
            setInt(0, selector)
            setInt(4, scope)
            setInt(8, 0)
        }

    /**
     * A null or unrecognized transport falls back to Speaker.
     */
    private fun kindOf(transport: Int?): AudioOutputKind = when (transport) {
        "blue".code, "blea".code -> AudioOutputKind.Headphones
        "hdmi".code, "dprt".code, "thun".code -> AudioOutputKind.Display
        else -> AudioOutputKind.Speaker
    }

    /**
     * Matches the native listener signature: object id, address count, address array and client
     * data. The returned Int is the status.
     */
    private fun interface PropertyListener : Callback {
        operator fun invoke(
            device: Int,
            count: Int,
            addresses: Pointer?,
            data: Pointer?,
        ): Int
    }

    companion object {
        private const val SYSTEM_OBJECT = 1
        private const val POINTER_SIZE = 8

        private val GLOBAL_SCOPE = "glob".code
        private val OUTPUT_SCOPE = "outp".code
        private val INPUT_SCOPE = "inpt".code
        private val DEVICES = "dev#".code
        private val DEFAULT_OUTPUT = "dOut".code
        private val DEFAULT_INPUT = "dIn ".code
        private val STREAMS = "stm#".code
        private val NAME = "lnam".code
        private val TRANSPORT = "tran".code
        private val MAIN_VOLUME = "vmvc".code
        private val MUTE = "mute".code
        /**
         * The properties that follow() moves from one device to the next.
         */
        private val FOLLOWED = listOf(MAIN_VOLUME, MUTE)

        /**
         * Devices with these transports are left out of the output list.
         */
        private val HIDDEN_TRANSPORTS = setOf("grup".code, "fgrp".code)

        // Packs a four-character code into a big-endian Int.
        private val String.code: Int
            get() = fold(0) { code, char -> (code shl 8) or char.code }

        fun create(): MacAudio {
            // Returns MacAudio.None on a non-Mac OS before any framework is loaded.
            if (!System.getProperty("os.name").startsWith("Mac")) return MacAudio.None
            // A framework that fails to load also yields MacAudio.None.
            return runCatching {
                CoreAudioOutputs(
                    NativeLibrary.getInstance("/System/Library/Frameworks/CoreAudio.framework/CoreAudio"),
                    NativeLibrary.getInstance("/System/Library/Frameworks/AudioToolbox.framework/AudioToolbox"),
                    NativeLibrary.getInstance("/System/Library/Frameworks/CoreFoundation.framework/CoreFoundation"),
                )
            }.getOrDefault(MacAudio.None)
        }
    }
}
