/*
 * Reads wall-clock milliseconds since the Unix epoch on each call.
 */
package now.getlinked.mac.settings.presenters

internal val SystemClock: () -> Long = { System.currentTimeMillis() }
