/*
 * Holds one output record as plain fields: twelve Strings, including three ...pingfen values,
 * fenxiangtupian, pingjialeixing, miaoshu, two pingjiaperson values and createtime, plus an int
 * sortno. Its pingjialeixing and miaoshu fields share names with ProductPingjiaSubmit, but nothing
 * here converts one class into the other.
 */
package com.rc.mobile.daishifeier.model.product;

import com.rc.mobile.model.EntityBase;

public class ProductpingjiaOut extends EntityBase {
    private String objid;
    /**
     * shangpinpingfen, kuaidipingfen and fuwutaidupingfen are Strings, like the ...pingfen fields
     * of ProductPingjiaSubmit. Their names differ from zhuanyepingfen, goutongpingfen and
     * shoushipingfen there, so any mapping between the two classes has to pair the fields
     * explicitly in code, not by name.
     */
    private String shangpinpingfen;
    private String kuaidipingfen;
    private String fuwutaidupingfen;
    private String fenxiangtupian;
    private String pingjialeixing;
    private String miaoshu;
    private String shangpinbianhao;
    private String shangpinmingcheng;
    private String pingjiapersonheader;
    private String pingjiapersonphone;

    /**
     * createtime is kept as text in whatever layout the setter received. Comparing two values as
     * Strings orders them correctly only if both use the same fixed-width layout.
     */
    private String createtime;
    /**
     * sortno is an int here and reads 0 when unset, while ProductOut holds its sortno as a String.
     */
    private int sortno;

    public String getObjid() {
        return objid;
    }

    public void setObjid(String objid) {
        this.objid = objid;
    }

    public String getShangpinpingfen() {
        return shangpinpingfen;
    }

    public void setShangpinpingfen(String shangpinpingfen) {
        this.shangpinpingfen = shangpinpingfen;
    }

    public String getKuaidipingfen() {
        return kuaidipingfen;
    }

    public void setKuaidipingfen(String kuaidipingfen) {
        this.kuaidipingfen = kuaidipingfen;
    }

    public String getFuwutaidupingfen() {
        return fuwutaidupingfen;
    }

    public void setFuwutaidupingfen(String fuwutaidupingfen) {
        this.fuwutaidupingfen = fuwutaidupingfen;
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

    public String getFenxiangtupian() {
        return fenxiangtupian;
    }

    public void setFenxiangtupian(String fenxiangtupian) {
        this.fenxiangtupian = fenxiangtupian;
    }

    public String getShangpinmingcheng() {
        return shangpinmingcheng;
    }

    public void setShangpinmingcheng(String shangpinmingcheng) {
        this.shangpinmingcheng = shangpinmingcheng;
    }

    public String getShangpinbianhao() {
        return shangpinbianhao;
    }

    public void setShangpinbianhao(String shangpinbianhao) {
        this.shangpinbianhao = shangpinbianhao;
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

    public String getPingjiapersonheader() {
        return pingjiapersonheader;
    }

    public void setPingjiapersonheader(String pingjiapersonheader) {
        this.pingjiapersonheader = pingjiapersonheader;
    }

    public String getPingjiapersonphone() {
        return pingjiapersonphone;
    }

    public void setPingjiapersonphone(String pingjiapersonphone) {
        this.pingjiapersonphone = pingjiapersonphone;
    }
}
