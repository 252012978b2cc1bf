/*
 * Enumerates the four actions an AboutUiState can offer through its actions list.
 */
package now.getlinked.about.ui

enum class AboutAction { ShowLog, Website, Licences, Email }
