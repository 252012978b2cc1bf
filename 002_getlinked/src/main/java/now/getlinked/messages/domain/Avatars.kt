/*
 * Holds one compile-time avatar size constant, which is inlined at each use site.
 */
package now.getlinked.messages.domain

object Avatars {
    const val SIZE = 96
}
