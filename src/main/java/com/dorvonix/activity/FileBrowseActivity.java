/*
 * Lets the user pick a .jpg or .png file from external storage and returns its absolute path to
 * the caller as the filePath extra with RESULT_OK. init lists one directory into the shared list,
 * keeping folders and images, skipping hidden entries and sorting the rest. The adapter renders
 * that same list. Tapping a folder pushes the current directory onto stack and opens the folder;
 * Back pops the stack to go up and finishes when it is empty. Files larger than maxSize bytes are
 * refused.
 */
package com.dorvonix.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorvonix.base.TitleActivity;
import com.dorvonix.util.FileUtils;
import com.dorvonix.util.T;
import com.dorvonix.util.XActivityManager;
import com.ui.toast.XToast;
import com.ralrodex.yyg.R;
import com.dalridor.network.NM;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

public class FileBrowseActivity extends TitleActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	private ListView listfile;
	private FileBrowerAdapter adapter;
	private TextView txt1;
	/**
	 * Reset by init each time a directory lists; onItemClick joins it with the tapped name to
	 * rebuild the path.
	 */
	private String currentpath = FileUtils.getSdPath();
	private ImageButton imagebt1;
	/**
	 * Only img[1] is used, as the folder icon.
	 */
	private int img[] = { R.drawable.file, R.drawable.folder, R.drawable.menu };
	/**
	 * Directories to return to with the Back key, the most recent on top.
	 */
	Stack<File> stack = new Stack<File>();
	File curFile;

	@Override
	public void onCreate(Bundle savedIns) {
		super.onCreate(savedIns);
		XActivityManager.getInstance().addActivity(this);
		setTitle("" + T.getApplicationName(context));
		setLeftMenu("返回", R.drawable.back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				}
		});
		addContentView(View.inflate(this, R.layout.activity_filebrower, null));
	}

	@Override
	public void initUI() {
		super.initUI();
		adapter = new FileBrowerAdapter(context, list);
		listfile.setAdapter(adapter);
		listfile.setDivider(new ColorDrawable(0xffeeeeee));
		listfile.setDividerHeight(1);
		imagebt1.setVisibility(View.GONE);
		init(Environment.getExternalStorageDirectory());
	}

	private File[] files;

	public void init(File f) {
		// curFile changes only for directories, so it always names the last directory opened.
		if (f.isDirectory()) {
			curFile = f;
		}
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// When listFiles returns null, the list, path and label keep showing the previous
			// directory.
			files = f.listFiles();
			if (files != null) {
				String fileName = "";
				currentpath = f.getPath();
				txt1.setText("当前目录为:" + f.getPath());
				list.clear();
				for (int i = 0; i < files.length; i++) {
					FileMode filemode = new FileMode();
					// Names are lowercased, so titles are always lowercase, including DCIM.
					fileName = files[i].getName().toLowerCase();
					if (fileName.startsWith(".")) {
						continue;
					}
					filemode.title = fileName;
					filemode.abspath = "" + files[i].getAbsolutePath();
					if (files[i].isFile()) {
						// size is set only for images; folders keep size 0, which hides their size
						// label in getView.
						if (fileName.indexOf(".") >= 0 && (fileName.endsWith(".jpg") || fileName.endsWith(".png"))) {
							long size=files[i].length();
							filemode.size=size;
							list.add(filemode);
						}
					} else {
						// A nonzero iconres marks a folder, and getView uses it to choose the
						// drawable branch.
						filemode.iconres = img[1];
						list.add(filemode);
					}
				}
				// Ordered by FileMode.compareTo: dcim first, then by first character only.
				Collections.sort(list);
				getHandler().post(new Runnable() {
							@Override
							public void run() {
								adapter.notifyDataSetChanged();
							}
						});
			}
		} else {
			System.out.println("该文件为空");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	public void addFragment() {

	}

	@Override
	public void findViews() {
		listfile = (ListView) findViewById(R.id.listFile);
		txt1 = (TextView) findViewById(R.id.txt1);
		imagebt1 = (ImageButton) findViewById(R.id.imageBt1);

	}

	@Override
	public void setViewListener() {
		listfile.setOnItemClickListener(this);
		imagebt1.setOnClickListener(this);
	}
	
	/**
	 * Bytes; the default 200000 shows in the refusal toast as 195.3125KB.
	 */
	private int maxSize=200000;
	@Override
	public void intentData(Bundle bundle) {
		maxSize=getIntent().getIntExtra("maxSize", 200000);
	}
	@Override
	public void updateUI() {

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean flag = false;
		// mHelper gets the key first, and a true result stops the stack handling.
		if (mHelper != null) {
			flag = mHelper.onKeyUp(keyCode, event);
			if (flag) {
				return flag;
			}
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: open the root, then A, then B, and stack holds [root, A]. Back reopens A,
			// then the root, and a third Back finishes.
			if (stack.size() > 0) {
				File f = stack.pop();
				init(f);
			} else {
				finish();
			}
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}
	public class FileMode implements Serializable, Comparable<FileMode> {
		private static final long serialVersionUID = 1L;
		public String title;
		public long size;
		public String abspath;
		public int iconres;

		@Override
		public int compareTo(FileMode another) {
			int result = 0;
			try {
				if (title.equals("dcim") || title.equals("DCIM")) {
					result = -100;
				} else if (another.title.equals("dcim") || another.title.equals("DCIM")) {
					result = 100;
				} else {
					result = title.charAt(0) - another.title.charAt(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	private List<FileMode> list = new ArrayList<FileMode>();

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The name is taken from the row's text, which is the lowercased title.
		String folder = ((TextView) view.findViewById(R.id.txtview)).getText().toString();
		try {
			File filef = new File(currentpath + '/' + folder);
			if (filef.isFile()) {
				// Subtracts header rows to turn the ListView position into an adapter index.
				FileMode filemode=adapter.getItem(position-listfile.getHeaderViewsCount());
				if (filemode.size>maxSize) {
					XToast.getInstance().ShowToastFail("所选文件不能大于"+(maxSize/1024.0f)+"KB");
				} else {
					Intent intent = new Intent();
					intent.putExtra("filePath", filemode.abspath);
					setResult(RESULT_OK, intent);
					finish();
				}
			} else {
				if (!filef.canRead()) {
					XToast.getInstance().ShowToastFail("无权限");
				} else {
					// A directory is pushed only if it is not already on the stack, so no
					// directory is stacked twice.
					if (curFile != null && (curFile.isDirectory()) && stack.indexOf(curFile) < 0) {
						stack.push(curFile);
					}
					init(filef);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == imagebt1){
			// imagebt1 is hidden in initUI, so this runs only if the button is shown again.
			init(Environment.getExternalStorageDirectory());
		}
	}

	private class FileBrowerAdapter extends BaseAdapter {
		private Context con;
		/**
		 * Replaced in the constructor by the activity's list, so both work on one instance.
		 */
		private List<FileMode> list = new ArrayList<FileMode>();

		public FileBrowerAdapter(Context con, List<FileMode> list) {
			this.con = con;
			this.list = list;

		}

		private DisplayImageOptions options;
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public FileMode getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}
		/**
		 * A new options object is built on each call and also stored in options.
		 */
		public DisplayImageOptions displayImageOptions(int img, ImageScaleType scale) {
			options = new DisplayImageOptions.Builder().showImageOnLoading(img).showImageForEmptyUri(img).showImageOnFail(img).cacheInMemory(false).imageScaleType(scale).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
			return options;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FileMode mode = list.get(position);
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(con, R.layout.item_lv_filebrower, null);
				holder.images = (ImageView) convertView.findViewById(R.id.images);
				holder.txtview = (TextView) convertView.findViewById(R.id.txtview);
				holder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
				// Folders load their drawable resource. Images over 30*1024 = 30720 bytes decode
				// with IN_SAMPLE_INT, and smaller ones with IN_SAMPLE_POWER_OF_2.
				if(mode.iconres>0){
					NM.getInstance().getNwif().getImageLoader().displayImage("drawable://"+mode.iconres, holder.images,displayImageOptions(R.drawable.folder, ImageScaleType.NONE));
				}else if(mode.size>30*1024){
					NM.getInstance().getNwif().getImageLoader().displayImage("file:///"+mode.abspath, holder.images,displayImageOptions(R.drawable.file, ImageScaleType.IN_SAMPLE_INT));
				}else{
					NM.getInstance().getNwif().getImageLoader().displayImage("file:///"+mode.abspath, holder.images,displayImageOptions(R.drawable.file, ImageScaleType.IN_SAMPLE_POWER_OF_2));
				}
			// Reset on every bind because a recycled row may still carry the red DCIM colour.
			holder.txtview.setTextColor(con.getResources().getColor(R.color.defaulttextcolor));
			holder.txtview.setText("" + mode.title);
			if (mode.title.equals("dcim") || mode.title.equals("DCIM")) {
				holder.txtview.setTextColor(0xffff0000);
			}
			if (mode.size <= 0) {
				holder.tv_size.setVisibility(View.GONE);
			} else {
				holder.tv_size.setVisibility(View.VISIBLE);
				// Example: 2048 bytes shows as 2.0KB.
				holder.tv_size.setText("" + (mode.size / 1024.0f) + "KB");
			}
			return convertView;
		}

		class ViewHolder {
			public ImageView images;
			public TextView txtview, tv_size;
		}
	}
	
}
