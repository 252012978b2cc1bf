package now.getlinked.codes.domain

/**
 * Finds one-time codes in notification text and recognizes notifications whose content is hidden.
 *
 * [find] picks digit runs that stand alone and lie near a keyword; [isHidden] tells whether a
 * text only says that its content is hidden.
 */
object OneTimeCodes {

    /**
     * Words that usually accompany a one-time code. They are matched in lower case, some of them
     * as stems.
     */
    private val KEYWORDS = listOf(
        "code", "otp", "passcode", "password", "pin", "verif", "one-time", "one time", "2fa",
        "two-factor", "authenticat", "sign in", "sign-in", "login", "log in",
        // Other languages.
        "kod", "hasło", "haslo", "weryfik", "logowa",
        "código", "codigo", "codice", "kód", "kode", "koodi",
        "κωδικ", "код", "пароль", "验证码", "認証", "인증",
    )
    private val HIDDEN = listOf("sensitive notification content hidden")

    /**
     * Calendar invitations and meeting links carry meeting IDs and dial-in numbers that are not
     * one-time codes; a text containing any of these is skipped.
     */
    private val INVITES = listOf(
        // Calendar invitations.
        "invitation:", "updated invitation", "invitation from google calendar",
        // Video meetings.
        "join with google meet", "meet.google.com", "join by phone",
        "dial-in", "dial in",
        "zoom.us/j", "join zoom meeting", "meeting id", "conference id",
        "teams.microsoft.com", "microsoft teams meeting", "join the meeting",
        "webex.com/meet",
        // Polish.
        "zaproszenie:", "dołącz przez google meet", "dołącz przez telefon",
    )

    /**
     * Tries a split code first, two groups of three or four digits joined by one space or hyphen
     * as in "123 456", then a plain run of four to eight digits.
     */
    private val CANDIDATE = Regex("\\d{3,4}[ -]\\d{3,4}|\\d{4,8}")
    /**
     * A run chains digit groups across spaces, hyphens, dots and brackets, so "+1 (555) 123-4567"
     * is one run.
     */
    private val NUMBER_RUN = Regex("""\+?\(?\d+(?:(?:[ \-.]|\) ?| \((?=\d{1,4}\)))\d+)*""")
    // Characters that tie a number to a price, a date, an amount or a longer number.
    private const val JOINED = "+-/.,:$£€¥#%"
    private const val NEAR = 60

    data class Found(val code: String, val digits: String)

    /** Returns the code nearest to a keyword, or null when there is none or the text is an invitation. */
    fun find(vararg texts: String?): Found? {
        /**
         * The newline stops a number run or split code from joining across two texts.
         */
        val body = texts.filterNotNull().joinToString("\n")
        val low = body.lowercase()
        if (INVITES.any { it in low }) return null
        val words = KEYWORDS.flatMap { word ->
            Regex(Regex.escape(word)).findAll(low).map { it.range.first }
                .filter { startsWord(low, it, word) }.toList()
        }
        /**
         * Without a keyword no number can qualify.
         */
        if (words.isEmpty()) return null
        val runs = NUMBER_RUN.findAll(body).map { it.range }.toList()
        /**
         * Distance runs from the match to each keyword's first character, and ties go to a
         * six-digit code.
         */
        return candidates(body)
            .filter { standsAlone(body, it.range) && !inLongerNumber(body, it.range, runs) }
            .map { match -> match to (words.minOf { match.range.distance(it) }) }
            .filter { it.second <= NEAR }
            .minWithOrNull(compareBy<Pair<MatchResult, Int>> { it.second }
                .thenBy { if (digitsOf(it.first.value).length == 6) 0 else 1 })
            ?.let { val code = it.first.value; Found(code, digitsOf(code)) }
    }

    /** True when a text says that the notification content is hidden. */
    fun isHidden(vararg texts: String?) =
        texts.filterNotNull().any { it.lowercase().let { l -> HIDDEN.any(l::contains) } }

    // Searches again from every match start so overlapping matches are seen; a match that begins
    // right after a digit is dropped.
    private fun candidates(body: String) = generateSequence(CANDIDATE.find(body)) {
        // Restarting one past each match start lets overlapping matches, such as "4567" inside
        // "123 4567", be tried too.
        CANDIDATE.find(body, it.range.first + 1)
    }.filter { it.range.first == 0 || !body[it.range.first - 1].isDigit() }

    // A keyword starting with a Latin or Cyrillic letter counts only at the start of a word.
    private fun startsWord(text: String, at: Int, word: String) =
        at == 0 || !text[at - 1].isLetter() || (word[0] !in 'a'..'z' && word[0] !in 'а'..'я')

    private fun standsAlone(body: String, range: IntRange): Boolean {
        val before = body.getOrNull(range.first - 1)
        val after = body.getOrNull(range.last + 1)
        // A hyphen after a capital letter that starts a word is a prefix, as in "G-123456".
        val hyphen = before == '-' && body.getOrNull(range.first - 2)?.isUpperCase() == true &&
            body.getOrNull(range.first - 3)?.isLetterOrDigit() != true
        // Rejects a match when a letter, digit or joining sign precedes it (except a hyphen
        // prefix), a letter or digit follows it, a joining sign and then a digit follow it, as in
        // "12.50", or a currency or percent sign follows it.
        return !(!hyphen && (before?.let {
            it.isLetterOrDigit() || it in JOINED
        } ?: false)) &&
            after?.isLetterOrDigit() != true &&
            (after?.let { it !in JOINED || body.getOrNull(range.last + 2)?.isDigit() != true } ?: true) &&
            (after?.let { it !in "%\$£€¥" } ?: true)
    }

    /** True when the match is part of a longer number, such as a phone number. */
    private fun inLongerNumber(body: String, range: IntRange, runs: List<IntRange>): Boolean {
        // Runs do not overlap, so only one can hold the match start. "555 123" inside "555 123
        // 4567" has 6 of 10 digits and is dropped, and a run starting with "+" or "(" always drops
        // the match.
        val run = runs.firstOrNull { it.contains(range.first) } ?: return false
        return digitsOf(body.substring(run.first, minOf(run.last, body.lastIndex) + 1)).length >
            digitsOf(body.substring(range)).length ||
            body.substring(run.first, minOf(run.last, body.lastIndex) + 1).first() in "+("
    }

    private fun digitsOf(code: String) = code.filter(Char::isDigit)

    private fun IntRange.distance(at: Int) =
        when {
            at < first -> first - at
            at > last -> at - last
            else -> 0
        }
}
