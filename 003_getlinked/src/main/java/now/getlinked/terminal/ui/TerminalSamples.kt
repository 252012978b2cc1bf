/*
 * Builds fixed terminal states from sample shell output. The screen builders (ls, gitLog, vim)
 * each create a new TerminalScreen and feed it text with ANSI escape sequences, so colours and
 * attributes come from the emulator's own parsing. The scene builders wrap those screens, together
 * with tab lists, into TerminalUiState values. Each pane takes its cols and rows from its screen,
 * and the state's revision comes from the screen versions. ended builds on live and then swaps in
 * a replacement pane.
 */
package now.getlinked.terminal.ui

import now.getlinked.remote.ui.RemoteScreenUiState
import now.getlinked.terminal.application.TerminalEnd
import now.getlinked.terminal.application.TerminalPane
import now.getlinked.terminal.application.TerminalTab
import now.getlinked.terminal.domain.TerminalScreen
import now.getlinked.terminal.domain.TerminalSelection

/**
 * Sample terminal states: escape sequences fed to a real [TerminalScreen],
 * so every colour and attribute below is something the emulator produced.
 */
internal object TerminalSamples {

    /**
     * Used as the macName of every scene state.
     */
    const val MAC = "Alex's MacBook Pro"
    /**
     * Marks tabs and panes that belong to, or are active on, the second device, through the from,
     * on and elsewhere fields.
     */
    const val OTHER = "Pixel 7a"

    private const val PROMPT = ""

    private const val ESC = ""

    /**
     * The default tab list for live. Only tab 1 is placed in a pane (pane 0), so live focuses tab
     * 1. Tab 3 has an empty title, and tab 4 has ended with exit code 0.
     */
    val tabs: List<TerminalTab> = listOf(
        TerminalTab(
            id = 1,
            title = "zsh — ~/code/site",
            pane = 0,
        ),
        TerminalTab(id = 2, title = "Fix login redirect", pane = null),
        TerminalTab(id = 3, title = "", pane = null),
        TerminalTab(
            id = 4,
            title = "npm run dev -- --host 0.0.0.0 --port 5173",
            ended = TerminalEnd(reason = "exit", exitCode = 0),
            pane = null,
        ),
    )

    /**
     * Only tab 1 sits in pane 0, so live focuses tab 1 here as well.
     */
    val twoTabs: List<TerminalTab> = listOf(
        TerminalTab(id = 1, title = "zsh — ~/code/site", pane = 0),
        TerminalTab(id = 2, title = "npm run dev", pane = null),
    )

    /**
     * The ids run 1, 2, 3, 5, 6, 4, so the list order differs from the id order. Tab 4 ended with
     * exit code 1, unlike tab 4 in tabs.
     */
    val manyTabs: List<TerminalTab> = listOf(
        TerminalTab(id = 1, title = "zsh — ~/code/site", pane = 0),
        TerminalTab(id = 2, title = "Review release notes for 2.5 before Friday's build",
            pane = null),
        TerminalTab(id = 3, title = "npm run dev", pane = null),
        TerminalTab(id = 5, title = "zsh — ~/code/api", pane = null),
        TerminalTab(id = 6, title = "Fix login redirect", pane = null),
        TerminalTab(id = 4, title = "npm test -- --watch",
            ended = TerminalEnd(reason = "exit", exitCode = 1), pane = null),
    )

    /** Tabs shared with [OTHER]. */
    val sharedTabs: List<TerminalTab> = listOf(
        TerminalTab(id = 1, title = "zsh — ~/code/site", pane = 0),
        TerminalTab(id = 2, title = "npm run dev", pane = null, from = OTHER),
        TerminalTab(id = 3, title = "", pane = null, on = OTHER),
        TerminalTab(id = 5, title = "htop", pane = null, from = OTHER, on = OTHER),
    )

    /** The PIN pad phase. */
    val pin: TerminalUiState.Phase.Pin =
        TerminalUiState.Phase.Pin(RemoteScreenUiState.Phase.Pin(2, true))

    // MARK: Screens

    /** A shell that ran `git status` and a long listing. */
    fun ls(cols: Int = 80, rows: Int = 24): TerminalScreen {
        // Every screen builder defaults to an 80×24 screen, and each call makes a fresh one.
        val screen = TerminalScreen(cols, rows)
        // Each line ends in CRLF, so the next feed starts at column 0 of a new row.
        screen.feed(
            "\u001b[1;32malex@mbp\u001b[0m:\u001b[1;34m~/code/site\u001b[0m$ " +
                "cd ~/code/site && git status --short\r\n",
        )
        screen.feed(
            " \u001b[31mM\u001b[m README.md\r\n" +
                "\u001b[31m??\u001b[m docs/terminal.md\r\n",
        )
        screen.feed("")
        screen.feed("total 48\r\n")
        // Each pair is concatenated as meta then name, and a CRLF closes the row. Colour codes
        // appear only inside the names, for example bold green build.sh and blue on green shared.
        listOf(
            "" to "",
            "" to "",
            "" to ".editorconfig",
            "" to "",
            "" to ".gitignore",
            "" to "README.md",
            "" to "\u001b[1;32mbuild.sh\u001b[0m",
            "" to "\u001b[1;34mdocs\u001b[0m",
            "" to "\u001b[1;36mlatest\u001b[0m -> build/out",
            "" to "",
            "" to "\u001b[1;34msrc\u001b[0m",
            "" to "\u001b[34;42mshared\u001b[0m",
        ).forEach { (meta, name) -> screen.feed(meta + name + "\r\n") }
        screen.feed("")
        return screen
    }

    /** A decorated `git log --graph`; [gitLogSelection] selects across it. */
    fun gitLog(cols: Int = 80, rows: Int = 24): TerminalScreen {
        val screen = TerminalScreen(cols, rows)
        screen.feed(
            "\u001b[1;32malex@mbp\u001b[0m:\u001b[1;34m~/code/site\u001b[0m$ " +
                "git log --graph --oneline --decorate -12\r\n",
        )
        // A CRLF is appended to every entry. Graph edges are coloured red or green and hashes
        // yellow, so a selection across rows 2–3 spans several colour runs.
        listOf(
            "* \u001b[33m5362f32\u001b[m \u001b[33m(\u001b[1;36mHEAD -> \u001b[1;32mmain\u001b[33m, " +
                "\u001b[1;31morigin/main\u001b[33m)\u001b[m Tabs and split panes",
            "* \u001b[33ma1c9e04\u001b[m Show the battery on the devices card",
            "*   \u001b[33m9f0b7d1\u001b[m Merge branch 'resize'",
            "",
            "\u001b[31m|\u001b[m * \u001b[33m77c2e5a\u001b[m Resize the shell when the pane grows",
            "\u001b[31m|\u001b[m * \u001b[33m0d43b18\u001b[m Keep the scrollback on resize",
            "* \u001b[32m|\u001b[m \u001b[33m6be1f20\u001b[m " +
                "\u001b[33m(tag: \u001b[1;33mv1.8.0\u001b[33m)\u001b[m Release v1.8.0",
            "",
            "* \u001b[33m3aa90c4\u001b[m Ask before a new shell opens",
            "* \u001b[33me51f7b2\u001b[m Bracketed paste",
            "* \u001b[33m2c8d6e9\u001b[m 256 colours and true colour",
        ).forEach { screen.feed(it + "\r\n") }
        screen.feed("")
        return screen
    }

    /** The selection across [gitLog]: from row 2, column 10 to row 3, column 23. */
    fun gitLogSelection(screen: TerminalScreen): TerminalSelection = TerminalSelection(
        anchor = TerminalSelection.cell(screen, index = 2, col = 10),
        focus = TerminalSelection.cell(screen, index = 3, col = 23),
    )

    /** A full-screen program: a numbered buffer with a status line. */
    fun vim(cols: Int = 80, rows: Int = 24): TerminalScreen {
        // vim takes cols and rows, and away calls it with its default of 24 rows.
        val screen = TerminalScreen(cols, rows)
        screen.feed("")
        val code = listOf(
            "\u001b[35m#!/bin/sh\u001b[m",
            "\u001b[36m# Builds the site and copies it to the server.\u001b[m",
            "\u001b[33mset\u001b[m -eu",
            "",
            "\u001b[32mOUT\u001b[m=\u001b[31m\"build/out\"\u001b[m",
            "",
            "",
            "",
            "\u001b[1;33mfor\u001b[m page \u001b[1;33min\u001b[m pages/*.md; " +
                "\u001b[1;33mdo\u001b[m",
            "  \u001b[33mpandoc\u001b[m \u001b[35m\"\$page\"\u001b[m -o " +
                "\u001b[35m\"\$OUT/\$(basename \"\$page\" .md).html\"\u001b[m",
            "\u001b[1;33mdone\u001b[m",
            "",
            "\u001b[33mecho\u001b[m \u001b[31m\"Built \$(ls \"\$OUT\" | wc -l) pages\"\u001b[m",
        )
        // Line numbers are padded to three characters, so index 0 gives "  1" and index 12 gives "
        // 13".
        code.forEachIndexed { index, line ->
            screen.feed("" + "${index + 1}".padStart(3) + "" + line + "\r\n")
        }
        // The repeat count is rows minus the 13 code lines minus 2. At 24 rows it runs 9 times.
        // When rows is below 15 the count is negative, and repeat then runs zero times.
        repeat(rows - code.size - 2) { screen.feed("") }
        // The gap before the cursor position is cols − 30 spaces, kept at no less than 1. At 80
        // columns that is 50 spaces, at 60 it is 30, and any width of 30 or less gives 1.
        screen.feed(
            "\u001b[7m build.sh [+]" +
                " ".repeat((cols - 30).coerceAtLeast(1)) +
                "10,7  All \u001b[m\r\n",
        )
        // The mode line has no trailing CRLF, unlike the code and status lines.
        screen.feed("\u001b[1m-- INSERT --\u001b[m")
        screen.feed("")
        return screen
    }

    /**
     * A pane whose tab is active on [OTHER]; only when [movedAway] does the
     * pane keep a screen.
     */
    fun away(movedAway: Boolean, cols: Int = 80): TerminalUiState {
        // When movedAway is false there is no screen, so revision falls back to 0L below.
        val screen = if (movedAway) vim(cols) else null
        // With movedAway true, from becomes null through takeUnless. With it false, from is OTHER.
        // In both cases the pane is not live and its rows are fixed at 24, the same as vim's
        // default.
        return TerminalUiState(
            macName = MAC,
            available = true,
            phase = TerminalUiState.Phase.Live,
            tabs = listOf(
                TerminalTab(id = 1, title = "zsh — ~/code/site", pane = null),
                TerminalTab(
                    id = 3,
                    title = "",
                    pane = 0,
                    from = OTHER.takeUnless { movedAway },
                    on = OTHER,
                ),
            ),
            panes = listOf(
                TerminalPane(
                    id = 3,
                    cols = cols,
                    rows = 24,
                    screen = screen,
                    live = false,
                    elsewhere = OTHER,
                    movedAway = movedAway,
                ),
            ),
            revision = screen?.version ?: 0L,
        )
    }

    // MARK: State scenes

    /** An ordinary live screen with one focused pane. */
    fun live(
        screen: TerminalScreen = ls(),
        tabs: List<TerminalTab> = TerminalSamples.tabs,
        ctrl: Boolean = false,
    ): TerminalUiState {
        // The tab placed in pane 0, or tab 1 when none is.
        val focused = tabs.firstOrNull { it.pane == 0 }?.id ?: 1
        // The pane copies cols and rows from the screen, so a screen of any size gives a pane that
        // matches it. The default ls() is evaluated on each call, so every call without a screen
        // gets a new one.
        return TerminalUiState(
            macName = MAC,
            available = true,
            phase = TerminalUiState.Phase.Live,
            tabs = tabs,
            panes = listOf(
                TerminalPane(
                    id = focused,
                    cols = screen.cols,
                    rows = screen.rows,
                    screen = screen,
                    live = true,
                ),
            ),
            revision = screen.version,
            ctrl = ctrl,
        )
    }

    /** Two panes side by side; [focused] is the index of the focused pane. */
    fun split(focused: Int = 0): TerminalUiState {
        // Both sides are 60 columns by the default 24 rows.
        val left = ls(cols = 60)
        val right = vim(cols = 60)
        // Tabs 1 and 3 sit in panes 0 and 1, and their ids match the two TerminalPane ids below.
        val tabs = listOf(
            TerminalTab(id = 1, title = "zsh — ~/code/site", pane = 0),
            TerminalTab(id = 3, title = "", pane = 1),
            TerminalTab(id = 2, title = "Review release notes for 2.5", pane = null),
            TerminalTab(id = 5, title = "zsh — ~/code/api", pane = null),
        )
        // The live flag of each pane is true only for the index equal to focused, so split(1)
        // makes only the right pane live. The revision is the sum of both screen versions, so it
        // changes when either screen changes.
        return TerminalUiState(
            macName = MAC,
            available = true,
            phase = TerminalUiState.Phase.Live,
            tabs = tabs,
            panes = listOf(
                TerminalPane(1, left.cols, left.rows, left, focused == 0),
                TerminalPane(3, right.cols, right.rows, right, focused == 1),
            ),
            focusedPane = focused,
            revision = left.version + right.version,
        )
    }

    /** A tab whose command has ended. */
    fun ended(cols: Int = 80): TerminalUiState {
        val screen = gitLog(cols)
        // This is fed before live reads screen.version, so the revision includes it.
        screen.feed("exit\r\n")
        val tabs = listOf(
            TerminalTab(id = 1, title = "zsh — ~/code/site", pane = null),
            TerminalTab(
                id = 4,
                title = "npm run dev",
                ended = TerminalEnd(reason = "exit", exitCode = 0),
                pane = 0,
            ),
        )
        // Tab 4 holds pane 0, so live already gives its pane id 4.
        val base = live(screen, tabs)
        // The copy keeps live's revision and ctrl and replaces only the pane, which now has live =
        // false.
        return base.copy(
            panes = listOf(
                TerminalPane(
                    id = 4,
                    cols = screen.cols,
                    rows = screen.rows,
                    screen = screen,
                    live = false,
                ),
            ),
        )
    }

    /** A state in the given [phase], with no tabs or panes. */
    fun phase(phase: TerminalUiState.Phase): TerminalUiState = TerminalUiState(
        macName = "Alex's MacBook Pro",
        available = true,
        phase = phase,
    )
}
