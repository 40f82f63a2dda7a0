/*
 * Draws a content bitmap at an offset over a dimmed background, with a shadow bitmap on either
 * side, for a sliding effect. setContentBitmap must be called before onDraw adds anything to the
 * base image. setShadowState sets the mode, direction, offset and orientation that onDraw reads.
 * The dim alpha, from 0 to 128, follows how far the offset has moved compared with the view's
 * size.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.MediaUtils;

public class ShadowImageView extends ImageView{
		
		private int mode=0;
		private int direction;
		/**
		 * These are the mode values for setShadowState; onDraw's switch tests them by their signed
		 * int values: 65534, -65535, 65519 and -65520.
		 */
		public final int DIRECTION_UP=0x0000FFFE;
		public final int DIRECTION_DOWN=0xFFFF0001;
		public final int DIRECTION_LEFT_BOUND=0x0000FFEF;
		public final int DIRECTION_RIGHT_BOUND=0xFFFF0010;
		private Paint shadowPaint;
		private int shadowWidth;
		private int shadowHeight;
		private boolean hasContent;
		private int offsetX;
		private int offsetY;
		private boolean horizontal;
		private Bitmap contentBitmap;
		
		private Bitmap shadowBitmap;
		public static final int SHADOW_MODE_A=1;
		public final int SHADOW_ALPHA_STEP=25;
		public static final int SHADOW_MODE_B=-2;
		
		public ShadowImageView(Context context) {
			super(context);
			shadowPaint = new Paint();
			shadowPaint.setColor(0xFFFF0000);
			shadowBitmap=((BitmapDrawable)context.getResources().getDrawable(R.drawable.ej_right_yinying)).getBitmap();
			// The second shadow is placed using the screen size, not the view size, so it sits one
			// screen width or height past the offset.
			shadowWidth=(int) MediaUtils.getScreenWidth(context);
			shadowHeight=(int) MediaUtils.getScreenHeight(context);
			setBackgroundColor(Color.TRANSPARENT);
		}
		
		public void setContentBitmap(Bitmap b){
			this.contentBitmap = b;
			hasContent = true;
		}
		
		public void setShadowState(int shadowMode,int direction,int offsetX,int offsetY,boolean horizontal){
			this.horizontal = horizontal;
			this.direction = direction;
			this.mode = shadowMode;
			this.offsetX = offsetX;
			this.offsetY = offsetY;
		}
		
		public void setSize(int width,int height){
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			
			if(hasContent){
				int alpha=0;
				// Alpha is only computed when horizontal is true; otherwise it stays 0 and the
				// fill adds no dimming.
				if(horizontal){
					switch(mode){
					// -65520 is DIRECTION_RIGHT_BOUND and 65519 is DIRECTION_LEFT_BOUND. For
					// these, direction 1 darkens as |offsetY| grows, so offsetY 300 in a 600-high
					// view gives 64; other directions lighten instead.
					case -65520:
						if(direction==1){
							alpha=(int) (0+128*(Math.abs(offsetY)*1.0/this.getHeight()));
						}else{
							alpha=(int) (128-128*(Math.abs(offsetY)*1.0/this.getHeight()));
						}
						break;
					// -65535 is DIRECTION_DOWN and 65534 is DIRECTION_UP. Alpha falls from 128 as
					// the x offset grows, so offsetX 100 in a 400-wide view gives 96.
					case -65535:
						if(direction==1){
							alpha=(int) (128-128*(offsetX*1.0/this.getWidth()));
						}else{
							alpha=(int) (128-128*(Math.abs(offsetX)*1.0/this.getWidth()));
						}
						break;
					case 65534:
						if(direction==1){
							alpha=(int) (128-128*(Math.abs(offsetX)*1.0/this.getWidth()));
						}else{
							alpha=(int) (128-128*(offsetX*1.0/this.getWidth()));
						}
						break;
					case 65519:
						if(direction==1){
							alpha=(int) (0+128*(Math.abs(offsetY)*1.0/this.getHeight()));
						}else{
							alpha=(int) (128-128*(Math.abs(offsetY)*1.0/this.getHeight()));
						}
						break;
					}
				}
				canvas.drawARGB(alpha, 0, 0, 0);
				shadowPaint.setAlpha(64);
				// Up and down modes put the shadow to the left and right of the content; all other
				// modes put it above and below.
				if(mode==DIRECTION_UP||mode==DIRECTION_DOWN){
					canvas.drawBitmap(shadowBitmap, offsetX-shadowBitmap.getWidth(), offsetY, shadowPaint);
					canvas.drawBitmap(shadowBitmap, offsetX+shadowWidth, offsetY, shadowPaint);
				}else{
					canvas.drawBitmap(shadowBitmap, offsetX, offsetY-shadowBitmap.getHeight(), shadowPaint);
					canvas.drawBitmap(shadowBitmap, offsetX, offsetY+shadowHeight, shadowPaint);
				}
				// The content is drawn fully opaque, after and over the shadows drawn at alpha 64.
				shadowPaint.setAlpha(255);
				canvas.drawBitmap(contentBitmap, offsetX, offsetY, shadowPaint);
			}
		}
		
		@Override
		public boolean dispatchKeyEvent(KeyEvent event) {
				return super.dispatchKeyEvent(event);
		};
}
