package now.getlinked.settings.ui

import androidx.compose.foundation.relocation.BringIntoViewRequester

// Scrolls the requester's target into view; the caller launches it.
internal suspend fun bringAboutIntoView(about: BringIntoViewRequester) = about.bringIntoView()
