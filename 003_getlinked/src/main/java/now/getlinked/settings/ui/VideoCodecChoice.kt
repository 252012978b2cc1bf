package now.getlinked.settings.ui

/** Video codec choice. */
enum class VideoCodecChoice { Automatic, H264, Hevc }
