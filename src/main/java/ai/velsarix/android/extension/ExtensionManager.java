/*
 * Holds the fixed filter, extension and vendor names used to identify this extension.
 */
package ai.velsarix.android.extension;

public class ExtensionManager {

    public static final String EXTENSION_FILTER_NAME = "SYMBLAI";
    public static final String EXTENSION_NAME = "agora-symblai-extension";
    public static final String EXTENSION_VENDOR_NAME = "symblai";
}
