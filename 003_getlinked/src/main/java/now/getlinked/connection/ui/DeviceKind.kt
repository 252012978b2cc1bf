/*
 * Names the two device kinds, Device and Phone, in declaration order.
 */
package now.getlinked.connection.ui

enum class DeviceKind {
    Device,
    Phone,
}
