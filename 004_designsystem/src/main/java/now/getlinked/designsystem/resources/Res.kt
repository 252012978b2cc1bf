/*
 * Anchors the module's resources. readBytes and getUri prefix a relative path with the module's
 * composeResources directory, and the nested objects group extension properties by kind, as with
 * Res.font.google_sans_code and Res.string.action_back.
 */
package now.getlinked.designsystem.resources

import androidx.compose.runtime.internal.StabilityInferred
import org.jetbrains.compose.resources.readResourceBytes
import org.jetbrains.compose.resources.getResourceUri

@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
@StabilityInferred(parameters = 1)
public object Res {
  /**
   * This is a suspend function, so it must be called from a coroutine.
   */
  public suspend fun readBytes(path: String): ByteArray = readResourceBytes("composeResources/now.getlinked.designsystem.resources/$path")

  public fun getUri(path: String): String = getResourceUri("composeResources/now.getlinked.designsystem.resources/$path")

  @StabilityInferred(parameters = 1)
  public object drawable

  @StabilityInferred(parameters = 1)
  public object string

  @StabilityInferred(parameters = 1)
  public object array

  @StabilityInferred(parameters = 1)
  public object plurals

  @StabilityInferred(parameters = 1)
  public object font
}
