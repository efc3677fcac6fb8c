/*
 * Builds its description from the inherited descriptor, which must be a DescriptorBuilder,
 * appending into a fresh StringBuilder.
 */
package unnamed;

public final class IntentFilterDescriptor extends BaseDescriptor {
    public IntentFilterDescriptor(FixedBitSet buffer) {
        super(buffer);
    }

    @Override
    public final String describe() throws ProtocolException, NotFoundException {
        return ((DescriptorBuilder) descriptor).appendTo(5, new StringBuilder());
    }
}
