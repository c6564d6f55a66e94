// Stand-in for ImageSelector's picker screen (com.donkingliang.imageselector), which no registry serves: a grid
// of the device's images (MediaStore), single or multiple choice up to a limit, an optional camera cell, a
// long-press preview, and the chosen file paths returned under ImageSelector.SELECT_RESULT.
package com.donkingliang.imageselector;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.donkingliang.imageselector.utils.ImageSelector;

import java.io.File;
import java.util.ArrayList;

/**
 * Builds its screen in code: a title bar whose done button is hidden in single mode, over a
 * four-column grid fed by cells. The grid starts with a camera cell when USE_CAMERA is set and a
 * capture app resolves, and gets image paths only once the read permission is granted. In single
 * mode a tap returns that path at once; otherwise a tap adds or removes the path in selected, up
 * to max when max is positive, the badge shows its pick order, and done returns the list. A camera
 * shot is first inserted into MediaStore, deleted on cancel, and returned alone with
 * IS_CAMERA_IMAGE true.
 */
public class ImageSelectorActivity extends Activity {
    private static final int COLUMNS = 4, REQUEST_CAMERA = 1, REQUEST_PERMISSION = 2;
    private static final String CAMERA_CELL = "";
    private final ArrayList<String> cells = new ArrayList<>(), selected = new ArrayList<>();
    private boolean single, canPreview;
    private int max;
    private Uri cameraUri;
    private Button done;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        single = in.getBooleanExtra(ImageSelector.IS_SINGLE, false);
        canPreview = in.getBooleanExtra(ImageSelector.CAN_PREVIEW, false);
        max = single ? 1 : in.getIntExtra(ImageSelector.MAX_SELECT_COUNT, 0);
        if (in.getBooleanExtra(ImageSelector.USE_CAMERA, false)
                && new Intent(MediaStore.ACTION_IMAGE_CAPTURE).resolveActivity(getPackageManager()) != null) {
            cells.add(CAMERA_CELL);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(this);
        title.setText("选择图片");
        title.setTextSize(18);
        title.setPadding(24, 0, 0, 0);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        done = new Button(this);
        done.setOnClickListener(v -> finishWith(selected, false));
        done.setVisibility(single ? View.GONE : View.VISIBLE);
        bar.addView(done);
        root.addView(bar);
        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        int size = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        adapter = new BaseAdapter() {
            public int getCount() { return cells.size(); }
            public Object getItem(int p) { return cells.get(p); }
            public long getItemId(int p) { return p; }
            public View getView(int p, View convert, ViewGroup parent) { return cell(p, (FrameLayout) convert, size); }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, p, id) -> onCellClick(p));
        grid.setOnItemLongClickListener((parent, view, p, id) -> preview(p));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateDone();
        String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES" : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) loadImages();
        else requestPermissions(new String[]{permission}, REQUEST_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        if (requestCode == REQUEST_PERMISSION && results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) loadImages();
    }

    /** Newest first; only entries whose file is there. */
    private void loadImages() {
        try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                String path = c.getString(0);
                if (path != null && new File(path).isFile()) cells.add(path);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private FrameLayout cell(int p, FrameLayout cell, int size) {
        if (cell == null) {
            cell = new FrameLayout(this);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView badge = new TextView(this);
            badge.setTextColor(Color.WHITE);
            badge.setGravity(Gravity.CENTER);
            cell.addView(badge, new FrameLayout.LayoutParams(size / 3, size / 3, Gravity.TOP | Gravity.END));
        }
        ImageView image = (ImageView) cell.getChildAt(0);
        TextView badge = (TextView) cell.getChildAt(1);
        String path = cells.get(p);
        int order = selected.indexOf(path) + 1;
        if (path.equals(CAMERA_CELL)) {
            Glide.with(image).clear(image);
            image.setImageResource(android.R.drawable.ic_menu_camera);
            image.setBackgroundColor(Color.DKGRAY);
            badge.setText("");
        } else {
            image.setBackgroundColor(Color.TRANSPARENT);
            Glide.with(image).load(new File(path)).centerCrop().into(image);
            badge.setText(order > 0 ? String.valueOf(order) : "");
        }
        badge.setBackgroundColor(order > 0 ? 0xFF1AAD19 : Color.TRANSPARENT);
        image.setAlpha(order > 0 ? 0.6f : 1f);
        return cell;
    }

    private void onCellClick(int p) {
        String path = cells.get(p);
        if (path.equals(CAMERA_CELL)) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (cameraUri != null) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraUri), REQUEST_CAMERA);
            }
        } else if (single) {
            ArrayList<String> one = new ArrayList<>();
            one.add(path);
            finishWith(one, false);
        } else {
            if (!selected.remove(path) && (max <= 0 || selected.size() < max)) selected.add(path);
            adapter.notifyDataSetChanged();
            updateDone();
        }
    }

    private boolean preview(int p) {
        if (!canPreview || cells.get(p).equals(CAMERA_CELL)) return false;
        ImageView big = new ImageView(this);
        big.setAdjustViewBounds(true);
        Glide.with(big).load(new File(cells.get(p))).into(big);
        new AlertDialog.Builder(this).setView(big).show();
        return true;
    }

    private void updateDone() {
        done.setText(max > 0 ? "完成(" + selected.size() + "/" + max + ")" : "完成(" + selected.size() + ")");
        done.setEnabled(!selected.isEmpty());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || cameraUri == null) return;
        if (resultCode != RESULT_OK) {
            getContentResolver().delete(cameraUri, null, null);
            return;
        }
        try (Cursor c = getContentResolver().query(cameraUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst() && c.getString(0) != null) {
                ArrayList<String> one = new ArrayList<>();
                one.add(c.getString(0));
                finishWith(one, true);
            }
        }
    }

    private void finishWith(ArrayList<String> paths, boolean fromCamera) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT, new ArrayList<>(paths))
                .putExtra(ImageSelector.IS_CAMERA_IMAGE, fromCamera));
        finish();
    }
}
