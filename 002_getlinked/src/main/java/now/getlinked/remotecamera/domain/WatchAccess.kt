package now.getlinked.remotecamera.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * How a device allows others to watch its camera: [Nobody] allows no one,
 * [MyDevicesWithPin] allows access guarded by a PIN.
 */
@Serializable
enum class WatchAccess {

    /**
     * Serialized as "nobody" and "pin", so renaming these constants leaves the serialized values
     * unchanged.
     */
    @SerialName("nobody") Nobody,

    @SerialName("pin") MyDevicesWithPin
}
