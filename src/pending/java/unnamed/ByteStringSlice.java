/*
 * Byte string view over part of a shared array: every index is shifted by offset before the
 * parent's array is read. The range is checked once in the constructor. byteAt checks each index
 * against length, while internalByteAt and copyTo do not.
 */
package unnamed;

/**
 * 字节串的一段: 读取底层字节数组中 [offset, offset+length) 的部分.
 */
public final class ByteStringSlice extends ArrayByteString {
    public final int offset;
    public final int length;

    public ByteStringSlice(byte[] data, int offset, int length) {
        super(data);
        ArrayByteString.checkRange(offset, offset + length, data.length);
        this.offset = offset;
        this.length = length;
    }

    @Override
    public byte byteAt(int index) {
        int len = this.length;
        // One test covers both bounds, since the OR is negative when index is negative or at least
        // length. With length 5, index 5 gives -1 and fails, and index 4 gives 0 and passes.
        if ((len - (index + 1) | index) < 0) {
            if (index < 0) {
                throw new ArrayIndexOutOfBoundsException(StringFormatter.indexMessage(index, "Index < 0: "));
            }
            throw new ArrayIndexOutOfBoundsException(StringFormatter.rangeMessage(index, len, "Index > length: ", ", "));
        }
        int sliceIndex = this.offset + index;
        return bytes[sliceIndex];
    }

    @Override
    public void copyTo(int len, byte[] dst) {
        System.arraycopy(bytes, this.offset, dst, 0, len);
    }

    @Override
    public int getOffset() {
        return this.offset;
    }

    @Override
    public byte internalByteAt(int index) {
        int sliceIndex = this.offset + index;
        return bytes[sliceIndex];
    }

    @Override
    public int size() {
        return this.length;
    }
}
