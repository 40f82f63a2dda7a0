/*
 * Shows an image resource inside a black frame. setImageResource decodes the bitmap at full size,
 * and addBlackBorder draws it onto a black canvas 10 pixels wider on every side, recycles the
 * decoded bitmap and displays the framed copy. createReflection builds a taller copy with the
 * bottom sixth mirrored underneath and faded out.
 */
package com.valritor.market;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示倒影的ImageView
 * 
 */
public class ReflectionImage extends ImageView {

    /**
     * setImageResource keeps halving both intrinsic sides while either one exceeds this limit.
     */
    private static final int MAX_SIZE = 100; // 最大100*100

    // 是否显示倒影
    private boolean reflecting = true;

    public ReflectionImage(Context context) {
        super(context);
    }

    public ReflectionImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReflectionImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置是否显示倒影
     * 
     * @param reflecting
     */
    public void setReflecting(boolean reflecting) {
        this.reflecting = reflecting;
    }

    /**
     * 获取设置是否显示倒影
     * 
     * @return 是否显示倒影
     */
    public boolean getReflecting() {
        return this.reflecting;
    }

    @Override
    public void setImageResource(int resId) {
        Bitmap bm;

        // Intrinsic sizes are -1 for drawables that have none, such as a plain color; in that case
        // the loop below never runs.
        int oringinWidth = getResources().getDrawable(resId).getIntrinsicWidth(); // 图片原始宽
        int oringinHeight = getResources().getDrawable(resId).getIntrinsicHeight(); // 图片原始高

        // 统计缩小到MAX_SIZE以内所需的减半次数，结果未被使用
        int inSampleSize = 1;
        // Example: 400×300 halves to 200×150, then to 100×75 and stops, leaving inSampleSize at 3.
        // Integer division turns 101 into 50.
        while (oringinWidth > this.MAX_SIZE || oringinHeight > this.MAX_SIZE) {
            oringinWidth = oringinWidth / 2;
            oringinHeight = oringinHeight / 2;
            inSampleSize++;
        }

        // resId must name a decodable bitmap, because decodeResource returns null for anything
        // else and addBlackBorder reads its width at once.
        bm = BitmapFactory.decodeResource(getResources(), resId);
        this.addBlackBorder(bm);
    }

    /**
     * 添加黑色边框,相对于createReflection来说,这个节省系统资源
     * 
     * @param bitmap
     */
    private void addBlackBorder(Bitmap bitmap) {
        int width, height;
        width = bitmap.getWidth();
        height = bitmap.getHeight();

        // Example: an 80×60 bitmap gives a 100×80 canvas, and drawing it at (10, 10) leaves a
        // 10-pixel black band on all four sides.
        Bitmap bitmapWithBorder = Bitmap.createBitmap(width + 20, height + 20,
                Bitmap.Config.ARGB_8888);
        // 初始化画布，在黑色底上居中画出原图
        Canvas canvasTogatter = new Canvas(bitmapWithBorder);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        canvasTogatter.drawRect(0, 0, width + 20, height + 20, paint);
        canvasTogatter.drawBitmap(bitmap, 10, 10, null);
        // The source is recycled after being copied, so the caller must not draw it again; only
        // the framed copy is kept.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        this.setImageBitmap(bitmapWithBorder);
    }

    /**
     * 绘画出带倒影的图片
     */
    private void createReflection(Bitmap originalImage) {

        final int reflectionGap = 2; // 离开2像素再画
        int width = originalImage.getWidth();
        int height = originalImage.getHeight();

        // 垂直翻转，取原图底部六分之一作为倒影
        Matrix matrix = new Matrix();
        matrix.preScale(1, -1);
        // Example: height 120 takes rows 100 to 119 and flips them. An image under 6 pixels tall
        // gives height 0, which createBitmap rejects with an exception.
        Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0,
                height * 5 / 6, width, height * 1 / 6, matrix, false);

        // 原图不缩放
        matrix = new Matrix();
        matrix.preScale(1, 1);

        // Example: height 120 gives a 140-pixel canvas, leaving 20 rows below the original.
        Bitmap bitmapWithReflection = Bitmap.createBitmap(width, height * 7
                / 6, Bitmap.Config.ARGB_8888);

        // 初始化画布，把原图和倒影绘制到新图中
        Canvas canvasTogatter = new Canvas(bitmapWithReflection);

        canvasTogatter.drawBitmap(originalImage, matrix, null);

        Paint defaultPaint = new Paint();
        canvasTogatter.drawRect(0, height, width, height + reflectionGap,
                defaultPaint);
        canvasTogatter.drawBitmap(reflectionImage, 0, height + reflectionGap,
                null);

        Paint paint = new Paint();
        // The gradient runs from opaque to transparent white between half the original height and
        // the bottom. In MULTIPLY mode it scales the reflection's alpha, so the reflection fades
        // out downward.
        LinearGradient shader = new LinearGradient(0, originalImage
                .getHeight() / 2, 0, bitmapWithReflection.getHeight()
                + reflectionGap, 0xffffffff, 0x00ffffff, Shader.TileMode.CLAMP);

        if (!originalImage.isRecycled()) {
            originalImage.recycle();
        }

        paint.setShader(shader);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        // 上面的这段代码使得两个图片重合的地方，效果如同相乘一般,添加倒影渐变效果
        canvasTogatter.drawRect(0, height, width, bitmapWithReflection
                .getHeight()
                + reflectionGap, paint);

        this.setImageBitmap(bitmapWithReflection);
    }
}
