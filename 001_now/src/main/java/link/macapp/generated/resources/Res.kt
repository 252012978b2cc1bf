package link.macapp.generated.resources

import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

public object Res {
    /**
     * Both helpers prepend this module's resource folder to path as-is, adding or stripping no
     * separator.
     */
    public suspend fun readBytes(path: String): ByteArray =
        readResourceBytes("composeResources/link.macapp.generated.resources/" + path)

    public fun getUri(path: String): String =
        getResourceUri("composeResources/link.macapp.generated.resources/" + path)

    public object drawable
    public object string
    public object array
    public object plurals
    public object font
}
