/*
 * Gives PeerLinks a tick function that takes no arguments and always returns null.
 */
package now.getlinked.link.application

internal val PeerLinks.tick: () -> Nothing? get() = { null }
