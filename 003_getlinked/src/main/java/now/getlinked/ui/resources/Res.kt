/*
 * Anchors the generated resource accessors. The nested objects only serve as receivers for
 * extension properties, and both helpers prefix a relative path with this package's
 * composeResources folder before reading bytes or resolving a URI.
 */
package now.getlinked.ui.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

public object Res {
  @OptIn(InternalResourceApi::class)
  public suspend fun readBytes(path: String): ByteArray =
      readResourceBytes("composeResources/now.getlinked.ui.resources/$path")

  @OptIn(InternalResourceApi::class)
  public fun getUri(path: String): String = getResourceUri("composeResources/now.getlinked.ui.resources/$path")

  public object drawable

  public object string

  public object array

  public object plurals

  public object font
}
