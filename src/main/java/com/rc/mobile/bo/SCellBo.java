/*
 * Stores and queries cell-tower records and ties them to GPS fixes through a shared timestamp.
 * saveData stamps the GPS record with the first cell's time before inserting both, so a time found
 * by getSCellTimeByContent can be passed to getSCellByTime or to the GPS helper's getGPSByTime to
 * fetch the rows saved with it. Towers are matched on MCC, MNC, LAC, CID and radio type together.
 */
package com.rc.mobile.bo;

import android.content.ContentValues;
import android.content.Context;

import com.rc.mobile.db.BaseBo;
import com.rc.mobile.model.GPSInfo;
import com.rc.mobile.model.SCellInfo;

import java.util.List;

public class SCellBo extends BaseBo {

    public SCellBo(Context context) {
        super(context);
    }

    /**
     * 检查信号基站数据是否已存在于数据库中。
     * 
     * @param list 信号基站列表
     * @return boolean 任一基站在数据库中存在返回true，否则返回false
     */
    public boolean getSCellByList(List<SCellInfo> list) {
        boolean exists = false;
        // An empty list skips the loop and returns false; a null list throws on size().
        for (int i = 0; i < list.size(); i++) {
            ContentValues value = new ContentValues();
            SCellInfo cell = list.get(i);
            value.put("MCC", cell.getMCC());
            value.put("MNC", cell.getMNC());
            value.put("LAC", cell.getLAC());
            value.put("CID", cell.getCID());
            value.put("radioType", cell.getRadioType());
            int count = this.count(cell.getClass(), value);
            // The loop stops at the first tower with at least one stored row, so later towers are
            // not counted.
            if (count > 0) {
                exists = true;
                break;
            } else {
                exists = false;
            }
        }
        return exists;
    }

    /**
     * 从数据库中取出信号基站的数据，返回第一个匹配基站的时间戳。
     * 
     * @param list 信号基站列表
     * @return 匹配数据的时间戳，没有匹配时返回0
     */
    public long getSCellTimeByContent(List<SCellInfo> list) {
        long Time = 0l;

        for (int i = 0; i < list.size(); i++) {
            ContentValues value = new ContentValues();
            SCellInfo cell = list.get(i);
            value.put("MCC", cell.getMCC());
            value.put("MNC", cell.getMNC());
            value.put("LAC", cell.getLAC());
            value.put("CID", cell.getCID());
            value.put("radioType", cell.getRadioType());
            List<SCellInfo> lists = (List<SCellInfo>) this.search(cell.getClass(), value);
            if (lists != null && lists.size() > 0) {
                // The first stored row of the first matching tower wins. Returning 0 for no match
                // means callers can't tell it apart from a stored time of 0.
                Time = lists.get(0).getTime();
                break;
            }
        }
        return Time;
    }

    /**
     * 通过时间戳获取SCell数据表中对应的数据
     * 
     * @param Time 时间戳
     * @return 从表里获取到的数据
     */
    public SCellInfo getSCellByTime(long Time) {
        ContentValues value = new ContentValues();
        value.put("time", Time);
        List<SCellInfo> list = (List<SCellInfo>) this.search(SCellInfo.class, value);
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * 保存信号基站数据和经纬度
     * 
     * @param list 信号基站列表
     * @param gps GPS数据
     */
    public void saveData(List<SCellInfo> list, GPSInfo gps) {
        // A null or empty list returns before anything is written, so the GPS record is not saved
        // either; otherwise the GPS time is overwritten with the first cell's time, which is what
        // links it to the cells.
        if (list != null && list.size() > 0) {
            gps.setTime(list.get(0).getTime());
        } else {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            SCellInfo sCell = list.get(i);
            insert(sCell);
        }
        // The GPS row goes in after all the cells, once per call.
        insert(gps);
    }
}
