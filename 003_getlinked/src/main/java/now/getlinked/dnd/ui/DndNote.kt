package now.getlinked.dnd.ui

// A fix the card may offer.
enum class DndNote { AddShortcuts, AllowFocus, FocusDenied, AllowAccess }
