package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.camera.ui.CameraUiState

/** The selected camera id while the camera is live or waiting — null otherwise. */
@Suppress("ImplicitBuiltinDeclaration")
class SelectedCameraFlow(private val source: Flow<CameraUiState>) : Flow<String?> {
    override suspend fun collect(downstream: FlowCollector<String?>) {
        // Every source state produces one emission, so repeated ids or nulls pass through
        // unchanged.
        source.collect(SelectedCameraCollector(downstream))
    }
}
