package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

/**
 * A class describing the shape of a view, including the {@link CornerTreatment}s, the
 * {@link CornerSize}s and the {@link EdgeTreatment}s.
 *
 * <p>To make working with {@link ShapeAppearanceModel} simpler, use {@link #builder(Context,
 * AttributeSet, int, int)}, {@link #builder()} or {@link #toBuilder()}.
 */
public class ShapeAppearanceModel {

  public static final CornerSize HALF_CORNER_SIZE = new RelativeCornerSize(.5f);

  public CornerTreatment topLeftCorner;

  public CornerTreatment topRightCorner;

  public CornerTreatment bottomRightCorner;

  public CornerTreatment bottomLeftCorner;

  public CornerSize topLeftSize;

  public CornerSize topRightSize;

  public CornerSize bottomRightSize;

  public CornerSize bottomLeftSize;

  public EdgeTreatment leftEdge;

  public EdgeTreatment topEdge;

  public EdgeTreatment rightEdge;

  public EdgeTreatment bottomEdge;

  public static Builder builder() {
    return new Builder();
  }

  /**
   * @param context Context to resolve the shape appearance attributes from.
   * @param shapeAppearanceResId this is a style resource ID that defines the ShapeAppearance
   *     attributes that will used as the base set of attributes.
   */
  public static Builder builder(Context context, int shapeAppearanceResId, int
      shapeAppearanceOverlayResId) {
    // Without an explicit default, corners with no size attribute resolve to an absolute size of
    // 0.
    return builder(context, shapeAppearanceResId, shapeAppearanceOverlayResId, 0);
  }

  public static Builder builder(
      Context context,
      int shapeAppearanceResId,
      int shapeAppearanceOverlayResId,
      int defaultCornerSize) {
    return builder(
        context,
        shapeAppearanceResId,
        shapeAppearanceOverlayResId,
        new AbsoluteCornerSize(defaultCornerSize));
  }

  /**
   * Each corner takes its own attribute first, then the shared cornerSize or cornerFamily, then
   * defaultCornerSize or family 0.
   */
  public static Builder builder(
      Context context,
      int shapeAppearanceResId,
      int shapeAppearanceOverlayResId,
      CornerSize defaultCornerSize) {

    // Create a theme wrapped with the current theme of the context to parse the attributes from.
    Context shapeAppearanceContext =
        new ContextThemeWrapper(context, shapeAppearanceResId);

    // A value of 0 means no overlay. The overlay is applied on top of the base style, so its
    // attributes take precedence.
    if (shapeAppearanceOverlayResId != 0) {
      shapeAppearanceContext =
          new ContextThemeWrapper(shapeAppearanceContext, shapeAppearanceOverlayResId);
    }

    TypedArray a = shapeAppearanceContext.obtainStyledAttributes(
            ShapeAppearanceAttrs.ShapeAppearance);
    // The try/finally guarantees the TypedArray is recycled even if reading an attribute throws.
    try {
      int cornerFamily = a.getInt(ShapeAppearanceAttrs.ShapeAppearance_cornerFamily, 0);
      int cornerFamilyTopLeft = a
          .getInt(ShapeAppearanceAttrs.ShapeAppearance_cornerFamilyTopLeft, cornerFamily);
      int cornerFamilyTopRight = a
          .getInt(ShapeAppearanceAttrs.ShapeAppearance_cornerFamilyTopRight, cornerFamily);
      int cornerFamilyBottomRight = a
          .getInt(ShapeAppearanceAttrs.ShapeAppearance_cornerFamilyBottomRight, cornerFamily);
      int cornerFamilyBottomLeft = a
          .getInt(ShapeAppearanceAttrs.ShapeAppearance_cornerFamilyBottomLeft, cornerFamily);
      CornerSize cornerSize = readCornerSize(
          a, ShapeAppearanceAttrs.ShapeAppearance_cornerSize,
          defaultCornerSize);
      CornerSize cornerSizeTopLeft = readCornerSize(
          a, ShapeAppearanceAttrs.ShapeAppearance_cornerSizeTopLeft,
          cornerSize);
      CornerSize cornerSizeTopRight = readCornerSize(
          a,
          ShapeAppearanceAttrs.ShapeAppearance_cornerSizeTopRight,
          cornerSize);
      CornerSize cornerSizeBottomRight =
          readCornerSize(
              a,
              ShapeAppearanceAttrs.ShapeAppearance_cornerSizeBottomRight,
              cornerSize);
      CornerSize cornerSizeBottomLeft =
          readCornerSize(
              a,
              ShapeAppearanceAttrs.ShapeAppearance_cornerSizeBottomLeft,
              cornerSize);

      // Each corner sets its treatment first and its size second. The explicit size therefore
      // replaces any size the treatment carries.
      return new Builder()
          .setTopLeftCorner(cornerFamilyTopLeft, cornerSizeTopLeft)
          .setTopRightCorner(cornerFamilyTopRight, cornerSizeTopRight)
          .setBottomRightCorner(cornerFamilyBottomRight, cornerSizeBottomRight)
          .setBottomLeftCorner(cornerFamilyBottomLeft, cornerSizeBottomLeft);
    } finally {
      a.recycle();
    }
  }

  public static Builder builder(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    return builder(context, attrs, defStyleAttr, defStyleRes, 0);
  }

  public static Builder builder(
      Context context,
      AttributeSet attrs,
      int defStyleAttr,
      int defStyleRes,
      int defaultCornerSize) {
    return builder(
        context,
        attrs,
        defStyleAttr,
        defStyleRes,
        new AbsoluteCornerSize(defaultCornerSize));
  }

  /** Reads the shape appearance and its overlay style from the attributes and builds from them. */
  public static Builder builder(
      Context context,
      AttributeSet attrs,
      int defStyleAttr,
      int defStyleRes,
      CornerSize defaultCornerSize) {
    TypedArray a =
        context.obtainStyledAttributes(
            attrs, ShapeAppearanceAttrs.MaterialShape, defStyleAttr, defStyleRes);

    // Both IDs are 0 when the attribute is absent from the attributes, the default style attribute
    // and the default style resource.
    int shapeAppearanceResourceId =
        a.getResourceId(ShapeAppearanceAttrs.MaterialShape_shapeAppearance, 0);

    int shapeAppearanceOverlayResourceId =
        a.getResourceId(ShapeAppearanceAttrs.MaterialShape_shapeAppearanceOverlay, 0);

    a.recycle();

    return builder(
        context,
        shapeAppearanceResourceId,
        shapeAppearanceOverlayResourceId,
        defaultCornerSize);
  }

  /**
   * An absent attribute, or one that is neither a dimension nor a fraction (for example a plain
   * integer), yields defaultValue.
   */
  public static CornerSize readCornerSize(
      TypedArray a, int index, CornerSize defaultValue) {
    TypedValue value = a.peekValue(index);
    if (value == null) {
      return defaultValue;
    }

    if (value.type == TypedValue.TYPE_DIMENSION) {
      // Converts to whole pixels, rounded, with non-zero values kept at least 1 px. Example: 4dp
      // at density 2.0 becomes 8 px.
      return new AbsoluteCornerSize(
          TypedValue.complexToDimensionPixelSize(
              value.data, a.getResources().getDisplayMetrics()));
    } else if (value.type == TypedValue.TYPE_FRACTION) {
      // With base and pbase of 1, a fraction such as 50% becomes 0.5.
      return new RelativeCornerSize(value.getFraction(1.0f, 1.0f));
    } else {
      return defaultValue;
    }
  }

  /**
   * Uses the same defaults as a fresh Builder: default treatments and edges, and sizes of 0.
   */
  public ShapeAppearanceModel() {
    this.topLeftCorner = ShapeAppearanceFactory.createDefaultCornerTreatment();
    this.topRightCorner = ShapeAppearanceFactory.createDefaultCornerTreatment();
    this.bottomRightCorner = ShapeAppearanceFactory.createDefaultCornerTreatment();
    this.bottomLeftCorner = ShapeAppearanceFactory.createDefaultCornerTreatment();
    this.topLeftSize = new AbsoluteCornerSize(0);
    this.topRightSize = new AbsoluteCornerSize(0);
    this.bottomRightSize = new AbsoluteCornerSize(0);
    this.bottomLeftSize = new AbsoluteCornerSize(0);
    this.topEdge = ShapeAppearanceFactory.createDefaultEdgeTreatment();
    this.bottomEdge = ShapeAppearanceFactory.createDefaultEdgeTreatment();
    this.leftEdge = ShapeAppearanceFactory.createDefaultEdgeTreatment();
    this.rightEdge = ShapeAppearanceFactory.createDefaultEdgeTreatment();
  }

  /**
   * Takes the builder's object references; treatments and sizes are shared, not copied.
   */
  public ShapeAppearanceModel(Builder builder) {
    this.topLeftCorner = builder.topLeftCorner;
    this.topRightCorner = builder.topRightCorner;
    this.bottomRightCorner = builder.bottomRightCorner;
    this.bottomLeftCorner = builder.bottomLeftCorner;
    this.topLeftSize = builder.topLeftSize;
    this.topRightSize = builder.topRightSize;
    this.bottomRightSize = builder.bottomRightSize;
    this.bottomLeftSize = builder.bottomLeftSize;
    this.topEdge = builder.topEdge;
    this.bottomEdge = builder.bottomEdge;
    this.leftEdge = builder.leftEdge;
    this.rightEdge = builder.rightEdge;
  }

  /**
   * Returns true if all edges use the default edge treatment, all corner sizes are equal and all
   * corners are rounded.
   */
  public boolean isRoundRect(RectF bounds) {
    // Requires the exact EdgeTreatment class, so any subclass fails this check. The corner checks
    // below use instanceof, so subclasses of RoundedCornerTreatment pass there.
    boolean isEdgeTreatmentsType =
        leftEdge.getClass().equals(EdgeTreatment.class)
            && rightEdge.getClass().equals(EdgeTreatment.class)
            && topEdge.getClass().equals(EdgeTreatment.class)
            && bottomEdge.getClass().equals(EdgeTreatment.class);

    // Sizes are resolved against bounds and compared as exact floats. An absolute and a relative
    // size therefore count as equal only when they resolve to the same value.
    float topLeftCornerSize = this.topLeftSize.getCornerSize(bounds);
    boolean cornerSizesAreEqual = this.topRightSize.getCornerSize(bounds) == topLeftCornerSize
        && this.bottomLeftSize.getCornerSize(bounds) == topLeftCornerSize
        && this.bottomRightSize.getCornerSize(bounds) == topLeftCornerSize;

    boolean isRoundRectangleTreatmentType =
        this.topRightCorner instanceof RoundedCornerTreatment
            && this.topLeftCorner instanceof RoundedCornerTreatment
            && this.bottomRightCorner instanceof RoundedCornerTreatment
            && this.bottomLeftCorner instanceof RoundedCornerTreatment;

    return isEdgeTreatmentsType && cornerSizesAreEqual && isRoundRectangleTreatmentType;
  }

  public CornerTreatment getTopLeftCorner() {
    return topLeftCorner;
  }

  public CornerTreatment getTopRightCorner() {
    return topRightCorner;
  }

  public CornerTreatment getBottomRightCorner() {
    return bottomRightCorner;
  }

  public CornerTreatment getBottomLeftCorner() {
    return bottomLeftCorner;
  }

  public CornerSize getTopLeftSize() {
    return topLeftSize;
  }

  public CornerSize getTopRightSize() {
    return topRightSize;
  }

  public CornerSize getBottomRightSize() {
    return bottomRightSize;
  }

  public CornerSize getBottomLeftSize() {
    return bottomLeftSize;
  }

  public EdgeTreatment getLeftEdge() {
    return leftEdge;
  }

  public EdgeTreatment getTopEdge() {
    return topEdge;
  }

  public EdgeTreatment getRightEdge() {
    return rightEdge;
  }

  public EdgeTreatment getBottomEdge() {
    return bottomEdge;
  }

  public Builder toBuilder() {
    return new Builder(this);
  }

  public ShapeAppearanceModel withCornerSize(float cornerSize) {
    // Returns a new model and leaves this one unchanged; treatments and edges are carried over as
    // the same objects.
    return toBuilder().setAllCornerSizes(cornerSize).build();
  }

  public ShapeAppearanceModel withCornerSize(CornerSize cornerSize) {
    return toBuilder().setAllCornerSizes(cornerSize).build();
  }


  /**
   * Replaces all four corner sizes with the transformer's results. Treatments and edges are kept.
   */
  public ShapeAppearanceModel transformCornerSizes(CornerSizeTransformer transformer) {
    return toBuilder()
        .setTopLeftSize(transformer.transform(getTopLeftSize()))
        .setTopRightSize(transformer.transform(getTopRightSize()))
        .setBottomLeftSize(transformer.transform(getBottomLeftSize()))
        .setBottomRightSize(transformer.transform(getBottomRightSize()))
        .build();
  }

  /**
   * Callback to transform a {@link CornerSize}. Primarily used with {@link
   * ShapeAppearanceModel#transformCornerSizes(CornerSizeTransformer)}.
   */
  public interface CornerSizeTransformer {
    CornerSize transform(CornerSize cornerSize);
  }

  /** Builder for creating new ShapeAppearance instances. */
  public static final class Builder {

    // Initialize all fields to default values.
    public CornerTreatment topLeftCorner = ShapeAppearanceFactory.createDefaultCornerTreatment();
    /**
     * These defaults match those of the no-argument ShapeAppearanceModel constructor.
     */
    public CornerTreatment topRightCorner = ShapeAppearanceFactory.createDefaultCornerTreatment();
    public CornerTreatment bottomRightCorner = ShapeAppearanceFactory.createDefaultCornerTreatment();
    public CornerTreatment bottomLeftCorner = ShapeAppearanceFactory.createDefaultCornerTreatment();
    public CornerSize topLeftSize = new AbsoluteCornerSize(0);
    public CornerSize topRightSize = new AbsoluteCornerSize(0);
    public CornerSize bottomRightSize = new AbsoluteCornerSize(0);
    public CornerSize bottomLeftSize = new AbsoluteCornerSize(0);
    public EdgeTreatment topEdge = ShapeAppearanceFactory.createDefaultEdgeTreatment();
    public EdgeTreatment rightEdge =
        ShapeAppearanceFactory.createDefaultEdgeTreatment();
    public EdgeTreatment bottomEdge =
        ShapeAppearanceFactory.createDefaultEdgeTreatment();
    public EdgeTreatment leftEdge =
        ShapeAppearanceFactory.createDefaultEdgeTreatment();

    /** Create a builder with the corners and edges set to default values. */
    public Builder() {}

    /** Creates a builder with corner and edges set based on the {@code shapeAppearanceModel}. */
    public Builder(ShapeAppearanceModel shapeAppearanceModel) {
      topLeftCorner = shapeAppearanceModel.topLeftCorner;
      topRightCorner = shapeAppearanceModel.topRightCorner;
      bottomRightCorner = shapeAppearanceModel.bottomRightCorner;
      bottomLeftCorner = shapeAppearanceModel.bottomLeftCorner;
      topLeftSize = shapeAppearanceModel.topLeftSize;
      topRightSize = shapeAppearanceModel.topRightSize;
      bottomRightSize = shapeAppearanceModel.bottomRightSize;
      bottomLeftSize = shapeAppearanceModel.bottomLeftSize;
      topEdge = shapeAppearanceModel.topEdge;
      bottomEdge = shapeAppearanceModel.bottomEdge;
      leftEdge = shapeAppearanceModel.leftEdge;
      rightEdge = shapeAppearanceModel.rightEdge;
    }

    /** Set all corners to the same CornerTreatment and CornerSize. */
    public Builder setAllCorners(int cornerFamily, float cornerSize) {
      // Treatments are set before sizes, so cornerSize overrides any size carried by the new
      // treatment.
      return setAllCornerTreatments(ShapeAppearanceFactory.createCornerTreatment(cornerFamily))
          .setAllCornerSizes(cornerSize);
    }

    /** Set all corners to the same CornerTreatment. */
    public Builder setAllCornerTreatments(CornerTreatment cornerTreatment) {
      return setTopLeftCornerTreatment(cornerTreatment)
          .setTopRightCornerTreatment(cornerTreatment)
          .setBottomRightCornerTreatment(cornerTreatment)
          .setBottomLeftCornerTreatment(cornerTreatment);
    }

    /**
     * Set the CornerTreatment for a given corner. Changes the corner size to match the value set on
     * the CornerTreatment instance (if this CornerTreatment implementation supports it).
     *
     * @param cornerFamily The CornerTreatment type.
     */
    public Builder setTopLeftCorner(int cornerFamily, CornerSize cornerSize) {
      return setTopLeftCornerTreatment(ShapeAppearanceFactory.createCornerTreatment(cornerFamily))
          .setTopLeftSize(cornerSize);
    }

    /**
     * Set the CornerTreatment for top left corner. Changes the corner size to match the value set
     * on the CornerTreatment instance (if this CornerTreatment implementation supports it).
     */
    public Builder setTopLeftCornerTreatment(CornerTreatment topLeftCorner) {
      // Assigning the treatment may also overwrite the top left size. Call setTopLeftSize
      // afterwards to keep a different size.
      this.topLeftCorner = topLeftCorner;
      float cornerSize = getTreatmentSize(topLeftCorner);
      // -1 is the marker for a treatment that carries no size; any other value, including 0,
      // replaces the current size.
      if(cornerSize != -1) {
        setTopLeftSize(cornerSize);
      }
      return this;
    }

    /** Set the CornerSize of the top left corner. */
    public Builder setTopLeftSize(float cornerSize) {
      // A float is always treated as an absolute size.
      this.topLeftSize = new AbsoluteCornerSize(cornerSize);
      return this;
    }

    /** Set the CornerSize of the top left corner. */
    public Builder setTopLeftSize(CornerSize cornerSize) {
      this.topLeftSize = cornerSize;
      return this;
    }

    /**
     * Set the CornerTreatment for a given corner. Changes the corner size to match the value set on
     * the CornerTreatment instance (if this CornerTreatment implementation supports it).
     *
     * @param cornerFamily The CornerTreatment type.
     */
    public Builder setTopRightCorner(int cornerFamily, CornerSize cornerSize) {
      return setTopRightCornerTreatment(ShapeAppearanceFactory.createCornerTreatment(cornerFamily))
          .setTopRightSize(cornerSize);
    }

    /**
     * Set the CornerTreatment for top right corner. Changes the corner size to match the value set
     * on the CornerTreatment instance (if this CornerTreatment implementation supports it).
     */
    public Builder setTopRightCornerTreatment(CornerTreatment topRightCorner) {
      // Assigning the treatment may also overwrite the top right size. Call setTopRightSize
      // afterwards to keep a different size.
      this.topRightCorner = topRightCorner;
      float cornerSize = getTreatmentSize(topRightCorner);
      if(cornerSize != -1) {
        setTopRightSize(cornerSize);
      }
      return this;
    }

    /** Set the CornerSize of the top right corner. */
    public Builder setTopRightSize(float cornerSize) {
      this.topRightSize = new AbsoluteCornerSize(cornerSize);
      return this;
    }

    /** Set the CornerSize of the top right corner. */
    public Builder setTopRightSize(CornerSize cornerSize) {
      this.topRightSize = cornerSize;
      return this;
    }

    /**
     * Set the CornerTreatment for a given corner. Changes the corner size to match the value set on
     * the CornerTreatment instance (if this CornerTreatment implementation supports it).
     *
     * @param cornerFamily The CornerTreatment type.
     */
    public Builder setBottomRightCorner(int cornerFamily, CornerSize cornerSize) {
      return setBottomRightCornerTreatment(ShapeAppearanceFactory.createCornerTreatment(cornerFamily))
          .setBottomRightSize(cornerSize);
    }

    /**
     * Set the CornerTreatment for bottom right corner. Changes the corner size to match the value
     * set on the CornerTreatment instance (if this CornerTreatment implementation supports it).
     */
    public Builder setBottomRightCornerTreatment(CornerTreatment bottomRightCorner) {
      // Assigning the treatment may also overwrite the bottom right size. Call setBottomRightSize
      // afterwards to keep a different size.
      this.bottomRightCorner = bottomRightCorner;
      float cornerSize = getTreatmentSize(bottomRightCorner);
      if(cornerSize != -1) {
        setBottomRightSize(cornerSize);
      }
      return this;
    }

    /** Set the CornerSize of the bottom right corner. */
    public Builder setBottomRightSize(float cornerSize) {
      this.bottomRightSize = new AbsoluteCornerSize(cornerSize);
      return this;
    }

    /** Set the CornerSize of the bottom right corner. */
    public Builder setBottomRightSize(CornerSize cornerSize) {
      this.bottomRightSize = cornerSize;
      return this;
    }

    /**
     * Set the CornerTreatment for a given corner. Changes the corner size to match the value set on
     * the CornerTreatment instance (if this CornerTreatment implementation supports it).
     *
     * @param cornerFamily The CornerTreatment type.
     */
    public Builder setBottomLeftCorner(int cornerFamily, CornerSize cornerSize) {
      return setBottomLeftCornerTreatment(ShapeAppearanceFactory.createCornerTreatment(cornerFamily))
          .setBottomLeftSize(cornerSize);
    }

    /**
     * Set the CornerTreatment for bottom left corner. Changes the corner size to match the value
     * set on the CornerTreatment instance (if this CornerTreatment implementation supports it).
     */
    public Builder setBottomLeftCornerTreatment(CornerTreatment bottomLeftCorner) {
      // Assigning the treatment may also overwrite the bottom left size. Call setBottomLeftSize
      // afterwards to keep a different size.
      this.bottomLeftCorner = bottomLeftCorner;
      float cornerSize = getTreatmentSize(bottomLeftCorner);
      if(cornerSize != -1) {
        setBottomLeftSize(cornerSize);
      }
      return this;
    }

    /** Set the CornerSize of the bottom left corner. */
    public Builder setBottomLeftSize(float cornerSize) {
      this.bottomLeftSize = new AbsoluteCornerSize(cornerSize);
      return this;
    }

    /** Set the CornerSize of the bottom left corner. */
    public Builder setBottomLeftSize(CornerSize cornerSize) {
      this.bottomLeftSize = cornerSize;
      return this;
    }

    /** Set all corner sizes to {@code cornerSize}. */
    public Builder setAllCornerSizes(float cornerSize) {
      return setTopLeftSize(cornerSize)
          .setTopRightSize(cornerSize)
          .setBottomRightSize(cornerSize)
          .setBottomLeftSize(cornerSize);
    }

    /** Set all corner sizes to {@code cornerSize}. */
    public Builder setAllCornerSizes(CornerSize cornerSize) {
      return setTopLeftSize(cornerSize)
          .setTopRightSize(cornerSize)
          .setBottomRightSize(cornerSize)
          .setBottomLeftSize(cornerSize);
    }

    /**
     * Only the top and bottom edges have setters here. The left and right edges keep their
     * defaults or the values copied from a model.
     */
    public Builder setTopEdge(EdgeTreatment topEdge) {
      this.topEdge = topEdge;
      return this;
    }

    public Builder setBottomEdge(EdgeTreatment bottomEdge) {
      this.bottomEdge = bottomEdge;
      return this;
    }

    /** Returns the size carried by the treatment, or -1 if it carries none. */
    public static float getTreatmentSize(CornerTreatment cornerTreatment) {
      // instanceof also matches subclasses of these two treatments. Every other treatment reports
      // -1.
      if(cornerTreatment instanceof RoundedCornerTreatment) {
        return ((RoundedCornerTreatment) cornerTreatment).size;
      } else if (cornerTreatment instanceof CutCornerTreatment) {
        return ((CutCornerTreatment)cornerTreatment).size;
      }

      return -1;
    }

    /**
     * Each call creates a new model that shares this builder's current treatment, size and edge
     * objects.
     */
    public ShapeAppearanceModel build() {
      return new ShapeAppearanceModel(this);
    }
  }
}
