/*
 * Stand-in for me.nereo.multi_image_selector.MultiImageSelectorActivity of the MultiImageSelector library
 * (image picker screen; not served by any registry). A small working picker written from its callers: it lists
 * the device's pictures (MediaStore images, newest first) in a grid, with an optional camera entry. Single mode
 * returns the tapped picture at once; multi mode lets up to EXTRA_SELECT_COUNT pictures be ticked and returns them
 * with the done button. The chosen file paths come back with RESULT_OK as an ArrayList<String> under EXTRA_RESULT.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.talvirix.sse309.flyjourney.R;

public class MultiImageSelectorActivity extends Activity {

    /** boolean: show the camera entry. */
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    /** int: the most pictures multi mode may tick. */
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    /** int: 0 single, 1 multi. */
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    /** ArrayList<String>: the chosen file paths. */
    public static final String EXTRA_RESULT = "select_result";

    private static final int MODE_SINGLE = 0;
    private static final int MODE_MULTI = 1;
    private static final int REQUEST_CAMERA = 100;

    private int mode;
    private int maxCount;
    private final List<String> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private File cameraFile;
    private ImageAdapter adapter;
    private Button commitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mis_activity_selector);

        Intent intent = getIntent();
        mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        maxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        boolean showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);

        // All pictures come in one list in this stub; the library's screen also lets the user
        // switch between album folders.
        loadImages();

        GridView gridView = (GridView) findViewById(R.id.mis_grid);
        adapter = new ImageAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onImageClick(position);
            }
        });
        findViewById(R.id.mis_empty).setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);

        View cameraButton = findViewById(R.id.mis_camera);
        cameraButton.setVisibility(showCamera ? View.VISIBLE : View.GONE);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
            }
        });

        commitButton = (Button) findViewById(R.id.mis_commit);
        commitButton.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnResult(selected);
            }
        });
        updateCommitButton();

        findViewById(R.id.mis_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** 查询设备上的图片，按添加时间倒序 */
    private void loadImages() {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataColumn);
                if (path != null && new File(path).exists()) {
                    images.add(path);
                }
            }
        } finally {
            cursor.close();
        }
    }

    private void onImageClick(int position) {
        String path = images.get(position);
        if (mode == MODE_SINGLE) {
            ArrayList<String> result = new ArrayList<>();
            result.add(path);
            returnResult(result);
            return;
        }
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() < maxCount) {
            selected.add(path);
        }
        adapter.notifyDataSetChanged();
        updateCommitButton();
    }

    private void updateCommitButton() {
        commitButton.setText(getString(R.string.mis_commit, selected.size(), maxCount));
        commitButton.setEnabled(!selected.isEmpty());
    }

    private void openCamera() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getCacheDir();
        }
        dir.mkdirs();
        cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK && cameraFile != null && cameraFile.exists()) {
                ArrayList<String> result = new ArrayList<>(selected);
                result.add(cameraFile.getAbsolutePath());
                returnResult(result);
            } else if (cameraFile != null) {
                cameraFile.delete();
            }
        }
    }

    private void returnResult(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    private class ImageAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        ImageAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.mis_item_image, parent, false);
            }
            String path = images.get(position);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.mis_image);
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.mis_check);
            imageView.setContentDescription(new File(path).getName());
            Picasso.with(MultiImageSelectorActivity.this).load(new File(path))
                    .placeholder(R.drawable.mis_default_image).resize(240, 240).centerCrop().into(imageView);
            checkBox.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
            checkBox.setChecked(selected.contains(path));
            return convertView;
        }
    }
}
