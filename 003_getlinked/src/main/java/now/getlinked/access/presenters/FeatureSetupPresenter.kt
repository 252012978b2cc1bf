package now.getlinked.access.presenters

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.FeatureSetupPlan
import now.getlinked.access.ports.SetupPermissions
import now.getlinked.access.ui.FeatureChoice
import now.getlinked.access.ui.FeatureSetupEvent
import now.getlinked.access.ui.FeatureSetupUiState
import now.getlinked.access.ui.PermissionRow
import now.getlinked.connection.ui.DeviceKind
import now.getlinked.telemetry.application.Telemetry

/**
 * Drives the new-connection feature setup for this device and the permissions
 * it needs — a presenter on the shared state + event pattern. The host owns the
 * side effects and feeds the resulting [permissions] port; this holds the chosen
 * features and applies them once the user continues.
 */
class FeatureSetupPresenter(
    peerName: String,
    kind: DeviceKind,
    private val onMac: Boolean,
    private val permissions: SetupPermissions,
    private val apply: (Set<DeviceFeature>) -> Unit,
    private val finished: () -> Unit,
    openAtLogin: Boolean? = null,
    private val setOpenAtLogin: (Boolean) -> Boolean = { it },
    useRelay: Boolean? = null,
    private val setUseRelay: (Boolean) -> Unit = {},
    hasCamera: Boolean = permissions.has(DeviceFeature.Camera),
) {
    // hasCamera defaults to the camera permission state at construction, which decides the offered
    // choices.
    private val mutableState = MutableStateFlow(
        FeatureSetupUiState(
            peerName = peerName,
            kind = kind,
            onMac = onMac,
            step = FeatureSetupUiState.Step.Choose,
            choices = choices(kind, hasCamera),
            openAtLogin = openAtLogin,
            useRelay = useRelay,
        ),
    )
    val state: StateFlow<FeatureSetupUiState> = mutableState.asStateFlow()

    fun onEvent(event: FeatureSetupEvent) {
        Telemetry.action(event)
        when (event) {
            is FeatureSetupEvent.Toggle -> mutableState.update { current ->
                current.copy(
                    choices = current.choices.map { choice ->
                        if (choice.feature == event.feature) choice.copy(on = event.on) else choice
                    },
                )
            }
            // Show what the setter reports back, so a refused registration leaves the switch off.
            is FeatureSetupEvent.OpenAtLoginChanged -> {
                val on = setOpenAtLogin(event.on)
                mutableState.update { current -> current.copy(openAtLogin = on) }
            }
            is FeatureSetupEvent.UseRelayChanged -> {
                // Unlike open-at-login, the setter returns nothing, so the requested value is
                // shown as set.
                setUseRelay(event.on)
                mutableState.update { current -> current.copy(useRelay = event.on) }
            }
            FeatureSetupEvent.Continue -> {
                // The features are applied from the choices as they stand at Continue, before the
                // step changes; later toggles are not applied again.
                apply(state.value.chosen)
                mutableState.update { it.copy(step = FeatureSetupUiState.Step.Permissions) }
                // Runs after the step change so the permission rows match the features just
                // applied.
                refresh()
            }
            is FeatureSetupEvent.Allow -> {
                // Refresh afterwards so the row shows the status polled after the request, and
                // again once a prompt's answer lands.
                permissions.ask(event.permission, ::refresh)
                refresh()
            }
            is FeatureSetupEvent.TurnOff -> {
                permissions.turnOff(event.permission)
                refresh()
            }
            FeatureSetupEvent.Done -> finished()
        }
    }

    /** Recompute the needed permissions and their freshly polled status for the chosen features. */
    fun refresh() {
        // update may run this block more than once under concurrent updates, so the permission
        // status can be polled more than once per refresh. A needed permission with no returned
        // status gets no row.
        mutableState.update { current ->
            val needs = FeatureSetupPlan.needs(current.chosen, onMac)
            val statuses = permissions.states(needs.map { it.permission })
            current.copy(
                permissions = needs.mapNotNull { need ->
                    statuses[need.permission]?.let { PermissionRow(need.permission, it, need.features) }
                },
            )
        }
    }

    companion object {
        /** The features offered for the kind, each on if it is among the kind's defaults. */
        fun choices(kind: DeviceKind, hasCamera: Boolean = true): List<FeatureChoice> {
            // Only Phone maps to the link Phone kind; every other kind is treated as a second
            // screen.
            val linkKind = if (kind == DeviceKind.Phone) {
                now.getlinked.link.domain.DeviceKind.Phone
            } else {
                now.getlinked.link.domain.DeviceKind.SecondScreen
            }
            val defaults = FeatureSetupPlan.defaults(linkKind, hasCamera)
            return FeatureSetupPlan.features(linkKind, hasCamera).map { FeatureChoice(it, it in defaults) }
        }
    }
}
