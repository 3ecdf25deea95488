/*
 * Drives the enlarged preview of album photos inside AlbumGroup's own views. Call initView once to
 * bind the views and their listeners, and call it before setPreview, which needs the pager.
 * setPreview keeps the caller's list itself, so the select button's toggles change those beans in
 * place. On back, AlbumGroup rebuilds its selection from them and then hides the preview.
 * showPhotoInfo keeps the counter and select icon in step with the current page.
 */
package com.zenvavan.appphotoprint.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvavan.appphotoprint.R;
import com.zenvavan.editorsdk.bean.edit.AlbumPhotoSelectBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 已選相片的大圖預覽（AlbumGroup 畫面中的 include_album_photo_perview），可取消或重新選取相片
 */
public class AlbumPhotoPreview {

	/**
	 * The host activity; it also serves as the Context for inflating pages.
	 */
	private AlbumGroup mAlbumGroup = null;
	private ViewPager viewpagerPhotoPreview = null;
	private ImageView ivPhotoPreviewSelect = null;
	private TextView textPhotoPreview = null;
	private ArrayList<AlbumPhotoSelectBean> photoList = new ArrayList<>();

	public AlbumPhotoPreview(AlbumGroup albumGroup) {
		mAlbumGroup = albumGroup;
	}

	public void initView() {
		viewpagerPhotoPreview = (ViewPager) mAlbumGroup.findViewById(R.id.viewpager_photo_preview);
		viewpagerPhotoPreview.clearOnPageChangeListeners(); // 每次開啟預覽都會建立新的 AlbumPhotoPreview
		viewpagerPhotoPreview.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPhotoInfo();
			}
		});
		textPhotoPreview = (TextView) mAlbumGroup.findViewById(R.id.text_photo_preview);

		// 返回：依預覽中的選取結果更新已選清單
		mAlbumGroup.findViewById(R.id.btn_photo_preview_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selection is refreshed before hiding, so AlbumGroup sees the toggles made
				// while previewing.
				mAlbumGroup.refreshPhotoSelectList();
				mAlbumGroup.hidePhotoPreview();
			}
		});

		// 選取 / 取消選取目前的相片
		ivPhotoPreviewSelect = (ImageView) mAlbumGroup.findViewById(R.id.iv_photo_preview_select);
		ivPhotoPreviewSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlbumPhotoSelectBean bean = photoList.get(viewpagerPhotoPreview.getCurrentItem());
				// Select is kept as 1 or 0, and any value other than 1 becomes 1.
				bean.setSelect(bean.getSelect() == 1 ? 0 : 1);
				showPhotoInfo();
			}
		});
	}

	public void setPreview(ArrayList<AlbumPhotoSelectBean> list, final ImageLoader imageLoader,
						   final DisplayImageOptions options, int position) {
		photoList = list;
		viewpagerPhotoPreview.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return photoList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = LayoutInflater.from(mAlbumGroup).inflate(R.layout.item_pager_photo_preview, container, false);
				imageLoader.displayImage("file://" + photoList.get(position).getPath(),
						(ImageView) view.findViewById(R.id.iv_pager_photo_preview), options);
				// The page is added by hand because it was inflated with attachToRoot false;
				// destroyItem removes that same view.
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// The jump is not animated. showPhotoInfo is called directly because setting the item the
		// pager already shows, such as 0 on a new adapter, need not fire onPageSelected.
		viewpagerPhotoPreview.setCurrentItem(position, false);
		showPhotoInfo();
	}

	private void showPhotoInfo() {
		int position = viewpagerPhotoPreview.getCurrentItem();
		// For example, the third of ten photos shows "3 / 10".
		textPhotoPreview.setText((position + 1) + " / " + photoList.size());
		ivPhotoPreviewSelect.setImageResource(photoList.get(position).getSelect() == 1
				? R.drawable.friends_sends_pictures_select_icon_selected
				: R.drawable.friends_sends_pictures_select_icon_unselected);
	}
}
