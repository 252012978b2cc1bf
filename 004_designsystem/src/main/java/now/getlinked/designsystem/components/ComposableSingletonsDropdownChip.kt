package now.getlinked.designsystem.components

import androidx.compose.runtime.Composable

/**
 * Checkmark content shared by dropdown chips.
 */
internal val checkMarkLambda: @Composable () -> Unit = { CheckMark() }
