/*
 * Holds one record of six String fields and an int sortno, each behind a getter and setter that
 * store and return the value as given. Unset Strings read as null and sortno reads as 0, and no
 * method links one field to another.
 */
package com.rc.mobile.daishifeier.model;

import com.rc.mobile.model.EntityBase;

/**
 * 用户收货地址
 */
public class ShouhuodizhiOut extends EntityBase {

    private String objid;
    private String dizhixiangqing;
    /**
     * youzhengbianma and lianxidianhua are Strings, so a value such as "0123" keeps its leading
     * zero, which an int field would drop.
     */
    private String youzhengbianma;
    private String lianxiren;
    private String lianxidianhua;
    private String createtime;
    /**
     * sortno is a primitive int, so it cannot be null and reads as 0 until it is set.
     */
    private int sortno;

    public String getObjid() {
        return objid;
    }

    public void setObjid(String objid) {
        this.objid = objid;
    }

    public String getDizhixiangqing() {
        return dizhixiangqing;
    }

    public void setDizhixiangqing(String dizhixiangqing) {
        this.dizhixiangqing = dizhixiangqing;
    }

    public String getYouzhengbianma() {
        return youzhengbianma;
    }

    public void setYouzhengbianma(String youzhengbianma) {
        this.youzhengbianma = youzhengbianma;
    }

    public String getLianxiren() {
        return lianxiren;
    }

    public void setLianxiren(String lianxiren) {
        this.lianxiren = lianxiren;
    }

    public String getLianxidianhua() {
        return lianxidianhua;
    }

    public void setLianxidianhua(String lianxidianhua) {
        this.lianxidianhua = lianxidianhua;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getSortno() {
        return sortno;
    }

    public void setSortno(int sortno) {
        this.sortno = sortno;
    }

}
