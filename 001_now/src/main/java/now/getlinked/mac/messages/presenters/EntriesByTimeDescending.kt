/*
 * Orders entries newest first by comparing b's time against a's.
 */
package now.getlinked.mac.messages.presenters

class EntriesByTimeDescending : Comparator<MessagesPresenter.Entry> {
  override fun compare(a: MessagesPresenter.Entry, b: MessagesPresenter.Entry) =
    compareValues(b.time, a.time)
}
