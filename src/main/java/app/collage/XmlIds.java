/*
 * Integer resource ids for the app's XML resource files, as constants.
 */
package app.collage;

public final class XmlIds {
    public static final int network_security_config = 2131820546;
    public static final int preferences = 2131820547;
    public static final int provider_paths = 2131820548;
}
