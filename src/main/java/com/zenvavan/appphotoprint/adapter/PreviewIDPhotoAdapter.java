/*
 * Lays out one full-width preview per item for ID photos, where every item is sized from the
 * target photo size given to the constructor rather than from its own print size. getView sizes
 * the shadow, page and thumbnail views from that size. It builds each thumbnail once through the
 * ID-photo builder, keeps it on the bean and draws a quantity badge. It reuses PreviewAdapter's
 * view holder and fills only the views this layout uses. Tapping a thumbnail switches the
 * presenter to ID photo mode and opens that position.
 */
package com.zenvavan.appphotoprint.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.Log;
import android.util.Size;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvavan.appphotoprint.R;
import com.zenvavan.appphotoprint.helper.KeyStoreHelper;
import com.zenvavan.appphotoprint.presenter.PreviewSinglePresenter;
import com.zenvavan.appphotoprint.util.DisplayUtil;
import com.zenvavan.appphotoprint.util.PhoneInfoUtil;
import com.zenvavan.editorsdk.bean.edit.PhotoSelectBean;
import com.zenvavan.editorsdk.util.BitmapUtil;
import com.zenvavan.editorsdk.view.PageView;
import com.zenvavan.editorsdk.view.ShadowView;

import java.io.FileNotFoundException;
import java.util.ArrayList;

public class PreviewIDPhotoAdapter extends BaseAdapter {
	private Context mContext;
	protected LayoutInflater mInflater;
	private PreviewSinglePresenter mPreviewSinglePresenter;
	private ArrayList<PhotoSelectBean> list;
	/**
	 * One print size shared by all items; both the aspect ratio and the print-to-screen scale come
	 * from it, not from the beans.
	 */
	private Size targetPhotoSize;
	private int cellSize = 0;

	public PreviewIDPhotoAdapter(Context context, PreviewSinglePresenter previewSinglePresenter, Size targetSize, ArrayList<PhotoSelectBean> data) {
		mContext = context;
		mPreviewSinglePresenter = previewSinglePresenter;
		list = data;
		mInflater = LayoutInflater.from(mContext);
		targetPhotoSize = targetSize;
		// The whole screen width is one cell, unlike PreviewAdapter's three-across grid. The
		// context must be an Activity for the cast.
		cellSize = PhoneInfoUtil.getScreenWidth((Activity) mContext);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PreviewAdapter.ViewHolder holder;
		if (convertView == null) {
			// Only the views used below are looked up; the holder's edit button and border fields
			// stay null.
			convertView = mInflater.inflate(R.layout.item_photo_view2, null);
			holder = new PreviewAdapter.ViewHolder();
			holder.rlPhotoContent = (RelativeLayout) convertView.findViewById(R.id.rl_photo_content);
			holder.shadowview = (ShadowView) convertView.findViewById(R.id.shadowview);
			// The padding is set to 50 once, at inflation, and recycled views keep it. Every size
			// below adds or subtracts it.
			holder.shadowview.setPaddingShadow(50);
			holder.pageview = (PageView) convertView.findViewById(R.id.pageview);
			holder.rlPhotoView = (RelativeLayout) convertView.findViewById(R.id.rl_photo_view);
			holder.ivThumb = (ImageView) convertView.findViewById(R.id.iv_thumb);
			holder.ivQuantity = (ImageView) convertView.findViewById(R.id.iv_quantity);
			holder.textQuantity = (TextView) convertView.findViewById(R.id.text_quantity);
			convertView.setTag(holder);
		} else {
			holder = (PreviewAdapter.ViewHolder) convertView.getTag();
		}

		final PhotoSelectBean bean = list.get(position);
		final int photoWidth, photoHeight;
		// Example with a 1080 px screen and a 600 × 800 target: ratio 0.75, width round(810 − 100)
		// = 710, height round(710 / 0.75) = 947. The landscape branch shrinks the height instead.
		float bdScale = (float) targetPhotoSize.getWidth() / targetPhotoSize.getHeight();
		if (bdScale <= 1) {
			photoWidth = (int) Math.round((double) cellSize * bdScale - holder.shadowview.getPaddingShadow() * 2);
			photoHeight = (int) Math.round(photoWidth / (double) bdScale);
		} else {
			photoHeight = (int) Math.round((double) cellSize / bdScale - holder.shadowview.getPaddingShadow() * 2);
			photoWidth = (int) Math.round(photoHeight * (double) bdScale);
		}

		if (holder.shadowview != null) {
			// The shadow view is the photo plus the padding on each side, centred; the page and
			// thumbnail sit one padding in from its top-left.
			RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(photoWidth + 2 * holder.shadowview.getPaddingShadow(), photoHeight + 2 * holder.shadowview.getPaddingShadow());
			rlParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			holder.shadowview.setLayoutParams(rlParams);
		}
		if (holder.pageview != null) {
			RelativeLayout.LayoutParams rlpageviewParams = new RelativeLayout.LayoutParams(photoWidth, photoHeight);
			rlpageviewParams.setMargins(holder.shadowview.getPaddingShadow(), holder.shadowview.getPaddingShadow(), 0, 0);
			rlpageviewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			holder.pageview.setLayoutParams(rlpageviewParams);
			holder.pageview.setBackgroundColor(bean.getBackgroundColor());
		}

		// Scale from print pixels to screen pixels, 710 / 600 ≈ 1.183 in the example. It is
		// applied to the frame size, the image origin and the image scale.
		float frameRatio = (float) photoWidth / targetPhotoSize.getWidth();
		final int frameWidth = Math.round(bean.getmPicframePBean().getFrameSize().getWidth() * frameRatio);
		final int frameHeight = Math.round(bean.getmPicframePBean().getFrameSize().getHeight() * frameRatio);

		if (holder.rlPhotoView != null) {
			ViewGroup.LayoutParams rlPhotoViewParams = holder.shadowview.getLayoutParams();
			holder.rlPhotoView.setLayoutParams(rlPhotoViewParams);
		}

		if (holder.ivThumb != null) {
			RelativeLayout.LayoutParams rlIvthumbParams = new RelativeLayout.LayoutParams(
					photoWidth, photoHeight);
			rlIvthumbParams.setMargins(holder.shadowview.getPaddingShadow(), holder.shadowview.getPaddingShadow(), 0, 0);
			holder.ivThumb.setLayoutParams(rlIvthumbParams);
			holder.ivThumb.setScaleType(ImageView.ScaleType.FIT_XY);

			// Built only once per bean; later binds show the stored bitmap.
			if (bean.getThumbBitmap() == null) {
				holder.ivThumb.setImageBitmap(null); // a recycled row drops the previous photo until this one is built
				PointF imagePoint = new PointF();
				imagePoint.set(
						bean.getmImagePBean().getImagePoint().x * frameRatio,
						bean.getmImagePBean().getImagePoint().y * frameRatio);
				try {
					// The decrypted source is combined with the frame size, rotation, scale and
					// origin. The bean's flag decides whether frame lines are drawn.
					Bitmap imgBmp = KeyStoreHelper.aesDecrypt(bean.getThumbPath());
					Bitmap thumbBitmap = BitmapUtil.getIDPhoto2InchBitmap(new Size(photoWidth, photoHeight), new Size(frameWidth, frameHeight), imgBmp, bean.getmImagePBean().getR(),
							bean.getmImagePBean().getImageScale() * frameRatio * bean.getSampleSize(), imagePoint, bean.isDisplayFrameLine());
					// On a null result nothing is stored, so the next bind tries again.
					if (thumbBitmap != null) {
						holder.ivThumb.setImageBitmap(thumbBitmap);
						bean.setThumbBitmap(thumbBitmap);
					} else {
						Log.d("debug", "thumbBitmap == null");
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				holder.ivThumb.setImageBitmap(bean.getThumbBitmap());
			}

			holder.ivThumb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Switches the presenter to ID photo mode before opening the tapped position.
					mPreviewSinglePresenter.tabIDPhotoMode();
					mPreviewSinglePresenter.onPreviewPhotoItemClick(position);
				}
			});
		}

		if (holder.ivQuantity != null && holder.textQuantity != null) {
			// A fixed 35 dp badge, offset 20 px from the top-left, with the count text laid over
			// it using the same params.
			int iconDp = Math.round(35 * 1f);
			int dp = (int) DisplayUtil.dipToPx(iconDp, mContext);
			RelativeLayout.LayoutParams rlIvQuantityParams = new RelativeLayout.LayoutParams(dp, dp);
			rlIvQuantityParams.setMargins(20, 20, 0, 0);
			rlIvQuantityParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			holder.ivQuantity.setLayoutParams(rlIvQuantityParams);
			holder.ivQuantity.setImageResource(R.drawable.quantity_background);
			holder.ivQuantity.setScaleType(ImageView.ScaleType.FIT_CENTER);

			holder.textQuantity.setText(String.valueOf(bean.getQuantity()));
			holder.textQuantity.setLayoutParams(rlIvQuantityParams);
			holder.textQuantity.setGravity(Gravity.CENTER);
			holder.textQuantity.setTextColor(ContextCompat.getColor(mContext, R.color.white));
			holder.textQuantity.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		}
		return convertView;
	}

	public static class ViewHolder {
		public RelativeLayout rlPhotoContent;
		public ShadowView shadowview;
		public PageView pageview;
		public RelativeLayout rlPhotoView;
		public ImageView ivThumb;
		public ImageView ivQuantity;
		public TextView textQuantity;
	}
}
