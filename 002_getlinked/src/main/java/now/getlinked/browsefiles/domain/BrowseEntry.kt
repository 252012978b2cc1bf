/*
 * Serializable value holding an entry's name, folder flag, size and modified value.
 */
package now.getlinked.browsefiles.domain

import kotlinx.serialization.Serializable

/**
 * Only name is required; missing fields decode as false or zero.
 */
@Serializable
data class BrowseEntry(
    val name: String,
    val folder: Boolean = false,
    val size: Long = 0,
    val modified: Long = 0
)
