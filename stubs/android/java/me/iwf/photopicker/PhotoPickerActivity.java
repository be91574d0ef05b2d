// Stand-in for the photo picker library's picker screen. It lists the device's images (MediaStore
// plus the Pictures and DCIM folders, newest first) as a plain list built in code, lets the user
// tick up to the allowed number (or take one with the camera app), and returns the chosen
// absolute paths under PhotoPicker.KEY_SELECTED_PHOTOS. Like the fork, it also records the
// choice in ImagePreference ("drr" and its upload copies "uploadDir").
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.iwf.photopicker.utils.BimpUtils;
import me.iwf.photopicker.utils.ImagePreference;

/** Lets the user choose photos. */
public class PhotoPickerActivity extends Activity {
    private static final int REQUEST_CAMERA = 1;

    private final List<String> photos = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private final Map<String, Drawable> thumbnails = new HashMap<>();
    private int maxCount;
    private boolean previewEnabled;
    private Button doneButton;
    private TextView emptyView;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        maxCount = Math.max(1, intent.getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, PhotoPicker.DEFAULT_MAX_COUNT));
        previewEnabled = intent.getBooleanExtra(PhotoPicker.EXTRA_PREVIEW_ENABLED, true);
        photos.addAll(findImages(intent.getBooleanExtra(PhotoPicker.EXTRA_SHOW_GIF, false)));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(dp(12), dp(4), dp(4), dp(4));
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setText("changeUserIcon".equals(intent.getStringExtra(PhotoPicker.EXTRA_WHERE_FROM)) ? "选择头像" : "选择图片");
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        final Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.getBooleanExtra(PhotoPicker.EXTRA_SHOW_CAMERA, true)
                && camera.resolveActivity(getPackageManager()) != null) {
            Button cameraButton = new Button(this);
            cameraButton.setText("拍照");
            cameraButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(camera, REQUEST_CAMERA);
                }
            });
            bar.addView(cameraButton);
        }
        doneButton = new Button(this);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        bar.addView(doneButton);
        root.addView(bar);

        emptyView = new TextView(this);
        emptyView.setText("没有找到图片");
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setPadding(0, dp(32), 0, 0);
        root.addView(emptyView);
        ListView list = new ListView(this);
        adapter = new PhotoAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(photos.get(position));
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        refresh();
    }

    /** Ticks or unticks a photo; with room for one photo, a new tick replaces the old one. */
    private void toggle(String path) {
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (maxCount == 1) {
            selected.clear();
            selected.add(path);
        } else if (selected.size() >= maxCount) {
            Toast.makeText(this, "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            selected.add(path);
        }
        refresh();
    }

    private void refresh() {
        doneButton.setText("完成(" + selected.size() + "/" + maxCount + ")");
        emptyView.setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    /** Records the choice in ImagePreference and returns it to the caller. */
    private void finishWithResult() {
        if (selected.isEmpty()) {
            Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
            return;
        }
        ImagePreference preference = ImagePreference.getInstance(getApplicationContext());
        ArrayList<String> chosen = preference.getImagesList(ImagePreference.KEY_DRR);
        for (String path : selected) {
            if (!chosen.contains(path)) {
                chosen.add(path);
            }
        }
        ArrayList<String> copies = new ArrayList<>();
        for (String path : chosen) {
            copies.add(BimpUtils.copyForUpload(this, path));
        }
        preference.saveImagesList(ImagePreference.KEY_DRR, chosen);
        preference.saveImagesList(ImagePreference.KEY_UPLOAD_DIR, copies);
        Intent data = new Intent();
        data.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, new ArrayList<>(selected));
        setResult(RESULT_OK, data);
        finish();
    }

    /** A camera photo (the camera app's small picture) is saved to Pictures and ticked. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        Object picture = data.getExtras().get("data");
        if (!(picture instanceof Bitmap)) {
            return;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                ((Bitmap) picture).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Toast.makeText(this, "照片保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        photos.add(0, file.getAbsolutePath());
        toggle(file.getAbsolutePath());
    }

    /** Image files from MediaStore and the Pictures and DCIM folders, newest first. */
    private List<String> findImages(boolean showGif) {
        Map<String, File> found = new LinkedHashMap<>();
        try {
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        addImage(found, cursor.getString(0), showGif);
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (RuntimeException e) {
            // No media provider or no permission: the folders below are still listed.
        }
        scan(found, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), showGif, 3);
        scan(found, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), showGif, 3);
        List<File> files = new ArrayList<>(found.values());
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        List<String> paths = new ArrayList<>();
        for (File file : files) {
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }

    private static void scan(Map<String, File> found, File dir, boolean showGif, int depth) {
        File[] children = dir == null || depth < 0 ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                scan(found, child, showGif, depth - 1);
            } else {
                addImage(found, child.getAbsolutePath(), showGif);
            }
        }
    }

    private static void addImage(Map<String, File> found, String path, boolean showGif) {
        if (path == null) {
            return;
        }
        String name = path.toLowerCase(Locale.ROOT);
        boolean image = name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                || name.endsWith(".webp") || name.endsWith(".bmp") || (showGif && name.endsWith(".gif"));
        File file = new File(path);
        if (image && file.isFile()) {
            found.put(file.getAbsolutePath(), file);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** Rows: a tick box character, the file name and, with previews on, a thumbnail. */
    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(PhotoPickerActivity.this);
            String path = photos.get(position);
            row.setMinHeight(dp(56));
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(12), dp(4), dp(12), dp(4));
            row.setCompoundDrawablePadding(dp(12));
            row.setText((selected.contains(path) ? "☑ " : "☐ ") + new File(path).getName());
            row.setTag(path);
            row.setCompoundDrawables(previewEnabled ? thumbnail(path) : null, null, null, null);
            return row;
        }

        private Drawable thumbnail(String path) {
            if (!thumbnails.containsKey(path)) {
                Bitmap bitmap = BimpUtils.decodeThumbnail(path, dp(48));
                Drawable drawable = null;
                if (bitmap != null) {
                    drawable = new BitmapDrawable(getResources(), bitmap);
                    drawable.setBounds(0, 0, dp(48), dp(48));
                }
                thumbnails.put(path, drawable);
            }
            return thumbnails.get(path);
        }
    }
}
