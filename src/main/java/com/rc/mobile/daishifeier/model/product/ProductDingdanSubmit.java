/*
 * Gathers one submission's values as plain fields: a group of Strings, a String-to-Integer map in
 * selectItem, an int jifen and two youhuiquan Strings. The class only stores them, and any
 * parsing, checking or pricing happens wherever they are read.
 */
package com.rc.mobile.daishifeier.model.product;

import com.rc.mobile.model.EntityBase;

import java.util.Map;

public class ProductDingdanSubmit extends EntityBase {
    private String address;
    private String paytype;
    private String jingdu;
    private String weidu;
    private String personname;
    private String personmobile;
    /**
     * Null until setSelectItem runs. Its values are boxed Integer, so unboxing a lookup such as
     * int n = map.get(k) throws NullPointerException both for a missing key and for a key mapped
     * to null.
     */
    private Map<String,Integer> selectItem;
    /**
     * The explicit = 0 is the same as Java's default for int, so an unset jifen reads 0 whether or
     * not the initializer is there.
     */
    private int jifen=0;
    private String youhuiquanid;
    /**
     * youhuiquanprice is a String like youhuiquanid, so any numeric use needs a parse, and an
     * empty or null value has to be handled at that point.
     */
    private String youhuiquanprice;

    public String getYouhuiquanid() {
        return youhuiquanid;
    }

    public void setYouhuiquanid(String youhuiquanid) {
        this.youhuiquanid = youhuiquanid;
    }

    public String getYouhuiquanprice() {
        return youhuiquanprice;
    }

    public void setYouhuiquanprice(String youhuiquanprice) {
        this.youhuiquanprice = youhuiquanprice;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getJingdu() {
        return jingdu;
    }

    public void setJingdu(String jingdu) {
        this.jingdu = jingdu;
    }

    public String getWeidu() {
        return weidu;
    }

    public void setWeidu(String weidu) {
        this.weidu = weidu;
    }

    public Map<String, Integer> getSelectItem() {
        return selectItem;
    }

    /**
     * Stores the caller's map reference as is, so later changes to that map are visible through
     * getSelectItem.
     */
    public void setSelectItem(Map<String, Integer> selectItem) {
        this.selectItem = selectItem;
    }

    public String getPersonname() {
        return personname;
    }

    public void setPersonname(String personname) {
        this.personname = personname;
    }

    public String getPersonmobile() {
        return personmobile;
    }

    public void setPersonmobile(String personmobile) {
        this.personmobile = personmobile;
    }

    public int getJifen() {
        return jifen;
    }

    public void setJifen(int jifen) {
        this.jifen = jifen;
    }
}
