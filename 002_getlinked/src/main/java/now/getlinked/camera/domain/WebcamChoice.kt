package now.getlinked.camera.domain

import kotlinx.serialization.Serializable

/** Remembered webcam choice: which device and lens, plus the rotation saved per device. */
@Serializable
data class WebcamChoice(
    val device: String? = null,
    val lens: Lens = Lens.Back,
    val turns: Map<String, Int> = emptyMap()
) {
    /** The remembered rotation for [device], zero when none was saved. */
    fun turn(device: String?): Int = device?.let(turns::get) ?: 0

    /** This choice updated with [device] now filmed by [lens] and rotated by [turn]. */
    fun saving(device: String, lens: Lens, turn: Int): WebcamChoice =
        WebcamChoice(device, lens, turns + (device to turn))
}
