/*
 * Exposes System.currentTimeMillis as a supplier, reading the clock afresh on every call.
 */
package now.getlinked.mac.app

val currentTimeMillisSupplier: () -> Long = System::currentTimeMillis
