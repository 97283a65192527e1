/*
 * Carries one submission's values: dingdanid, pingjialeixing, miaoshu and three ...pingfen values,
 * all Strings behind unchecked getters and setters. The accessors for the three pingfen fields
 * come first, ahead of the declaration order, which has no effect on behavior.
 */
package com.rc.mobile.daishifeier.model.product;

import com.rc.mobile.model.EntityBase;

public class ProductPingjiaSubmit extends EntityBase {
    /**
     * dingdanid is a plain String reference and stays null until setDingdanid runs.
     */
    private String dingdanid;
    private String pingjialeixing;
    private String miaoshu;
    /**
     * zhuanyepingfen, goutongpingfen and shoushipingfen are Strings, so the class accepts any
     * text, including empty or null. Turning them into numbers and checking a range happens only
     * where they are read.
     */
    private String zhuanyepingfen;
    private String goutongpingfen;
    private String shoushipingfen;

    public String getZhuanyepingfen() {
        return zhuanyepingfen;
    }

    public void setZhuanyepingfen(String zhuanyepingfen) {
        this.zhuanyepingfen = zhuanyepingfen;
    }

    public String getGoutongpingfen() {
        return goutongpingfen;
    }

    public void setGoutongpingfen(String goutongpingfen) {
        this.goutongpingfen = goutongpingfen;
    }

    public String getShoushipingfen() {
        return shoushipingfen;
    }

    public void setShoushipingfen(String shoushipingfen) {
        this.shoushipingfen = shoushipingfen;
    }

    public String getPingjialeixing() {
        return pingjialeixing;
    }

    public void setPingjialeixing(String pingjialeixing) {
        this.pingjialeixing = pingjialeixing;
    }

    public String getMiaoshu() {
        return miaoshu;
    }

    public void setMiaoshu(String miaoshu) {
        this.miaoshu = miaoshu;
    }

    public String getDingdanid() {
        return dingdanid;
    }

    public void setDingdanid(String dingdanid) {
        this.dingdanid = dingdanid;
    }
}
