package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

/**
 * Pairs the keep-awake opt-in with whether a remote display is currently being extended.
 */
internal val MacApp.keepAwakeState: Flow<Pair<Boolean, Boolean>>
    get() = combine(settings.settings.map { it.keepMacAwake }, link.display.extending) { enabled, extending -> enabled to extending }
