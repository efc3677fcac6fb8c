/*
 * Function-reference object that creates the next channel segment. invoke takes a segment id as a
 * Number and the previous segment, and builds a ChannelSegmentNode linked to it that shares the
 * previous segment's owner.
 */
package unnamed;

import java.util.Objects;

public final class ChannelSegmentCreator extends FunctionRef implements BinaryFunction {

    /**
     * Single shared instance with arity 2, matching the two arguments invoke expects.
     */
    public static final ChannelSegmentCreator CREATE_SEGMENT = new ChannelSegmentCreator(2, ChannelConstants.class, "createSegment",
            "createSegment(JLkotlinx/coroutines/channels/ChannelSegment;)Lkotlinx/coroutines/channels/ChannelSegment;", 1);

    @Override
    public final Object invoke(Object obj, Object obj2) {
        long id = ((Number) obj).longValue();
        ChannelSegmentNode previous = (ChannelSegmentNode) obj2;
        ChannelSegmentNode nullSegment = ChannelConstants.NULL_SEGMENT;
        // requireNonNull throws NullPointerException if the previous segment has no owner; the id
        // is passed on after being narrowed to a long.
        return new ChannelSegmentNode(id, previous, Objects.requireNonNull(previous.owner), 0);
    }

    public ChannelSegmentCreator(final int arity, final Class owner, final String name, final String signature, final int flags) {
        super(arity, owner, name, signature, flags);
    }
}
