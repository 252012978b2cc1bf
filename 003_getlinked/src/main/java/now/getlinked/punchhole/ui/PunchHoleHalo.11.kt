package now.getlinked.punchhole.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkTheme
import org.jetbrains.compose.ui.tooling.preview.Preview

// Mock status bar for previews: clock on the left, indicator glyphs on the right.
@Composable
private fun PreviewStatusBar(height: Float) {
    // The height is a plain Float read as dp, and the horizontal padding keeps the clock and
    // glyphs off the bar's edges.
    Box(
        Modifier
            .fillMaxWidth()
            .height(height.dp)
            .padding(horizontal = LinkTheme.spacing.s4)
    ) {
        // A fixed clock text keeps preview renders identical between runs.
        Text("9:41", Modifier.align(Alignment.CenterStart), style = MaterialTheme.typography.labelLarge)
        Text("\u25b2 \u25c6 \u25ae", Modifier.align(Alignment.CenterEnd), style = MaterialTheme.typography.labelLarge)
    }
}

@Preview
@Composable
private fun PunchHoleHaloFoldOuter() {
    PreviewBoard {
    }
}

@Preview
@Composable
private fun PunchHoleHaloColdStart() {
    PreviewBoard {
    }
}

// Mock bottom tab bar for previews with evenly spaced labels.
@Composable
private fun PreviewTabBar(height: Float, modifier: Modifier = Modifier) {
    // The caller's modifier comes before the width, height and background, so any padding it
    // carries sits outside the filled background.
    Row(
        modifier
            .fillMaxWidth()
            .height(height.dp)
            .background(MaterialTheme.colorScheme.surfaceContainerHighest),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // SpaceEvenly leaves equal gaps between labels and at both ends.
        listOf("Devices", "Shared", "Plan").forEach {
            Text(it, style = MaterialTheme.typography.labelMedium)
        }
    }
}

@Preview
@Composable
private fun PunchHoleHaloLastWords() {
    PreviewBoard {
    }
}

@Preview
@Composable
private fun PunchHoleHaloFoldInner() {
    PreviewBoard {
    }
}
