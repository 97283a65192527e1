/*
 * Carries one record as six String fields and one int, each exposed through a plain getter and
 * setter pair that stores and returns the value unchanged. Unset String fields read as null, while
 * sortno reads as 0 until it is set.
 */
package com.rc.mobile.daishifeier.model;

import com.rc.mobile.model.EntityBase;

public class JifenmingxiOut extends EntityBase {

    private String objid;
    private String shoujihao;
    private String jifenyuanyin;
    /**
     * yuanjifen and xianyoujifen are independent Strings; neither is derived from the other here,
     * so keeping them consistent is left to whoever fills the record.
     */
    private String yuanjifen;
    private String xianyoujifen;
    /**
     * A primitive int, so it can never be null; a record built without calling setSortno reports
     * 0, which cannot be told apart from an explicit 0.
     */
    private int sortno;
    private String createtime;

    public String getObjid() {
        return objid;
    }

    public void setObjid(String objid) {
        this.objid = objid;
    }

    public String getShoujihao() {
        return shoujihao;
    }

    public void setShoujihao(String shoujihao) {
        this.shoujihao = shoujihao;
    }

    public String getJifenyuanyin() {
        return jifenyuanyin;
    }

    public void setJifenyuanyin(String jifenyuanyin) {
        this.jifenyuanyin = jifenyuanyin;
    }

    public String getYuanjifen() {
        return yuanjifen;
    }

    public void setYuanjifen(String yuanjifen) {
        this.yuanjifen = yuanjifen;
    }

    public String getXianyoujifen() {
        return xianyoujifen;
    }

    public void setXianyoujifen(String xianyoujifen) {
        this.xianyoujifen = xianyoujifen;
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
