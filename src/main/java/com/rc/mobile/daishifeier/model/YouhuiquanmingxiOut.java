/*
 * Holds one record of fourteen String fields and one int sortno, each behind a getter and setter
 * that store and return the value unchanged. No method computes, parses or compares values, so the
 * record accepts any combination the caller sets, in any order. Unset Strings read as null and
 * sortno reads as 0.
 */
package com.rc.mobile.daishifeier.model;

import com.rc.mobile.model.EntityBase;

public class YouhuiquanmingxiOut extends EntityBase {
    private String objid;
    private String xingming;
    /**
     * xingming, yonghuming and shoujihao are three independent Strings; nothing here checks that
     * they are present together or match one another.
     */
    private String yonghuming;
    private String shoujihao;
    private String huoquyuanyin;
    /**
     * youhuiquanjine and zuidixiaofeijine are independent Strings that are never compared, so a
     * record may hold "50" and "20" or "20" and "50" with equal ease.
     */
    private String youhuiquanjine;
    private String zuidixiaofeijine;
    private String createtime;
    /**
     * sortno is the only int field; because it defaults to 0, records that were never given one
     * sort together with records explicitly set to 0.
     */
    private int sortno;
    private String mobilecompany;
    private String youhuiquanbianhao;
    private String miaoshu;
    /**
     * qishishijian and jieshushijian are stored as text and never parsed or compared, so any
     * ordering or format check between them falls to the caller.
     */
    private String qishishijian;
    private String jieshushijian;
    /**
     * youhuiquantype is a free String, not an enum, so any text is accepted and a misspelt value
     * is not caught here.
     */
    private String youhuiquantype;

    public String getObjid() {
        return objid;
    }

    public void setObjid(String objid) {
        this.objid = objid;
    }

    public String getXingming() {
        return xingming;
    }

    public void setXingming(String xingming) {
        this.xingming = xingming;
    }

    public String getYonghuming() {
        return yonghuming;
    }

    public void setYonghuming(String yonghuming) {
        this.yonghuming = yonghuming;
    }

    public String getShoujihao() {
        return shoujihao;
    }

    public void setShoujihao(String shoujihao) {
        this.shoujihao = shoujihao;
    }

    public String getHuoquyuanyin() {
        return huoquyuanyin;
    }

    public void setHuoquyuanyin(String huoquyuanyin) {
        this.huoquyuanyin = huoquyuanyin;
    }

    public String getYouhuiquanjine() {
        return youhuiquanjine;
    }

    public void setYouhuiquanjine(String youhuiquanjine) {
        this.youhuiquanjine = youhuiquanjine;
    }

    public String getZuidixiaofeijine() {
        return zuidixiaofeijine;
    }

    public void setZuidixiaofeijine(String zuidixiaofeijine) {
        this.zuidixiaofeijine = zuidixiaofeijine;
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

    public String getMobilecompany() {
        return mobilecompany;
    }

    public void setMobilecompany(String mobilecompany) {
        this.mobilecompany = mobilecompany;
    }

    public String getYouhuiquanbianhao() {
        return youhuiquanbianhao;
    }

    public void setYouhuiquanbianhao(String youhuiquanbianhao) {
        this.youhuiquanbianhao = youhuiquanbianhao;
    }

    public String getMiaoshu() {
        return miaoshu;
    }

    public void setMiaoshu(String miaoshu) {
        this.miaoshu = miaoshu;
    }

    public String getQishishijian() {
        return qishishijian;
    }

    public void setQishishijian(String qishishijian) {
        this.qishishijian = qishishijian;
    }

    public String getJieshushijian() {
        return jieshushijian;
    }

    public void setJieshushijian(String jieshushijian) {
        this.jieshushijian = jieshushijian;
    }

    public String getYouhuiquantype() {
        return youhuiquantype;
    }

    public void setYouhuiquantype(String youhuiquantype) {
        this.youhuiquantype = youhuiquantype;
    }
}
