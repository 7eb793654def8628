/*
 * Abstract base that fixes the category to Extension and passes subclass and variant on to
 * GemShape.
 */
package allrun.drawing.geometrys;

public abstract class GemExtension extends GemShape {

	protected GemExtension(int subclass, int variant) {
		super(GemCategory.Extension, subclass, variant);
	}
}
