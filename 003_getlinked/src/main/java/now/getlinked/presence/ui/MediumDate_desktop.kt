package now.getlinked.presence.ui

import java.text.DateFormat
import java.util.Date

/** The date in the default locale's medium format. */
fun mediumDate(atMs: Long): String =
    DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(atMs))
