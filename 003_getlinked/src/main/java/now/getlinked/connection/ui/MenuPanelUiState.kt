/*
 * Gathers the panel's device list with optional messages, notice, problem and media parts; only
 * devices has no default.
 */
package now.getlinked.connection.ui

import now.getlinked.media.ui.MenuMediaUiState

data class MenuPanelUiState(
    val devices: List<MenuDeviceCard>,
    val messages: MenuMessages? = null,
    val notice: MenuNotice? = null,
    val problem: MenuProblem? = null,
    val media: MenuMediaUiState? = null,
)
