package now.getlinked.dnd.domain

/** The two sides of a pair. */
enum class DndSide { Mac, Phone }
