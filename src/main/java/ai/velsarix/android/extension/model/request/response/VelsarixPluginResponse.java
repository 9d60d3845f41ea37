/*
 * Declares an empty class with no fields or methods of its own.
 */
package ai.velsarix.android.extension.model.request.response;

public class VelsarixPluginResponse {}
