package now.getlinked.link.domain

/** The kind of Mac — its form factor. */
enum class MacKind {
    Laptop,
    IMac,
    Mini,
    ;

    companion object {
        /**
         * The kind behind a hardware model id. Families are matched by prefix, plus a few known model ids;
         * a missing or unrecognised model falls back to the [name].
         */
        fun of(
            model: String?,
            name: String,
        ): MacKind =
            when {
                model == null -> ofName(name)
                // Model checks run before the name, so a known model overrides a misleading name.
                // The exact-id sets apply only to ids lacking a family prefix.
                model.startsWith("iMac") || model in IMacs -> IMac
                model.startsWith("Macmini") || model in Minis -> Mini
                // An unrecognised model such as "Mac15,3" falls back to the name.
                model.startsWith("MacBook") -> Laptop
                else -> ofName(name)
            }

        /** The kind read from the name alone; anything not named an iMac or Mac mini is a laptop. */
        private fun ofName(name: String): MacKind =
            when {
                // A name containing both "iMac" and "Mac mini" resolves to IMac.
                name.contains("iMac", ignoreCase = true) -> IMac
                name.contains("Mac mini", ignoreCase = true) -> Mini
                else -> Laptop
            }

        private val IMacs = setOf("Mac15,4", "Mac15,5", "Mac16,2", "Mac16,3")
        private val Minis = setOf("Mac14,3", "Mac14,12", "Mac16,10", "Mac16,11")
    }
}
