/*
 * Enumerates two constants, Analytics and CrashReports, which carry no data of their own.
 */
package now.getlinked.account.ui

enum class DeletionLater { Analytics, CrashReports }
