package now.getlinked.connection.ports

/**
 * The defaulted lists and map drop whatever is set, so reads stay empty until a store overrides
 * them.
 */
interface SettingsStore {
    val autoExtend: Boolean
    val wifiBitrateMbps: Int
    var lastDevice: String?
    var extendedDevices: List<String>
        get() = emptyList()
        set(_) = Unit

    var stoppedByUser: Boolean

    /** The devices a resume brings back; empty and not stored unless overridden. */
    var resumeDevices: List<String>
        get() = emptyList()
        set(_) = Unit

    /** When each resumed device was lost; empty and not stored unless overridden. */
    var resumeLostAt: Map<String, Long>
        get() = emptyMap()
        set(_) = Unit
}
