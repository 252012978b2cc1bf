/*
 * Narrows each camera UI state to its webcam setup, emitting one WebcamSetup per upstream state
 * without filtering repeats.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.camera.ui.CameraUiState
import now.getlinked.camera.ui.WebcamSetup

class WebcamFlow(private val upstream: Flow<CameraUiState>) : Flow<WebcamSetup> {
    override suspend fun collect(collector: FlowCollector<WebcamSetup>) = upstream.collect(Collector(collector))

    private class Collector(private val downstream: FlowCollector<WebcamSetup>) : FlowCollector<CameraUiState> {
        override suspend fun emit(value: CameraUiState) {
            // Other fields of the camera state are discarded here.
            downstream.emit(value = value.webcam)
        }
    }
}
