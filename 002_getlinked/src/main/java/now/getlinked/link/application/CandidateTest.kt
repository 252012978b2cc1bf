package now.getlinked.link.application

// Which ICE candidates a test lets through, by candidate type.
//
//   All       everything passes.
//   NoLan     host candidates off, local and remote.
//   RelayOnly host candidates off locally; of the remote ones only relay
//             candidates pass.
enum class CandidateTest(private val why: String) {
    All(""),
    NoLan("LAN off for a test"),
    RelayOnly("relay only for a test");

    /** Local candidate survives the own filter. */
    fun keepsLocal(type: String?): Boolean = when (this) {
        All -> true
        // A null type is not "host", so it passes here.
        NoLan, RelayOnly -> type != "host"
    }

    /** Remote candidate survives feeding the gather. */
    fun keepsRemote(type: String?): Boolean = when (this) {
        All -> true
        NoLan -> type != "host"
        // Anything else, a null type included, is dropped.
        RelayOnly -> type == "relay"
    }

    /**
     * All prints as an empty string.
     */
    override fun toString(): String = why

    companion object {
        /** "off" for p2p wins over "off" for lan; anything else keeps All. */
        fun of(lan: String?, p2p: String?): CandidateTest = when {
            // Checked first, so p2p off gives RelayOnly even when lan is on.
            p2p == "off" -> RelayOnly
            lan == "off" -> NoLan
            else -> All
        }
    }
}
