// Stand-in for CameraX on these machines: the registry serves no androidx.camera, and a camera is a
// device. Only what the app calls is here.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.LinkedHashMap;
import java.util.Map;

/** The process's one camera provider; it records which preview is bound to which lifecycle. */
public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private final Map<Preview, LifecycleOwner> bindings = new LinkedHashMap<>();

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        ResolvableFuture<ProcessCameraProvider> future = ResolvableFuture.create();
        future.set(INSTANCE);
        return future;
    }

    public void unbindAll() {
        bindings.clear();
    }

    public void bindToLifecycle(LifecycleOwner owner, CameraSelector selector, Preview preview) {
        bindings.put(preview, owner);
    }
}
