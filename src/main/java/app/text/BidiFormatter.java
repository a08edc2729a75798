/*
 * Prepares text for display inside a paragraph of known direction by adding Unicode directional
 * marks and embeddings, so that the direction of the text does not spill into its surroundings.
 * unicodeWrap finds the overall direction of the text with a heuristic and encloses the text in an
 * embedding when that direction differs from the context. Around the text it adds an LRM or RLM
 * where the start or end direction, found by getEntryDirection and getExitDirection, would clash
 * with the context. Those two static scanners walk the text forward or backward while tracking
 * explicit embedding levels. Both return -1 for LTR, 1 for RTL and 0 when nothing decides.
 */
package app.text;

import android.text.SpannableStringBuilder;

import app.bidi.DirectionHeuristic;

public final class BidiFormatter {

    /**
     * Zero-width marks U+200E (LRM) and U+200F (RLM), which unicodeWrap appends to fix the
     * direction next to the wrapped text.
     */
    public static final String LRM  = Character.toString('\u200E');
    public static final String RLM  = Character.toString('\u200F');

    /**
     * Shared formatters for a left-to-right and a right-to-left surrounding context.
     */
    public static final BidiFormatter LTR_INSTANCE = new BidiFormatter(false);
    public static final BidiFormatter RTL_INSTANCE = new BidiFormatter(true);

    /**
     * True when the surrounding context is right to left. It picks RLM over LRM and decides
     * whether the input needs an embedding.
     */
    public final boolean isRtlContext;

    public BidiFormatter(final boolean isRtlContext) {
        final DirectionHeuristic defaultHeuristic = TextDirectionHeuristics.LTR;
        this.isRtlContext = isRtlContext;
    }

    /**
     * Direction at the start of the text: -1 for LTR, 1 for RTL, 0 if unknown.
     */
    public static int getEntryDirection(final CharSequence text) {
        final DirectionalityScanner scanner = new DirectionalityScanner(text);
        scanner.charIndex = 0;
        // Records the embedding level of the first character that is neither whitespace nor a
        // control and that is met inside an embedding. Any nonzero value ends the forward scan.
        int firstNonEmptyEmbeddingLevel = 0;
        // Holds the direction of the most recent LRE or LRO (-1) or RLE or RLO (1); a PDF resets
        // it to 0.
        int embeddingLevelDir = 0;
        int embeddingLevel = 0;
        while (true) {
            final int index = scanner.charIndex;
            if (index >= scanner.length || firstNonEmptyEmbeddingLevel != 0) {
                break;
            }
            final CharSequence chars = scanner.text;
            final byte directionality;
            // A high surrogate starts a supplementary code point, so the whole code point is read
            // and the index moves on by its Character.charCount before its directionality is
            // looked up.
            if (Character.isHighSurrogate(scanner.lastChar = chars.charAt(index))) {
                final int codePoint = Character.codePointAt(chars, scanner.charIndex);
                scanner.charIndex += Character.charCount(codePoint);
                directionality = Character.getDirectionality(codePoint);
            } else {
                scanner.charIndex++;
                final char lastChar = scanner.lastChar;
                // Chars below U+0700 take their directionality from the static table of the
                // scanner, indexed by the char itself; all other chars ask Character directly.
                if (lastChar < '\u0700') {
                    directionality = DirectionalityScanner.DIRECTIONALITY_CACHE[lastChar];
                } else {
                    directionality = Character.getDirectionality(lastChar);
                }
            }
            // A strong character at embedding level 0 decides at once: LTR returns -1, and RTL or
            // Arabic letter returns 1. For example, in "123 abc" the digits and the space do not
            // decide, and 'a' returns -1.
            if (directionality != Character.DIRECTIONALITY_LEFT_TO_RIGHT) {
                if (directionality != Character.DIRECTIONALITY_RIGHT_TO_LEFT && directionality != Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC) {
                    if (directionality == Character.DIRECTIONALITY_WHITESPACE) {
                        continue;
                    }
                    // Explicit controls change the level without counting as content, and a PDF
                    // also clears the direction of the last opener.
                    switch (directionality) {
                        case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
                        case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                            embeddingLevel++;
                            embeddingLevelDir = -1;
                            continue;
                        case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                        case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                            embeddingLevel++;
                            embeddingLevelDir = 1;
                            continue;
                        case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT:
                            embeddingLevel--;
                            embeddingLevelDir = 0;
                            continue;
                        default:
                            break;
                    }
                } else if (embeddingLevel == 0) {
                    return 1;
                }
            } else if (embeddingLevel == 0) {
                return -1;
            }
            // Reached for a neutral character, or for any strong character inside an embedding. At
            // level 0 the value stays 0 and the scan goes on.
            firstNonEmptyEmbeddingLevel = embeddingLevel;
        }
        if (firstNonEmptyEmbeddingLevel != 0) {
            // If no PDF came after the last opener, the direction of that opener is the answer.
            // RLE followed by 'a' sets level 1 and direction 1, so 1 is returned.
            if (embeddingLevelDir != 0) {
                return embeddingLevelDir;
            }
            // walk back to find the embedding that opened the first non-empty level
            while (scanner.charIndex > 0) {
                // Going backward, a PDF raises the level and an opener lowers it, so the opener
                // found when the level equals the recorded one is the one enclosing that
                // character. With RLE LRE PDF x the record is 1: stepping back, PDF makes it 2,
                // LRE drops it to 1, and RLE then matches and returns 1.
                switch (scanner.previousDirectionality()) {
                    case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
                    case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                        if (firstNonEmptyEmbeddingLevel == embeddingLevel) {
                            return -1;
                        }
                        break;
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                        if (firstNonEmptyEmbeddingLevel == embeddingLevel) {
                            return 1;
                        }
                        break;
                    case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT:
                        embeddingLevel++;
                        continue;
                    default:
                        continue;
                }
                embeddingLevel--;
            }
        }
        // Empty text, text of only whitespace and neutrals, or a walk back that finds no matching
        // opener all give 0.
        return 0;
    }

    /**
     * Direction at the end of the text: -1 for LTR, 1 for RTL, 0 if unknown.
     */
    public static int getExitDirection(final CharSequence text) {
        final DirectionalityScanner scanner = new DirectionalityScanner(text);
        // The scan starts past the last char and moves backward through previousDirectionality.
        scanner.charIndex = scanner.length;
        int embeddingLevel = 0;
        scan:
        while (true) {
            // Captured at each restart of the scan label. A restart from inside an embedding
            // records the level of the last non-whitespace character, and the opener at that level
            // later supplies the answer.
            final int lastNonEmptyEmbeddingLevel = embeddingLevel;
            while (scanner.charIndex > 0) {
                final byte directionality = scanner.previousDirectionality();
                if (directionality != Character.DIRECTIONALITY_LEFT_TO_RIGHT) {
                    if (directionality != Character.DIRECTIONALITY_RIGHT_TO_LEFT && directionality != Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC) {
                        if (directionality != Character.DIRECTIONALITY_WHITESPACE) {
                            switch (directionality) {
                                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
                                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                                    // For abc RLE x PDF read backward, the PDF sets level 1, then
                                    // x restarts the scan and records 1, and the RLE at level 1
                                    // returns 1.
                                    if (lastNonEmptyEmbeddingLevel == embeddingLevel) {
                                        return -1;
                                    }
                                    break;
                                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                                    if (lastNonEmptyEmbeddingLevel == embeddingLevel) {
                                        return 1;
                                    }
                                    break;
                                // Walking backward, a PDF is where an embedding ends, so the level
                                // goes up; each opener passed without a match lowers it again.
                                case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT:
                                    embeddingLevel++;
                                    continue;
                                default:
                                    // When nothing has been recorded yet, the outer loop restarts
                                    // so the current level is captured. The index is kept, so
                                    // scanning resumes where it stopped.
                                    if (lastNonEmptyEmbeddingLevel == 0) {
                                        continue scan;
                                    }
                                    continue;
                            }
                            embeddingLevel--;
                        }
                        continue;
                    }
                    if (embeddingLevel != 0) {
                        if (lastNonEmptyEmbeddingLevel == 0) {
                            continue scan;
                        }
                        continue;
                    }
                    // Strong RTL outside any embedding returns 1 directly; any trailing whitespace
                    // was skipped before reaching it.
                    return 1;
                }
                // Trailing LTR outside any embedding returns -1. For "abc " the space is skipped
                // and 'c' decides.
                if (embeddingLevel == 0) {
                    return -1;
                }
                if (lastNonEmptyEmbeddingLevel == 0) {
                    continue scan;
                }
            }
            // The scan reached the start without a decision, so the end direction is unknown.
            return 0;
        }
    }

    public final SpannableStringBuilder unicodeWrap(final CharSequence input) {
        final DirectionHeuristic heuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR;
        // A null input yields null rather than an empty builder.
        if (input == null) return null;

        // The overall direction of the whole input, from FIRSTSTRONG_LTR. It selects the embedding
        // and which fixed heuristic is asked for the marks.
        final boolean isRtl = heuristic.isRtl(input, input.length());
        final SpannableStringBuilder result = new SpannableStringBuilder();

        final boolean isRtlBefore = (isRtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR).isRtl(input, input.length());
        // Stays empty unless the end-direction check below asks for a mark.
        String markAfter = "";
        final boolean isRtlContext = this.isRtlContext;

        // mark before the text when its start direction differs from the context
        result.append(!isRtlContext && (isRtlBefore || getEntryDirection(input) == 1) ? LRM
                : isRtlContext && (!isRtlBefore || getEntryDirection(input) == -1) ? RLM : "");

        // if directions don't match, wrap the input in an embedding
        if (isRtl != isRtlContext) {
            // U+202B (RLE) or U+202A (LRE) opens an embedding in the direction of the text, and
            // U+202C (PDF) closes it, so the direction of the text stays inside the embedding.
            result.append(isRtl ? '\u202b' : '\u202a');
            result.append(input);
            result.append('\u202c');
        } else {
            result.append(input);
        }

        // mark after the text when its end direction differs from the context
        final boolean isRtlAfter = (isRtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR).isRtl(input, input.length());
        // In an LTR context an LRM follows when the text ends RTL by heuristic or by exit scan. In
        // an RTL context an RLM follows when it ends LTR. Matching directions add nothing.
        if (!isRtlContext && (isRtlAfter || getExitDirection(input) == 1)) {
            markAfter = LRM;
        } else if (isRtlContext && (!isRtlAfter || getExitDirection(input) == -1)) {
            markAfter = RLM;
        }
        result.append(markAfter);

        return result;
    }
}
