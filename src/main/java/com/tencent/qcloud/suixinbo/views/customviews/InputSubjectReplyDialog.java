/*
 * Collects one piece of reply text and passes it to SubjectListActivity.reply. The confirm button
 * and the Enter key on release both require non-empty text; when it is present, they close the
 * keyboard and dismiss the dialog, and when it is empty, a toast is shown. A global layout
 * listener compares the root height with the visible frame on each pass and dismisses the dialog
 * when that gap drops from positive to zero or less. show() requests the keyboard after a 500 ms
 * delay.
 */
package com.tencent.qcloud.suixinbo.views.customviews;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valmetor.livemogu.live1.R;
import com.valmetor.livemogu.live1.activity.SubjectListActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Single-field variant for replies. Non-empty text goes to SubjectListActivity.reply, and the
 * dialog closes with the keyboard or on a tap outside the input.
 */
public class InputSubjectReplyDialog extends Dialog {
    private static final String TAG = InputSubjectReplyDialog.class.getSimpleName();
    private Context mContext;
    private InputMethodManager imm;
    private EditText messageTextView;
    private TextView confirmBtn;
    private RelativeLayout rlDlg;
    /**
     * Holds the gap from the previous layout pass. Because it starts at 0, the dismissal cannot
     * fire until a keyboard has been seen open.
     */
    private int mLastDiff = 0;
    /**
     * The listeners below use the captured constructor parameter activity, not this field, so
     * reassigning this field would not change where replies go.
     */
    private SubjectListActivity mActivity;
    /**
     * activity may be null; confirming then closes the dialog without sending a reply.
     */
    public InputSubjectReplyDialog(final Context context, int theme, final SubjectListActivity activity) {
        super(context, theme);
        mContext = context;
        mActivity=activity;
        setContentView(R.layout.input_text_dialog);
        messageTextView = (EditText) findViewById(R.id.input_message);
        confirmBtn = (TextView) findViewById(R.id.confrim_btn);
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is tested, so text made only of spaces is accepted as a reply.
                if(messageTextView.getText().length() > 0){
                    if(activity != null){
                        activity.reply(messageTextView.getText().toString());
                    }
                    // The hide uses the field's window token and must run while the dialog's
                    // window is still attached, which is why it comes before dismiss.
                    imm.showSoftInput(messageTextView, InputMethodManager.SHOW_FORCED);
                    imm.hideSoftInputFromWindow(messageTextView.getWindowToken(),InputMethodManager.RESULT_UNCHANGED_SHOWN);
                    InputSubjectReplyDialog.this.dismiss();
                }else{
                    Toast.makeText(mContext,"回复内容不能为空",Toast.LENGTH_LONG).show();
                }
            }
        });

        messageTextView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean ret = false;

                // Key-downs return false and stay with the field, so a reply is sent at most once
                // per Enter press, on its release.
                if (event.getAction() != KeyEvent.ACTION_UP) {
                    return ret;
                }

                switch (keyCode) {
                    // Enter is consumed and returns true whether or not the text was empty; other
                    // keys fall through and return false.
                    case KeyEvent.KEYCODE_ENTER:
                        if(messageTextView.getText().length() > 0){
                            if(activity != null){
                                activity.reply(messageTextView.getText().toString());
                            }
                            imm.showSoftInput(messageTextView, InputMethodManager.SHOW_FORCED);
                            imm.hideSoftInputFromWindow(messageTextView.getWindowToken(),InputMethodManager.RESULT_UNCHANGED_SHOWN);
                            InputSubjectReplyDialog.this.dismiss();
                        }else{
                            Toast.makeText(mContext,"回复内容不能为空",Toast.LENGTH_LONG).show();
                        }
                        ret = true;
                        break;
                }

                return ret;
            }
        });

        LinearLayout rldlgview = (LinearLayout) findViewById(R.id.rl_inputdlg_view);
        rldlgview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // For example, with a root height of 2340 and r.bottom at 1500 while the keyboard
                // is up, the difference is 840; after the keyboard closes, r.bottom reaches 2340,
                // the difference becomes 0, and the dialog dismisses because the previous value
                // was positive.
                Rect r = new Rect();
                InputSubjectReplyDialog.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = InputSubjectReplyDialog.this.getWindow().getDecorView().getRootView().getHeight();
                int heightDifference = screenHeight - (r.bottom);
                // The soft keyboard was closed: close the dialog as well
                if (heightDifference <= 0 && mLastDiff > 0) {
                    imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                    InputSubjectReplyDialog.this.dismiss();
                }
                // The new value is saved after the test, so the next pass compares against this
                // one.
                mLastDiff = heightDifference;
            }
        });

        // A tap on the root layout outside any child that consumes clicks closes both the keyboard
        // and the dialog, without sending anything.
        rldlgview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                InputSubjectReplyDialog.this.dismiss();
            }
        });
    }

    /**
     * Sets the reply text and places the cursor after its last character; passing null throws on
     * length().
     */
    public void setMessageText(String strInfo){
        messageTextView.setText(strInfo);
        messageTextView.setSelection(strInfo.length());
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void show() {
        // The dialog is shown first, so the field is already in a visible window when the delayed
        // keyboard request reaches it.
        super.show();

        // The keyboard is shown 500 ms after the dialog, from the Timer thread. A fresh Timer is
        // created each time show() runs and ends once it has run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager) messageTextView.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(messageTextView, 0);
            }
        }, 500);
    }
}
