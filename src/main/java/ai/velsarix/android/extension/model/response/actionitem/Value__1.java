package ai.velsarix.android.extension.model.response.actionitem;

/**
 * Inner value held by Value; has no fields or methods.
 */
public class Value__1 {}
