// Stand-in for GeoTools' CRS (org.geotools.referencing, not served here): decodes CRS codes and finds transforms, handing on to proj4j.
package org.geotools.referencing;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;
import org.opengis.referencing.FactoryException;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.referencing.operation.MathTransform;
import org.opengis.referencing.operation.TransformException;

import java.util.Map;

public final class CRS {

    private static final CRSFactory CRS_FACTORY = new CRSFactory();

    private static final CoordinateTransformFactory TRANSFORM_FACTORY = new CoordinateTransformFactory();

    /**
     * The codes the callers decode, as proj parameters, since proj4j's EPSG table is a separate
     * artifact; other codes go to that table when it is on the class path.
     */
    private static final Map<String, String> KNOWN = Map.of(
            "CRS:84", "+proj=longlat +datum=WGS84 +no_defs",
            "EPSG:4326", "+proj=longlat +datum=WGS84 +no_defs",
            "EPSG:3857", "+proj=merc +a=6378137 +b=6378137 +lat_ts=0.0 +lon_0=0.0 +x_0=0.0 +y_0=0 +k=1.0 +units=m +nadgrids=@null +no_defs");

    private CRS() {
    }

    /**
     * The CRS of an authority code such as "EPSG:3857"; "CRS:84" is WGS84 in longitude-latitude
     * order (proj4j keeps every geographic CRS in that order); "AUTO:42001,lon,lat" is the UTM zone
     * of that point.
     */
    public static CoordinateReferenceSystem decode(String code) throws FactoryException {
        String name = code.trim().toUpperCase();
        try {
            // Unlike GeoTools, where decode("EPSG:4326") gives latitude-longitude order unless x/y
            // order is forced, every geographic code here comes back longitude-latitude.
            String parameters = KNOWN.get(name);
            if (name.startsWith("AUTO:42001,")) {
                // AUTO:42001,lon,lat: WGS84 UTM in the zone of that point.
                String[] p = name.split(",");
                double lon = Double.parseDouble(p[1]);
                parameters = "+proj=utm +zone=" + ((int) Math.floor((lon + 180) / 6) % 60 + 1)
                        + (Double.parseDouble(p[2]) < 0 ? " +south" : "") + " +datum=WGS84 +units=m +no_defs";
            }
            return new Proj4Crs(code, parameters != null ? CRS_FACTORY.createFromParameters(name, parameters)
                    : CRS_FACTORY.createFromName(name));
        } catch (RuntimeException e) {
            throw new FactoryException("No code \"" + code + "\"", e);
        }
    }

    /**
     * lenient is ignored here; in GeoTools it lets a transform be made when datum shift parameters
     * are missing.
     */
    public static MathTransform findMathTransform(CoordinateReferenceSystem sourceCRS, CoordinateReferenceSystem targetCRS,
                                                  boolean lenient) throws FactoryException {
        if (!(sourceCRS instanceof Proj4Crs) || !(targetCRS instanceof Proj4Crs)) {
            throw new FactoryException("Unknown coordinate reference system");
        }
        CoordinateTransform transform;
        try {
            transform = TRANSFORM_FACTORY.createTransform(((Proj4Crs) sourceCRS).crs, ((Proj4Crs) targetCRS).crs);
        } catch (RuntimeException e) {
            throw new FactoryException("No transform from " + sourceCRS + " to " + targetCRS, e);
        }
        return (srcPts, srcOff, dstPts, dstOff, numPts) -> {
            ProjCoordinate in = new ProjCoordinate();
            ProjCoordinate out = new ProjCoordinate();
            double[] result = new double[numPts * 2];
            for (int i = 0; i < numPts; i++) {
                in.x = srcPts[srcOff + i * 2];
                in.y = srcPts[srcOff + i * 2 + 1];
                try {
                    transform.transform(in, out);
                } catch (RuntimeException e) {
                    throw new TransformException("Cannot transform (" + in.x + ", " + in.y + ")", e);
                }
                result[i * 2] = out.x;
                result[i * 2 + 1] = out.y;
            }
            System.arraycopy(result, 0, dstPts, dstOff, result.length);
        };
    }

    private static final class Proj4Crs implements CoordinateReferenceSystem {

        private final String code;

        private final org.locationtech.proj4j.CoordinateReferenceSystem crs;

        private Proj4Crs(String code, org.locationtech.proj4j.CoordinateReferenceSystem crs) {
            this.code = code;
            this.crs = crs;
        }

        @Override
        public String toString() {
            return code;
        }
    }
}
