/*
 * Defines the fixed set of four press kinds a pill can report.
 */
package now.getlinked.link.domain

enum class PillPress { Connect, Retry, Cancel, Disconnect }
