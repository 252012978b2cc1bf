package now.getlinked.mac.platform.adapters

/**
 * Locating the ffmpeg binary Link drives, from the candidates [AppResources] offers.
 */
public object FfmpegBinary {
  /**
   * Input options for a live raw H.264 elementary stream read from stdin, with minimal probing
   * and low-delay decoding.
   */
  public val LIVE_H264: Array<String> = arrayOf(
    "-probesize", "32",
    "-analyzeduration", "0",
    "-flags", "low_delay",
    "-f", "h264",
    "-i", "pipe:0",
  )

  /** Memoised once a binary has been found. */
  @Volatile private var found: String? = null

  public fun locate(resources: AppResources = AppResources.locate()): String? {
    // Only a found path is memoised, and a null result is retried on the next call. Once set, the
    // same path is returned whatever resources are passed.
    found?.let { return it }
    return resources.ffmpeg?.path?.also { found = it }
  }
}
