/*
 * Opens a full-screen dialog holding a horizontal RecyclerView that snaps one image per page.
 * Images are loaded with Glide, and the dialog starts at the requested position. Every page shares
 * the same dialog: a tap dismisses it, and a long press hands off to offerForward. offerForward
 * shows a one-item menu only when DialogHelper has a forward listener and the page already shows
 * an image. Choosing the item has saveDrawable render that image to a cache PNG. The preview then
 * closes and the listener gets the file path.
 */
package quateza.lww.com.xipin.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import lib.base.common.util.DialogHelper;

/**
 * Full-screen image preview, one image per page, opened at {@code index}. A tap closes it; a long
 * press offers to forward the image through DialogHelper's forward listener.
 */
public class ImagePreviewHelper {

    public static Dialog showPreview(final Activity activity, int index, final ArrayList<String> urls, ImageView source) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        RecyclerView pager = new RecyclerView(activity);
        pager.setBackgroundColor(Color.BLACK);
        pager.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // The snap helper makes each fling stop on exactly one full-width page, turning the list
        // into a pager.
        new PagerSnapHelper().attachToRecyclerView(pager);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView page = new ImageView(activity);
                // Each page fills the whole dialog, and FIT_CENTER shows the full image without
                // cropping.
                page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                page.setScaleType(ImageView.ScaleType.FIT_CENTER);
                return new RecyclerView.ViewHolder(page) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                final ImageView page = (ImageView) holder.itemView;
                // Loading is tied to the activity, so Glide stops the request if the activity is
                // destroyed. Recycled pages get the new URL loaded over the old one.
                Glide.with(activity).load(urls.get(position)).into(page);
                page.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                page.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        offerForward(activity, dialog, page);
                        return true;
                    }
                });
            }

            @Override
            public int getItemCount() {
                // A null list gives an empty pager rather than an exception.
                return urls == null ? 0 : urls.size();
            }
        });
        // A negative index is clamped to the first page.
        pager.scrollToPosition(Math.max(0, index));
        dialog.setContentView(pager);
        dialog.show();
        return dialog;
    }

    private static void offerForward(final Activity activity, final Dialog preview, final ImageView page) {
        final DialogHelper.ForwardListener listener = DialogHelper.getInstance().getForwardListener();
        // Nothing happens when no forward listener is registered or the image hasn't loaded yet,
        // since there would be nothing to save.
        if (listener == null || page.getDrawable() == null) return;
        new AlertDialog.Builder(activity).setItems(new String[]{"转发"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // The drawable is read again when the menu item is chosen, so the image saved is
                // whatever the page shows at that moment.
                String path = saveDrawable(activity, page.getDrawable());
                if (path != null) {
                    // The preview closes only after a successful save; if the save fails, the
                    // preview stays open and nothing is forwarded.
                    preview.dismiss();
                    listener.forwardImage(path);
                }
            }
        }).show();
    }

    /** Writes the shown image to a PNG in the cache directory and returns its path. */
    private static String saveDrawable(Activity activity, Drawable drawable) {
        // Drawables without an intrinsic size report -1, so both sides are clamped to at least 1
        // px; createBitmap would fail on a zero or negative size.
        int w = Math.max(1, drawable.getIntrinsicWidth()), h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        // The millisecond timestamp in the name keeps successive forwards from overwriting each
        // other's files.
        File file = new File(activity.getCacheDir(), "forward_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any write failure becomes null, which offerForward treats as "don't forward".
            return null;
        }
    }
}
