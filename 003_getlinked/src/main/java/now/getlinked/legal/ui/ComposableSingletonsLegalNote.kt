/*
 * Keeps reusable composable lambdas for the legal note. The panel variant passes the column lambda
 * as its content, so both show the same note and links.
 */
package now.getlinked.legal.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.TonalPanel

internal object ComposableSingletonsLegalNote {


/**
 * Runs in the panel's column scope. The note comes first, then the links, pushed down by the
 * theme's s3 spacing.
 */
@Suppress("ComposableLambdaParameterNaming")
val noteWithLinks: @Composable (ColumnScope.() -> Unit) = { ->
        LegalNote()
        LegalLinks(Modifier.padding(top = LinkTheme.spacing.s3))
    }

@Suppress("ComposableLambdaParameterNaming")
val noteWithLinksPanel: @Composable (() -> Unit) = { ->
    TonalPanel(
            Modifier.width(LinkSizes.listPane),
            content = noteWithLinks )
}
}
