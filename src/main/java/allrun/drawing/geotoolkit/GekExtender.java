/*
 * Declares an empty public class with no fields or methods.
 */
package allrun.drawing.geotoolkit;

public class GekExtender {
}
