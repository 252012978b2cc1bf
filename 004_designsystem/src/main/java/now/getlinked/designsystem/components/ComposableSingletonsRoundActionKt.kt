/*
 * Provides two reusable composable lambdas for a round action sample. The first lays out four
 * RoundAction items in a row, each showing a different state: active, default, disabled and
 * mirrored. The second pads a Wallpaper and hands it that row as its content.
 */
package now.getlinked.designsystem.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_finder
import org.jetbrains.compose.resources.painterResource

/**
 * Holds the composable lambdas of the round action sample.
 */
internal object ComposableSingletonsRoundActionKt {
	/**
	 * Row of sample round actions, drawn inside a wallpaper.
	 */
	internal val roundActionRow: @Composable (BoxScope.() -> Unit) = @Composable {
		// Top alignment lines the actions up by their top edges.
		Row(
			horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
			verticalAlignment = Alignment.Top,
		) {
			// Loaded once and shared by all four actions.
			val painter = painterResource(Res.drawable.ic_finder)
			RoundAction(
				painter = painter,
				text = "Extend",
				active = true,
				modifier = Modifier.width(60.dp),
				onClick = {},
			)
			// Sets none of the state flags, so it shows RoundAction's default look.
			RoundAction(
				painter = painter,
				text = "Finder",
				modifier = Modifier.width(60.dp),
				onClick = {},
			)
			RoundAction(
				painter = painter,
				text = "Camera",
				enabled = false,
				modifier = Modifier.width(60.dp),
				onClick = {},
			)
			// Width comes from RoundActionSize instead of the fixed 60.dp used by the others.
			RoundAction(
				painter = painter,
				text = "Mirror",
				mirrored = true,
				modifier = Modifier.width(RoundActionSize),
				onClick = {},
			)
		}
	}
	
	/**
	 * Padded wallpaper hosting the sample row.
	 */
	internal val roundActionWallpaper: @Composable (() -> Unit) = @Composable {
		// The row lambda, with its BoxScope receiver, is passed straight through as the content.
		Wallpaper(
			modifier = Modifier.padding(LinkTheme.spacing.s6),
			content = roundActionRow,
		)
	}
}
