package now.getlinked.notifications.domain

/**
 * The macOS bundle ids known for Android apps that have a macOS counterpart.
 */
object KnownMacApps {
    /** Android package → the macOS bundle ids of its counterpart. */
    private val bundles: Map<String, List<String>> = mapOf(
            "com.whatsapp" to listOf("net.whatsapp.WhatsApp", "desktop.WhatsApp"),
            "com.whatsapp.w4b" to listOf("net.whatsapp.WhatsApp", "desktop.WhatsApp"),
            "com.Slack" to listOf("com.tinyspeck.slackmacgap"),
            "org.telegram.messenger" to listOf("ru.keepcoder.Telegram", "org.telegram.desktop"),
            "org.thoughtcrime.securesms" to listOf("org.whispersystems.signal-desktop"),
            "com.discord" to listOf("com.hnc.Discord"),
            "com.spotify.music" to listOf("com.spotify.client"),
            "com.microsoft.teams" to listOf("com.microsoft.teams2", "com.microsoft.teams"),
            "com.microsoft.office.outlook" to listOf("com.microsoft.Outlook"),
            "us.zoom.videomeetings" to listOf("us.zoom.xos"),
    )

    /** The macOS bundle ids known for [app]. Empty for apps without a counterpart. */
    fun bundleIds(app: String): List<String> = bundles[app] ?: emptyList()
}
