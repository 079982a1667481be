// Stand-in for ImagePicker (com.github.dhaval2404): with(fragment)...start() opens ImagePickerActivity for a
// result, which answers a file Uri of the chosen image; cropping, compressing and resizing are not rebuilt.
package com.github.dhaval2404.imagepicker;

import android.content.Intent;

import androidx.fragment.app.Fragment;

public class ImagePicker {
    public static final int REQUEST_CODE = 2404;
    public static final int RESULT_ERROR = 64;
    public static final String EXTRA_ERROR = "extra.error";

    /** Lets Java write ImagePicker.Companion.with(...) as Kotlin callers do. */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Builder with(Fragment fragment) {
            return new Builder(fragment);
        }

        public String getError(Intent data) {
            String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
            return error != null ? error : "Unknown Error!";
        }
    }

    public static final class Builder {
        private final Fragment fragment;

        Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        public Builder crop(float x, float y) {
            return this;
        }

        public Builder compress(int maxSizeKb) {
            return this;
        }

        public Builder maxResultSize(int width, int height) {
            return this;
        }

        @SuppressWarnings("deprecation")
        public void start() {
            fragment.startActivityForResult(new Intent(fragment.requireContext(), ImagePickerActivity.class), REQUEST_CODE);
        }
    }
}
