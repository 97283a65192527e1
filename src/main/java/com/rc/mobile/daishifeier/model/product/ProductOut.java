/*
 * Holds one item's display values as plain fields with getters and setters. Most fields are
 * Strings, including sortno, the four shifou... values and pingjunpingfen, while buycount and
 * pingjiacount are int and start at 0. shangpinbianhao, shangpintupian, shangpinjiage and
 * shichangjiage share names with fields in ProductDingdanMingxiOut, but no code here copies values
 * between the two classes.
 */
package com.rc.mobile.daishifeier.model.product;

import com.rc.mobile.model.EntityBase;

public class ProductOut extends EntityBase {
    private String objid;
    private String name;
    private String shangpinbianhao;
    private String shangpintupian;
    /**
     * shangpinjiage and shichangjiage are held as text, so sorting or comparing them by value
     * requires parsing; compared as Strings, "100" sorts before "20".
     */
    private String shangpinjiage;
    private String shichangjiage;
    private String shangpinmiaoshu;
    private String shangshishijian;
    /**
     * The four shifou... fields are Strings here, unlike the int shifou... fields in
     * ProductDingdanOut, so code that moves a value between the two classes must convert it.
     */
    private String shifouyinzang;
    private String shifouremai;
    private String shifoutuijian;
    private String shifouxinpin;
    /**
     * pingjunpingfen is stored exactly as given; this class does no number formatting or rounding
     * of it.
     */
    private String pingjunpingfen;
    /**
     * sortno is a String in this class, while ProductDingdanMingxiOut and ProductDingdanOut hold
     * sortno as int. Ordering by it as text puts "10" before "9".
     */
    private String sortno;
    private String producttype;
    /**
     * The explicit zero initializers match Java's default for int, so both counts read 0 on a new
     * instance before any setter runs.
     */
    private int buycount=0;
    private int pingjiacount=0;

    public String getObjid() {
        return objid;
    }

    public void setObjid(String objid) {
        this.objid = objid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShangpinbianhao() {
        return shangpinbianhao;
    }

    public void setShangpinbianhao(String shangpinbianhao) {
        this.shangpinbianhao = shangpinbianhao;
    }

    public String getShangpintupian() {
        return shangpintupian;
    }

    public void setShangpintupian(String shangpintupian) {
        this.shangpintupian = shangpintupian;
    }

    public String getShangpinjiage() {
        return shangpinjiage;
    }

    public void setShangpinjiage(String shangpinjiage) {
        this.shangpinjiage = shangpinjiage;
    }

    public String getShichangjiage() {
        return shichangjiage;
    }

    public void setShichangjiage(String shichangjiage) {
        this.shichangjiage = shichangjiage;
    }

    public String getShangpinmiaoshu() {
        return shangpinmiaoshu;
    }

    public void setShangpinmiaoshu(String shangpinmiaoshu) {
        this.shangpinmiaoshu = shangpinmiaoshu;
    }

    public String getShangshishijian() {
        return shangshishijian;
    }

    public void setShangshishijian(String shangshishijian) {
        this.shangshishijian = shangshishijian;
    }

    public String getShifouyinzang() {
        return shifouyinzang;
    }

    public void setShifouyinzang(String shifouyinzang) {
        this.shifouyinzang = shifouyinzang;
    }

    public String getShifouremai() {
        return shifouremai;
    }

    public void setShifouremai(String shifouremai) {
        this.shifouremai = shifouremai;
    }

    public String getShifoutuijian() {
        return shifoutuijian;
    }

    public void setShifoutuijian(String shifoutuijian) {
        this.shifoutuijian = shifoutuijian;
    }

    public String getShifouxinpin() {
        return shifouxinpin;
    }

    public void setShifouxinpin(String shifouxinpin) {
        this.shifouxinpin = shifouxinpin;
    }

    public String getPingjunpingfen() {
        return pingjunpingfen;
    }

    public void setPingjunpingfen(String pingjunpingfen) {
        this.pingjunpingfen = pingjunpingfen;
    }

    public String getSortno() {
        return sortno;
    }

    public void setSortno(String sortno) {
        this.sortno = sortno;
    }

    public String getProducttype() {
        return producttype;
    }

    public void setProducttype(String producttype) {
        this.producttype = producttype;
    }

    public int getBuycount() {
        return buycount;
    }

    /**
     * Stores the count as given with no lower bound, so a negative value is kept.
     */
    public void setBuycount(int buycount) {
        this.buycount = buycount;
    }

    public int getPingjiacount() {
        return pingjiacount;
    }

    public void setPingjiacount(int pingjiacount) {
        this.pingjiacount = pingjiacount;
    }
}
