package now.getlinked.flags.domain

/**
 * What is in force for the current install.
 */
data class DeviceFlags(
    /** The published set. */
    val remote: Flags = Flags.Off,
    /** Whether to present the admin surface at all. */
    val admin: Boolean = false,
    /** This device's admin hash, if known. */
    val adminHash: String? = null,
    /** Override values keyed by flag key; only applied for administrators. */
    val overrides: Map<String, Boolean> = emptyMap(),
) {
    /** The remote set, with [overrides] applied when [admin] is set. */
    val flags: Flags
        get() =
            if (admin) remote.overriddenBy(overrides) else remote

    /**
     * Reports the stored override even when admin is false, though flags ignores overrides then.
     */
    fun overrideOf(flag: FlagDefinition): FlagOverride = FlagOverride.of(overrides[flag.key])
}
