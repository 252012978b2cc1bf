/*
 * Holds ready-made composable lambdas that draw the invite UI with fixed sample data. They cover
 * the phone-style InvitesSection, the MacInvitesPane, single rows of each kind, and a ListPane.
 * Each lambda wires onEvent to an empty handler, so taps do nothing. The section and pane variants
 * differ only in whether a photo URL is supplied and which InviteAction, if any, is passed as
 * busy. The row samples stack one dimmed row, held at a fixed breakInHalf progress, above a normal
 * row, and listPane reuses the macInviteRows lambda as its content.
 */
package now.getlinked.devicesharing.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer

import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.previewPhotoUrl
import now.getlinked.designsystem.components.segmentShape
import now.getlinked.devicesharing.domain.InviteAction
import now.getlinked.devicesharing.domain.ShareKind

object ComposableSingletons {
    object InvitesSectionPreviews {
        @Suppress("ObjectLiteralToLambda")
        internal val `invitesSectionPhoto`: @Composable () -> Unit =
            @Composable {
                // Two sample invites with a preview photo URL and no busy action; the other
                // section variants each change one or both of these arguments.
                InvitesSection(
                    state = InviteSamples.two(photo = previewPhotoUrl()),
                    onEvent = {},
                )
            }

        @Suppress("ObjectLiteralToLambda")
        internal val `invitesSectionNoPhoto`: @Composable () -> Unit =
            @Composable {
                // Same two samples as invitesSectionPhoto, but with no photo.
                InvitesSection(
                    state = InviteSamples.two(),
                    onEvent = {},
                )
            }

        @Suppress("ObjectLiteralToLambda")
        internal val `invitesSectionPhotoJoin`: @Composable () -> Unit =
            @Composable {
                // Same as invitesSectionPhoto except that busy is InviteAction.Join.
                InvitesSection(
                    state = InviteSamples.two(photo = previewPhotoUrl(), busy = InviteAction.Join),
                    onEvent = {},
                )
            }

        @Suppress("ObjectLiteralToLambda")
        internal val `invitesSectionReject`: @Composable () -> Unit =
            @Composable {
                // No photo, with busy set to InviteAction.Reject; this is the only preview in the
                // object that passes Reject.
                InvitesSection(
                    state = InviteSamples.two(busy = InviteAction.Reject),
                    onEvent = {},
                )
            }

        @Suppress("ObjectLiteralToLambda")
        internal val `segmentedRows`: @Composable () -> Unit =
            @Composable {
                // Stacks the two segment rows with LinkSizes.segmentGap between them, aligned to
                // the start edge.
                Column(
                    verticalArrangement = Arrangement.spacedBy(LinkSizes.segmentGap),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Box(
                        modifier =
                            Modifier
                                .graphicsLayer {
                                    // Draws the first row at 75% opacity, while the second row has
                                    // no layer, so the two can be told apart. The progress lambda
                                    // always returns 0.45f, so breakInHalf is shown at that one
                                    // value.
                                    alpha = 0.75f
                                }.breakInHalf(progress = { 0.45f }),
                    ) {
                        // segmentShape gets index 0 of count 2 here and index 1 of count 2 below,
                        // so the two rows take the first and second positions of a two-item group.
                        InviteSegmentRow(
                            row = InviteSamples.alex(),
                            shape = segmentShape(index = 0, count = 2),
                            onEvent = {},
                            modifier = Modifier,
                        )
                    }
                    // The second row is drawn with no alpha or breakInHalf, as the undimmed
                    // reference.
                    InviteSegmentRow(
                        row = InviteSamples.sam(),
                        shape = segmentShape(index = 1, count = 2),
                        onEvent = {},
                        modifier = Modifier,
                    )
                }
            }

        @Suppress("ObjectLiteralToLambda")
        internal val `invitesSectionSingle`: @Composable () -> Unit =
            @Composable {
                // One hand-built item with a null ownerPhoto and long name strings, rather than the
                // two-item sample set.
                InvitesSection(
                    state =
                        InvitesSectionUiState(
                            invites =
                                listOf(
                                    InviteRowState(
                                        id = "0123456789abcdef",
                                        ownerName = "Alexandra Morgan-Patel",
                                        ownerPhoto = null,
                                        deviceName = "Living room TV with the soundbar and the games console",
                                        kind = ShareKind.Tv,
                                    ),
                                ),
                        ),
                    onEvent = {},
                )
            }

        @Suppress("ObjectLiteralToLambda")
        internal val `macInvitesPanePhoto`: @Composable () -> Unit =
            @Composable {
                // Mac pane counterpart of invitesSectionPhoto, built from the same InviteSamples
                // arguments; the next two mirror invitesSectionNoPhoto and
                // invitesSectionPhotoJoin.
                MacInvitesPane(
                    state = InviteSamples.two(photo = previewPhotoUrl()),
                    onEvent = {},
                )
            }

        @Suppress("ObjectLiteralToLambda")
        internal val `macInvitesNoPhoto`: @Composable () -> Unit =
            @Composable {
                MacInvitesPane(
                    state = InviteSamples.two(),
                    onEvent = {},
                )
            }

        @Suppress("ObjectLiteralToLambda")
        internal val `macInvitesPhotoJoin`: @Composable () -> Unit =
            @Composable {
                MacInvitesPane(
                    state = InviteSamples.two(photo = previewPhotoUrl(), busy = InviteAction.Join),
                    onEvent = {},
                )
            }

        @Suppress("ObjectLiteralToLambda")
        internal val `macInviteRows`: @Composable () -> Unit =
            @Composable {
                // Unlike segmentedRows, this uses no gap or segment shapes. The rows sit flush at
                // the top, with s2 vertical padding around the column.
                Column(
                    modifier = Modifier.padding(vertical = LinkTheme.spacing.s2),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Box(
                        modifier =
                            Modifier
                                .graphicsLayer {
                                    // Same 75% alpha and fixed 0.45f breakInHalf progress as in
                                    // segmentedRows, applied here to the first Mac row.
                                    alpha = 0.75f
                                }.breakInHalf(progress = { 0.45f }),
                    ) {
                        MacInviteRow(
                            row = InviteSamples.alex(),
                            onEvent = {},
                            modifier = Modifier,
                        )
                    }
                    MacInviteRow(
                        row = InviteSamples.sam(),
                        onEvent = {},
                        modifier = Modifier,
                    )
                }
            }

        @Suppress("ObjectLiteralToLambda")
        internal val `listPane`: @Composable () -> Unit =
            @Composable {
                // Passes the macInviteRows lambda itself as content, so the pane shows the same
                // two rows, including the dimmed first one. The reference is only read when this
                // lambda is composed.
                ListPane(
                    modifier = Modifier.fillMaxWidth(),
                    content = macInviteRows,
                )
            }
    }
}
