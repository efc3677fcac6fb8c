/*
 * Works out the first-strong and last-strong text direction of a string. Both methods return -1
 * for left-to-right, 1 for right-to-left and 0 when nothing decides. The class also holds shared
 * LTR and RTL instances and the mark strings for each direction.
 */
package unnamed;

public final class BidiMark {
    public final boolean isRtl;
    public static final String lrmMark;
    public static final String rlmMark;
    public static final BidiMark LTR;
    public static final BidiMark RTL;

    public BidiMark(boolean isRtl) {
        TextDirectionRule baseRule = TextDirectionHelper.baseRule;
        this.isRtl = isRtl;
    }

    // Directionality codes: 0 = left-to-right, 1/2 = right-to-left, 9 = whitespace,
    // 14/15 = LTR embedding/override, 16/17 = RTL embedding/override, 18 = pop
    public static int getEntryDirection(String content) {
        // Scans forward from the start. A strong character at nesting level 0 returns its
        // direction at once. Whitespace is skipped. Embedding and override codes raise the level
        // and record their direction; pop lowers it. Any other class at level 0 keeps the scan
        // going.
        BidiCharIterator charIterator = new BidiCharIterator(content);
        charIterator.index = 0;
        int strongLevel = 0;
        int pendingDirection = 0;
        int embeddingLevel = 0;
        while (true) {
            int index = charIterator.index;
            // The scan also stops when a strong or other character is met inside an embedding,
            // which leaves strongLevel at the nonzero nesting level.
            if (index >= charIterator.length || strongLevel != 0) {
                break;
            }
            String text = charIterator.text;
            boolean highSurrogate = Character.isHighSurrogate(charIterator.lastChar = text.charAt(index));
            int position = charIterator.index;
            byte directionality;
            // A high surrogate is read as a full code point and the index moves past both units.
            // Other chars below U+0700 use a precomputed table instead of
            // Character.getDirectionality.
            if (highSurrogate) {
                int codePoint = Character.codePointAt(text, position);
                int current = charIterator.index;
                charIterator.index = Character.charCount(codePoint) + current;
                directionality = Character.getDirectionality(codePoint);
            } else {
                position++;
                charIterator.index = position;
                char lastChar = charIterator.lastChar;
                if (lastChar < '\u0700') {
                    directionality = BidiCharIterator.DIRECTIONALITY_CACHE[lastChar];
                } else {
                    directionality = Character.getDirectionality(lastChar);
                }
            }
            if (directionality != 0) {
                if (directionality != 1 && directionality != 2) {
                    if (directionality == 9) {
                        continue;
                    }
                    switch (directionality) {
                        case 14:
                        case 15:
                            embeddingLevel++;
                            pendingDirection = -1;
                            continue;
                        case 16:
                        case 17:
                            embeddingLevel++;
                            pendingDirection = 1;
                            continue;
                        case 18:
                            embeddingLevel--;
                            pendingDirection = 0;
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
            // Reached for a strong character inside an embedding, or for a neutral character; at
            // level 0 this keeps strongLevel at 0, so scanning continues.
            strongLevel = embeddingLevel;
        }
        if (strongLevel != 0) {
            // If the most recent explicit code was an embedding or override, its direction
            // decides.
            if (pendingDirection != 0) {
                return pendingDirection;
            }
            // Walk back to find the embedding that encloses the first strong character
            while (charIterator.index > 0) {
                // Example: for RLE, LRE, PDF, 'a', the scan stops at 'a' with strongLevel 1 and
                // pending 0. Reading back, PDF raises the level to 2, LRE does not match and
                // lowers it to 1, and RLE matches level 1, so the result is 1.
                switch (charIterator.previousDirectionality()) {
                    case 14:
                    case 15:
                        if (strongLevel == embeddingLevel) {
                            return -1;
                        }
                        break;
                    case 16:
                    case 17:
                        if (strongLevel == embeddingLevel) {
                            return 1;
                        }
                        break;
                    case 18:
                        embeddingLevel++;
                        continue;
                    default:
                        continue;
                }
                embeddingLevel--;
            }
        }
        // Reached for an empty string, or one holding only whitespace, digits or other neutrals,
        // such as "123".
        return 0;
    }

    public static int getExitDirection(String content) {
        // Scans backward from the end. Going backward, a pop opens a level and an embedding or
        // override closes one. A strong character at level 0 returns its direction at once.
        BidiCharIterator charIterator = new BidiCharIterator(content);
        charIterator.index = charIterator.length;
        int embeddingLevel = 0;
        outer: while (true) {
            // Each pass of the outer loop records the current nesting level as strongLevel. A pass
            // restarts when a strong or neutral character is met while strongLevel is still 0,
            // which fixes the level of the last such character.
            int strongLevel = embeddingLevel;
            while (charIterator.index > 0) {
                byte directionality = charIterator.previousDirectionality();
                if (directionality != 0) {
                    if (directionality != 1 && directionality != 2) {
                        if (directionality != 9) {
                            switch (directionality) {
                                case 14:
                                case 15:
                                    // Example: for a string ending RLE, 'a', PDF, PDF raises the
                                    // level to 1 and 'a' restarts the outer loop with strongLevel
                                    // 1. RLE then matches, so the result is 1: the embedding that
                                    // encloses the last character decides.
                                    if (strongLevel == embeddingLevel) {
                                        return -1;
                                    }
                                    break;
                                case 16:
                                case 17:
                                    if (strongLevel == embeddingLevel) {
                                        return 1;
                                    }
                                    break;
                                case 18:
                                    embeddingLevel++;
                                    continue;
                                default:
                                    if (strongLevel == 0) {
                                        continue outer;
                                    }
                                    continue;
                            }
                            embeddingLevel--;
                        }
                        continue;
                    }
                    if (embeddingLevel != 0) {
                        if (strongLevel == 0) {
                            continue outer;
                        }
                        continue;
                    }
                    return 1;
                }
                if (embeddingLevel == 0) {
                    return -1;
                }
                if (strongLevel == 0) {
                    continue outer;
                }
            }
            // Reached when the start of the string is hit without a decision, for example on an
            // empty string.
            return 0;
        }
    }

    static {
        TextDirectionRule defaultRule = TextDirectionHelper.defaultRule;
        // LRM (U+200E) and RLM (U+200F) are stored as one-character strings.
        lrmMark = Character.toString('\u200e');
        rlmMark = Character.toString('\u200f');
        LTR = new BidiMark(false);
        RTL = new BidiMark(true);
    }
}
