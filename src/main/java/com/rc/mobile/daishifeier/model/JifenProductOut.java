/*
 * Holds one record as eleven private String fields, each read and written through its own getter
 * and setter pair with no checks, parsing or conversion. Nothing is computed here: a getter
 * returns exactly what its setter stored, and a field that was never set reads as null. Every
 * field, sortno included, is a String, so any ordering or arithmetic on these values has to be
 * done by the caller after parsing them.
 */
package com.rc.mobile.daishifeier.model;

import com.rc.mobile.model.EntityBase;

/**
 * Extends EntityBase and declares no constructor, so the implicit no-argument constructor leaves
 * every field declared below null until a setter assigns it.
 */
public class JifenProductOut extends EntityBase {

    private String objid;
    private String name;
    private String shangpinbianhao;
    private String shangpintupian;
    /**
     * shangpinjiage and shichangjiage are separate Strings with no link between them, so setting
     * one never changes the other and a value such as "12.50" is kept as text, never rounded.
     */
    private String shangpinjiage;
    private String shichangjiage;
    private String shangpinmiaoshu;
    private String shangshishijian;
    private String shifouyinzang;
    private String jifen;
    /**
     * Kept as a String, unlike the int sortno in the sibling output classes, so comparing two
     * values orders them as text, where "10" sorts before "9".
     */
    private String sortno;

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

    public String getJifen() {
        return jifen;
    }

    public void setJifen(String jifen) {
        this.jifen = jifen;
    }

    public String getSortno() {
        return sortno;
    }

    public void setSortno(String sortno) {
        this.sortno = sortno;
    }
}
