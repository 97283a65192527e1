/*
 * Holds two int values, a pair of float bounds, a list of Strings and one String, each behind a
 * plain getter and setter. The types list starts out non-null, and every other field takes Java's
 * default until set.
 */
package com.rc.mobile.daishifeier.model.product;

import com.rc.mobile.model.EntityBase;

import java.util.ArrayList;
import java.util.List;

public class ProductItemIn extends EntityBase {
    /**
     * jiagesort and renqisort default to 0 when unset; the class gives 0 no special meaning and
     * does not restrict their range.
     */
    private int jiagesort;

    private int renqisort;

    /**
     * startjiage and endjiage default to 0.0f. A decimal such as 19.99 is stored as the nearest
     * float, so an exact equality check against a decimal value can fail.
     */
    private float startjiage;

    private float endjiage;

    /**
     * Starts as an empty ArrayList, so a fresh instance returns a non-null list. setTypes(null)
     * replaces it, after which getTypes returns null.
     */
    private List<String> types=new ArrayList<>();

    private String searchkeyword;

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
}
