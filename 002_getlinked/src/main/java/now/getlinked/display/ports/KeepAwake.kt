package now.getlinked.display.ports

/** Outbound port: keeps the device awake between [hold] and [release]. */
interface KeepAwake {
    /** Start keeping the device awake. */
    fun hold()

    /** Stop keeping the device awake. */
    fun release()
}
