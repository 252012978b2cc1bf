package now.getlinked.mac.calls.presenters

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap
import java.util.Base64
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import now.getlinked.calls.application.ShownCalls
import now.getlinked.calls.domain.CallCardState
import now.getlinked.calls.domain.CallEvent
import now.getlinked.calls.ui.CallCardUiState
import now.getlinked.mac.messages.presenters.PictureCache
import now.getlinked.mac.notifications.presenters.AppIconBitmaps
import org.jetbrains.skia.Image

/**
 * The call cards: the cards [ShownCalls] keeps, with the caller's picture and the app's icon
 * decoded for drawing. Buttons pressed on a card go back to [ShownCalls].
 */
class CallCardsPresenter(private val shown: ShownCalls, scope: CoroutineScope) {

    /** Decoded pictures by their base64 text; a card re-emits every second while a call runs. */
    private val pictures = PictureCache()

    val state: StateFlow<List<CallCardUiState>> =
        shown.cards.map { cards -> cards.map(::ui) }.stateIn(scope, SharingStarted.Eagerly, emptyList())

    /** Whether the cards are hidden. */
    val hidden: StateFlow<Boolean> get() = shown.hidden

    /** The menu bar's label for the hidden cards; null while they show. */
    val menuBarItem: StateFlow<String?> get() = shown.menuBarItem

    /** Shows the hidden cards again. */
    fun show() = shown.show()

    fun onEvent(id: String, event: CallEvent) = shown.onEvent(id, event)

    // The Mac's own icon for the app wins over the one the phone sent.
    private fun ui(card: CallCardState) = CallCardUiState(
        call = card,
        avatar = picture(card.avatarPng),
        appIcon = AppIconBitmaps.shared[card.appIcon] ?: picture(card.appIconPng),
    )

    /** A base64 PNG as a bitmap; null when there is none or it does not decode. */
    @Synchronized
    private fun picture(base64: String?): ImageBitmap? {
        base64 ?: return null
        return pictures.getOrPut(base64) {
            runCatching { Image.makeFromEncoded(Base64.getDecoder().decode(base64)).toComposeImageBitmap() }.getOrNull()
                ?: return null
        }
    }
}
