/*
 * Pairs each legal document with its title string resource, the path of its bundled Markdown file
 * and its web address.
 */
package now.getlinked.legal.ui

import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.legal_privacy
import now.getlinked.ui.resources.legal_terms
import org.jetbrains.compose.resources.StringResource

enum class LegalDocument(val title: StringResource, val file: String, val url: String) {
    Terms(Res.string.legal_terms, "files/legal/terms.md", "https://app.example/terms"),
    Privacy(Res.string.legal_privacy, "files/legal/privacy.md", "https://app.example/privacy");
}
