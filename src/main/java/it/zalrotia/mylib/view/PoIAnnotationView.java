/*
 * Draws a speech-balloon shape and a square crop of a bitmap inside it. The balloon is a rounded
 * box with a triangular pointer at bottom centre, filled with a vertical gradient and outlined
 * with a border. The constructor reads the colours and bitmap from XML attributes. onSizeChanged
 * then builds the balloon path, the bitmap target area and the gradient from the view's size, and
 * onDraw depends on those being built first. setBalloonBitmap computes which centred square of the
 * bitmap to show. The colour setters rebuild the gradient or border paint and trigger a redraw.
 */
package it.zalrotia.mylib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import it.zalrotia.mylib.R;

/**
 * Custom view that shows the PoI information in a 'speech balloon'-like box
 * and a front image.
 */
public class PoIAnnotationView extends View {
	
	private Path backgroundPath;
	private RectF frontBitmapDestRect;
	private Rect frontBitmapSourceRect;
	private Paint bitmapPaint;
	private Paint pathPaint;
	private Paint borderPathPaint;
	private int mBalloonTopGradientColor;
	private int mBalloonBottomGradientColor;
	private int mBalloonBorderColor;
	private Bitmap mFrontBitmap;
	
	/**
	 * The path is inset by this amount so the stroke, centred on the path, stays inside the view
	 * bounds.
	 */
	private static final int borderWidth = 2;
	private static final int boxArc = 25;
	private static final int bottomArrowHeight = 20;
	private static final int bottomArrowHalfBase = 20;
	private static final int picTopMargin = 15;
	private static final int picHorizMargin = 15;
	/**
	 * Leaves room below the picture for the pointer (20) plus a further 20.
	 */
	private static final int picBottomMargin = 2*bottomArrowHeight;
	
	
	/**
	 * Creates the three paints; the constructor overwrites these zero colours from attributes.
	 */
	private void init() {
		bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
		
		borderPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
		borderPathPaint.setStyle(Paint.Style.STROKE);
		borderPathPaint.setStrokeWidth((float)borderWidth);
		
		// Initialize default balloon border, top and bottom gradient colors.
		mBalloonBorderColor = 0;
		mBalloonBottomGradientColor = 0;
		mBalloonTopGradientColor = 0;
	}
	
	/**
	 * Instantiates a new PoIAnnotation view.
	 *
	 * @param context the context (can't be <code>null</code>) 
	 * @param attrs the predefined attributes
	 * 
	 */
	public PoIAnnotationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		mFrontBitmap = null;
		// Colours default to 0 when an attribute is absent. recycle runs in finally, so the
		// TypedArray is returned even if decoding fails.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PoiAnnotationView, 0, 0);
		try {
			mBalloonTopGradientColor = a.getInt(R.styleable.PoiAnnotationView_balloonTopGradientColor, 0);
			mBalloonBottomGradientColor = a.getInt(R.styleable.PoiAnnotationView_balloonBottomGradientColor, 0);
			mBalloonBorderColor = a.getInt(R.styleable.PoiAnnotationView_balloonBorderColor, 0);
			borderPathPaint.setColor(mBalloonBorderColor);
	        Bitmap frontBitmap = BitmapFactory.decodeResource(a.getResources(), a.getResourceId(R.styleable.PoiAnnotationView_balloonBitmap, 0));
	        setBalloonBitmap(frontBitmap);
		} finally {
			a.recycle();
		}
	}
    
    /* (non-Javadoc)
     * @see android.view.View#onSizeChanged(int, int, int, int)
     */
    @Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The target area is the view minus its margins, for example (15,15,185,110) when w=200
		// and h=150. drawBitmap scales the square source to fill this area, whatever its aspect
		// ratio.
		frontBitmapDestRect = new RectF();
    	frontBitmapDestRect.left = picHorizMargin;
		frontBitmapDestRect.right = w-picHorizMargin;
		frontBitmapDestRect.top = (float)picTopMargin;
		frontBitmapDestRect.bottom = h - picBottomMargin;
		
		// Initialize the balloon path
		backgroundPath = new Path();
		// The outline is traced clockwise from the end of the top-left corner. With w=200 and
		// h=150, the top edge runs from (27,2) to (173,2), and the right edge ends at
		// y=150-25-20-2=103.
		backgroundPath.moveTo(boxArc + borderWidth, borderWidth);
		backgroundPath.lineTo(w - boxArc - borderWidth, borderWidth);
		backgroundPath.arcTo(new RectF(w - boxArc - borderWidth, borderWidth, w - borderWidth, boxArc + borderWidth), 270, 90);
		backgroundPath.lineTo(w - borderWidth, h - boxArc - bottomArrowHeight - borderWidth);
		backgroundPath.arcTo(new RectF(w - boxArc - borderWidth, h - boxArc - bottomArrowHeight - borderWidth, w - borderWidth, h - bottomArrowHeight - borderWidth), 0, 90);
		// With w=200, the pointer base runs from x=118 at y=128 to its tip at (98,148), then back
		// to x=78 at y=128.
		backgroundPath.lineTo(w / 2 + bottomArrowHalfBase - borderWidth, h - bottomArrowHeight - borderWidth);
		backgroundPath.lineTo(w / 2 - borderWidth, h - borderWidth);
		backgroundPath.lineTo(w / 2 - bottomArrowHalfBase - borderWidth, h - bottomArrowHeight - borderWidth);
		backgroundPath.lineTo(boxArc + borderWidth, h - bottomArrowHeight - borderWidth);
		backgroundPath.arcTo(new RectF(borderWidth, h - boxArc - bottomArrowHeight - borderWidth, borderWidth + boxArc, h - bottomArrowHeight - borderWidth), 90, 90);
		backgroundPath.lineTo(borderWidth, borderWidth + boxArc);
		backgroundPath.arcTo(new RectF(borderWidth, borderWidth, boxArc + borderWidth, boxArc + borderWidth), 180, 90);
		backgroundPath.lineTo(boxArc + borderWidth, borderWidth);
		// The gradient spans only y=0 to h/4. With CLAMP, everything below h/4 is filled with the
		// bottom colour.
		pathPaint.setShader(new LinearGradient(0, 0, 0, h / 4, balloonTopGradientColor(), balloonBottomGradientColor(), Shader.TileMode.CLAMP));
		invalidate();
		requestLayout();
	}
	
	/* (non-Javadoc)
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fill is drawn first and the border on top, so the stroke is not covered by the fill.
        canvas.drawPath(backgroundPath, pathPaint);
        canvas.drawPath(backgroundPath, borderPathPaint);
        if(mFrontBitmap != null)
        	canvas.drawBitmap(mFrontBitmap, frontBitmapSourceRect, frontBitmapDestRect, bitmapPaint);
        
    }
    
    /**
     * Sets the balloon foreground bitmap.
     * 
     * @param balloonBitmap the new balloon bitmap
     */
    public void setBalloonBitmap(Bitmap balloonBitmap) {
    	mFrontBitmap = balloonBitmap;
    	if(mFrontBitmap != null) {
    		frontBitmapSourceRect = new Rect();
    		int h = mFrontBitmap.getHeight();
			int w = mFrontBitmap.getWidth();
			
			// If the bitmap is actually a rectangle, extract only the
			// central square part
			if(h > w) {
				frontBitmapSourceRect.left = 0;
				frontBitmapSourceRect.right = w;
				frontBitmapSourceRect.top = (h-w)/2;
				frontBitmapSourceRect.bottom = frontBitmapSourceRect.top + w;
			}
			else {
				frontBitmapSourceRect.top = 0;
				frontBitmapSourceRect.bottom = h;
				frontBitmapSourceRect.left = (w-h)/2;
				frontBitmapSourceRect.right = frontBitmapSourceRect.left + h;
			}
    	}
    	invalidate();
		requestLayout();
    }
    
    /**
     * Sets the balloon top gradient color.
     * 
     * @param color the new balloon top gradient color
     */
    public void setBalloonTopGradientColor (int color) {
    	mBalloonTopGradientColor = color;
    	// getHeight is 0 before layout, which gives a zero-height gradient. onSizeChanged rebuilds
    	// the gradient with the real height.
    	pathPaint.setShader(new LinearGradient(0, 0, 0, getHeight() / 4, balloonTopGradientColor(), balloonBottomGradientColor(), Shader.TileMode.CLAMP));
    	invalidate();
    	requestLayout();                                                                                                                                                                                                                     
    }
    
    /**
     * Sets the balloon bottom gradient color.
     * 
     * @param color the new balloon bottom gradient color
     */
    public void setBalloonBottomGradientColor (int color) {
    	mBalloonBottomGradientColor = color;
    	pathPaint.setShader(new LinearGradient(0, 0, 0, getHeight() / 4, balloonTopGradientColor(), balloonBottomGradientColor(), Shader.TileMode.CLAMP));
    	invalidate();
    	requestLayout();                                                                                                                                                                                                                     
    }
    
    /**
     * Sets the balloon border color.
     * 
     * @param color the new balloon border color
     */
    public void setBalloonBorderColor (int color) {
    	mBalloonBorderColor = color;
    	// Only the border paint changes; the path is unchanged, so no rebuild is needed.
    	borderPathPaint.setColor(mBalloonBorderColor);
    	invalidate();
        requestLayout();
    }

	/**
	 * @return Returns the balloon border color.
	 */
	public int balloonBorderColor(int color) {
        return mBalloonBorderColor;
    }
    
    /**
	 * @return Returns the balloon top gradient color.
	 */
	public int balloonTopGradientColor() {
        return mBalloonTopGradientColor;
    }
    
    /**
	 * @return Returns the balloon bottom gradient color.
	 */
	public int balloonBottomGradientColor() {
        return mBalloonBottomGradientColor;
    }
    
    /**
	 * @return Returns the current balloon bitmap.
	 */
	public Bitmap getBalloonBitmap() {
		return mFrontBitmap;
	}
}
