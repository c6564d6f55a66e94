// Local stand-in for the IM SDK, which no registry serves and whose servers can't be reached.
package io.rong.imkit.activity;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

/**
 * Shows the image of the Message in extra "message" (an ImageMessage) full screen. A tap closes
 * it; a long press goes to onPictureLongClick.
 */
public class PicturePagerActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView view = new ImageView(this);
        view.setBackgroundColor(Color.BLACK);
        setContentView(view);
        Message message = getIntent().getParcelableExtra("message");
        if (message == null || !(message.getContent() instanceof ImageMessage)) return;
        ImageMessage image = (ImageMessage) message.getContent();
        Uri large = image.getLocalUri() != null ? image.getLocalUri() : image.getThumUri();
        if (large != null && !large.toString().startsWith("http")) view.setImageURI(large);
        view.setOnClickListener(v -> finish());
        view.setOnLongClickListener(v -> onPictureLongClick(v, image.getThumUri(), large));
    }

    /** Return true if the long press was handled. */
    public boolean onPictureLongClick(View view, Uri thumbUri, Uri largeImageUri) {
        return false;
    }
}
