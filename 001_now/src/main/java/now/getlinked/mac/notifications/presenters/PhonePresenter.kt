package now.getlinked.mac.notifications.presenters

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import now.getlinked.notifications.application.ShownPhone
import now.getlinked.notifications.domain.PhoneClip
import now.getlinked.notifications.domain.PhoneEvent
import now.getlinked.notifications.domain.PhoneState
import now.getlinked.notifications.ui.PhoneUiState
import org.jetbrains.skia.Image

/**
 * A phone's page of notifications, apps and clips: what [ShownPhone] shows, with the app icons
 * and the image clips decoded for drawing. Events go to [ShownPhone].
 */
class PhonePresenter(private val shown: ShownPhone, scope: CoroutineScope) {

    /** Decoded image clips by clip id; clips no longer shown are dropped. */
    private val thumbnails = mutableMapOf<String, ImageBitmap?>()

    val state: StateFlow<PhoneUiState?> =
        shown.state.map { it?.let(::ui) }.stateIn(scope, SharingStarted.Eagerly, null)

    /** Shows the phone with this fingerprint, or the first linked phone when null. */
    fun show(device: String?) = shown.show(device)

    fun onEvent(event: PhoneEvent) = shown.onEvent(event)

    /** Marks the shown notifications read for as long as the page is open. */
    suspend fun attend() = shown.attend()

    private fun ui(device: PhoneState): PhoneUiState {
        val icons = (device.notifications.mapNotNull { it.icon } + device.apps.mapNotNull { it.icon })
            .distinctBy { it.id }
            .mapNotNull { icon -> AppIconBitmaps.shared[icon]?.let { icon.id to it } }
            .toMap()
        val images = device.clips.filterIsInstance<PhoneClip.Image>()
        val decoded = synchronized(thumbnails) {
            thumbnails.keys.retainAll(images.map { it.id }.toSet())
            images.mapNotNull { clip ->
                thumbnails.getOrPut(clip.id) {
                    clip.png?.let { runCatching { Image.makeFromEncoded(it).toComposeImageBitmap() }.getOrNull() }
                }?.let { clip.id to it }
            }.toMap()
        }
        return PhoneUiState(device, icons, decoded)
    }
}
