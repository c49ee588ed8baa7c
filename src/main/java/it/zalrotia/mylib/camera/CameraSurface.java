package it.zalrotia.mylib.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

/**
 * Drives the legacy Camera preview on this view's surface. The camera is opened when the surface
 * is created and released when it is destroyed.
 */
public class CameraSurface extends SurfaceView implements SurfaceHolder.Callback
{
    /**
     * Both fields are static, so every instance shares one holder and one camera. A new instance
     * or a restart replaces the holder for all of them.
     */
    private static SurfaceHolder holder = null;
    private static Camera camera = null;

    public CameraSurface(Context context)
    {
        super(context);

        try
        {
            holder = getHolder(); // Get the SurfaceHolder for the app
            holder.addCallback(this);
            // This is a compatibility setting for older devices
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Runs the same release path the system uses when the surface goes away. It does nothing
     * before a holder exists.
     */
    public void forceCameraStop()
    {
        if(holder != null)
        {
            surfaceDestroyed(holder);
        }
    }
    
    /**
     * Registers this view as callback again before reopening, so later surface events still reach
     * it.
     */
    public void forceCameraRestart()
    {
        holder = getHolder(); // Get the SurfaceHolder for the app
        holder.addCallback(this);
        // This is a compatibility setting for older devices
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        if(holder != null)
        {
            surfaceCreated(holder);
        }
    }

    /** Called by the UI to startup camera */
    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        // Any camera still held is stopped and released first, because it has to be released
        // before it can be opened again.
        try
        {
            // Try to close any previous instance of the camera
            if (camera != null)
            {
                try
                {
                    camera.stopPreview();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                try
                {
                    camera.release();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                camera = null;
            }
            // If we got here, assume camera is there, so try to get it
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
        }
        catch (Exception e)
        {
            // If opening or attaching the display fails, the half-set-up camera is released and
            // nulled so the next call starts clean.
            try
            {
                // Try to close any previous instance of the camera
                if (camera != null)
                {
                    try
                    {
                        camera.stopPreview();
                    }
                    catch (Exception ex)
                    {
                        e.printStackTrace();
                    }
                    try
                    {
                        camera.release();
                    }
                    catch (Exception ex)
                    {
                        e.printStackTrace();
                    }
                    camera = null;
                }
            }
            catch (Exception ex)
            {
                e.printStackTrace();
            }
        }
    }

    /** Called by system to shutdown camera */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        try
        {
            // Try to close any previous instance of the camera
            if (camera != null)
            {
                try
                {
                    camera.stopPreview();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                try
                {
                    camera.release();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                camera = null;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Called by system when camera needs to be reconfigured. Main thing is to
     * establish the preview dimensions, since these parameters are often
     * influenced by the aspect ratio of the screen that the camera view is
     * rendered on.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        // With no open camera, getParameters throws here and the failure is only logged, so no
        // preview starts.
        try
        {
            // Try to configure the preview size which meets our width needs
            Camera.Parameters parms = camera.getParameters();
            List<Camera.Size> res;
            try
            {
                res = CameraCompatibility.getSupportedPreviewSizes(parms);
                
                // For a 1280x720 surface the goal is about 1.78, so 1280x720 (difference 0) beats
                // 640x480 (difference about 0.44).
                float idealAspect = (float) width / (float) height;
                float bestAspectDiff = Float.MAX_VALUE;
                int bestWidth = 0;
                int bestHeight = 0;
                // Loop through each size to find the "best" one
                for (Camera.Size s : res)
                {
                    // Detect best match on our aspect goal
                    float aspect = (float) s.width / (float) s.height;
                    float newAspectDiff = Math.abs(idealAspect - aspect);
                    // A size replaces the best only when its aspect difference is no larger and
                    // its width no smaller. On an equal difference the wider size wins.
                    if (newAspectDiff <= bestAspectDiff)
                    {
                        // Only preview sizes not wider than the surface are accepted
                        if (s.width <= width && s.width >= bestWidth)
                        {
                            bestAspectDiff = newAspectDiff;
                            bestWidth = s.width;
                            bestHeight = s.height;
                        }
                    }
                }
                // Either no size fit within the surface width, or the height was 0 and every
                // difference is infinite or NaN. In both cases this falls back to 480x320.
                if (bestWidth == 0 || bestHeight == 0)
                {
                    bestWidth = 480;
                    bestHeight = 320;
                }
                parms.setPreviewSize(bestWidth, bestHeight);
            }
            catch (Exception e)
            {
                parms.setPreviewSize(480, 320);
            }
            // Parameters are applied before starting so the preview uses the chosen size.
            camera.setParameters(parms);
            // Now that the size is known, set up the camera parameters and
            // begin
            // the preview.
            camera.startPreview();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
