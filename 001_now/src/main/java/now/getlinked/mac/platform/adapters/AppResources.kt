package now.getlinked.mac.platform.adapters

import java.io.File

/**
 * The bundled helpers and scripts, addressed relative to one **resources folder** rather than the
 * current working directory. The optional ffmpeg binary is nullable, so an absent binary is an
 * ordinary `null` rather than a crash.
 *
 * The ffmpeg binary's own memoised lookup is [FfmpegBinary]'s concern; this hands that lookup the
 * candidates to try.
 */
public class AppResources(public val folder: File) {
  /**
   * Every path here is rebuilt on each read, so a file added or removed later is noticed. The
   * script is returned whether or not it exists.
   */
  public val script: File
    get() = File(folder, "android-link.sh")

  /** The first executable ffmpeg candidate, or null. */
  public val ffmpeg: File?
    get() =
      listOf(
          File(folder, "mac/ffmpeg"),
          File(folder, "mac/app/build/native/ffmpeg"),
        )
        .firstOrNull { it.isFile && it.canExecute() }

  /**
   * The Swift helper that extracts an app's audio: the bundled copy if it exists, else the
   * build output path.
   */
  public val audioHelper: File
    get() =
      File(folder, "mac/LinkAudio").takeIf { it.exists() }
        ?: File(folder, "mac/app/build/swift-audio/release/LinkAudio")

  /**
   * The Swift helper that switches the devices a call uses: the bundled copy if it exists, else
   * the build output path.
   */
  public val handsFreeHelper: File
    get() =
      File(folder, "mac/LinkHandsFree").takeIf { it.exists() }
        ?: File(folder, "mac/app/build/swift-handsfree/release/LinkHandsFree")

  /**
   * The Swift helper that resolves the nearest phone: the bundled copy if it exists, else the
   * build output path.
   */
  public val nearbyHelper: File
    get() =
      File(folder, "mac/LinkNearby").takeIf { it.exists() }
        ?: File(folder, "mac/app/build/swift-nearby/release/LinkNearby")

  /**
   * Each helper falls back to its build path even when that file is also missing, so callers get a
   * path that may not exist.
   */
  public companion object {
    /**
     * Where to look: `link.resources`, else the Compose resources directory, else the current
     * working directory.
     */
    public fun locate(): AppResources =
      AppResources(
        File(
          System.getProperty("link.resources")
            ?: System.getProperty("compose.application.resources.dir")
            ?: System.getProperty("user.dir")
        )
      )
  }
}
