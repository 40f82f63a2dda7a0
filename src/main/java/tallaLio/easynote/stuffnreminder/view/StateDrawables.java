/*
 * Builds StateListDrawable objects that hold a pressed image and a default image, loading them
 * from file paths, input streams or resource ids. Other helpers load a single Drawable or parse a
 * color. Every builder adds the pressed state before the empty default state, because a
 * StateListDrawable uses the first entry whose state set matches and an empty set matches any
 * state. The OrResource and OrResources variants use the paths or streams only when both images
 * load, and otherwise fall back to resources. Many methods return null on a null Context or
 * missing default input instead of throwing.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import java.io.InputStream;

/**
 * StateListDrawable: Drawable container with state-based content.
 * 从Resource XML 创造, 解释 <selector> 元素.
 * 该类提供一些方法，能够分别从文件路径、数据流、资源ID的格式加载出一个状态化的图片（StateListDrawable）
 *
 */
public class StateDrawables {

    /**
     * 从正常按图片的文件路径中加载出一个StateListDrawable,后者代表了一个有着不同状态的图片组
     */
	public static StateListDrawable fromPaths(String normpic, String presspic) {
        // Only an empty default path stops here. A default file that fails to load still yields a
        // drawable, holding just the pressed state or no state at all.
        if (TextUtils.isEmpty(normpic)) { //判断需要加载的非选中时图片的路径是否为空
            return null;
        }

        StateListDrawable statelistdrawable = new StateListDrawable();//创建一个状态图片组类的实例,后者提供还有不同图片的状态
		Drawable pressstat;   //选中时的图片
		Drawable normstat;   //未选中时的图片

        // The pressed image is optional. An empty or unreadable presspic leaves a drawable that
        // shows the default image in every state.
        if (!TextUtils.isEmpty(presspic)) {  //若选中的图片没有出现空值
            pressstat = Drawable.createFromPath(presspic);  //加载选中本路径下的图片
            if (pressstat != null) {   //若选中图片不为空
                // Added before the empty state set because the first matching entry wins; in the
                // reverse order the pressed image would never appear.
                statelistdrawable.addState(new int[]{android.R.attr.state_pressed}, pressstat);//记录选中状态的图片
            }
        }
        
        normstat = Drawable.createFromPath(normpic); //加载非选中本路径下的图片
        if (normstat != null) {   //如果非选中本路径下的图片非空
        	// An empty state array matches any state, which makes this the fallback image.
        	statelistdrawable.addState(new int[0], normstat);//记录非选中状态的图片
        }
        return statelistdrawable;
    }

    /**
     * 与fromPaths相比,该方法的参数为文件流的形式.
     */
	public static StateListDrawable fromStreams(InputStream normpic, InputStream presspic) {
		// Unlike fromPaths, both streams are required here, yet a stream that decodes to null is
		// still skipped below.
		if ((normpic == null) || (presspic == null)) {  //若需要读取的图片文件流为空
            return null;
        }

        StateListDrawable statelistdrawable = new StateListDrawable();  //创建一个状态图片组类的实例
        // The second argument is only a source name given to the decoder, not a file path.
        Drawable pressstat = Drawable.createFromStream(presspic, "pressedPic");  //以输入流对象的形式打开选中时的图片
      //若选中时的图片对象不为空,则添加对应的状态
        if (pressstat != null) {
            statelistdrawable.addState(new int[]{android.R.attr.state_pressed}, pressstat);
        }
        Drawable normstat = Drawable.createFromStream(normpic, "normalPic"); //以输入流对象的形式打开非选中时的图片
      //若非选中时的图片对象不为空,则添加对应的状态
        if (normstat != null) {
        	statelistdrawable.addState(new int[0], normstat);
        }
        return statelistdrawable;
    }

    /**
     * 参数为资源ID
     * @param context:传入的内容上下文
     * @param normanim:非选中状态的图片资源ID
     * @param pressanim：选中状态的图片资源ID
     */
	public static StateListDrawable fromResources(Context context, int normanim, int pressanim) {
        // A zero default id counts as absent and gives null. A zero pressed id only means there is
        // no pressed image.
        if ((context == null) || (normanim == 0)) {   //若传入的上下文内容为空或者传入的非选中时图片资源ID为空
            return null;
        }
        StateListDrawable statelistdrawable = new StateListDrawable();  //创建一个状态图片组类的实例
        Drawable normstat = context.getResources().getDrawable(normanim);//以drawable的形式打开非选中时的图片
        Drawable pressstat = null;   //初始选中时的图片为空
        //若传入的选中时图片资源ID不为空，则以drawable的形式打开选中时的图片
        if (pressanim != 0)
        	pressstat = context.getResources().getDrawable(pressanim);

        //若选中时的图片对象不为空,则添加对应的状态
        if (pressstat != null) {
        	
            statelistdrawable.addState(new int[]{android.R.attr.state_pressed}, pressstat);
        }
        //若非选中时的图片对象不为空,则添加对应的状态
        if (normstat != null) {
        	statelistdrawable.addState(new int[0], normstat);
        }
        return statelistdrawable;
    }

    /**
     * 返回一个由图片文件路径或资源ID对应的图片的状态化图片类（StateListDrawable）
     * @param context:传入的内容上下文
     * @param normpic:非选中状态下图片的文件路径
     * @param presspic:选中状态下图片的文件路径
     * @param normanim:非选中状态下图片的资源ID
     * @param pressanim:选中状态下图片的资源ID
     */
	public static StateListDrawable fromPathsOrResources(Context context, String normpic, String presspic, int normanim, int pressanim) {
        if (context == null) {
            return null;
        }

        Drawable pressstat = Drawable.createFromPath(presspic);  //以drawable的形式打开选中时的图片
        Drawable normstat = Drawable.createFromPath(normpic);	//以drawable的形式打开非选中时的图片
        StateListDrawable statelistdrawable;  //创建一个状态图片组类的实例
        // The files are used only when both load. One missing image sends both to the resource
        // fallback; e.g. a readable normpic with an unreadable presspic ends up using normanim and
        // pressanim.
        if ((pressstat != null) && (normstat != null)) { //若选中时以及非选中时的图片文件打开正常时，则记录相应的文件
            statelistdrawable = new StateListDrawable();
            statelistdrawable.addState(new int[] {android.R.attr.state_pressed}, pressstat);
            statelistdrawable.addState(new int[0], normstat);
        } else {
            // Returns null when normanim is 0, since fromResources rejects a zero default id.
            statelistdrawable = fromResources(context, normanim, pressanim);
        }
        return statelistdrawable;
    }

    /**
     * 返回一个由图片文件路径或资源ID对应的图片的状态化图片类（StateListDrawable）
     * @param context:传入的内容上下文
     * @param normpic：非选中状态下图片的文件路径
     * @param presspic：选中状态下图片的文件路径
     * @param drawable：（应传入StateListDrawable类型的资源ID）
     */
	public static StateListDrawable fromPathsOrResource(Context context, String normpic, String presspic, int drawable) {
        if (context == null) {
            return null;
        }

        Drawable pressstat = Drawable.createFromPath(presspic);
        Drawable normstat = Drawable.createFromPath(normpic);
        StateListDrawable statelistdrawable;
        if ((pressstat != null) && (normstat != null)) {
            statelistdrawable = new StateListDrawable();
            statelistdrawable.addState(new int[] {android.R.attr.state_pressed}, pressstat);
            statelistdrawable.addState(new int[0], normstat);
        } else {
            // The cast expects the id to name a selector drawable; a resource of any other
            // drawable type makes it throw ClassCastException.
            statelistdrawable = (StateListDrawable)context.getResources().getDrawable(drawable);
        }
        return statelistdrawable;
    }

    /**
     * 返回一个由图片文件流或资源ID对应的图片的状态化图片类（StateListDrawable）
     * @param context:传入的内容上下文
     * @param normpic：（应传入InputStream 类型）
     * @param presspic：（应传入InputStream 类型）
     * @param drawable：（应传入StateListDrawable类型的资源ID）
     */
	public static StateListDrawable fromStreamsOrResource(Context context, InputStream normpic, InputStream presspic, int drawable) {
		if (context == null) {
            return null;
        }

        Drawable pressstat = Drawable.createFromStream(presspic, "pressedPic");
        Drawable normstat = Drawable.createFromStream(normpic, "normalPic");
        StateListDrawable resultDrawable;
        // Same rule as the path variants: both streams must decode, or the single selector
        // resource is used instead.
        if ((pressstat != null) && (normstat != null)) {
        	resultDrawable = new StateListDrawable();
        	resultDrawable.addState(new int[] {android.R.attr.state_pressed}, pressstat);
        	resultDrawable.addState(new int[0], normstat);
        } else {
            resultDrawable = (StateListDrawable)context.getResources().getDrawable(drawable);
        }

        return resultDrawable;
    }

    /**
     * 返回一个由图片文件流或资源ID对应的图片的状态化图片类（StateListDrawable）
     * @param context:传入的内容上下文
     * @param normpic：（应传入InputStream 类型）
     * @param presspic：（应传入InputStream 类型）
     * @param normDrawable：非选中状态下图片的资源ID
     * @param pressDrawable：选中状态下图片的资源ID
     */
	public static StateListDrawable fromStreamsOrResources(Context context, InputStream normpic, InputStream presspic, int normDrawable, int pressDrawable) {
		if (context == null) {
            return null;
        }
		Drawable pressstat = Drawable.createFromStream(presspic, "pressedPic");
        Drawable normstat = Drawable.createFromStream(normpic, "normalPic");
        StateListDrawable resultDrawable;
        if ((pressstat != null) && (normstat != null)) {
            resultDrawable = new StateListDrawable();
            resultDrawable.addState(new int[] {android.R.attr.state_pressed}, pressstat);
            resultDrawable.addState(new int[0], normstat);
        } else {
            // fromResources returns null when normDrawable is 0.
            resultDrawable = fromResources(context, normDrawable, pressDrawable);
        }

        return resultDrawable;
    }

	/**
	 * 获取一Drawable
	 * @param context：传入的内容上下文
	 * @param str：文件路径
	 * @param drawableRes：对象的资源ID
	 */
	public static Drawable loadDrawable(Context context, String str, int drawableRes) {
        if (context == null) {    //若传入的内容上下文为空
            return null;
        }
        //若传入的路径不为空，则调用createFromPath从该路径中提取图片文件，存于drawable对象
        Drawable resultDrawable = !TextUtils.isEmpty(str) ? Drawable.createFromPath(str) : null;
        // The path is tried first, and the resource id only when the path is empty or fails to
        // decode. A zero id leaves the result null.
        if ((resultDrawable == null) && (drawableRes != 0))
        	//路径加载失败时，从当前内容的Resources对应的图片里面，获取编号为drawableRes的图片
        	resultDrawable = context.getResources().getDrawable(drawableRes); 
        return resultDrawable;
    }

	/**
	 * 从输入流获取一Drawable
	 * @param context：传入的内容上下文
	 * @param inputstream：表示输入流的类
	 * @param res：资源ID
	 */
	public static Drawable loadDrawableFromStream(Context context, InputStream inputstream, int res) {
        if (context == null) {   //若上下文信息为空
            return null;
        }
        //若输入流非空，通过createFromStream方法获得drawable实例，否则将drawable实例变为空
        Drawable resultDrawable = inputstream != null ? Drawable.createFromStream(inputstream, "picStream") : null;
        // Falls back to the resource when the stream is null or does not decode. With res 0 the
        // result stays null.
        if ((resultDrawable == null) && (res != 0))
        	//输入流加载失败时，从资源中获取图片
        	resultDrawable = context.getResources().getDrawable(res);
        return resultDrawable;
    }

	/**
	 * 从文件路径加载Drawable，路径为空时返回null
	 */
	public static Drawable loadDrawableFromPath(String s) {
		Drawable resultDrawable = null;
		// A null or empty path gives null without touching the file system.
		return TextUtils.isEmpty(s) ? resultDrawable : Drawable.createFromPath(s);
    }

	/**
	 * 解析出给定颜色字符串对应的颜色值
	 */
	public static int parseColor(String s) {
		// A null or empty string gives 0, which as an ARGB color is fully transparent black. Any
		// other text must be a format Color.parseColor accepts, or it throws
		// IllegalArgumentException.
		return TextUtils.isEmpty(s) ? 0 : Color.parseColor(s);
    }
}
