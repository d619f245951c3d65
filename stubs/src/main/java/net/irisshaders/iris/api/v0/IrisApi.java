package net.irisshaders.iris.api.v0;

/**
 * Stand-in for the Iris API: whether a shader pack is in use is set by the host.
 */
public final class IrisApi {

    private static final IrisApi INSTANCE = new IrisApi();
    public static boolean shaderPackInUse;

    private IrisApi() {
    }

    public static IrisApi getInstance() {
        return INSTANCE;
    }

    public boolean isShaderPackInUse() {
        return shaderPackInUse;
    }
}
