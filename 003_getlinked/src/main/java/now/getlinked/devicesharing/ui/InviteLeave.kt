/*
 * Enumerates two leave styles, Break and Fade, with no data attached.
 */
package now.getlinked.devicesharing.ui

enum class InviteLeave { Break, Fade }
