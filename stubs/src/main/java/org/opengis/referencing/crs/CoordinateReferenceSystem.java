// Stand-in for OpenGIS's CoordinateReferenceSystem (GeoTools' referencing API, not served here): a CRS made by org.geotools.referencing.CRS.
package org.opengis.referencing.crs;

public interface CoordinateReferenceSystem {
}
