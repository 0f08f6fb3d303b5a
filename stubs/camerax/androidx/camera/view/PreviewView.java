// Stand-in for CameraX on these machines: the registry serves no androidx.camera, and a camera is a
// device. Only what the app calls is here.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.camera.core.Preview;

/**
 * Shows a placeholder for the camera picture: a solid slate background with one amber square in
 * the middle, so that shifted or jittered copies of it can be seen.
 */
public class PreviewView extends View {
    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Preview.SurfaceProvider surfaceProvider = new Preview.SurfaceProvider() {
    };
    private ScaleType scaleType = ScaleType.FILL_CENTER;

    public PreviewView(Context context) {
        super(context);
        shapePaint.setColor(Color.rgb(0xF2, 0xB1, 0x34));
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0x2F, 0x4B, 0x5E));
        float side = Math.min(getWidth(), getHeight()) / 3f;
        float left = (getWidth() - side) / 2f;
        float top = (getHeight() - side) / 2f;
        canvas.drawRect(left, top, left + side, top + side, shapePaint);
    }

    public enum ScaleType {
        FILL_CENTER
    }
}
