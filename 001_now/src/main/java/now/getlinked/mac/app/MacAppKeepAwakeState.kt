package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * Pairs the keep-awake opt-in with whether any session is currently extending.
 */
internal val MacApp.keepAwakeState: Flow<Pair<Boolean, Boolean>>
    get() = combine(KeepMacAwakeFlow(settings.settings), AnySessionExtendingFlow(connection.snapshot)) { enabled, extending -> enabled to extending }
