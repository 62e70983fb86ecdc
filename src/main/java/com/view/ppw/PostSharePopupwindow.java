/*
 * A focusable, full-width popup that inflates the share layout, shows the title and routes its
 * send, copy and cancel buttons to onClick. Send opens a chooser for a plain-text ACTION_SEND, and
 * copy puts the URL on the clipboard and shows a toast. Every button, cancel included, then
 * dismisses the popup.
 */
package com.view.ppw;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.drarolix.util.sys.ClipboardUtil;
import com.valmetor.livemogu.live1.R;

/**
 * Shares a link with its title and description: through the apps that take text, or by copying the
 * link. The image (may be null) is not used by either way.
 */
public class PostSharePopupwindow extends PopupWindow implements View.OnClickListener {
    private final Activity mActivity;
    private final String mUrl;
    private final String mTitle;
    private final String mDesc;

    public PostSharePopupwindow(Activity activity, String url, String title, String desc, String imageUrl) {
        // The final true makes the popup focusable, so it takes key events such as back while it
        // is open.
        super(LayoutInflater.from(activity).inflate(R.layout.post_share_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mActivity = activity;
        mUrl = url;
        mTitle = title;
        mDesc = desc;
        View content = getContentView();
        ((TextView) content.findViewById(R.id.share_title)).setText(title);
        content.findViewById(R.id.share_send).setOnClickListener(this);
        content.findViewById(R.id.share_copy).setOnClickListener(this);
        content.findViewById(R.id.share_cancel).setOnClickListener(this);
        // Taps outside the popup close it. The transparent ColorDrawable is set as a non-null
        // background, which PopupWindow needs before outside touches can dismiss it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share_send) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, mTitle);
            // The description line is left out when it is null. For example, a title T, a null
            // description and a URL U give "T\nU", and a description D gives "T\nD\nU".
            intent.putExtra(Intent.EXTRA_TEXT, mTitle + "\n" + (mDesc == null ? "" : mDesc + "\n") + mUrl);
            mActivity.startActivity(Intent.createChooser(intent, "分享到"));
        } else if (id == R.id.share_copy) {
            ClipboardUtil.clipboardCopyText(mActivity, mUrl);
            Toast.makeText(mActivity, "链接已复制", Toast.LENGTH_SHORT).show();
        }
        // Cancel has no branch of its own and only reaches this dismiss.
        dismiss();
    }
}
