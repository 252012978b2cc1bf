/*
 * Holds one fixed instance of each composable lambda used by the delete-account dialog and panel:
 * a confirm button, a spinner row, a sign-in body and one panel per deletion state. Private fields
 * build each lambda once when the object is first used, and the internal getters hand back those
 * same instances. Strings come from the resource bundle when a lambda is composed, not when the
 * field is created. The panel lambdas feed DeleteAccountPanel fixed AccountDeletionUiState values
 * with an empty action handler, so they render each state in isolation.
 */
package now.getlinked.account.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.ButtonSpinner
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.account_delete_confirm
import now.getlinked.ui.resources.account_delete_sign_in_body
import now.getlinked.ui.resources.account_deleting
import org.jetbrains.compose.resources.stringResource

/** Shared composable lambda instances for the delete-account dialog, its panel and their previews. */
public object ComposableSingletonsDeleteAccountDialogKt {
    /**
     * Renders a destructive-styled pill that is always enabled; its label is read through
     * stringResource, so it follows the current locale each time it is composed.
     */
    private val confirmButtonLambda: @Composable () -> Unit = {
        PillButton(
            text = stringResource(Res.string.account_delete_confirm),
            onClick = {
            },
            style = PillStyle.Destructive,
            enabled = true,
        )
    }

    /**
     * Places the spinner and the deleting message side by side with s3 spacing, centred vertically
     * so the spinner lines up with the text.
     */
    private val deletingRowLambda: @Composable () -> Unit = {
        Row(
            horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
            verticalAlignment = Alignment.Companion.CenterVertically,
        ) {
            ButtonSpinner()
            Paragraph(
                /* text = */
                stringResource(Res.string.account_deleting),
            )
        }
    }

    /**
     * Shows only the body text telling the user to sign in again.
     */
    private val signInBodyLambda: @Composable () -> Unit = {
        Paragraph(
            /* text = */
            stringResource(Res.string.account_delete_sign_in_body),
        )
    }

    /**
     * One panel per AccountDeletionUiState case follows; each passes a no-op onAction, so taps
     * inside these panels change nothing.
     */
    private val panelInitialLambda: @Composable () -> Unit = {
        DeleteAccountPanel(
            /* state = */
            AccountDeletionUiState.Confirm,
            /* onAction = */
            { },
        )
    }

    private val panelDeletingLambda: @Composable () -> Unit = {
        DeleteAccountPanel(
            /* state = */
            AccountDeletionUiState.Deleting,
            /* onAction = */
            { },
        )
    }

    private val panelNeedsSignInLambda: @Composable () -> Unit = {
        DeleteAccountPanel(
            /* state = */
            AccountDeletionUiState.NeedsSignIn,
            /* onAction = */
            { },
        )
    }

    /**
     * Failed with needsRecentSignIn set to true; the next field differs only in that flag, which
     * lets both branches of the failed state be shown side by side.
     */
    private val panelFailedTrueLambda: @Composable () -> Unit = {
        DeleteAccountPanel(
            /* state = */
            AccountDeletionUiState.Failed(
                /* needsRecentSignIn = */
                true,
            ),
            /* onAction = */
            { },
        )
    }

    private val panelFailedFalseLambda: @Composable () -> Unit = {
        DeleteAccountPanel(
            /* state = */
            AccountDeletionUiState.Failed(
                /* needsRecentSignIn = */
                false,
            ),
            /* onAction = */
            { },
        )
    }

    /**
     * Done with two pending later deletions, an active pubkey count of 2 and hadAnalytics true, so
     * the analytics-related content of the done state has data to show.
     */
    private val panelDoneLambda: @Composable () -> Unit = {
        DeleteAccountPanel(
            /* state = */
            AccountDeletionUiState.Done(
                /* pseudonymousUidFragment = */
                "q3Vb8sKx2LmN0pR7tYw1Zg",
                /* signedOutAtEpochMillis = */
                1793895600000L,
                /* pendingLaterDeletions = */
                listOf(
                    DeletionLater.Analytics,
                    DeletionLater.CrashReports,
                ),
                /* analyticsActivePubkeyCount = */
                2,
                /* hadAnalytics = */
                true,
            ),
            /* onAction = */
            { },
        )
    }

    /**
     * Contrasts with panelDone: only CrashReports is pending, the count is 0, and hadAnalytics is
     * left to the parameter's default.
     */
    private val panelDoneNoAnalyticsLambda: @Composable () -> Unit = {
        DeleteAccountPanel(
            /* state = */
            AccountDeletionUiState.Done(
                /* pseudonymousUidFragment = */
                "q3Vb8sKx2LmN0pR7tYw1Zg",
                /* signedOutAtEpochMillis = */
                1793895600000L,
                /* pendingLaterDeletions = */
                listOf(
                    DeletionLater.CrashReports,
                ),
                /* analyticsActivePubkeyCount = */
                0,
            ),
            /* onAction = */
            { },
        )
    }

    /**
     * Each getter returns the stored field, so every read yields the identical lambda instance
     * rather than a new one.
     */
    internal val confirmButton: @Composable () -> Unit
        get() {
            return confirmButtonLambda
        }


    internal val deletingRow: @Composable () -> Unit
        get() {
            return deletingRowLambda
        }


    internal val signInBody: @Composable () -> Unit
        get() {
            return signInBodyLambda
        }


    internal val panelInitial: @Composable () -> Unit
        get() {
            return panelInitialLambda
        }


    internal val panelDeleting: @Composable () -> Unit
        get() {
            return panelDeletingLambda
        }


    internal val panelNeedsSignIn: @Composable () -> Unit
        get() {
            return panelNeedsSignInLambda
        }


    internal val panelFailedTrue: @Composable () -> Unit
        get() {
            return panelFailedTrueLambda
        }


    internal val panelFailedFalse: @Composable () -> Unit
        get() {
            return panelFailedFalseLambda
        }


    internal val panelDone: @Composable () -> Unit
        get() {
            return panelDoneLambda
        }


    internal val panelDoneNoAnalytics: @Composable () -> Unit
        get() {
            return panelDoneNoAnalyticsLambda
        }

}
