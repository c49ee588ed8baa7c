/*
 * Paints a radar disc of concentric rings with a shaded view cone, then plots AR markers as red
 * dots around the view centre, rotated against the device azimuth. onSizeChanged builds the paths
 * and paints that onDraw uses, so it must run before the first draw. Each onDraw also recomputes
 * the azimuth from ARData's rotation matrix through Calculator and writes it back to ARData before
 * reading it, so drawing updates that shared state.
 */
package it.zalrotia.mylib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import it.zalrotia.mylib.common.Calculator;
import it.zalrotia.mylib.data.ARData;
import it.zalrotia.mylib.ui.Marker;

public class RadarView extends View {
	
	private Path radarPath;
	private Paint radarBorderPaint;
	private Paint radarFillPaint;
	private Paint coneFillPaint;
	private Path viewConePath;
	private Paint pointPaint;
	
	/**
	 * Fixed ring outline width, plus the outline and fill colours of the disc.
	 */
	private  static final int radarBorderWidth = 2;
	private  static final int LINE_COLOR = Color.argb(255, 76, 76, 76);
	private  static final int RADAR_COLOR = Color.argb(190, 204, 204, 204);
	
	/**
	 * Ring radius used while building radarPath; once the loop ends it holds zero or less.
	 */
	private int radius = 0;
	
	private void init() {				
	}
	
	/**
	 * Instantiates a new radar view.
	 *
	 * @param context the context (can't be <code>null</code>) 
	 * @param attrs the predefined attributes
	 * 
	 */
	public RadarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
    
	/* (non-Javadoc)
     * @see android.view.View#onSizeChanged(int, int, int, int)
     */
    @Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The rings fit the smaller side and are centred at (size/2, size/2), starting 5 px inside
		// the edge and shrinking by 10 each step. For size 200 that gives radii 95, 85 … 5, which
		// is ten circles.
		int size = Math.min(w, h);
		int cursize = size/2;
		radius = cursize - 5;
		radarPath = new Path();
		while(radius > 0) {
			radarPath.addCircle((float)cursize, (float)cursize, (float)radius, Path.Direction.CW);
			radius-=10;
		}
		viewConePath = new Path();
		// Triangle from the two top corners to the centre; filling closes it back to the origin,
		// giving a cone that points up.
		viewConePath.moveTo(0, 0);
		viewConePath.lineTo((float)size, (float)0);
		viewConePath.lineTo((float)cursize, (float)cursize);
		radarBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
		radarBorderPaint.setStyle(Paint.Style.STROKE);
		radarBorderPaint.setStrokeWidth((float)radarBorderWidth);
		radarBorderPaint.setColor(LINE_COLOR);
		radarFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
		radarFillPaint.setStyle(Paint.Style.FILL);
		radarFillPaint.setColor(RADAR_COLOR);
		coneFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
		coneFillPaint.setStyle(Paint.Style.FILL);
		// Vertical gradient from transparent at size/4 to partly opaque at size; above size/4 it
		// clamps to transparent.
		coneFillPaint.setShader(new LinearGradient(0, size/4, 0, size, 0x00ffffff, 0xccffffff, Shader.TileMode.CLAMP));
		pointPaint = new Paint();
		pointPaint.setStyle(Paint.Style.FILL);
		pointPaint.setColor(Color.RED);
	}

	/* (non-Javadoc)
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // The ring path is filled first and then outlined, and the cone is drawn last, on top.
        canvas.drawPath(radarPath, radarFillPaint);
        canvas.drawPath(radarPath, radarBorderPaint);
        canvas.drawPath(viewConePath, coneFillPaint);
        canvas.restore(); 		
        float[] locationArray = new float[3];
        Calculator.calcPitchBearing(ARData.getRotationMatrix());
        ARData.setAzimuth(Calculator.getAzimuth());
        // Markers beyond maxDistance are skipped. Dividing by scaleFactor maps maxDistance to 48
        // px from the centre: a radius of 2 gives 2000 and a factor of about 41.7, so a location x
        // of 1000 lands 24 px to the right.
        float maxDistance = ARData.getRadius() * 1000;
        float scaleFactor = maxDistance / 48.0f;
        canvas.save();
        // The origin moves to the view centre and the canvas turns by minus the azimuth, so the
        // dots keep their direction relative to the device heading; the later restore undoes both.
        canvas.translate(getWidth()/2, getHeight()/2);
        canvas.rotate(-ARData.getAzimuth());
        for (Marker marker : ARData.getMarkers()) {
        	if(marker.isOnRadar() && !(marker.getDistance() > maxDistance)) {
        		// Location components 0 and 2 become screen x and y; component 1 is not used.
        		marker.getLocation().get(locationArray);
	        	canvas.drawCircle(locationArray[0]/scaleFactor, locationArray[2]/scaleFactor, 2, pointPaint);
	        }
        }
        canvas.restore();
    }
}
