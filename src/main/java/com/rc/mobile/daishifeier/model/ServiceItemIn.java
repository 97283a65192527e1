/*
 * Holds seven input values, two ints, two floats, two Strings and a list of Strings, each behind a
 * getter and setter that stores and returns it unchanged.
 */
package com.rc.mobile.daishifeier.model;

import com.rc.mobile.model.EntityBase;

import java.util.ArrayList;
import java.util.List;

public class ServiceItemIn extends EntityBase {

    /**
     * Both int fields and both float bounds start at 0, so an instance that is never configured
     * reports 0 for each of them rather than an absent value.
     */
    private int jiagesort = 0;
    private int renqisort = 0;
    private float startjiage = 0;
    private float endjiage = 0;
    private String searchkeyword;
    private String teacherid;

    /**
     * Starts as an empty ArrayList, so getTypes returns a non-null list until setTypes is called.
     * The getter hands out this same list, so adding to it changes this object, and setTypes keeps
     * the caller's reference as is, null included.
     */
    private List<String> types = new ArrayList<>();

    public int getJiagesort() {
        return jiagesort;
    }

    public void setJiagesort(int jiagesort) {
        this.jiagesort = jiagesort;
    }

    public int getRenqisort() {
        return renqisort;
    }

    public void setRenqisort(int renqisort) {
        this.renqisort = renqisort;
    }

    public float getStartjiage() {
        return startjiage;
    }

    public void setStartjiage(float startjiage) {
        this.startjiage = startjiage;
    }

    public float getEndjiage() {
        return endjiage;
    }

    public void setEndjiage(float endjiage) {
        this.endjiage = endjiage;
    }

    public List<String> getTypes() {
        return types;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }

    public String getSearchkeyword() {
        return searchkeyword;
    }

    public void setSearchkeyword(String searchkeyword) {
        this.searchkeyword = searchkeyword;
    }

    public String getTeacherid() {
        return teacherid;
    }

    public void setTeacherid(String teacherid) {
        this.teacherid = teacherid;
    }
}
