package now.getlinked.mac.messages.presenters

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.messages.domain.TextPhoto

internal class AttendCollector(
    private val presenter: MessagesPresenter,
    private val view: MessagesPresenter.View,
) : FlowCollector<MessagesPresenter.Entry?> {
  override suspend fun emit(value: MessagesPresenter.Entry?) {
    val entry = value ?: return
    // The entry and its linked keys are marked read together, and only while the entry is still
    // unread and is the one the user chose: the first entry a page falls back to stays unread.
    if (presenter.unread(entry) && entry.key == (view.fixed ?: view.local.value.key)) {
      (listOf(entry.key) + entry.linked.map { it.key }).forEach { presenter.inbox.markRead(it) }
    }
    val shown = presenter.sources.value.inbox.shown(
      entry.key,
      entry.linked.map { it.key },
    )
    // Photos of linked messages are also requested under the entry's own peer.
    shown.flatMap { it.message.photos }.forEach { photo: TextPhoto ->
      presenter.inbox.askPhoto(entry.key.peer, photo.id)
    }
  }
}
