/*
 * Supplies wall-clock time in milliseconds, read fresh on every call.
 */
package now.getlinked.mac.app

val currentTimeMillis: () -> Long = { System.currentTimeMillis() }
