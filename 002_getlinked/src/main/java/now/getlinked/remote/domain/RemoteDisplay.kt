package now.getlinked.remote.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A display. [width]/[height] are its pixel size; [pointWidth]/[pointHeight] are its point
 *  size and default to the pixel size when not given. */
@Serializable
data class RemoteDisplay(
  val index: Int, val name: String, val width: Int, val height: Int,
  val pointWidth: Int = width, val pointHeight: Int = height, val main: Boolean,
  val kind: Kind = Kind.External,
) {
  @Serializable
  enum class Kind { @SerialName("builtin") BuiltIn, @SerialName("external") External, @SerialName("device") Device }
}
