/*
 * Shows image thumbnails from the MediaStore in a grid and resolves a tapped cell to an image file
 * path. onCreate queries thumbnail IDs, sorted by IMAGE_ID, into a field cursor. The inner adapter
 * reads that cursor both for its count and for each cell's thumbnail URI. A tap runs a second
 * query over full images sorted by _ID and reads the DATA column at the tapped position.
 */
package com.zenvavan.appphotoprint.test;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.zenvavan.appphotoprint.R;

/**
 * 使用GridView 显示sdcard图片
 */
public class SDCardImagesActivity extends Activity 
{
	/**
	 * Shared with ImageAdapter. Because it comes from managedQuery, the activity manages this
	 * cursor's lifecycle.
	 */
	private Cursor cursor;
	private int columnIndex;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdcard);
		
		String[] projection = { MediaStore.Images.Thumbnails._ID };				// 設定Content Provider 返回的列
		// 查詢SD 卡上的图片
		cursor = managedQuery(
				MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				projection, // 返回指定的列
				null, 											// WHERE 條件
				null, 											// WHERE 條件的args
				MediaStore.Images.Thumbnails.IMAGE_ID); 		// SORT BY 條件
		columnIndex = cursor.getColumnIndexOrThrow(
				MediaStore.Images.Thumbnails._ID); 				// 獲得cursor 的索引
		GridView sdcardImages = (GridView) findViewById(R.id.sdcard);
		// The adapter is created after cursor and columnIndex are set, since getCount and getView
		// read them directly.
		sdcardImages.setAdapter(new ImageAdapter(this));
		sdcardImages.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView parent, View v, int pos, long id)
			{
				String[] projection = { MediaStore.Images.Media.DATA };			// 設定Content Provider 返回的列
				Cursor cursor = managedQuery(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
						projection, 
						null, 
						null, 
						MediaStore.Images.Media._ID);					// 與縮圖同一順序
				int columnIndex = cursor.getColumnIndexOrThrow(
						MediaStore.Images.Media.DATA);
				// The grid position is reused as a row index in a different query. This assumes
				// the n-th thumbnail row, sorted by IMAGE_ID, belongs to the n-th image row,
				// sorted by _ID.
				cursor.moveToPosition(pos);
				String imageFilePath = cursor.getString(columnIndex);
			}
		});
	}
	
	private class ImageAdapter extends BaseAdapter 
	{
		public ImageAdapter(Context c) 
		{
			context = c;
		}
		
		public int getCount() 
		{
			return cursor.getCount();
		}
		
		public Object getItem(int position) 
		{
			return position;
		}
		
		public long getItemId(int position) 
		{
			return position;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ImageView imageView;
			// Recycled cells keep their size and padding; only the image URI is replaced below.
			if (convertView == null) 
			{
				imageView = new ImageView(context);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageView.setPadding(8, 8, 8, 8);
				imageView.setLayoutParams(new AbsListView.LayoutParams(100, 100));
			}
			else
			{
				imageView = (ImageView) convertView;
			}
			cursor.moveToPosition(position);          	// Move to cursor
														// position
			int id = cursor.getInt(columnIndex); 		// 从索引的列中取出Thumbnails 的id
			// The thumbnail ID is appended as a path segment, so an id of 42 gives the thumbnails
			// content URI followed by /42.
			imageView.setImageURI(Uri.withAppendedPath(
					MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, "" + id));
			return imageView;
		}
		
		private Context context;
	}
}
