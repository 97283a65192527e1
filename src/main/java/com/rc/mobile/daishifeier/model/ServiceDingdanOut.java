/*
 * Holds one record in private fields, eight of them int and the rest String, each reached through
 * a getter and setter pair that stores and returns the value unchanged. No method reads or changes
 * more than its own field, so there is no derived state and no required order of calls. String
 * fields that are never set read as null and int fields read as 0. The getters and setters appear
 * in a different order from the field declarations, so look a member up by name rather than by
 * position.
 */
package com.rc.mobile.daishifeier.model;

import com.rc.mobile.model.EntityBase;

public class ServiceDingdanOut extends EntityBase {

    /**
     * objid and fuwuid are separate Strings; setting one never fills the other, and nothing here
     * checks that either is unique or non-empty.
     */
    private String objid;
    private String fuwuid;
    private String fuwumingcheng;
    private String fuwubianhao;
    /**
     * fuwujingdu and fuwuweidu, like xiadanjingdu and xiadanweidu below, are Strings, so no
     * numeric range or format is enforced and any parsing falls to the reader of the value.
     */
    private String fuwujingdu;
    private String fuwuweidu;
    private String dingdannumber;
    /**
     * dingdanjine, youhuiquanjine and zhehoujine are independent Strings; none is computed from
     * another here, so a record can hold, for example, "100", "10" and "100" without complaint,
     * and consistency is up to the caller.
     */
    private String dingdanjine;
    private String youhuiquanjine;
    private String zhehoujine;
    private String youhuiquanbianhao;
    private String dingdanleixing;
    /**
     * sortno is an int that starts at 0; two records that were never given a sortno therefore
     * compare equal on it.
     */
    private int sortno;
    private String createtime;
    /**
     * Each shifou-prefixed field is a plain int that starts at 0 and accepts any int value, not
     * just 0 and 1.
     */
    private int shifouyouxiao;
    private int shifouyifuwu;
    private String zhifuleixing;

    /**
     * The lianxi fields and the xiadan coordinates are stored exactly as given, with no trimming
     * or format check, and stay null if never set.
     */
    private String lianxiren;
    private String lianxidianhua;
    private String lianxidizhi;
    private String xiadanjingdu;
    private String xiadanweidu;

    /**
     * These four int flags are set one by one and nothing here ties them together; calling
     * setShifouyiwancheng(1), for example, leaves shifouyizhifu at whatever it already held.
     */
    private int shifouyizhifu;
    private int shifouyishenhe;
    private int shifouyiwancheng;
    private int shifouyipingjia;

    /**
     * shifoukaifapiao is an int flag, while fapiaozhonglei and fapiaotaitou are Strings that this
     * class neither clears nor requires when the flag is 0.
     */
    private int shifoukaifapiao;
    private String fapiaozhonglei;
    private String fapiaotaitou;
    /**
     * serviceImage is the only camelCase field name here; its accessors follow that spelling as
     * getServiceImage and setServiceImage.
     */
    private String serviceImage;

    /**
     * donedate and donetime are held as two separate Strings and never combined or parsed, so
     * splitting or joining them is left to the caller.
     */
    private String donedate;
    private String donetime;
    /**
     * teacherid and teachername are independent Strings; changing one does not update the other.
     */
    private String teacherid;
    private String teachername;

    public String getDingdannumber() {
        return dingdannumber;
    }

    public void setDingdannumber(String dingdannumber) {
        this.dingdannumber = dingdannumber;
    }

    public String getFuwumingcheng() {
        return fuwumingcheng;
    }

    public void setFuwumingcheng(String fuwumingcheng) {
        this.fuwumingcheng = fuwumingcheng;
    }

    public String getFuwubianhao() {
        return fuwubianhao;
    }

    public void setFuwubianhao(String fuwubianhao) {
        this.fuwubianhao = fuwubianhao;
    }

    public String getFuwuid() {
        return fuwuid;
    }

    public void setFuwuid(String fuwuid) {
        this.fuwuid = fuwuid;
    }

    public String getDingdanleixing() {
        return dingdanleixing;
    }

    public void setDingdanleixing(String dingdanleixing) {
        this.dingdanleixing = dingdanleixing;
    }

    public String getZhifuleixing() {
        return zhifuleixing;
    }

    public void setZhifuleixing(String zhifuleixing) {
        this.zhifuleixing = zhifuleixing;
    }

    public int getShifouyizhifu() {
        return shifouyizhifu;
    }

    public void setShifouyizhifu(int shifouyizhifu) {
        this.shifouyizhifu = shifouyizhifu;
    }

    public int getShifouyishenhe() {
        return shifouyishenhe;
    }

    public void setShifouyishenhe(int shifouyishenhe) {
        this.shifouyishenhe = shifouyishenhe;
    }

    public int getShifouyiwancheng() {
        return shifouyiwancheng;
    }

    public void setShifouyiwancheng(int shifouyiwancheng) {
        this.shifouyiwancheng = shifouyiwancheng;
    }

    public int getShifouyipingjia() {
        return shifouyipingjia;
    }

    public void setShifouyipingjia(int shifouyipingjia) {
        this.shifouyipingjia = shifouyipingjia;
    }

    public String getDingdanjine() {
        return dingdanjine;
    }

    public void setDingdanjine(String dingdanjine) {
        this.dingdanjine = dingdanjine;
    }

    public String getZhehoujine() {
        return zhehoujine;
    }

    public void setZhehoujine(String zhehoujine) {
        this.zhehoujine = zhehoujine;
    }

    public String getYouhuiquanbianhao() {
        return youhuiquanbianhao;
    }

    public void setYouhuiquanbianhao(String youhuiquanbianhao) {
        this.youhuiquanbianhao = youhuiquanbianhao;
    }

    public String getYouhuiquanjine() {
        return youhuiquanjine;
    }

    public void setYouhuiquanjine(String youhuiquanjine) {
        this.youhuiquanjine = youhuiquanjine;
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

    public String getLianxidizhi() {
        return lianxidizhi;
    }

    public void setLianxidizhi(String lianxidizhi) {
        this.lianxidizhi = lianxidizhi;
    }

    public String getXiadanjingdu() {
        return xiadanjingdu;
    }

    public void setXiadanjingdu(String xiadanjingdu) {
        this.xiadanjingdu = xiadanjingdu;
    }

    public String getXiadanweidu() {
        return xiadanweidu;
    }

    public void setXiadanweidu(String xiadanweidu) {
        this.xiadanweidu = xiadanweidu;
    }

    public String getFuwujingdu() {
        return fuwujingdu;
    }

    public void setFuwujingdu(String fuwujingdu) {
        this.fuwujingdu = fuwujingdu;
    }

    public String getFuwuweidu() {
        return fuwuweidu;
    }

    public void setFuwuweidu(String fuwuweidu) {
        this.fuwuweidu = fuwuweidu;
    }

    public int getShifouyouxiao() {
        return shifouyouxiao;
    }

    public void setShifouyouxiao(int shifouyouxiao) {
        this.shifouyouxiao = shifouyouxiao;
    }

    public int getShifoukaifapiao() {
        return shifoukaifapiao;
    }

    public void setShifoukaifapiao(int shifoukaifapiao) {
        this.shifoukaifapiao = shifoukaifapiao;
    }

    public String getFapiaozhonglei() {
        return fapiaozhonglei;
    }

    public void setFapiaozhonglei(String fapiaozhonglei) {
        this.fapiaozhonglei = fapiaozhonglei;
    }

    public String getFapiaotaitou() {
        return fapiaotaitou;
    }

    public void setFapiaotaitou(String fapiaotaitou) {
        this.fapiaotaitou = fapiaotaitou;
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

    public int getShifouyifuwu() {
        return shifouyifuwu;
    }

    public void setShifouyifuwu(int shifouyifuwu) {
        this.shifouyifuwu = shifouyifuwu;
    }

    public String getServiceImage() {
        return serviceImage;
    }

    public void setServiceImage(String serviceImage) {
        this.serviceImage = serviceImage;
    }

    public String getDonedate() {
        return donedate;
    }

    public void setDonedate(String donedate) {
        this.donedate = donedate;
    }

    public String getDonetime() {
        return donetime;
    }

    public void setDonetime(String donetime) {
        this.donetime = donetime;
    }

    public String getTeacherid() {
        return teacherid;
    }

    public void setTeacherid(String teacherid) {
        this.teacherid = teacherid;
    }

    public String getTeachername() {
        return teachername;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }

    public String getObjid() {
        return objid;
    }

    public void setObjid(String objid) {
        this.objid = objid;
    }
}
