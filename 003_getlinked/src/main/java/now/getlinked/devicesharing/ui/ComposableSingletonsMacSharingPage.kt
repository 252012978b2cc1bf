/*
 * Holds ready-made composable lambdas that render the Mac sharing screens from fixed sample data.
 * Each one starts from MacSharingSamples.phone() or MacSharingSamples.tv(), changes a few fields
 * through parameters or copy, and hands the result to MacSharingPage or MacInvitePane. Every
 * onEvent is an empty lambda, so nothing a user does in these samples changes what is drawn. The
 * last two samples do not build state themselves but wrap other values of this object, tvPerms and
 * sharingInvitePreview, in PageFrame and SharingFrame.
 */
package now.getlinked.devicesharing.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_chevron_right
import now.getlinked.devicesharing.application.InviteForm
import now.getlinked.devicesharing.domain.PhonePerms
import now.getlinked.devicesharing.domain.ShareId
import now.getlinked.devicesharing.domain.ShareRefusal
import now.getlinked.devicesharing.domain.TvPerms
import org.jetbrains.compose.resources.painterResource

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsMacSharingPage {
    // Composable lambdas used by MacSharingPage and its sample previews.
    val `chevronIcon`: @Composable () -> Unit =
        @Composable {
            // The null contentDescription leaves the chevron without a spoken label. Its colour
            // comes from the theme's text3 slot, not from a fixed value.
            Icon(
                contentDescription = null,
                painter = painterResource(Res.drawable.ic_chevron_right),
                tint = LinkTheme.colors.text3,
            )
        }

    //<editor-fold desc="Phone">
    val `phonePreview`: @Composable () -> Unit =
        @Composable {
            // The sample is used as phone() returns it, with no parameters and no copy.
            val state = MacSharingSamples.phone()
            // Only this sample passes shared, using sam's share, so one row shows as
            // selected. The others leave it out.
            MacSharingPage(state = state, onEvent = {}, shared = MacSharingSamples.sam.share)
        }

    val `phoneNoPerms`: @Composable () -> Unit =
        @Composable {
            // Only media is switched off. The other PhonePerms fields keep their defaults.
            val state =
                MacSharingSamples.phone().copy(
                    defaults = PhonePerms(media = false),
                )

            // The empty onEvent drops every event, so toggling a permission in this sample leaves
            // media switched off.
            MacSharingPage(state = state, onEvent = {})
        }

    val `phoneMultiple`: @Composable () -> Unit =
        @Composable {
            // The third person copies priya but gets its own ShareId, name and email, so it stays a
            // separate entry. Its devices list is empty.
            val state =
                MacSharingSamples.phone(
                    people =
                        listOf(
                            MacSharingSamples.sam,
                            MacSharingSamples.priya,
                            MacSharingSamples.priya.copy(
                                share = ShareId("0123456789abcded"),
                                name = "Riley Chen",
                                email = "riley.chen@example.com",
                                devices = emptyList(),
                            ),
                        ),
                    invites = listOf(MacSharingSamples.jordan, MacSharingSamples.link),
                )

            // The same empty onEvent is used here, so the list of three people and two invites
            // stays fixed.
            MacSharingPage(state = state, onEvent = {})
        }

    val `phoneEmpty`: @Composable () -> Unit =
        @Composable {
            // Both lists are empty, so no rows are shown and nothing is pending.
            val state =
                MacSharingSamples.phone(
                    people = emptyList(),
                    invites = emptyList(),
                )

            MacSharingPage(state = state, onEvent = {})
        }

    val `phoneSelf`: @Composable () -> Unit =
        @Composable {
            // The only person is sam, with no open invites.
            val state =
                MacSharingSamples.phone(
                    people = listOf(MacSharingSamples.sam),
                    invites = emptyList(),
                )

            MacSharingPage(state = state, onEvent = {})
        }

    val `phoneRefused`: @Composable () -> Unit =
        @Composable {
            // Only defaultsRefusal is replaced. People, invites and defaults keep whatever phone()
            // gives them, so the refusal is shown against an otherwise ordinary page.
            val state =
                MacSharingSamples.phone().copy(
                    defaultsRefusal = ShareRefusal.Unknown,
                )

            MacSharingPage(state = state, onEvent = {})
        }
    //</editor-fold>

    //<editor-fold desc="TV">
    val `tvPreview`: @Composable () -> Unit =
        @Composable {
            // The TV variant is drawn straight from tv() with nothing changed.
            val state = MacSharingSamples.tv()
            MacSharingPage(state = state, onEvent = {})
        }
    //</editor-fold>

    //<editor-fold desc="Invite pane">
    val `invitePanePreview`: @Composable () -> Unit =
        @Composable {
            // The form goes in through phone()'s invite parameter, and inviting is then set by
            // copy, so the other fields stay as phone() built them. In the form only sound is off,
            // and the other PhonePerms fields keep their defaults.
            val state =
                MacSharingSamples.phone(
                    invite =
                        InviteForm(
                            email = "jordan.lee@example.com",
                            perms = PhonePerms(sound = false),
                        ),
                ).copy(
                    inviting = true,
                )

            // MacInvitePane is given the whole page state, not only the form.
            MacInvitePane(state = state, onEvent = {})
        }

    val `invitePaneEmpty`: @Composable () -> Unit =
        @Composable {
            // No invite is passed here, so the pane shows whatever form phone() fills in by
            // default.
            val state =
                MacSharingSamples.phone().copy(
                    inviting = true,
                )

            MacInvitePane(state = state, onEvent = {})
        }

    val `invitePaneBadEmail`: @Composable () -> Unit =
        @Composable {
            // emailError is set directly in the state. Because onEvent does nothing, no check
            // runs, and the error stays as given with the short address "jordan".
            val state =
                MacSharingSamples.phone(
                    invite =
                        InviteForm(
                            email = "jordan",
                            emailError = ShareRefusal.BadEmail,
                        ),
                ).copy(
                    inviting = true,
                )

            MacInvitePane(state = state, onEvent = {})
        }

    val `invitePaneValid`: @Composable () -> Unit =
        @Composable {
            // A whole address, so the send button is on.
            val state =
                MacSharingSamples.phone(
                    invite =
                        InviteForm(
                            email = "jordan.lee@example.com",
                        ),
                ).copy(
                    inviting = true,
                )

            MacInvitePane(state = state, onEvent = {})
        }
    //</editor-fold>

    //<editor-fold desc="Shared state">
    val `tvPerms`: @Composable () -> Unit =
        @Composable {
            // Only files is set to true. The other TvPerms fields keep their defaults.
            val state =
                MacSharingSamples.tv().copy(
                    defaults = TvPerms(files = true),
                )

            MacSharingPage(state = state, onEvent = {})
        }

    val `pageFramePreview`: @Composable () -> Unit =
        @Composable {
            // tvPerms is passed as a lambda and not called, so PageFrame decides where and when
            // the TV page is composed.
            PageFrame(page = tvPerms)
        }

    val `sharingInvitePreview`: @Composable () -> Unit =
        @Composable {
            // Unlike the phone samples, invite and inviting are set in one copy call, and the form
            // uses TvPerms with all its defaults.
            val state =
                MacSharingSamples.tv().copy(
                    invite =
                        InviteForm(
                            email = "jordan.lee@example.com",
                            perms = TvPerms(),
                        ),
                    inviting = true,
                )

            MacInvitePane(state = state, onEvent = {})
        }

    val `sharingFramePreview`: @Composable () -> Unit =
        @Composable {
            // This wraps the sharingInvitePreview lambda in the same way that pageFramePreview
            // wraps tvPerms.
            SharingFrame(page = sharingInvitePreview)
        }
    //</editor-fold>
}
