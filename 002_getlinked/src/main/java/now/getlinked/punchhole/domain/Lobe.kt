/*
 * Bundles an integer and two floats into one immutable value with value-based equality and copy.
 */
package now.getlinked.punchhole.domain

data class Lobe(val k: Int, val amp: Float, val phase: Float)
