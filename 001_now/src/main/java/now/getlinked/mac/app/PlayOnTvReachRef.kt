package now.getlinked.mac.app

/** Method reference for the Play-on-TV publish reach. */
internal class PlayOnTvReachRef(
    private val macApp: MacApp,
) : suspend (String) -> (() -> Unit)? {
    /**
     * Returns the callback that reachTv gives back without invoking it.
     */
    override suspend fun invoke(p1: String) = macApp.reachTv(p1)
}
