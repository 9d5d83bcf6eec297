/*
 * Draws its bitmap as a centered circle scaled to fill the view, like center-crop, and optionally
 * a red arc along the edge whose sweep is angle degrees. Drawables that are not bitmaps, or a view
 * with no size yet, fall back to normal ImageView drawing, and the arc is still drawn on top.
 */
package com.dorvonix.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像；angle大于0时在边上画出上传进度的圆弧
 */
public class CircleImageView extends ImageView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int angle;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setColor(Color.RED);
	}

	/**
	 * Takes effect on the next draw, since this setter does not call invalidate.
	 */
	public void setAngle(int angle) {
		this.angle = angle;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int w = getWidth(), h = getHeight();
		if (!(drawable instanceof BitmapDrawable) || w == 0 || h == 0) {
			super.onDraw(canvas);
		} else {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			Matrix matrix = new Matrix();
			// The larger ratio makes the bitmap cover both sides. A 100x100 bitmap in a 200x100
			// view scales by 2 to 200x200 and shifts up 50 to center, so the circle of radius 50
			// shows its middle band.
			float scale = Math.max((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
			matrix.setScale(scale, scale);
			matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
			shader.setLocalMatrix(matrix);
			paint.setShader(shader);
			canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, paint);
		}
		if (angle > 0) {
			// The stroke is a twentieth of the shorter side, and the radius is pulled in by half
			// of it so the arc stays inside the view: for 100px, stroke 5 and radius 47.5. The
			// sweep starts at -90, the top, and runs clockwise.
			float stroke = Math.min(w, h) / 20f;
			arcPaint.setStrokeWidth(stroke);
			float r = Math.min(w, h) / 2f - stroke / 2;
			canvas.drawArc(new RectF(w / 2f - r, h / 2f - r, w / 2f + r, h / 2f + r), -90, angle, false, arcPaint);
		}
	}
}
