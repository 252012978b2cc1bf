/*
 * Pairs a flag for whether Mac use is allowed with the list of control devices.
 */
package now.getlinked.settings.ui

data class PointerAndKeyboard(
    val macAllowed: Boolean,
    val devices: List<ControlDevice>,
)
