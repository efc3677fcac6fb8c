/*
 * Value holder for a list of candidates, one representative and the index of the first member,
 * with field-wise equality and hashing.
 */
package unnamed;

import java.util.List;

/** A group of candidates with a representative and the index of its first member. */
public final class CandidateGroup {
    public final List<Candidate> members;
    public final Candidate representative;
    public final int firstIndex;

    public CandidateGroup(List<Candidate> members, Candidate representative, int firstIndex) {
        this.members = members;
        this.representative = representative;
        this.firstIndex = firstIndex;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CandidateGroup)) {
            return false;
        }
        CandidateGroup that = (CandidateGroup) other;
        // members is compared with equals directly, so it must be non-null; representative may be
        // null in this comparison.
        if (!this.members.equals(that.members)) {
            return false;
        }
        if (!ObjectUtils.areEqual(this.representative, that.representative)) {
            return false;
        }
        return this.firstIndex == that.firstIndex;
    }

    @Override
    public int hashCode() {
        int result = this.members.hashCode();
        // Dereferences representative, so a group with a null representative can be compared but
        // not hashed.
        result = result * 31 + this.representative.hashCode();
        return result * 31 + Integer.hashCode(firstIndex);
    }

    @Override
    public String toString() {
        return "CandidateGroup(members=" + this.members + ", representative=" + this.representative + ", firstIndex=" + this.firstIndex + ")";
    }
}
