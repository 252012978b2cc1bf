package now.getlinked.devicesharing.domain

/**
 * What a share grants a guest: a [TvPerms] or [PhonePerms] flag bag, keyed by the same names on
 * the wire ([values]) and read back through [of].
 */
sealed interface SharePerms {
    val kind: ShareKind

    /** Every flag by its wire name. */
    val values: Map<String, Boolean>

    /** The features the flags turn on. */
    val features: List<ShareFeature>

    /** The same grant with the flags behind [blocked] turned off. */
    fun without(blocked: Set<ShareFeature>): SharePerms {
        val off = blocked.map { it.name.removePrefix("Tv").lowercase() }
        return of(kind, values.mapValues { (name, on) -> on && name !in off })
    }

    companion object {
        /** The [kind]'s perms read from [values]; missing keys take that kind's defaults. */
        fun of(kind: ShareKind, values: Map<String, Boolean>): SharePerms = when (kind) {
            ShareKind.Tv -> TvPerms.of(values)
            ShareKind.Phone -> PhonePerms.of(values)
        }
    }
}
