/*
 * Holds one joined invite as a share string plus an optional device string.
 */
package now.getlinked.devicesharing.ui

/**
 * Equal fields make two instances equal, since this is a data class.
 */
data class JoinedInvite(val share: String, val device: String?)
