// Stand-in for the photo picker fork's MultiPickResultView: a row of the chosen photos with a
// remove mark on each and an add cell that opens the picker, built in code.
package me.iwf.photopicker.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.utils.BimpUtils;
import me.iwf.photopicker.utils.ImagePreference;

/** Shows chosen photos and, in select mode, lets the user add and remove them. */
public class MultiPickResultView extends LinearLayout {
    public static final int ACTION_SELECT = 1;
    public static final int ACTION_ONLY_SHOW = 2;

    private final ArrayList<String> photos = new ArrayList<>();
    private Activity activity;
    private int maxCount;
    private int action = ACTION_ONLY_SHOW;

    public MultiPickResultView(Context context) {
        this(context, null);
    }

    public MultiPickResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Shows the photos; in ACTION_SELECT mode up to maxCount may be chosen through the picker. */
    public void init(int maxCount, Activity activity, int action, ArrayList<String> photos) {
        this.maxCount = maxCount;
        this.activity = activity;
        this.action = action;
        this.photos.clear();
        if (photos != null) {
            this.photos.addAll(photos);
        }
        refresh();
    }

    /** Takes the picker's result (request code PhotoPicker.REQUEST_CODE); other results are ignored. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PhotoPicker.REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        List<String> picked = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
        if (picked != null) {
            for (String path : picked) {
                if (!photos.contains(path) && photos.size() < maxCount) {
                    photos.add(path);
                }
            }
        }
        refresh();
    }

    private void refresh() {
        removeAllViews();
        int size = dp(56);
        for (final String path : photos) {
            FrameLayout cell = new FrameLayout(getContext());
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setContentDescription(path);
            Bitmap bitmap = BimpUtils.decodeThumbnail(path, size);
            if (bitmap != null) {
                image.setImageBitmap(bitmap);
            } else {
                image.setBackgroundColor(Color.LTGRAY);
            }
            cell.addView(image, new FrameLayout.LayoutParams(size, size));
            if (action == ACTION_SELECT) {
                TextView remove = new TextView(getContext());
                remove.setText("×");
                remove.setTextColor(Color.WHITE);
                remove.setBackgroundColor(0x99000000);
                remove.setGravity(Gravity.CENTER);
                remove.setContentDescription("删除");
                remove.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        remove(path);
                    }
                });
                cell.addView(remove, new FrameLayout.LayoutParams(dp(20), dp(20), Gravity.TOP | Gravity.END));
            }
            addView(cell, cellParams(size));
        }
        if (action == ACTION_SELECT && activity != null && photos.size() < maxCount) {
            TextView add = new TextView(getContext());
            add.setText("+");
            add.setTextSize(28);
            add.setGravity(Gravity.CENTER);
            add.setBackgroundColor(0xFFEEEEEE);
            add.setContentDescription("添加图片");
            add.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoPicker.builder()
                            .setPhotoCount(maxCount - photos.size(), activity)
                            .setShowCamera(true)
                            .setPreviewEnabled(false)
                            .start(activity);
                }
            });
            addView(add, cellParams(size));
        }
    }

    /** Drops the photo here and from the picker's lists ("drr" and its copy in "uploadDir"). */
    private void remove(String path) {
        photos.remove(path);
        ImagePreference preference = ImagePreference.getInstance(getContext());
        ArrayList<String> chosen = preference.getImagesList(ImagePreference.KEY_DRR);
        ArrayList<String> copies = preference.getImagesList(ImagePreference.KEY_UPLOAD_DIR);
        int index = chosen.indexOf(path);
        if (index >= 0) {
            chosen.remove(index);
            if (index < copies.size()) {
                copies.remove(index);
            }
            preference.saveImagesList(ImagePreference.KEY_DRR, chosen);
            preference.saveImagesList(ImagePreference.KEY_UPLOAD_DIR, copies);
        }
        refresh();
    }

    private LayoutParams cellParams(int size) {
        LayoutParams params = new LayoutParams(size, size);
        params.setMargins(dp(4), dp(4), dp(4), dp(4));
        return params;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
