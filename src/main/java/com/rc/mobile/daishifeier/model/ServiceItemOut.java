/*
 * Holds one record of nine String fields and five int fields, each behind a getter and setter that
 * store and return the value unchanged. Two of the int fields carry non-zero or explicit defaults,
 * so a new instance does not start entirely empty; every other int reads 0 and every String reads
 * null until set. No method computes or links values, so the order of setter calls does not
 * matter.
 */
package com.rc.mobile.daishifeier.model;

import com.rc.mobile.model.EntityBase;

public class ServiceItemOut extends EntityBase {

    private String objid;
    private String servicecode;
    private String servicename;
    /**
     * sortno is an int, so callers can sort these records numerically, and an unset value reads as
     * 0.
     */
    private int sortno;
    private String fuwujianjie;
    /**
     * shichangjiage, dianmianjiage and pingjunpingfen are Strings, so a value such as "12.50"
     * stays as text and is never rounded or reformatted here.
     */
    private String shichangjiage;
    private String dianmianjiage;
    /**
     * These counters are plain ints with no bounds check; a setter accepts negative values, and
     * nothing in this class increments them.
     */
    private int savedcishu;
    private int xiadancishu;
    private String pingjunpingfen;
    private String fuwutupian;

    private String servicetype;
    /**
     * hasselect defaults to 1 and hassaved to 0, so a freshly built object already reads hasselect
     * as 1 even if no setter ran; a caller that needs 0 must call setHasselect(0) explicitly.
     */
    private int hasselect = 1;
    private int hassaved = 0;

    public String getObjid() {
        return objid;
    }

    public void setObjid(String objid) {
        this.objid = objid;
    }

    public String getServicecode() {
        return servicecode;
    }

    public void setServicecode(String servicecode) {
        this.servicecode = servicecode;
    }

    public String getServicename() {
        return servicename;
    }

    public void setServicename(String servicename) {
        this.servicename = servicename;
    }

    public int getSortno() {
        return sortno;
    }

    public void setSortno(int sortno) {
        this.sortno = sortno;
    }

    public String getFuwujianjie() {
        return fuwujianjie;
    }

    public void setFuwujianjie(String fuwujianjie) {
        this.fuwujianjie = fuwujianjie;
    }

    public String getShichangjiage() {
        return shichangjiage;
    }

    public void setShichangjiage(String shichangjiage) {
        this.shichangjiage = shichangjiage;
    }

    public String getDianmianjiage() {
        return dianmianjiage;
    }

    public void setDianmianjiage(String dianmianjiage) {
        this.dianmianjiage = dianmianjiage;
    }

    public int getSavedcishu() {
        return savedcishu;
    }

    public void setSavedcishu(int savedcishu) {
        this.savedcishu = savedcishu;
    }

    public int getXiadancishu() {
        return xiadancishu;
    }

    public void setXiadancishu(int xiadancishu) {
        this.xiadancishu = xiadancishu;
    }

    public String getPingjunpingfen() {
        return pingjunpingfen;
    }

    public void setPingjunpingfen(String pingjunpingfen) {
        this.pingjunpingfen = pingjunpingfen;
    }

    public String getFuwutupian() {
        return fuwutupian;
    }

    public void setFuwutupian(String fuwutupian) {
        this.fuwutupian = fuwutupian;
    }

    public String getServicetype() {
        return servicetype;
    }

    public void setServicetype(String servicetype) {
        this.servicetype = servicetype;
    }

    public int getHasselect() {
        return hasselect;
    }

    public void setHasselect(int hasselect) {
        this.hasselect = hasselect;
    }

    public int getHassaved() {
        return hassaved;
    }

    public void setHassaved(int hassaved) {
        this.hassaved = hassaved;
    }
}
