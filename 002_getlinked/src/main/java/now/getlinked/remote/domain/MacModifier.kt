package now.getlinked.remote.domain

// Each modifier key carries its Mac event flag bits. Fn sends no keystroke of its own, so its flag only joins
// the flags sent alongside other keys.
enum class MacModifier(val code: Int, val flags: Long, val glyph: String, val keyName: KeyName) {
    Fn(63, 0x00800000, "fn", KeyName.Fn),
    /**
     * Left and right variants share the upper flag bits and differ only in the low bits, so the
     * flags tell the sides apart.
     */
    LeftControl(59, 0x00040001L, "⌃", KeyName.Control),
    RightControl(62, 0x00042000L, "⌃", KeyName.Control),
    LeftOption(58, 0x00080020L, "⌥", KeyName.Option),
    RightOption(61, 0x00080040L, "⌥", KeyName.Option),
    LeftShift(56, 0x00020002L, "⇧", KeyName.Shift),
    RightShift(60, 0x00020004L, "⇧", KeyName.Shift),
    LeftCommand(55, 0x00100008L, "⌘", KeyName.Command),
    RightCommand(54, 0x00100010L, "⌘", KeyName.Command),
    ;

    val sendsKey: Boolean get() = this != Fn
}
