/*
 * User actions from the plan screen, one object for each case.
 */
package now.getlinked.store.ui

sealed interface MyPlanEvent {
    data object Manage : MyPlanEvent

    data object SwitchToOnce : MyPlanEvent

    data object Restore : MyPlanEvent

    data object Close : MyPlanEvent
}
