/*
 * Names an IP address family: IPv4, IPv6, or Unknown when neither applies.
 */
package now.getlinked.link.domain

enum class IpFamily {
    IPv4,
    IPv6,
    Unknown,
}
