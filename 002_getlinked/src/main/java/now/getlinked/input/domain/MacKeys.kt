package now.getlinked.input.domain

/**
 * Translation between Android keycodes and macOS virtual key codes, and between Android meta
 * flags and CGEventFlags modifier masks.
 *
 * Pure data with no Android dependencies.
 */
object MacKeys {

    /**
     * Returned by androidCode for any macOS key code not in the table. No table value is 0, so 0
     * always means untranslatable.
     */
    const val UNKNOWN = 0

    const val KEYCODE_ESCAPE = 111
    const val KEYCODE_DEL = 67
    const val KEYCODE_FORWARD_DEL = 112
    const val KEYCODE_ENTER = 66
    const val KEYCODE_TAB = 61
    const val KEYCODE_H = 36
    const val KEYCODE_R = 46
    const val KEYCODE_DPAD_UP = 19
    const val KEYCODE_DPAD_DOWN = 20
    const val KEYCODE_DPAD_LEFT = 21
    const val KEYCODE_DPAD_RIGHT = 22
    const val KEYCODE_PAGE_UP = 92
    const val KEYCODE_PAGE_DOWN = 93
    const val KEYCODE_MOVE_HOME = 122
    const val KEYCODE_MOVE_END = 123

    // Android modifier meta flags.
    const val META_SHIFT_ON = 1 shl 0
    const val META_ALT_ON = 1 shl 1
    const val META_ALT_LEFT_ON = 1 shl 4
    const val META_SHIFT_LEFT_ON = 1 shl 6
    const val META_CTRL_ON = 1 shl 12
    const val META_CTRL_LEFT_ON = 1 shl 13
    const val META_META_ON = 1 shl 16    // the Mac Command / Windows key
    const val META_META_LEFT_ON = 1 shl 17
    const val META_CAPS_LOCK_ON = 1 shl 20

    // CGEventFlags modifier masks.
    const val MAC_CAPS_LOCK = 0x00010000L
    const val MAC_SHIFT = 0x00020000L
    const val MAC_CONTROL = 0x00040000L
    const val MAC_OPTION = 0x00080000L
    const val MAC_COMMAND = 0x00100000L
    const val MAC_FN = 0x00800000L

    // macOS virtual key code for Escape.
    const val MAC_ESCAPE = 53

    // macOS virtual key code to Android keycode.
    private val codes: Map<Int, Int> = mapOf(
        0 to 29,
        11 to 30,
        8 to 31,
        2 to 32,
        14 to 33,
        3 to 34,
        5 to 35,
        4 to KEYCODE_H,
        34 to 37,
        38 to 38,
        40 to 39,
        37 to 40,
        46 to 41,
        45 to 42,
        31 to 43,
        35 to 44,
        12 to 45,
        15 to KEYCODE_R,
        1 to 47,
        17 to 48,
        32 to 49,
        9 to 50,
        13 to 51,
        7 to 52,
        16 to 53,
        6 to 54,
        29 to 7,
        18 to 8,
        19 to 9,
        20 to 10,
        21 to 11,
        23 to 12,
        22 to 13,
        26 to 14,
        28 to 15,
        25 to 16,
        43 to 55,
        47 to 56,
        50 to 68,
        27 to 69,
        24 to 70,
        33 to 71,
        30 to 72,
        42 to 73,
        41 to 74,
        39 to 75,
        44 to 76,
        10 to 68,
        48 to KEYCODE_TAB,
        49 to 62,
        36 to KEYCODE_ENTER,
        76 to 160,
        51 to KEYCODE_DEL,
        117 to KEYCODE_FORWARD_DEL,
        MAC_ESCAPE to KEYCODE_ESCAPE,
        123 to KEYCODE_DPAD_LEFT,
        124 to KEYCODE_DPAD_RIGHT,
        126 to KEYCODE_DPAD_UP,
        125 to KEYCODE_DPAD_DOWN,
        115 to KEYCODE_MOVE_HOME,
        119 to KEYCODE_MOVE_END,
        116 to KEYCODE_PAGE_UP,
        121 to KEYCODE_PAGE_DOWN,
        114 to 124,
        56 to 59,
        60 to 60,
        59 to 113,
        62 to 114,
        55 to 113,
        54 to 114,
        58 to 57,
        61 to 58,
        57 to 115,
        63 to 119,
        122 to 131,
        120 to 132,
        99 to 133,
        118 to 134,
        96 to 135,
        97 to 136,
        98 to 137,
        100 to 138,
        101 to 139,
        109 to 140,
        103 to 141,
        111 to 142,
        82 to 144,
        83 to 145,
        84 to 146,
        85 to 147,
        86 to 148,
        87 to 149,
        88 to 150,
        89 to 151,
        91 to 152,
        92 to 153,
        75 to 154,
        67 to 155,
        78 to 156,
        69 to 157,
        65 to 158,
        81 to 161,
        71 to 143,
    )

    // Reverse lookup: Android keycode to the lowest macOS key code that produces it.
    private val macCodes: Map<Int, Int> = codes.entries.groupBy({ it.value }, { it.key })
        .mapValues { (_, keycodes) -> keycodes.min() }

    /** Android keycode for the macOS virtual key code [macCode], or [UNKNOWN]. */
    fun androidCode(macCode: Int): Int = codes[macCode] ?: UNKNOWN

    /** Lowest macOS virtual key code for [androidCode], or null when untranslatable. */
    fun macCode(androidCode: Int): Int? = macCodes[androidCode]

    /** Android modifier meta flags for CGEventFlags modifier masks. */
    fun androidMeta(flags: Long): Int {
        var meta = 0
        // Shift sets both the general and the left-side bit. Right-side bits are never set, so a
        // held modifier always reads as left-hand.
        if (flags and MAC_SHIFT != 0L) meta = meta or META_SHIFT_ON or META_SHIFT_LEFT_ON
        // Control and Command both become Android Ctrl, so Ctrl shortcuts fire for either key.
        // Command also sets the meta bits below: MAC_COMMAND gives META_CTRL_ON,
        // META_CTRL_LEFT_ON, META_META_ON and META_META_LEFT_ON.
        if (flags and (MAC_CONTROL or MAC_COMMAND) != 0L) meta = meta or META_CTRL_ON or META_CTRL_LEFT_ON
        if (flags and MAC_CAPS_LOCK != 0L) meta = meta or META_CAPS_LOCK_ON
        if (flags and MAC_OPTION != 0L) meta = meta or META_ALT_ON or META_ALT_LEFT_ON
        if (flags and MAC_COMMAND != 0L) meta = meta or META_META_ON or META_META_LEFT_ON
        return meta
    }

    /** CGEventFlags modifier masks for Android modifier meta flags. */
    fun macFlags(androidMeta: Int): Long {
        var flags = 0L
        // Only the general bits are tested. A left-side bit without its general bit translates to
        // nothing.
        if (androidMeta and META_SHIFT_ON != 0) flags = flags or MAC_SHIFT
        // Android Ctrl becomes Command, matching the Command case in androidMeta.
        if (androidMeta and META_CTRL_ON != 0) flags = flags or MAC_COMMAND
        if (androidMeta and META_CAPS_LOCK_ON != 0) flags = flags or MAC_CAPS_LOCK
        // Meta becomes Control only when Ctrl is clear. So Command, which androidMeta turns into
        // Ctrl plus meta, comes back as MAC_COMMAND alone and not as Command plus Control. A macOS
        // Control alone also comes back as MAC_COMMAND.
        if (androidMeta and META_META_ON != 0 && androidMeta and META_CTRL_ON == 0) flags = flags or MAC_CONTROL
        if (androidMeta and META_ALT_ON != 0) flags = flags or MAC_OPTION
        return flags
    }

    /** True when the Ctrl modifier, used for shortcuts, is held. */
    fun isShortcut(meta: Int): Boolean = meta and META_CTRL_ON != 0

    /** True when a key event carries the Mac Command / Windows modifier. */
    fun isCommand(meta: Int): Boolean = meta and META_META_ON != 0

    /** Strip the Command (meta) modifier bits. */
    fun withoutCommand(meta: Int): Int = meta and (META_META_ON or META_META_LEFT_ON).inv()
}
