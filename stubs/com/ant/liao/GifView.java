// Stand-in for com.ant.liao.GifView (a GIF view library not served by any registry), written from
// its caller valritor.note.view.AsyncProgressDialog: shows the GIF resource it is given, animated
// with android.graphics.Movie, or its first frame when Movie cannot decode it.
package com.ant.liao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class GifView extends View {
    private Movie movie;
    private Bitmap firstFrame;
    private long movieStart;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows the GIF (or image) resource resId. */
    public void setGifImage(int resId) {
        movie = null;
        firstFrame = null;
        movieStart = 0;
        InputStream in = getResources().openRawResource(resId);
        try {
            movie = Movie.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (movie == null || movie.duration() <= 0) {
            firstFrame = BitmapFactory.decodeResource(getResources(), resId);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = movie != null ? movie.width() : firstFrame != null ? firstFrame.getWidth() : 0;
        int h = movie != null ? movie.height() : firstFrame != null ? firstFrame.getHeight() : 0;
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie != null && movie.duration() > 0) {
            long now = SystemClock.uptimeMillis();
            if (movieStart == 0) {
                movieStart = now;
            }
            movie.setTime((int) ((now - movieStart) % movie.duration()));
            movie.draw(canvas, getPaddingLeft(), getPaddingTop());
            if (getVisibility() == VISIBLE) {
                invalidate();
            }
        } else if (firstFrame != null) {
            canvas.drawBitmap(firstFrame, getPaddingLeft(), getPaddingTop(), null);
        }
    }
}
