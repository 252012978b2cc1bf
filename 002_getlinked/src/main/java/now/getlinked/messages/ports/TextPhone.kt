package now.getlinked.messages.ports

import now.getlinked.messages.domain.Sim

// The phone's SIMs and text app.
interface TextPhone {
    fun sims(): List<Sim>

    /**
     * Nullable pair, so callers must handle having no text app.
     */
    fun app(): Pair<String, String>?
}
