/*
 * Asks the view for the selected entry, but yields null when there is none or it is callsOnly.
 */
package now.getlinked.mac.messages.presenters

internal class ShownSelector(
  private val view: MessagesPresenter.View,
) : suspend (MessagesPresenter.Sources, MessagesPresenter.Local) -> MessagesPresenter.Entry? {
  override suspend fun invoke(
    sources: MessagesPresenter.Sources,
    local: MessagesPresenter.Local,
  ) = view.selection(sources, local)?.takeUnless { it.callsOnly }
}
