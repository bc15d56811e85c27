// Stand-in for OpenGIS's FactoryException (GeoTools' referencing API, not served here): a CRS or transform could not be made.
package org.opengis.referencing;

public class FactoryException extends Exception {

    public FactoryException(String message) {
        super(message);
    }

    public FactoryException(String message, Throwable cause) {
        super(message, cause);
    }
}
