/*
 * Installs one shared handler as the process default for uncaught exceptions. init records the
 * context and the previous default handler. When a thread dies, the handler writes the time, app
 * version, device model, Android release, thread name and stack trace to a timestamped log file,
 * then forwards the exception to the previous handler.
 */
package itop.mobile.xsimplenote.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import itop.mobile.xsimplenote.common.DeviceInfoUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

/**
 * 未捕获异常的处理：把异常堆栈与软件、设备信息写入日志文件(crash 目录下，每次一个文件)，
 * 再交给系统原有的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * Created lazily under the class lock in getInstance, so all callers share one handler.
	 */
	private static CrashHandler instance = null;

	private Context context = null;
	private Thread.UncaughtExceptionHandler defaultHandler = null;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (null == instance) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * 设为程序的默认未捕获异常处理器
	 */
	public void init(Context context) {
		this.context = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// 已是一个 CrashHandler(也可能是另一个类加载器的)时不接它，免得两个处理器互相转交
		if (null == current || !current.getClass().getName().equals(CrashHandler.class.getName())) {
			// On a repeated init the current default is this object, so the handler saved the
			// first time is kept.
			defaultHandler = current;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// A logging failure must not stop the exception from reaching the previous handler.
		try {
			saveCrashLog(thread, ex);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		if (null != defaultHandler) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	/** 日志目录：存储卡可用时为 EasyNote/System/crash，否则为程序私有目录下的 crash */
	private File getLogDir() {
		File dir;
		if (FileStorage.isExternalStorageMounted()) {
			dir = new File(FileStorage.getSystemPath(), "crash");
		} else if (null != context) {
			dir = new File(context.getFilesDir(), "crash");
		} else {
			// With no external storage and no context there is nowhere to write, and the caller
			// skips logging.
			return null;
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 写入一个日志文件 crash-时间.log
	 * @return 日志文件，写入失败时返回null
	 */
	private File saveCrashLog(Thread thread, Throwable ex) {
		File dir = getLogDir();
		if (null == dir) {
			return null;
		}
		// One timestamp feeds both the file name and the time line, so the two match.
		long now = System.currentTimeMillis();
		// Names have one-second precision and FileWriter truncates, so a second crash within the
		// same second replaces the earlier log.
		File file = new File(dir, "crash-" + DateUtils.formatDate(new Date(now), "yyyyMMdd-HHmmss") + ".log");

		StringBuilder sb = new StringBuilder();
		sb.append("time=").append(DateUtils.formatDate(new Date(now), DateUtils.DATE_TIME_PATTERN)).append('\n');
		PackageInfo info = DeviceInfoUtil.getPackageInfo(context);
		if (null != info) {
			sb.append("versionName=").append(info.versionName).append('\n');
			sb.append("versionCode=").append(info.versionCode).append('\n');
		}
		sb.append("model=").append(Build.MODEL).append('\n');
		sb.append("android=").append(Build.VERSION.RELEASE).append('\n');
		sb.append("thread=").append(null != thread ? thread.getName() : "").append('\n');
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		// The trace is printed into memory first, so the whole log goes out in one write.
		ex.printStackTrace(pw);
		pw.close();
		sb.append(sw.toString());

		FileWriter writer = null;
		try {
			writer = new FileWriter(file);
			writer.write(sb.toString());
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (null != writer) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
