package now.getlinked.dnd.domain

/** What one flip reaches. */
enum class DndReach { Both, ThisOnly, OtherOnly }
