/*
 * Lists the fixed notices that MenuPanelUiState.notice can carry.
 */
package now.getlinked.connection.ui

enum class MenuNotice {
    KeychainLocked,
    MirrorNotIncluded,
    ExtendNotIncluded
}
