package now.getlinked.share.domain

/**
 * Generates candidate names to try when a name is already taken.
 */
object FreeNames {

    /**
     * The name itself first, then numbered variants:
     * Finder: "photo.jpg" → "photo 2.jpg", "photo 3.jpg"…
     * Android: "photo.jpg" → "photo (1).jpg", "photo (2).jpg"…
     */
    fun numbered(name: String, style: Style): Sequence<String> {
        // A dot at index 0, or none at all, means no extension, so the whole name is the stem.
        val dot = name.lastIndexOf('.').takeIf { it > 0 } ?: name.length
        val stem = name.substring(0, dot)
        val ext = name.substring(dot)
        val start = when (style) {
            Style.Finder -> 2
            Style.Android -> 1
        }
        val suffix: (Int) -> String = when (style) {
            Style.Finder -> { i -> " $i" }
            Style.Android -> { i -> " ($i)" }
        }
        // Endless, so callers must stop at the first free name. Example: "a.tar.gz" with Finder
        // gives "a.tar 2.gz".
        return sequenceOf(name) + generateSequence(start) { it + 1 }.map { "$stem${suffix(it)}$ext" }
    }

    enum class Style { Finder, Android }
}
