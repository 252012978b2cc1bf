/*
 * Renders plan status from composition locals: a Pro or Free pill, an avatar carrying that pill,
 * and an upgrade button. The pill and the button both check LocalEntitlementKnown first and draw
 * nothing until the entitlement has resolved. Only then do they call hasPro, which counts an
 * entitlement as Pro only when its source is a purchase. The button also needs LocalOpenStore to
 * supply an opener, and it sends a StoreRequest built from the upgrade lead string.
 */
package now.getlinked.store.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp

import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.AvatarStatus
import now.getlinked.designsystem.components.PersonAvatar
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.store.domain.EntitlementSource
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.store_plan_free
import now.getlinked.ui.resources.store_plan_pro
import now.getlinked.ui.resources.store_upgrade_lead
import now.getlinked.ui.resources.store_upgrade_to_pro

import org.jetbrains.compose.resources.stringResource

/** Whether the current viewer's entitlement comes from a purchase. */
@Composable
public fun hasPro(): Boolean =
  LocalEntitlement.current.source == EntitlementSource.Purchase

/**
 * Small plan pill showing the Pro or Free label. Renders nothing while the entitlement has not yet
 * resolved.
 */
@Composable
public fun PlanBadge(modifier: Modifier = Modifier) {
  // Returning here keeps an unresolved entitlement from reaching hasPro, where any source other
  // than Purchase would take the Free branch.
  if (!LocalEntitlementKnown.current) return
  val colors = LinkTheme.colors
  // One value drives the test tag, colors and label, so they always agree.
  val pro = hasPro()
  Surface(
    modifier = modifier.height(LinkSizes.planBadgeHeight).testTag(if (pro) "e2e:plan.badge.pro" else "e2e:plan.badge.free"),
    shape = LinkTheme.shapes.pill,
    color = if (pro) colors.primaryContainer else colors.surfaceHigh,
    contentColor = if (pro) colors.onPrimaryContainer else colors.text2,
  ) {
    // The box fills the fixed badge height so that Center alignment places the label in its
    // vertical middle.
    Box(modifier = Modifier.fillMaxHeight().padding(horizontal = LinkSizes.planBadgePadding), contentAlignment = Alignment.Center) {
      // lineHeight equals fontSize, and Trim.Both drops the extra space above and below the line,
      // so the 7.5sp text centers optically inside the small pill.
      Text(
        text = stringResource(if (pro) Res.string.store_plan_pro else Res.string.store_plan_free),
        style = MaterialTheme.typography.labelSmall.copy(fontSize = 7.5.sp, fontWeight = FontWeight.W700, letterSpacing = 0.5.sp, lineHeight = 7.5.sp, lineHeightStyle = LineHeightStyle(alignment = LineHeightStyle.Alignment.Center, trim = LineHeightStyle.Trim.Both)),
        textAlign = TextAlign.Center,
        maxLines = 1,
      )
    }
  }
}

/** An avatar with the plan pill docked at its bottom center. */
@Composable
public fun PlanAvatar(
  name: String?,
  photo: ImageBitmap?,
  modifier: Modifier = Modifier,
  size: Dp = LinkSizes.avatar,
  status: AvatarStatus? = AvatarStatus.None,
) {
  Box(modifier = modifier, contentAlignment = Alignment.BottomCenter) {
    // The avatar ends half a badge height above the box bottom. With badge height h, the
    // bottom-aligned badge covers h/2 of empty space plus h/2 of the avatar's lower edge.
    PersonAvatar(
      name = name,
      photo = photo,
      modifier = Modifier.padding(bottom = LinkSizes.planBadgeHeight / 2),
      size = size,
      status = status ?: AvatarStatus.None,
    )
    // The badge is drawn after the avatar, so it sits on top. While the entitlement is unknown it
    // draws nothing and only the padding gap remains.
    PlanBadge()
  }
}

/**
 * The upgrade button: a primary pill that opens the store with the upgrade lead, shown only to
 * viewers without Pro. Renders nothing when no store opener is provided or while the entitlement is
 * still unknown.
 */
@Composable
public fun UpgradeToPro(modifier: Modifier = Modifier) {
  // Without an opener the button has no action, so it returns before the entitlement checks.
  val open = LocalOpenStore.current ?: return
  if (!LocalEntitlementKnown.current || hasPro()) return
  // stringResource is composable, so both strings are resolved here rather than inside the onClick
  // lambda.
  val lead = stringResource(Res.string.store_upgrade_lead)
  val upgrade = stringResource(Res.string.store_upgrade_to_pro)
  PillButton(
    text = upgrade,
    onClick = { open(StoreRequest(lead)) },
    modifier = modifier.testTag("e2e:account.upgrade"),
    style = PillStyle.Primary,
  )
}
