package now.getlinked.terminal.ui

import androidx.compose.runtime.MutableState

/** Turns following back on when the program itself drives the scroll. */
private suspend fun followIfProgram(program: Boolean, follow: MutableState<Boolean>) {
    // A false flag leaves following as it is and never turns it off.
    if (program) setFollowing(follow, true)
}
