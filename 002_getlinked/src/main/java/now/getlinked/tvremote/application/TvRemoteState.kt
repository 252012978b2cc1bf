package now.getlinked.tvremote.application

import now.getlinked.tvremote.domain.TvApp
import now.getlinked.tvremote.domain.TvKeysLimit

/** What a device knows of one paired TV for screen state. */
data class TvRemoteState(
    val limit: TvKeysLimit? = null,
    val apps: List<TvApp> = emptyList(),
    val icons: Map<String, ByteArray> = emptyMap(),
    val favourites: List<String> = emptyList(),
    val screenOn: Boolean? = null,
)
