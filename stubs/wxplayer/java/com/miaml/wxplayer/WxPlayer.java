// Stand-in for the wxplayer library's video view (com.miaml.wxplayer.WxPlayer), which no registry serves:
// android.widget.VideoView playing a path or URL with request headers, plus a close-video listener.
package com.miaml.wxplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.MediaController;
import android.widget.VideoView;

import java.io.File;
import java.util.Map;

public class WxPlayer extends VideoView {
    /** Told when the user closes the video (the controller's close button). */
    public interface OnCloseVideoListener { void onCloseVideo(); }

    private OnCloseVideoListener closeListener;

    public WxPlayer(Context context) { super(context); }

    public WxPlayer(Context context, AttributeSet attrs) { super(context, attrs); }

    public WxPlayer(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    /** Plays a local path or an http(s) URL; the headers go with the media request. */
    public void setVideoPath(String path, Map<String, String> headers) {
        if (path == null) return;
        setVideoURI(path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path)), headers);
        start();
    }

    @Override
    public void setMediaController(MediaController controller) {
        super.setMediaController(controller);
        if (controller instanceof WxMediaController) ((WxMediaController) controller).player = this;
    }

    public void setCloseVideoListener(OnCloseVideoListener listener) { closeListener = listener; }

    void close() {
        stopPlayback();
        if (closeListener != null) closeListener.onCloseVideo();
    }

    public void release() { stopPlayback(); }
}
