/*
 * Reads and writes booleans, floats and doubles at raw offsets through sun.misc.Unsafe, and checks
 * whether the needed Unsafe methods exist. accessorType 0 and 1 behave the same. Booleans go
 * through byte-level helpers in UnsafeAccess chosen by byte order, and floats and doubles move as
 * their int or long bit patterns. Any other type calls the matching typed Unsafe method directly.
 */
package unnamed;

import java.lang.reflect.Field;

public final class UnsafeMemoryAccessor {
    public final sun.misc.Unsafe unsafe;
    /**
     * 0 and 1 select the bit-pattern and byte-helper paths; any other value uses the typed Unsafe
     * calls.
     */
    public final int accessorType;

    public UnsafeMemoryAccessor(sun.misc.Unsafe unsafe, int accessorType) {
        this.accessorType = accessorType;
        this.unsafe = unsafe;
    }

    public final boolean getBoolean(long offset, Object obj) {
        switch (accessorType) {
            case 0:
                if (UnsafeAccess.isBigEndian) {
                    return UnsafeAccess.getBooleanBigEndian(offset, obj);
                } else {
                    // On little-endian systems the byte is read from the aligned int that holds
                    // it: offset & -4 rounds down to a multiple of 4, and (offset & 3) * 8 shifts
                    // that byte to the bottom. Example: offset 13 reads the int at 12 and shifts
                    // right by 8, giving its second byte; any nonzero byte is true.
                    return ((byte) ((UnsafeAccess.getInt(offset & (-4), obj) >>> ((int) ((offset & 3) << 3))) & 255)) != 0;
                }
            case 1:
                if (UnsafeAccess.isBigEndian) {
                    return UnsafeAccess.getBooleanBigEndian(offset, obj);
                } else {
                    return ((byte) ((UnsafeAccess.getInt(offset & (-4), obj) >>> ((int) ((offset & 3) << 3))) & 255)) != 0;
                }
            default:
                return unsafe.getBoolean(obj, offset);
        }
    }

    public final double getDouble(long offset, Object obj) {
        return switch (accessorType) {
            case 0 ->
                    Double.longBitsToDouble(unsafe.getLong(obj, offset));
            case 1 ->
                    Double.longBitsToDouble(unsafe.getLong(obj, offset));
            default -> unsafe.getDouble(obj, offset);
        };
    }

    public final float getFloat(long offset, Object obj) {
        return switch (accessorType) {
            case 0 ->
                    Float.intBitsToFloat(unsafe.getInt(obj, offset));
            case 1 ->
                    Float.intBitsToFloat(unsafe.getInt(obj, offset));
            default -> unsafe.getFloat(obj, offset);
        };
    }

    public final void putBoolean(Object obj, long offset, boolean value) {
        switch (accessorType) {
            case 0:
                if (UnsafeAccess.isBigEndian) {
                    // true is stored as byte 1 and false as byte 0.
                    UnsafeAccess.putByteBigEndian(obj, offset, (byte) (value ? 1 : 0));
                    return;
                } else {
                    UnsafeAccess.putByteLittleEndian(obj, offset, (byte) (value ? 1 : 0));
                    return;
                }
            case 1:
                if (UnsafeAccess.isBigEndian) {
                    UnsafeAccess.putByteBigEndian(obj, offset, (byte) (value ? 1 : 0));
                    return;
                } else {
                    UnsafeAccess.putByteLittleEndian(obj, offset, (byte) (value ? 1 : 0));
                    return;
                }
            default:
                unsafe.putBoolean(obj, offset, value);
                return;
        }
    }

    public final void putDouble(Object obj, long offset, double d) {
        switch (accessorType) {
            case 0:
                // The raw bits of d are stored as a long, mirroring getDouble.
                unsafe.putLong(obj, offset, Double.doubleToLongBits(d));
                return;
            case 1:
                unsafe.putLong(obj, offset, Double.doubleToLongBits(d));
                return;
            default:
                unsafe.putDouble(obj, offset, d);
                return;
        }
    }

    public final void putFloat(Object obj, long offset, float value) {
        switch (accessorType) {
            case 0:
                unsafe.putInt(obj, offset, Float.floatToIntBits(value));
                return;
            case 1:
                unsafe.putInt(obj, offset, Float.floatToIntBits(value));
                return;
            default:
                unsafe.putFloat(obj, offset, value);
                return;
        }
    }

    public final boolean isAvailable() {
        sun.misc.Unsafe unsafe = this.unsafe;
        // A null Unsafe means unavailable without any reflection.
        if (unsafe == null) {
            return false;
        }
        // Each required method is looked up by exact signature with long offsets. The first
        // missing one throws, gets logged and yields false.
        try {
            Class<?> cls = unsafe.getClass();
            cls.getMethod("objectFieldOffset", Field.class);
            cls.getMethod("arrayBaseOffset", Class.class);
            cls.getMethod("arrayIndexScale", Class.class);
            Class<Long> cls2 = Long.TYPE;
            cls.getMethod("getInt", Object.class, cls2);
            cls.getMethod("putInt", Object.class, cls2, Integer.TYPE);
            cls.getMethod("getLong", Object.class, cls2);
            cls.getMethod("putLong", Object.class, cls2, cls2);
            cls.getMethod("getObject", Object.class, cls2);
            cls.getMethod("putObject", Object.class, cls2, Object.class);
            return true;
        } catch (Throwable th) {
            UnsafeAccess.logMissingMethod(th);
            return false;
        }
    }
}
