/*
 * Lets the user pick up to three images, enter a title and a body, and publish them together as
 * one shared post. Paths chosen in the image picker come back through onActivityResult and are
 * appended to selectedImagePaths, which is the same list the grid adapter draws, so one notify
 * call redraws the grid. On submit, the inputs are checked first. Each chosen image is then
 * decoded at reduced size and written as a PNG on external storage, and the saved files go out in
 * one PublishShareRequest through a PostQueryTask whose callback is built with this activity.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.PublishShareRequest;
import cn.talvirix.sse309.flyjourney.ui.activity.BaseActivity;
import cn.talvirix.sse309.flyjourney.ui.adapter.ImageGridAdapter;
import cn.talvirix.sse309.flyjourney.util.BitmapUtil;
import cn.talvirix.sse309.flyjourney.util.DialogUtil;
import cn.talvirix.sse309.flyjourney.util.Logger;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class AddSharedGoodsActivity extends BaseActivity implements View.OnClickListener {

	private EditText titleEdit;
	private EditText contentEdit;
	private ImageView chooseImagesView;
	private Button ensureButton;
	private Toolbar toolbar;
	private RecyclerView recyclerView;
	ImageGridAdapter imageAdapter;
	/**
	 * This list is handed to imageAdapter by reference, so any change made to it shows in the grid
	 * only after the adapter is notified.
	 */
	ArrayList<String> selectedImagePaths = new ArrayList<>();
	/**
	 * Both lists are rebuilt on each submit. Entry i here is the path written for image i, while
	 * imageFiles leaves out any image whose save returned false.
	 */
	private ArrayList<String> savedImagePaths = new ArrayList<>();
	ArrayList<File> imageFiles = new ArrayList<>();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_add_shared_goods;
	}

	@Override
	protected void initViews() {
		titleEdit = (EditText) findView(R.id.et_add_shared_goods_title);
		contentEdit = (EditText) findView(R.id.et_add_shared_goods_content);
		chooseImagesView = (ImageView) findView(R.id.et_add_shared_goods_choose_images);
		ensureButton = (Button) findView(R.id.et_add_shared_goods_ensure);

		chooseImagesView.setOnClickListener(this);
		ensureButton.setOnClickListener(this);

		initToolbar();
		initRecyclerView();
	}

	private void initToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getString(R.string.title_new_shared_goods));
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new AddSharedGoodsFinishListener(this));
	}

	private void initRecyclerView() {
		recyclerView = (RecyclerView) findView(R.id.recyclerView);
		// The grid has three columns, which matches the picker's limit of three images per pick.
		recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
		imageAdapter = new ImageGridAdapter(this, selectedImagePaths, true);
		recyclerView.setAdapter(imageAdapter);
		imageAdapter.setOnImageDeleteListener(new SharedGoodsRemoveListener(this));
	}

	/**
	 * Nothing is sent unless validateInput passes. Images are processed one at a time, so at most
	 * one decoded bitmap is held at once.
	 */
	private void submitGoods() {
		String title = titleEdit.getText().toString();
		String content = contentEdit.getText().toString();
		if (validateInput(title, content)) {
			@SuppressWarnings("unchecked")
			PostQueryTask uploadTask = new PostQueryTask<>(new SharedGoodsUploadCallback(this));

			//将选中的位图分别保存为文件，准备上传
			savedImagePaths.clear();
			imageFiles.clear();
			// savedImagePaths was cleared just above, so each add puts the path for image i at
			// index i, which the get(i) calls below rely on.
			for (int i = 0; i < selectedImagePaths.size(); ++i) {
				// If any image fails to decode the whole submit stops here, before the progress
				// dialog is shown and with nothing uploaded.
				Bitmap bitmap = BitmapUtil.decodeSampledBitmap(selectedImagePaths.get(i), 512, 512);
				if (bitmap == null) {
					Logger.debug(pageName, "Bitmap to File failed");
					return;
				}
				// The file name is the current time in milliseconds with ".png", placed under the
				// external storage root.
				savedImagePaths.add(Environment.getExternalStorageDirectory() + "/" + System.currentTimeMillis() + ".png");

				// When the save fails, the path stays in savedImagePaths but no File is added, so
				// the upload goes ahead without that image.
				if (BitmapUtil.saveBitmapToFile(bitmap, savedImagePaths.get(i))) {
					imageFiles.add(new File(savedImagePaths.get(i)));
					// imageFiles only grows when saving succeeds, so the file just saved is its
					// last entry.
					Logger.debug(pageName, "Compress and Save Bitmap as File, Compressed Size is : " + imageFiles.get(imageFiles.size() - 1).length() / 1024 + "KB");
				}
				// The bitmap's pixels are freed once it has been written, before the next image is
				// decoded.
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			System.gc();
			// The progress dialog appears only after every image has been decoded, so an early
			// return in the loop never leaves it showing.
			DialogUtil.showProgressRes(this, R.string.processing);
			uploadTask.execute(new ApiRequest[]{new PublishShareRequest(title, content, imageFiles, 1)});
		}
	}

	/**
	 * Title, content and images are checked in that order, and only the first failure gets a
	 * toast. For example, an empty title with an empty body shows only the title tip. A field
	 * counts as empty only at zero length, so a title made of spaces passes.
	 */
	private boolean validateInput(String title, String content) {
		boolean valid = false;
		if (title.isEmpty()) {
			ToastUtil.showToast(this, getString(R.string.tip_shared_goods_title_empty));
		} else if (content.isEmpty()) {
			ToastUtil.showToast(this, getString(R.string.tip_shared_goods_content_empty));
		} else {
			if (selectedImagePaths == null || selectedImagePaths.isEmpty()) {
				ToastUtil.showToastResId(this, R.string.tip_shared_goods_images_empty);
			} else {
				valid = true;
			}
		}
		return valid;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.et_add_shared_goods_choose_images:
				//从相册获取照片
				Intent intent = new Intent(this, MultiImageSelectorActivity.class);
				// whether show camera
				intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
				// max image select count
				intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 3);
				// select mode
				intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, 1);
				// Request code 1 is the value onActivityResult checks for.
				startActivityForResult(intent, 1);
				break;

			case R.id.et_add_shared_goods_ensure:
				submitGoods();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result is used only when the request code is 1 and an Intent came back; the result
		// code is not read.
		if ((data != null) && (requestCode == 1)) {
			// addAll appends, so a second pick adds to the earlier ones. The limit of three
			// applies to each pick, not to the total.
			selectedImagePaths.addAll(data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT));
			Logger.info("imagePath1", selectedImagePaths.get(0));
			imageAdapter.notifyDataSetChanged();
		}
	}
}
