package now.getlinked.mac.connection.presenters

internal object NearbyOffersPairBuilder : suspend (
    Set<String>,
    Set<String>,
) -> Pair<Set<String>, Set<String>> {
    /**
     * Same pairing as PausedSignedOutPairBuilder; argument order decides which set comes first.
     */
    override suspend fun invoke(p1: Set<String>, p2: Set<String>) =
        Pair(p1, p2)
}
