/*
 * Lists three pane modes: a single pane, the list, or the detail.
 */
package now.getlinked.designsystem.components

enum class ListDetailPane {
    Single,
    List,
    Detail
}
