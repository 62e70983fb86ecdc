// Stand-in for the Tencent ILive SDK: the result of starting a stream push (nothing is pushed here).
package com.tencent.ilivesdk.data;

public class ILivePushRes {
}
