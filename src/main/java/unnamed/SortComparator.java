/*
 * One Comparator whose kind selects the ordering. Kind 0 compares strings from index 4 onward, and
 * kind 1 sorts by ascending rank. Kinds 2 to 7 use compareValues for ascending order of a
 * timestamp, an Integer map key, or a column or index name.
 */
package unnamed;

import java.util.Comparator;
import java.util.Map;

public final class SortComparator implements Comparator {
  public final int kind;

  @Override
  public final int compare(Object a, Object b) {
    // Any kind above 6 falls to the default index-name ordering.
    switch (kind) {
      case 0: {
        String key3 = (String) a;
        String key2 = (String) b;
        key3.getClass();
        key2.getClass();
        // Only the first min-length characters are scanned; on a tie there, the shorter string
        // sorts first. Example: "abcdX" equals "wxyzX", while "abcdX" sorts before "abcdXY".
        int length = Math.min(key3.length(), key2.length());
        // Characters before index 4 are not compared.
        for (int i = 4; i < length; i++) {
          char c = key3.charAt(i);
          char c2 = key2.charAt(i);
          if (c == c2) {
          } else if (ObjectUtils.compareChars(c, c2) >= 0) {
            return 1;
          } else {
            return -1;
          }
        }
        int length2 = key3.length();
        int length3 = key2.length();
        if (length2 == length3) {
          return 0;
        }
        if (length2 >= length3) {
          return 1;
        }
        return -1;
      }

      case 1: {
        SourceSelectTrace candidateTrace3 = (SourceSelectTrace) a;
        SourceSelectTrace candidateTrace2 = (SourceSelectTrace) b;
        // Ascending by rank: rank 2 against rank 5 gives 2 - 5 = -3.
        return candidateTrace3.rank - candidateTrace2.rank;
      }

      case 2: {
        AgentConversationState conversationState3 = (AgentConversationState) a;
        AgentConversationState conversationState2 = (AgentConversationState) b;
        return ColorMatrices.compareValues(conversationState3.lastViewedAt, conversationState2.lastViewedAt);
      }

      case 3: {
        ScanEntry b2 = (ScanEntry) a;
        ScanEntry b3 = (ScanEntry) b;
        return ColorMatrices.compareValues(b2.timestamp, b3.timestamp);
      }

      case 4: {
        // Cases 4 and 5 both order map entries by ascending Integer key.
        return ColorMatrices.compareValues((Integer) ((Map.Entry) a).getKey(), (Integer) ((Map.Entry) b).getKey());
      }

      case 5: {
        return ColorMatrices.compareValues((Integer) ((Map.Entry) a).getKey(), (Integer) ((Map.Entry) b).getKey());
      }

      case 6: {
        return ColorMatrices.compareValues(((ColumnInfo) a).column.name, ((ColumnInfo) b).column.name);
      }

      default: {
        return ColorMatrices.compareValues(((IndexInfo) a).index.name, ((IndexInfo) b).index.name);
      }
    }
  }

  public SortComparator(int kind) {
    this.kind = kind;
  }
}
