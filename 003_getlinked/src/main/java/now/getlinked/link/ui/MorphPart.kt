package now.getlinked.link.ui

/** The parts of the morph. */
enum class MorphPart { Status, Art, Name, Foot, Owner, SharedLabel }
