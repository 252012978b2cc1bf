package now.getlinked.mac.platform.adapters

import java.io.File
import now.getlinked.mac.platform.AppProfile

/**
 * Where the app keeps its files:
 *  - `~/Library/Application Support/<NAME>/`;
 *  - `~/Library/Logs/<NAME>.log`.
 *
 * `user.home` is read on every call rather than once, so a redirected property is followed.
 */
public object DataFolder {
  /**
   * Fixed once, when the object is first used, unlike home, which is re-read every call.
   */
  public val NAME: String = AppProfile.named("Link")

  public fun applicationSupport(): File = File(home(), "Library/Application Support/$NAME")

  /**
   * Only builds the path. Nothing here creates the folder.
   */
  public fun file(name: String): File = File(applicationSupport(), name)

  public fun log(): File = File(home(), "Library/Logs/$NAME.log")

  private fun home(): File = File(System.getProperty("user.home"))
}
