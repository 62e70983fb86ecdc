/*
 * Collects a subject title and body in a dialog and passes both to LiveActivity.publishSubject.
 * The confirm button and the Enter key on the body field run the same check, which requires both
 * fields to be non-empty; when it passes, the dialog publishes, closes the keyboard and dismisses,
 * and when it fails, a toast is shown. A global layout listener on the root layout measures how
 * much of the window is hidden below the visible frame and dismisses the dialog once the keyboard
 * goes away, and a tap on the root also dismisses it. show() asks for the keyboard half a second
 * after the dialog appears.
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
import com.tencent.qcloud.suixinbo.views.LiveActivity;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

public class InputSubjectDialog extends Dialog {
    private static final String TAG = InputSubjectDialog.class.getSimpleName();
    private Context mContext;
    private InputMethodManager imm;
    private EditText messageTextView, titleTextView;
    private TextView confirmBtn, cancelBtn;
    private RelativeLayout rlDlg;
    /**
     * Holds the height hidden below the visible frame at the previous layout pass. It starts at 0,
     * so the keyboard-closed dismissal cannot fire until a positive gap has been seen at least
     * once.
     */
    private int mLastDiff = 0;
    private LiveActivity liveActivity;
    /**
     * The views are looked up only after setContentView has inflated the layout. liveActivity may
     * be null, in which case confirming closes the dialog without publishing anything.
     */
    public InputSubjectDialog(final Context context, int theme, final LiveActivity liveActivity) {
        super(context, theme);
        mContext = context;
        this.liveActivity = liveActivity;
        setContentView(R.layout.input_subject_text_dialog);
        messageTextView = (EditText) findViewById(R.id.input_message);
        titleTextView = (EditText) findViewById(R.id.input_title);
        confirmBtn = (TextView) findViewById(R.id.confrim_btn);
        cancelBtn = (TextView) findViewById(R.id.cancel_btn);
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check uses raw lengths, so a single space in each field passes it.
                if(messageTextView.getText().length() > 0 && titleTextView.getText().length()>0){
                    if(liveActivity != null){
                        liveActivity.publishSubject(titleTextView.getText().toString(),messageTextView.getText().toString());
                    }
                    // The keyboard is hidden using the body field's window token, which belongs to
                    // this dialog's window, so this step runs before dismiss takes that window
                    // away.
                    imm.showSoftInput(messageTextView, InputMethodManager.SHOW_FORCED);
                    imm.hideSoftInputFromWindow(messageTextView.getWindowToken(),InputMethodManager.RESULT_UNCHANGED_SHOWN);
                    InputSubjectDialog.this.dismiss();
                }else{
                    Toast.makeText(mContext,"请输入主题和内容",Toast.LENGTH_LONG).show();
                }
            }
        });

        messageTextView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean ret = false;

                // Every event other than key-up returns false, so the field still handles
                // key-downs itself and the action below runs once per press, on release.
                if (event.getAction() != KeyEvent.ACTION_UP) {
                    return ret;
                }

                switch (keyCode) {
                    // Enter is consumed and returns true even when the check fails, whereas other
                    // keys return false and reach the field as usual.
                    case KeyEvent.KEYCODE_ENTER:
                        if(messageTextView.getText().length() > 0 && titleTextView.getText().length()>0){
                            if(liveActivity != null){
                                liveActivity.publishSubject(titleTextView.getText().toString(),messageTextView.getText().toString());
                            }
                            imm.showSoftInput(messageTextView, InputMethodManager.SHOW_FORCED);
                            imm.hideSoftInputFromWindow(messageTextView.getWindowToken(),InputMethodManager.RESULT_UNCHANGED_SHOWN);
                            InputSubjectDialog.this.dismiss();
                        }else{
                            Toast.makeText(mContext,"input can not be empty!",Toast.LENGTH_LONG).show();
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
                // Fills r with the part of the window not covered by system UI such as the
                // keyboard. For example, with a root height of 1920 and r.bottom at 1100 while
                // typing, the difference is 820; when the keyboard closes, r.bottom returns to
                // 1920, the difference becomes 0, the previous value 820 is still positive, and
                // the dialog dismisses.
                Rect r = new Rect();
                InputSubjectDialog.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = InputSubjectDialog.this.getWindow().getDecorView().getRootView().getHeight();
                int heightDifference = screenHeight - (r.bottom);
                // The soft keyboard was closed: close the dialog as well
                if (heightDifference <= 0 && mLastDiff > 0) {
                    imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                    InputSubjectDialog.this.dismiss();
                }
                // The value is stored after the check so that each pass compares against the
                // previous pass and not against itself.
                mLastDiff = heightDifference;
            }
        });

        // Clicks that a child consumes, such as the confirm button's, do not reach this listener.
        rldlgview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                InputSubjectDialog.this.dismiss();
            }
        });
    }

    /**
     * Replaces the body text and puts the cursor at its end; for example, "abc" leaves the cursor
     * at 3. A null strInfo throws on length().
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

    private void sendText(final String msg){
        if(msg.length()==0)
            return;
        byte[] byte_num = null;
        try {
            byte_num = msg.getBytes("utf8");
            if(byte_num.length>160){
                Toast.makeText(mContext, "input message too long", Toast.LENGTH_SHORT).show();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        // The dialog is shown before the timer is scheduled, so the delayed request targets a
        // field that is already in a displayed window.
        super.show();

        // The keyboard is requested 500 ms after show(), on the Timer's own thread. Each call to
        // show() creates a new Timer, which ends once it has run.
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
