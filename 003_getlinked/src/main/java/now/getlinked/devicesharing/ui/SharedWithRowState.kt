/*
 * Holds a sharing row's person count, names, invited names and optional photos.
 */
package now.getlinked.devicesharing.ui

data class SharedWithRowState(
    val people: Int,
    val names: List<String>,
    val invited: List<String> = emptyList(),
    val photos: List<String?> = emptyList()
)
