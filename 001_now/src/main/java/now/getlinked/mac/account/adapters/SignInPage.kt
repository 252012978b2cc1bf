package now.getlinked.mac.account.adapters

/** The pages the browser shows when sign-in ends. */
internal enum class SignInPage(
    val title: String,
    val headline: String,
    val message: String,
) {
    /**
     * The headline carries markup and appears only through the template; the fallback page uses
     * title and message.
     */
    SignedIn("Signed in", "You're <b>signed in.</b>", "You can close this tab and go back to Link."),
    Cancelled(
        "Sign-in cancelled",
        "Sign-in <b>cancelled.</b>",
        "Nothing changed. You can close this tab and sign in from Link whenever you like.",
    ),
    Failed("Sign-in didn't work", "Sign-in <b>didn't work.</b>", "Close this tab and try again from Link. It says what went wrong."),
    ;

    /** The filled template, or a plain page with the title and message when the template is missing. */
    fun html(): String =
        TEMPLATE
            ?.replace("{{title}}", title)
            ?.replace("{{headline}}", headline)
            ?.replace("{{message}}", message)
            ?: "<!doctype html><meta charset=utf-8><title>$title · Link</title>" +
            "<body style=\"font:16px system-ui,sans-serif;padding:48px\">$message</body>"

    private companion object {
        /**
         * Read once on first use; a missing resource stays null, so every page then uses the plain
         * fallback.
         */
        val TEMPLATE: String? by lazy {
            SignInPage::class.java
                .getResourceAsStream("/now/getlinked/mac/account/sign-in-page.html")
                ?.use { it.readBytes().decodeToString() }
        }
    }
}
