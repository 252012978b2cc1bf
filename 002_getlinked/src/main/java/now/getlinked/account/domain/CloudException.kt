package now.getlinked.account.domain

/**
 * Failure talking to the cloud, split by one question: is this worth retrying?
 */
public sealed class CloudException(message: String) : Exception(message) {

    /** The cloud could not be reached. Retry later. */
    public class Unreachable(message: String) : CloudException(message)

    /** The cloud answered and said no. Retrying will not change its mind. */
    public class Rejected(message: String) : CloudException(message)
}
