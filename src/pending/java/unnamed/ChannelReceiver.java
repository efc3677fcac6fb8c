/*
 * The receive side of a channel iterator. receiveSuspend reports whether a next element exists,
 * keeping that element in state, and suspends when none is ready. It claims receive cells by
 * atomically incrementing the channel's RECEIVERS counter and splitting the index into a segment
 * and a cell. It retries on FAILED cells and stops once the channel is closed for receive. While
 * waiting, it places itself in the cell and keeps the continuation. resumeValue or resumeClosed
 * end that wait, each clearing continuation first. onValueChanged passes the occupied cell to the
 * continuation's cancellation hook.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class ChannelReceiver implements PreferenceChangeListener {
    /**
     * Non-null only while a receive waits in a cell. Every resume path reads it, nulls it and then
     * resumes, so a second resume through this field finds null.
     */
    public CancellableContinuation continuation;
    public final ChannelCore channel;
    /**
     * Holds the last received element, NO_RESULT or CLOSED. receiveSuspend returns true at once
     * while an element is held, without touching the channel.
     */
    public Object state;

    public ChannelReceiver(final ChannelCore channel) {
        this.channel = channel;
        this.state = ChannelConstants.NO_RESULT;
    }

    /**
     * Passes the segment and cell this receiver occupies to the continuation's
     * invokeOnCancellation. Does nothing when no receive is waiting.
     */
    @Override
    public final void onValueChanged(final Segment segment, final int n) {
        final CancellableContinuation continuation = this.continuation;
        if (continuation != null) {
            continuation.invokeOnCancellation(segment, n);
        }
    }

    /**
     * Returns true or false directly when the answer is known without waiting. After registering a
     * waiter, it returns the continuation's getResult(). The argument is the caller's
     * continuation.
     */
    public final Object receiveSuspend(final ReceiveSelect receiveSelect) {
        try {
            Object state = this.state;
            ChannelSymbol noResult = ChannelConstants.NO_RESULT;
            boolean hasValue = true;
            if (state == noResult || state == ChannelConstants.CLOSED) {
                AtomicReferenceFieldUpdater receiveSegment = ChannelCore.RECEIVE_SEGMENT;
                ChannelCore channel = this.channel;
                // The receive segment is read once. The loop keeps its own pointer and advances it
                // only after a FAILED cell.
                ChannelSegment channelSegment = (ChannelSegment) receiveSegment.get(channel);
                while (true) {
                    // A channel closed for receive ends the loop. A close cause is thrown;
                    // otherwise the answer is false and state is CLOSED.
                    if (channel.isClosedForReceive()) {
                        this.state = ChannelConstants.CLOSED;
                        Throwable cause = channel.getCloseCause();
                        if (cause != null) {
                            int recoveryLevel = ErrorRecovery.LEVEL;
                            throw cause;
                        }
                        hasValue = false;
                        break;
                    }
                    // Each attempt claims a fresh global receive index. For example, index 70 with
                    // a segment size of 32 gives segment 2, cell 6.
                    long andIncrement = ChannelCore.RECEIVERS.getAndIncrement(channel);
                    long segmentSize = ChannelConstants.SEGMENT_SIZE;
                    long segmentId = andIncrement / segmentSize;
                    int cell = (int) (andIncrement % segmentSize);
                    ChannelSegment current;
                    // If the cached segment is not the target, findReceiveSegment looks it up. A
                    // null result abandons the claimed index, and the loop claims a new one.
                    if (channelSegment.id != segmentId) {
                        current = channel.findReceiveSegment(segmentId, channelSegment);
                        if (current == null) {
                            continue;
                        }
                    } else {
                        current = channelSegment;
                    }
                    // The first attempt passes no waiter. A value is stored directly, FAILED
                    // retries, SUSPEND_NO_WAITER leads to registering a waiter, and SUSPEND falls
                    // through to the unreachable error.
                    Object d = channel.updateCellReceive(current, cell, andIncrement, null);
                    ChannelSymbol suspend = ChannelConstants.SUSPEND;
                    if (d != suspend) {
                        ChannelSymbol failed = ChannelConstants.FAILED;
                        // A FAILED cell is abandoned and another index is claimed, with the cached
                        // segment moved to this one.
                        if (d == failed) {
                            if (andIncrement < channel.getBufferEnd()) {
                                current.cleanPrev();
                            }
                            channelSegment = current;
                            continue;
                        }
                        if (d == ChannelConstants.SUSPEND_NO_WAITER) {
                            // Wraps the intercepted caller continuation so that it can suspend
                            // here and be resumed later through resumeValue or resumeClosed.
                            final CancellableContinuation cancellableContinuation = CalendarUtils.cancellableContinuation(CalendarUtils.intercepted(receiveSelect));
                            waiting: {
                                try {
                                    // continuation is stored before the receiver is placed in the
                                    // cell, so any resume that finds this receiver in the cell
                                    // also finds continuation set. Without this order, their
                                    // requireNonNull would throw.
                                    this.continuation = cancellableContinuation;
                                    Object d2 = channel.updateCellReceive(current, cell, andIncrement, this);
                                    // SUSPEND means this receiver now waits in the cell.
                                    // Cancellation is hooked, and the method returns the suspended
                                    // result.
                                    if (d2 == suspend) {
                                        onValueChanged(current, cell);
                                    } else {
                                        // This retry loop matches the outer one but always passes
                                        // this receiver as the waiter, so SUSPEND_NO_WAITER is
                                        // treated as impossible.
                                        if (d2 == failed) {
                                            if (andIncrement < channel.getBufferEnd()) {
                                                current.cleanPrev();
                                            }
                                            ChannelSegment channelSegment2 = (ChannelSegment) ChannelCore.RECEIVE_SEGMENT.get(channel);
                                            while (true) {
                                                if (channel.isClosedForReceive()) {
                                                    CancellableContinuation cancellableContinuation2 = this.continuation;
                                                    Objects.requireNonNull(cancellableContinuation2);
                                                    this.continuation = null;
                                                    this.state = ChannelConstants.CLOSED;
                                                    Throwable closeCause = channel.getCloseCause();
                                                    // A close during retry resumes the waiting
                                                    // continuation with false, or with a FailureResult
                                                    // carrying the close cause, and state becomes
                                                    // CLOSED.
                                                    if (closeCause == null) {
                                                        cancellableContinuation2.resumeWith(Boolean.FALSE);
                                                        break waiting;
                                                    }
                                                    cancellableContinuation2.resumeWith(new FailureResult(closeCause));
                                                    break waiting;
                                                }
                                                long andIncrement2 = ChannelCore.RECEIVERS.getAndIncrement(channel);
                                                long segmentSize2 = ChannelConstants.SEGMENT_SIZE;
                                                long segmentId2 = andIncrement2 / segmentSize2;
                                                int cell2 = (int) (andIncrement2 % segmentSize2);
                                                ChannelSegment current2;
                                                if (channelSegment2.id != segmentId2) {
                                                    current2 = channel.findReceiveSegment(segmentId2, channelSegment2);
                                                    if (current2 == null) {
                                                        continue;
                                                    }
                                                } else {
                                                    current2 = channelSegment2;
                                                }
                                                Object d3 = channel.updateCellReceive(current2, cell2, andIncrement2, this);
                                                if (d3 == ChannelConstants.SUSPEND) {
                                                    onValueChanged(current2, cell2);
                                                    break waiting;
                                                }
                                                if (d3 == ChannelConstants.FAILED) {
                                                    if (andIncrement2 < channel.getBufferEnd()) {
                                                        current2.cleanPrev();
                                                    }
                                                    channelSegment2 = current2;
                                                    continue;
                                                }
                                                if (d3 == ChannelConstants.SUSPEND_NO_WAITER) {
                                                    throw new IllegalStateException("unexpected");
                                                }
                                                // A value was handed over during retry. It is stored
                                                // in state, and continuation is cleared before the
                                                // resume with true below.
                                                current2.cleanPrev();
                                                this.state = d3;
                                                this.continuation = null;
                                                break;
                                            }
                                        } else {
                                            current.cleanPrev();
                                            this.state = d2;
                                            this.continuation = null;
                                        }
                                        // Both paths that found a value arrive here and resume the
                                        // continuation with true.
                                        cancellableContinuation.resume(Boolean.TRUE, null);
                                    }
                                } catch (Throwable t) {
                                    // On any throwable, the claimed reusable continuation is
                                    // released before the throwable is thrown again.
                                    cancellableContinuation.releaseClaimedReusableContinuation();
                                    throw t;
                                }
                            }
                            return cancellableContinuation.getResult();
                        }
                        // A value arrived without any waiting. It is stored in state and the loop
                        // ends, so the method returns true.
                        current.cleanPrev();
                        this.state = d;
                        break;
                    }
                    // Reached only when the no-waiter attempt returned SUSPEND.
                    Errors.illegalState("unreachable");
                    return null;
                }
            }
            return hasValue;
        } catch (Throwable undeclared) {
            // Throws any caught throwable, checked ones included, out of this method unchanged,
            // even though the method declares none.
            throw rethrow(undeclared);
        }
    }

    /**
     * Requires a waiting continuation; otherwise requireNonNull throws. Stores the value, clears
     * continuation and tries to resume with true. Returns false when tryResume yields no token,
     * leaving the value in state.
     */
    public final boolean resumeValue(final Object value) {
        final CancellableContinuation continuation = this.continuation;
        Objects.requireNonNull(continuation);
        this.continuation = null;
        this.state = value;
        Boolean resumed = Boolean.TRUE;
        ChannelSegment nullSegment = ChannelConstants.NULL_SEGMENT;
        ChannelSymbol token = continuation.tryResume(resumed, null);
        if (token != null) {
            continuation.completeResume(token);
            return true;
        }
        return false;
    }

    /**
     * Has the same precondition as resumeValue. Marks state CLOSED and resumes with false on a
     * close without a cause, or with a FailureResult wrapping the cause.
     */
    public final void resumeClosed() {
        final CancellableContinuation continuation = this.continuation;
        Objects.requireNonNull(continuation);
        this.continuation = null;
        this.state = ChannelConstants.CLOSED;
        final Throwable cause = this.channel.getCloseCause();
        if (cause == null) {
            continuation.resumeWith(Boolean.FALSE);
            return;
        }
        continuation.resumeWith(new FailureResult(cause));
    }

    /**
     * Because of type erasure, the cast to T is never checked, so the original throwable is thrown
     * unchanged. The declared RuntimeException is never actually returned.
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T) t;
    }
}
