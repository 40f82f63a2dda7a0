/*
 * Copies Java arrays into direct buffers in the device's native byte order, with the position
 * reset to 0 so a reader starts at the first element.
 */
package itop.mobile.xsimplenote.alkview;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

class NativeBuffers {
  /** nio的全称是new I/O, 是为所有的原始类型提供(Buffer)缓存支持的包 */
  public static FloatBuffer _floatBuffer;// 数据缓冲

  /**
   * Each float takes 4 bytes, so 3 floats allocate 12 bytes, and an empty array gives an empty
   * buffer. The result is also stored in the static _floatBuffer, which every call replaces.
   */
  public static FloatBuffer toFloatBuffer(float[] x) {
    ByteBuffer tempBuf = ByteBuffer.allocateDirect(x.length * 4);
    tempBuf.order(ByteOrder.nativeOrder());// 设置Order(字节顺序)，返回字节顺序
    _floatBuffer = tempBuf.asFloatBuffer();
    _floatBuffer.put(x);
    // put leaves the position at the end, so without this rewind a reader would find nothing
    // remaining.
    _floatBuffer.position(0);// 将position置为0
    return _floatBuffer;
  }

  public static IntBuffer toIntBuffer(int[] k) {
    ByteBuffer tempBuf = ByteBuffer.allocateDirect(k.length * 4);
    tempBuf.order(ByteOrder.nativeOrder());
    IntBuffer mIntBuffer = tempBuf.asIntBuffer();
    mIntBuffer.put(k);
    mIntBuffer.position(0);
    return mIntBuffer;
  }

  public static ShortBuffer toShortBuffer(short[] v) {
    ByteBuffer tempBuf = ByteBuffer.allocateDirect(v.length * 4);
    tempBuf.order(ByteOrder.nativeOrder());
    ShortBuffer mShortBuffer = tempBuf.asShortBuffer();
    mShortBuffer.put(v);
    mShortBuffer.position(0);
    return mShortBuffer;
  }

}
