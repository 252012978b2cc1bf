package now.getlinked.mac.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import now.getlinked.access.domain.DeviceFeature
import now.getlinked.camera.ui.CameraScreen
import now.getlinked.link.domain.Fingerprint
import now.getlinked.mac.access.presenters.AccessPresenter
import now.getlinked.mac.camera.presenters.CameraPresenter
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.window_title_camera

@Composable
fun CameraWindow(
    presenter: CameraPresenter,
    access: AccessPresenter,
    focusRequests: Int,
    onClose: () -> Unit,
) {
    val state by presenter.state.collectAsState()
    val frame by presenter.frame.collectAsState()
    val blocked by access.states.collectAsState()
    // Tell the presenter when the window is shown and when it is closed.
    DisposableEffect(presenter) {
        // The effect is keyed on presenter, so swapping in a new presenter closes the old one
        // before the new one is shown.
        presenter.windowShown()
        onDispose { presenter.closed() }
    }
    // Camera access state of the selected device, only once access was tried.
    val route = state.selected?.let { Fingerprint(it) }
    // With no device selected, both route and camera stay null, and the access events below are
    // dropped rather than sent.
    val camera = route?.let { peer ->
        blocked[peer]?.firstOrNull { it.tried && it.state.feature == DeviceFeature.Camera }?.state
    }
    // presenter::checkWebcam is passed as onFocus, so the webcam check reruns whenever the window
    // gains focus.
    AppWindow(
        title = stringResource(Res.string.window_title_camera),
        size = DpSize(700.dp, 700.dp),
        focusRequests = focusRequests,
        onCloseRequest = onClose,
        minimumSize = DpSize(520.dp, 560.dp),
        onFocus = presenter::checkWebcam,
    ) { modifier ->
        CameraScreen(
            state, presenter::onEvent,
            modifier,
            frame = frame,
            access = camera,
            onAccess = { event ->
                route?.let { access.onEvent(it, DeviceFeature.Camera, event) }
            },
        )
    }
}
