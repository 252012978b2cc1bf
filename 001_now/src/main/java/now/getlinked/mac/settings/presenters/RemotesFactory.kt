/*
 * Exposes the Remotes constructor as a suspend function value. It takes a control status, an
 * optional String-to-session pair, a pin state paired with a Long, and terminal rows.
 */
package now.getlinked.mac.settings.presenters

import now.getlinked.mac.input.presenters.ControlStatus
import now.getlinked.mac.settings.presenters.SettingsPresenter.Remotes
import now.getlinked.remote.application.RemotePins
import now.getlinked.settings.ui.RemoteSessionUi
import now.getlinked.terminal.application.MacTerminalRow

internal val RemotesFactory: suspend (ControlStatus, Pair<String, RemoteSessionUi>?, Pair<RemotePins.State, Long>, List<MacTerminalRow>) -> Remotes =
    ::Remotes
