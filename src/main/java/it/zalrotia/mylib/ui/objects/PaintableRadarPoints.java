/*
 * Draws each marker from ARData as a red dot on a 96-unit radar, scaled so the search radius
 * reaches 48 units from the center. Markers outside that circle are skipped. One point and one
 * position object are made on first use and then reset and reused for every marker.
 */
package it.zalrotia.mylib.ui.objects;

import android.graphics.Canvas;
import android.graphics.Color;

import it.zalrotia.mylib.data.ARData;
import it.zalrotia.mylib.ui.Marker;

public class PaintableRadarPoints extends PaintableObject {
	
	private final float[] locationArray			= new float[3];
	private PaintablePoint paintablePoint		= null;
	private PaintablePosition pointContainer	= null;
	
	@Override
	public void paint(Canvas canvas) {
		if(canvas == null)	throw new NullPointerException();
		// Example: a radius of 2 gives a range of 2000 and a scale of about 41.7 per unit, so a
		// marker 1000 along x lands at 24 units.
		float radar_range	= (ARData.getRadius() * 1000);
		float radar_km		= (radar_range / 48);
		for(Marker curMarker : ARData.getMarkers()) {
			// A switch with only a default lets break skip to the next marker, the way continue
			// would.
			switch(0) {default:
				curMarker.getLocation().get(locationArray);
				float curX	= (locationArray[0] / radar_km);
				float curY	= (locationArray[2] / radar_km);
				float curD	= (curX * curX + curY * curY);
				// 2304 is 48 squared, so markers at or beyond the 48-unit edge are not drawn.
				if(curD >= 2304)	break;
				if(paintablePoint == null)
					paintablePoint = new PaintablePoint(Color.RED, true);
				else
					paintablePoint.set(Color.RED, true);
				if(pointContainer == null)
					pointContainer	= new PaintablePosition(paintablePoint, curX, curY, 0, 1);
				else	pointContainer.set(paintablePoint, curX, curY, 0, 1);
				pointContainer.paint(canvas);
			}
		}
	}

	@Override
	public float getWidth() {
		return 96;
	}

	@Override
	public float getHeight() {
		return 96;
	}
	
}
