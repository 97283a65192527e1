/*
 * Carries one line item as plain fields, each read and written through a matching getter and
 * setter with no checks, conversion or derived values. ProductDingdanOut collects instances of
 * this class in its productList. Both classes also hold a dingdannumber field of their own, and
 * nothing here keeps the two values equal, so whoever fills them has to.
 */
package com.rc.mobile.daishifeier.model.product;

import com.rc.mobile.model.EntityBase;

public class ProductDingdanMingxiOut extends EntityBase {
    private String dingdannumber;
    private String shangpinname;
    private String shangpinbianhao;
    private String shangpintupian;
    /**
     * shangpinjiage, shichangjiage and zhehoujiage are held as Strings, so any arithmetic or
     * comparison needs a parse first, and a null or non-numeric value only surfaces at that parse.
     */
    private String shangpinjiage;
    private String shichangjiage;
    private String zhehoujiage;
    private String createtime;
    /**
     * sortno and buycount are primitive int, so an instance whose setter was never called reads 0
     * rather than null, and a caller cannot tell an unset value from a real zero.
     */
    private int sortno;
    private String objid;
    private int buycount;
    /**
     * productid and objid are separate String fields; each stays null until its own setter runs,
     * and setting one never touches the other.
     */
    private String productid;

    public String getDingdannumber() {
        return dingdannumber;
    }

    public void setDingdannumber(String dingdannumber) {
        this.dingdannumber = dingdannumber;
    }

    public String getShangpinname() {
        return shangpinname;
    }

    public void setShangpinname(String shangpinname) {
        this.shangpinname = shangpinname;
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

    public String getZhehoujiage() {
        return zhehoujiage;
    }

    public void setZhehoujiage(String zhehoujiage) {
        this.zhehoujiage = zhehoujiage;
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

    public String getObjid() {
        return objid;
    }

    public void setObjid(String objid) {
        this.objid = objid;
    }

    public int getBuycount() {
        return buycount;
    }

    public void setBuycount(int buycount) {
        this.buycount = buycount;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }
}
