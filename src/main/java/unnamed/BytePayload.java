/*
 * Holds an integer kind, a byte array and a boolean flag in final public fields.
 */
package unnamed;

public final class BytePayload {

    public final int kind;

    public final byte[] bytes;

    public final boolean flag;

    public BytePayload(int kind, byte[] bytes, boolean flag) {
        this.kind = kind;
        this.bytes = bytes;
        this.flag = flag;
    }
}
