package now.getlinked.messages.ports

// Where the box's scan stands, for SMS and MMS.
data class TextCursor(val sms: Long = 0L, val mms: Long = 0L)
