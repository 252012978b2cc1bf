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
     * This is the lower bound of a range capped by MacArtMax (104..180dp). Keep the minimum no
     * larger than the maximum.
     */
    val MacArtMin: Dp = 104.dp
    val MacArtMax: Dp = 180.dp
    /**
     * The limits grow in this order: 240 (wide), 360 (max), 440 (landscape max).
     */
    val NoMacArtWide: Dp = 240.dp
    val NoMacArtMax: Dp = 360.dp
    val NoMacArtLandscapeMax: Dp = 440.dp
    val RunningArt: Dp = 144.dp
    val RunningArtSmall: Dp = 72.dp
    val NoMacArtDrawnHeight: Dp = 320.dp
    val AndroidActionWidth: Dp = 84.dp
    val ActionTile: Dp = 56.dp
    val ActionTileIcon: Dp = 24.dp
    val DeviceIcon: Dp = 88.dp
    val DeviceIconGlyph: Dp = 44.dp
    val FabClearance: Dp = 88.dp
    val PhonePageMax: Dp = 840.dp
    val DevicePageMarginCompact: Dp = 16.dp
    val DevicePageMarginWide: Dp = 24.dp
    val DevicePageMediumMax: Dp = 840.dp
    val DevicePageExpandedMax: Dp = 1040.dp
    val HeroPillMax: Dp = 420.dp
    val HeroArtMedium: Dp = 150.dp
    val HeroArtExpanded: Dp = 128.dp
    val RowTextMin: Dp = 140.dp
    /**
     * The two overscan insets are in the ratio 48:27, which is also 16:9.
     */
    val TvOverscanSide: Dp = 48.dp
    val TvOverscanEnd: Dp = 27.dp
    val KeyOptionLegendMin: Dp = 34.dp
    val CompactControl: Dp = 26.dp

    val ButtonSpinner: Dp = 18.dp
    val LoadingRing: Dp = 3.dp
    val HighlightRing: Dp = 2.dp

    val LoadingPreviewCard: Dp = 200.dp
    val LoadingPreviewCardHeight: Dp = 72.dp
    val SnackbarMax: Dp = 560.dp

    val TvDpad: Dp = 210.dp
    val TvDpadSmall: Dp = 170.dp
    val TvKey: Dp = 56.dp
    val TvStar: Dp = 18.dp
    /**
     * DpSize takes width first, then height. 960 x 540 is 16:9, half of 1920 x 1080 in each
     * direction.
     */
    val TvScreen: DpSize = DpSize(960.dp, 540.dp)
    val TvRemotePagePreview: Dp = 900.dp
    val TvRemotePhonePreview: DpSize = DpSize(412.dp, 880.dp)
    val TvRemoteWindow: Dp = 360.dp
    val SharingListPane: Dp = 420.dp
    val TvAppCarouselTile: Dp = 132.dp

    val PhoneWidth: Dp = 360.dp
    val MacSettingsColumn: Dp = 420.dp
    val SmallPhoneScreen: DpSize = DpSize(360.dp, 760.dp)
    val FoldCoverScreen: DpSize = DpSize(411.dp, 900.dp)
    val FoldInnerScreen: DpSize = DpSize(790.dp, 820.dp)
    val PhoneLandscapeScreen: DpSize = DpSize(915.dp, 412.dp)
    /**
     * This is DeviceScreen with width and height swapped. PreviewTablet repeats DeviceScreen's
     * 1280 x 800.
     */
    val DevicePortraitScreen: DpSize = DpSize(800.dp, 1280.dp)
    val DeviceScreen: DpSize = DpSize(1280.dp, 800.dp)
    /**
     * The list and detail pane minimums add up to 304 + 320 = 624dp, which is 96dp under
     * SideBySideMin. ListPaneMin stays below ListPaneMax (304 < 360).
     */
    val ListPaneMin: Dp = 304.dp
    val AccountCardStackBelow: Dp = 360.dp
    val RingRowStopBelow: Dp = 380.dp
    val ListPaneMax: Dp = 360.dp
    val DetailPaneMin: Dp = 320.dp
    val DetailPaneWide: Dp = 480.dp
    val SideBySideMin: Dp = 720.dp

    val DeviceHeaderTrailingMin: Dp = 560.dp
    val AboutPanelMax: Dp = 900.dp
    val AboutPanelPadding: Dp = 48.dp
    val AboutIconLarge: Dp = 220.dp
    val AboutIconMedium: Dp = 160.dp
    val AboutIconSmall: Dp = 120.dp
    val AboutLargeIconMin: Dp = 1000.dp

    val SoundPill: Dp = 30.dp
    val SoundPillIcon: Dp = 15.dp
    val SoundRow: Dp = 32.dp
    val SoundRowIcon: Dp = 17.dp

    val SoundName: Dp = 92.dp
    val SoundNameWide: Dp = 130.dp
    val SoundValue: Dp = 72.dp

    val SoundTrack: Dp = 4.dp
    val SoundTrackLarge: Dp = 48.dp
    val SoundBubbleWidth: Dp = 250.dp
    val SoundBubbleBar: Dp = 8.dp

    val SoundIconLarge: Dp = 24.dp
    val BluetoothRowText: Dp = 148.dp

    val SoundKeysPanel: Dp = 76.dp
    /**
     * A 60dp bar inside the 76dp panel leaves 8dp on each side.
     */
    val SoundKeysBar: Dp = 60.dp
    val SoundKeysBarHeight: Dp = 250.dp

    val FocusRing: Dp = 2.dp

    val TextPhotoWidth: Dp = 280.dp
    val TextPhotoHeight: Dp = 320.dp
    val TextPickerHeight: Dp = 280.dp

    val Avatar: Dp = 40.dp
    val AvatarLarge: Dp = 72.dp
    val OwnerAvatar: Dp = 24.dp
    /**
     * A 24dp avatar in a 28dp slot leaves 2dp on each side.
     */
    val OwnerAvatarSlot: Dp = 28.dp
    val ConnectIcon: Dp = 20.dp
    val SplitInnerCorner: Dp = 4.dp
    val HeroSplitInnerCorner: Dp = 5.dp
    val HeroSplitGap: Dp = 3.dp
    val HeroPillActionIcon: Dp = 18.dp
    val OwnerBadge: Dp = 20.dp
    val OwnerBadgeRing: Dp = 2.dp
    val InitialMin: Dp = 32.dp
    val ChipHeight: Dp = 28.dp
    val StackRing: Dp = 2.dp
    val AvatarDot: Dp = 14.dp
    val AvatarDotRing: Dp = 2.dp
    val AttentionDot: Dp = 8.dp
    val PagerDot: Dp = 8.dp
    /**
     * The current dot is 22dp wide against 8dp for the others, so it stands out from them by
     * width.
     */
    val PagerDotCurrent: Dp = 22.dp

    val CarouselSliver: Dp = 48.dp
    val CarouselGap: Dp = 8.dp
    val CarouselFling: Dp = 400.dp

    val ProgressRing: Dp = 92.dp
    val ProgressRingStroke: Dp = 8.dp

    val MenuWidth: Dp = 360.dp
    val DialogWidth: Dp = 440.dp
    val ListPane: Dp = 330.dp
    val DetailTile: Dp = 64.dp
    val DashedStroke: Dp = 1.5.dp
    val Hairline: Dp = 1.dp
    /**
     * 48dp matches the common Material minimum for touch targets.
     */
    val TouchTarget: Dp = 48.dp
    val SessionWindowLong: Dp = 280.dp
    val SessionWindowBar: Dp = 18.dp
    val SessionWindowLight: Dp = 6.dp
    /**
     * sp rather than dp, so these two text sizes follow the user's font scale as well as screen
     * density. They are typed TextUnit because an sp value is not a Dp.
     */
    val SessionWindowBarText: androidx.compose.ui.unit.TextUnit = 7.5.sp
    val SessionWindowText: androidx.compose.ui.unit.TextUnit = 8.5.sp
    /**
     * Both session window sizes are 16:9, like TvScreen: 240 / 16 * 9 = 135 and 336 / 16 * 9 =
     * 189. Changing one side without the other breaks that ratio.
     */
    val SessionWindowSmall: DpSize = DpSize(240.dp, 135.dp)
    val SessionWindowLarge: DpSize = DpSize(336.dp, 189.dp)
    val BrowseSizeColumn: Dp = 96.dp
    val BrowseAgeColumn: Dp = 112.dp
    val BrowseSummaryMin: Dp = 120.dp
    val LoadingBar: Dp = 160.dp
    val PreviewMacWindow: DpSize = DpSize(760.dp, 560.dp)
    val AccountCardAvatar: Dp = 56.dp
    val AccountSheetAvatar: Dp = 80.dp
    val FeatureBadge: Dp = 56.dp
    val FeatureBadgeSmall: Dp = 40.dp
    val FeatureBadgeLarge: Dp = 96.dp
    val PaywallHero: Dp = 176.dp
    val PaywallHeroCompact: Dp = 120.dp
    val GoogleHomeHero: Dp = 140.dp

    val PaywallMaxWidth: Dp = 560.dp
    val PaywallPinnedMinHeight: Dp = 720.dp
    val PaywallTwoPaneMinWidth: Dp = 840.dp

    val PaywallTwoPaneMaxWidth: Dp = 1040.dp
    val ProStarCorner: Dp = 18.dp
    val ProStarCornerRing: Dp = 1.5.dp
    val PaywallButton: Dp = 56.dp
    val PaywallTick: Dp = 24.dp
    val CelebrationBadge: Dp = 128.dp
    val SegmentRowMin: Dp = 64.dp
    val InviteRowStackBelow: Dp = 440.dp
    val InviteTileInset: Dp = 4.dp
    val BreakCrackTooth: Dp = 7.dp
    val BreakDrift: Dp = 18.dp
    val BreakDrop: Dp = 14.dp
    val SegmentGap: Dp = 2.dp

    val RecentTile: Dp = 36.dp
    val WelcomeArt: Dp = 220.dp
    val AccountSheetIcon: Dp = 22.dp
    val SheetSideBySideHeight: Dp = 480.dp
    val SheetHandle: DpSize = DpSize(32.dp, 4.dp)
    val SheetHandleGap: Dp = 22.dp
    val PhonePreviewWidth: Dp = 412.dp

    val ProBadgeHeight: Dp = 16.dp
    val ProBadgePadding: Dp = 6.dp
    val ProBadgeStar: Dp = 10.dp
    val PlanBadgeHeight: Dp = 13.dp
    val PlanBadgePadding: Dp = 5.dp

    val StoreHeadlineMinWidth: Dp = 150.dp
    val CameraBorder: Dp = 3.dp
    val CameraWave: Dp = 64.dp
    val CameraTile: Dp = 320.dp
    val CameraModeFrame: Dp = 6.dp
    val WatchTab: DpSize = DpSize(8.dp, 40.dp)
    val WatchTabPanel: Dp = 240.dp

    val ReadingWidth: Dp = 640.dp
    val GridPreviewWidth: Dp = 760.dp
    val OverlayPanel: Dp = 480.dp
    val RingBell: Dp = 44.dp
    val RingHalo: Dp = 56.dp
    val RingCookie: Dp = 250.dp

    val RingStopHeight: Dp = 96.dp
    val RingStopIcon: Dp = 36.dp
    val RingStopWidth: Dp = 520.dp
    val PlayProblemIcon: Dp = 20.dp
    val PlayerIcon: Dp = 56.dp
    val PlayerPausedIcon: Dp = 96.dp
    val PlayerNoteWidth: Dp = 560.dp
    val PlayerPreviewIcon: Dp = 160.dp
    val RingOutline: Dp = 1.5.dp
    val RingSideBySide: Dp = 560.dp

    val PhonePreview: DpSize = DpSize(390.dp, 800.dp)
    val TallPhonePreview: DpSize = DpSize(390.dp, 1380.dp)
    val HeroPanel: Dp = 560.dp
    val PillTitle: Dp = 200.dp

    val ModePicture: Dp = 104.dp

    val Fingertip: Dp = 26.dp
    val PointerArrow: DpSize = DpSize(14.dp, 19.dp)
    val BatteryGlyph: DpSize = DpSize(21.dp, 10.dp)
    val BatteryBolt: DpSize = DpSize(7.dp, 10.dp)
    val FloatingCard: Dp = 380.dp
    val PinTile: Dp = 72.dp

    val PinRingStroke: Dp = 5.dp
    val PinKey: DpSize = DpSize(76.dp, 64.dp)
    val PinDot: Dp = 14.dp
    val PinCaret: DpSize = DpSize(2.dp, 28.dp)
    val PromptCard: Dp = 440.dp
    /**
     * This is a range: 320..380dp. Keep PopoverMin at or below PopoverMax.
     */
    val PopoverMin: Dp = 320.dp
    val PopoverMax: Dp = 380.dp
    val PromptIcon: Dp = 32.dp

    val PinPanel: Dp = 440.dp
    val PinField: Dp = 64.dp
    val PositionWell: Dp = 280.dp
    val PositionStroke: Dp = 1.5.dp
    val PositionStrokeDragging: Dp = 2.5.dp

    val LegalDialogHeight: Dp = 720.dp

    val SystemTopZone: Dp = 24.dp
    val RemoteTab: Dp = 40.dp
    val RemoteTabBadge: Dp = 28.dp
    val ArtworkMenu: Dp = 56.dp
    val ArtworkMini: Dp = 40.dp
    val ArtworkLarge: Dp = 96.dp
    val MediaButton: Dp = 44.dp
    val MediaPlay: Dp = 52.dp

    val MediaProgress: Dp = 6.dp
    val PlayingNowPlay: Dp = 56.dp
    val PlayingNowButton: Dp = 48.dp
    val PlayingNowProgress: Dp = 3.dp
    /**
     * This is the only const here. Kotlin allows const only for primitives and String, and Float
     * qualifies. Dp is a value class, so every Dp entry must stay a plain val. This value has no
     * unit, unlike its neighbours.
     */
    const val PlayingNowArtStart: Float = 0.38f
    val ArtworkPlayer: Dp = 280.dp
    val PlayerPlay: Dp = 72.dp
    val PlayerButton: Dp = 56.dp
    val MiniPlayerHeight: Dp = 52.dp
    val MiniPlayerText: Dp = 160.dp
    val MiniPlayerPlay: Dp = 40.dp

    val MiniPlayerButton: Dp = 32.dp
    val OutputDash: Dp = 1.dp
    val MiniPlayerOutputs: Dp = 320.dp

    val MediaCardPreview: Dp = 356.dp
    val MiniPlayerPreview: Dp = 600.dp
    val AudioPagePreview: Dp = 760.dp
    val RemotePill: Dp = 64.dp
    val RemotePillIcon: Dp = 24.dp
    val RemoteGrip: DpSize = DpSize(36.dp, 4.dp)
    /**
     * The divider's 32dp height equals RemoteBarControl.
     */
    val RemoteDivider: DpSize = DpSize(1.dp, 32.dp)

    val MirrorTouchSpot = 22.dp
    val MirrorTouchRing = 1.5.dp
    val RemoteDisplayTile: DpSize = DpSize(104.dp, 64.dp)
    val RemoteDisplayCheck: Dp = 20.dp
    val KeyboardHeader: Dp = 48.dp
    val KeyboardHeaderControl: Dp = 40.dp
    val KeyboardResizeEdge: Dp = 16.dp
    val KeyGap: Dp = 4.dp
    val RemoteControlsGroup: Dp = 40.dp
    val RemoteBarControl: Dp = 32.dp
    val RemoteBarRow: Dp = 48.dp
    val RemoteBarLift: Dp = 12.dp
    /**
     * Both split keys are 40dp tall, the same as KeyboardHeaderControl. Together with the gap they
     * span 44 + 2 + 28 = 74dp.
     */
    val KeyboardSplitLeading: DpSize = DpSize(44.dp, 40.dp)
    val KeyboardSplitTrailing: DpSize = DpSize(28.dp, 40.dp)
    val PinnedFade: Dp = 16.dp
    val KeyboardSplitGap: Dp = 2.dp
    val KeyboardBadge: Dp = 12.dp

    val TerminalTab = 38.dp
    val TerminalTabMac = 30.dp
    val TerminalTabStart = 12.dp
    val TerminalTabGap = 7.dp
    val TerminalTabTitleMax = 200.dp
    val TerminalTabTitleMaxCompact = 172.dp
    val TerminalTabClose = 30.dp
    val TerminalTabCloseMac = 22.dp
    val TerminalTabCloseIcon = 16.dp
    val TerminalTabCloseTarget = 40.dp
    val TerminalNewTabIcon = 20.dp
    val TerminalLiveDot = 8.dp
    val TerminalLiveHalo = 3.dp
    val TerminalOpenRing = 1.5.dp
    val TerminalEndedMark = 7.dp
    val TerminalPaneBadge = 18.dp
    val TerminalTabDevice = 14.dp
    val TerminalTabHintMax = 110.dp
    val ShortcutKeyScrollEdge = 48.dp
    val ShortcutKeyLift = 8.dp
    val ShortcutKeyOutline = 1.dp
    val ShortcutKeySlotDash = 4.dp

    val TerminalPaneMin = 360.dp
    val TerminalDivider = 1.dp
    val TerminalFocusOutline = 2.dp

    val KeyLight = 6.dp
    val KeyPopupElevation = 4.dp

    val PreviewNarrowPhone: DpSize = DpSize(411.dp, 840.dp)
    /**
     * This matches PhoneLandscapeScreen, 915 x 412, with width first.
     */
    val PreviewPhoneLandscape: DpSize = DpSize(915.dp, 412.dp)
    val PreviewFoldInner: DpSize = DpSize(780.dp, 840.dp)
    val PreviewTablet: DpSize = DpSize(1280.dp, 800.dp)
    val PreviewGestureHandle: DpSize = DpSize(108.dp, 4.dp)
    val PreviewCutoutMargin: Dp = 6.dp

    val OfflineRadar: Dp = 104.dp
    val OfflineRadarSmall: Dp = 48.dp
}
