package now.getlinked.dnd.domain

import kotlinx.serialization.json.jsonObject
import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.MessageCodec
import now.getlinked.link.domain.linkJson

/** The Do Not Disturb contract as link-domain control messages. */
object DndMessages : MessageCodec<DndMessage> {

    override val types: List<String> = listOf(STATE, SET)

    override fun encode(message: DndMessage): ControlMessage = when (message) {
        is DndMessage.State -> ControlMessage(STATE, linkJson.encodeToJsonElement(DndMessage.State.serializer(), message).jsonObject)
        is DndMessage.Set -> ControlMessage(SET, linkJson.encodeToJsonElement(DndMessage.Set.serializer(), message).jsonObject)
    }

    /**
     * An unknown type yields null rather than an error, so this codec declines messages it does
     * not own.
     */
    override fun decode(message: ControlMessage): DndMessage? = when (message.type) {
        // A malformed body becomes null instead of throwing, so one bad snapshot cannot break the
        // message handling.
        STATE -> runCatching { linkJson.decodeFromJsonElement(DndMessage.State.serializer(), message.body) }.getOrNull()
        SET -> runCatching { linkJson.decodeFromJsonElement(DndMessage.Set.serializer(), message.body) }.getOrNull()
        else -> null
    }

    /** The snapshot of a reported state together with the pair's settings. */
    fun state(state: DndState, settings: DndSettings): DndMessage.State = DndMessage.State(
        on = state.on,
        source = state.source.wire,
        until = state.until,
        settable = state.settable,
        sync = settings.sync.wire,
        macControlsPhone = settings.macControlsPhone,
        phoneControlsMac = settings.phoneControlsMac,
        settingsAt = settings.at,
    )

    /** The state a snapshot carries; a non-positive deadline reads as none. */
    fun stateOf(message: DndMessage.State): DndState = DndState(
        on = message.on,
        source = DndSource.of(message.source),
        until = message.until?.takeIf { it > 0L },
        settable = message.settable,
    )

    /** The settings a snapshot carries; null when its sync mode is unintelligible. */
    fun settingsOf(message: DndMessage.State): DndSettings? {
        // An unknown sync mode drops the whole settings block, while the state in the same
        // snapshot can still be read through stateOf.
        val sync = DndSync.of(message.sync) ?: return null
        return DndSettings(sync, message.macControlsPhone, message.phoneControlsMac, message.settingsAt)
    }

    /**
     * These type strings are the wire contract. Both sides must use the same values, and they must
     * stay in sync with the types list.
     */
    const val STATE = "dnd.state"
    const val SET = "dnd.set"
}
