// Stand-in for OpenGIS's MathTransform (GeoTools' referencing API, not served here): transforms coordinate tuples between two CRS.
package org.opengis.referencing.operation;

public interface MathTransform {

    /**
     * Transforms numPts points stored as (x, y) pairs in srcPts from srcOff into dstPts from dstOff.
     */
    void transform(double[] srcPts, int srcOff, double[] dstPts, int dstOff, int numPts) throws TransformException;
}
