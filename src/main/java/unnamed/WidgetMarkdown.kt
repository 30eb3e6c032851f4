/*
 * Renders a widget's Markdown description as a full-width column of Text lines in the widget's
 * content colour. markdownBlocks splits the description into heading, bullet and paragraph blocks,
 * and the result is remembered until the description changes. Each block then picks a typography
 * style from its level. Its text goes through markdownInline, which builds an AnnotatedString with
 * bold, italic, monospace and link spans. Inline markup never nests: the inside of a matched span
 * is shown literally.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import com.pelrafen.an4.ui.dashboards.common.getContentColor
import com.pelrafen.model.cloud.dashboards.Widget
import com.pelrafen.utils.ui.theme.Margin

/**
 * Shows a Markdown widget: its description is Markdown text, drawn block by block (headings,
 * bullet items, paragraphs) with bold, italic, code and links inside a line.
 */
@Composable
fun Widget.WidgetMarkdown() {
    val color = style.getContentColor(style.text)
    // Only the block split is cached; markdownInline at the block loop runs again on every
    // recomposition.
    val blocks = remember(description) { markdownBlocks(description) }
    val typography = MaterialTheme.typography
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(Margin.s),
    ) {
        for (block in blocks) {
            // Level is the count of '#' for headings and 0 for paragraphs and bullets, so 0 falls
            // to bodyMedium. For example, "### Notes" has level 3 and gets titleMedium.
            val textStyle: TextStyle = when (block.level) {
                1 -> typography.headlineSmall
                2 -> typography.titleLarge
                3 -> typography.titleMedium
                in 4..6 -> typography.titleSmall
                else -> typography.bodyMedium
            }
            // The bullet's own marker ("-", "*" or "+") was cut off by bulletPattern, so every
            // bullet shows the same "• " prefix.
            val text = if (block.bullet) AnnotatedString("• ") + markdownInline(block.text) else markdownInline(block.text)
            Text(text = text, color = color, style = textStyle)
        }
    }
}

/**
 * Level is 1..6 only for headings; bullet is true only for bullet items, which always have level
 * 0.
 */
private class MarkdownBlock(val text: String, val level: Int, val bullet: Boolean)

/**
 * A heading needs one to six '#' followed by whitespace. "#Title" and "####### x" both fail and
 * become paragraph text.
 */
private val headingPattern = Regex("^(#{1,6})\\s+(.*)$")
/**
 * A line such as "**bold** text" is not a bullet, because the second character is '*' rather than
 * whitespace.
 */
private val bulletPattern = Regex("^[-*+]\\s+(.*)$")

/** Splits Markdown into blocks: a heading or bullet item per line, paragraphs joined up to a blank line. */
private fun markdownBlocks(markdown: String): List<MarkdownBlock> {
    val blocks = mutableListOf<MarkdownBlock>()
    val paragraph = StringBuilder()
    /**
     * Flushes the joined paragraph lines as one level-0 block. Headings and bullets call it first,
     * so a paragraph stays ahead of them in order.
     */
    fun endParagraph() {
        if (paragraph.isNotEmpty()) blocks.add(MarkdownBlock(paragraph.toString(), 0, false))
        paragraph.clear()
    }
    for (rawLine in markdown.lines()) {
        // Trimming drops indentation, so nested bullets come out flat and whitespace-only lines
        // count as blank.
        val line = rawLine.trim()
        val heading = headingPattern.find(line)
        val bullet = bulletPattern.find(line)
        when {
            line.isEmpty() -> endParagraph()
            heading != null -> {
                endParagraph()
                blocks.add(MarkdownBlock(heading.groupValues[2], heading.groupValues[1].length, false))
            }
            bullet != null -> {
                endParagraph()
                blocks.add(MarkdownBlock(bullet.groupValues[1], 0, true))
            }
            else -> {
                // Lines of one paragraph join with a single space: "a" then "b" gives "a b".
                if (paragraph.isNotEmpty()) paragraph.append(' ')
                paragraph.append(line)
            }
        }
    }
    /**
     * Flushes a trailing paragraph with no blank line after it. An empty description gives [""]
     * from lines(), which adds no block.
     */
    endParagraph()
    return blocks
}

/**
 * Groups: 1 and 2 bold, 3 and 4 italic, 5 code, 6 link text, 7 URL. At one position the
 * alternatives are tried in order, so "**b**" is bold rather than italic around "*b*". Lazy groups
 * keep "**a** and **b**" as two matches.
 */
private val inlinePattern = Regex("\\*\\*(.+?)\\*\\*|__(.+?)__|\\*(.+?)\\*|_(.+?)_|`(.+?)`|\\[(.+?)]\\((.+?)\\)")

/** Turns **bold**, *italic*, `code` and [text](url) inside a line into styled text. */
private fun markdownInline(text: String): AnnotatedString = buildAnnotatedString {
    var position = 0
    for (match in inlinePattern.findAll(text)) {
        // Copies the unstyled text between the previous match and this one.
        append(text.substring(position, match.range.first))
        val groups = match.groupValues
        when {
            // Only one alternative takes part in a match, and every group needs at least one
            // character. So the first non-empty group tells which kind matched.
            groups[1].isNotEmpty() || groups[2].isNotEmpty() ->
                withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(groups[1].ifEmpty { groups[2] }) }
            groups[3].isNotEmpty() || groups[4].isNotEmpty() ->
                withStyle(SpanStyle(fontStyle = FontStyle.Italic)) { append(groups[3].ifEmpty { groups[4] }) }
            groups[5].isNotEmpty() ->
                withStyle(SpanStyle(fontFamily = FontFamily.Monospace)) { append(groups[5]) }
            else ->
                withLink(LinkAnnotation.Url(groups[7])) {
                    withStyle(SpanStyle(textDecoration = TextDecoration.Underline)) { append(groups[6]) }
                }
        }
        // range.last is inclusive, so the next plain run starts one past it.
        position = match.range.last + 1
    }
    // Appends the tail after the last match, or the whole text when nothing matched.
    append(text.substring(position))
}
