package now.getlinked.internet.ports

/**
 * One best-effort reachability probe. True only on a real response;
 * every failure is just "offline".
 */
interface InternetCheck {
    suspend fun reachable(): Boolean
}
