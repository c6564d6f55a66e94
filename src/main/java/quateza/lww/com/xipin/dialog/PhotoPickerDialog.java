/*
 * Starts the camera or the gallery for a result and turns what comes back into a file Uri in the
 * app cache before giving it to the listener. onActivityResult first saves a camera thumbnail
 * Bitmap as a JPEG when no Uri came back, then copies any content Uri into a cache file, then
 * looks up a listener if the Builder gave none, and finally dismisses the dialog. A failed write
 * leaves the Uri null, so the listener is not called but the dialog still closes.
 */
package quateza.lww.com.xipin.dialog;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.ydzl.woostalk.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Lets the user take a photo or pick one from the album, and hands the Uri of its file to the listener.
 */
public class PhotoPickerDialog extends DialogFragment {

    public interface OnPhotoSelectedListener {
        void onPhotoSelected(Uri uri);
    }

    /**
     * Request codes that tell the two sources apart in onActivityResult; only REQUEST_CAMERA goes
     * through the thumbnail branch.
     */
    private static final int REQUEST_CAMERA = 1, REQUEST_ALBUM = 2;

    /**
     * Set by the Builder; as a plain field it is lost when the fragment is recreated, and
     * onActivityResult then falls back to the parent fragment or the activity.
     */
    private OnPhotoSelectedListener listener;

    public static class Builder {
        private OnPhotoSelectedListener listener;

        public Builder setOnPhotoSelectedListener(OnPhotoSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public PhotoPickerDialog build() {
            PhotoPickerDialog dialog = new PhotoPickerDialog();
            dialog.listener = listener;
            return dialog;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_photo_picker, container, false);
        view.findViewById(R.id.dialog_tv_photo_camera).setOnClickListener(v ->
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA));
        view.findViewById(R.id.dialog_tv_photo_album).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_ALBUM);
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a result without an intent returns early and leaves the dialog
        // open.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Uri uri = data.getData();
        // Without an output file the camera returns a thumbnail, which is saved to the cache.
        if (uri == null && requestCode == REQUEST_CAMERA && data.getExtras() != null
                && data.getExtras().get("data") instanceof Bitmap) {
            // The millisecond timestamp in the name gives each capture its own file.
            File file = new File(requireContext().getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                uri = Uri.fromFile(file);
            } catch (IOException e) {
                uri = null;
            }
        }
        // The gallery hands back a content Uri, which FileUploader can't open as a file path: the
        // picture is copied to the cache and that file is handed on.
        if (uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // The thumbnail branch already yields a file Uri, so only gallery content Uris reach
            // this copy; the copied file gets no extension.
            File file = new File(requireContext().getCacheDir(), "photo_" + System.currentTimeMillis());
            try (InputStream in = requireContext().getContentResolver().openInputStream(uri);
                 FileOutputStream out = new FileOutputStream(file)) {
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                uri = Uri.fromFile(file);
            } catch (IOException e) {
                uri = null;
            }
        }
        if (listener == null) {
            // Checked only when no listener was set: the parent fragment first, then the host
            // activity, and the result is kept in the field.
            listener = getParentFragment() instanceof OnPhotoSelectedListener
                    ? (OnPhotoSelectedListener) getParentFragment()
                    : getActivity() instanceof OnPhotoSelectedListener ? (OnPhotoSelectedListener) getActivity() : null;
        }
        if (uri != null && listener != null) {
            listener.onPhotoSelected(uri);
        }
        // Allows dismissing after the host's state has been saved, where a plain dismiss() can
        // throw.
        dismissAllowingStateLoss();
    }
}
