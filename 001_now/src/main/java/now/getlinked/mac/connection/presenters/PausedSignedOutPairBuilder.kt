/*
 * Pairs two string sets in argument order, with the first set becoming the pair's first component.
 */
package now.getlinked.mac.connection.presenters

internal object PausedSignedOutPairBuilder : suspend (
    Set<String>,
    Set<String>,
) -> Pair<Set<String>, Set<String>> {
    override suspend fun invoke(p1: Set<String>, p2: Set<String>): Pair<Set<String>, Set<String>> {
        return Pair<Set<String>, Set<String>>(p1, p2)
    }
}
