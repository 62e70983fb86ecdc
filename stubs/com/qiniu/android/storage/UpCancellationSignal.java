// Stand-in for the Qiniu Android SDK's UpCancellationSignal (only passed as null by the app).
package com.qiniu.android.storage;

public interface UpCancellationSignal {
}
