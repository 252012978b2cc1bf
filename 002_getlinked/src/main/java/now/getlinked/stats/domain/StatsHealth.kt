package now.getlinked.stats.domain

/** Health verdict shown with the statistics. */
enum class StatsHealth { Smooth, Struggling }
