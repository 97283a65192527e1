/*
 * Holds one record's header values plus a list of ProductDingdanMingxiOut line items, all as plain
 * fields behind unchecked getters and setters. The shifou... values are int and start at 0.
 * dingdanjine, zhehoujine, jifenshu, jifenjine and the coordinate-style pairs are Strings. Nothing
 * in the class computes, totals or validates, and the header values are not tied to the line
 * items' values here.
 */
package com.rc.mobile.daishifeier.model.product;

import com.rc.mobile.model.EntityBase;

import java.util.List;

public class ProductDingdanOut extends EntityBase {
    private String dingdannumber;
    private String objid;
    private String zhifuleixing;
    /**
     * shifouyizhifu, shifouyiwancheng and shifouyipingjia are int, so each reads 0 until set.
     * Nothing here limits them to 0 and 1, and any other int passes through the setter unchanged.
     */
    private int shifouyizhifu;
    private int shifouyiwancheng;
    private  int shifouyipingjia;
    /**
     * dingdanjine, zhehoujine, jifenshu and jifenjine are Strings, so comparing or adding them
     * takes a parse, and compared as text "100" sorts before "20".
     */
    private String dingdanjine;
    private  String zhehoujine;
    private String jifenshu;
    private String jifenjine;
    private String lianxiren;
    private String lianxidianhua;
    private String lianxidizhi;
    /**
     * xiadanjingdu/xiadanweidu and youjijingdu/youjiweidu are two String pairs. This class neither
     * parses them nor checks that both halves of a pair are present, so one half can be set while
     * the other stays null.
     */
    private String xiadanjingdu;
    private String xiadanweidu;
    private String youjijingdu;
    private String youjiweidu;
    /**
     * shifouyouxiao, shifoukaifapiao and shifouyifahuo below are also int with a default of 0,
     * like the group above, and take any int value.
     */
    private int shifouyouxiao;
    private int shifoukaifapiao;
    private String fapiaozhonglei;
    private String fapiaotaitou;
    /**
     * createtime is stored as whatever text the setter receives; this class applies no format and
     * does no parsing.
     */
    private String createtime;
    private int sortno;
    private int shifouyifahuo;
    /**
     * Stays null until setProductList is called. Iterating it without a check on a record whose
     * list was never set throws NullPointerException instead of seeing an empty list.
     */
    private List<ProductDingdanMingxiOut> productList;

    public String getDingdannumber() {
        return dingdannumber;
    }

    public void setDingdannumber(String dingdannumber) {
        this.dingdannumber = dingdannumber;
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

    public String getJifenshu() {
        return jifenshu;
    }

    public void setJifenshu(String jifenshu) {
        this.jifenshu = jifenshu;
    }

    public String getJifenjine() {
        return jifenjine;
    }

    public void setJifenjine(String jifenjine) {
        this.jifenjine = jifenjine;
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

    public String getYoujijingdu() {
        return youjijingdu;
    }

    public void setYoujijingdu(String youjijingdu) {
        this.youjijingdu = youjijingdu;
    }

    public String getYoujiweidu() {
        return youjiweidu;
    }

    public void setYoujiweidu(String youjiweidu) {
        this.youjiweidu = youjiweidu;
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

    public int getShifouyifahuo() {
        return shifouyifahuo;
    }

    public void setShifouyifahuo(int shifouyifahuo) {
        this.shifouyifahuo = shifouyifahuo;
    }

    /**
     * Returns the stored list reference itself, so adding to or removing from the returned list
     * changes this record's line items directly.
     */
    public List<ProductDingdanMingxiOut> getProductList() {
        return productList;
    }

    /**
     * Keeps the given list reference without copying it. Later changes the caller makes to that
     * list show up through getProductList, and passing null sets the field back to null.
     */
    public void setProductList(List<ProductDingdanMingxiOut> productList) {
        this.productList = productList;
    }

    public String getObjid() {
        return objid;
    }

    public void setObjid(String objid) {
        this.objid = objid;
    }
}
