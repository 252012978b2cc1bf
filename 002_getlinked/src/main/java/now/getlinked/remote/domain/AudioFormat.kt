package now.getlinked.remote.domain

import kotlinx.serialization.Serializable

/**
 * An audio format: the sample rate and channel count.
 */
@Serializable
data class AudioFormat(
    val rate: Int,
    val channels: Int,
)
