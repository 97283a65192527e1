/*
 * Posts a key-value request, tagged with the global session token, to a caller-given server URL
 * and hands the response object to a callback. Failures never reach the callback: an error or an
 * empty reply is shown to the user as a toast instead.
 */
package com.rc.mobile.bo;

import android.content.Context;

import com.rc.mobile.daishifeier.global.Global;
import com.rc.mobile.db.BaseBo;
import com.rc.mobile.model.JsonMsgIn;
import com.rc.mobile.model.JsonMsgOut;
import com.rc.mobile.util.HttpUtil;
import com.rc.mobile.util.MobileUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 通用列表操作的业务类
 *
 */
public class LinkSelectListBo extends BaseBo{

    /**
     * Kept for the HTTP call and for the toasts shown from inside the response listener.
     */
    private Context context = null;

    public LinkSelectListBo(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 从服务器上获取列表信息
     * 
     * @param callbackMethod 回调函数
     */
    public void linkSelect(Map<String, String> map, String url, final CallbackMethod callbackMethod) {
        JsonMsgIn entityin = new JsonMsgIn();
        entityin.token = Global.token;
        // The caller's map becomes the request body as it is; nothing is added to it here.
        entityin.obj = map;
        
        HttpUtil.sendToServer(context, entityin, url, true, true, HashMap.class, new HttpUtil.HttpOutListener() {

            @Override
            public void onOver(JsonMsgOut entityout) {
                // A missing response or a null obj is treated as a server error, so the callback
                // only receives a non-null payload.
                if (entityout == null || entityout.obj == null) {
                    MobileUtil.showToastText(context, "请求服务器发生错误");
                    return;
                }
                callbackMethod.invoke(entityout.obj);
            }

            @Override
            public void onError(Throwable error, String content) {
                MobileUtil.showToastText(context, content);
            }
        });
    }
}
