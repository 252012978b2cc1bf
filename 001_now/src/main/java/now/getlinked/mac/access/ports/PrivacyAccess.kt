/*
 * Whether a permission is still unasked, denied or allowed.
 */
package now.getlinked.mac.access.ports

enum class PrivacyAccess { NotAsked, Denied, Allowed }
