package unnamed;

import java.util.LinkedHashSet;
import java.util.List;

/**
 * Content-blocking rules: hosts blocked in every mode, hosts blocked only in strict mode, and path
 * keywords strict mode blocks on any host.
 */
public final class FilterRules {
    public final LinkedHashSet<String> adHosts;
    public final LinkedHashSet<String> strictHosts;
    public final List<String> suspiciousPaths;

    public FilterRules(LinkedHashSet<String> adHosts, LinkedHashSet<String> strictHosts, List<String> suspiciousPaths) {
        this.adHosts = adHosts;
        this.strictHosts = strictHosts;
        this.suspiciousPaths = suspiciousPaths;
    }

    public final int ruleCount() {
        return adHosts.size() + strictHosts.size() + suspiciousPaths.size();
    }
}
