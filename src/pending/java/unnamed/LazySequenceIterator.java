package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator over a generated sequence: the first value comes from the seed, each further one from
 * applying the step function to the previous value; a null value ends the sequence.
 */
public final class LazySequenceIterator implements Iterator<Object>, IteratorMarker {
    /**
     * -2 means before the seed, -1 means the value was consumed and the next is not yet computed,
     * 0 means ended and 1 means a value is ready.
     */
    public int state;
    public Object nextValue;
    public final LazySequence sequence;

    public LazySequenceIterator(LazySequence sequence) {
        this.sequence = sequence;
        this.state = -2;
    }

    public final void computeNext() {
        Object next;
        if (state == -2) {
            next = ((ActionTask) sequence.first).start();
        } else {
            ActionInvoker f = sequence.next;
            Object curr = nextValue;
            // getClass forces a null check; states 0 and 1 guarantee a prior non-null value.
            curr.getClass();
            next = f.invoke(curr);
        }
        nextValue = next;
        state = (next == null) ? 0 : 1;
    }

    @Override
    public boolean hasNext() {
        if (state < 0) computeNext();
        return state == 1;
    }

    @Override
    public Object next() {
        if (state < 0) computeNext();
        if (state == 0) throw new NoSuchElementException();
        Object res = nextValue;
        res.getClass();
        // Setting -1 defers the step function until the next hasNext or next call.
        state = -1;
        return res;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
