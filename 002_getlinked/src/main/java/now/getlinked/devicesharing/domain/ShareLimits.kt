/*
 * Holds two fixed caps: MAX_PEOPLE at five and NAME_MAX at 64.
 */
package now.getlinked.devicesharing.domain

object ShareLimits {
    const val MAX_PEOPLE = 5
    const val NAME_MAX = 64
}
