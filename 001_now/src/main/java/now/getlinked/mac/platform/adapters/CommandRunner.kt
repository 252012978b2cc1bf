package now.getlinked.mac.platform.adapters

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Runs a command-line tool and returns what it printed, or `null`.
 */
public interface CommandRunner {
  public fun run(tool: String, args: List<String>, timeout: Duration): String?

  public fun run(tool: String, vararg args: String): String? =
    run(tool, args.toList(), DEFAULT_TIMEOUT)

  public companion object {
    // Used by the vararg overload. Pass a Duration to the other overload for a different limit.
    public val DEFAULT_TIMEOUT: Duration = 15.toDuration(DurationUnit.SECONDS)
  }
}
