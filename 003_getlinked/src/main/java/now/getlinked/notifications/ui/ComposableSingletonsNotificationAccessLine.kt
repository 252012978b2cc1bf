/*
 * Holds one stored composable lambda that draws the notifications-need-access message as small,
 * warning-colored text inside a column.
 */
package now.getlinked.notifications.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import now.getlinked.designsystem.LinkTheme
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.notifications_need_access
import org.jetbrains.compose.resources.stringResource

/**
 * The text is looked up through stringResource on every composition, while the color comes from
 * LinkTheme and the text style from MaterialTheme.
 */
internal val needAccessWarning: @Composable ColumnScope.() -> Unit = { Text(stringResource(Res.string.notifications_need_access), color = LinkTheme.colors.warning, style = MaterialTheme.typography.bodySmall) }
