/*
 * Shows a full-screen preview of an image file whose path arrives in the "sel_pic" extra, and lets
 * the user confirm or go back. Confirming ends with RESULT_OK and an empty intent. The title back
 * button finishes without setting a result, so the caller gets RESULT_CANCELED.
 */
package com.peltatec.applockex.locker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.peltatec.applockex.locker.ui.view.TitleView;
import com.sam.applock.R;

public class LockWallpaperPreviewActivity extends Activity implements View.OnClickListener {
	TitleView tvTitle;
	View vConfirm;
	ImageView ivPreview;

	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_wallpaper_preview);
		initViews();
		loadPreview();
		bindListeners();
	}

	private void initViews() {
		tvTitle = (TitleView) findViewById(R.id.titleview);
		ivPreview = (ImageView) findViewById(R.id.wallpaper_preview_iv);
		vConfirm = findViewById(R.id.wallpaper_preview_confirm);
	}

	String wallpaperPath;

	private void loadPreview() {
		wallpaperPath = getIntent().getStringExtra("sel_pic");
		// decodeFile returns null for a missing or undecodable file, which leaves the preview
		// empty.
		Bitmap bmp = BitmapFactory.decodeFile(wallpaperPath);
		ivPreview.setImageBitmap(bmp);
		tvTitle.setTitle("Wallpaper Preview");
	}

	private void bindListeners() {
		tvTitle.setLeftButton(R.drawable.btn_back, this);
		vConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == tvTitle.getLeftView()) {
			finish();

		} else if (v == vConfirm) {
			// The result intent carries no extras, so the caller must keep the path it sent.
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		}
	}

}
