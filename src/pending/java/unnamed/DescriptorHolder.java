/*
 * A mutable descriptor holder. source is fixed at construction, and policy and strategy start at
 * DEFAULT. builder and label stay null and index stays 0 until they are set.
 */
package unnamed;

public final class DescriptorHolder {
    public DescriptorBuilder builder;
    public DescriptorPolicy policy;
    public int index;
    public String label;
    public DescriptorStrategy strategy;
    public final DescriptorSource source;

    public DescriptorHolder(DescriptorSource source) {
        this.source = source;
        this.policy = DescriptorPolicy.DEFAULT;
        this.strategy = DescriptorStrategy.DEFAULT;
    }
}
