package now.getlinked.designsystem.components

/** The three content areas of a [RowListItem], in reading order. */
internal enum class RowSlot { Leading, Text, Trailing }
