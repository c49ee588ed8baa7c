/*
 * Draws a three-bar signal indicator whose bar count and colours follow a GPSSignalType.
 * setSignalType stores the type and recolours the two shared paints. onSizeChanged turns the view
 * size and the current stroke width into six rectangles: three full bars of rising height, and
 * three short stubs at their bases. onDraw then picks which of those rectangles to fill and
 * outline for the stored type. The paints must exist before either setter runs, so the constructor
 * calls init first, and the rectangles exist only after a first size change.
 */
package it.zalrotia.mylib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import it.zalrotia.mylib.R;

/**
 * Custom view that shows a standard three bars signal indicator.
 * Default is high signal. 
 */
public class GPSSignalView extends View {
	
	/**
	 * Enumeration for GPS signal types
	 * 
	 */
	public static enum GPSSignalType {
		/**
		 * Four levels from None to Good; onDraw draws zero, one, two or three full bars for them,
		 * in that order.
		 */
		GPS_Signal_None,
		GPS_Signal_Bad,
		GPS_Signal_Average,
		GPS_Signal_Good,};
		
	/**
	 * Shared by all bars: barPaint fills and strokeBarPaint outlines. Their colours change with
	 * the signal type, and the outline width changes with setStrokeWidth.
	 */
	private Paint barPaint;
	private Paint strokeBarPaint;
	/**
	 * Full bars, and the short stubs drawn in place of a bar that is off; both are rebuilt only in
	 * onSizeChanged, using the stroke width current at that moment.
	 */
	private RectF sigBar1;
	private RectF sigBar2;
	private RectF sigBar3;
	private RectF noSigBar1;
	private RectF noSigBar2;
	private RectF noSigBar3;
	private int mStrokeWidth;
	private GPSSignalType signal;
	
	private void init() {
		barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		barPaint.setStyle(Paint.Style.FILL);
		strokeBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokeBarPaint.setStyle(Paint.Style.STROKE);
	}
	
	/**
	 * Instantiates a new GPSSignal view.
	 *
	 * @param context the context (can't be <code>null</code>) 
	 * @param attrs the predefined attributes
	 * 
	 */
	public GPSSignalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		
		// Sets the default type and its colours; this needs the paints already built by init.
		setSignalType(GPSSignalType.GPS_Signal_Good);
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GPSSignalView, 0, 0);
		try {
			// The stroke width comes from the GPSstrokeWidth attribute, read as an int, and
			// defaults to 4 when the attribute is absent.
			setStrokeWidth(a.getInt(R.styleable.GPSSignalView_GPSstrokeWidth, 4));
			invalidate();
		} finally {
			// Recycling in finally releases the TypedArray even if reading the attribute throws.
			a.recycle();
		}
	}
	
	/**
	 * @return Returns the width of the stroke.
	 */
	public int strokeWidth() {
        return mStrokeWidth;
    }
    
    /**
     * Sets the width of the stroke 
	 * 
	 * @param strokeWidth the new width of the stroke
	 */
	public void setStrokeWidth(int strokeWidth) {
        mStrokeWidth = strokeWidth;
        strokeBarPaint.setStrokeWidth(strokeWidth);
        invalidate();
        requestLayout();
    }
    
    /**
     * Sets the signal type
     * 
     * @param newSignal the new signal type
     */
    public void setSignalType(GPSSignalType newSignal) {
    	signal = newSignal;
    	// None and Bad get the same colour pair; they differ only in which rectangles onDraw
    	// draws.
    	switch (signal) {
			case GPS_Signal_None:
				barPaint.setColor(0xffff0000);
				strokeBarPaint.setColor(0xffcf0000);
		        break;
			case GPS_Signal_Bad:
				barPaint.setColor(0xffff0000);
				strokeBarPaint.setColor(0xffcf0000);
				break;
			case GPS_Signal_Average:
				barPaint.setColor(0xfffbec5d);
				strokeBarPaint.setColor(0xffdbcc3d);
				break;
			case GPS_Signal_Good:
				barPaint.setColor(0xff00ff00);
				strokeBarPaint.setColor(0xff00cf00);
		        break;
		}
    	invalidate();
        requestLayout();
     }
     
     /**
	 * @return Returns the actual signal type.
	 */
	public GPSSignalType signalType() {
        return signal;
    }
    
    /* (non-Javadoc)
     * @see android.view.View#onSizeChanged(int, int, int, int)
     */
    @Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
        // The width minus both strokes is split so that three gaps take a third of it and three
        // bars fill the rest, while the height minus both strokes gives three height units. For
        // w=100, h=60 and stroke 4: gap≈10.22, barW≈20.44, barH≈17.33 and stub height≈3.47. The
        // bars then span x from 4 to about 85.8, leaving one gap free on the right.
        float sWidth = (float)this.strokeWidth(),
        	  gap = ((float)w - 2.0f * sWidth) / 3.0f / 3.0f,
        	  barW = ((float)w - 2 * sWidth - 3 * gap) / 3.0f,
        	  barH = ((float)h - 2 * sWidth) / 3.0f,
        	  noSigH = barH / 5.0f;
		// All bars share the bottom edge sWidth + 3·barH; bar1 is one unit tall, bar2 two and bar3
		// three (y from 4 to 56 in the example above).
		sigBar1 = new RectF(sWidth, sWidth + 2.0f * barH, 
				sWidth + barW, sWidth + 3 * barH);
		sigBar2 = new RectF(sigBar1.right + gap, 
				sWidth + 1.0f * barH, 
				sigBar1.right + gap + barW, 
				sWidth + 3 * barH);
		sigBar3 = new RectF(sigBar2.right + gap, 
				sWidth, 
				sigBar2.right + gap + barW, 
				sWidth + 3 * barH);
	    // Each stub keeps its bar's horizontal extent and bottom edge, but is only a fifth of one
	    // height unit tall.
	    noSigBar1 = new RectF(sigBar1.left, 
	    		sigBar1.bottom - noSigH, 
	    		sigBar1.right, 
	    		sigBar1.bottom);
	    noSigBar2 = new RectF(sigBar2.left, 
	    	sigBar2.bottom - noSigH, 
	    	sigBar2.right, 
	    	sigBar2.bottom);
	    noSigBar3 = new RectF(sigBar3.left, 
	    	sigBar3.bottom - noSigH, 
	    	sigBar3.right, 
	    	sigBar3.bottom);
	    invalidate();
        requestLayout();
    }
	
	/* (non-Javadoc)
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	// Every case fills before outlining so the stroke sits over the fill edge, and each bar
    	// that is off is replaced by its stub.
    	switch (signal) {
			case GPS_Signal_None:
				canvas.drawRect(noSigBar1, barPaint);
				canvas.drawRect(noSigBar2, barPaint);
				canvas.drawRect(noSigBar3, barPaint);
				canvas.drawRect(noSigBar1, strokeBarPaint);
				canvas.drawRect(noSigBar2, strokeBarPaint);
				canvas.drawRect(noSigBar3, strokeBarPaint);
		        break;
			case GPS_Signal_Bad:
				canvas.drawRect(sigBar1, barPaint);
				canvas.drawRect(noSigBar2, barPaint);
				canvas.drawRect(noSigBar3, barPaint);
				canvas.drawRect(sigBar1, strokeBarPaint);
				canvas.drawRect(noSigBar2, strokeBarPaint);
				canvas.drawRect(noSigBar3, strokeBarPaint);
				break;
			case GPS_Signal_Average:
		        canvas.drawRect(sigBar1, barPaint);
				canvas.drawRect(sigBar2, barPaint);
				canvas.drawRect(noSigBar3, barPaint);
		        canvas.drawRect(sigBar1, strokeBarPaint);
				canvas.drawRect(sigBar2, strokeBarPaint);
				canvas.drawRect(noSigBar3, strokeBarPaint);
				break;
			case GPS_Signal_Good:
				canvas.drawRect(sigBar1, barPaint);
				canvas.drawRect(sigBar2, barPaint);
				canvas.drawRect(sigBar3, barPaint);
				canvas.drawRect(sigBar1, strokeBarPaint);
				canvas.drawRect(sigBar2, strokeBarPaint);
				canvas.drawRect(sigBar3, strokeBarPaint);
		        break;
		}
    }
}
