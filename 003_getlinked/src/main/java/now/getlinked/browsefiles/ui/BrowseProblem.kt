/*
 * Problem kinds for a refused folder; unrecognized refusal reasons become Failed.
 */
package now.getlinked.browsefiles.ui

public enum class BrowseProblem { Access, Missing, Outside, Failed }
