/*
 * Bundles a label, a string resource and an optional drawable icon, which is null by default.
 */
package now.getlinked.shortcuts.ui

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

internal data class Look(
	val label: String,
	val name: StringResource,
	val icon: DrawableResource? = null,
)
