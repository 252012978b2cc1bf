/*
 * Holds a single RowScope composable lambda whose body is empty, so invoking it draws nothing.
 */
package now.getlinked.settings.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
public object ComposableSingletonsSettingsScaffoldKt {
    internal val emptyRowContent: @Composable RowScope.() -> Unit =
        emptyRowContent@{
        }
}
