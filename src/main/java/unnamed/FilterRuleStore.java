package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds the current content-blocking rules. WebView's request threads read them while an update
 * from the filter list replaces them, hence the atomic reference. Starts with no rules.
 */
public final class FilterRuleStore {
    public final AtomicReference<FilterRules> rules = new AtomicReference<>(
            new FilterRules(new LinkedHashSet<>(), new LinkedHashSet<>(), new ArrayList<>()));
}
