/*
 * Dock port whose badge and menu methods default to doing nothing.
 */
package now.getlinked.mac.platform.ports

interface Dock {
    fun badge(count: Int) {}
    fun menu(items: List<DockMenuItem>) {}
}
