package now.getlinked.link.domain

/** What kind of Android a peer is, to the degree it can be told. */
enum class AndroidKind(val wire: String) {
    SmallPhone("small-phone"),
    LargePhone("large-phone"),
    Foldable("foldable"),
    Tablet("tablet"),
    Tv("tv");

    companion object {
        /** Where a phone stops being a small phone, in inches. */
        const val LARGE_PHONE_INCHES = 6.5f

        /**
         * A null or unrecognized wire string matches no entry and gives null.
         */
        fun fromWire(wire: String?): AndroidKind? = entries.firstOrNull { it.wire == wire }

        /** The kind a peer reports: its form if known, otherwise a tablet for a "device" and a small phone for anything else. */
        fun of(form: String?, kind: String?, tv: Boolean = false): AndroidKind = when {
            // A TV flag wins over whatever form the peer reports.
            tv -> Tv
            else -> fromWire(form) ?: if (kind == "device") Tablet else SmallPhone
        }

        /** What this device calls itself. */
        fun ofThisDevice(phone: Boolean, foldable: Boolean, tv: Boolean, inches: Float): AndroidKind = when {
            // Order matters: foldables skip the size test, and exactly 6.5 inches counts as a
            // large phone.
            tv -> Tv
            foldable -> Foldable
            !phone -> Tablet
            inches >= LARGE_PHONE_INCHES -> LargePhone
            else -> SmallPhone
        }
    }
}
