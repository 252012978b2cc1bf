package now.getlinked.account.application

/** Marks the account calls that tear a session down from outside the sign-in flow. */
@RequiresOptIn
@Retention(AnnotationRetention.BINARY)
annotation class ExposedAccountSurface
