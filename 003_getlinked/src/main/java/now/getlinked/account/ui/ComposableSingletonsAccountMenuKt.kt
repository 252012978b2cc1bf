package now.getlinked.account.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.TonalPanel
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.account_sign_out_body
import now.getlinked.ui.resources.account_sign_out_title
import now.getlinked.ui.resources.action_cancel
import org.jetbrains.compose.resources.stringResource

@Suppress("detekt:all")
internal object ComposableSingletonsAccountMenuKt {
  @JvmField
  internal var lambda356938570: @Composable () -> Unit =
      @Composable {
          // Title and body stay start-aligned. Only the button row below is moved to the end edge,
          // by its own align modifier.
          Column(
              modifier = Modifier.padding(LinkTheme.spacing.s6),
              verticalArrangement =
              Arrangement.spacedBy(LinkTheme.spacing.s4),
              horizontalAlignment = Alignment.Start,
          ) {
              Text(stringResource(Res.string.account_sign_out_title), style = MaterialTheme.typography.headlineSmall)
              Text(stringResource(Res.string.account_sign_out_body), style = MaterialTheme.typography.bodyMedium)
              Row(
                  modifier = Modifier.align(Alignment.End),
                  horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
                  verticalAlignment = Alignment.Top,
              ) {
                  // Both actions get empty callbacks, so tapping cancel or confirm here does
                  // nothing.
                  PillButton(
                      stringResource(Res.string.action_cancel),
                      {},
                      style = PillStyle.Quiet,
                  )
                  SignOutConfirm({})
              }
          }
      }
  @JvmField
  internal var lambda1848077573: @Composable () -> Unit =
      @Composable {
          // This reads lambda356938570 when the object initializes, so that field must stay
          // declared above this one. Object fields initialize in declaration order, and moving it
          // below would pass null as content.
          Surface(
              shape = LinkTheme.shapes.card,
              color = LinkTheme.colors.well,
              content = lambda356938570,
          )
      }
  @JvmField
  internal var lambda1243817416: @Composable ColumnScope.() -> Unit =
      @Composable {
          AccountSidebarBlock(
              state = AccountUiState(),
              onEvent = {},
              onCancel = {},
              onSignOutConfirm = {},
          )
      }
  @JvmField
  internal var lambdaMinus1687281297: @Composable () -> Unit =
      @Composable {
          // Same ordering rule applies: lambda1243817416 must be declared above this field.
          TonalPanel(
              modifier = Modifier.width(LinkTheme.density.sidebarWidth),
              content = lambda1243817416,
          )
      }
  @JvmField
  internal var lambda262702991: @Composable ColumnScope.() -> Unit =
      @Composable {
          // This matches the sidebar block above except for isSigningOut = true, so the two render
          // the idle and signing-out states.
          AccountSidebarBlock(
              state = AccountUiState(isSigningOut = true),
              onEvent = {},
              onCancel = {},
              onSignOutConfirm = {},
          )
      }
  @JvmField
  internal var lambdaMinus419675914: @Composable () -> Unit =
      @Composable {
          // lambda262702991 must stay declared above this field.
          TonalPanel(
              modifier = Modifier.width(LinkTheme.density.sidebarWidth),
              content = lambda262702991,
          )
      }
  @JvmField
  internal var lambda1874830582: @Composable () -> Unit =
      @Composable { AccountMenuCardPreview() }
}
