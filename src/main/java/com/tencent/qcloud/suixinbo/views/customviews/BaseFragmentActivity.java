package com.tencent.qcloud.suixinbo.views.customviews;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the activities that host fragments: a support FragmentActivity whose {@code context}
 * field is set before the subclass's onCreate body runs.
 */
public class BaseFragmentActivity extends FragmentActivity {
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
    }
}
