package now.getlinked.share.ui

// What kind of file a receive-ask names.
enum class FileKind { Image, Video, Audio, Document }
