/*
 * Stores reusable composable lambdas for the phone notification UI: an empty column slot and two
 * chips whose labels come from string resources.
 */
package now.getlinked.notifications.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import now.getlinked.designsystem.components.ChipStyle
import now.getlinked.designsystem.components.Chip
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.phone_cleared
import now.getlinked.ui.resources.phone_hidden
import org.jetbrains.compose.resources.stringResource

// Empty content slot.
internal val emptyColumnContent: @Composable ColumnScope.() -> Unit = { }

/**
 * This chip sets the Warning style, while clearedChip below passes no style and so uses Chip's
 * default.
 */
internal val hiddenChip: @Composable () -> Unit = { Chip(text = stringResource(Res.string.phone_hidden), style = ChipStyle.Warning) }

internal val clearedChip: @Composable () -> Unit = { Chip(text = stringResource(Res.string.phone_cleared)) }
