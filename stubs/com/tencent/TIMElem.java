// Stand-in for the Tencent IM (TIM) SDK: base of the parts of a message.
package com.tencent;

public class TIMElem {
}
