package now.getlinked.files.domain

/** Helpers for slash-separated device paths. */
object DevicePath {
    fun join(
        folder: String,
        name: String,
    ): String = if (folder.endsWith("/")) folder + name else "$folder/$name"

    fun parent(path: String): String {
        val slash = path.lastIndexOf('/')
        // A slash at index 0, or none, gives root: the parent of "/a" is "/".
        return if (slash <= 0) "/" else path.substring(0, slash)
    }

    fun name(path: String): String = path.trimEnd('/').substringAfterLast('/')

    /**
     * Refuses names that are blank, "." or "..", or that contain '/' or a NUL character.
     */
    fun isValidName(
        name: String,
    ): Boolean {
        // Only spaces, tabs and Unicode space separators are trimmed; '/' and NUL are checked on
        // the untrimmed name.
        val trimmed = name.trim { it == ' ' || it == '\t' || it.category == CharCategory.SPACE_SEPARATOR }
        return trimmed.isNotEmpty() &&
            trimmed != "." &&
            trimmed != ".." &&
            !name.contains('/') &&
            !name.contains('\u0000')
    }
}
