/*
 * Lets the user browse the device's JPEG images grouped by parent folder, pick a set of them and
 * return that set to the caller. onCreate reads the target print size, the selection limit and any
 * earlier selection, builds the views, then asks for storage or media-image permission. Once it is
 * granted, getImages scans MediaStore on a worker thread into mGruopMap and posts SCAN_OK to
 * mHandler, which turns the map into the folder list. Tapping a folder shows its photos in a grid;
 * tapping a photo toggles it in photoList, generating a private thumbnail before it is added.
 * photoList is shared by the grid adapter, the horizontal strip, the preview and the result
 * intent, so refreshPhotoView must run after every change to keep them and the count label in
 * step.
 */
package com.zenvavan.appphotoprint.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.zenvavan.applibrary.view.HorizontalListView;
import com.zenvavan.appphotoprint.R;
import com.zenvavan.appphotoprint.adapter.ChildAdapter;
import com.zenvavan.appphotoprint.adapter.GroupAdapter;
import com.zenvavan.appphotoprint.adapter.PhotoSelectAdapter;
import com.zenvavan.appphotoprint.thread.SaveThumbAsyncTask;
import com.zenvavan.appphotoprint.thread.SaveThumbAsyncTaskComplete;
import com.zenvavan.appphotoprint.util.AnimationUtil;
import com.zenvavan.appphotoprint.util.FileUtil;
import com.zenvavan.appphotoprint.util.Md5Util;
import com.zenvavan.appphotoprint.util.PhoneInfoUtil;
import com.zenvavan.appphotoprint.util.StringUtil;
import com.zenvavan.appphotoprint.util.SystemBarUtil;
import com.zenvavan.editorsdk.bean.edit.AlbumChildBean;
import com.zenvavan.editorsdk.bean.edit.AlbumGroupBean;
import com.zenvavan.editorsdk.bean.edit.AlbumPhotoSelectBean;
import com.zenvavan.editorsdk.bean.edit.SaveThumbBean;
import com.zenvavan.editorsdk.util.BitmapUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AlbumGroup extends Activity {

	private LinearLayout llAlbumPhoto = null;
	private Button btnAlbumFinish = null;
	private ImageButton btnAlbumPhotoBack = null;
	private TextView textPhotoSelect;
	private ListView listviewAlbumGroup;
	private GridView gvAlbumPhoto;
	private HorizontalListView hlistviewPhotoChoose = null;
	private GroupAdapter mGroupAdapter = null;
	private ChildAdapter mChildAdapter = null;
	private PhotoSelectAdapter mPhotoSelectAdapter = null;
    /**
     * Keyed by the parent folder's short name, not its full path, so same-named folders in
     * different locations fall into one group. Each list keeps MediaStore's newest-modified-first
     * order.
     */
    private HashMap<String,List<AlbumChildBean>> mGruopMap = new HashMap<String,List<AlbumChildBean>>();
    /**
     * Rebuilt after each scan in HashMap iteration order; a row position in listviewAlbumGroup
     * indexes straight into this list.
     */
    private List<AlbumGroupBean> grouplist = new ArrayList<>();
	private ProgressDialog mProgressDialog;
	/**
	 * Photos of the folder now shown in the grid; showChildList swaps in the map's list, and grid
	 * clicks index into it by position.
	 */
	private List<AlbumChildBean> childList = new ArrayList<>();
	private ImageLoader imageLoader = null;
	private DisplayImageOptions options = null;
	private final static int SCAN_OK = 1;
	private View includeAlbumPhotoPerview = null;
	private boolean photoPreview = false;
	/**
	 * Target print dimensions from the launching intent, used only by the low-resolution check in
	 * addPhotoMultiple.
	 */
	private int photoWidth = 0;
	private int photoHeight = 0;
	/**
	 * Zero means no upper limit on how many photos may be picked.
	 */
	private int photoSelectMax = 0;
	private int photoSelectMin = 0;
	/**
	 * Set from the dialog checkbox whichever button is pressed; once true, later low-resolution
	 * photos are added without asking for the rest of this activity's life.
	 */
	private boolean donShowAgain = false;

	/**
	 * Current selection. Only entries whose select flag is 1 count as picked: getPhotoSelect
	 * matches just those, and refreshPhotoSelectList drops the rest.
	 */
	private ArrayList<AlbumPhotoSelectBean> photoList = new ArrayList<>();

	/**
	 * Modes accepted by loadFile.
	 */
	public static final int MODE_IMAGE = 1;
	public static final int MODE_VIDEO = 2;
	public static final int MODE_IMAGE_GALLERY = 3;
	public static final int MODE_VIDEO_GALLERY = 4;

	/**
	 * The launching intent must carry an extras bundle with "photo_select_array"; a missing bundle
	 * or list would throw while copying. initView runs before any permission step because
	 * getImages can be called right here and its handler needs the views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Blocks screenshots and hides the window contents in the recent-apps list.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		setContentView(R.layout.album_group);
		SystemBarUtil.applySystemBarPadding(this);
		Bundle bundle = getIntent().getExtras();
		photoWidth = bundle.getInt("photo_w");
		photoHeight = bundle.getInt("photo_h");
		photoSelectMax = bundle.getInt("photo_select_max", 0);
		photoSelectMin = bundle.getInt("photo_select_min", 0);
		for(AlbumPhotoSelectBean photoSelectBean : bundle.<AlbumPhotoSelectBean>getParcelableArrayList("photo_select_array")){
			photoList.add(photoSelectBean);
		}
		initView();

		// On API 33 and above READ_MEDIA_IMAGES is requested without checking first, so the scan
		// always starts from onRequestPermissionsResult; below that, an already granted
		// WRITE_EXTERNAL_STORAGE starts the scan at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, CODE_FOR_WRITE_PERMISSION);

		} else {
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, CODE_FOR_WRITE_PERMISSION);

			} else {
				getImages();
			}
		}


	}

    /**
     * Only the first permission and result are examined. On denial the activity always ends: when
     * no rationale should be shown (typically a permanent denial) a dialog explains why and both
     * buttons finish; otherwise it finishes at once. Empty arrays, as from an interrupted request,
     * are ignored and leave the screen open with no data.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("aa", "p:" + permissions);
        Log.d("aa", "g:" + permissions);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			if (requestCode == CODE_FOR_WRITE_PERMISSION && permissions.length > 0 && grantResults.length > 0) {
				if (permissions[0].equals(Manifest.permission.READ_MEDIA_IMAGES)
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					getImages();
				} else {
					boolean showMessage = ActivityCompat.shouldShowRequestPermissionRationale(AlbumGroup.this, Manifest.permission.READ_MEDIA_IMAGES);
					if (!showMessage) {
						new android.app.AlertDialog.Builder(AlbumGroup.this)
								.setMessage("該相冊需要賦予訪問存儲的權限，不開啟將無法正常工作！")
								.setPositiveButton("確定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										finish();
									}
								})
								.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										finish();
									}
								})
								.create()
								.show();
						return;
					} else {
						finish();
					}
				}
			}
		} else {
			if (requestCode == CODE_FOR_WRITE_PERMISSION && permissions.length > 0 && grantResults.length > 0) {
				if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					getImages();
				} else {
					boolean showMessage = ActivityCompat.shouldShowRequestPermissionRationale(AlbumGroup.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
					if (!showMessage) {
						new android.app.AlertDialog.Builder(AlbumGroup.this)
								.setMessage("該相冊需要賦予訪問存儲的權限，不開啟將無法正常工作！")
								.setPositiveButton("確定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										finish();
									}
								})
								.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										finish();
									}
								})
								.create()
								.show();
						return;
					} else {
						finish();
					}
				}
			}
		}

    }

	/**
	 * Back unwinds one layer at a time: preview, then the photo grid, then the folder list, which
	 * closes the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Before the preview closes, entries whose select flag was cleared are pruned so the
			// grid and strip match what is still picked.
			if (includeAlbumPhotoPerview.getVisibility() == View.VISIBLE) {
				refreshPhotoSelectList();
				hidePhotoPreview();
				return true;
			}

			if (llAlbumPhoto.getVisibility() == View.VISIBLE) {
				showGroupView();
				return true;
			}

			if (listviewAlbumGroup.getVisibility() == View.VISIBLE) {
				back();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	// 返回上一頁
	private void back() {
		// Closes without setting a result, so the caller gets RESULT_CANCELED and any selection
		// made here is dropped.
		this.finish();
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	// 按鈕返回動作
	private View.OnClickListener btnAlbumBackClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			back();
		}
	};


	// 按鈕完成動作
	private View.OnClickListener btnAlbumFinishClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			photoSelectFinish();
		}
	};



	// 初始化元件
	private void initView() {
		// Must run before anything touches the adapters or views, since refreshPhotoView,
		// showChildList and the scan handler all use the fields set here.
		includeAlbumPhotoPerview = findViewById(R.id.include_album_photo_perview);
		llPhotoMultiple = (LinearLayout) findViewById(R.id.ll_photo_multiple);
		llAlbumPhoto = (LinearLayout) findViewById(R.id.ll_album_photo);
		btnAlbumFinish = (Button) findViewById(R.id.btn_album_finish);
		btnAlbumFinish.setOnClickListener(btnAlbumFinishClick);
		btnAlbumPhotoBack = (ImageButton) findViewById(R.id.btn_album_photo_back);
		btnAlbumPhotoBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showGroupView();
			}
		});
		textPhotoSelect =  (TextView) findViewById(R.id.text_photo_select);

		listviewAlbumGroup = (ListView) findViewById(R.id.listview_album_group);

		gvAlbumPhoto = (GridView) findViewById(R.id.gv_album_photo);
		// One shared loader is initialised with the default configuration and handed to both
		// adapters and the preview.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration
				.createDefault(AlbumGroup.this));
		// Shows a placeholder while loading and empty_img on failure, caches in memory and on
		// disk, honours EXIF rotation, and decodes as RGB_565 to use two bytes per pixel instead
		// of four.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.friends_sends_pictures_no)
				.showImageForEmptyUri(R.drawable.empty_img)
				.showImageOnFail(R.drawable.empty_img).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// Starts with the empty childList; showChildList later passes each folder's list through
		// setPhotoList.
		mChildAdapter = new ChildAdapter(this, childList, gvAlbumPhoto,
				imageLoader, options);
		gvAlbumPhoto.setAdapter(mChildAdapter);

		gvAlbumPhoto.setOnItemClickListener(onItemClickListener);

		hlistviewPhotoChoose = (HorizontalListView) findViewById(R.id.hlistview_photo_choose);
		// Receives photoList itself, so strip updates only need setPhotoSelectList plus
		// notifyDataSetChanged.
		mPhotoSelectAdapter = new PhotoSelectAdapter(AlbumGroup.this, photoList, imageLoader, options);

		hlistviewPhotoChoose.setAdapter(mPhotoSelectAdapter);

		hlistviewPhotoChoose.setOnItemClickListener(hlistviewPhotoChooseClick);
	}


	/**
	 * Both views animate over 300 ms: the grid panel slides out right while the folder list slides
	 * in from the left; showChildView reverses this.
	 */
	private void showGroupView(){
		AnimationUtil animationUtil = new AnimationUtil();
		animationUtil.slideOutRight(llAlbumPhoto, 300, 0);
		animationUtil.slideInLeft(listviewAlbumGroup, 300, 0);
	}

	private void showChildView(){
		AnimationUtil animationUtil = new AnimationUtil();
		animationUtil.slideInRight(llAlbumPhoto, 300, 0);
		animationUtil.slideOutLeft(listviewAlbumGroup, 300, 0);
	}

	private void showPhotoPreview(){
		includeAlbumPhotoPerview.setVisibility(View.VISIBLE);
	}

	public void hidePhotoPreview(){
		includeAlbumPhotoPerview.setVisibility(View.GONE);
	}

	/**
	 * The row position indexes grouplist, whose folder name is the key into mGruopMap for that
	 * folder's photos.
	 */
	private AdapterView.OnItemClickListener mGroupGridViewClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			List<AlbumChildBean> data = mGruopMap.get(grouplist.get(position).getFolderName());
			showChildList(data);

		}
	};

	private AdapterView.OnItemClickListener hlistviewPhotoChooseClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// A new preview is built on each tap and given photoList with the tapped position; the
			// back key later prunes entries whose select flag is no longer 1.
			AlbumPhotoPreview albumPhotoPreview = new AlbumPhotoPreview(AlbumGroup.this);
			albumPhotoPreview.initView();
			albumPhotoPreview.setPreview(photoList, imageLoader, options, position);
			showPhotoPreview();
		}
	};


	/**
	 * Scrolling to the top only when the list has items; the adapter also gets photoList so it can
	 * mark cells already picked.
	 */
	private void showChildList(List<AlbumChildBean> listChild){
		showChildView();
		childList = listChild;
		if(listChild.size() > 0){
			gvAlbumPhoto.smoothScrollToPosition(0);
		}
		mChildAdapter.setPhotoList(childList);
		mChildAdapter.setPhotoSelectList(photoList);
		mChildAdapter.notifyDataSetChanged();
	}


	/**
	 * Tapping a photo already picked removes it. Otherwise the limit is checked first: with
	 * photoSelectMax 20 and 20 picked, a dialog appears and nothing is added.
	 */
	private void addPhotoMultiple( AlbumChildBean albumChildBean, ImageView setImage, View view_hoover){

		Integer select = getPhotoSelect(albumChildBean.getPath());

		if(select != null){
			removeSelect(select, setImage, view_hoover);
		}else{
			if(photoSelectMax != 0 && photoList.size() >= photoSelectMax){
				new AlertDialog.Builder(AlbumGroup.this)
						.setTitle("提醒您")
						.setMessage("相片數量上限為 " + photoSelectMax + " 張，選擇完成後請點選 '完成' 進入相片預覽!")
						.setCancelable(false)
						.setPositiveButton("ok", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						}).create().show();
				return;
			}
			// Resolution check: for a 1800 x 1200 print the need is 2,160,000 pixels and 70% of
			// that is 1,512,000, so a 1600 x 900 photo (1,440,000) triggers the warning unless it
			// has been turned off.
			BitmapFactory.Options opt = BitmapUtil.getOptions(albumChildBean.getPath());
			// 解析度低於所需尺寸的 70% 時提醒使用者
			if(opt.outWidth * opt.outHeight < photoWidth * photoHeight * 0.699999988079071){
			    if(!donShowAgain){
                    LayoutInflater inflater = LayoutInflater.from(AlbumGroup.this);
                    final View view = inflater.inflate(R.layout.alert_album_checkbox, null);
                    final CheckBox checkboxDontShowAgain = (CheckBox) view.findViewById(R.id.checkbox_dont_show_again);
                    new AlertDialog.Builder(AlbumGroup.this)
                            .setView(view)
                            .setTitle("此相片解析度過低")
                            .setMessage("此相片解析度過低，沖印出來可能會有些許模糊，確定還要選擇這張照片嗎?")
                            .setCancelable(false)
                            .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    donShowAgain = checkboxDontShowAgain.isChecked();
                                    onAddSelect(albumChildBean, setImage, view_hoover);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    donShowAgain = checkboxDontShowAgain.isChecked();
                                }
                            }).create().show();
                }else{
                    onAddSelect(albumChildBean, setImage, view_hoover);
                }
            }else{
				onAddSelect(albumChildBean, setImage, view_hoover);
            }
		}
	}


	/**
	 * select arrives as an int, so List.remove(int) removes by index, the position found by
	 * getPhotoSelect, not by object.
	 */
	private void removeSelect(int select, ImageView setImage, View view_hoover){
		setImage.setBackgroundResource(R.drawable.empty_img);
		addAnimation(false, setImage, view_hoover);
		photoList.remove(select);
		refreshPhotoView(photoList);
	}

	/**
	 * The sample size follows the screen width and height. Thumbnails live in the app-private
	 * "thumb" directory, named from an MD5 of the source file name combined with
	 * StringUtil.random4NumStr(). When that path already exists, the file is reused without
	 * decoding again.
	 */
	private void onAddSelect( AlbumChildBean albumChildBean, ImageView setImage, View view_hoover){
		int sampleSize = BitmapUtil.getSampleSize(this, PhoneInfoUtil.getScreenWidth(this), PhoneInfoUtil.getScreenHidth(this), albumChildBean.getPath());
		String dir = getDir("thumb", this.MODE_PRIVATE).toString()+"/";
		FileUtil.mkdir(dir);
		String filename = Md5Util.encodeMD5(FileUtil.getFileName(albumChildBean.getPath()) + StringUtil.random4NumStr()) + "_thumb.jpg";
		String pathThumb = dir + filename;
		final SaveThumbBean saveThumbBean = new SaveThumbBean();
		saveThumbBean.setOriginalPath(albumChildBean.getPath());
		saveThumbBean.setThumbPath(pathThumb);
		saveThumbBean.setSampleSize(sampleSize);

		if(FileUtil.fileExists(pathThumb)){
			addSelect(saveThumbBean, setImage, view_hoover);
		}else{
			// The success callback ignores its arguments and uses the captured saveThumbBean;
			// onFail does nothing, so a failed thumbnail leaves the photo unpicked.
			SaveThumbAsyncTask thumbAsyncTask = new SaveThumbAsyncTask(this);
			thumbAsyncTask.setSampleSize(sampleSize);
			thumbAsyncTask.setOriginalPath(albumChildBean.getPath());
			thumbAsyncTask.setThumbFilePath(pathThumb);
			thumbAsyncTask.setListener(new SaveThumbAsyncTaskComplete() {
				@Override
				public void onSuccess(String pathThumbFile, int sampleSize) {
					addSelect(saveThumbBean, setImage, view_hoover);
				}

				@Override
				public void onFail() {
				}
			});
			thumbAsyncTask.execute();
		}
	}

	/**
	 * The new entry gets select 1 so getPhotoSelect and refreshPhotoSelectList treat it as picked,
	 * and it records the original path, thumbnail path and sample size.
	 */
	private void addSelect(SaveThumbBean saveThumbBean, ImageView setImage, View view_hoover){
		// 縮圖完成前再點一次同一張時，已加入的不再加入
		if(getPhotoSelect(saveThumbBean.getOriginalPath()) != null){
			return;
		}
		setImage.setBackgroundResource(R.drawable.friends_sends_pictures_select_icon_selected);
		addAnimation(true, setImage, view_hoover);
		AlbumPhotoSelectBean add = new AlbumPhotoSelectBean();
		add.setPath(saveThumbBean.getOriginalPath());
		add.setThumbPath(saveThumbBean.getThumbPath());
		add.setSampleSize(saveThumbBean.getSampleSize());
		add.setSelect(1);
		photoList.add(add);
		refreshPhotoView(photoList);
	}



	/**
	 * Redraws the grid's selection marks, gives the strip the list and updates the count label;
	 * the null checks cover calls before initView has created the adapters.
	 */
	public void refreshPhotoView(ArrayList<AlbumPhotoSelectBean> photoSelectList){
		if(mChildAdapter != null){
			mChildAdapter.notifyDataSetChanged();
		}
		if(mPhotoSelectAdapter != null){
			mPhotoSelectAdapter.setPhotoSelectList(photoSelectList);
			mPhotoSelectAdapter.notifyDataSetChanged();
		}
		this.setTextPhotoSelect(0, photoSelectList.size());
	}

	/**
	 * Example: three entries where the preview cleared one flag leave two entries and a label of
	 * 2.
	 */
	public void refreshPhotoSelectList(){
		photoList.removeIf(bean -> bean.getSelect() != 1);
		refreshPhotoView(photoList);
	}


	/**
	 * Returns photoList under the same key the caller used for the input, so the next launch can
	 * pass it back in.
	 */
	private void photoSelectFinish(){
		Intent intent = new Intent();
		intent.putParcelableArrayListExtra("photo_select_array",
				photoList);
		setResult(RESULT_OK, intent);
		finish();
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	/**
	 * The label shows only the total; the first argument does not affect the text.
	 */
	private void setTextPhotoSelect(int active, int total){
		textPhotoSelect.setText("已選擇 " + total + " 張相片" );
	}


	/**
	 * The tapped cell's check icon and overlay are passed down so toggling animates that cell
	 * only.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			ImageView setImage = (ImageView) view.findViewById(R.id.iv_photo_select);
			View view_hoover = view.findViewById(R.id.view_hoover);

			AlbumChildBean albumChildBean = childList.get(position);

			addPhotoMultiple(albumChildBean, setImage, view_hoover);


		}
	};

	/**
	 * Linear scan for the first entry with the same original path and select 1; null means not
	 * picked. Example: [a(1), b(0), b(1)] with path b returns 2.
	 */
	private Integer getPhotoSelect(String path){

		if(photoList != null){

			for(int i = 0; i < photoList.size(); i++){
				if(path.equals(photoList.get(i).getPath()) && photoList.get(i).getSelect() == 1){
					return i;
				}
			}
		}
		return null;
	}



	/**
	 * Both the check icon and the overlay fade over 300 ms, in when picked and out when removed.
	 */
	private void addAnimation(boolean isSelected, ImageView setImage, View view_hoover) {
		if(isSelected){
			AnimationUtil animationUtil = new AnimationUtil();
			animationUtil.fadeIn(setImage,300,0);
			animationUtil.fadeIn(view_hoover,300,0);
		}else{
			AnimationUtil animationUtil = new AnimationUtil();
			animationUtil.fadeOut(setImage,300,0);
			animationUtil.fadeOut(view_hoover,300,0);
		}

	}

	/**
	 * 利用ContentProvider掃描手機中的圖片，掃描在子線程中運行
	 */
	private void getImages() {
		// Without mounted external storage only a toast appears and no scan starts. The progress
		// dialog stays up until mHandler gets SCAN_OK, and the map is cleared first so a rescan
		// after onActivityResult does not duplicate entries.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "無資料", Toast.LENGTH_SHORT).show();
			return;
		}

		mProgressDialog = ProgressDialog.show(this, null, "讀取中...");
		mGruopMap.clear();

		new Thread(new Runnable() {

			@Override
			public void run() {
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResovler = AlbumGroup.this
						.getContentResolver();
				// JPEG files only, newest modified first, so index 0 of each folder's list is its
				// newest photo.
				Cursor mCursor = mContentResovler.query(mImageUri, null,
						MediaStore.Images.Media.MIME_TYPE + "=?",
						new String[] { "image/jpeg" },
						MediaStore.Images.Media.DATE_MODIFIED + " desc");

				// Each row's file path gives the short name of its parent folder, and the photo is
				// appended to that folder's list, creating the list on its first photo.
				while (mCursor.moveToNext()) {
					int _id = mCursor.getInt(mCursor
							.getColumnIndex(MediaStore.Images.Media._ID));
					// 獲取圖片的路徑
					String path = mCursor.getString(mCursor
							.getColumnIndex(MediaStore.Images.Media.DATA));

					// 獲取該圖片的父路徑名
					String parentName = new File(path).getParentFile()
							.getName();

					// 根據父路徑名將圖片放入到mGruopMap中
					if (!mGruopMap.containsKey(parentName)) {
						List<AlbumChildBean> childList = new ArrayList<>();
						AlbumChildBean albumChildBean = new AlbumChildBean();
						albumChildBean.setId(_id);
						albumChildBean.setPath(path);
						childList.add(albumChildBean);
						mGruopMap.put(parentName, childList);
					} else {
						AlbumChildBean albumChildBean = new AlbumChildBean();
						albumChildBean.setId(_id);
						albumChildBean.setPath(path);
						mGruopMap.get(parentName).add(albumChildBean);
					}
				}
				// The map is complete here; the message hands control to the main thread, which
				// may touch the views.
				mCursor.close();
				//通知Handler掃描圖片完成
				mHandler.sendEmptyMessage(SCAN_OK);

			}
		}).start();

	}

	/**
	 * Created while the activity is constructed on the main thread, so the no-argument Handler
	 * binds to the main looper and handleMessage runs there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case SCAN_OK:
					mProgressDialog.dismiss();

					// The folder list and its adapter are rebuilt on every scan, and
					// refreshPhotoView shows the count of photos already picked on entry.
					grouplist = subGroupOfImage(mGruopMap);
					mGroupAdapter = new GroupAdapter(AlbumGroup.this,
							grouplist);
					listviewAlbumGroup.setAdapter(mGroupAdapter);
					listviewAlbumGroup.setOnItemClickListener(mGroupGridViewClick);
					refreshPhotoView(photoList);
					break;
			}
		}
	};


	/**
	 * 組裝分組界面listview的數據源，因為我們掃描手機的時候將圖片信息放在HashMap中
	 * 所以需要遍歷HashMap將數據組裝成List
	 */
	private List<AlbumGroupBean> subGroupOfImage(
			HashMap<String,List<AlbumChildBean>> mGruopMap) {
		// One bean per folder with its name, photo count and cover path. Index 0 always exists,
		// because a list is created only when its first photo is added, and it is the newest
		// photo.
		if (mGruopMap.size() == 0) {
			return new ArrayList<>();
		}
		List<AlbumGroupBean> list = new ArrayList<>();

		Iterator<Map.Entry<String, List<AlbumChildBean>>> it = mGruopMap.entrySet()
				.iterator();
		while (it.hasNext()) {
			AlbumGroupBean albumGroupBean = new AlbumGroupBean();
			Map.Entry<String, List<AlbumChildBean>> entry = it.next();
			String key = entry.getKey();
			List<AlbumChildBean> value = entry.getValue();

			albumGroupBean.setFolderName(key);
			albumGroupBean.setImageCounts(value.size());
			albumGroupBean.setTopImagePath(value.get(0).getPath());

			list.add(albumGroupBean);
		}
		return list;

	}

	/**
	 * 讀取文件
	 *
	 * @param mode 拍照、錄影、相簿圖片或相簿影片
	 */
	private void loadFile(int mode) {
		Intent intent;
		switch (mode) {
			case MODE_IMAGE:
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, REQUEST_CODE_IMAGE);

				break;
			case MODE_VIDEO:
				intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
				intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15 * 60);
				startActivityForResult(intent, REQUEST_CODE_VIDEO);
				break;
			case MODE_IMAGE_GALLERY:
				intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(
						Intent.createChooser(intent, "來源選擇"), REQUEST_CODE_IMAGE);
				break;
			case MODE_VIDEO_GALLERY:
				intent = new Intent();
				intent.setType("video/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(
						Intent.createChooser(intent, "來源選擇"), REQUEST_CODE_VIDEO);
				break;
			default:
				break;
		}
	}

	/**
	 * REQUEST_CODE_VIDEO and CODE_FOR_WRITE_PERMISSION share the value 1 but arrive in separate
	 * callbacks, onActivityResult and onRequestPermissionsResult.
	 */
	public static final int REQUEST_CODE_IMAGE = 0;
	public static final int REQUEST_CODE_VIDEO = 1;
	private LinearLayout llPhotoMultiple = null;
	public static final int CODE_FOR_WRITE_PERMISSION = 1;


	/**
	 * 讀取文件完成後取得選擇的路徑
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Only RESULT_OK image results are handled. The returned URI is queried with the JPEG
		// filter and the loop keeps the last row's path. The entry is added with select 1 but no
		// thumbnail path, then getImages rescans so the new photo shows in its folder.
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch(requestCode){
				case REQUEST_CODE_IMAGE:
					Uri mImageUri = data.getData();

					ContentResolver mContentResovler = AlbumGroup.this
							.getContentResolver();
					String path = null;
					Cursor mCursor = mContentResovler.query(mImageUri, null,
							MediaStore.Images.Media.MIME_TYPE + "=?",
							new String[] { "image/jpeg" },
							MediaStore.Images.Media.DATE_MODIFIED + " desc");
					while (mCursor.moveToNext()) {
						// 獲取圖片的路徑
						path = mCursor.getString(mCursor
								.getColumnIndex(MediaStore.Images.Media.DATA));
					}
					mCursor.close();

					AlbumPhotoSelectBean newAdd = new AlbumPhotoSelectBean();
					newAdd.setPath(path);
					newAdd.setSelect(1);
					photoList.add(newAdd);
					refreshPhotoView(photoList);
					getImages();
					break;
				case REQUEST_CODE_VIDEO:

					break;
				default:
					break;
			}
		}
	}

	private void changePhoto(String path){
	}

}
