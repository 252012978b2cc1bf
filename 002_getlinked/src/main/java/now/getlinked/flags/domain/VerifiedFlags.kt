package now.getlinked.flags.domain

/**
 * Everything a verified admin hand-off gives the running app: the authorized [flags] AND the signed
 * [admins] roster the hand-off vouched for.
 */
data class VerifiedFlags(
    val flags: Flags,
    /** Hashes (see [AdminHash]) — never raw uids. Read via [isAdmin]. */
    val admins: Set<String>,
) {
    /**
     * Whether [uid] is in this hand-off's signed admin roster. Takes the caller's raw uid and hashes
     * it with [AdminHash.of]; a null [uid] is not a member.
     */
    fun isAdmin(uid: String?): Boolean = uid != null && AdminHash.of(uid) in admins

    /**
     * Equality goes through Flags.equals, so an all-default result with no admins equals None.
     */
    companion object {
        /** The fail-closed value: the off bag and an empty admin roster. */
        val None = VerifiedFlags(Flags.Off, emptySet())
    }
}
