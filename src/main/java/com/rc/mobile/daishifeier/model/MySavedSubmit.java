/*
 * Groups three String values, objid, savetype and addincontent, behind getter and setter pairs
 * that store and return them as given, without validation; any field not set stays null.
 */
package com.rc.mobile.daishifeier.model;

import com.rc.mobile.model.EntityBase;

public class MySavedSubmit extends EntityBase {

    private String objid;
    private String savetype;
    private String addincontent;

    public String getObjid() {
        return objid;
    }

    public void setObjid(String objid) {
        this.objid = objid;
    }

    public String getSavetype() {
        return savetype;
    }

    public void setSavetype(String savetype) {
        this.savetype = savetype;
    }

    public String getAddincontent() {
        return addincontent;
    }

    public void setAddincontent(String addincontent) {
        this.addincontent = addincontent;
    }
}
