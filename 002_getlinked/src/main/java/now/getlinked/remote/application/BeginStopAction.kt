/*
 * Builds a callback that stops the host each time it runs.
 */
package now.getlinked.remote.application

@Suppress("FunctionName")
public fun BeginStopAction(host: MacRemoteHost): () -> Unit = { host.stop() }
