// Stand-in for the freight location-reporting SDK's result listener (auth/start/pause/stop/restart).
package com.hdgq.locationlib.listener;

import com.hdgq.locationlib.entity.ShippingNoteInfo;

import java.util.List;

public interface OnResultListener {

    void onSuccess(List<ShippingNoteInfo> list);

    void onFailure(String code, String message);
}
