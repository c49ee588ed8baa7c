/*
 * Draws a speech-balloon marker: a rounded square with a downward arrow under it, filled with a
 * vertical gradient, outlined with a stroke, and optionally showing a square-cropped picture
 * inside. buildPaths rebuilds the outline, the gradient shader and the picture's destination
 * whenever the bounds or the selected state change, so draw depends on setBounds or setSelected
 * having run first. generateBitmap renders the balloon into a new bitmap at its intrinsic 80 by 94
 * size, setting the bounds itself if no outline exists yet.
 */
package it.zalrotia.mylib.drawables;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class PoIAnnotationDrawable extends Drawable {

	/**
	 * Balloon outline in canvas coordinates. It stays null until buildPaths runs, and draw needs
	 * it.
	 */
	private Path backgroundPath;
	
	/**
	 * Fill paint; each buildPaths replaces its gradient shader.
	 */
	private Paint pathPaint;

	private Paint borderPathPaint;

	// >>>>>> Balloon box arc radius
	private static final int boxArc = 20;

	/**
	 * buildPaths overwrites this as 12% of the box width, so a width of 80 gives 9.
	 */
	private int bottomArrowHalfBase = 15;

	/**
	 * The arrow's height is added to the intrinsic height and subtracted from the bounds height to
	 * get the box width.
	 */
	private int bottomArrowHeight = 14;

	// >>>>>> Balloon border stroke width
	private static final int borderWidth = 2;

	private static final int picTopMargin = 15;

	private static final int picBottomMargin = 40;

	private static final int picHorizMargin = 15;

	/**
	 * Centered square crop of the picture, set once in setBalloonBitmap.
	 */
	private Rect frontBitmapSourceRect;

	/**
	 * Picture target: the box inset by about 10 pixels on each side, ending above the arrow.
	 */
	private Rect frontBitmapDestRect;

	private boolean selected = false;

	// >>>>>>> Recupero delle immagini per i balloon da usare
	// >>>>>>>> Only focused balloon bitmap
	private Bitmap mFrontBitmap = null;
	// >>>>>>>PoI annotation pin color
	private int mBalloonTopGradientColor;
	private int mBalloonBottomGradientColor;
	private int mBalloonBorderColor;

	public PoIAnnotationDrawable(Bitmap balloonBitmap,
			int balloonTopGradientColor, int balloonBottomGradientColor,
			int balloonBorderColor) {
		super();
		setBalloonBitmap(balloonBitmap);
		this.mBalloonTopGradientColor = balloonTopGradientColor;
		this.mBalloonBottomGradientColor = balloonBottomGradientColor;
		this.mBalloonBorderColor = balloonBorderColor;
		this.pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		this.borderPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG);
		this.borderPathPaint.setStyle(Paint.Style.STROKE);
		this.borderPathPaint.setStrokeWidth(borderWidth);
		this.borderPathPaint.setColor(this.mBalloonBorderColor);
	}

	@Override
	public void draw(Canvas canvas) {
		// The fill is drawn first and the stroke follows on the same path, so the border stays
		// visible over the fill.
		canvas.drawPath(backgroundPath, pathPaint);
		canvas.drawPath(backgroundPath, borderPathPaint);
		if (mFrontBitmap != null) {
			canvas.drawBitmap(mFrontBitmap, frontBitmapSourceRect,
					frontBitmapDestRect, null);
		}
	}

	@Override
	public int getOpacity() {
		// Reports a transparent format, so callers cannot assume the balloon covers its whole
		// bounds.
		return PixelFormat.TRANSPARENT;
	}

	@Override
	public void setAlpha(int alpha) {
		// Nothing to do
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		// Nothing to do
	}

	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		// Both overloads rebuild the outline after storing the new bounds, which keeps the path in
		// step with the size.
		super.setBounds(left, top, right, bottom);
		this.buildPaths();
	}

	@Override
	public void setBounds(Rect bounds) {
		super.setBounds(bounds);
		this.buildPaths();
	}

	/**
	 * Builds the balloon outline: a square box, as wide as the bounds height
	 * minus the arrow, centered horizontally, with the arrow below it.
	 */
	private void buildPaths() {
		// For bounds of 100 by 94: barHeight is 94, barWidth is 94 - 14 = 80, and zeroX is left +
		// 10, which centers the square box.
		int barHeight = getBounds().height();
		int barWidth = barHeight - bottomArrowHeight;
		int zeroX = getBounds().left + (getBounds().width() - barWidth) / 2;
		int zeroY = getBounds().top;

		// With empty bounds the intrinsic 80 by 94 size is used, while zeroX and zeroY keep the
		// values already taken from the bounds.
		if (barHeight == 0 || barWidth == 0) {
			barHeight = getIntrinsicHeight();
			barWidth = getIntrinsicWidth();
		}

		bottomArrowHalfBase = (int) (barWidth * 0.12f);

		backgroundPath = new Path();
		// The outline is traced clockwise from the top-left corner in local coordinates, inset 2
		// pixels from 0,0, and shifted into place afterwards.
		backgroundPath.moveTo(boxArc + 2, 2);
		backgroundPath.lineTo(barWidth - boxArc - 2, 2);
		backgroundPath.arcTo(new RectF(barWidth - boxArc - 2, 2, barWidth - 2,
				boxArc + 2), 270, 90);
		backgroundPath.lineTo(barWidth - 2, barHeight - boxArc
				- bottomArrowHeight - 2);
		backgroundPath.arcTo(new RectF(barWidth - boxArc - 2, barHeight
				- boxArc - bottomArrowHeight - 2, barWidth - 2, barHeight
				- bottomArrowHeight - 2), 0, 90);
		// The arrow runs from its right base point down to the tip and back up to its left base
		// point. With width 80, half base 9 and height 94, the base points sit at x 47 and 29 on y
		// 78 and the tip sits at 38, 92.
		backgroundPath.lineTo(barWidth / 2 + bottomArrowHalfBase - 2, barHeight
				- bottomArrowHeight - 2);
		backgroundPath.lineTo(barWidth / 2 - 2, barHeight - 2);
		backgroundPath.lineTo(barWidth / 2 - bottomArrowHalfBase - 2, barHeight
				- bottomArrowHeight - 2);
		backgroundPath.lineTo(boxArc + 2, barHeight - bottomArrowHeight - 2);
		backgroundPath.arcTo(new RectF(2, barHeight - boxArc - bottomArrowHeight
				- 2, boxArc + 2, barHeight - bottomArrowHeight - 2), 90, 90);
		backgroundPath.lineTo(2, boxArc + 2);
		backgroundPath.arcTo(new RectF(2, 2, boxArc + 2, boxArc + 2), 180, 90);
		backgroundPath.lineTo(boxArc + 2, 2);

		// Moves the locally built path to the bounds' position.
		backgroundPath.offset(zeroX, zeroY);

		// The gradient spans only the top quarter of the height (23 pixels when the height is 94).
		// CLAMP fills everything below with the bottom color. When selected, yellow and black
		// replace the configured colors.
		if (selected)
			pathPaint.setShader(new LinearGradient(zeroX, zeroY, zeroX, zeroY +
                    barHeight / 4, Color.YELLOW, Color.BLACK, Shader.TileMode.CLAMP));
		else
			pathPaint.setShader(new LinearGradient(zeroX, zeroY, zeroX, zeroY +
                barHeight / 4, mBalloonTopGradientColor,
                mBalloonBottomGradientColor, Shader.TileMode.CLAMP));

		// The x.5 values truncate: with width 80 and height 94, right becomes 69 + zeroX and
		// bottom becomes (int) 69.5 = 69 + zeroY.
		frontBitmapDestRect = new Rect(10 + zeroX, 10
				+ zeroY, (int) (barWidth - 10.5) + zeroX, (int) (barHeight - 10.5
				- bottomArrowHeight) + zeroY);
	}

	/**
	 * Rebuilding the paths is what swaps the fill shader between the selected and the normal
	 * colors.
	 */
	public void setSelected(boolean select) {
		this.selected = select;
		this.buildPaths();
	}

	/**
	 * Sets the balloon picture and its centered square source crop.
	 *
	 * @param balloonBitmap
	 */
	private void setBalloonBitmap(Bitmap balloonBitmap) {
		this.mFrontBitmap = balloonBitmap;
		// A null picture leaves the source rect null; draw then skips the picture because it
		// checks mFrontBitmap.
		if (mFrontBitmap != null) {
			frontBitmapSourceRect = new Rect();
			int h = mFrontBitmap.getHeight();
			int w = mFrontBitmap.getWidth();
			// A 100 by 60 picture takes the else branch: top 0, bottom 60, left (100 - 60) / 2 =
			// 20, right 80, giving a 60 by 60 crop.
			if (h > w) {
				// cut top and bottom
				frontBitmapSourceRect.left = 0;
				frontBitmapSourceRect.right = w;
				frontBitmapSourceRect.top = (h - w) / 2;
				frontBitmapSourceRect.bottom = frontBitmapSourceRect.top + w;
			} else {
				// cut left and right
				frontBitmapSourceRect.top = 0;
				frontBitmapSourceRect.bottom = h;
				frontBitmapSourceRect.left = (w - h) / 2;
				frontBitmapSourceRect.right = frontBitmapSourceRect.left + h;
			}
		}
	}

	@Override
	public int getIntrinsicWidth() {
		return 80;// default balloon size
	}

	@Override
	public int getIntrinsicHeight() {
		// 80 plus the 14-pixel arrow gives 94.
		return 80 + bottomArrowHeight;
	}

	/**
	 * A recycled bitmap can no longer be drawn, so the field is cleared and draw then skips the
	 * picture.
	 */
	public void recyclePicture() {
		if (mFrontBitmap != null) {
			mFrontBitmap.recycle();
			mFrontBitmap = null;
		}
	}

	public Bitmap generateBitmap() {
		// The bitmap always has the intrinsic size; if bounds were set earlier, the balloon is
		// drawn wherever those bounds placed it.
		Bitmap bitmap = Bitmap.createBitmap(this.getIntrinsicWidth(), this
				.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		if (backgroundPath == null) {
			// Bounds are set only when no outline exists yet, which fits the balloon to the new
			// bitmap.
			this.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		}
		this.draw(canvas);
		return bitmap;
	}

}
