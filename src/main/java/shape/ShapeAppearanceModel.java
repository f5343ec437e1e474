/*
 * Describes a quadrilateral shape by its four corner treatments, four corner sizes and four edge
 * treatments, and builds such shapes either directly through Builder or from Android style
 * resources. The static builderFrom methods resolve a style, optionally through a theme overlay.
 * They then read a corner family and size for each corner with fallbacks and pass them to
 * Builder's per-corner setters. Methods here never change a model after construction:
 * withCornerSize and transformCornerSizes go through toBuilder and build, returning new models
 * that share the unchanged treatment and size objects. Builder setters that take a treatment may
 * also overwrite that corner's size, so call order decides which size wins.
 */
package shape;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

/**
 * {@link ShapeAppearanceModel} describes the {@link CornerTreatment}s and {@link EdgeTreatment}s
 * of an arbitrary quadrilateral.
 */
public class ShapeAppearanceModel {

	/**
	 * A function that transforms one CornerSizeFunction into another. Used to transform existing
	 * ShapeAppearanceModels via {@link ShapeAppearanceModel#transformCornerSizes(CornerSizeTransformer)}.
	 */
	public interface CornerSizeTransformer {
		/**
		 * Called once for each corner by transformCornerSizes, so it must accept any of the four
		 * current size functions.
		 */
		shape.CornerSizeFunction apply(shape.CornerSizeFunction size);
	}
	/**
	 * A RelativeCornerSize with fraction 0.5; it is one shared instance for every user of the
	 * constant.
	 */
	public static final shape.CornerSizeFunction HALF_SIZE = new RelativeCornerSize(0.5f);
	/**
	 * These fields are package-visible. The two constructors write them, and
	 * Builder(ShapeAppearanceModel) reads them directly rather than through the getters.
	 */
	CornerTreatment topLeftCorner;
	CornerTreatment topRightCorner;
	CornerTreatment bottomRightCorner;
	CornerTreatment bottomLeftCorner;
	shape.CornerSizeFunction topLeftCornerSize;
	shape.CornerSizeFunction topRightCornerSize;
	shape.CornerSizeFunction bottomRightCornerSize;
	shape.CornerSizeFunction bottomLeftCornerSize;
	EdgeTreatment topEdge;
	EdgeTreatment rightEdge;
	EdgeTreatment bottomEdge;
	EdgeTreatment leftEdge;

	/**
	 * Uses the same defaults as a fresh Builder: factory-created default treatments, and an
	 * AbsoluteCornerSize of 0 for each corner.
	 */
	public ShapeAppearanceModel() {
		topLeftCorner = ShapeFactory.createDefaultCornerTreatment();
		topRightCorner = ShapeFactory.createDefaultCornerTreatment();
		bottomRightCorner = ShapeFactory.createDefaultCornerTreatment();
		bottomLeftCorner = ShapeFactory.createDefaultCornerTreatment();
		topLeftCornerSize = new AbsoluteCornerSize(0f);
		topRightCornerSize = new AbsoluteCornerSize(0f);
		bottomRightCornerSize = new AbsoluteCornerSize(0f);
		bottomLeftCornerSize = new AbsoluteCornerSize(0f);
		topEdge = ShapeFactory.createDefaultEdgeTreatment();
		rightEdge = ShapeFactory.createDefaultEdgeTreatment();
		bottomEdge = ShapeFactory.createDefaultEdgeTreatment();
		leftEdge = ShapeFactory.createDefaultEdgeTreatment();
	}

	/**
	 * Copies references, not objects, so the model and the builder share treatment and size
	 * instances. Later builder setter calls replace builder fields and leave this model's fields
	 * as they are.
	 */
	private ShapeAppearanceModel(Builder builder) {
		topLeftCorner = builder.topLeftCorner;
		topRightCorner = builder.topRightCorner;
		bottomRightCorner = builder.bottomRightCorner;
		bottomLeftCorner = builder.bottomLeftCorner;
		topLeftCornerSize = builder.topLeftCornerSize;
		topRightCornerSize = builder.topRightCornerSize;
		bottomRightCornerSize = builder.bottomRightCornerSize;
		bottomLeftCornerSize = builder.bottomLeftCornerSize;
		topEdge = builder.topEdge;
		rightEdge = builder.rightEdge;
		bottomEdge = builder.bottomEdge;
		leftEdge = builder.leftEdge;
	}

	/**
	 * Returns a new Builder for creating a ShapeAppearanceModel.
	 */
	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Returns a new Builder using the corner types and sizes of the given style. When {@code
	 * cornersSizeOrRes} is not 0, that style is read with {@code cornerFamilyOrRes} applied as theme.
	 */
	public static Builder builderFromStyle(
			Context context, int cornerFamilyOrRes, int cornersSizeOrRes) {
		// Passes 0 as the default, so corners whose size the style leaves unset get
		// AbsoluteCornerSize(0).
		return builderFromStyleWithDefault(context, cornerFamilyOrRes, cornersSizeOrRes, 0);
	}

	private static Builder builderFromStyleWithDefault(
			Context context,
			int cornerFamilyOrRes,
			int cornersSizeOrRes,
			int defaultCornerSize) {
		shape.CornerSizeFunction cornerSize = new AbsoluteCornerSize(defaultCornerSize);
		return createBuilder(context, cornerFamilyOrRes, cornersSizeOrRes, cornerSize);
	}

	private static Builder createBuilder(
			Context context,
			int cornerFamilyOrRes,
			int cornersSizeOrRes,
			shape.CornerSizeFunction defaultCornerSize) {

		// With a nonzero second id, cornerFamilyOrRes becomes a theme overlay wrapped around
		// context, and cornersSizeOrRes becomes the style that is actually read. When the second
		// id is 0, cornerFamilyOrRes itself is read as the style under the original context.
		if (cornersSizeOrRes != 0) {
			context = new ContextThemeWrapper(context, cornerFamilyOrRes);
			cornerFamilyOrRes = cornersSizeOrRes;
		}

		// The array must be recycled; the finally block does this even when a read throws, and the
		// exception then propagates.
		TypedArray a = context.obtainStyledAttributes(cornerFamilyOrRes, y4.l_2.A3);

		Builder builder = null;
		try {
			// Each per-corner family falls back to the general family, which in turn falls back to
			// 0.
			int cornerFamily = a.getInt(y4.l_2.B3, 0);
			int cornerTopLeft = a.getInt(y4.l_2.E3, cornerFamily);
			int cornerTopRight = a.getInt(y4.l_2.F3, cornerFamily);
			int cornerBottomRight = a.getInt(y4.l_2.D3, cornerFamily);
			int cornerBottomLeft = a.getInt(y4.l_2.C3, cornerFamily);

			// Sizes fall back the same way: per-corner value, then the general size, then
			// defaultCornerSize. For example, a style with a general size of 8dp and only the
			// top-left set to a 50% fraction gives the top-left RelativeCornerSize(0.5). The other
			// three corners get an AbsoluteCornerSize of 8dp converted to pixels.
			shape.CornerSizeFunction cornerSize = readCornerSize(a, y4.l_2.G3, defaultCornerSize);
			shape.CornerSizeFunction cornerSizeTopLeft = readCornerSize(a, y4.l_2.J3, cornerSize);
			shape.CornerSizeFunction cornerSizeTopRight = readCornerSize(a, y4.l_2.K3, cornerSize);
			shape.CornerSizeFunction cornerSizeBottomRight = readCornerSize(a, y4.l_2.I3, cornerSize);
			shape.CornerSizeFunction cornerSizeBottomLeft = readCornerSize(a, y4.l_2.H3, cornerSize);

			builder = new Builder();
			// Each call sets the treatment first and the size second, so the size read from the
			// style replaces any size the new treatment carries.
			builder.setTopLeftCorner(cornerTopLeft, cornerSizeTopLeft);
			builder.setTopRightCorner(cornerTopRight, cornerSizeTopRight);
			builder.setBottomRightCorner(cornerBottomRight, cornerSizeBottomRight);
			builder.setBottomLeftCorner(cornerBottomLeft, cornerSizeBottomLeft);
		} finally {
			a.recycle();
		}

		return builder;
	}

	/**
	 * Returns a new Builder using the shape style and overlay referenced from the given attributes
	 * and default style.
	 */
	public static Builder builderFromAttributes(
			Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		// Passes 0 as the default corner size for corners the resolved style leaves unset.
		return builderFromAttributesWithDefault(context, attrs, defStyleAttr, defStyleRes, 0);
	}

	/**
	 * Returns a new Builder using the shape style and overlay referenced from the given attributes
	 * and default style.
	 *
	 * @param defaultCornerSize used if the style sets no corner size.
	 */
	public static Builder builderFromAttributesWithDefault(
			Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, int defaultCornerSize) {
		shape.CornerSizeFunction cornerSizeFunction = new AbsoluteCornerSize(defaultCornerSize);
		return createBuilderFromAttributes(context, attrs, defStyleAttr, defStyleRes, cornerSizeFunction);
	}

	public static Builder createBuilderFromAttributes(
			Context context,
			AttributeSet attrs,
			int defStyleAttr,
			int defStyleRes,
			shape.CornerSizeFunction defaultCornerSize) {

		// Only the two resource ids are needed from this array, so it is recycled before
		// createBuilder reads the referenced styles.
		TypedArray a =
				context.obtainStyledAttributes(attrs, y4.l_2.L2, defStyleAttr, defStyleRes);
		// A missing attribute gives 0. A nonzero N2 id makes the M2 id act as a theme overlay in
		// createBuilder.
		int cornerFamilyOrRes = a.getResourceId(y4.l_2.M2, 0);
		int cornersSizeOrRes = a.getResourceId(y4.l_2.N2, 0);
		a.recycle();

		return createBuilder(context, cornerFamilyOrRes, cornersSizeOrRes, defaultCornerSize);
	}

	/** Reads a dimension or fraction corner size, falling back to {@code defaultValue}. */
	private static shape.CornerSizeFunction readCornerSize(
			TypedArray a, int index, shape.CornerSizeFunction defaultValue) {
		// peekValue returns null when the attribute is absent, and the default is then used.
		TypedValue value = a.peekValue(index);
		if (value == null) {
			return defaultValue;
		}
		// Dimensions become whole pixels through complexToDimensionPixelSize; for example, 4dp at
		// display density 2.0 gives AbsoluteCornerSize(8).
		if (value.type == TypedValue.TYPE_DIMENSION) {
			return new AbsoluteCornerSize(
					TypedValue.complexToDimensionPixelSize(value.data, a.getResources().getDisplayMetrics()));
		}
		// Fractions are read with base and parent base both 1, so 50% and 50%p each yield
		// RelativeCornerSize(0.5).
		if (value.type == TypedValue.TYPE_FRACTION) {
			return new RelativeCornerSize(value.getFraction(1.0f, 1.0f));
		}
		// Any other value type, such as a plain integer or a color, is ignored in favour of the
		// default.
		return defaultValue;
	}

	public EdgeTreatment getBottomEdge() {
		return bottomEdge;
	}

	public CornerTreatment getBottomLeftCorner() {
		return bottomLeftCorner;
	}

	public shape.CornerSizeFunction getBottomLeftCornerSize() {
		return bottomLeftCornerSize;
	}

	public CornerTreatment getBottomRightCorner() {
		return bottomRightCorner;
	}

	public shape.CornerSizeFunction getBottomRightCornerSize() {
		return bottomRightCornerSize;
	}

	public EdgeTreatment getLeftEdge() {
		return leftEdge;
	}
	public EdgeTreatment getRightEdge() {
		return rightEdge;
	}

	public EdgeTreatment getTopEdge() {
		return topEdge;
	}

	public CornerTreatment getTopLeftCorner() {
		return topLeftCorner;
	}

	public shape.CornerSizeFunction getTopLeftCornerSize() {
		return topLeftCornerSize;
	}

	public CornerTreatment getTopRightCorner() {
		return topRightCorner;
	}

	public shape.CornerSizeFunction getTopRightCornerSize() {
		return topRightCornerSize;
	}

	/**
	 * Returns true if all of the edge treatments are plain EdgeTreatments, all of the corner
	 * treatments are RoundedCornerTreatments and all corners have the same size.
	 */
	public boolean isRoundRect(RectF bounds) {
		// Edges must be exactly EdgeTreatment; a subclass fails this class-equality check.
		boolean allEdgesEqual =
				leftEdge.getClass().equals(EdgeTreatment.class)
						&& rightEdge.getClass().equals(EdgeTreatment.class)
						&& topEdge.getClass().equals(EdgeTreatment.class)
						&& bottomEdge.getClass().equals(EdgeTreatment.class);
		// Sizes are resolved against bounds before comparison, so a relative and an absolute size
		// can match for one bounds and differ for another. The floats are compared with exact
		// equality.
		float absoluteTLCS = topLeftCornerSize.getCornerSize(bounds);
		boolean allCornersEqual =
				topRightCornerSize.getCornerSize(bounds) == absoluteTLCS
						&& bottomLeftCornerSize.getCornerSize(bounds) == absoluteTLCS
						&& bottomRightCornerSize.getCornerSize(bounds) == absoluteTLCS;
		// Corners are checked with instanceof, so subclasses of RoundedCornerTreatment count as
		// round, unlike subclasses in the edge check above.
		boolean cornersAreRound =
				topRightCorner instanceof RoundedCornerTreatment
						&& topLeftCorner instanceof RoundedCornerTreatment
						&& bottomRightCorner instanceof RoundedCornerTreatment
						&& bottomLeftCorner instanceof RoundedCornerTreatment;

		return allEdgesEqual && allCornersEqual && cornersAreRound;
	}

	/** Returns a ShapeAppearanceModel.Builder with this ShapeAppearanceModel's values. */
	public Builder toBuilder() {
		// The builder receives the same treatment and size references as this model.
		return new Builder(this);
	}

	/** Returns a new ShapeAppearanceModel with the same edges and corner types, but a different size. */
	public ShapeAppearanceModel withCornerSize(float cornerSize) {
		// Only the size setters run, so every treatment is kept, and each corner gets its own new
		// AbsoluteCornerSize.
		return toBuilder().setAllCornerSizes(cornerSize).build();
	}

	/**
	 * Returns a new ShapeAppearanceModel with the same edges and corner types, but a different {@link
	 * CornerSizeFunction}.
	 */
	public ShapeAppearanceModel withCornerSize(shape.CornerSizeFunction cornerSize) {
		// All four corners end up sharing the given function instance, while every treatment is
		// kept.
		return toBuilder().setAllCornerSizes(cornerSize).build();
	}

	/** Returns a new ShapeAppearanceModel with all corner sizes transformed by the {@link CornerSizeTransformer}. */
	public ShapeAppearanceModel transformCornerSizes(CornerSizeTransformer transformer) {
		// Each input comes from this model's getters rather than from the builder, so the
		// transformer always sees the original sizes. It runs four times, in the order top-left,
		// top-right, bottom-left, bottom-right.
		return toBuilder()
				.setTopLeftCornerSize(transformer.apply(getTopLeftCornerSize()))
				.setTopRightCornerSize(transformer.apply(getTopRightCornerSize()))
				.setBottomLeftCornerSize(transformer.apply(getBottomLeftCornerSize()))
				.setBottomRightCornerSize(transformer.apply(getBottomRightCornerSize()))
				.build();
	}

	/**
	 * Builder class used to create a ShapeAppearanceModel.
	 */
	public static final class Builder {
		/**
		 * These defaults match the public no-argument ShapeAppearanceModel constructor.
		 */
		private CornerTreatment topLeftCorner = ShapeFactory.createDefaultCornerTreatment();
		private CornerTreatment topRightCorner = ShapeFactory.createDefaultCornerTreatment();
		private CornerTreatment bottomRightCorner = ShapeFactory.createDefaultCornerTreatment();
		private CornerTreatment bottomLeftCorner = ShapeFactory.createDefaultCornerTreatment();
		private CornerSizeFunction topLeftCornerSize = new AbsoluteCornerSize(0f);
		private CornerSizeFunction topRightCornerSize = new AbsoluteCornerSize(0f);
		private CornerSizeFunction bottomRightCornerSize = new AbsoluteCornerSize(0f);
		private CornerSizeFunction bottomLeftCornerSize = new AbsoluteCornerSize(0f);
		private EdgeTreatment topEdge = ShapeFactory.createDefaultEdgeTreatment();
		private EdgeTreatment rightEdge = ShapeFactory.createDefaultEdgeTreatment();
		private EdgeTreatment bottomEdge = ShapeFactory.createDefaultEdgeTreatment();
		private EdgeTreatment leftEdge  = ShapeFactory.createDefaultEdgeTreatment();

		public Builder() {}
		/**
		 * Reads the source model's fields directly. Later setter calls replace builder fields
		 * without touching the source model.
		 */
		public Builder(ShapeAppearanceModel source) {
			this.topLeftCorner = source.topLeftCorner;
			this.topRightCorner = source.topRightCorner;
			this.bottomRightCorner = source.bottomRightCorner;
			this.bottomLeftCorner = source.bottomLeftCorner;
			this.topLeftCornerSize = source.topLeftCornerSize;
			this.topRightCornerSize = source.topRightCornerSize;
			this.bottomRightCornerSize = source.bottomRightCornerSize;
			this.bottomLeftCornerSize = source.bottomLeftCornerSize;
			this.topEdge = source.topEdge;
			this.rightEdge = source.rightEdge;
			this.bottomEdge = source.bottomEdge;
			this.leftEdge = source.leftEdge;
		}

		/**
		 * Returns the corner size of a provided {@code cornerTreatment} or {@code -1F} if the
		 * {@code cornerTreatment} is not recognized.
		 */
		private static float getTreatmentSize(CornerTreatment cornerTreatment) {
			// Reads the size field of rounded and cut treatments; any other type returns the -1
			// sentinel, which the corner setters treat as carrying no size. A recognized treatment
			// whose size is exactly -1 is handled the same way.
			if (cornerTreatment instanceof RoundedCornerTreatment) {
				return ((RoundedCornerTreatment) cornerTreatment).size;
			} else if (cornerTreatment instanceof CutCornerTreatment) {
				return ((CutCornerTreatment) cornerTreatment).size;
			}

			return -1f;
		}

		public Builder setTopLeftCornerSize(float topLeftCornerSize) {
			this.topLeftCornerSize = new AbsoluteCornerSize(topLeftCornerSize);
			return this;
		}

		public Builder setTopLeftCornerSize(CornerSizeFunction topLeftCornerSize) {
			this.topLeftCornerSize = topLeftCornerSize;
			return this;
		}

		/**
		 * The treatment is set first and the size second, so the explicit cornerSize wins over any
		 * size the treatment carries. In the reverse order, the treatment's own size would
		 * overwrite it.
		 */
		public Builder setTopRightCorner(int cornerFamily, CornerSizeFunction cornerSize) {
			return setTopRightCorner(ShapeFactory.createCornerTreatment(cornerFamily)).setTopRightCornerSize(cornerSize);
		}

		/**
		 * Besides storing the treatment, this replaces the corner's size with an
		 * AbsoluteCornerSize of the treatment's size when getTreatmentSize recognizes it.
		 * Otherwise the previous size stays.
		 */
		public Builder setTopRightCorner(CornerTreatment topRightCorner) {
			this.topRightCorner = topRightCorner;
			float size = getTreatmentSize(topRightCorner);
			if (size != -1f) {
				setTopRightCornerSize(size);
			}
			return this;
		}

		public Builder setTopRightCornerSize(float topRightCornerSize) {
			this.topRightCornerSize = new AbsoluteCornerSize(topRightCornerSize);
			return this;
		}

		public Builder setTopRightCornerSize(CornerSizeFunction topRightCornerSize) {
			this.topRightCornerSize = topRightCornerSize;
			return this;
		}

		public ShapeAppearanceModel build() {
			// The builder stays usable after build; further setter calls replace builder fields
			// only.
			return new ShapeAppearanceModel(this);
		}

		/**
		 * Creates a separate AbsoluteCornerSize for each of the four corners.
		 */
		public Builder setAllCornerSizes(float cornerSize) {
			return setTopLeftCornerSize(cornerSize)
					.setTopRightCornerSize(cornerSize)
					.setBottomRightCornerSize(cornerSize)
					.setBottomLeftCornerSize(cornerSize);
		}

		public Builder setAllCornerSizes(CornerSizeFunction cornerSize) {
			return setTopLeftCornerSize(cornerSize)
					.setTopRightCornerSize(cornerSize)
					.setBottomRightCornerSize(cornerSize)
					.setBottomLeftCornerSize(cornerSize);
		}

		/**
		 * Uses the same order as setTopRightCorner(int, CornerSizeFunction): treatment first, then
		 * the explicit size.
		 */
		public Builder setBottomLeftCorner(int cornerFamily, CornerSizeFunction cornerSize) {
			return setBottomLeftCorner(ShapeFactory.createCornerTreatment(cornerFamily))
					.setBottomLeftCornerSize(cornerSize);
		}

		/**
		 * Follows the same size-override rule as setTopRightCorner(CornerTreatment).
		 */
		public Builder setBottomLeftCorner(CornerTreatment bottomLeftCorner) {
			this.bottomLeftCorner = bottomLeftCorner;
			float size = getTreatmentSize(bottomLeftCorner);
			if (size != -1f) {
				setBottomLeftCornerSize(size);
			}
			return this;
		}

		public Builder setBottomLeftCornerSize(float bottomLeftCornerSize) {
			this.bottomLeftCornerSize = new AbsoluteCornerSize(bottomLeftCornerSize);
			return this;
		}

		public Builder setBottomLeftCornerSize(CornerSizeFunction bottomLeftCornerSize) {
			this.bottomLeftCornerSize = bottomLeftCornerSize;
			return this;
		}

		/**
		 * Sets the treatment and then the size, so cornerSize wins over the treatment's own size.
		 */
		public Builder setBottomRightCorner(int cornerFamily, CornerSizeFunction cornerSize) {
			return setBottomRightCorner(ShapeFactory.createCornerTreatment(cornerFamily))
					.setBottomRightCornerSize(cornerSize);
		}

		/**
		 * A recognized treatment size replaces the bottom-right size; otherwise the previous size
		 * stays.
		 */
		public Builder setBottomRightCorner(CornerTreatment bottomRightCorner) {
			this.bottomRightCorner = bottomRightCorner;
			float size = getTreatmentSize(bottomRightCorner);
			if (size != -1f) {
				setBottomRightCornerSize(size);
			}
			return this;
		}

		public Builder setBottomRightCornerSize(float bottomRightCornerSize) {
			this.bottomRightCornerSize = new AbsoluteCornerSize(bottomRightCornerSize);
			return this;
		}

		public Builder setBottomRightCornerSize(CornerSizeFunction bottomRightCornerSize) {
			this.bottomRightCornerSize = bottomRightCornerSize;
			return this;
		}

		/**
		 * Sets the treatment and then the size, so cornerSize wins over the treatment's own size.
		 */
		public Builder setTopLeftCorner(int cornerFamily, CornerSizeFunction cornerSize) {
			return setTopLeftCorner(ShapeFactory.createCornerTreatment(cornerFamily))
					.setTopLeftCornerSize(cornerSize);
		}

		/**
		 * A recognized treatment size replaces the top-left size; otherwise the previous size
		 * stays.
		 */
		public Builder setTopLeftCorner(CornerTreatment topLeftCorner) {
			this.topLeftCorner = topLeftCorner;
			float size = getTreatmentSize(topLeftCorner);
			if (size != -1f) {
				setTopLeftCornerSize(size);
			}
			return this;
		}
	}
}
