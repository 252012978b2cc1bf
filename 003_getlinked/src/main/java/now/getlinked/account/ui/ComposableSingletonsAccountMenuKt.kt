/*
 * Holds ready-made composable lambdas that render the account sign-out dialog, the account sidebar
 * and the account menu card with fixed sample state and callbacks that do nothing. The dialog
 * content is wrapped by a card-shaped surface. Each sidebar block is wrapped by a panel set to the
 * sidebar width, once with default state and once while signing out. Panel and surface fields take
 * their content from fields declared above them.
 */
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
  internal var signOutDialog: @Composable () -> Unit =
      @Composable {
          // The padding and spacing come from the theme's spacing scale, so changing the scale
          // changes this layout.
          Column(
              modifier = Modifier.padding(LinkTheme.spacing.s6),
              verticalArrangement =
              Arrangement.spacedBy(LinkTheme.spacing.s4),
              horizontalAlignment = Alignment.Start,
          ) {
              Text(stringResource(Res.string.account_sign_out_title), style = MaterialTheme.typography.headlineSmall)
              Text(stringResource(Res.string.account_sign_out_body), style = MaterialTheme.typography.bodyMedium)
              // Modifier.align is available here because the Row sits in the Column's scope, which
              // pushes the button row to the end edge.
              Row(
                  modifier = Modifier.align(Alignment.End),
                  horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
                  verticalAlignment = Alignment.Top,
              ) {
                  // The empty onClick means Cancel does nothing in this snapshot.
                  PillButton(
                      stringResource(Res.string.action_cancel),
                      {},
                      style = PillStyle.Quiet,
                  )
                  // The confirm action also gets an empty callback, so neither button changes any
                  // state.
                  SignOutConfirm({})
              }
          }
      }
  @JvmField
  internal var signOutDialogSurface: @Composable () -> Unit =
      @Composable {
          // This reads signOutDialog when the object initializes, so that field must stay
          // declared above this one. Object fields initialize in declaration order, and moving it
          // below would pass null as content.
          Surface(
              shape = LinkTheme.shapes.card,
              color = LinkTheme.colors.well,
              content = signOutDialog,
          )
      }
  /**
   * The ColumnScope receiver lets this block be passed straight to TonalPanel as its content
   * below.
   */
  @JvmField
  internal var sidebarBlock: @Composable ColumnScope.() -> Unit =
      @Composable {
          // A default AccountUiState() shows the idle sidebar. All three callbacks are no-ops.
          AccountSidebarBlock(
              state = AccountUiState(),
              onEvent = {},
              onCancel = {},
              onSignOutConfirm = {},
          )
      }
  @JvmField
  internal var sidebarPanel: @Composable () -> Unit =
      @Composable {
          // Same ordering rule applies: sidebarBlock must be declared above this field.
          TonalPanel(
              modifier = Modifier.width(LinkTheme.density.sidebarWidth),
              content = sidebarBlock,
          )
      }
  /**
   * This differs from sidebarBlock only in isSigningOut = true, which shows the in-progress state.
   */
  @JvmField
  internal var sidebarBlockSigningOut: @Composable ColumnScope.() -> Unit =
      @Composable {
          AccountSidebarBlock(
              state = AccountUiState(isSigningOut = true),
              onEvent = {},
              onCancel = {},
              onSignOutConfirm = {},
          )
      }
  @JvmField
  internal var sidebarPanelSigningOut: @Composable () -> Unit =
      @Composable {
          // sidebarBlockSigningOut must stay declared above this field.
          TonalPanel(
              modifier = Modifier.width(LinkTheme.density.sidebarWidth),
              content = sidebarBlockSigningOut,
          )
      }
  /**
   * This only forwards to AccountMenuCardPreview, so the card's look is defined there.
   */
  @JvmField
  internal var accountMenuCard: @Composable () -> Unit =
      @Composable { AccountMenuCardPreview() }
}
