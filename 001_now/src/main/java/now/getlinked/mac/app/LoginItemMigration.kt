/*
 * Moves old login items as a coroutine task; runCatching swallows any exception, so a failed move
 * never reaches the caller.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.CoroutineScope
import now.getlinked.mac.settings.adapters.SMAppServiceLoginItem

internal class LoginItemMigration(
    private val item: SMAppServiceLoginItem,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        runCatching { item.moveOldItems() }
    }
}
