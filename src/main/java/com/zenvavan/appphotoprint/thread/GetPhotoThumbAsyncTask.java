/*
 * Loads a small MediaStore thumbnail for a photo by its id, rotates it by the orientation read
 * from the photo's file path, and sets it on the given ImageView. The bitmap work runs in
 * doInBackground. onPostExecute, on the main thread, either sets the image and calls onSuccess or
 * calls onFail when no bitmap was produced.
 */
package com.zenvavan.appphotoprint.thread;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import com.zenvavan.editorsdk.util.BitmapUtil;

public class GetPhotoThumbAsyncTask extends AsyncTask<Void, Integer, Bitmap> {

	private ImageView imageview;
	private int photoId;
	private Context mContext;
	private GetPhotoThumbTaskComplete listener;
	private String photoPath;
	
	public GetPhotoThumbAsyncTask(Context context,ImageView imageview, GetPhotoThumbTaskComplete listener, int photoId, String photoPath) {
		this.mContext = context;
		this.imageview = imageview;
		this.listener = listener;
		this.photoId = photoId;
		this.photoPath = photoPath;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
	}
	
	@Override
	protected Bitmap doInBackground(Void... params) {
		try {
			// MINI_KIND asks MediaStore for its smaller thumbnail; the int id reaches the long
			// parameter through a string round trip.
			Bitmap bitmap =  MediaStore.Images.Thumbnails.getThumbnail(
					mContext.getApplicationContext().getContentResolver(),
					Long.parseLong(String.valueOf(photoId)),
					MediaStore.Images.Thumbnails.MINI_KIND, null);
			// The rotation comes from the file at photoPath, so photoId and photoPath must refer
			// to the same picture for the thumbnail to be turned correctly.
			int rotate = BitmapUtil.readPictureDegree(photoPath);
			return BitmapUtil.rotaingImageView(rotate, bitmap);
		} catch (Exception e) {
			Log.d("error","GetPhotoThumbAsyncTask exception: "+e.getMessage());
		}

		return null;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);

		if(result == null){
			listener.onFail();
			return;
		}
		// The view is updated before the listener is told, so onSuccess sees the image already in
		// place.
		imageview.setImageBitmap(result);
		listener.onSuccess(result);	
	}
	
	/**
	 * Result callback; onFail carries no reason.
	 */
	public interface GetPhotoThumbTaskComplete{
		public void onSuccess(Bitmap bitmap);
		public void onFail();
	}
}
