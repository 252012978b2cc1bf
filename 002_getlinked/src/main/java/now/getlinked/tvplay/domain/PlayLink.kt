package now.getlinked.tvplay.domain

/**
 * A link to be opened.
 *
 * YouTube links are recognised and parsed here (video id + start offset), so callers know which
 * video is meant and where it starts without picking apart the URL. Everything else stays a plain
 * [Web] link.
 */
sealed interface PlayLink {

    /** The URL that was given, trimmed. */
    val url: String

    data class YouTube(
        override val url: String,
        /** 11 characters, `[A-Za-z0-9_-]`. */
        val video: String,
        /** `t=` / `start=` in the link: where the video is started, in seconds. */
        val starts: Int? = null,
    ) : PlayLink {

        /** A watch URL that opens this video at the link's start offset, if any. */
        val watch: String
            get() = buildString {
                append("https://www.youtube.com/watch?v=").append(video)
                if (starts != null) append("&t=").append(starts).append('s')
            }
    }

    data class Web(override val url: String) : PlayLink

    companion object {

        /**
         * Returns null when [text] is not a link: empty, not http/https, too long, carrying
         * whitespace, or without a host.
         */
        fun of(text: String): PlayLink? {
            val url = text.trim()
            // The cap counts UTF-8 bytes, not characters.
            if (url.isEmpty() || url.encodeToByteArray().size > MAX_URL_BYTES) return null
            if (url.any { it.isWhitespace() }) return null
            val scheme = url.substringBefore("://", "").lowercase()
            if (scheme != "http" && scheme != "https") return null

            val rest = url.substringAfter("://")
            val authority = rest.substringBefore('/').substringBefore('?').substringBefore('#')
            val host = authority.substringAfterLast('@').substringBefore(':').lowercase()
            if (host.isEmpty()) return null

            // The tail starts at the first '/', '?' or '#' after the authority, or is empty.
            return youTube(url, host, rest.removePrefix(authority)) ?: Web(url)
        }

        /**
         * Finds the first link in free text and parses it. Words are split on whitespace and
         * stripped of surrounding brackets, quotes and commas before being tried with [of].
         */
        fun find(text: String): PlayLink? =
            text.split(Regex("\\s+"))
                .asSequence()
                .map { it.trim('<', '>', '(', ')', '"', '\'', ',') }
                .mapNotNull(::of)
                .firstOrNull()

        /* A link pasted from anywhere is bytes we did not write; cap it before any of the parsing runs. */
        const val MAX_URL_BYTES = 64 * 1024

        private val VIDEO_ID = Regex("^[A-Za-z0-9_-]{11}$")
        /**
         * The trailing `s` is optional, so bare `90` is 90 seconds and `1h30` is one hour and 30
         * seconds.
         */
        private val HOURS_MINUTES_SECONDS = Regex("^(?:(\\d+)h)?(?:(\\d+)m)?(?:(\\d+)s?)?$")
        private val YOUTUBE_HOSTS = setOf(
            "youtube.com", "www.youtube.com", "m.youtube.com", "music.youtube.com",
            "youtube-nocookie.com", "www.youtube-nocookie.com",
        )
        private val SHORT_HOSTS = setOf("youtu.be", "www.youtu.be")
        private val ID_PATHS = setOf("shorts", "embed", "live", "v")

        private fun youTube(url: String, host: String, tail: String): YouTube? {
            val path = tail.substringBefore('?').substringBefore('#')
            // Fragment parameters are added last, so a key in both places takes its value from the
            // fragment.
            val query = parameters(tail.substringAfter('?', "").substringBefore('#')) +
                parameters(tail.substringAfter('#', ""))
            val segments = path.split('/').filter(String::isNotEmpty)
            val id = when {
                host in SHORT_HOSTS -> segments.firstOrNull()
                host in YOUTUBE_HOSTS && segments.firstOrNull() == "watch" -> query["v"]
                host in YOUTUBE_HOSTS && segments.size >= 2 && segments[0] in ID_PATHS -> segments[1]
                else -> null
            } ?: return null
            if (!VIDEO_ID.matches(id)) return null
            return YouTube(url, id, (query["t"] ?: query["start"])?.let(::seconds))
        }

        /** Parses offsets like `1h2m3s`, `1m30s` or `90`; null unless the total is positive and fits an Int. */
        fun seconds(value: String): Int? {
            if (value.isEmpty()) return null
            // Lowercased first, so `1H2M` matches as well.
            val match = HOURS_MINUTES_SECONDS.matchEntire(value.lowercase()) ?: return null
            val h = match.groupValues[1]
            val m = match.groupValues[2]
            val s = match.groupValues[3]
            if (h.isEmpty() && m.isEmpty() && s.isEmpty()) return null
            // `1h2m3s` gives 3600 + 120 + 3 = 3723.
            val total = (h.toLongOrNull() ?: 0) * 3600 + (m.toLongOrNull() ?: 0) * 60 + (s.toLongOrNull() ?: 0)
            // A zero total such as `t=0` gives null, so the link carries no start offset.
            return total.takeIf { it in 1..Int.MAX_VALUE }?.toInt()
        }

        private fun parameters(query: String): Map<String, String> = buildMap {
            for (pair in query.split('&')) {
                val parts = pair.split('=', limit = 2)
                // Pairs without '=' or with an empty key are skipped. If a key repeats, the later
                // value replaces the earlier one.
                if (parts.size == 2 && parts[0].isNotEmpty()) put(parts[0], parts[1])
            }
        }
    }
}
