/*
 * Wraps the product-related server calls and the local storage of product and product-type
 * records. Each remote method wraps a request object in a JsonMsgIn and sends it to HttpUtil under
 * an action name, then reports back through the caller's CallbackMethod from the listener's onOver
 * or onError. The paged list calls send the caller's Page with its index raised by one, restore it
 * at once, and hand back the server's Page when the reply carries one. Products fetched from the
 * server are written locally through saveProductList, which searchProduct reads back by objid.
 * Product types are stored and read as a tree linked by parentid.
 */
package com.rc.mobile.daishifeier.Bo;

import android.content.Context;

import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.daishifeier.model.product.ProductDingdanOut;
import com.rc.mobile.daishifeier.model.product.ProductDingdanSubmit;
import com.rc.mobile.daishifeier.model.product.ProductItemIn;
import com.rc.mobile.daishifeier.model.product.ProductOut;
import com.rc.mobile.daishifeier.model.product.ProductPingjiaSubmit;
import com.rc.mobile.daishifeier.model.product.ProductTypeOut;
import com.rc.mobile.daishifeier.model.product.ProductpingjiaOut;
import com.rc.mobile.db.BaseBo;
import com.rc.mobile.model.CommonRequestIn;
import com.rc.mobile.model.JsonMsgIn;
import com.rc.mobile.model.JsonMsgOut;
import com.rc.mobile.model.Page;
import com.rc.mobile.util.HttpUtil;
import com.rc.mobile.util.JsonUtil;
import com.rc.mobile.util.MobileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductBo extends BaseBo
{

    /**
     * Kept for the toasts and HTTP calls made inside the anonymous listeners, which capture this
     * field rather than the constructor argument.
     */
    private Context context;

    public ProductBo(Context context)
    {
        super(context);
        this.context = context;
    }

    // 取消产品订单
    public void cancelProductDingdan(String objid, final CallbackMethod methord)
    {
        CommonRequestIn entityin = new CommonRequestIn();
        entityin.setObjid(objid);

        JsonMsgIn jsonMsgIn = new JsonMsgIn();
        jsonMsgIn.obj = entityin;

        // Success needs a reply map whose "result" entry equals "ok"; a null map, a missing key or
        // any other value shows the failure toast and invokes the callback with false. On a
        // transport error only a toast is shown and the callback is not invoked.
        HttpUtil.sendToServer(context, jsonMsgIn, "cancelProductDingdan", true, true, null, new HttpUtil.HttpOutListener()
        {

            @Override
            public void onOver(JsonMsgOut jsonMsgOut)
            {

                Map<String, String> map = (Map<String, String>) jsonMsgOut.obj;
                // The null and containsKey checks come first so that a missing reply map does not
                // reach the equals call.
                if (map != null && map.containsKey("result") && map.get("result").equals("ok"))
                {
                    MobileUtil.showToastText(context, "订单取消成功");
                    methord.invoke(true);
                }
                else
                {
                    MobileUtil.showToastText(context, "订单取消失败，请稍后重试");
                    methord.invoke(false);
                }
            }

            @Override
            public void onError(Throwable error, String content)
            {
                MobileUtil.showToastText(context, content);
            }
        });
    }

    /**
     * Saves depth-first, each level before its children, by recursing into every item's child
     * list; a null or empty list ends that branch. Example: one root with two children saves
     * [root], then both children together, then each child's own children.
     */
    public void saveProductTypeList(List<ProductTypeOut> listOut)
    {
        if (listOut == null || listOut.size() == 0)
        {
            return;
        }
        saveList(listOut);
        for (ProductTypeOut item : listOut)
        {
            saveProductTypeList(item.getListChild());
        }
    }

    /**
     * Builds the tree by querying the types whose parentid equals the argument, then recursing
     * with each result's objid. It runs one query per node plus one for the top level, so a tree
     * of one root and two leaves costs four queries.
     */
    public List<ProductTypeOut> findAllProductTypes(String parentid)
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("parentid", parentid);
        List<ProductTypeOut> listOut = (List<ProductTypeOut>) search(ProductTypeOut.class, map);

        for (ProductTypeOut item : listOut)
        {
            List<ProductTypeOut> listOutChild = findAllProductTypes(item.getObjid());
            // A non-null child list is attached even when empty, so leaves end up with an empty
            // list rather than a null one.
            if (listOutChild != null)
            {
                item.setListChild(listOutChild);
            }

        }

        return listOut;
    }

    // 读取产品类型列表
    public void loadProductTypelist(final CallbackMethod callbackMethod)
    {
        JsonMsgIn jsonMsgIn = new JsonMsgIn();
        // The reply list goes to the callback as received and is not stored here. Unlike the other
        // methods, a null callback is tolerated. On error only a toast is shown.
        HttpUtil.sendToServerPlain(context, jsonMsgIn, "producttypes", true, ProductTypeOut.class, new HttpUtil.HttpOutListener()
        {

            @Override
            public void onOver(JsonMsgOut jsonMsgOut)
            {
                List<ProductTypeOut> listOut = (List<ProductTypeOut>) jsonMsgOut.obj;

                if (callbackMethod != null)
                {
                    callbackMethod.invoke(listOut);
                }
            }

            @Override
            public void onError(Throwable error, String content)
            {
                MobileUtil.showToastText(context, content);
            }
        });

    }

    // 提交产品订单评价
    public void submitProductDingdanPingjia(String photoPath, ProductPingjiaSubmit entityin, final CallbackMethod methord)
    {
        JsonMsgIn jsonMsgIn = new JsonMsgIn();
        jsonMsgIn.obj = entityin;

        // Uses the same "result" equals "ok" check as the cancel call; the submitted entity is
        // sent as given.
        HttpUtil.sendToServer(context, jsonMsgIn, "submitProductDingdanPingjia", true, true, null, new HttpUtil.HttpOutListener()
        {

            @Override
            public void onOver(JsonMsgOut jsonMsgOut)
            {
                Map<String, String> map = (Map<String, String>) jsonMsgOut.obj;
                if (map != null && map.containsKey("result") && map.get("result").equals("ok"))
                {
                    MobileUtil.showToastText(context, "提交成功");
                    methord.invoke(true);
                }
                else
                {
                    MobileUtil.showToastText(context, "提交失败，请稍后重试");
                    methord.invoke(false);
                }
            }

            @Override
            public void onError(Throwable error, String content)
            {
                MobileUtil.showToastText(context, content);
            }
        });
    }

    // 产品评价列表
    public void searchProductPingjiaList(int type, String teacherid, final Page pagein, final CallbackMethod methord)
    {
        CommonRequestIn entityin = new CommonRequestIn();
        // The numeric type travels as a decimal string in objid, for example 2 becomes "2", and
        // teacherid travels in the username field.
        entityin.setObjid(type + "");
        entityin.setUsername(teacherid);

        JsonMsgIn jsonMsgIn = new JsonMsgIn();
        jsonMsgIn.obj = entityin;

        if (pagein != null)
        {
            // The page is serialised with its index raised by one and then lowered again, so the
            // request carries index+1 while the caller's Page keeps its value. Example: index 0
            // sends 1, and pagein is back at 0 before the request leaves.
            pagein.setIndex(pagein.getIndex() + 1);
            entityin.setReserved(JsonUtil.getJsonStr(pagein));
            pagein.setIndex(pagein.getIndex() - 1);
        }
        else
        {
            // Without a Page the reserved field is sent as null.
            entityin.setReserved(null);
        }

        HttpUtil.sendToServerPlain(context, jsonMsgIn, "searchProductPingjiaList", true, ProductpingjiaOut.class, new HttpUtil.HttpOutListener()
        {

            @Override
            public void onOver(JsonMsgOut jsonMsgOut)
            {
                List<ProductpingjiaOut> listOut = (List<ProductpingjiaOut>) jsonMsgOut.obj;

                // When the reply carries a reserved string, it is parsed as the server's Page and
                // handed on. Otherwise the caller's own pagein, with its original index, is
                // returned.
                if (jsonMsgOut.getReserved() != null)
                {
                    Page page = JsonUtil.getByJson(jsonMsgOut.getReserved(), Page.class);
                    methord.invoke(listOut, page);
                }
                else
                {
                    methord.invoke(listOut, pagein);
                }
            }

            @Override
            public void onError(Throwable error, String content)
            {
                // The callback still runs on error, with a null list and the unchanged page,
                // before the toast.
                methord.invoke(null, pagein);
                MobileUtil.showToastText(context, content);
            }
        });
    }

    // 设置产品订单已收货
    public void setProductHasShouhuo(String dingdanid, final CallbackMethod methord)
    {
        CommonRequestIn entityin = new CommonRequestIn();
        entityin.setObjid(dingdanid);

        JsonMsgIn jsonMsgIn = new JsonMsgIn();
        jsonMsgIn.obj = entityin;

        // Same ok/failure handling as the cancel call; errors show a toast only.
        HttpUtil.sendToServer(context, jsonMsgIn, "setProductHasShouhuo", true, true, null, new HttpUtil.HttpOutListener()
        {

            @Override
            public void onOver(JsonMsgOut jsonMsgOut)
            {

                Map<String, String> map = (Map<String, String>) jsonMsgOut.obj;
                if (map != null && map.containsKey("result") && map.get("result").equals("ok"))
                {
                    MobileUtil.showToastText(context, "提交成功");
                    methord.invoke(true);
                }
                else
                {
                    MobileUtil.showToastText(context, "提交失败，请稍后重试");
                    methord.invoke(false);
                }
            }

            @Override
            public void onError(Throwable error, String content)
            {
                MobileUtil.showToastText(context, content);
            }
        });
    }

    // 产品订单详情
    public void productDingdanDetail(String dingdanid, final CallbackMethod methord)
    {
        CommonRequestIn entityin = new CommonRequestIn();
        entityin.setObjid(dingdanid);

        JsonMsgIn jsonMsgIn = new JsonMsgIn();
        jsonMsgIn.obj = entityin;

        // The reply is requested as ProductDingdanOut and passed on without a null check; on error
        // the callback is not invoked.
        HttpUtil.sendToServer(context, jsonMsgIn, "productDingdanDetail", true, true, ProductDingdanOut.class, new HttpUtil.HttpOutListener()
        {

            @Override
            public void onOver(JsonMsgOut jsonMsgOut)
            {
                methord.invoke(jsonMsgOut.obj);
            }

            @Override
            public void onError(Throwable error, String content)
            {
                MobileUtil.showToastText(context, content);
            }
        });
    }

    // 产品订单记录
    public void productDingdanList(int type, final Page pagein, final CallbackMethod methord)
    {
        CommonRequestIn entityin = new CommonRequestIn();
        // The order type is sent as a decimal string in objid, with no second field, unlike the
        // evaluation list.
        entityin.setObjid(type + "");

        JsonMsgIn jsonMsgIn = new JsonMsgIn();
        jsonMsgIn.obj = entityin;

        if (pagein != null)
        {
            // Same index+1 serialisation and restore as in searchProductPingjiaList.
            pagein.setIndex(pagein.getIndex() + 1);
            entityin.setReserved(JsonUtil.getJsonStr(pagein));
            pagein.setIndex(pagein.getIndex() - 1);
        }
        else
        {
            entityin.setReserved(null);
        }

        HttpUtil.sendToServer(context, jsonMsgIn, "productDingdanList", true, true, ProductDingdanOut.class, new HttpUtil.HttpOutListener()
        {

            @Override
            public void onOver(JsonMsgOut jsonMsgOut)
            {
                // Although the reply type given is ProductDingdanOut, obj is read here as a list
                // of them.
                List<ProductDingdanOut> listOut = (List<ProductDingdanOut>) jsonMsgOut.obj;

                if (jsonMsgOut.getReserved() != null)
                {
                    Page page = JsonUtil.getByJson(jsonMsgOut.getReserved(), Page.class);
                    methord.invoke(listOut, page);
                }
                else
                {
                    methord.invoke(listOut, pagein);
                }
            }

            @Override
            public void onError(Throwable error, String content)
            {
                // As in the evaluation list, the callback receives a null list and the caller's
                // page on error.
                methord.invoke(null, pagein);

                MobileUtil.showToastText(context, content);
            }
        });
    }

    // 提交产品订单
    public void submitProductDingdan(ProductDingdanSubmit entityin, final CallbackMethod methord)
    {
        JsonMsgIn jsonMsgIn = new JsonMsgIn();
        jsonMsgIn.obj = entityin;

        // The reply object, typed ProductDingdanOut, is handed to the callback as is; errors show
        // only a toast.
        HttpUtil.sendToServer(context, jsonMsgIn, "submitProductDingdan", true, true, ProductDingdanOut.class, new HttpUtil.HttpOutListener()
        {

            @Override
            public void onOver(JsonMsgOut jsonMsgOut)
            {
                methord.invoke(jsonMsgOut.obj);
            }

            @Override
            public void onError(Throwable error, String content)
            {
                MobileUtil.showToastText(context, content);
            }
        });
    }

    // 读取产品详情信息
    public void productdetail(String objid, final CallbackMethod methord)
    {
        CommonRequestIn entityin = new CommonRequestIn();
        entityin.setObjid(objid);

        JsonMsgIn jsonMsgIn = new JsonMsgIn();
        jsonMsgIn.obj = entityin;

        HttpUtil.sendToServerPlain(context, jsonMsgIn, "productdetail", true, ProductOut.class, new HttpUtil.HttpOutListener()
        {

            @Override
            public void onOver(JsonMsgOut jsonMsgOut)
            {
                // Stored as in productlist: the cart and the order screen read the product back
                // by objid, also when the detail was opened from a banner.
                if (jsonMsgOut.obj != null)
                {
                    // Wrapped in a one-element list because saveProductList takes a list; that
                    // also removes any stored record with the same objid first.
                    List<ProductOut> listOut = new ArrayList<ProductOut>();
                    listOut.add((ProductOut) jsonMsgOut.obj);
                    saveProductList(listOut);
                }
                // The callback runs even when obj is null, in which case nothing was stored.
                methord.invoke(jsonMsgOut.obj);
            }

            @Override
            public void onError(Throwable error, String content)
            {
                MobileUtil.showToastText(context, content);
            }
        });
    }

    // 读取特价产品列表信息
    public void productSpecialList(String ids, final CallbackMethod methord)
    {
        CommonRequestIn entityin = new CommonRequestIn();
        // The ids string is passed unchanged in objid.
        entityin.setObjid(ids);

        JsonMsgIn jsonMsgIn = new JsonMsgIn();
        jsonMsgIn.obj = entityin;

        HttpUtil.sendToServerPlain(context, jsonMsgIn, "productSpecialList", true, ProductOut.class, new HttpUtil.HttpOutListener()
        {

            @Override
            public void onOver(JsonMsgOut jsonMsgOut)
            {
                List<ProductOut> listOut = (List<ProductOut>) jsonMsgOut.obj;
                // Saved before the callback runs; saveProductList returns at once for a null or
                // empty reply.
                saveProductList(listOut);
                methord.invoke(listOut);
            }

            @Override
            public void onError(Throwable error, String content)
            {
                // On error the callback receives null, then the toast is shown.
                methord.invoke(null);
                MobileUtil.showToastText(context, content);
            }
        });
    }

    // 读取产品列表信息
    public void productlist(final ProductItemIn entityin, final Page pagein, final CallbackMethod methord)
    {
        JsonMsgIn jsonMsgIn = new JsonMsgIn();
        jsonMsgIn.obj = entityin;

        if (pagein != null)
        {
            pagein.setIndex(pagein.getIndex() + 1);
            // The page JSON is written into the caller's own ProductItemIn, so its reserved field
            // keeps that value after the call.
            entityin.setReserved(JsonUtil.getJsonStr(pagein));
            pagein.setIndex(pagein.getIndex() - 1);
        }
        else
        {
            entityin.setReserved(null);
        }

        HttpUtil.sendToServerPlain(context, jsonMsgIn, "productlist", true, ProductOut.class, new HttpUtil.HttpOutListener()
        {

            @Override
            public void onOver(JsonMsgOut jsonMsgOut)
            {
                List<ProductOut> listOut = (List<ProductOut>) jsonMsgOut.obj;
                // Every page of results is stored as it arrives, replacing earlier records with
                // the same objid.
                saveProductList(listOut);

                if (jsonMsgOut.getReserved() != null)
                {
                    Page page = JsonUtil.getByJson(jsonMsgOut.getReserved(), Page.class);
                    methord.invoke(listOut, page);
                }
                else
                {
                    methord.invoke(listOut, pagein);
                }
            }

            @Override
            public void onError(Throwable error, String content)
            {
                // The callback receives a null list and the caller's page on error.
                methord.invoke(null, pagein);
                MobileUtil.showToastText(context, content);
            }
        });
    }

    /**
     * 精确地查找产品信息
     */
    public ProductOut searchProduct(String objid)
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("objid", objid);
        // Matches on objid alone and returns the single record that searchByClass yields.
        return (ProductOut) searchByClass(ProductOut.class, map);
    }

    /**
     * 保存产品列表信息
     */
    public void saveProductList(List<ProductOut> listData)
    {
        if (listData == null || listData.size() == 0)
        {
            return;
        }

        // Stored records are removed one objid at a time before anything is saved, so reloading a
        // product replaces its old record rather than adding a second one.
        for (ProductOut item : listData)
        {
            Map<String, String> map = new HashMap<String, String>();
            map.put("objid", item.getObjid());

            delete(ProductOut.class, map);

        }

        // The whole list is saved in one call, after all deletions have finished.
        saveList(listData);
    }
}
