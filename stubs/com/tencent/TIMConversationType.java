// Stand-in for the Tencent IM (TIM) SDK: the kind of a conversation.
package com.tencent;

public enum TIMConversationType {
    C2C,
    Group
}
