// Stand-in for OpenGIS's TransformException (GeoTools' referencing API, not served here): a coordinate could not be transformed.
package org.opengis.referencing.operation;

public class TransformException extends Exception {

    public TransformException(String message) {
        super(message);
    }

    public TransformException(String message, Throwable cause) {
        super(message, cause);
    }
}
