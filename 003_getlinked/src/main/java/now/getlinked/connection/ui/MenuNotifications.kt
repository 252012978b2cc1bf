/*
 * Pairs a count with app icons; the count is stored separately, not taken from apps.size.
 */
package now.getlinked.connection.ui

data class MenuNotifications(
    val count: Int,
    val apps: List<MenuAppIcon>,
)
