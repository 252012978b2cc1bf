package now.getlinked.files.ui

/** Which way the current move is crossing the link. */
public enum class TransferDirection { ToDevice, ToMac }
