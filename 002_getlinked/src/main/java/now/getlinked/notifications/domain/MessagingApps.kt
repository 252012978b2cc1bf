package now.getlinked.notifications.domain

/**
 * Known messaging apps with their display names, and brand colours for some apps.
 */
object MessagingApps {

    /** Package → display name, in insertion order. */
    val names: Map<String, String> = linkedMapOf(
        // Google / OEM messaging stack
        "com.google.android.apps.messaging" to "Messages",
        "com.samsung.android.messaging" to "Samsung Messages",
        "com.android.mms" to "Messages",
        "com.android.messaging" to "Messages",

        "com.whatsapp" to "WhatsApp",
        "com.whatsapp.w4b" to "WhatsApp Business",
        "com.snapchat.android" to "Snapchat",
        "com.facebook.orca" to "Messenger",
        "com.facebook.mlite" to "Messenger Lite",
        "com.instagram.android" to "Instagram",

        "org.telegram.messenger" to "Telegram",
        "org.telegram.messenger.web" to "Telegram",
        "org.thunderdog.challegram" to "Telegram X",
        "org.thoughtcrime.securesms" to "Signal",
        "com.discord" to "Discord",
        "com.viber.voip" to "Viber",
        "jp.naver.line.android" to "LINE",

        // Google Workspace
        "com.google.android.apps.dynamite" to "Google Chat",

        // Work
        "com.Slack" to "Slack",
        "com.microsoft.teams" to "Teams",

        "com.skype.raider" to "Skype",

        // Other
        "com.wire" to "Wire",
        "ch.threema.app" to "Threema",
        "ch.threema.app.work" to "Threema Work",
        "im.vector.app" to "Element",
        "com.google.android.apps.googlevoice" to "Voice",
        "com.kakao.talk" to "KakaoTalk",
        "com.tencent.mm" to "WeChat",
    )

    /**
     * The app's own colour, as `0xAARRGGBB`.
     */
    private val brands: Map<String, Long> = buildMap {
        // Colours are Long because values like 0xFF25D366 exceed Int's maximum. Here alpha is FF
        // and RGB is 25D366.
        brand(0xFF25D366L, "com.whatsapp", "com.whatsapp.w4b") // WhatsApp Green
        brand(0xFFFFFC00L, "com.snapchat.android") // Snapchat Yellow
        brand(0xFF7B5CFFL, "com.facebook.orca", "com.facebook.mlite") // Messenger
        brand(0xFF1A73E8L,
            "com.google.android.apps.messaging",
            "com.samsung.android.messaging",
            "com.android.mms",
            "com.android.messaging") // SMS apps
        brand(0xFF2AABEEL, "org.telegram.messenger", "org.telegram.messenger.web", "org.thunderdog.challegram")
        brand(0xFF3A76F0L, "org.thoughtcrime.securesms") // Signal Blue
        brand(0xFFE1306CL, "com.instagram.android") // Instagram
        brand(0xFF5865F2L, "com.discord") // Blurple
        brand(0xFF7360F2L, "com.viber.voip") // Viber Purple
        brand(0xFF06C755L, "jp.naver.line.android") // LINE Green
        // The dialer apps get a colour but are not in names, so isMessaging is false for them
        // while brandColor is non-null.
        brand(0xFF34A853L,
            "com.google.android.dialer",
            "com.samsung.android.dialer",
            "com.android.dialer") // dialer apps
    }

    /**
     * A later put for the same app replaces the earlier colour, so the last brand call listing an
     * app wins.
     */
    private fun MutableMap<String, Long>.brand(color: Long, vararg apps: String) {
        for (app in apps) put(app, color)
    }

    /**
     * This is an exact match with no '/' stripping, unlike brandColor. So "com.whatsapp/x" is not
     * messaging but still gets WhatsApp's colour.
     */
    fun isMessaging(app: String): Boolean = app in names

    /** The app's colour, looked up by the part before any '/', or `null` for apps without one. */
    fun brandColor(app: String): Long? = brands[app.substringBefore('/')]
}
