package now.getlinked.access.domain

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.jsonObject
import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.MessageCodec
import now.getlinked.link.domain.linkJson

/**
 * Codec for the permission control messages: the Mac's status and fix outcomes, the device's
 * status, and the request for the device's status.
 */
object PermissionMessages : MessageCodec<PermissionMessage> {
    const val MAC = "access.mac"
    const val MAC_FIX = "access.mac-fix"
    const val DEVICE = "access.device"
    const val DEVICE_ASK = "access.device-ask"

    /**
     * Holds the same four constants that encode and decode branch on; keep all three in step.
     */
    override val types: List<String> = listOf(MAC, MAC_FIX, DEVICE, DEVICE_ASK)

    /** One permission with its state, as the wire carries them. */
    @Serializable
    data class Entry(val permission: String, val state: String)

    /**
     * The type tag chosen here is what decode switches on to pick the matching serializer.
     */
    override fun encode(message: PermissionMessage): ControlMessage = when (message) {
        is PermissionMessage.Mac -> ControlMessage(MAC, linkJson.encodeToJsonElement(PermissionMessage.Mac.serializer(), message).jsonObject)
        is PermissionMessage.MacFix -> ControlMessage(MAC_FIX, linkJson.encodeToJsonElement(PermissionMessage.MacFix.serializer(), message).jsonObject)
        is PermissionMessage.Device -> ControlMessage(DEVICE, linkJson.encodeToJsonElement(PermissionMessage.Device.serializer(), message).jsonObject)
        is PermissionMessage.DeviceAsk -> ControlMessage(DEVICE_ASK, linkJson.encodeToJsonElement(PermissionMessage.DeviceAsk.serializer(), message).jsonObject)
    }

    /**
     * Returns null both for a type this codec does not own and for a body that fails to decode, so
     * a malformed message is dropped instead of thrown.
     */
    override fun decode(message: ControlMessage): PermissionMessage? = when (message.type) {
        MAC -> runCatching { linkJson.decodeFromJsonElement(PermissionMessage.Mac.serializer(), message.body) }.getOrNull()
        MAC_FIX -> runCatching { linkJson.decodeFromJsonElement(PermissionMessage.MacFix.serializer(), message.body) }.getOrNull()
        DEVICE -> runCatching { linkJson.decodeFromJsonElement(PermissionMessage.Device.serializer(), message.body) }.getOrNull()
        DEVICE_ASK -> runCatching { linkJson.decodeFromJsonElement(PermissionMessage.DeviceAsk.serializer(), message.body) }.getOrNull()
        else -> null
    }

    /** Build the Mac status message from a local state map. */
    fun mac(states: Map<MacPermission, PermissionState>): PermissionMessage.Mac =
        PermissionMessage.Mac(states.map { (permission, state) -> Entry(permission.wire, state.wire) })

    /** Build the device status message from a local state map. */
    fun device(states: Map<DeviceAppPermission, PermissionState>): PermissionMessage.Device =
        PermissionMessage.Device(states.map { (permission, state) -> Entry(permission.wire, state.wire) })

    /** The Mac status message read back into a state map (unknown wire values skipped). */
    fun macStates(message: PermissionMessage.Mac): Map<MacPermission, PermissionState> =
        message.permissions.mapNotNull { entry ->
            val permission = MacPermission.fromWire(entry.permission)
            val state = PermissionState.fromWire(entry.state)
            // An entry whose permission or state has no known wire value is dropped; if a
            // permission repeats, toMap keeps the last entry.
            if (permission == null || state == null) null else permission to state
        }.toMap()

    /** The device status message read back into a state map (unknown wire values skipped). */
    fun deviceStates(message: PermissionMessage.Device): Map<DeviceAppPermission, PermissionState> =
        message.permissions.mapNotNull { entry ->
            val permission = DeviceAppPermission.fromWire(entry.permission)
            val state = PermissionState.fromWire(entry.state)
            // Same rule as macStates: unknown values dropped, last duplicate wins.
            if (permission == null || state == null) null else permission to state
        }.toMap()
}
