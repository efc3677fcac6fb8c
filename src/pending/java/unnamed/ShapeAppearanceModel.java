/*
 * Describes a shape by four corner treatments, four corner sizes and four edge treatments.
 * fromAttributes resolves a shape appearance style and an optional overlay into a themed context.
 * fromTypedArray then turns the resulting attributes into a ShapeAppearanceBuilder through
 * readCornerSize. toBuilder and build derive modified copies, as withCornerSize does, and the
 * ShapeProvider methods treat a model as one shape that is already normalized.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

/** Corner treatments, corner sizes and edge treatments of a shape. */
public final class ShapeAppearanceModel implements ShapeProvider {

  /** The corner treatments. */
  public CornerTreatment topLeftCorner;
  public CornerTreatment topRightCorner;
  public CornerTreatment bottomRightCorner;
  public CornerTreatment bottomLeftCorner;

  /** The sizes of the corners. */
  public CornerSize topLeftCornerSize;
  public CornerSize topRightCornerSize;
  public CornerSize bottomRightCornerSize;
  public CornerSize bottomLeftCornerSize;

  /** The edge treatments. */
  public EdgeTreatment topEdge;
  public EdgeTreatment rightEdge;
  public EdgeTreatment bottomEdge;
  public EdgeTreatment leftEdge;

  /**
   * Defaults are rounded corners of absolute size 0 and plain EdgeTreatment edges; each corner and
   * edge gets its own instance.
   */
  public ShapeAppearanceModel() {
    topLeftCorner = new RoundedCornerTreatment();
    topRightCorner = new RoundedCornerTreatment();
    bottomRightCorner = new RoundedCornerTreatment();
    bottomLeftCorner = new RoundedCornerTreatment();

    // Default corner sizes to 0.
    topLeftCornerSize = new AbsoluteCornerSize(0);
    topRightCornerSize = new AbsoluteCornerSize(0);
    bottomRightCornerSize = new AbsoluteCornerSize(0);
    bottomLeftCornerSize = new AbsoluteCornerSize(0);

    topEdge = new EdgeTreatment(0);
    rightEdge = new EdgeTreatment(0);
    bottomEdge = new EdgeTreatment(0);
    leftEdge = new EdgeTreatment(0);
  }

  @Override
  public final ShapeAppearanceModel withCornerSize(float cornerSize) {
    // Works on a builder copy, so this model keeps its own corner sizes.
    ShapeAppearanceBuilder builder = toBuilder();
    builder.setAllCornerSizes(cornerSize);
    return builder.build();
  }

  public final boolean isRoundRect(RectF rect) {
    // Edges must be exactly EdgeTreatment, because subclasses fail the getClass equality, whereas
    // corners only need to be RoundedCornerTreatment or a subclass.
    boolean allEdgesEqual =
            leftEdge.getClass().equals(EdgeTreatment.class)
            && rightEdge.getClass().equals(EdgeTreatment.class)
            && topEdge.getClass().equals(EdgeTreatment.class)
            && bottomEdge.getClass().equals(EdgeTreatment.class);

    // Each size is resolved for rect and compared with exact float equality to the top-left one.
    float cornerSize = topLeftCornerSize.getCornerSize(rect);
    boolean allRoundedCornerEqual =
            topRightCornerSize.getCornerSize(rect) == cornerSize
                    && bottomLeftCornerSize.getCornerSize(rect) == cornerSize
                    && bottomRightCornerSize.getCornerSize(rect) == cornerSize;

    boolean allCornersAre =
            topRightCorner instanceof RoundedCornerTreatment
            && topLeftCorner instanceof RoundedCornerTreatment
            && bottomRightCorner instanceof RoundedCornerTreatment
            && bottomLeftCorner instanceof RoundedCornerTreatment;

    return allEdgesEqual && allRoundedCornerEqual && allCornersAre;
  }

  @Override
  public final boolean isTrivial() {
    // Never trivial; normalized, withTransform and split all return this model unchanged and
    // ignore their arguments.
    return false;
  }

  @Override
  public final ShapeAppearanceModel normalized() {
    return this;
  }

  @Override
  public final ShapeAppearanceModel withTransform(int[] dimensions) {
    return this;
  }

  @Override
  public final ShapeAppearanceModel[] split() {
    return new ShapeAppearanceModel[] {this};
  }

  public final ShapeAppearanceBuilder toBuilder() {
    // The builder receives the same treatment and size objects this model holds.
    ShapeAppearanceBuilder builder = new ShapeAppearanceBuilder(0);
    builder.topLeftCorner = topLeftCorner;
    builder.topRightCorner = topRightCorner;
    builder.bottomRightCorner = bottomRightCorner;
    builder.bottomLeftCorner = bottomLeftCorner;
    builder.topLeftCornerSize = topLeftCornerSize;
    builder.topRightCornerSize = topRightCornerSize;
    builder.bottomRightCornerSize = bottomRightCornerSize;
    builder.bottomLeftCornerSize = bottomLeftCornerSize;
    builder.topEdge = topEdge;
    builder.rightEdge = rightEdge;
    builder.bottomEdge = bottomEdge;
    builder.leftEdge = leftEdge;
    return builder;
  }

  @Override
  public final String toString() {
    // Lists only the four corner sizes, clockwise from top-left; treatments and edges are left
    // out.
    return "[" + topLeftCornerSize + ", " + topRightCornerSize + ", "
            + bottomRightCornerSize + ", " + bottomLeftCornerSize + "]";
  }

  public static ShapeAppearanceBuilder fromAttributes(
          Context context,
          AttributeSet attrs,
          int defStyleAttr,
          int defStyleRes) {
    AbsoluteCornerSize defaultCornerSize = new AbsoluteCornerSize(0);
    TypedArray a =
            context.obtainStyledAttributes(
                    attrs,
                    AttrIds.shapeStyle,
                    defStyleAttr,
                    defStyleRes);
    // Index 0 is the appearance style and index 1 its overlay; both ids are read before recycle,
    // after which the array must not be used.
    int shapeAppearanceResourceId = a.getResourceId(0, 0);
    int shapeAppearanceOverlayResourceId = a.getResourceId(1, 0);
    a.recycle();

    // The overlay is applied on top of the appearance style with force true, so its values replace
    // those of the style.
    Context themedContext = new ContextThemeWrapper(context, shapeAppearanceResourceId);
    if (shapeAppearanceOverlayResourceId != 0) {
      themedContext.getTheme().applyStyle(shapeAppearanceOverlayResourceId, true);
    }
    // fromTypedArray recycles this array itself.
    return fromTypedArray(themedContext.obtainStyledAttributes(AttrIds.shapeAppearance), defaultCornerSize);
  }

  public static ShapeAppearanceBuilder fromTypedArray(
          TypedArray a, AbsoluteCornerSize defaultCornerSize) {
    ShapeAppearanceBuilder builder;
    try {
      // Each corner family falls back to the shared family at index 0, which defaults to 0; the
      // per-corner indices follow the attribute array, not corner order.
      int cornerFamily = a.getInt(0, 0);
      int cornerFamilyTopLeft = a.getInt(3, cornerFamily);
      int cornerFamilyTopRight = a.getInt(4, cornerFamily);
      int cornerFamilyBottomRight = a.getInt(2, cornerFamily);
      int cornerFamilyBottomLeft = a.getInt(1, cornerFamily);
      // Sizes fall back the same way: a corner without its own size uses index 5, and without that
      // defaultCornerSize. With only index 5 set to 8dp, all four corners get the same pixel size.
      CornerSize cornerSize = readCornerSize(a, 5, defaultCornerSize);
      CornerSize cornerSizeTopLeft = readCornerSize(a, 8, cornerSize);
      CornerSize cornerSizeTopRight = readCornerSize(a, 9, cornerSize);
      CornerSize cornerSizeBottomRight = readCornerSize(a, 7, cornerSize);
      CornerSize cornerSizeBottomLeft = readCornerSize(a, 6, cornerSize);

      // Edges are not set here and keep the builder's own defaults.
      builder = new ShapeAppearanceBuilder();
      builder.topLeftCorner = ShapeUtils.createCornerTreatment(cornerFamilyTopLeft);
      builder.topLeftCornerSize = cornerSizeTopLeft;
      builder.topRightCorner = ShapeUtils.createCornerTreatment(cornerFamilyTopRight);
      builder.topRightCornerSize = cornerSizeTopRight;
      builder.bottomRightCorner = ShapeUtils.createCornerTreatment(cornerFamilyBottomRight);
      builder.bottomRightCornerSize = cornerSizeBottomRight;
      builder.bottomLeftCorner = ShapeUtils.createCornerTreatment(cornerFamilyBottomLeft);
      builder.bottomLeftCornerSize = cornerSizeBottomLeft;
    } finally {
      // Recycled even if a read throws, so callers must not reuse or recycle the array.
      a.recycle();
    }
    return builder;
  }

  public static CornerSize readCornerSize(
          TypedArray a, int index, CornerSize defaultValue) {
    // A dimension becomes an absolute pixel size and a fraction a relative size: 50% gives 0.5
    // because both bases are 1. A missing value or any other value type yields defaultValue.
    TypedValue value = a.peekValue(index);
    if (value == null) {
      return defaultValue;
    } else if (value.type == TypedValue.TYPE_DIMENSION) {
      return new AbsoluteCornerSize(
              TypedValue.complexToDimensionPixelSize(value.data, a.getResources().getDisplayMetrics()));
    } else if (value.type == TypedValue.TYPE_FRACTION) {
      return new RelativeCornerSize(value.getFraction(1.0f, 1.0f));
    }
    return defaultValue;
  }

  /** Creates a model whose corners and edges are all unset. */
  public ShapeAppearanceModel(int i) {}
}
