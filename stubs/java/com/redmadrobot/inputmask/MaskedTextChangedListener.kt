// Stand-in for MaskedTextChangedListener of com.redmadrobot:input-mask-android (no registry serves it):
// a TextWatcher that formats an EditText's text by a mask as it is typed and reports whether the mask
// is filled and the extracted value. Mask syntax: [0] digit, [9] optional digit, [A] letter,
// [a] optional letter, [_] letter or digit, [-] optional letter or digit; characters outside brackets
// are shown but not extracted, those in {} are shown and extracted; \ escapes the next character.
// Example: "+1 ([000]) [000]-[00]-[00]" shows 2065550123 as "+1 (206) 555-01-23".
package com.redmadrobot.inputmask

import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.widget.EditText
import com.redmadrobot.inputmask.helper.AffinityCalculationStrategy

class MaskedTextChangedListener(
    primaryFormat: String,
    affineFormats: List<String> = emptyList(),
    private val affinityCalculationStrategy: AffinityCalculationStrategy = AffinityCalculationStrategy.WHOLE_STRING,
    private val valueListener: ValueListener? = null
) : TextWatcher {

    interface ValueListener {
        fun onTextChanged(maskFilled: Boolean, extractedValue: String, formattedText: String)
    }

    private val masks = (listOf(primaryFormat) + affineFormats).map { Mask(it) }
    private var formatting = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(edit: Editable) {
        if (formatting) return
        val text = edit.toString()
        val caret = Selection.getSelectionEnd(edit).let { if (it < 0 || it > text.length) text.length else it }
        // The first mask wins a tie, so the primary format is preferred.
        val result = masks.map { it.apply(text) }.maxByOrNull { affinity(text, it) } ?: return
        if (result.formatted != text) {
            formatting = true
            edit.replace(0, edit.length, result.formatted)
            formatting = false
        }
        Selection.setSelection(edit, result.caret(caret).coerceAtMost(edit.length))
        valueListener?.onTextChanged(result.complete, result.extracted, result.formatted)
    }

    private fun affinity(text: String, result: Result): Int = when (affinityCalculationStrategy) {
        AffinityCalculationStrategy.WHOLE_STRING -> result.kept - result.dropped
        AffinityCalculationStrategy.PREFIX -> text.commonPrefixWith(result.formatted).length
        AffinityCalculationStrategy.CAPACITY ->
            if (text.length > result.capacity) Int.MIN_VALUE else text.length - result.capacity
        AffinityCalculationStrategy.EXTRACTED_VALUE_CAPACITY ->
            if (result.overflow) Int.MIN_VALUE else result.extracted.length - result.slots
    }

    private class Result(
        val formatted: String,
        val extracted: String,
        val complete: Boolean,
        val kept: Int,
        val dropped: Int,
        val overflow: Boolean,
        val capacity: Int,
        val slots: Int,
        private val caretMap: IntArray
    ) {
        /** Where a caret that stood after [inputIndex] typed characters goes in the formatted text. */
        fun caret(inputIndex: Int): Int =
            if (inputIndex >= caretMap.size - 1) formatted.length else caretMap[inputIndex]
    }

    private sealed class Token {
        class Fixed(val char: Char, val extracted: Boolean) : Token()
        class Slot(val accepts: (Char) -> Boolean, val optional: Boolean) : Token()
    }

    private class Mask(format: String) {
        private val tokens = parse(format)

        fun apply(text: String): Result {
            val out = StringBuilder()
            val value = StringBuilder()
            val caretMap = IntArray(text.length + 1)
            var i = 0
            var kept = 0
            var dropped = 0
            var mandatoryLeft = tokens.count { it is Token.Slot && !it.optional }
            fun consume() {
                i++
                caretMap[i] = out.length
            }
            loop@ for (token in tokens) {
                when (token) {
                    is Token.Fixed -> {
                        // Fixed characters show only while typed characters are left to place.
                        if (i >= text.length) break@loop
                        out.append(token.char)
                        if (token.extracted) value.append(token.char)
                        if (text[i] == token.char) {
                            kept++
                            consume()
                        }
                    }
                    is Token.Slot -> {
                        if (!token.optional) {
                            while (i < text.length && !token.accepts(text[i])) {
                                dropped++
                                consume()
                            }
                        }
                        if (i < text.length && token.accepts(text[i])) {
                            out.append(text[i])
                            value.append(text[i])
                            kept++
                            consume()
                            if (!token.optional) mandatoryLeft--
                        } else if (!token.optional) {
                            break@loop
                        }
                    }
                }
            }
            val overflow = i < text.length
            while (i < text.length) {
                dropped++
                consume()
            }
            return Result(
                out.toString(), value.toString(), mandatoryLeft == 0, kept, dropped, overflow,
                tokens.size, tokens.count { it is Token.Slot }, caretMap
            )
        }

        companion object {
            private fun parse(format: String): List<Token> {
                val tokens = ArrayList<Token>()
                var inSlots = false
                var inExtracted = false
                var escaped = false
                for (c in format) {
                    when {
                        escaped -> {
                            tokens.add(Token.Fixed(c, inExtracted))
                            escaped = false
                        }
                        c == '\\' -> escaped = true
                        !inSlots && !inExtracted && c == '[' -> inSlots = true
                        inSlots && c == ']' -> inSlots = false
                        !inSlots && !inExtracted && c == '{' -> inExtracted = true
                        inExtracted && c == '}' -> inExtracted = false
                        inSlots -> tokens.add(slot(c))
                        else -> tokens.add(Token.Fixed(c, inExtracted))
                    }
                }
                return tokens
            }

            private fun slot(c: Char): Token = when (c) {
                '0' -> Token.Slot(Char::isDigit, false)
                '9' -> Token.Slot(Char::isDigit, true)
                'A' -> Token.Slot(Char::isLetter, false)
                'a' -> Token.Slot(Char::isLetter, true)
                '_' -> Token.Slot(Char::isLetterOrDigit, false)
                '-' -> Token.Slot(Char::isLetterOrDigit, true)
                else -> Token.Fixed(c, false)
            }
        }
    }

    companion object {
        /** Formats [editText] by [primaryFormat], or by the affine format that fits the text best. */
        fun installOn(
            editText: EditText,
            primaryFormat: String,
            affineFormats: List<String> = emptyList(),
            affinityCalculationStrategy: AffinityCalculationStrategy = AffinityCalculationStrategy.WHOLE_STRING,
            valueListener: ValueListener? = null
        ): MaskedTextChangedListener {
            val listener = MaskedTextChangedListener(
                primaryFormat, affineFormats, affinityCalculationStrategy, valueListener
            )
            // Only the text watcher is attached; the library's installOn also sets the listener as
            // the field's focus listener.
            editText.addTextChangedListener(listener)
            return listener
        }
    }
}
