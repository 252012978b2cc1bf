/*
 * Holds what quitting would still affect, built through of from raw lists: blank names are
 * dropped, peers are de-duplicated, and terminal devices are counted into one entry per device.
 */
package now.getlinked.quit.domain

/**
 * What quitting would still affect.
 */
data class QuitImpact(
    val controlling: String? = null,

    val watchingMac: String? = null,

    val watchedByMac: List<String> = emptyList(),

    val terminals: List<TerminalsFrom> = emptyList(),

    val restoresTerminals: Boolean = false,
) {
    /**
     * restoresTerminals is left out, so an impact with only that flag set still counts as empty.
     */
    fun isEmpty(): Boolean =
        controlling == null &&
            watchingMac == null &&
            watchedByMac.isEmpty() &&
            terminals.isEmpty()

    /**
     * Adds up the counts across devices; for example, devices a, a and b give entries a=2 and b=1,
     * for a total of 3.
     */
    val terminalCount: Int get() = terminals.sumOf { it.count }

    /**
     * Terminal entries follow the order in which each device first appears.
     */
    companion object {
        /** Drops blank names, de-duplicates peers and counts terminals per device. */
        fun of(
            controlling: String?,
            watchingMac: String?,
            watchedByMac: List<String>,
            terminalDevices: List<String>,
            restoresTerminals: Boolean,
        ): QuitImpact = QuitImpact(
            controlling = controlling?.takeIf { it.isNotBlank() },
            watchingMac = watchingMac?.takeIf { it.isNotBlank() },
            watchedByMac = watchedByMac.filter { it.isNotBlank() }.distinct(),
            terminals = terminalDevices
                .groupingBy { it }
                .eachCount()
                .map { (device, count) -> TerminalsFrom(device, count) },
            restoresTerminals = restoresTerminals,
        )
    }
}
