/*
 * Converts sound state and sound commands between the Mac and phone domain models and wire
 * `ControlMessage`s. `encode` picks the type string from the message's subclass and serializes it
 * with `linkJson`; `decode` does the reverse, dispatching on that string. The paired helpers
 * (`state`/`soundOf`, `set`/`changesOf`, `phoneState`/`phoneSoundOf`, `phoneSet`/`phoneChangesOf`)
 * map the domain to the wire and back. The outgoing side truncates, while the incoming side
 * range-checks and drops or rejects bad values. Sending calls a builder and then `encode`;
 * receiving calls `decode` and then the matching `...Of` function.
 */
package now.getlinked.sound.domain

import kotlinx.serialization.json.jsonObject
import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.MessageCodec
import now.getlinked.link.domain.linkJson

object SoundMessages : MessageCodec<SoundMessage> {
    const val STATE = "sound.state"
    const val SET = "sound.set"
    const val PHONE_STATE = "phone.sound.state"
    const val PHONE_SET = "phone.sound.set"
    const val FEATURE = "sound"
    /**
     * Outgoing strings are cut to `MAX_TEXT` characters, while an incoming `Set.output` longer
     * than this is rejected rather than cut; `MAX_OUTPUTS` caps the output list in both
     * directions.
     */
    const val MAX_TEXT = 128
    const val MAX_OUTPUTS = 32

    /**
     * These are the four type strings `decode` recognises; any other type decodes to null.
     */
    override val types = listOf(STATE, SET, PHONE_STATE, PHONE_SET)

    override fun encode(message: SoundMessage): ControlMessage = when (message) {
        is SoundMessage.State -> ControlMessage(
            STATE,
            linkJson.encodeToJsonElement(SoundMessage.State.serializer(), message).jsonObject,
        )
        is SoundMessage.Set -> ControlMessage(
            SET,
            linkJson.encodeToJsonElement(SoundMessage.Set.serializer(), message).jsonObject,
        )
        is SoundMessage.PhoneState -> ControlMessage(
            PHONE_STATE,
            linkJson.encodeToJsonElement(SoundMessage.PhoneState.serializer(), message).jsonObject,
        )
        is SoundMessage.PhoneSet -> ControlMessage(
            PHONE_SET,
            linkJson.encodeToJsonElement(SoundMessage.PhoneSet.serializer(), message).jsonObject,
        )
    }

    /**
     * `runCatching` turns any deserialization failure into null, so a malformed body is treated
     * the same as an unknown type.
     */
    override fun decode(message: ControlMessage): SoundMessage? = when (message.type) {
        STATE -> runCatching {
            linkJson.decodeFromJsonElement(SoundMessage.State.serializer(), message.body)
        }.getOrNull()
        SET -> runCatching {
            linkJson.decodeFromJsonElement(SoundMessage.Set.serializer(), message.body)
        }.getOrNull()
        PHONE_STATE -> runCatching {
            linkJson.decodeFromJsonElement(SoundMessage.PhoneState.serializer(), message.body)
        }.getOrNull()
        PHONE_SET -> runCatching {
            linkJson.decodeFromJsonElement(SoundMessage.PhoneSet.serializer(), message.body)
        }.getOrNull()
        else -> null
    }

    /**
     * Truncates before sending; for example, 40 outputs become the first 32, and a 200-character
     * output name is sent as its first 128 characters.
     */
    fun state(sound: MacSound) = SoundMessage.State(
        level = sound.level,
        muted = sound.muted,
        alertLevel = sound.alertLevel,
        alertMuted = sound.alertMuted,
        output = sound.output?.take(MAX_TEXT),
        outputs = sound.outputs.take(MAX_OUTPUTS).map {
            SoundMessage.Output(
                id = it.id.take(MAX_TEXT),
                name = it.name.take(MAX_TEXT),
                kind = it.kind.wire,
                settable = it.settable,
            )
        },
        micMuted = sound.micMuted,
        hasMic = sound.hasMic,
    )

    fun soundOf(message: SoundMessage.State): MacSound? {
        // An out-of-range level rejects the whole state instead of clamping it, so a level of 101
        // returns null.
        if (message.level !in 0..100) return null
        if (message.alertLevel !in 0..100) return null
        return MacSound(
            level = message.level,
            muted = message.muted,
            alertLevel = message.alertLevel,
            alertMuted = message.alertMuted,
            output = message.output,
            outputs = message.outputs.take(MAX_OUTPUTS).map {
                SoundOutput(it.id, it.name, SoundOutputKind.of(it.kind), it.settable)
            },
            micMuted = message.micMuted,
            hasMic = message.hasMic,
        )
    }

    /**
     * Each change fills exactly one field of the `Set`, plus `quiet`, and leaves the others at
     * their defaults.
     */
    fun set(change: MacSoundChange, quiet: Boolean = false): SoundMessage.Set = when (change) {
        is MacSoundChange.Level -> SoundMessage.Set(level = change.level, quiet = quiet)
        is MacSoundChange.Step -> SoundMessage.Set(step = change.steps, quiet = quiet)
        is MacSoundChange.Muted -> SoundMessage.Set(muted = change.muted, quiet = quiet)
        is MacSoundChange.Alert -> SoundMessage.Set(alert = change.level, quiet = quiet)
        is MacSoundChange.AlertMuted -> SoundMessage.Set(alertMuted = change.muted, quiet = quiet)
        is MacSoundChange.Output -> SoundMessage.Set(output = change.id, quiet = quiet)
        is MacSoundChange.MicMuted -> SoundMessage.Set(micMuted = change.muted, quiet = quiet)
    }

    /**
     * One `Set` may carry several fields, and each valid one becomes a change in this fixed order.
     * Invalid fields are dropped silently: level 150 with muted true yields only `[Muted(true)]`,
     * and a step of 20 (outside -16..16) is ignored.
     */
    fun changesOf(message: SoundMessage.Set): List<MacSoundChange> = listOfNotNull(
        message.level?.takeIf { it in 0..100 }?.let { MacSoundChange.Level(it) },
        message.step?.takeIf { it in -16..16 }?.let { MacSoundChange.Step(it) },
        message.muted?.let { MacSoundChange.Muted(it) },
        message.alert?.takeIf { it in 0..100 }?.let { MacSoundChange.Alert(it) },
        message.alertMuted?.let { MacSoundChange.AlertMuted(it) },
        message.output?.takeIf { it.length <= MAX_TEXT }?.let { MacSoundChange.Output(it) },
        message.micMuted?.let { MacSoundChange.MicMuted(it) },
    )

    /**
     * Volumes are copied as they are, with no count cap or range check; the receiving side
     * validates them in `phoneSoundOf`.
     */
    fun phoneState(sound: PhoneSound) = SoundMessage.PhoneState(
        volumes = sound.volumes.map {
            SoundMessage.Volume(
                stream = it.stream.wire,
                level = it.level,
                max = it.max,
                muted = it.muted,
                min = it.min,
            )
        },
        ringMode = sound.ringMode.wire,
        silentAllowed = sound.silentAllowed,
        micMuted = sound.micMuted,
        hasMic = sound.hasMic,
    )

    fun phoneSoundOf(message: SoundMessage.PhoneState): PhoneSound? {
        // An unrecognised ring mode rejects the whole state, whereas a bad volume only drops that
        // one entry.
        val ring = RingMode.of(message.ringMode) ?: return null
        // Unknown streams and volumes outside their own range are dropped.
        val volumes = message.volumes.mapNotNull { raw ->
            val stream = PhoneStream.of(raw.stream) ?: return@mapNotNull null
            val volume = PhoneVolume(stream, raw.level, raw.max, raw.muted, raw.min)
            // Each stream is checked against its own bounds: max 15, level 7 and min 0 is kept,
            // while max 0 or level 16 drops the entry.
            volume.takeIf { it.max > 0 && it.level in 0..it.max && it.min in 0..it.max }
        }
        return PhoneSound(volumes, ring, message.silentAllowed, message.micMuted, message.hasMic)
    }

    /**
     * Level and mute commands carry their stream; ring and mic commands leave the stream unset.
     */
    fun phoneSet(change: PhoneSoundChange): SoundMessage.PhoneSet = when (change) {
        is PhoneSoundChange.Level -> SoundMessage.PhoneSet(stream = change.stream.wire, level = change.level)
        is PhoneSoundChange.Muted -> SoundMessage.PhoneSet(stream = change.stream.wire, muted = change.muted)
        is PhoneSoundChange.Ring -> SoundMessage.PhoneSet(ringMode = change.mode.wire)
        is PhoneSoundChange.MicMuted -> SoundMessage.PhoneSet(micMuted = change.muted)
    }

    /**
     * The stream is resolved once and is required for level and muted; without a known stream
     * those fields are dropped. Level is only checked for being non-negative, because the stream's
     * maximum is not known here. `checkNotNull` cannot fail, since `takeIf` already ensured the
     * stream is not null, and a ring change is added only when `RingMode.of` returns a value.
     */
    fun phoneChangesOf(message: SoundMessage.PhoneSet): List<PhoneSoundChange> {
        val stream = PhoneStream.of(message.stream)
        return listOfNotNull(
            message.level?.takeIf { stream != null && it >= 0 }?.let { PhoneSoundChange.Level(checkNotNull(stream), it) },
            message.muted?.takeIf { stream != null }?.let { PhoneSoundChange.Muted(checkNotNull(stream), it) },
            RingMode.of(message.ringMode)?.let { PhoneSoundChange.Ring(it) },
            message.micMuted?.let { PhoneSoundChange.MicMuted(it) },
        )
    }
}
