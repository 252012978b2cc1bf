/*
 * Holds composable lambdas as single shared values that draw the connect control's pieces in fixed
 * sample states: stage lines, device footers, working pills, the way menu and icon sheets. Some
 * lambdas feed others: wayMenuItems is the content of the menu surface in macFootMenuOpen, and
 * stageIcons, connectionIcons and badgesAndVitals fill the rows of iconSheet. Nearly all callbacks
 * passed in are empty lambdas, so the output shows layout and state but does nothing on input.
 * Sample data comes from PillSamples and from enum entries, so a new entry in PillStage, StageIcon
 * or ConnectionIcon shows up here with no edit.
 */
package now.getlinked.link.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import now.getlinked.battery.domain.Battery
import now.getlinked.connection.ui.getDrawable
import now.getlinked.designsystem.Feature
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.FeatureBadge
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_error
import now.getlinked.link.domain.ConnectStage
import now.getlinked.link.domain.ConnectionIcon
import now.getlinked.link.domain.LiveLink
import now.getlinked.link.domain.PillStage
import now.getlinked.link.domain.StageIcon

import org.jetbrains.compose.resources.painterResource

// Shared composable lambdas used by the connect control and its previews.
internal object ComposableSingletonsConnectControlKt {

  /**
   * The AnimatedContentScope receiver lets this lambda serve as animated content that gets the
   * PillStage being shown; it ignores the scope and draws StageLine at the connect icon size.
   */
  internal val shownStageLine: @Composable AnimatedContentScope.(PillStage) -> Unit = { shown ->
    StageLine(shown, iconSize = LinkSizes.connectIcon)
  }

  // One footer per connect state: picking a way, connecting, connected per route, failure and retry.
  internal val deviceFootStates: @Composable () -> Unit = {
    val device = "Galaxy Tab S9"
    DeviceFoot(ConnectKind.Device, device, false, {}, {}, ways = PillSamples.ways, proWays = setOf(ConnectWay.UseRelay), highlight = ConnectWay.JoinHotspot)
    DeviceFoot(ConnectKind.Device, device, false, {}, {}, onCancel = {}, stage = ConnectStage.Lan)
    DeviceFoot(ConnectKind.Device, device, false, {}, {}, onCancel = {}, connecting = true)
    DeviceFoot(ConnectKind.Device, device, false, {}, {}, onCancel = {}, stage = ConnectStage.Relay, relay = true)
    DeviceFoot(ConnectKind.Device, device, true, {}, {}, connection = PillSamples.usb, live = { LiveLink(2, 3.82e7) }, ways = PillSamples.ways)
    DeviceFoot(ConnectKind.Device, device, true, {}, {}, connection = PillSamples.wifi, live = { LiveLink(8, 2.4e6) }, ways = PillSamples.ways)
    DeviceFoot(ConnectKind.Device, device, true, {}, {}, connection = PillSamples.relay, live = { LiveLink(64, 640000.0) }, relay = true)
    DeviceFoot(ConnectKind.Device, device, true, {}, {}, connection = PillSamples.relayTls, live = { LiveLink(118, 310000.0) }, relay = true)
    DeviceFoot(ConnectKind.Device, device, true, {}, {}, connection = PillSamples.wifi, switchingTo = ConnectionIcon.Usb)
    DeviceFoot(ConnectKind.Device, device, true, {}, {}, connection = PillSamples.wifi, switchingTo = ConnectionIcon.P2p)
    DeviceFoot(ConnectKind.Device, device, false, {}, {}, dead = true, ways = PillSamples.ways, proWays = setOf(ConnectWay.UseRelay))
    DeviceFoot(ConnectKind.Device, device, false, {}, {}, retry = true)
  }

  /**
   * Draws one WorkingPill per PillStage entry in declaration order, passing an empty lambda only
   * when stage.cancellable is true and null otherwise.
   */
  internal val workingPillStages: @Composable () -> Unit = {
    PillStage.entries.forEach { stage ->
      WorkingPill(stage, if (stage.cancellable) { {} } else null)
    }
  }

  /**
   * Giving the Column IntrinsicSize.Max width sizes it to its widest WayItem, so the menu hugs its
   * content instead of filling the parent.
   */
  internal val wayMenuItems: @Composable () -> Unit = {
    Column(modifier = Modifier.padding(vertical = LinkTheme.spacing.s2).width(IntrinsicSize.Max)) {
      // Per way, the second argument is true only for UseRelay and the third only for JoinHotspot,
      // the same ways the footers pass as proWays and highlight.
      PillSamples.ways.forEach { way ->
        WayItem(way, way == ConnectWay.UseRelay, way == ConnectWay.JoinHotspot) {}
      }
    }
  }

  /**
   * Stacks the Mac footer, a ConnectSplitPill built with the same ways, UseRelay set and
   * JoinHotspot, and then the menu surface pinned to the top end of a full-width Box.
   */
  internal val macFootMenuOpen: @Composable () -> Unit = {
    val device = "Studio MacBook Pro"
    DeviceFoot(ConnectKind.Mac, device, false, {}, {}, ways = PillSamples.ways, proWays = setOf(ConnectWay.UseRelay), highlight = ConnectWay.JoinHotspot)
    ConnectSplitPill(ConnectKind.Mac, device, false, PillSamples.ways, setOf(ConnectWay.UseRelay), ConnectWay.JoinHotspot, "e2e:home.connect", {}, {}, true)
    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopEnd) {
      // The menu body is the way list from wayMenuItems on a surfaceContainer surface.
      Surface(shape = LinkTheme.shapes.md, color = MaterialTheme.colorScheme.surfaceContainer, contentColor = MaterialTheme.colorScheme.onSurface, content = wayMenuItems)
    }
  }

  /**
   * The FlowRowScope receiver means this can only be used as FlowRow content; it adds one
   * RouteIcon per StageIcon entry.
   */
  internal val stageIcons: @Composable FlowRowScope.() -> Unit = {
    StageIcon.entries.forEach {
      RouteIcon(it)
    }
  }

  /**
   * After one icon per ConnectionIcon entry come the disconnect icon and the error icon, all at
   * the action tile size; the null content descriptions mark them as decorative.
   */
  internal val connectionIcons: @Composable FlowRowScope.() -> Unit = {
    ConnectionIcon.entries.forEach {
      Icon(painterResource(it.getDrawable()), null, Modifier.size(LinkSizes.actionTileIcon))
    }
    Icon(painterResource(DisconnectIcon), null, Modifier.size(LinkSizes.actionTileIcon))
    Icon(painterResource(Res.drawable.ic_error), null, Modifier.size(LinkSizes.actionTileIcon))
  }

  /**
   * Battery is charging and plugged at once, so every vitals indicator appears
   * together.
   */
  internal val badgesAndVitals: @Composable FlowRowScope.() -> Unit = {
    FeatureBadge(Feature.SendFiles, size = LinkSizes.featureBadgeSmall)
    FeatureBadge(Feature.Mirror, size = LinkSizes.featureBadgeSmall)
    VitalsLine(DeviceVitals(battery = Battery(level = 76, charging = true, plugged = true)))
  }

  /**
   * The first two rows set s3 spacing on both axes so wrapped lines keep a gap, while the badge
   * and vitals row sets only horizontal s2 spacing.
   */
  internal val iconSheet: @Composable () -> Unit = {
    FlowRow(horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3), verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3), content = stageIcons)
    FlowRow(horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3), verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3), content = connectionIcons)
    FlowRow(horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2), content = badgesAndVitals)
  }

}
