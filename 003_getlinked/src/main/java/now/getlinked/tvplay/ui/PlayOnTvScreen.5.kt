package now.getlinked.tvplay.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.CheckMark

// This part draws the Done row: a check mark followed by the title text.
@Composable
private fun Done(text: String) {
    // Vertical centering keeps the check mark level with the title text; the gap comes from the
    // theme's s3 spacing token.
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3)) {
        CheckMark()
        Text(text, style = MaterialTheme.typography.titleMedium)
    }
}
