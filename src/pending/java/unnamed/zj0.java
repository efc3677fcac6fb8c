/*
 * Static map helpers: a lookup that throws on a missing key, a hash map capacity calculation, and
 * three builders that turn pairs or a LinkedHashMap into a map. Empty input gives
 * EmptyMaps.INSTANCE in all three builders; toMapCopy and toMapFromPairs give an immutable
 * singleton map for exactly one entry, and otherwise a new insertion-ordered LinkedHashMap is
 * returned.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

public abstract class zj0 extends la1 {
    public static Object getOrThrow(Map map, Object obj) {
        map.getClass();
        Object obj2 = map.get(obj);
        // A null value counts as present when containsKey confirms the key, so a key mapped to
        // null returns null instead of throwing.
        if (obj2 != null || map.containsKey(obj)) {
            return obj2;
        }
        throw new NoSuchElementException("Key " + obj + " is missing in the map.");
    }

    // Initial capacity that holds the given number of entries without rehashing
    public static int calculateInitialCapacity(int i) {
        if (i < 0) {
            // Negative counts are returned unchanged.
            return i;
        }
        if (i < 3) {
            // Small counts add one: 2 gives 3.
            return i + 1;
        }
        if (i < 1073741824) {
            // Divides by the 0.75 load factor and adds one: 12 gives 17.
            return (int) ((i / 0.75f) + 1.0f);
        }
        return Integer.MAX_VALUE;
    }

    public static Map mapOfPairs(AgentTaskItem... agentTaskItemArr) {
        if (agentTaskItemArr.length <= 0) {
            return EmptyMaps.INSTANCE;
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap(calculateInitialCapacity(agentTaskItemArr.length));
        for (AgentTaskItem agentTaskItem : agentTaskItemArr) {
            // A repeated key keeps its first position but takes the last value.
            linkedHashMap.put(agentTaskItem.first, agentTaskItem.second);
        }
        return linkedHashMap;
    }

    public static Map toMapCopy(LinkedHashMap linkedHashMap) {
        int size = linkedHashMap.size();
        if (size == 0) {
            return EmptyMaps.INSTANCE;
        }
        // Two or more entries are copied into a new LinkedHashMap, keeping the source order.
        if (size != 1) {
            return new LinkedHashMap(linkedHashMap);
        }
        Map.Entry entry = (Map.Entry) linkedHashMap.entrySet().iterator().next();
        Map mapSingletonMap = Collections.singletonMap(entry.getKey(), entry.getValue());
        mapSingletonMap.getClass();
        return mapSingletonMap;
    }

    public static Map toMapFromPairs(ArrayList arrayList) {
        int size = arrayList.size();
        if (size == 0) {
            return EmptyMaps.INSTANCE;
        }
        if (size != 1) {
            LinkedHashMap linkedHashMap = new LinkedHashMap(calculateInitialCapacity(arrayList.size()));
            int count = arrayList.size();
            for (int i = 0; i < count; i++) {
                AgentTaskItem agentTaskItem = (AgentTaskItem) arrayList.get(i);
                linkedHashMap.put(agentTaskItem.first, agentTaskItem.second);
            }
            return linkedHashMap;
        }
        AgentTaskItem agentTaskItem = (AgentTaskItem) arrayList.get(0);
        agentTaskItem.getClass();
        Map mapSingletonMap = Collections.singletonMap(agentTaskItem.first, agentTaskItem.second);
        mapSingletonMap.getClass();
        return mapSingletonMap;
    }
}
