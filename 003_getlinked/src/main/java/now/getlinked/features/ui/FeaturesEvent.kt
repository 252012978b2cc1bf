/*
 * Three actions on a permission item, each carrying the item it targets.
 */
package now.getlinked.features.ui

sealed interface FeaturesEvent {
    data class Fix(val item: PermissionItem) : FeaturesEvent
    data class Cancel(val item: PermissionItem) : FeaturesEvent
    data class TurnOff(val item: PermissionItem) : FeaturesEvent
}
