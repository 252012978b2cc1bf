/*
 * Models parsed legal text as a heading, paragraph or bullet, each holding its text.
 */
package now.getlinked.legal.ui

sealed interface LegalBlock {
    val text: String

    data class Heading(override val text: String) : LegalBlock
    data class Paragraph(override val text: String) : LegalBlock
    data class Bullet(override val text: String) : LegalBlock
}
