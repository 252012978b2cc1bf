/*
 * Enum with two constants, EachRow and WholeGrid, and no further logic.
 */
package now.getlinked.designsystem.components

enum class EvenRows {
    EachRow,

    WholeGrid,
}
