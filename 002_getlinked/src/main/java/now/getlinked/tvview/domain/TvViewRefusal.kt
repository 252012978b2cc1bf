/*
 * Reasons viewing was refused or stopped, as TvViewing maps them.
 */
package now.getlinked.tvview.domain

enum class TvViewRefusal { Declined, Busy, NotCovered, Failed, Lost }
