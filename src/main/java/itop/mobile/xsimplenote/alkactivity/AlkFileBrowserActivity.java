/*
 * Lets the user walk the folders under the app data path and pick one. onCreate wires the save,
 * close and row listeners, makes sure the root folder exists, and lists it. Each showDirectory
 * call replaces items, paths and the visible rows together, so one row position indexes all three
 * the same way.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.util.FileStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 文件浏览器: 选择附件(图片)另存的文件夹<br>
 * 启动时带 "fileName"(要保存的文件), 确定后把 "savePath"、"url"、"fileName" 返回给调用者
 */
public class AlkFileBrowserActivity extends Activity {

	/**
	 * items 与 paths 一一对应; "goroot"/"goparent" 两个标记项是返回根目录、返回上一级的行
	 */
	List<String> items = new ArrayList<String>();
	/**
	 * Holds the full path for each entry of items, at the same index.
	 */
	List<String> paths = new ArrayList<String>();
	TextView pathText;
	/**
	 * The top of the browsable tree. showDirectory leaves out the navigation rows only when it is
	 * given exactly this string.
	 */
	String rootPath;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alk_file_browser);
		pathText = (TextView) findViewById(R.id.file_browser_path);
		listView = (ListView) findViewById(R.id.file_browser_list);
		Button saveBtn = (Button) findViewById(R.id.file_browser_save);
		Button closeBtn = (Button) findViewById(R.id.file_browser_close);
		saveBtn.setOnClickListener(new FileSaveResultListener(this));
		closeBtn.setOnClickListener(new FileBrowserCloseListener(this));
		listView.setOnItemClickListener(new FileBrowserItemClickListener(this));

		// 只能保存到程序数据目录之下
		rootPath = FileStorage.getAppDataPath();
		File root = new File(rootPath);
		if (!root.exists()) {
			// Creates the root on first use so that listFiles has a directory to read.
			root.mkdirs();
		}
		showDirectory(rootPath);
	}

	/**
	 * 列出 dirPath 下的文件夹, 不在根目录时前面加上返回根目录、返回上一级两行
	 */
	void showDirectory(String dirPath) {
		pathText.setText(dirPath);
		items = new ArrayList<String>();
		paths = new ArrayList<String>();
		List<String> labels = new ArrayList<String>();
		File dir = new File(dirPath);
		// This is a string comparison, so the same folder written another way, such as with a
		// trailing slash, still gets the navigation rows.
		if (!dirPath.equals(rootPath)) {
			items.add("goroot");
			paths.add(rootPath);
			labels.add(getString(R.string.file_browser_go_root));
			items.add("goparent");
			paths.add(dir.getParent());
			labels.add(getString(R.string.file_browser_go_parent));
		}
		// listFiles returns null when the path is not a readable directory, and then only the
		// navigation rows appear.
		File[] files = dir.listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				// Files and hidden folders are left out. Arrays.sort above has already ordered the
				// rest by path name.
				if (file.isDirectory() && !file.isHidden()) {
					items.add(file.getName());
					paths.add(file.getPath());
					labels.add(file.getName());
				}
			}
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
	}
}
