/*
 * Derives the shown entry from presenter sources and view-local state and hands it to both a
 * watcher and a collector.
 */
package now.getlinked.mac.messages.presenters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

internal class AttendBlock(
  private val presenter: MessagesPresenter,
  private val view: MessagesPresenter.View,
) {
  suspend operator fun invoke(scope: CoroutineScope) {
    val shown = combine(
      presenter.sources,
      view.local,
      ShownSelector(view),
    )
    // The combined flow is cold, so the watcher and the collector each run their own combine.
    scope.launch { AttendWatcher(shown, presenter).watch() }
    shown.collect(AttendCollector(presenter, view))
  }
}
