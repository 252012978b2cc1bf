package now.getlinked.designsystem.components

/**
 * The semantic role of a [LinkChip].
 *
 * Callers pick the style; call sites never pick colours.
 */
enum class ChipStyle { Neutral, Primary, Warning, Success, Danger }
