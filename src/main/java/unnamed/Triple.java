/*
 * An immutable value holding two RSS data characters and a finder pattern. Equality and hashing
 * accept null in every slot.
 */
package unnamed;

import com.google.zxing.oned.rss.DataCharacter;
import com.google.zxing.oned.rss.FinderPattern;

import java.util.Objects;

public final class Triple {
    public final DataCharacter first;
    public final DataCharacter second;
    public final FinderPattern third;

    public Triple(DataCharacter first, DataCharacter second, FinderPattern third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public final boolean equals(Object other) {
        if (other instanceof Triple) {
            Triple that = (Triple) other;
            return Objects.equals(this.first, that.first)
                    && Objects.equals(this.second, that.second)
                    && Objects.equals(this.third, that.third);
        }
        return false;
    }

    public final int hashCode() {
        // Equal triples give equal hashes. Because XOR is symmetric, swapping first and second
        // also gives the same hash.
        return Objects.hashCode(this.first) ^ Objects.hashCode(this.second) ^ Objects.hashCode(this.third);
    }

    public final String toString() {
        // A null finder pattern prints as "null"; otherwise only its value is shown, so a value of
        // 3 ends the text with ": 3 ]".
        return "[ " + this.first + " , " + this.second + " : " + (this.third == null ? "null" : this.third.getValue()) + " ]";
    }
}
