// Stand-in for the Tencent IM (TIM) SDK: receives the messages sent in this process (see TIMManager).
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    /** Returns true to keep the messages from the listeners added after this one. */
    boolean onNewMessages(List<TIMMessage> msgs);
}
