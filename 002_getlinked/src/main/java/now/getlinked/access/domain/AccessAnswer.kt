package now.getlinked.access.domain

/** The answer to an access request. */
enum class AccessAnswer {
    /** Allowed this one time only. */
    Once,

    /** Always allowed. */
    Always,

    /** Declined. */
    Declined,
}
