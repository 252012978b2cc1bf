package now.getlinked.tvremote.domain

/** Orders the app grid. */
object TvAppOrder {

    /** Package ids of popular services, placed right after the pinned apps in this order. */
    private val POPULAR = listOf(
        "com.netflix.ninja", // Netflix
        "com.google.android.youtube.tv", // YouTube
        "com.amazon.amazonvideo.livingroom", // Amazon Video
        "com.disney.disneyplus", // Disney+
        "bbc.iplayer.android", // BBC iPlayer
        "com.spotify.tv.android", // Spotify
    )

    /**
     * The user's pinned apps in the order they chose, then the popular services,
     * then everything else A-Z.
     */
    fun of(apps: List<TvApp>, favourites: List<String>): List<TvApp> {
        // With duplicate ids, the last app wins here.
        val byId = apps.associateBy { it.id }
        // Favourites that aren't installed are dropped.
        val pinned = favourites.mapNotNull { byId[it] }
        // Popular apps the user already pinned are removed so each appears only once.
        val popular = POPULAR.mapNotNull { byId[it] } - pinned.toSet()
        // Subtracting by equality removes every matching app, not just one.
        val rest = (apps - pinned.toSet() - popular.toSet())
            .sortedBy { it.name.lowercase() }
        return pinned + popular + rest
    }
}
