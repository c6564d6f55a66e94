// Stand-in for the wxplayer library's controller (com.miaml.wxplayer.WxMediaController), which no registry
// serves: android.widget.MediaController with a title line and a close button over the video.
package com.miaml.wxplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;

public class WxMediaController extends MediaController {
    private String title;
    WxPlayer player;

    public WxMediaController(Context context) { super(context); }

    public void setTitle(String title) { this.title = title; }

    @Override
    public void setAnchorView(View view) {
        super.setAnchorView(view); // rebuilds the controller's children
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        addView(titleView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        TextView close = new TextView(getContext());
        close.setText("\u2715");
        close.setTextColor(Color.WHITE);
        close.setPadding(24, 0, 24, 0);
        close.setOnClickListener(v -> { hide(); if (player != null) player.close(); });
        addView(close, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }
}
