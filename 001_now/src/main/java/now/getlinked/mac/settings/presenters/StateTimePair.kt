/*
 * Wraps the Pair constructor as a suspend function pairing a pin state with a Long.
 */
package now.getlinked.mac.settings.presenters

import now.getlinked.remote.application.RemotePins

internal val StateTimePair: suspend (RemotePins.State, Long) -> Pair<RemotePins.State, Long> =
    ::Pair
