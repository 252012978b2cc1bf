package now.getlinked.settings.domain

import now.getlinked.display.domain.DisplayOrientation
import now.getlinked.input.domain.InputMode
import now.getlinked.input.domain.ScreenEdge
import now.getlinked.link.domain.DeviceKind

/**
 * Lookup, update and persistence format for the per-device settings.
 *
 * All settings for one device are a single [DeviceSettings] value and are stored as one line each:
 * `<deviceId>\t<kind>\t<key>=on/off,…,side=<edge>,orientation=<mode>,input=<mode>,inputAt=<millis>`.
 * A device is looked up under any of the ids it is known by.
 */
object PerDeviceSettings {
    /** Separates the device id, the kind and the settings part of one line. */
    private const val SEPARATOR = '\t'

    /** Separates one key=value pair from the next within the settings part. */
    private const val LIST_SEPARATOR = ','
    /**
     * Parsing matches these exactly and is case-sensitive. Any other value for a switch key, such
     * as "yes", leaves that switch at its default.
     */
    private const val ON = "on"
    private const val OFF = "off"
    private const val SIDE = "side"
    private const val ORIENTATION = "orientation"
    private const val INPUT = "input"
    private const val INPUT_AT = "inputAt"

    /**
     * Each key is the stored name of one on/off setting. Renaming a key makes lines already stored
     * read back with the defaults for that setting, because unknown keys are ignored. The order of
     * the entries sets the order in which the keys are written.
     */
    private enum class Switch(
        val key: String,
        val get: (DeviceSettings) -> Boolean,
        val set: (DeviceSettings, Boolean) -> DeviceSettings,
    ) {
        ConnectAutomatically("connect", DeviceSettings::connectAutomatically, { s, v -> s.copy(connectAutomatically = v) }),
        Extend("extend", DeviceSettings::extend, { s, v -> s.copy(extend = v) }),
        ExtendAutomatically("extendAuto", DeviceSettings::extendAutomatically, { s, v -> s.copy(extendAutomatically = v) }),
        Notifications("notifications", DeviceSettings::notifications, { s, v -> s.copy(notifications = v) }),
        Clipboard("clipboard", DeviceSettings::clipboard, { s, v -> s.copy(clipboard = v) }),
        Files("files", DeviceSettings::files, { s, v -> s.copy(files = v) }),
        ShowScreen("screen", DeviceSettings::showScreen, { s, v -> s.copy(showScreen = v) }),
        Control("control", DeviceSettings::control, { s, v -> s.copy(control = v) }),
        FullBrightness("brightness", DeviceSettings::fullBrightness, { s, v -> s.copy(fullBrightness = v) }),
        Touch("touch", DeviceSettings::touch, { s, v -> s.copy(touch = v) }),
        RemoteControl("remote", DeviceSettings::remoteControl, { s, v -> s.copy(remoteControl = v) }),
    }

    /** The settings of the first of [ids] that has any, or `null`. */
    fun of(all: Map<String, DeviceSettings>, ids: Collection<String>): DeviceSettings? =
        ids.firstNotNullOfOrNull { all[it] }

    /**
     * Give every id in [ids] one settings value: the settings the device is already known under, or [kind]'s
     * defaults otherwise.
     */
    fun linked(
        all: Map<String, DeviceSettings>,
        ids: Collection<String>,
        kind: DeviceKind,
    ): Map<String, DeviceSettings> {
        // If several ids already hold settings, the first id in iteration order decides the value.
        val current = of(all, ids) ?: DeviceSettings.defaults(kind)
        // Entries for these ids are overwritten, so all of them end up sharing one value. Entries
        // for other ids are kept.
        return all + ids.associateWith { current }
    }

    /**
     * Apply [change] to the settings of the device known under any of [ids] and store the result under all of them.
     *
     * A no-op when none of the ids has settings.
     */
    fun update(
        all: Map<String, DeviceSettings>,
        ids: Collection<String>,
        change: (DeviceSettings) -> DeviceSettings,
    ): Map<String, DeviceSettings> {
        // Unknown devices are not created here. Only [linked] adds defaults.
        val current = of(all, ids) ?: return all
        val updated = change(current)
        return all + ids.associateWith { updated }
    }

    /** Reset the settings of the device known under any of [ids]; a no-op when it has none. */
    fun reset(all: Map<String, DeviceSettings>, ids: Collection<String>): Map<String, DeviceSettings> =
        update(all, ids) { it.reset() }

    /** Drop all settings stored under any of [ids]. */
    fun forget(all: Map<String, DeviceSettings>, ids: Collection<String>): Map<String, DeviceSettings> =
        all - ids.toSet()

    /** Serialize to lines; the order is stable (sorted by device id). */
    fun lines(all: Map<String, DeviceSettings>): List<String> =
        all.entries.sortedBy { it.key }.map { (deviceId, settings) ->
            val switches =
                Switch.entries.map { "${it.key}=${if (it.get(settings)) ON else OFF}" } +
                    "$SIDE=${settings.controlSide.wireName}" +
                    "$ORIENTATION=${settings.orientation.wireName}" +
                    "$INPUT=${settings.input.wire}" +
                    "$INPUT_AT=${settings.inputAt}"
            "$deviceId$SEPARATOR${settings.kind.wireName}$SEPARATOR${switches.joinToString(LIST_SEPARATOR.toString())}"
        }

    /**
     * Parse lines produced by [lines].
     *
     * Lines without three tab-separated parts, an id or a known [DeviceKind] are skipped. Unknown keys and
     * values are ignored; missing ones keep the defaults of the stored [DeviceKind].
     */
    fun parse(lines: Iterable<String>): Map<String, DeviceSettings> =
        lines.mapNotNull { line ->
            val parts = line.split(SEPARATOR).takeIf { it.size == 3 } ?: return@mapNotNull null
            val deviceId = parts[0].takeIf { it.isNotEmpty() } ?: return@mapNotNull null
            val kind = DeviceKind.fromWire(parts[1]) ?: return@mapNotNull null
            // An element without exactly one '=' is dropped, so "connect" and "a=b=c" are both
            // ignored.
            val pairs =
                parts[2].split(LIST_SEPARATOR).mapNotNull { element ->
                    element.split('=').takeIf { it.size == 2 }
                }
            // If a switch key repeats, the last occurrence wins, because toMap keeps the last
            // value for a key.
            val values = pairs.mapNotNull { (key, value) ->
                when (value) {
                    ON -> key to true
                    OFF -> key to false
                    else -> null
                }
            }.toMap()
            // For these keys the first occurrence wins.
            val side = pairs.firstOrNull { it[0] == SIDE }?.let { ScreenEdge.fromWire(it[1]) }
            val orientation = pairs.firstOrNull { it[0] == ORIENTATION }?.let { DisplayOrientation.fromWire(it[1]) }
            val input = pairs.firstOrNull { it[0] == INPUT }?.let { InputMode.fromWire(it[1]) }
            // A value that is not a whole number keeps the default.
            val inputAt = pairs.firstOrNull { it[0] == INPUT_AT }?.let { it[1].toLongOrNull() }
            // Starting from the stored kind's defaults means "connect=on,files=yes" sets connect
            // to true and keeps files at that kind's default.
            val switched =
                Switch.entries.fold(DeviceSettings.defaults(kind)) { settings, switch ->
                    values[switch.key]?.let { switch.set(settings, it) } ?: settings
                }
            val settings =
                switched.copy(
                    controlSide = side ?: switched.controlSide,
                    orientation = orientation ?: switched.orientation,
                    input = input ?: switched.input,
                    inputAt = inputAt ?: switched.inputAt,
                )
            // If a device id appears on more than one line, the last line wins.
            deviceId to settings
        }.toMap()
}
