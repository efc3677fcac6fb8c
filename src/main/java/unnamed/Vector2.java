package unnamed;

/**
 * A mutable pair of float coordinates; both constructors leave x and y at zero.
 */
public final class Vector2 {
   public float x;
   public float y;

   public Vector2() {
   }

   public Vector2(int iXdpi) {
   }
}
