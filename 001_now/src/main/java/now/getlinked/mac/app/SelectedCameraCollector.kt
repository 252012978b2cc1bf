/*
 * Reduces each camera UI state to the selected camera id, emitting it only while the status is
 * Live or Waiting and null otherwise.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.camera.ui.CameraStatus
import now.getlinked.camera.ui.CameraUiState

@Suppress("ImplicitBuiltinDeclaration")
class SelectedCameraCollector(
    private val downstream: FlowCollector<String?>,
) : FlowCollector<CameraUiState> {
    override suspend fun emit(value: CameraUiState) {
        // A null selection emits null even when the status is Live.
        val id = value.selected?.takeIf {
            value.status == CameraStatus.Live || value.status == CameraStatus.Waiting
        }
        downstream.emit(id)
    }
}
