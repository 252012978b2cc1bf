/*
 * Names the two environments an AboutUiState records in its host field.
 */
package now.getlinked.about.ui

enum class AboutHost { Mac, Device }
