/*
 * Draws one bitmap as a full-screen textured quad with OpenGL ES 1.x and slides it by translating
 * the model-view matrix. Positions are in normalized units, where 2.0 is one screen width or
 * height. moveBy shifts the image at once, while setTarget followed by startAnimation spreads a
 * move over steps frames, then snaps to the target, broadcasts the pixel position and calls
 * onFinish.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import itop.mobile.xsimplenote.MediaUtils;

class SlideRenderer implements GLSurfaceView.Renderer {
	
	private float posX, posY, destX, destY, stepX, stepY;
	private FloatBuffer texCoordBuffer;
	private float[] vertices;
	/**
	 * Two triangles over the four vertices; both wind clockwise, which matches glFrontFace(GL_CW),
	 * so back-face culling keeps them.
	 */
	private short[] indices = new short[]{0, 1, 3, 1, 2, 3};
	private float[] texCoords ={0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f};
	public static final int MODE_ONCE = 1;
	public static final int MODE_NONE = -2;
	
	private int[] textures = new int[1];
	private Bitmap bitmap;
	private boolean mTextureChange;
	private boolean moving;
	private boolean finished, paused, augmenting;
	public final int MAX_OFFSET = 65534;
	public final int MIN_OFFSET = -65535;
	public final int MAX_CLAMP = 65519;
	public final int MIN_CLAMP = -65520;
	private int frameCount, mode;
	private Context context;
	public int steps=25;
	private int slideId;
	private SlideListener callback;

	public SlideRenderer(Context context){
		this.context = context;
		if(bitmap == null)  mTextureChange = false;
		else mTextureChange = true;
		// -1 means no texture name exists yet; later code checks it before deleting or drawing.
		textures[0] = -1;
		augmenting = false;
		finished = false;
		paused = false;
		
		vertices = new float[]{
				-1.0f, 1.0f, 0.0f,
				1.0f, 1.0f, 0.0f,
				1.0f, -1.0f, 0.0f,
				-1.0f, -1.0f, 0.0f
		};
		
	}
	public void setSpeed(int speed){
		steps = speed;
	}
	public void setTarget(int id, int destX, int desty, SlideListener renderCallback) {
		this.destX = destX;
		this.destY = desty;
		// Pixels become normalized units by dividing by the screen size and doubling. For example,
		// 540 on a 1080-wide screen gives 1.0, which is half a screen to the right.
		this.destX =  this.destX / MediaUtils.getScreenWidth(context) * 2f;
		this.destY =  this.destY / MediaUtils.getScreenHeight(context)* 2f;
		slideId = id;
		// The step is measured from the current position: with posX 0, destX 1.0 and 25 steps,
		// each frame adds 0.04. steps must be positive, so setSpeed has to be called first.
		stepX = (this.destX - posX) / steps;
		stepY = (this.destY - posY) / steps;
		
		callback = renderCallback;
		
		System.out.println("setParams mX,mY = " + posX + " " + posY);
		System.out.println("setParams mDestX,mDestY = " + this.destX + " " + this.destY);
		System.out.println("setParams mStepX,mStepY = " + stepX + " " + stepY);
	}
	public void startAnimation() {
		System.out.println("GL startAnimation");
		augmenting = true;
		frameCount = 0;
		finished = false;
		paused = false;
	}
	public void setBitmap(Bitmap bitmap){
		System.out.println("setBitmap = " + bitmap.getWidth() + " " + bitmap.getHeight());
		this.bitmap = bitmap;
		// The GL upload is put off until onDrawFrame, which runs on the GL thread; bitmap must not
		// be null.
		mTextureChange = true;
	}
	/**
	 * The pixel offsets are divided by the screen size as floats, then scaled by 2 into
	 * normalized units.
	 */
	public void moveBy(int mode, int stepx, int stepy){
		this.mode = mode;
		moving = true;
		
		// The cast keeps the division in float, since as ints 108 / 1080 would be 0; as floats it
		// gives 0.2 units. This overwrites the step that setTarget computed.
		stepX = stepx / (float) MediaUtils.getScreenWidth(context) * 2f;
		stepY = stepy / (float) MediaUtils.getScreenHeight(context) * 2f;
		
		posX += stepX;
		posY += stepY;
	}
	
	public void stopMoving(){
		moving = false;
	}
	public void pauseAnimation() {
		paused = true;
	}
	public void markFinished() {
		finished = true;
	}
	@Override
	public void onDrawFrame(GL10 gl) {
		System.out.println("GL onDrawFrame mX,mY" + posX + " " + posY);
		System.out.println("mTextureChange = " + mTextureChange);
		
		// Runs on the frame after the last step. The pixel position is recovered by reversing the
		// normalization (1.0 × 1080 / 2 = 540) and is sent before the snap to destX.
		if(frameCount == steps && augmenting){ 
			Intent intent = new Intent("locker_receiver");//"locker_receiver"是广播
			intent.putExtra("bmpX", posX * MediaUtils.getScreenWidth(context) / 2.0f);
			intent.putExtra("bmpY", posY * MediaUtils.getScreenHeight(context) / 2.0f);
			context.sendBroadcast(intent);
			
			augmenting = false;
			posX = destX;
			posY = destY;
			frameCount = 0;
			callback.onFinish();
		}
		
		// Idle state: the frame is cleared and nothing is drawn until movement or a new animation
		// starts.
		if(!augmenting && !moving && finished){ 
			gl.glShadeModel(GL10.GL_SMOOTH);
			gl.glEnable(GL10.GL_CULL_FACE);
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			gl.glMatrixMode(GL10.GL_MODELVIEW);

			return;
		}

		if(mTextureChange){ 
			/*
			 * 把数据转换成opengl能接受和处理的，首先初始化好空间allocate(size)
			 * 在搭配glGenTextures等方法使用
			 * 这3个方法都是必须的 每加载一次图片，都需要重新设置一次参数
			 */
			if(textures[0] != -1) gl.glDeleteTextures(1, textures, 0);
			IntBuffer buffer = IntBuffer.allocate(1);
			gl.glGenTextures(1, buffer);
			textures[0] = buffer.get(0);
			texCoordBuffer = NativeBuffers.toFloatBuffer(texCoords);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
			gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
			mTextureChange = false;
			
			System.out.println("top_img_ready = " + slideId);
			// mode only changes through moveBy, so this broadcast fires only when the last moveBy
			// used MODE_ONCE.
			if(mode == MODE_ONCE){
				context.sendBroadcast(new Intent("top_img_ready"));
			}
		}
		
		
		if(textures[0] != -1){
			if(textures[0] != -1) gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);//表示该坐标将被强制实施绘制（即将被渲染至帧缓冲区显示出来
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);//渲染至帧缓冲区显示
			gl.glFrontFace(GL10.GL_CW);
			gl.glEnable(GL10.GL_CULL_FACE);// 开启OpenGL的“背面消隐”技术
			gl.glCullFace(GL10.GL_BACK);
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			if(textures[0] != -1) gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
			FloatBuffer vertexBuffer = NativeBuffers.toFloatBuffer(vertices);
			ShortBuffer indexBuffer = NativeBuffers.toShortBuffer(indices);
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			/*
			 * glTexCoordPointer设置texture的填充效果
			 * size：指定每一个顶点坐标的成员个数，必须是2，3或者4个
			 * type指定每一个成员的数据类型  GL_BYTE:有符号8位整形，GL_SHORT：16位整形 GL_FIXED：定点数 GL_FLOAT：浮点
			 * stride：指定紧挨着的两个顶点之间的间隔，默认0
			 * pointer：指定第一个顶点结构的第一个成员
			 */
			if(textures[0] != -1) gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
			/*
			 * vertexBuffer：设置顶点坐标
			 */
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
			// This is set after this frame's glClear, so the transparent black takes effect from
			// the next clear onward.
			gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
			/*
			 * 绘制三角形  三个顶点
			 */
			gl.glDrawElements(4, indices.length, GL10.GL_UNSIGNED_SHORT, indexBuffer);
			
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glDisable(GL10.GL_CULL_FACE);
			if(textures[0] != -1) gl.glDisable(GL10.GL_TEXTURE_2D);
			
			// The step is added after drawing, and the translate below takes effect on the next
			// frame, so the image trails the position by one frame. Once frameCount equals steps,
			// the top block finishes the slide.
			if(frameCount < steps && augmenting){
				frameCount++;
				posX += stepX;
				posY += stepY;
			} 
			
			gl.glLoadIdentity();//Translate to current mX, mY
			gl.glTranslatef(posX, posY,0);
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Runs when the GL context is created or recreated; uploading here gives a bitmap set
		// earlier a texture in the new context.
		if(bitmap != null){
			IntBuffer buffer = IntBuffer.allocate(1);
			gl.glGenTextures(1, buffer);
			textures[0] = buffer.get(0);
			texCoordBuffer = NativeBuffers.toFloatBuffer(texCoords);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
			gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		}
	}
	
}
