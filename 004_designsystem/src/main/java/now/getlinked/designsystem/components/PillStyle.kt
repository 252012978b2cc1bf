/*
 * Lists the ten visual variants a pill can take.
 */
package now.getlinked.designsystem.components

enum class PillStyle {
    Primary,
    Tonal,
    Neutral,
    Ghost,
    Danger,
    Destructive,
    Quiet,
    Elevated,
    Plain,
    Disconnect,
}
