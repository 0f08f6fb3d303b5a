// Stand-in for CameraX on these machines: the registry serves no androidx.camera, and a camera is a
// device. Only what the app calls is here.
package androidx.camera.core;

/** Which camera a preview is bound to; the app asks for the back camera. */
public final class CameraSelector {
    public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector();

    private CameraSelector() {
    }
}
