// Stand-in for CameraX on these machines: the registry serves no androidx.camera, and a camera is a
// device. Only what the app calls is here.
package androidx.camera.core;

/** The preview use case: it hands the camera picture to the surface provider it is given. */
public final class Preview {
    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    /** Where the picture goes; PreviewView is one. */
    public interface SurfaceProvider {
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
