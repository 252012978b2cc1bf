/*
 * Whether TV view is offered freely, only with Pro, or not at all.
 */
package now.getlinked.tvview.domain

enum class TvViewOffer { Available, NeedsPro, Hidden }
