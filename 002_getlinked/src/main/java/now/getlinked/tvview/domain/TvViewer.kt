/*
 * Who wants to view: the owner, or a guest with shared perms and capabilities.
 */
package now.getlinked.tvview.domain

import now.getlinked.devicesharing.domain.TvPerms
import now.getlinked.store.domain.Capability

sealed interface TvViewer {

    data object Own : TvViewer

    data class Guest(
        val perms: TvPerms?,
        val caps: Set<Capability> = emptySet(),
    ) : TvViewer
}
