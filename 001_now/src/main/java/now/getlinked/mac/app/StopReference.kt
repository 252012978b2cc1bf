/*
 * Binds a MacRemoteHost's stop as a no-argument function on that host.
 */
package now.getlinked.mac.app

import now.getlinked.remote.application.MacRemoteHost

fun stopReference(receiver: MacRemoteHost): () -> Unit = receiver::stop
