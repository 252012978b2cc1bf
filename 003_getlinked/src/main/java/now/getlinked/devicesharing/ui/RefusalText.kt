package now.getlinked.devicesharing.ui

import androidx.compose.runtime.Composable
import now.getlinked.devicesharing.domain.ShareRefusal
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.sharing_refused_bad_email
import now.getlinked.ui.resources.sharing_refused_expired
import now.getlinked.ui.resources.sharing_refused_full
import now.getlinked.ui.resources.sharing_refused_other
import now.getlinked.ui.resources.sharing_refused_too_many
import now.getlinked.ui.resources.sharing_refused_used
import now.getlinked.ui.resources.sharing_refused_wrong_account
import org.jetbrains.compose.resources.stringResource

/** What the user reads for [refusal]; a wrong-account refusal names [boundEmail] when it is known. */
@Composable
fun text(refusal: ShareRefusal, boundEmail: String?): String = when (refusal) {
    ShareRefusal.BadEmail -> stringResource(Res.string.sharing_refused_bad_email)
    ShareRefusal.Expired -> stringResource(Res.string.sharing_refused_expired)
    ShareRefusal.Used -> stringResource(Res.string.sharing_refused_used)
    ShareRefusal.Full -> stringResource(Res.string.sharing_refused_full)
    ShareRefusal.TooMany -> stringResource(Res.string.sharing_refused_too_many)
    ShareRefusal.WrongAccount -> stringResource(Res.string.sharing_refused_wrong_account) + boundEmail?.let { " ($it)" }.orEmpty()
    else -> stringResource(Res.string.sharing_refused_other)
}
