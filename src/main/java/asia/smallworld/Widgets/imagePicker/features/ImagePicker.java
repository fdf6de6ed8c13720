package asia.smallworld.Widgets.imagePicker.features;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import asia.smallworld.Widgets.imagePicker.model.Image;

import java.util.ArrayList;

/**
 * Picks images through the system picker. The fragment that calls create() gets the result in its
 * onActivityResult, where shouldHandle() recognises it and getImages() or getFirstImageOrNull()
 * read it.
 */
public final class ImagePicker {

    public static final int REQUEST_CODE = 553;

    private ImagePicker() {
    }

    public static Builder create(Fragment fragment) {
        return new Builder(fragment);
    }

    public static boolean shouldHandle(int requestCode, int resultCode, Intent data) {
        return requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null;
    }

    /**
     * The picked images, in the order the picker lists them: several come as clip data, a single
     * one as the data Uri.
     */
    public static ArrayList<Image> getImages(Intent data) {
        ArrayList<Image> images = new ArrayList<>();
        if (data == null) {
            return images;
        }
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                images.add(new Image(clipData.getItemAt(i).getUri().toString()));
            }
        } else if (data.getData() != null) {
            images.add(new Image(data.getData().toString()));
        }
        return images;
    }

    /** The first picked image, or null when there is none. */
    public static Image getFirstImageOrNull(Intent data) {
        ArrayList<Image> images = getImages(data);
        return images.isEmpty() ? null : images.get(0);
    }

    public static final class Builder {

        private final Fragment fragment;
        private boolean single = false;
        private boolean folderMode = false;
        private String toolbarFolderTitle = null;

        private Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        /** The system picker always returns right after an image is chosen, which is ReturnMode.ALL. */
        public Builder returnMode(ReturnMode returnMode) {
            return this;
        }

        /** One image only; without it several may be picked. */
        public Builder single() {
            single = true;
            return this;
        }

        /** Browse the device's folders; without it the picker lists all images at once. */
        public Builder folderMode(boolean folderMode) {
            this.folderMode = folderMode;
            return this;
        }

        /**
         * The system picker offers the image sources the device has; whether a camera is among
         * them is the device's choice.
         */
        public Builder showCamera(boolean showCamera) {
            return this;
        }

        /** Only a camera capture would write a file, and captures are left to the system picker. */
        public Builder imageDirectory(String imageDirectory) {
            return this;
        }

        /** The title of the picker's chooser. */
        public Builder toolbarFolderTitle(String toolbarFolderTitle) {
            this.toolbarFolderTitle = toolbarFolderTitle;
            return this;
        }

        public void start() {
            Intent pick;
            if (folderMode) {
                pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.addCategory(Intent.CATEGORY_OPENABLE);
                pick.setType("image/*");
            } else {
                pick = new Intent(Intent.ACTION_PICK);
                pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            }
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !single);
            fragment.startActivityForResult(Intent.createChooser(pick, toolbarFolderTitle), REQUEST_CODE);
        }
    }
}
