@file:JvmName("InstallPresenterKt")

package now.getlinked.mac.install.presenters

import now.getlinked.install.domain.InstallLinks
import now.getlinked.install.domain.InstallSource
import now.getlinked.install.ui.InstallUiState

/** The presenter's derivation: the source together with its link. */
internal fun InstallLinks.present(source: InstallSource): InstallUiState =
    InstallUiState(source = source, url = urlFor(source))
