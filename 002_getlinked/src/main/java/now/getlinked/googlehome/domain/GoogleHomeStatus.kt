package now.getlinked.googlehome.domain

/** Whether the Google Home link exists. */
data class GoogleHomeStatus(val linked: Boolean)
