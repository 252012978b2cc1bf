/*
 * Four fixed places a shutdown may target; ShutDownUiState defaults to Phone.
 */
package now.getlinked.link.ui.shutdown

enum class ShutDownPlace { Phone, Device, Tv, Mac }
