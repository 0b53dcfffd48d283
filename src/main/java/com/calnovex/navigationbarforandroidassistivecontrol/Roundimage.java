/*
 * Paints the bitmap through a clamped BitmapShader on an anti-aliased Paint, and alpha and colour
 * filter go to that same Paint. onBoundsChange rebuilds the oval and the shader matrix whenever
 * bounds change, so draw only fills the oval. Until bounds are set the oval is empty and nothing
 * shows.
 */
package com.calnovex.navigationbarforandroidassistivecontrol;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

// Draws a picture cut to the circle that fits its bounds
public class Roundimage extends Drawable {

    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public Roundimage(Bitmap bitmap) {
        this.bitmap = bitmap;
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        oval.set(bounds);
        Matrix matrix = new Matrix();
        // Max scales to cover: an 800×700 bitmap in 100×100 bounds uses max(0.125, 0.143) = 0.143
        // and becomes about 114×100, so the sides are cropped instead of leaving gaps.
        float scale = Math.max(oval.width() / bitmap.getWidth(), oval.height() / bitmap.getHeight());
        matrix.setScale(scale, scale);
        // Centres the scaled bitmap: for bounds at the origin the x offset is 50 − 57.1 ≈ −7.1,
        // cutting equal parts from each side.
        matrix.postTranslate(oval.centerX() - bitmap.getWidth() * scale / 2,
                oval.centerY() - bitmap.getHeight() * scale / 2);
        paint.getShader().setLocalMatrix(matrix);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawOval(oval, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
