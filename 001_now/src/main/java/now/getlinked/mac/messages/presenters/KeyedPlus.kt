/*
 * The same integer addition as a separate singleton object; overflow wraps.
 */
package now.getlinked.mac.messages.presenters

internal data object KeyedPlus : (Int, Int) -> Int {
  override fun invoke(left: Int, right: Int) = left + right
}
