package now.getlinked.link.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme

// Phone-width column that lays out the content of the pill band.
@Composable
private fun pillBandContent(
    content: @Composable () -> Unit
) {
    // Padding precedes width, so it sits outside: the column spans phoneWidth plus s5 on each
    // side.
    Column(
        modifier = Modifier
            .padding(LinkTheme.spacing.s5)
            .width(LinkSizes.phoneWidth),
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
        horizontalAlignment = Alignment.Start
    ) {
        // Children stack with s3 gaps, aligned to the start edge.
        content()
    }
}
