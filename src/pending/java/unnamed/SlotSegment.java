/*
 * One fixed-size segment in a SlotChannel's linked list of slots. Each slot keeps an element and a
 * state in a shared AtomicReferenceArray. State changes go through casState or setState.
 * tryResumeAt moves a slot whose waiter was interrupted to an interrupted marker and drops its
 * element; for receivers it also tells the channel through finishSlot, and cleanup follows.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SlotSegment extends SegmentNode {
    public final SlotChannel owner;
    // Two entries per slot: the element at index * 2, its state at index * 2 + 1
    public final AtomicReferenceArray states = new AtomicReferenceArray(ChannelConstants.SEGMENT_SIZE * 2);

    public SlotSegment(long segmentId, SlotSegment previous, SlotChannel channel, int pointers) {
        super(segmentId, previous, pointers);
        this.owner = channel;
    }

    @Override
    public final int getSegmentSize() {
        return ChannelConstants.SEGMENT_SIZE;
    }

    public final Object getState(int index) {
        return this.states.get(index * 2 + 1);
    }

    public final void setElement(int index, Object value) {
        this.states.set(index * 2, value);
    }

    public final boolean casState(int index, Object expected, Object update) {
        return HashUtils.compareAndSet(this.states, index * 2 + 1, expected, update);
    }

    public final void setState(int index, Object value) {
        this.states.set(index * 2 + 1, value);
    }

    /**
     * With checkStart, this reports the slot's global index to the channel as segment id ×
     * SEGMENT_SIZE + index; for example, segment 3, slot 4 gives 3 × SEGMENT_SIZE + 4. cleanup
     * runs either way.
     */
    public final void finishSlot(int index, boolean checkStart) {
        if (checkStart) {
            SlotChannel channel = this.owner;
            long startIndex = index;
            long segmentSize = ChannelConstants.SEGMENT_SIZE;
            long segIndex = this.id;
            channel.advanceIndex(segIndex * segmentSize + startIndex);
        }
        cleanup();
    }

    @Override
    public final void tryResumeAt(int index, CancellationHandler cancellationHandler) {
        // Indices past the segment size refer to senders
        boolean isSender = index >= ChannelConstants.SEGMENT_SIZE;
        if (isSender) {
            index -= ChannelConstants.SEGMENT_SIZE;
        }
        this.states.get(index * 2);
        while (true) {
            Object state = this.getState(index);
            // A slot still holding a waiter is marked interrupted by CAS, and a lost race re-reads
            // the state. Receivers pass checkStart true and senders false.
            if (state instanceof SlotWaiter || state instanceof SelectWaiter) {
                if (!this.casState(index, state, isSender ? ChannelConstants.INTERRUPTED_SEND : ChannelConstants.INTERRUPTED_RCV)) continue;
                this.setElement(index, null);
                this.finishSlot(index, !isSender);
                return;
            }
            // Already interrupted, so only the element is dropped.
            if (state == ChannelConstants.INTERRUPTED_SEND || state == ChannelConstants.INTERRUPTED_RCV) {
                this.setElement(index, null);
                return;
            }
            // Slots in the middle of being resumed are spun on until they settle.
            if (state == ChannelConstants.RESUMING_BY_RCV || state == ChannelConstants.RESUMING_BY_EB) continue;
            // Done, buffered or closed slots need no change; any other state is reported through
            // Errors.unexpectedValue.
            if (state != ChannelConstants.DONE_RCV && state != ChannelConstants.BUFFERED && state != ChannelConstants.CHANNEL_CLOSED) {
                Errors.unexpectedValue(state, "unexpected state: ");
            }
            return;
        }
    }
}
