/*
 * Builds the cameras button preview from two shared lambdas. previewContent draws a quiet
 * Wallpaper and passes it wallpaperContent, which places a padded CamerasButton that does nothing
 * when tapped.
 */
package now.getlinked.camera.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Wallpaper

internal object ComposableSingletonsCamerasButtonKt {
	/**
	 * The empty click handler is remembered, so recomposition gives CamerasButton the same lambda
	 * instance each time.
	 */
	@JvmField
	internal val wallpaperContent: @Composable BoxScope.() -> Unit = {
		CamerasButton(
			onClick = remember { {} },
			modifier = Modifier.padding(LinkTheme.spacing.s4),
		)
	}

	@JvmField
	internal val previewContent: @Composable () -> Unit = {
		Wallpaper(quiet = true, content = wallpaperContent)
	}
}
