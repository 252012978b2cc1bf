/*
 * Loads saved settings from a JSON file once, at construction, and hands them to
 * MacSettingsStore's constructor; later changes come back through persist and are saved on the
 * writer executor. persist keeps only the newest unsaved settings in one shared slot, so a burst
 * of changes costs one write. Each write encodes the whole settings object, writes it to a sibling
 * temporary file and moves that over the real file. flush waits for queued writes, and close stops
 * further saving before flushing. encode and decode map each settings field to its own JSON key,
 * and decode falls back to the defaults of MacSettings() wherever a key is missing or has the
 * wrong type.
 */
package now.getlinked.mac.settings.adapters

import java.io.File
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.floatOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put

import now.getlinked.dnd.domain.DndSettings
import now.getlinked.flags.domain.FlagOverrides
import now.getlinked.install.domain.InstallSource
import now.getlinked.link.domain.LinkOff
import now.getlinked.mac.platform.adapters.DataFolder
import now.getlinked.mac.settings.ports.DisplayFormat
import now.getlinked.mac.settings.ports.MacSettings
import now.getlinked.mac.settings.ports.MacSettingsStore
import now.getlinked.mac.settings.ports.VideoCodec
import now.getlinked.media.ui.MiniPlayerCorner
import now.getlinked.nearby.domain.NearbyHotspotChoice
import now.getlinked.screen.domain.PictureQuality
import now.getlinked.settings.domain.PerDeviceSettings
import now.getlinked.stats.domain.StatsNumber
import now.getlinked.telemetry.application.Telemetry
import now.getlinked.terminal.domain.TerminalKeep
import now.getlinked.terminal.domain.TerminalOpening
import now.getlinked.terminal.domain.TerminalSettings

/**
 * Keeps the app's settings on disk as JSON. Written from one thread; read back when the app next opens.
 */
class JsonSettingsStore(
    private val file: File = defaultFile(),
    /** Where failures to read or save the settings are reported. */
    private val log: (String) -> Unit = {},
    /** Runs the writes, one at a time. */
    private val writer: Executor = newWriter(),
) : MacSettingsStore(load(file, log)) {

    /**
     * The change most recently asked for and not yet written. When several arrive before the writer
     * runs, only the newest is written.
     */
    private val unwritten = AtomicReference<MacSettings?>(null)

    // Set by close; once true, persist drops every later change. It is volatile so callers on
    // other threads see the change.
    @Volatile private var closed = false

    // The slot holds at most one pending change. getAndSet returns the previous value, and only a
    // null result queues a task, because a non-null one means a task is already queued and will
    // pick up the newest value. For example, if A, B and C arrive before the writer runs, A queues
    // the task, B and C replace it in turn, and only C is written.
    override fun persist(settings: MacSettings) {
        if (closed) return
        if (unwritten.getAndSet(settings) == null) {
            writer.execute {
                // The slot is emptied before writing, so a change that arrives while this write
                // runs finds it null and queues a fresh task. That change is not lost.
                unwritten.getAndSet(null)?.let(::write)
            }
        }
    }

    /**
     * Waits, up to [timeoutMs], for the writes already queued to finish.
     */
    fun flush(timeoutMs: Long = FLUSH_TIMEOUT_MS) {
        try {
            // With the default single-thread writer, this empty task runs only after every task
            // queued before it, so get returns once those writes are done. On timeout, get throws
            // and the writes keep running in the background.
            CompletableFuture.runAsync({}, writer).get(timeoutMs, TimeUnit.MILLISECONDS)
        } catch (failure: Throwable) {
            // Timeouts, interruption and rejection by the executor all end here. They are reported
            // and logged but never rethrown, so shutdown carries on.
            Telemetry.failure(failure, "settings.save")
            log("Settings: the last change may not be saved: ${failure.message}")
        }
    }

    /** Ignores any later change and waits for the pending writes. */
    fun close() {
        // Set before flushing, so changes made during shutdown are ignored rather than queued
        // behind the final wait.
        closed = true
        flush()
    }

    private fun write(settings: MacSettings) {
        try {
            // Creates the data folder on the first save. The result is not checked; if the folder
            // can't be made, writeText below throws and the catch reports it.
            file.parentFile?.mkdirs()
            // The temporary file sits in the same folder as the target, so the move below stays
            // within one directory. If the file system can't move atomically, Files.move throws
            // and the change is reported as not saved.
            val temporary = File(file.parentFile, "${file.name}.tmp")
            temporary.writeText(JSON.encodeToString(JsonElement.serializer(), encode(settings)))
            /*
             * Written to a temporary file and moved over the old one, so the file holds either the
             * old settings or the new ones.
             */
            Files.move(
                temporary.toPath(), file.toPath(),
                StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE,
            )
        } catch (failure: Throwable) {
            // Failures are caught rather than thrown, so the writer thread survives. The change is
            // lost unless a later persist saves newer settings.
            Telemetry.failure(failure, "settings.save")
            log("Settings weren't saved: ${failure.message}")
        }
    }

    // Holds what the constructor needs before the instance exists: the default file, the writer,
    // the initial load and the JSON mapping.
    companion object {
        /** How long [flush] waits by default. */
        const val FLUSH_TIMEOUT_MS = 2_000L

        /**
         * A single daemon thread, so it doesn't keep the app running.
         */
        fun newWriter(): Executor =
            Executors.newSingleThreadExecutor { runnable ->
                Thread(runnable, "Settings writer").apply { isDaemon = true }
            }

        /**
         * Resolves settings.json through DataFolder.
         */
        fun defaultFile(): File = DataFolder.file("settings.json")

        /**
         * Runs while the constructor's arguments are evaluated. A missing file quietly yields
         * defaults. A parse error, or a top level that isn't an object, logs a message, renames
         * the file to settings.json.unreadable so its content is kept aside, and yields defaults.
         * The result of renameTo is not checked.
         */
        private fun load(file: File, log: (String) -> Unit): MacSettings {
            if (!file.isFile) return MacSettings()
            return try {
                decode(Json.parseToJsonElement(file.readText()).jsonObject)
            } catch (failure: Throwable) {
                log("Settings in ${file.path} couldn't be read (${failure.message}); starting from the defaults")
                file.renameTo(File(file.parentFile, "${file.name}.unreadable"))
                MacSettings()
            }
        }

        /**
         * Used only for saving; loading parses with the default Json.
         */
        private val JSON = Json { prettyPrint = true }

        /**
         * Builds one flat object with a key per setting. Nullable fields are left out while null,
         * sets are sorted and map keys are put in order, so the same settings always encode to the
         * same text. Lists keep their order.
         */
        internal fun encode(s: MacSettings): JsonObject = buildJsonObject {
            put("wifiBitrateMbps", s.wifiBitrateMbps)
            put("pictureQuality", s.pictureQuality.wire)
            s.lastDevice?.let { put("lastDevice", it) }
            s.entitlementToken?.let { put("entitlementToken", it) }
            s.entitlementKeys?.let { put("entitlementKeys", it) }
            // Written only when set, so decode can tell an absent value from an empty one.
            s.planCovered?.let { put("planCovered", strings(it.sorted())) }
            put("proSwitchedOff", strings(s.proSwitchedOff))
            put("extendedDevices", strings(s.extendedDevices))
            put("stoppedByUser", s.stoppedByUser)
            put("resumeDevices", strings(s.resumeDevices))
            // Values are numbers; decode reads them back as longs and drops any entry that isn't
            // one.
            put(
                "resumeLostAt",
                buildJsonObject { s.resumeLostAt.toSortedMap().forEach { (k, v) -> put(k, v) } },
            )
            s.chooseDevicesAwayFor?.let { put("chooseDevicesAwayFor", it) }
            put("showInFinder", s.showInFinder)
            put("showHiddenFiles", s.showHiddenFiles)
            put("showNotifications", s.showNotifications)
            put("showPastOnConnect", s.showPastOnConnect)
            put("ringForCalls", s.ringForCalls)
            put("mutedApps", strings(s.mutedApps.sorted()))
            put("heldPeers", strings(s.heldPeers.sorted()))
            s.linkOff?.let { put("linkOff", it.wire) }
            put("allowedApps", strings(s.allowedApps.sorted()))
            put("syncClipboard", s.syncClipboard)
            put("receiveShares", s.receiveShares)
            put("guestReserveMb", s.guestReserveMb)
            put("keepMacAwake", s.keepMacAwake)
            put("remoteControl", s.remoteControl)
            put("terminalEnabled", s.terminal.enabled)
            // Enums are stored by constant name. Renaming a constant makes an old file fall back
            // to the default for that key.
            put("terminalOpening", s.terminal.opening.name)
            put("terminalKeep", s.terminal.keep.name)
            put("browseFiles", s.browseFiles)
            put("useRelay", s.useRelay)
            put("nearby", s.nearby)
            put("nearbyHotspot", s.nearbyHotspot.wire)
            put("autoConnect", s.autoConnect)
            put("shareReports", s.shareReports)
            put("reportsAnswered", s.reportsAnswered)
            put("showOnboarding", s.showOnboarding)
            put("messagesNoteDismissed", s.messagesNoteDismissed)
            put("tvBlackNoteSeen", s.tvBlackNoteSeen)
            put("linkedAt", buildJsonObject { s.linkedAt.toSortedMap().forEach { (k, v) -> put(k, v) } })
            put("deviceNames", strings(s.deviceNames))
            // Stored as the lines PerDeviceSettings.lines produces, and read back with
            // PerDeviceSettings.parse.
            put("deviceSettings", strings(PerDeviceSettings.lines(s.deviceSettings)))
            put("display", buildJsonObject {
                put("width", s.display.width)
                put("height", s.display.height)
                put("fps", s.display.fps)
                // The codec is stored by its key and read back with VideoCodec.fromKey.
                put("codec", s.display.codec.key)
            })
            put("installSource", s.installSource.name)
            put("showInMenuBar", s.showInMenuBar)
            put("messagesShortcut", s.messagesShortcut)
            put("statsInMenuBar", s.statsInMenuBar)
            put("statsNumber", s.statsNumber.key)
            s.statsDevice?.let { put("statsDevice", it) }
            put("statsWarn", s.statsWarn)
            put("showMiniPlayer", s.showMiniPlayer)
            put("miniPlayerCorner", s.miniPlayerCorner.name)
            put("mediaKeysControlPhone", s.mediaKeysControlPhone)
            /* Each entry as its one-line form. */
            put("dnd", strings(s.dnd.mapValues { it.value.line() }))
            put("soundOpen", strings(s.soundOpen.sorted()))
            /* Left out while unset. */
            s.micVolume?.let { put("micVolume", it) }
            put("askSharedFiles", s.askSharedFiles)
            put("invitesExpanded", s.invitesExpanded)
            put("invitesSeen", strings(s.invitesSeen.sorted()))
            // Nested as an owner plus a name-to-boolean object. decode drops the whole entry when
            // the owner is missing or not a string, or when no value is a boolean.
            s.flagOverrides?.let { o ->
                put("flagOverrides", buildJsonObject {
                    put("owner", o.owner)
                    put("values", buildJsonObject {
                        o.values.toSortedMap().forEach { (name, value) -> put(name, value) }
                    })
                })
            }
        }

        /**
         * Reads every field on its own, so one bad value costs only that field, not the whole
         * file. A missing key, or one holding an object where a primitive is expected, gives null
         * and then the default; collection fields become empty instead. For example, with
         * "showInFinder" absent, bool returns null and defaults.showInFinder is used.
         */
        internal fun decode(o: JsonObject): MacSettings {
            // Built once here and used as the source of every fallback value below.
            val defaults = MacSettings()
            // A missing or non-object display becomes an empty object, so width, height, fps and
            // codec each fall back to their own defaults.
            val display = o["display"] as? JsonObject ?: JsonObject(emptyMap())
            return MacSettings(
                wifiBitrateMbps = o.integer("wifiBitrateMbps") ?: defaults.wifiBitrateMbps,
                pictureQuality = PictureQuality.parse(o.string("pictureQuality")),
                lastDevice = o.string("lastDevice"),
                entitlementToken = o.string("entitlementToken"),
                entitlementKeys = o.string("entitlementKeys"),
                /* Absent stays null, which is not the same as an empty list. */
                planCovered = if (o["planCovered"] is JsonArray) o.strings("planCovered").toSet() else null,
                proSwitchedOff = o.stringMap("proSwitchedOff"),
                extendedDevices = o.strings("extendedDevices"),
                stoppedByUser = o.bool("stoppedByUser") ?: defaults.stoppedByUser,
                resumeDevices = o.strings("resumeDevices"),
                resumeLostAt = (o["resumeLostAt"] as? JsonObject).orEmpty()
                    .mapNotNull { (k, v) -> (v as? JsonPrimitive)?.longOrNull?.let { k to it } }
                    .toMap(),
                chooseDevicesAwayFor = o.string("chooseDevicesAwayFor"),
                showInFinder = o.bool("showInFinder") ?: defaults.showInFinder,
                showHiddenFiles = o.bool("showHiddenFiles") ?: defaults.showHiddenFiles,
                showNotifications = o.bool("showNotifications") ?: defaults.showNotifications,
                showPastOnConnect = o.bool("showPastOnConnect") ?: defaults.showPastOnConnect,
                ringForCalls = o.bool("ringForCalls") ?: defaults.ringForCalls,
                mutedApps = o.strings("mutedApps").toSet(),
                heldPeers = o.strings("heldPeers").toSet(),
                linkOff = LinkOff.parse(o.string("linkOff")),
                allowedApps = o.strings("allowedApps").toSet(),
                syncClipboard = o.bool("syncClipboard") ?: defaults.syncClipboard,
                receiveShares = o.bool("receiveShares") ?: defaults.receiveShares,
                guestReserveMb = o.integer("guestReserveMb") ?: defaults.guestReserveMb,
                keepMacAwake = o.bool("keepMacAwake") ?: defaults.keepMacAwake,
                remoteControl = o.bool("remoteControl") ?: defaults.remoteControl,
                terminal = TerminalSettings(
                    enabled = o.bool("terminalEnabled") ?: defaults.terminal.enabled,
                    opening = TerminalOpening.entries
                        .firstOrNull { it.name == o.string("terminalOpening") } ?: defaults.terminal.opening,
                    keep = TerminalKeep.entries
                        .firstOrNull { it.name == o.string("terminalKeep") } ?: defaults.terminal.keep,
                ),
                browseFiles = o.bool("browseFiles") ?: defaults.browseFiles,
                useRelay = o.bool("useRelay") ?: defaults.useRelay,
                nearby = o.bool("nearby") ?: defaults.nearby,
                nearbyHotspot = o.string("nearbyHotspot")?.let(NearbyHotspotChoice::of)
                    ?: defaults.nearbyHotspot,
                autoConnect = o.bool("autoConnect") ?: defaults.autoConnect,
                reportsAnswered = o.bool("reportsAnswered") ?: defaults.reportsAnswered,
                showOnboarding = o.bool("showOnboarding") ?: defaults.showOnboarding,
                shareReports = o.bool("shareReports") ?: defaults.shareReports,
                messagesNoteDismissed = o.bool("messagesNoteDismissed") ?: defaults.messagesNoteDismissed,
                tvBlackNoteSeen = o.bool("tvBlackNoteSeen") ?: defaults.tvBlackNoteSeen,
                linkedAt = (o["linkedAt"] as? JsonObject).orEmpty()
                    .mapNotNull { (k, v) -> (v as? JsonPrimitive)?.longOrNull?.let { k to it } }
                    .toMap(),
                deviceNames = o.stringMap("deviceNames"),
                deviceSettings = PerDeviceSettings.parse(o.strings("deviceSettings")),
                display = DisplayFormat(
                    width = display.integer("width") ?: defaults.display.width,
                    height = display.integer("height") ?: defaults.display.height,
                    fps = display.integer("fps") ?: defaults.display.fps,
                    codec = display.string("codec")?.let(VideoCodec::fromKey) ?: defaults.display.codec,
                ),
                installSource = InstallSource.entries
                    .firstOrNull { it.name == o.string("installSource") } ?: defaults.installSource,
                showInMenuBar = o.bool("showInMenuBar") ?: defaults.showInMenuBar,
                messagesShortcut = o.string("messagesShortcut") ?: defaults.messagesShortcut,
                statsInMenuBar = o.bool("statsInMenuBar") ?: defaults.statsInMenuBar,
                statsNumber = StatsNumber.fromKey(o.string("statsNumber")) ?: defaults.statsNumber,
                statsDevice = o.string("statsDevice"),
                statsWarn = o.bool("statsWarn") ?: defaults.statsWarn,
                showMiniPlayer = o.bool("showMiniPlayer") ?: defaults.showMiniPlayer,
                miniPlayerCorner = MiniPlayerCorner.entries
                    .firstOrNull { it.name == o.string("miniPlayerCorner") } ?: defaults.miniPlayerCorner,
                mediaKeysControlPhone = o.bool("mediaKeysControlPhone") ?: defaults.mediaKeysControlPhone,
                dnd = o.stringMap("dnd").mapValues { DndSettings.parse(it.value) },
                soundOpen = o.strings("soundOpen").toSet(),
                micVolume = o.primitive("micVolume")?.floatOrNull,
                askSharedFiles = o.bool("askSharedFiles") ?: defaults.askSharedFiles,
                invitesExpanded = o.bool("invitesExpanded") ?: defaults.invitesExpanded,
                invitesSeen = o.strings("invitesSeen").toSet(),
                flagOverrides = (o["flagOverrides"] as? JsonObject)
                    ?.let { raw -> raw.string("owner")?.let { it to raw } }
                    ?.let { (owner, raw) ->
                        val values = (raw["values"] as? JsonObject).orEmpty()
                            .mapNotNull { (name, value) ->
                                (value as? JsonPrimitive)?.booleanOrNull?.let { name to it }
                            }
                            .toMap()
                            .takeIf { it.isNotEmpty() }
                        // values is null when no boolean entries survive, so an override set with
                        // nothing in it decodes as null.
                        values?.let { FlagOverrides(owner, it) }
                    },
            )
        }

        /**
         * Turns each string into an array element, in list order.
         */
        private fun strings(values: List<String>): JsonArray =
            buildJsonArray { values.forEach { add(JsonPrimitive(it)) } }

        /**
         * Sorts the keys before writing, so maps encode in a fixed order.
         */
        private fun strings(values: Map<String, String>): JsonObject =
            buildJsonObject { values.toSortedMap().forEach { (k, v) -> put(k, v) } }

        /**
         * Arrays and objects give null here. A JSON null is itself a primitive and passes through.
         */
        private fun JsonObject.primitive(key: String): JsonPrimitive? = this[key] as? JsonPrimitive

        /**
         * Gives null unless the content is a true or false literal.
         */
        private fun JsonObject.bool(key: String): Boolean? = primitive(key)?.booleanOrNull

        /**
         * Gives null when the content can't be read as an Int.
         */
        private fun JsonObject.integer(key: String): Int? = primitive(key)?.intOrNull

        /**
         * Accepts only quoted strings, so a JSON null or a number such as 5 gives null rather than
         * its text.
         */
        private fun JsonObject.string(key: String): String? = primitive(key)?.takeIf { it.isString }?.content

        /**
         * Skips elements that aren't strings, so ["a", 3, "b"] gives [a, b]. A missing key or a
         * non-array gives an empty list.
         */
        private fun JsonObject.strings(key: String): List<String> =
            (this[key] as? JsonArray).orEmpty().mapNotNull { (it as? JsonPrimitive)?.takeIf { p -> p.isString }?.content }

        /**
         * Keeps only entries whose value is a quoted string. A missing key or a non-object gives
         * an empty map.
         */
        private fun JsonObject.stringMap(key: String): Map<String, String> =
            (this[key] as? JsonObject).orEmpty()
                .mapNotNull { (k, v) -> (v as? JsonPrimitive)?.takeIf { it.isString }?.content?.let { k to it } }
                .toMap()
    }
}
