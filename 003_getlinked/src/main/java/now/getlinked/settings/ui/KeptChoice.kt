/*
 * Records a kept flag with optional nextOn text; tv defaults to false.
 */
package now.getlinked.settings.ui

data class KeptChoice(
    val kept: Boolean,
    val nextOn: String? = null,
    val tv: Boolean = false,
)
