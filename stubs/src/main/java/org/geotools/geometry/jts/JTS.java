// Stand-in for GeoTools' JTS helper (org.geotools.geometry.jts, not served here): transforms a JTS geometry through a MathTransform.
package org.geotools.geometry.jts;

import org.locationtech.jts.geom.CoordinateSequence;
import org.locationtech.jts.geom.CoordinateSequenceFilter;
import org.locationtech.jts.geom.Geometry;
import org.opengis.referencing.operation.MathTransform;
import org.opengis.referencing.operation.TransformException;

public final class JTS {

    private JTS() {
    }

    /**
     * A copy of the geometry with every coordinate transformed; the given geometry is left as it is.
     */
    public static Geometry transform(Geometry geometry, MathTransform transform) throws TransformException {
        Geometry copy = geometry.copy();
        TransformException[] failure = new TransformException[1];
        copy.apply(new CoordinateSequenceFilter() {
            @Override
            public void filter(CoordinateSequence seq, int i) {
                if (failure[0] != null) {
                    return;
                }
                double[] point = {seq.getX(i), seq.getY(i)};
                try {
                    transform.transform(point, 0, point, 0, 1);
                } catch (TransformException e) {
                    failure[0] = e;
                    return;
                }
                seq.setOrdinate(i, CoordinateSequence.X, point[0]);
                seq.setOrdinate(i, CoordinateSequence.Y, point[1]);
            }

            @Override
            public boolean isDone() {
                return failure[0] != null;
            }

            @Override
            public boolean isGeometryChanged() {
                return true;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
        copy.geometryChanged();
        return copy;
    }
}
