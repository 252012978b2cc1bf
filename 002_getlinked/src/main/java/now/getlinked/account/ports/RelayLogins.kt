package now.getlinked.account.ports

import now.getlinked.account.domain.RelayLogin

/** Runs a fresh relay login. */
interface RelayLogins {
    suspend fun login(): RelayLogin?
}
