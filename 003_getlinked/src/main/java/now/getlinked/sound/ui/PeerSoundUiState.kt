package now.getlinked.sound.ui

/**
 * UI state for a linked peer's sound controls, together with its display name.
 *
 * @param name Peer display name.
 * @param sound The peer's sound slices, or `null` when not available.
 * @param reaching Whether the peer is currently being reached.
 * @param unreachable Whether the peer is unreachable.
 * @param relayOff Whether the relay is off.
 * @param guest Whether the peer is a guest.
 */
data class PeerSoundUiState(
    val name: String,
    val sound: DeviceSoundUiState? = null,
    val reaching: Boolean = false,
    val unreachable: Boolean = false,
    val relayOff: Boolean = false,
    val guest: Boolean = false,
)
