package now.getlinked.account.domain

/**
 * Local record of a finished account deletion.
 */
data class DeletionReceipt(
    /** Id of this receipt. */
    val receiptId: String,

    /** When the deletion finished. */
    val completedAtMs: Long,

    /** What was still pending when the deletion finished. */
    val pending: List<DeletionPending>,

    /** Push deliveries sent. */
    val pushed: Int = 0,

    /** Whether an email went out. */
    val emailed: Boolean = false,
)
