package now.getlinked.find.ports

import now.getlinked.find.domain.RingReport

/** How a device reports a ring. */
interface RingReports {
    /**
     * Says [report] for this device and returns a Boolean result.
     */
    suspend fun say(report: RingReport): Boolean
}
