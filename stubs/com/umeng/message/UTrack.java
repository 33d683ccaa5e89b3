// Stand-in for the push client's click statistics: it logs each click it is told of.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack {
    private static final UTrack INSTANCE = new UTrack();

    public static UTrack getInstance(Context context) {
        return INSTANCE;
    }

    public void trackMsgClick(UMessage msg, boolean fromNotification) {
        Log.i("UTrack", "click: " + msg.custom);
    }
}
