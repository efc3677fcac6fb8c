package unnamed;

/**
 * One static array of integer attribute ids, built once at class load and shared by every reader.
 */
abstract public class IconAttributes {
   public static final int[] ATTRS;
   static {
      ATTRS = new int[]{16843071, 16843072, 2130903200, 2130903201, 2130903202, 2130903204, 2130903205, 2130903206, 2130903393, 2130903394, 2130903396, 2130903397, 2130903399};
   }
}
