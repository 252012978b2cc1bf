package now.getlinked.mac.share.presenters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import now.getlinked.share.application.ShareService
import now.getlinked.share.domain.AskedFile
import now.getlinked.share.domain.AskingShare
import now.getlinked.share.ui.AskedFileRow
import now.getlinked.share.ui.FileKind
import now.getlinked.share.ui.ShareAskEvent
import now.getlinked.share.ui.ShareAskUiState
import now.getlinked.stats.domain.StatsFormat

/**
 * The share ask on the Mac's card: the oldest offer still waiting, as a [ShareAskUiState]. Later
 * only hides that offer's card; its notification can still answer it.
 */
class ShareAskPresenter(
    private val service: ShareService,
    scope: CoroutineScope,
) {
    private val later = MutableStateFlow(emptySet<Long>())

    val state: StateFlow<ShareAskUiState?> =
        combine(service.asking, later) { asking, hidden -> asking.firstOrNull { it.nonce !in hidden }?.let(::uiState) }
            .stateIn(scope, SharingStarted.Eagerly, null)

    /** The texts offered with the ask [nonce], for the text-only card. */
    fun texts(nonce: Long): List<String> = service.asking.value.firstOrNull { it.nonce == nonce }?.texts.orEmpty()

    fun onEvent(event: ShareAskEvent, nonce: Long) = when (event) {
        ShareAskEvent.Accept -> service.accept(nonce)
        ShareAskEvent.Decline -> service.decline(nonce)
        ShareAskEvent.AlwaysAccept -> service.alwaysAccept(nonce)
        ShareAskEvent.Later -> later.update { it + nonce }
    }

    private fun uiState(ask: AskingShare) = ShareAskUiState(
        from = ask.name,
        files = ask.files.take(LISTED).map { AskedFileRow(it.name, kind(it), StatsFormat.bytes(it.size)) },
        total = StatsFormat.bytes(ask.totalBytes),
        more = (ask.files.size - LISTED).coerceAtLeast(0),
        others = ask.others,
        nonce = ask.nonce,
        texts = ask.texts,
    )

    private companion object {
        /** Files named on the card; the rest are counted. */
        const val LISTED = 4

        fun kind(file: AskedFile): FileKind = when (file.mime.substringBefore('/')) {
            "image" -> FileKind.Image
            "video" -> FileKind.Video
            "audio" -> FileKind.Audio
            else -> FileKind.Document
        }
    }
}
