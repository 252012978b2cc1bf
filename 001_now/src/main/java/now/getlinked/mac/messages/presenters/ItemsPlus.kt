/*
 * Integer addition as a singleton (Int, Int) -> Int object; overflow wraps.
 */
package now.getlinked.mac.messages.presenters

internal data object ItemsPlus : (Int, Int) -> Int {
  override fun invoke(left: Int, right: Int) = left + right
}
