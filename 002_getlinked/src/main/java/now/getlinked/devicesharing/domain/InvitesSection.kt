package now.getlinked.devicesharing.domain

data class InvitesSection(
    val expanded: Boolean = true,
    val seen: Set<String> = emptySet(),
) {
    // Expands the section when an invite not seen before shows up, then remembers the current ones.
    fun after(current: Collection<String>): InvitesSection {
        // An empty list keeps the old seen set, so invites that vanish and return don't re-expand.
        if (current.isEmpty()) return this
        val fresh = current.any { it !in seen }
        return InvitesSection(expanded || fresh, current.toSet())
    }
}
