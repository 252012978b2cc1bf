package now.getlinked.legal.ui

/** Turns Markdown lines into blocks, skipping blank lines and top-level `# ` titles. */
fun parseLegal(markdown: String): List<LegalBlock> =
    markdown.lineSequence()
        .map { it.trim() }
        .filter { it.isNotEmpty() && !it.startsWith("# ") }
        .map { line ->
            when {
                // Lines are already trimmed, so indented markers still match. A "### " line stays
                // a paragraph with its hashes.
                line.startsWith("## ") -> LegalBlock.Heading(line.removePrefix("## "))
                // Only "- " marks a bullet. "**" stays in the text for boldRuns, e.g. "a **b** c"
                // gives "a ", bold "b", " c".
                line.startsWith("- ") -> LegalBlock.Bullet(line.removePrefix("- "))
                else -> LegalBlock.Paragraph(line)
            }
        }
        .toList()

/** Splits `**bold**` runs out of a line, marking each run as bold or not. */
fun boldRuns(text: String): List<Pair<String, Boolean>> =
    text.split("**")
        .mapIndexed { index, run -> run to (index % 2 == 1) }
        .filter { it.first.isNotEmpty() }
