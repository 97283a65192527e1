/*
 * Client-side calls for a beauty-service booking app: service types, service items, teachers,
 * teacher time slots, orders and reviews. Nearly every public method follows one pattern: wrap the
 * request object in a JsonMsgIn, name a server action, pass it to HttpUtil, and receive the result
 * in an anonymous HttpOutListener that forwards it to the caller's CallbackMethod. Paged searches
 * serialise a Page into the request's reserved field, and the reply's reserved field carries back
 * the updated Page. The last two methods skip the network and walk the inherited local store
 * recursively to read or save a service-type tree.
 */
package com.rc.mobile.daishifeier.Bo;

import android.content.Context;

import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.daishifeier.model.ServiceDingdanOut;
import com.rc.mobile.daishifeier.model.ServiceDingdanSubmit;
import com.rc.mobile.daishifeier.model.ServiceItemIn;
import com.rc.mobile.daishifeier.model.ServiceItemOut;
import com.rc.mobile.daishifeier.model.ServiceTypeOut;
import com.rc.mobile.daishifeier.model.ServiceTypesRangeSubmit;
import com.rc.mobile.daishifeier.model.teacher.MeirongTeacher;
import com.rc.mobile.daishifeier.model.teacher.MeirongTeacherSearch;
import com.rc.mobile.daishifeier.model.teacher.ServicePingjiaOut;
import com.rc.mobile.daishifeier.model.teacher.ServicePingjiaSubmit;
import com.rc.mobile.daishifeier.model.teacher.TeacherTime;
import com.rc.mobile.daishifeier.model.teacher.TeacherTimeItem;
import com.rc.mobile.db.BaseBo;
import com.rc.mobile.model.CommonRequestIn;
import com.rc.mobile.model.JsonMsgIn;
import com.rc.mobile.model.JsonMsgOut;
import com.rc.mobile.model.Page;
import com.rc.mobile.util.HttpUtil;
import com.rc.mobile.util.JsonUtil;
import com.rc.mobile.util.MobileUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Results reach callers only through CallbackMethod.invoke from the listener, so callers must not
 * expect a return value from the network methods.
 */
public class MeirongServiceBo extends BaseBo {

	/**
	 * Held so the listeners can show toasts and HttpUtil can be handed a context; it is the same
	 * context given to the BaseBo constructor.
	 */
	private Context context;

	public MeirongServiceBo(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Sends a review submission and reports the outcome as a boolean. The reply object is read as
	 * a string map whose "result" entry must equal "ok" to count as success. Any other reply, a
	 * null map or a missing key, gives a failure toast and invoke(false).
	 */
	public void submitServiceDingdanPingjia(String photoPath,
			ServicePingjiaSubmit servicePingjiaSubmit,
			final CallbackMethod methord) {
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.obj = servicePingjiaSubmit;

		HttpUtil.sendToServer(context, jsonMsgIn,
				"submitServiceDingdanPingjia",
				true, true, null, new HttpUtil.HttpOutListener() {
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						// The obj field is cast unchecked, so a reply body that is not a map fails
						// here at runtime, not at compile time.
						Map<String, String> map = (Map<String, String>) jsonMsgOut.obj;
						if (map != null && map.containsKey("result")
								&& map.get("result").equals("ok")) {
							MobileUtil.showToastText(context, "提交成功");
							methord.invoke(true);
						} else {
							MobileUtil.showToastText(context,
									"提交失败，请稍后重试");
							methord.invoke(false);
						}
					}

					// On transport error only a toast is shown and the callback is never invoked,
					// so a caller waiting for true or false gets nothing.
					@Override
					public void onError(Throwable error, String content) {
						MobileUtil.showToastText(context, content);
					}
				});
	}

	/**
	 * The review type goes in the objid field as a decimal string and the teacher id in the
	 * username field. The list is returned together with a Page.
	 */
	public void searchTeacherPingjiaList(int type, String teacherid,
			final Page pagein, final CallbackMethod methord) {
		CommonRequestIn entityin = new CommonRequestIn();
		entityin.setObjid(type + "");
		entityin.setUsername(teacherid);

		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.obj = entityin;
		if (pagein != null) {
			// The index is bumped only while the page is serialised, so the server receives the
			// next page while the caller's Page keeps its value. For example, index 0 is sent as 1
			// and the object is back to 0 after the next line.
			pagein.setIndex(pagein.getIndex() + 1);
			entityin.setReserved(JsonUtil.getJsonStr(pagein));
			// Restoring is safe because the JSON string was already built, so this change does not
			// reach the request.
			pagein.setIndex(pagein.getIndex() - 1);
		} else {
			// A null page sends no paging data at all.
			entityin.setReserved(null);
		}
		HttpUtil.sendToServerPlain(context, jsonMsgIn,
				"searchTeacherPingjiaList", true, ServicePingjiaOut.class,
				new HttpUtil.HttpOutListener() {
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						List<ServicePingjiaOut> listOut = (List<ServicePingjiaOut>) jsonMsgOut.obj;
						// If the server returns paging info it replaces the caller's page in the
						// callback; otherwise the unchanged pagein is echoed back.
						if (jsonMsgOut.getReserved() != null) {
							Page page = JsonUtil.getByJson(
									jsonMsgOut.getReserved(), Page.class);
							methord.invoke(listOut, page);
						} else {
							methord.invoke(listOut, pagein);
						}
					}

					@Override
					public void onError(Throwable error, String content) {
						// Unlike the non-paged calls, errors still invoke the callback with a null
						// list, so list screens can end a loading state.
						methord.invoke(null, pagein);
						MobileUtil.showToastText(context, content);
					}
				});
	}

	/**
	 * Marks an order as served; the order id is the only request field. Reply handling matches the
	 * review submit: "ok" gives true, anything else gives false, and an error gives a toast with
	 * no callback.
	 */
	public void setHasServiceDone(String dingdanid,
			final CallbackMethod methord) {
		CommonRequestIn entityin = new CommonRequestIn();
		entityin.setObjid(dingdanid);

		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.obj = entityin;

		HttpUtil.sendToServer(context, jsonMsgIn,
				"setHasServiceDone", true, true, null,
				new HttpUtil.HttpOutListener() {
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						Map<String, String> map = (Map<String, String>) jsonMsgOut.obj;
						if (map != null && map.containsKey("result")
								&& map.get("result").equals("ok")) {
							MobileUtil.showToastText(context, "提交成功");
							methord.invoke(true);
						} else {
							MobileUtil.showToastText(context,
									"提交失败，请稍后重试");
							methord.invoke(false);
						}
					}

					@Override
					public void onError(Throwable error, String content) {
						MobileUtil.showToastText(context, content);
					}
				});
	}
	
	/**
	 * Fetches one order by id. The callback receives obj as HttpUtil produced it, with
	 * ServiceDingdanOut passed as the expected class.
	 */
	public void loadServiceDingdanDetail(String dingdanid,
			final CallbackMethod methord) {
		CommonRequestIn entityin = new CommonRequestIn();
		entityin.setObjid(dingdanid);

		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.obj = entityin;

		HttpUtil.sendToServer(context, jsonMsgIn,
				"loadServiceDingdanDetail", true,
				true, ServiceDingdanOut.class,
				new HttpUtil.HttpOutListener() {
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						// No null check is made here, so whatever HttpUtil put in obj, possibly
						// null, goes straight to the caller.
						methord.invoke(jsonMsgOut.obj);
					}

					@Override
					public void onError(Throwable error, String content) {
						MobileUtil.showToastText(context, content);
					}
				});
	}

	/**
	 * Same paging scheme as the review list: the type number is sent as objid, the page index is
	 * bumped only inside the serialised copy, and errors still call back with a null list.
	 */
	public void searchTeacherDingdanList(int type, final Page pagein,
			final CallbackMethod methord) {
		CommonRequestIn entityin = new CommonRequestIn();
		entityin.setObjid(type + "");

		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.obj = entityin;
		if (pagein != null) {
			pagein.setIndex(pagein.getIndex() + 1);
			entityin.setReserved(JsonUtil.getJsonStr(pagein));
			pagein.setIndex(pagein.getIndex() - 1);
		} else {
			entityin.setReserved(null);
		}
		HttpUtil.sendToServer(context, jsonMsgIn,
				"searchTeacherDingdanList", true, true,
				ServiceDingdanOut.class, new HttpUtil.HttpOutListener() {
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						List<ServiceDingdanOut> listOut = (List<ServiceDingdanOut>) jsonMsgOut.obj;
						if (jsonMsgOut.getReserved() != null) {
							Page page = JsonUtil.getByJson(
									jsonMsgOut.getReserved(), Page.class);
							methord.invoke(listOut, page);
						} else {
							methord.invoke(listOut, pagein);
						}
					}

					@Override
					public void onError(Throwable error, String content) {
						methord.invoke(null, pagein);
						MobileUtil.showToastText(context, content);
					}
				});
	}

	/**
	 * Identical in shape to the teacher order search except for the action name, so any change to
	 * paging handling should be made in both.
	 */
	public void searchDingdanList(int type, final Page pagein,
			final CallbackMethod methord) {
		CommonRequestIn entityin = new CommonRequestIn();
		entityin.setObjid(type + "");

		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.obj = entityin;
		if (pagein != null) {
			pagein.setIndex(pagein.getIndex() + 1);
			entityin.setReserved(JsonUtil.getJsonStr(pagein));
			pagein.setIndex(pagein.getIndex() - 1);
		} else {
			entityin.setReserved(null);
		}
		HttpUtil.sendToServer(context, jsonMsgIn, "searchDingdanList",
				true, true, ServiceDingdanOut.class,
				new HttpUtil.HttpOutListener() {
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						List<ServiceDingdanOut> listOut = (List<ServiceDingdanOut>) jsonMsgOut.obj;
						if (jsonMsgOut.getReserved() != null) {
							Page page = JsonUtil.getByJson(
									jsonMsgOut.getReserved(), Page.class);
							methord.invoke(listOut, page);
						} else {
							methord.invoke(listOut, pagein);
						}
					}

					@Override
					public void onError(Throwable error, String content) {
						methord.invoke(null, pagein);
						MobileUtil.showToastText(context, content);
					}
				});
	}

	/**
	 * Submits a new order and forwards the server's reply, typed as ServiceDingdanOut, without
	 * checking a result code. On error no callback fires.
	 */
	public void submitServiceDingdan(ServiceDingdanSubmit entityin,
			final CallbackMethod methord) {
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.obj = entityin;

		HttpUtil.sendToServer(context, jsonMsgIn,
				"submitServiceDingdan", true, true,
				ServiceDingdanOut.class, new HttpUtil.HttpOutListener() {
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						methord.invoke(jsonMsgOut.obj);
					}

					@Override
					public void onError(Throwable error, String content) {
						MobileUtil.showToastText(context, content);
					}
				});
	}

	/**
	 * Loads one service item by id through the plain sender.
	 */
	public void loadServiceDetail(String objid, final CallbackMethod methord) {
		CommonRequestIn entityin = new CommonRequestIn();
		entityin.setObjid(objid);

		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.obj = entityin;
		HttpUtil.sendToServerPlain(context, jsonMsgIn, "servicedetail", true,
				ServiceItemOut.class, new HttpUtil.HttpOutListener() {
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						methord.invoke(jsonMsgOut.obj);
					}

					@Override
					public void onError(Throwable error, String content) {
						// The null is wrapped in a one-element array so the callback gets a single
						// null argument instead of a null argument array.
						methord.invoke(new Object[] { null });
						MobileUtil.showToastText(context, content);
					}
				});
	}

	/**
	 * Requests a teacher's schedule for one service: the service id goes in objid and the teacher
	 * id in username. No result class is passed, so the reply arrives as a generic map and is
	 * rebuilt by hand.
	 */
	public void searchTeacherTime(String teacherid, String serviceid,
			final CallbackMethod methord) {
		CommonRequestIn entityin = new CommonRequestIn();
		entityin.setObjid(serviceid);
		entityin.setUsername(teacherid);

		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.obj = entityin;
		HttpUtil.sendToServerPlain(context, jsonMsgIn, "searchTeacherTime",
				true, null, new HttpUtil.HttpOutListener() {
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						// The reply map is expected to hold keys "data1" to "data7", each a list
						// of time items.
						Map<String, Object> map = (Map<String, Object>) jsonMsgOut.obj;
						TeacherTime teacherTime = new TeacherTime();
						// Each entry is serialised back to JSON and re-parsed as a list of
						// TeacherTimeItem, which turns the generic parsed values into typed items.
						teacherTime.setData1(JsonUtil.getListObject(
								JsonUtil.getJsonStr(map.get("data1")),
								TeacherTimeItem.class));
						teacherTime.setData2(JsonUtil.getListObject(
								JsonUtil.getJsonStr(map.get("data2")),
								TeacherTimeItem.class));
						teacherTime.setData3(JsonUtil.getListObject(
								JsonUtil.getJsonStr(map.get("data3")),
								TeacherTimeItem.class));
						teacherTime.setData4(JsonUtil.getListObject(
								JsonUtil.getJsonStr(map.get("data4")),
								TeacherTimeItem.class));
						teacherTime.setData5(JsonUtil.getListObject(
								JsonUtil.getJsonStr(map.get("data5")),
								TeacherTimeItem.class));
						teacherTime.setData6(JsonUtil.getListObject(
								JsonUtil.getJsonStr(map.get("data6")),
								TeacherTimeItem.class));
						teacherTime.setData7(JsonUtil.getListObject(
								JsonUtil.getJsonStr(map.get("data7")),
								TeacherTimeItem.class));
						// The callback gets one TeacherTime object holding all seven lists. Errors
						// only show a toast.
						methord.invoke(teacherTime);
					}

					@Override
					public void onError(Throwable error, String content) {
						MobileUtil.showToastText(context, content);
					}
				});
	}

	/**
	 * Loads one teacher by id. As with the other single-object loads, an error shows a toast but
	 * does not call back.
	 */
	public void loadTeacherDetail(String objid, final CallbackMethod methord) {
		CommonRequestIn entityin = new CommonRequestIn();
		entityin.setObjid(objid);

		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.obj = entityin;
		HttpUtil.sendToServerPlain(context, jsonMsgIn, "teacherdetail", true,
				MeirongTeacher.class, new HttpUtil.HttpOutListener() {
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						methord.invoke(jsonMsgOut.obj);
					}

					@Override
					public void onError(Throwable error, String content) {
						MobileUtil.showToastText(context, content);
					}
				});
	}

	/**
	 * Paged teacher search. Unlike the other paged calls, the caller's search object carries the
	 * reserved field itself, so that object is changed in place.
	 */
	public void loadTeacherlist(MeirongTeacherSearch entityin,
			final Page pagein, final CallbackMethod methord) {
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.obj = entityin;
		if (pagein != null) {
			pagein.setIndex(pagein.getIndex() + 1);
			entityin.setReserved(JsonUtil.getJsonStr(pagein));
			pagein.setIndex(pagein.getIndex() - 1);
		} else {
			entityin.setReserved(null);
		}
		// The platform tag is written onto the caller's search object on every call, after the
		// paging data.
		entityin.setOstype("android");
		HttpUtil.sendToServerPlain(context, jsonMsgIn, "teacherlist", true,
				MeirongTeacher.class, new HttpUtil.HttpOutListener() {
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						List<MeirongTeacher> listOut = (List<MeirongTeacher>) jsonMsgOut.obj;
						if (jsonMsgOut.getReserved() != null) {
							Page page = JsonUtil.getByJson(
									jsonMsgOut.getReserved(), Page.class);
							methord.invoke(listOut, page);
						} else {
							methord.invoke(listOut, pagein);
						}
					}

					@Override
					public void onError(Throwable error, String content) {
						methord.invoke(null, pagein);
						MobileUtil.showToastText(context, content);
					}
				});
	}

	/**
	 * Fetches every service item matching the filter in one request, with no paging. The list is
	 * passed on as is.
	 */
	public void loadServiceAlllist(ServiceItemIn entityin,
			final CallbackMethod methord) {
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.obj = entityin;

		HttpUtil.sendToServer(context, jsonMsgIn, "serviceAlllist",
				true, true, ServiceItemOut.class,
				new HttpUtil.HttpOutListener() {
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						List<ServiceItemOut> listOut = (List<ServiceItemOut>) jsonMsgOut.obj;
						methord.invoke(listOut);
					}

					@Override
					public void onError(Throwable error, String content) {
						MobileUtil.showToastText(context, content);
					}
				});
	}

	/**
	 * Sends the teacher's chosen service types and range. The reply is handled as an "ok" result
	 * map, as in the other submit calls.
	 */
	public void submitServiceTypesRange(ServiceTypesRangeSubmit entityin,
			final CallbackMethod methord) {
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.obj = entityin;

		HttpUtil.sendToServer(context, jsonMsgIn,
				"teacherSubmitServiceTypesRange", true, true, null,
				new HttpUtil.HttpOutListener() {
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						Map<String, String> map = (Map<String, String>) jsonMsgOut.obj;
						if (map != null && map.containsKey("result")
								&& map.get("result").equals("ok")) {
							MobileUtil.showToastText(context, "提交成功");
							methord.invoke(true);
						} else {
							MobileUtil.showToastText(context,
									"提交失败，请稍后重试");
							methord.invoke(false);
						}
					}

					@Override
					public void onError(Throwable error, String content) {
						MobileUtil.showToastText(context, content);
					}
				});
	}

	/**
	 * Paged service list. Like the teacher search, it writes the serialised page into the caller's
	 * ServiceItemIn.
	 */
	public void loadServicelist(ServiceItemIn entityin, final Page pagein,
			final CallbackMethod methord) {
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		jsonMsgIn.obj = entityin;
		// The +1/−1 pair keeps the caller's page index unchanged while the request asks for the
		// next page.
		if (pagein != null) {
			pagein.setIndex(pagein.getIndex() + 1);
			entityin.setReserved(JsonUtil.getJsonStr(pagein));
			pagein.setIndex(pagein.getIndex() - 1);
		} else {
			entityin.setReserved(null);
		}
		HttpUtil.sendToServerPlain(context, jsonMsgIn, "servicelist", true,
				ServiceItemOut.class, new HttpUtil.HttpOutListener() {
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						List<ServiceItemOut> listOut = (List<ServiceItemOut>) jsonMsgOut.obj;
						if (jsonMsgOut.getReserved() != null) {
							Page page = JsonUtil.getByJson(
									jsonMsgOut.getReserved(), Page.class);
							methord.invoke(listOut, page);
						} else {
							methord.invoke(listOut, pagein);
						}
					}

					@Override
					public void onError(Throwable error, String content) {
						methord.invoke(null, pagein);
						MobileUtil.showToastText(context, content);
					}
				});
	}

	/**
	 * Sends an empty request to fetch all service types in one list.
	 */
	public void loadServiceTypelist(final CallbackMethod callbackMethod) {
		JsonMsgIn jsonMsgIn = new JsonMsgIn();
		HttpUtil.sendToServerPlain(context, jsonMsgIn, "servicetypes", true,
				ServiceTypeOut.class, new HttpUtil.HttpOutListener() {
					@Override
					public void onOver(JsonMsgOut jsonMsgOut) {
						List<ServiceTypeOut> listOut = (List<ServiceTypeOut>) jsonMsgOut.obj;
						// This is the only method that allows a null callback, so it can be called
						// just to trigger the request.
						if (callbackMethod != null) {
							callbackMethod.invoke(listOut);
						}
					}

					@Override
					public void onError(Throwable error, String content) {
						MobileUtil.showToastText(context, content);
					}
				});
	}

	/**
	 * Builds a type tree from the local store, starting with the rows whose parentid matches the
	 * argument, then recursing on each row's objid. Recursion stops at rows whose own lookup
	 * returns no entries, so a cycle in parent ids would never end.
	 */
	public List<ServiceTypeOut> findAllMeirongTypes(String parentid) {
		Map<String, String> map = new HashMap<>();
		map.put("parentid", parentid);
		// search is inherited from BaseBo, and the map acts as an equality filter on the parentid
		// column.
		List<ServiceTypeOut> listOut = (List<ServiceTypeOut>) this.search(ServiceTypeOut.class, map);
		for (ServiceTypeOut item : listOut) {
			List<ServiceTypeOut> listOutChild = findAllMeirongTypes(item
					.getObjid());
			// Children are attached only when the lookup returns a list; an empty list is still
			// attached.
			if (listOutChild != null) {
				item.setListChild(listOutChild);
			}
		}
		return listOut;
	}

	/**
	 * Stores a type tree one level at a time, saving a whole level before going down into each
	 * item's children.
	 */
	public void saveMeirongTypeList(List<ServiceTypeOut> listOut) {
		// Null or empty lists end the recursion, which is how leaf nodes with no child list stop
		// it.
		if (listOut == null || listOut.size() == 0) {
			return;
		}
		// saveList is inherited from BaseBo. Whether repeated saves overwrite or add rows depends
		// on that method.
		this.saveList(listOut);
		for (ServiceTypeOut item : listOut) {
			saveMeirongTypeList(item.getListChild());
		}
	}
}
