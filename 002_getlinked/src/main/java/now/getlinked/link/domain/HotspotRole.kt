package now.getlinked.link.domain

/** Whether this phone has joined someone's hotspot or is hosting one. */
enum class HotspotRole { Joined, Hosting }
