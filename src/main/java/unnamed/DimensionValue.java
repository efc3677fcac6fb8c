package unnamed;

/** A size that is either a fraction of a container or an absolute value. */
public final class DimensionValue {
  /** 1: fraction of the container size, 2: absolute value; anything else resolves to 0. */
  public final int type;
  public final float value;

  public DimensionValue(int type, float value) {
    this.type = type;
    this.value = value;
  }

  /**
   * Type 1 with value 0.25 and container 400 gives 100; the cast truncates toward zero.
   */
  public final int resolve(int containerSize) {
    return type == 1
        ? (int) (value * containerSize)
        : type == 2 ? (int) value : 0;
  }
}
