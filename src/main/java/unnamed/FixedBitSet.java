/*
 * Keeps a fixed number of bits packed 32 to an int, with bit i at bit i mod 32 of word i / 32.
 * Searches scan word by word with masks and clamp their answers to size, so size doubles as the
 * not-found result. reverse mirrors the bit order into a new array, and equals, hashCode and clone
 * work on size together with the words array.
 */
package unnamed;

import java.util.Arrays;

public final class FixedBitSet implements Cloneable {
    /**
     * The word count is fixed at construction; reverse replaces the array with a new one of the
     * same length.
     */
    public int[] words;
    /**
     * Number of logical bits; bits of the last word at or above it are outside the set.
     */
    public int size;

    public FixedBitSet(int numBits) {
        this.size = numBits;
        // Rounds up, so 33 bits take two words and 0 bits take none.
        this.words = new int[(numBits + 31) / 32];
    }


    public final int nextSetBit(int startIndex) {
        int limit = this.size;
        // A start at or past size returns size itself, the same value as not found.
        if (startIndex >= limit) {
            return limit;
        }
        int wordIndex = startIndex / 32;

        // -(1 << k) keeps bits k..31, so bits below the start are ignored; start 35 reads word 1
        // from bit 3 on.
        int word = this.words[wordIndex] & -(1 << (startIndex & 31));
        while (word == 0) {
            wordIndex++;
            if (wordIndex == this.words.length) {
                return limit;
            }
            word = this.words[wordIndex];


        }


        // A set bit found past size is clamped back to size, which is also the value returned when
        // none is found.
        return Math.min(limit, (wordIndex * 32) + Integer.numberOfTrailingZeros(word));

    }


    public final int nextClearBit(int startIndex) {
        int limit = this.size;
        if (startIndex >= limit) {
            return limit;
        }
        int wordIndex = startIndex / 32;

        // Inverting makes clear bits searchable as set ones. Unused high bits of the last word
        // invert to ones, and the min below turns them into size: with size 33, bit 33 inverts to
        // a one and yields 33.
        int word = (~this.words[wordIndex]) & (-(1 << (startIndex & 31)));


        while (true) {
            if (word == 0) {
                wordIndex++;
                if (wordIndex == this.words.length) {
                    return limit;
                }
                word = ~this.words[wordIndex];

            } else {
                return Math.min(limit, (wordIndex * 32) + Integer.numberOfTrailingZeros(word));

            }
        }

    }


    public final boolean isSet(int index) {
        return (this.words[index / 32] & (1 << (index & 31))) != 0;
    }


    public final boolean isRangeClear(int startIndex, int endIndex) {
        if (endIndex < startIndex || startIndex < 0 || endIndex > this.size) {
           ThrowHelper.throwIllegalArgumentEmpty();
           return false;
        }
        if (endIndex == startIndex) {
            return true;
        }
        // endIndex is exclusive, so the last bit tested is endIndex - 1.
        int endIndex2 = endIndex - 1;
        int startWordIndex = startIndex / 32;
        int endWordIndex = endIndex2 / 32;

        int wordIndex = startWordIndex;
        while (wordIndex <= endWordIndex) {
            // (2 << e) - (1 << s) covers bits s..e inclusive; start 3 and end 10 in one word give
            // 1024 - 8 = 1016, bits 3..9. When e is 31, 2 << 31 overflows to 0 and the mask
            // becomes -(1 << s), bits s..31.
            int mask = (2 << (wordIndex >= endWordIndex ? endIndex2 & 31 : 31)) - (1 << (wordIndex > startWordIndex ? 0 : startIndex & 31));
            if ((this.words[wordIndex] & mask) == 0) {
                wordIndex++;
            } else {
                return false;
            }
        }
        return true;
    }


    public final void set(int index) {
        int[] words = this.words;
        int wordIndex = index / 32;
        words[wordIndex] = words[wordIndex] | (1 << (index & 31));
    }


    /**
     * Moves bit i to bit size - 1 - i. Each used word is reversed into mirrored word order, which
     * places bits relative to 32 * (maxWordIndex + 1), and then the whole array is shifted down by
     * the gap.
     */
    public final void reverse() {
        int[] reversedWords = new int[this.words.length];
        int maxWordIndex = (this.size - 1) / 32;

        int newMaxWordIndex = maxWordIndex + 1;
        for (int i = 0; i < newMaxWordIndex; i++) {
            reversedWords[maxWordIndex - i] = Integer.reverse(this.words[i]);
        }
        int hi = this.size;

        int lo = 32 * newMaxWordIndex;
        // With size 40 the words span 64 bits, so everything shifts down by 24: bit 0 first goes
        // to 63 and then to 39. A size that is a multiple of 32 needs no shift.
        if (hi != lo) {
            int reverseShiftInBits = lo - hi;
            int currentElement = reversedWords[0] >>> reverseShiftInBits;
            for (int i2 = 1; i2 < newMaxWordIndex; i2++) {
                int lastElement = currentElement;
                currentElement = reversedWords[i2];
                reversedWords[i2 - 1] = lastElement | (currentElement << (32 - reverseShiftInBits));
                currentElement = currentElement >>> reverseShiftInBits;
            }
            reversedWords[maxWordIndex] = currentElement;
        }
        this.words = reversedWords;
    }

    @Override
    public final boolean equals(Object other) {
        return (other instanceof FixedBitSet) && this.size == ((FixedBitSet) other).size && Arrays.equals(this.words, ((FixedBitSet) other).words);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.words) + (this.size * 31);
    }

    @Override
    public final Object clone() {
        // The words array is copied, so the clone and the original change independently.
        int[] words = this.words.clone();
        int size = this.size;
        FixedBitSet copy = new FixedBitSet();
        copy.words = words;
        copy.size = size;
        return copy;
    }

    @Override
    public final String toString() {
        int n = this.size;
        // Room for one character per bit plus one space per group of eight.
        StringBuilder stringBuilder = new StringBuilder((n / 8) + n + 1);
        int n2 = 0;
        while (n2 < n) {
            // A space goes before every group of eight, so any non-empty result starts with a
            // space.
            if ((n2 & 7) == 0) {
                stringBuilder.append(' ');
            }
            stringBuilder.append(this.isSet(n2) ? 'X' : '.');
           n2++;
        }
        return stringBuilder.toString();
    }

    public FixedBitSet() {}
}
