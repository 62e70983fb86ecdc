/*
 * Hosts a FragmentChat for one conversation. navToChat packs the peer id and conversation type
 * into the intent. onCreate shows the id as the title and wires the back button to finish. On
 * first creation, it passes both values to a new FragmentChat in the container.
 */
package com.tencent.qcloud.timchat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.tencent.TIMConversationType;
import com.valmetor.livemogu.live1.R;
import com.valmetor.livemogu.live1.activity.FragmentChat;

/**
 * A chat screen of its own: the chat with one user or group (extras "identify" and "type") under a
 * title bar with a back button.
 */
public class ChatActivity extends FragmentActivity {

    public static void navToChat(Context context, String identify, TIMConversationType type) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("type", type);
        // Starting an activity from a context that is not an Activity, such as the application,
        // requires FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        String identify = getIntent().getStringExtra("identify");
        ((TextView) findViewById(R.id.chat_title)).setText(identify);
        findViewById(R.id.chat_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // After recreation, the fragment manager restores the existing fragment. Adding one only
        // on a fresh start keeps a single FragmentChat rather than two stacked.
        if (savedInstanceState == null) {
            FragmentChat fragment = new FragmentChat();
            Bundle args = new Bundle();
            args.putString("identify", identify);
            // The type is forwarded as the same Serializable it was put into the intent as.
            args.putSerializable("type", getIntent().getSerializableExtra("type"));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.chat_container, fragment).commit();
        }
    }
}
