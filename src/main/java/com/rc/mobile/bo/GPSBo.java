/*
 * Looks up a stored GPS record by its timestamp through the inherited search helper, passing the
 * model class and a ContentValues keyed by column name.
 */
package com.rc.mobile.bo;

import android.content.ContentValues;
import android.content.Context;

import com.rc.mobile.db.BaseBo;
import com.rc.mobile.model.GPSInfo;

import java.util.List;

public class GPSBo extends BaseBo {

    public GPSBo(Context context) {
        super(context);
    }

    /**
     * 通过时间取得GPS数据库中的数据
     * 
     * @param Time 时间戳
     * @return 从数据库中取出的GPS数据
     */
    public GPSInfo getGPSByTime(long Time) {
        ContentValues value = new ContentValues();
        value.put("time", Time);
        List<GPSInfo> list = (List<GPSInfo>) this.search(GPSInfo.class, value);
        // When several rows share the timestamp only the first is returned; null covers both no
        // match and a null search result.
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

}
