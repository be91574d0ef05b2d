// Stand-in for the photo picker library (a customised fork of me.iwf.photopicker) the app calls:
// the builder that opens PhotoPickerActivity. The result comes back under the request code
// (REQUEST_CODE, 233, when none is given) with the chosen absolute paths under
// KEY_SELECTED_PHOTOS.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Entry point of the photo picker. */
public class PhotoPicker {
    public static final int REQUEST_CODE = 233;
    public static final int DEFAULT_MAX_COUNT = 9;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    public static final String EXTRA_SHOW_GIF = "SHOW_GIF";
    public static final String EXTRA_PREVIEW_ENABLED = "PREVIEW_ENABLED";
    public static final String EXTRA_WHERE_FROM = "WHERE_FROM";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    /** Collects the picker's options and starts it. */
    public static class PhotoPickerBuilder {
        private final Intent options = new Intent();

        /** Most photos the user may choose; the context is the caller's. */
        public PhotoPickerBuilder setPhotoCount(int photoCount, Context context) {
            options.putExtra(EXTRA_MAX_COUNT, photoCount);
            return this;
        }

        /** Offers taking a new photo with the camera app, when one is installed. */
        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            options.putExtra(EXTRA_SHOW_CAMERA, showCamera);
            return this;
        }

        /** Lists GIF files too. */
        public PhotoPickerBuilder setShowGif(boolean showGif) {
            options.putExtra(EXTRA_SHOW_GIF, showGif);
            return this;
        }

        /** Shows a small preview of each photo in the list. */
        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            options.putExtra(EXTRA_PREVIEW_ENABLED, previewEnabled);
            return this;
        }

        /** Names the calling screen; "changeUserIcon" picks a profile picture. */
        public PhotoPickerBuilder setWhereFrom(String whereFrom) {
            options.putExtra(EXTRA_WHERE_FROM, whereFrom);
            return this;
        }

        public Intent getIntent(Context context) {
            Intent intent = new Intent(options);
            intent.setClass(context, PhotoPickerActivity.class);
            return intent;
        }

        public void start(Activity activity, int requestCode) {
            activity.startActivityForResult(getIntent(activity), requestCode);
        }

        public void start(Activity activity) {
            start(activity, REQUEST_CODE);
        }
    }
}
