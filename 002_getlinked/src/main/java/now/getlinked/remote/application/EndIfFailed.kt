/*
 * Ends the host as failed only while its generation still equals mine.
 */
package now.getlinked.remote.application

public suspend fun endIfFailed(host: MacRemoteHost, failed: Boolean, mine: Int) {
    if (failed && host.generation == mine) host.end("failed")
}
