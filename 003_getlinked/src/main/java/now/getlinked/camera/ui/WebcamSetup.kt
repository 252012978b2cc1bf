package now.getlinked.camera.ui

/**
 * Where setting up the webcam stands.
 */
public sealed interface WebcamSetup {

	/** Setup is complete. */
	public data object Ready : WebcamSetup

	/** Not installed yet. */
	public data object NotInstalled : WebcamSetup

	/** Installation is in progress. */
	public data object Installing : WebcamSetup

	/** Waiting for the user's approval. */
	public data object NeedsApproval : WebcamSetup

	/** A restart is needed. */
	public data object NeedsRestart : WebcamSetup

	/** Setup failed; [why] tells the cause. */
	public data class Failed(val why: WebcamFailure) : WebcamSetup

	/** Setup is not supported here. */
	public data object Unsupported : WebcamSetup
}
