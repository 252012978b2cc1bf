package now.getlinked.mac.app

import now.getlinked.display.application.KeepAwakeWhileExtending

/**
 * Passes each (enabled, extending) pair on to [keepAwake].
 */
internal fun keepAwakeUpdate(keepAwake: KeepAwakeWhileExtending): suspend ((Pair<Boolean, Boolean>) -> Unit) =
    { (enabled, extending) -> keepAwake.update(enabled, extending) }
