/*
 * Names the two invite tabs, Email and Link, which InviteEvent.Tab carries.
 */
package now.getlinked.devicesharing.ui

internal enum class InviteTab { Email, Link }
