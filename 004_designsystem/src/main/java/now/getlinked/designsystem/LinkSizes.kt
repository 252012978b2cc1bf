/*
 * A single Kotlin object holds the fixed sizes for the design system: dp lengths, width-by-height
 * DpSize pairs, two sp text sizes and one unitless Float. Every member is a val or a const val, so
 * nothing can be reassigned and no call order matters. Some values are built as pairs: a min and
 * max for a range, compact and wide variants, or the same size repeated for previews. Because of
 * that, changing one value can break a relation with another one, and the comments below point
 * these out. DpSize values take width first, then height.
 */
package now.getlinked.designsystem

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Shared layout sizes for the design system.
 */
object LinkSizes {
    /**
     * This is the lower bound of a range capped by macArtMax (104..180dp). Keep the minimum no
     * larger than the maximum.
     */
    val macArtMin: Dp = 104.dp
    val macArtMax: Dp = 180.dp
    /**
     * The no-Mac art widths rise from 240 to 360 to 440dp, so the landscape cap is 80dp above the
     * portrait cap.
     */
    val noMacArtWide: Dp = 240.dp
    val noMacArtMax: Dp = 360.dp
    val noMacArtLandscapeMax: Dp = 440.dp
    /**
     * runningArtSmall is exactly half of runningArt (144 / 2 = 72).
     */
    val runningArt: Dp = 144.dp
    val runningArtSmall: Dp = 72.dp
    val noMacArtDrawnHeight: Dp = 320.dp
    val androidActionWidth: Dp = 84.dp
    val actionTile: Dp = 56.dp
    val actionTileIcon: Dp = 24.dp
    /**
     * deviceIconGlyph is half of deviceIcon (88 / 2 = 44).
     */
    val deviceIcon: Dp = 88.dp
    val deviceIconGlyph: Dp = 44.dp
    val fabClearance: Dp = 88.dp
    /**
     * This 840dp value is the same as devicePageMediumMax and paywallTwoPaneMinWidth.
     */
    val phonePageMax: Dp = 840.dp
    val devicePageMarginCompact: Dp = 16.dp
    val devicePageMarginWide: Dp = 24.dp
    val devicePageMediumMax: Dp = 840.dp
    /**
     * This 1040dp value is the same as paywallTwoPaneMaxWidth.
     */
    val devicePageExpandedMax: Dp = 1040.dp
    val heroPillMax: Dp = 420.dp
    val heroArtMedium: Dp = 150.dp
    val heroArtExpanded: Dp = 128.dp
    val rowTextMin: Dp = 140.dp
    /**
     * These overscan values are 5% of tvScreen's width and height: 960 × 0.05 = 48 and 540 × 0.05
     * = 27.
     */
    val tvOverscanSide: Dp = 48.dp
    val tvOverscanEnd: Dp = 27.dp
    val keyOptionLegendMin: Dp = 34.dp
    /**
     * At 26dp, compactControl is well under touchTarget's 48dp.
     */
    val compactControl: Dp = 26.dp

    val buttonSpinner: Dp = 18.dp
    val loadingRing: Dp = 3.dp
    val highlightRing: Dp = 2.dp

    val loadingPreviewCard: Dp = 200.dp
    val loadingPreviewCardHeight: Dp = 72.dp
    val snackbarMax: Dp = 560.dp

    val tvDpad: Dp = 210.dp
    val tvDpadSmall: Dp = 170.dp
    val tvKey: Dp = 56.dp
    val tvStar: Dp = 18.dp
    /**
     * The TV screen is 16:9, because 960 / 16 × 9 = 540.
     */
    val tvScreen: DpSize = DpSize(960.dp, 540.dp)
    val tvRemotePagePreview: Dp = 900.dp
    /**
     * The 412dp width here equals phonePreviewWidth and the height of phoneLandscapeScreen.
     */
    val tvRemotePhonePreview: DpSize = DpSize(412.dp, 880.dp)
    val tvRemoteWindow: Dp = 360.dp
    val sharingListPane: Dp = 420.dp
    val tvAppCarouselTile: Dp = 132.dp

    val phoneWidth: Dp = 360.dp
    val macSettingsColumn: Dp = 420.dp
    /**
     * The 360dp width here equals phoneWidth, menuWidth and listPaneMax.
     */
    val smallPhoneScreen: DpSize = DpSize(360.dp, 760.dp)
    val foldCoverScreen: DpSize = DpSize(411.dp, 900.dp)
    val foldInnerScreen: DpSize = DpSize(790.dp, 820.dp)
    val phoneLandscapeScreen: DpSize = DpSize(915.dp, 412.dp)
    /**
     * This is deviceScreen with width and height swapped. previewTablet repeats deviceScreen's
     * 1280 x 800.
     */
    val devicePortraitScreen: DpSize = DpSize(800.dp, 1280.dp)
    /**
     * The 1280 × 800 device screen is 16:10, because 1280 / 16 × 10 = 800.
     */
    val deviceScreen: DpSize = DpSize(1280.dp, 800.dp)
    /**
     * The list and detail pane minimums add up to 304 + 320 = 624dp, which is 96dp under
     * sideBySideMin. listPaneMin stays below listPaneMax (304 < 360).
     */
    val listPaneMin: Dp = 304.dp
    val accountCardStackBelow: Dp = 360.dp
    val ringRowStopBelow: Dp = 380.dp
    val listPaneMax: Dp = 360.dp
    /**
     * listPaneMax plus detailPaneWide is 360 + 480 = 840dp, the same as phonePageMax.
     */
    val detailPaneMin: Dp = 320.dp
    val detailPaneWide: Dp = 480.dp
    val sideBySideMin: Dp = 720.dp

    val deviceHeaderTrailingMin: Dp = 560.dp
    val aboutPanelMax: Dp = 900.dp
    val aboutPanelPadding: Dp = 48.dp
    /**
     * The about icons step down from 220 to 160 to 120dp, by 60dp and then 40dp. aboutLargeIconMin
     * is a separate 1000dp length, not an icon size.
     */
    val aboutIconLarge: Dp = 220.dp
    val aboutIconMedium: Dp = 160.dp
    val aboutIconSmall: Dp = 120.dp
    val aboutLargeIconMin: Dp = 1000.dp

    /**
     * Each sound pill icon is half its pill (30 / 2 = 15). The row icon is 17dp inside a 32dp row.
     */
    val soundPill: Dp = 30.dp
    val soundPillIcon: Dp = 15.dp
    val soundRow: Dp = 32.dp
    val soundRowIcon: Dp = 17.dp

    /**
     * soundNameWide is 38dp wider than soundName (130 − 92).
     */
    val soundName: Dp = 92.dp
    val soundNameWide: Dp = 130.dp
    val soundValue: Dp = 72.dp

    val soundTrack: Dp = 4.dp
    val soundTrackLarge: Dp = 48.dp
    val soundBubbleWidth: Dp = 250.dp
    val soundBubbleBar: Dp = 8.dp

    val soundIconLarge: Dp = 24.dp
    val bluetoothRowText: Dp = 148.dp

    val soundKeysPanel: Dp = 76.dp
    val soundKeysBar: Dp = 60.dp
    val soundKeysBarHeight: Dp = 250.dp

    val focusRing: Dp = 2.dp

    val textPhotoWidth: Dp = 280.dp
    val textPhotoHeight: Dp = 320.dp
    val textPickerHeight: Dp = 280.dp

    val avatar: Dp = 40.dp
    val avatarLarge: Dp = 72.dp
    val ownerAvatar: Dp = 24.dp
    /**
     * The owner avatar slot is 4dp larger than the avatar it holds (28 − 24).
     */
    val ownerAvatarSlot: Dp = 28.dp
    val connectIcon: Dp = 20.dp
    val splitInnerCorner: Dp = 4.dp
    val heroSplitInnerCorner: Dp = 5.dp
    val heroSplitGap: Dp = 3.dp
    val heroPillActionIcon: Dp = 18.dp
    val ownerBadge: Dp = 20.dp
    val ownerBadgeRing: Dp = 2.dp
    val initialMin: Dp = 32.dp
    val chipHeight: Dp = 28.dp
    val stackRing: Dp = 2.dp
    val avatarDot: Dp = 14.dp
    val avatarDotRing: Dp = 2.dp
    val attentionDot: Dp = 8.dp
    val pagerDot: Dp = 8.dp
    /**
     * The current pager dot is 14dp longer than a normal one (22 − 8). Both share the same 8dp
     * base.
     */
    val pagerDotCurrent: Dp = 22.dp

    val carouselSliver: Dp = 48.dp
    val carouselGap: Dp = 8.dp
    /**
     * Like the other Dp values here, carouselFling must be converted through a Compose Density
     * before it can be used as pixels.
     */
    val carouselFling: Dp = 400.dp

    val progressRing: Dp = 92.dp
    val progressRingStroke: Dp = 8.dp

    val menuWidth: Dp = 360.dp
    val dialogWidth: Dp = 440.dp
    val listPane: Dp = 330.dp
    val detailTile: Dp = 64.dp
    val dashedStroke: Dp = 1.5.dp
    val hairline: Dp = 1.dp
    val touchTarget: Dp = 48.dp
    val sessionWindowLong: Dp = 280.dp
    val sessionWindowBar: Dp = 18.dp
    val sessionWindowLight: Dp = 6.dp
    /**
     * These two are TextUnit values in sp, not Dp. The type is written out in full because
     * TextUnit is not imported, and the bar text is 1sp smaller than the window text.
     */
    val sessionWindowBarText: androidx.compose.ui.unit.TextUnit = 7.5.sp
    val sessionWindowText: androidx.compose.ui.unit.TextUnit = 8.5.sp
    /**
     * Both session window sizes are 16:9, like tvScreen: 240 / 16 * 9 = 135 and 336 / 16 * 9 =
     * 189. Changing one side without the other breaks that ratio.
     */
    val sessionWindowSmall: DpSize = DpSize(240.dp, 135.dp)
    val sessionWindowLarge: DpSize = DpSize(336.dp, 189.dp)
    val browseSizeColumn: Dp = 96.dp
    val browseAgeColumn: Dp = 112.dp
    val browseSummaryMin: Dp = 120.dp
    val loadingBar: Dp = 160.dp
    /**
     * The 760dp width matches gridPreviewWidth and audioPagePreview.
     */
    val previewMacWindow: DpSize = DpSize(760.dp, 560.dp)
    val accountCardAvatar: Dp = 56.dp
    val accountSheetAvatar: Dp = 80.dp
    val featureBadge: Dp = 56.dp
    val featureBadgeSmall: Dp = 40.dp
    val featureBadgeLarge: Dp = 96.dp
    val paywallHero: Dp = 176.dp
    val paywallHeroCompact: Dp = 120.dp
    val googleHomeHero: Dp = 140.dp

    val paywallMaxWidth: Dp = 560.dp
    /**
     * The paywall thresholds pair a 720dp minimum height with a 840..1040dp two-pane width range.
     */
    val paywallPinnedMinHeight: Dp = 720.dp
    val paywallTwoPaneMinWidth: Dp = 840.dp

    val paywallTwoPaneMaxWidth: Dp = 1040.dp
    val proStarCorner: Dp = 18.dp
    val proStarCornerRing: Dp = 1.5.dp
    val paywallButton: Dp = 56.dp
    val paywallTick: Dp = 24.dp
    val celebrationBadge: Dp = 128.dp
    val segmentRowMin: Dp = 64.dp
    val inviteRowStackBelow: Dp = 440.dp
    val inviteTileInset: Dp = 4.dp
    val breakCrackTooth: Dp = 7.dp
    val breakDrift: Dp = 18.dp
    val breakDrop: Dp = 14.dp
    val segmentGap: Dp = 2.dp

    val recentTile: Dp = 36.dp
    val welcomeArt: Dp = 220.dp
    val accountSheetIcon: Dp = 22.dp
    val sheetSideBySideHeight: Dp = 480.dp
    /**
     * sheetHandle and remoteGrip are both 4dp tall. The grip is 4dp wider (36 vs 32).
     */
    val sheetHandle: DpSize = DpSize(32.dp, 4.dp)
    val sheetHandleGap: Dp = 22.dp
    val phonePreviewWidth: Dp = 412.dp

    val proBadgeHeight: Dp = 16.dp
    val proBadgePadding: Dp = 6.dp
    val proBadgeStar: Dp = 10.dp
    val planBadgeHeight: Dp = 13.dp
    val planBadgePadding: Dp = 5.dp

    val storeHeadlineMinWidth: Dp = 150.dp
    val cameraBorder: Dp = 3.dp
    val cameraWave: Dp = 64.dp
    val cameraTile: Dp = 320.dp
    val cameraModeFrame: Dp = 6.dp
    /**
     * With width first, the watch tab is a narrow 8 × 40dp strip.
     */
    val watchTab: DpSize = DpSize(8.dp, 40.dp)
    val watchTabPanel: Dp = 240.dp

    val readingWidth: Dp = 640.dp
    val gridPreviewWidth: Dp = 760.dp
    val overlayPanel: Dp = 480.dp
    val ringBell: Dp = 44.dp
    val ringHalo: Dp = 56.dp
    val ringCookie: Dp = 250.dp

    val ringStopHeight: Dp = 96.dp
    val ringStopIcon: Dp = 36.dp
    val ringStopWidth: Dp = 520.dp
    val playProblemIcon: Dp = 20.dp
    val playerIcon: Dp = 56.dp
    val playerPausedIcon: Dp = 96.dp
    val playerNoteWidth: Dp = 560.dp
    val playerPreviewIcon: Dp = 160.dp
    val ringOutline: Dp = 1.5.dp
    val ringSideBySide: Dp = 560.dp

    /**
     * Both phone previews are 390dp wide, and the tall one is 580dp taller (1380 − 800).
     */
    val phonePreview: DpSize = DpSize(390.dp, 800.dp)
    val tallPhonePreview: DpSize = DpSize(390.dp, 1380.dp)
    val heroPanel: Dp = 560.dp
    val pillTitle: Dp = 200.dp

    val modePicture: Dp = 104.dp

    val fingertip: Dp = 26.dp
    val pointerArrow: DpSize = DpSize(14.dp, 19.dp)
    val batteryGlyph: DpSize = DpSize(21.dp, 10.dp)
    val batteryBolt: DpSize = DpSize(7.dp, 10.dp)
    val floatingCard: Dp = 380.dp
    val pinTile: Dp = 72.dp

    val pinRingStroke: Dp = 5.dp
    /**
     * pinKey is wider than tall (76 × 64). pinCaret is a 2dp-wide, 28dp-tall bar.
     */
    val pinKey: DpSize = DpSize(76.dp, 64.dp)
    val pinDot: Dp = 14.dp
    val pinCaret: DpSize = DpSize(2.dp, 28.dp)
    val promptCard: Dp = 440.dp
    /**
     * This is a range: 320..380dp. Keep popoverMin at or below popoverMax.
     */
    val popoverMin: Dp = 320.dp
    val popoverMax: Dp = 380.dp
    val promptIcon: Dp = 32.dp

    val pinPanel: Dp = 440.dp
    val pinField: Dp = 64.dp
    val positionWell: Dp = 280.dp
    val positionStroke: Dp = 1.5.dp
    /**
     * While dragging, the position stroke is 1dp thicker than at rest (2.5 vs 1.5).
     */
    val positionStrokeDragging: Dp = 2.5.dp

    val legalDialogHeight: Dp = 720.dp

    val systemTopZone: Dp = 24.dp
    val remoteTab: Dp = 40.dp
    val remoteTabBadge: Dp = 28.dp
    val artworkMenu: Dp = 56.dp
    val artworkMini: Dp = 40.dp
    val artworkLarge: Dp = 96.dp
    val mediaButton: Dp = 44.dp
    val mediaPlay: Dp = 52.dp

    val mediaProgress: Dp = 6.dp
    val playingNowPlay: Dp = 56.dp
    val playingNowButton: Dp = 48.dp
    val playingNowProgress: Dp = 3.dp
    /**
     * This is the only const val here, and it is a unitless Float. Dp is a value class and cannot
     * be const, so the other members stay plain vals.
     */
    const val playingNowArtStart: Float = 0.38f
    val artworkPlayer: Dp = 280.dp
    val playerPlay: Dp = 72.dp
    val playerButton: Dp = 56.dp
    val miniPlayerHeight: Dp = 52.dp
    val miniPlayerText: Dp = 160.dp
    val miniPlayerPlay: Dp = 40.dp

    val miniPlayerButton: Dp = 32.dp
    val outputDash: Dp = 1.dp
    val miniPlayerOutputs: Dp = 320.dp

    val mediaCardPreview: Dp = 356.dp
    val miniPlayerPreview: Dp = 600.dp
    val audioPagePreview: Dp = 760.dp
    val remotePill: Dp = 64.dp
    val remotePillIcon: Dp = 24.dp
    val remoteGrip: DpSize = DpSize(36.dp, 4.dp)
    /**
     * The divider's 32dp height equals remoteBarControl.
     */
    val remoteDivider: DpSize = DpSize(1.dp, 32.dp)

    /**
     * The Dp type is inferred here from the .dp extension rather than written out. The terminal
     * and key values below do the same.
     */
    val mirrorTouchSpot = 22.dp
    val mirrorTouchRing = 1.5.dp
    val remoteDisplayTile: DpSize = DpSize(104.dp, 64.dp)
    val remoteDisplayCheck: Dp = 20.dp
    val keyboardHeader: Dp = 48.dp
    val keyboardHeaderControl: Dp = 40.dp
    val keyboardResizeEdge: Dp = 16.dp
    val keyGap: Dp = 4.dp
    val remoteControlsGroup: Dp = 40.dp
    /**
     * remoteBarRow leaves 16dp beyond remoteBarControl (48 − 32), which is 8dp on each side.
     */
    val remoteBarControl: Dp = 32.dp
    val remoteBarRow: Dp = 48.dp
    val remoteBarLift: Dp = 12.dp
    /**
     * Both split keys are 40dp tall, the same as keyboardHeaderControl. Together with the gap they
     * span 44 + 2 + 28 = 74dp.
     */
    val keyboardSplitLeading: DpSize = DpSize(44.dp, 40.dp)
    val keyboardSplitTrailing: DpSize = DpSize(28.dp, 40.dp)
    val pinnedFade: Dp = 16.dp
    val keyboardSplitGap: Dp = 2.dp
    val keyboardBadge: Dp = 12.dp

    val terminalTab = 38.dp
    val terminalTabMac = 30.dp
    val terminalTabStart = 12.dp
    val terminalTabGap = 7.dp
    val terminalTabTitleMax = 200.dp
    /**
     * The compact terminal tab title cap is 28dp under the normal cap (200 − 172).
     */
    val terminalTabTitleMaxCompact = 172.dp
    val terminalTabClose = 30.dp
    val terminalTabCloseMac = 22.dp
    val terminalTabCloseIcon = 16.dp
    /**
     * The close target is 40dp, bigger than both the visible close sizes (30dp, or 22dp on Mac).
     */
    val terminalTabCloseTarget = 40.dp
    val terminalNewTabIcon = 20.dp
    val terminalLiveDot = 8.dp
    val terminalLiveHalo = 3.dp
    val terminalOpenRing = 1.5.dp
    val terminalEndedMark = 7.dp
    val terminalPaneBadge = 18.dp
    val terminalTabDevice = 14.dp
    val terminalTabHintMax = 110.dp
    val shortcutKeyScrollEdge = 48.dp
    val shortcutKeyLift = 8.dp
    val shortcutKeyOutline = 1.dp
    val shortcutKeySlotDash = 4.dp

    val terminalPaneMin = 360.dp
    val terminalDivider = 1.dp
    val terminalFocusOutline = 2.dp

    val keyLight = 6.dp
    val keyPopupElevation = 4.dp

    /**
     * This 411dp width equals the width of foldCoverScreen.
     */
    val previewNarrowPhone: DpSize = DpSize(411.dp, 840.dp)
    /**
     * This matches phoneLandscapeScreen, 915 x 412, with width first.
     */
    val previewPhoneLandscape: DpSize = DpSize(915.dp, 412.dp)
    val previewFoldInner: DpSize = DpSize(780.dp, 840.dp)
    val previewTablet: DpSize = DpSize(1280.dp, 800.dp)
    val previewGestureHandle: DpSize = DpSize(108.dp, 4.dp)
    val previewCutoutMargin: Dp = 6.dp

    /**
     * offlineRadar is 104dp, the same as macArtMin and modePicture.
     */
    val offlineRadar: Dp = 104.dp
    val offlineRadarSmall: Dp = 48.dp
}
