/*
 * Defines the three values Ignore, Block and Allow for a pin lockout event.
 */
package now.getlinked.remote.domain

enum class PinLockoutEvent { Ignore, Block, Allow }
