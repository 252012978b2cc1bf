/*
 * Orders events oldest first, comparing their times in ascending order.
 */
package now.getlinked.mac.messages.presenters

class ItemsByTime : Comparator<MessagesPresenter.Event> {
  override fun compare(a: MessagesPresenter.Event, b: MessagesPresenter.Event) =
    compareValues(a.time, b.time)
}
