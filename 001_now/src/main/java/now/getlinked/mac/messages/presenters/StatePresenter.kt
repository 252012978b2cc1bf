/*
 * Fits view.present to the suspend (Sources, Local) function shape, so the view builds the UI
 * state from both inputs.
 */
package now.getlinked.mac.messages.presenters

import now.getlinked.messages.ui.MessagesUiState

internal class StatePresenter(
  private val view: MessagesPresenter.View,
) : suspend (MessagesPresenter.Sources, MessagesPresenter.Local) -> MessagesUiState {
  override suspend fun invoke(sources: MessagesPresenter.Sources, local: MessagesPresenter.Local) =
    view.present(sources, local)
}
