/*
 * Tracks Mac modifier state as an immutable value, and each operation returns a Step holding the
 * next state plus the keystroke events to send. A modifier pressed and released with no key in
 * between latches on, while one held during a key or system press turns off on release. Set `on`
 * drives the flags, while `held`, `momentary` and `used` only decide what `up` does. `clear`
 * releases everything while keeping caps lock.
 */
package now.getlinked.remote.domain

import now.getlinked.input.domain.InputEvent
import now.getlinked.input.domain.MacSystemKey

data class MacModifiers(
    val on: Set<MacModifier> = emptySet(),
    val capsLock: Boolean = false,
    private val held: Set<MacModifier> = emptySet(),
    private val momentary: Set<MacModifier> = emptySet(),
    private val used: Set<MacModifier> = emptySet(),
) {
    data class Step(val modifiers: MacModifiers, val events: List<InputEvent> = emptyList())

    val flags: Long get() = flagsOf(on)

    fun toggle(modifier: MacModifier): Step =
        if (modifier in on) {
            /**
             * Turning off also forgets any held or used record, so a later `up` for this modifier
             * returns the state unchanged.
             */
            off(modifier, copy(held = held - modifier, momentary = momentary - modifier, used = used - modifier))
        } else {
            turnOn(modifier, this)
        }

    fun down(modifier: MacModifier): Step =
        when {
            modifier in held -> Step(this)
            // A latched modifier pressed again is held but not momentary, so its release turns it
            // off: tap Shift latches it, and the next tap unlatches it.
            modifier in on -> Step(copy(held = held + modifier))
            else -> turnOn(modifier, copy(held = held + modifier, momentary = momentary + modifier))
        }

    fun up(modifier: MacModifier): Step {
        if (modifier !in held) return Step(this)
        // Only a modifier that `down` switched on, and that no key used while held, stays on after
        // release, and it sends no key-up.
        val latched = modifier in momentary && modifier !in used
        val released = copy(held = held - modifier, momentary = momentary - modifier, used = used - modifier)
        return if (latched) Step(released) else off(modifier, released)
    }

    fun tap(modifier: MacModifier): Step {
        val down = down(modifier)
        val up = down.modifiers.up(modifier)
        return Step(up.modifiers, down.events + up.events)
    }

    fun used(): MacModifiers = if (held.isEmpty()) this else copy(used = used + held)

    fun capsTapped(): MacModifiers = copy(capsLock = !capsLock)

    fun clear(): Step {
        var remaining = on
        // Releases go in descending ordinal order, and each key-up carries the flags of the
        // modifiers still on after removing it. Fn is dropped from `remaining` but emits nothing.
        val events = on.sortedByDescending { it.ordinal }.mapNotNull { modifier ->
            remaining = remaining - modifier
            if (modifier.sendsKey) InputEvent.MacKeystroke(down = false, code = modifier.code, flags = flagsOf(remaining)) else null
        }
        return Step(MacModifiers(capsLock = capsLock), events)
    }

    fun press(code: Int): Step {
        val fn = MacModifier.Fn in on
        val key = if (fn) MacKeyboard.withFn(code) else code
        val shiftHeld = on.any { it == MacModifier.LeftShift || it == MacModifier.RightShift }
        // Letter keys get the wider mask only with caps lock on and no Shift on. Any other key
        // gets the narrower mask whenever caps lock is on.
        val caps = capsLock && code in MacKeyboard.letterCodes && !shiftHeld
        val flags = this.flags or if (caps) 0x00030000L else if (capsLock) 0x00010000L else 0L
        // held modifiers count as used, so releasing them turns them off instead of latching
        val cleared = used()
        val events = listOf(
            InputEvent.MacKeystroke(down = true, code = key, flags = flags),
            InputEvent.MacKeystroke(down = false, code = key, flags = flags),
        )
        return Step(cleared, events)
    }

    /** Marks held modifiers as used, like [press]. */
    fun system(key: MacSystemKey): Step = Step(used(), listOf(InputEvent.MacSystem(key, flags)))

    private fun turnOn(modifier: MacModifier, from: MacModifiers): Step {
        val to = from.copy(on = from.on + modifier)
        val event = if (modifier.sendsKey) InputEvent.MacKeystroke(down = true, code = modifier.code, flags = to.flags) else null
        return Step(to, listOfNotNull(event))
    }

    private fun off(modifier: MacModifier, from: MacModifiers): Step {
        val to = from.copy(on = from.on - modifier)
        val event = if (modifier.sendsKey) InputEvent.MacKeystroke(down = false, code = modifier.code, flags = to.flags) else null
        return Step(to, listOfNotNull(event))
    }

    /**
     * ORs the flag bits of every modifier in the set, giving 0 for an empty set.
     */
    private fun flagsOf(modifiers: Set<MacModifier>): Long = modifiers.fold(0L) { flags, modifier -> flags or modifier.flags }
}
