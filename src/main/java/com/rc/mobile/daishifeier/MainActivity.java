/*
 * Runs the app's home screen. onCreate first creates the local tables, the device id and the
 * cached user info, because later steps read and write those stores. It then wires the click
 * handlers, sizes the banner, and loads banners, cities and service and product types. Each of
 * these shows locally stored data first and replaces it when the server answers. The header button
 * shows the city whose id is stored under the "cityposition" config key. Both the city list
 * callback and the location callback can set that key, so either may arrive first. Most clicks
 * store a screenshot in BaseActivity.scaleOutSnap before starting the next screen.
 */
package com.rc.mobile.daishifeier;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.bo.CommonBo;
import com.rc.mobile.daishifeier.global.Global;
import com.rc.mobile.daishifeier.model.CityOut;
import com.rc.mobile.daishifeier.model.FirstScrollOut;
import com.rc.mobile.daishifeier.model.LocationRequestOut;
import com.rc.mobile.daishifeier.model.ServiceTypeOut;
import com.rc.mobile.daishifeier.model.product.ProductOut;
import com.rc.mobile.daishifeier.model.product.ProductTypeOut;
import com.rc.mobile.daishifeier.product.ProductDetailActivity;
import com.rc.mobile.daishifeier.product.ProductMainActivity;
import com.rc.mobile.daishifeier.product.ProductTypeActivity;
import com.rc.mobile.daishifeier.teacher.SelfCenterTeacherActivity;
import com.rc.mobile.db.DBBase;
import com.rc.mobile.model.CommonVersionOut;
import com.rc.mobile.model.DataVersion;
import com.rc.mobile.model.GlobalConfig;
import com.rc.mobile.model.JsonMsgOut;
import com.rc.mobile.ui.ImageNewsLayout;
import com.rc.mobile.util.Md5Util;
import com.rc.mobile.util.MobileUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Serves as the click listener for all ten injected views; onClick tells them apart by view id.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle;

	/**
	 * Despite its name, this header view shows the current city name and opens the city picker
	 * when tapped.
	 */
	@InjectView(id = R.id.btn_main_header_back_back)
	private TextView txtViHeaderBack;

	/**
	 * These five image buttons are the home entry points; each is routed in onClick.
	 */
	@InjectView(id = R.id.txtvi_person)
	private ImageView txtBtnPerson;

	@InjectView(id = R.id.txtvi_company)
	private ImageView txtBtnCompany;

	@InjectView(id = R.id.txtvi_service)
	private ImageView txtviBtnService;

	@InjectView(id = R.id.txtvi_zixun)
	private ImageView txtBtnZixun;

	@InjectView(id = R.id.txtvi_yuyue)
	private ImageView txtBtnYuyue;

	/**
	 * Banner carousel; its height is derived from the screen width below, and it is hidden when no
	 * banners are cached.
	 */
	@InjectView(id = R.id.layout_top)
	private ImageNewsLayout imageNewsLayout;

	/**
	 * The four bottom-bar tabs; home does nothing because this screen is already home.
	 */
	@InjectView(id = R.id.bottombar_home)
	private TextView txtViHome;

	@InjectView(id = R.id.bottombar_product)
	private TextView txtviProduct;

	@InjectView(id = R.id.bottombar_selfcenter)
	private TextView txtviSelfcenter;

	@InjectView(id = R.id.bottombar_telphone)
	private TextView txtviTelphone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		txtTitle.setText("黛诗菲尔");

		// Tables must exist before initDeviceId reads the "deviceid" config and before the loads
		// below read or replace city, banner and type rows.
		Global.initSelectItems();
		createTables();
		initDeviceId();
		Global.readCacheUserInfo(this);

		txtViHeaderBack.setOnClickListener(this);
		txtBtnPerson.setOnClickListener(this);
		txtBtnCompany.setOnClickListener(this);
		txtviBtnService.setOnClickListener(this);
		txtBtnZixun.setOnClickListener(this);
		txtBtnYuyue.setOnClickListener(this);
		txtViHome.setOnClickListener(this);
		txtviProduct.setOnClickListener(this);
		txtviSelfcenter.setOnClickListener(this);
		txtviTelphone.setOnClickListener(this);

		// banner height follows a 16:9 aspect ratio
		int screenWidth = MobileUtil.getWindowWeight(this);
		// A width of 1080 gives a height of 607, since 1080 / 1.777… = 607.5 and the cast
		// truncates.
		imageNewsLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (screenWidth / 1.7777777777777777)));
		// The width is kept on the layout because the second setLayoutParams call below derives
		// the height from this field.
		imageNewsLayout.screenWidth = screenWidth;

		// Picks the target screen from the banner item's type; value carries a url or an id for
		// that screen. A type matching none of the five strings leaves the tap without effect.
		imageNewsLayout.imageNewsListener = new ImageNewsLayout.ImageNewsListener() {

			@Override
			public void onClick(FirstScrollOut firstScrollOut) {
				if (firstScrollOut.getType().equals("url")) {
					BaseActivity.scaleOutSnap = MobileUtil
							.getScreenShot(MainActivity.this);

					Intent intent = new Intent(MainActivity.this,
							WebViewActivity.class);
					intent.putExtra("title", firstScrollOut.getTitle());
					intent.putExtra("url", firstScrollOut.getValue());
					startActivity(intent);
				} else if (firstScrollOut.getType().equals("service")) {
					// Only the service branch clears the yuyue info held in Global before the
					// detail screen opens.
					Global.cleanYuyueInfo();

					BaseActivity.scaleOutSnap = MobileUtil
							.getScreenShot(MainActivity.this);

					Intent intent = new Intent(MainActivity.this,
							ServiceDetailActivity.class);
					intent.putExtra("serviceid", firstScrollOut.getValue());
					startActivity(intent);
				} else if (firstScrollOut.getType().equals("product")) {
					BaseActivity.scaleOutSnap = MobileUtil
							.getScreenShot(MainActivity.this);

					Intent intent = new Intent(MainActivity.this,
							ProductDetailActivity.class);
					intent.putExtra("productid", firstScrollOut.getValue());
					startActivity(intent);
				} else if (firstScrollOut.getType().equals("servicetype")) {
					BaseActivity.scaleOutSnap = MobileUtil
							.getScreenShot(MainActivity.this);

					Intent intent = new Intent(MainActivity.this,
							ServiceListActivity.class);
					intent.putExtra("servicetype", firstScrollOut.getValue());
					startActivity(intent);
				} else if (firstScrollOut.getType().equals("producttype")) {
					BaseActivity.scaleOutSnap = MobileUtil
							.getScreenShot(MainActivity.this);

					Intent intent = new Intent(MainActivity.this,
							ProductMainActivity.class);
					intent.putExtra("producttype", firstScrollOut.getValue());
					startActivity(intent);
				}
			}
		};

		// Allows scrolling to either side and does nothing when a side has no image.
		imageNewsLayout.imageNewsGalleryListener = new ImageNewsLayout.ImageNewsGalleryListener() {

			@Override
			public void scrollSideNoImage(int side) {
			}

			@Override
			public boolean canScroll(int side) {
				return true;
			}
		};

		imageNewsLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				(int) (imageNewsLayout.screenWidth / 1.7777777777777777)));
		// Each of these loads starts an asynchronous server request; the screen already shows
		// cached banners and the stored city before any request returns.
		loadFirstScrollImages();

		loadCitys();

		loadServiceAndTypes();

		startPush(this);

		// The splash screen opens on top only after the home setup above has started, so that work
		// goes on behind it.
		Intent intent = new Intent(this, SplashScreenActivity.class);
		startActivity(intent);

		// Logs in again in the background with the cached credentials; the callback ignores the
		// result.
		if (Global.hasLogin()) {
			CommonBo.Login(this, Global.username, Global.password, null,
					"login", true, new CallbackMethod("callback") {

						public void callback(JsonMsgOut json) {
						}
					});
		}

		// Coordinates arrive later through onGetLocationListener.
		startLocation();
	}

	@Override
	protected void onResume() {
		super.onResume();

		checkVersion();
	}

	/**
	 * A per-instance flag, so the version check runs on the first onResume only and not each time
	 * the user returns to this screen.
	 */
	private boolean checknewversion = false;

	private void checkVersion() {
		if (!checknewversion) {
			checknewversion = true;
			settingBo
					.checkVersion(new CallbackMethod("callback") {

						public void callback(CommonVersionOut itemOut) {
							try {
								PackageManager pm = getPackageManager();// 获取所有的应用包的工具类
								PackageInfo pi = pm.getPackageInfo(
										getPackageName(), 0);

								// 通过工具类方法，传入包名和一个０;获取到指定包名的包信息
								if (itemOut.getVersion() != null
										&& itemOut.getVersion().length() > 0
										&& !itemOut.getVersion().equals(
												pi.versionName)) {
									// The comparison runs only when the two strings differ. The
									// dotted parts are compared as numbers in turn, so 1.10 is above
									// 1.9. A part that is not a number throws
									// NumberFormatException, which is caught below, so no prompt
									// appears.
									if (compareVersion(itemOut.getVersion(), pi.versionName) > 0) {
										// The alert callback ignores isSucceed and always opens
										// the fixed download page with ACTION_VIEW.
										MobileUtil.showAlert(
												MainActivity.this,
												"更新提示",
												"有新版本"
														+ itemOut
																.getVersion()
														+ "请先更新!",
												new MobileUtil.CSSShowAlert() {
													@Override
													public void onOver(
															boolean isSucceed) {

														Uri uri = Uri
																.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.rc.mobile.daishifeier");
														Intent intent = new Intent(
																Intent.ACTION_VIEW,
																uri);
														startActivity(intent);

													}
												});

									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	/** Above 0 when version a is the higher one, part by dotted part; a missing part counts as 0. */
	private static int compareVersion(String a, String b) {
		// Example: "1.10" against "1.9" gives 0 for the first part, then 10 - 9 = 1. "2.0" against
		// "2" gives 0 in both places and returns 0, so they count as equal.
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	/**
	 * The flag is static, so the server's city answer is applied at most once per process, even if
	 * the location changes or this activity is recreated.
	 */
	private static boolean requestLocationOK = false;

	@Override
	protected void onGetLocationListener(final String jingdu,
			final String weidu) {
		// An empty or null longitude is ignored; the latitude is not checked on its own.
		if (jingdu == null || jingdu.length() == 0) {
		} else {
			// The server is asked only when the coordinates differ from the cached ones, so
			// repeated fixes at the same spot send no request.
			if (Global.jingdu == null || !Global.jingdu.equals(jingdu)
					|| Global.weidu == null || !Global.weidu.equals(weidu)) {
				Global.jingdu = jingdu;
				Global.weidu = weidu;
				Global.writeCacheUserInfo(this);

				System.out
						.println("得到经纬度了：" + jingdu + "   " + weidu);

				settingBo.requestLocationInfo(jingdu, weidu,
						new CallbackMethod("callback") {

					public void callback(LocationRequestOut entityout) {
						if (entityout != null) {
							if (!requestLocationOK) {
								requestLocationOK = true;
								System.out.println("获取到服务器城市信息："
										+ entityout.getCity());

								Global.locationcity = entityout.getCity();
								Global.locationaddress = entityout
										.getAddress();
								Global.writeCacheUserInfo(MainActivity.this);

								// The location and the city list can arrive in either order. This
								// path matches when the list is already stored, and loadCitys
								// matches when the location came first.
								List<CityOut> listOut = (List<CityOut>) settingBo
										.search(CityOut.class);
								if (listOut == null
										|| listOut.size() == 0) {
									System.out.println("定位成功，"
											+ "但是还没有获取服务器的城市列表");
								} else if (Global.locationcity != null
										&& Global.locationcity
										.length() > 0) {
									for (CityOut city : listOut) {
										if (city.getName().equals(
												Global.locationcity)) {
											System.out.println("哈哈，"
													+ "找到对应的推广城市了");

											// A name match overwrites the stored city choice, even
											// one the user picked earlier.
											commonBo
													.updateConfig(
															"cityposition",
															city.getObjid());
											txtViHeaderBack.setText(city
													.getName());
											break;
										}
									}

								}
							}

						}
					}
				});
			}
		}

	}

	/**
	 * Tables for these seven model classes are created here; the other methods of this class read
	 * and replace rows of several of them.
	 */
	private void createTables() {
		DBBase dbBase = DBBase.getDBBase(this);
		List<Class<?>> clsList = new ArrayList<Class<?>>();
		clsList.add(CityOut.class);
		clsList.add(FirstScrollOut.class);
		clsList.add(DataVersion.class);
		clsList.add(GlobalConfig.class);
		clsList.add(ServiceTypeOut.class);
		clsList.add(ProductOut.class);
		clsList.add(ProductTypeOut.class);

		dbBase.createTable(clsList);
	}

	/**
	 * Each type list replaces the stored one only when the server returns at least one entry; a
	 * null or empty answer keeps the old rows.
	 */
	private void loadServiceAndTypes() {
		meirongServiceBo
				.loadServiceTypelist(new CallbackMethod("callback") {
					public void callback(List<ServiceTypeOut> listOut) {
						if (listOut != null && listOut.size() > 0) {
							meirongServiceBo
									.delete(ServiceTypeOut.class);
							meirongServiceBo.saveMeirongTypeList(listOut);
						}
					}
				});

		productBo
				.loadProductTypelist(new CallbackMethod("callback") {
					public void callback(List<ProductTypeOut> listOut) {
						if (listOut != null && listOut.size() > 0) {
							productBo.delete(ProductTypeOut.class);
							productBo.saveProductTypeList(listOut);
						}
					}
				});
	}

	/**
	 * The id comes from the stored config first, then from MobileUtil. If neither gives one, a
	 * random UUID with its four dashes removed (32 hex chars) is hashed with MD5. Storing it lets
	 * later launches reuse the same id.
	 */
	private void initDeviceId() {
		String deviceid = commonBo.getConfigValue("deviceid");
		if (deviceid == null || deviceid.length() == 0) {
			deviceid = MobileUtil.getDeviceId(this);
			if (deviceid == null || deviceid.length() == 0) {
				deviceid = UUID.randomUUID().toString().replaceAll("-", "");
				deviceid = Md5Util.getMD5(deviceid);
			}

			commonBo.updateConfig("deviceid", deviceid);
		}
	}

	private void loadCitys() {
		// The stored city is shown straight away, before the server list arrives.
		String citydefault = commonBo.getConfigValue("cityposition");
		if (citydefault != null && citydefault.length() > 0) {

			CityOut city = settingBo.findCityById(citydefault);
			if (city != null) {
				txtViHeaderBack.setText(city.getName());
			}
		}

		settingBo.searchCitys(new CallbackMethod("callback") {
			public void callback(List<CityOut> listOut) {
				// No list leaves the stored cities as they are.
				if (listOut == null) {
					return;
				}
				// A non-null but empty list still clears the stored cities. The stored choice then
				// fails its lookup, no branch below runs, and the header keeps its old text.
				settingBo.delete(CityOut.class);
				settingBo.saveList(listOut);

				String cityselect = commonBo.getConfigValue("cityposition");
				// A stored city that the new list no longer holds counts as no choice.
				if (cityselect != null && settingBo.findCityById(cityselect) == null) {
					cityselect = null;
				}
				// Location matching applies only when no valid choice is stored; the first name
				// match wins and ends the callback.
				if ((cityselect == null || cityselect.length() == 0)
						&& Global.locationcity != null
						&& Global.locationcity.length() > 0) {
					for (CityOut city : listOut) {
						if (city.getName().equals(Global.locationcity)) {
							System.out.println("哈哈，"
									+ "找到对应的推广城市了");

							commonBo.updateConfig("cityposition",
									city.getObjid());
							txtViHeaderBack.setText(city.getName());
							return;
						}
					}

				}

				// With no stored choice and no location match, the first city in the server list
				// becomes the stored position and the header text; a stored choice stands.
				if ((cityselect == null || cityselect.length() == 0)
						&& listOut.size() > 0) {
					CityOut city = listOut.get(0);
					commonBo.updateConfig("cityposition",
							city.getObjid());
					txtViHeaderBack.setText(city.getName());
				}
			}
		});

	}

	private void loadFirstScrollImages() {
		// Cached banners are read in ascending sortno order; none hides the carousel.
		List<FirstScrollOut> newsItems = (List<FirstScrollOut>) settingBo.search(
				FirstScrollOut.class, null, "sortno asc");
		if (newsItems.size() == 0) {
			imageNewsLayout.setVisibility(View.GONE);
		} else {
			imageNewsLayout.setVisibility(View.VISIBLE);
			imageNewsLayout.loadNews(newsItems);
		}

		settingBo.loadFirstScrol(new CallbackMethod("callback") {
			public void callback(List<FirstScrollOut> listOut) {
				// The server list fully replaces the cached banners; no list leaves them as they are.
				if (listOut == null) {
					return;
				}
				settingBo.delete(FirstScrollOut.class);
				settingBo.saveList(listOut);

				// Any non-null server list makes the carousel visible again, even if it was hidden
				// for an empty cache.
				imageNewsLayout.setVisibility(View.VISIBLE);
				imageNewsLayout.loadNews(listOut);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so no menu items appear.
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_main_header_back_back) {
			BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, SelectPositionActivity.class);
			// Request code 100 is the one that onActivityResult checks.
			startActivityForResult(intent, 100);
		} else if (v.getId() == R.id.txtvi_person) {
			BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, MeirongMainActivity.class);
			// The person, company and service buttons all open the same screen and differ only by
			// dataDisplayType: 1, 2 and 0.
			intent.putExtra("dataDisplayType", 1);
			startActivity(intent);
		} else if (v.getId() == R.id.txtvi_company) {
			BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, MeirongMainActivity.class);
			intent.putExtra("dataDisplayType", 2);
			startActivity(intent);
		} else if (v.getId() == R.id.txtvi_service) {
			BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, MeirongMainActivity.class);
			intent.putExtra("dataDisplayType", 0);
			startActivity(intent);
		} else if (v.getId() == R.id.txtvi_zixun) {
			// Without a login the user is sent to LoginActivity instead of the zixun screen.
			if (!Global.hasLogin()) {
				BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {
				BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
				Intent intent = new Intent(this, ZixunActivity.class);
				startActivity(intent);
			}
		} else if (v.getId() == R.id.txtvi_yuyue) {
			BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, ServiceYuyueActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.bottombar_home) {
			// already on the home page
		} else if (v.getId() == R.id.bottombar_product) {
			BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
			Intent intent = new Intent(this, ProductTypeActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.bottombar_selfcenter) {
			if (!Global.hasLogin()) {
				BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {
				// A usertype of 0 opens SelfCenterActivity; any other value opens the teacher
				// version.
				if (Global.usertype == 0) {
					BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
					Intent intent = new Intent(this, SelfCenterActivity.class);
					startActivity(intent);
				} else {
					BaseActivity.scaleOutSnap = MobileUtil.getScreenShot(this);
					Intent intent = new Intent(this,
							SelfCenterTeacherActivity.class);
					startActivity(intent);
				}
			}
		} else if (v.getId() == R.id.bottombar_telphone) {
			MobileUtil.callPhone(this, "4000000000");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request 100 with RESULT_OK updates the header, using the "value" extra; this method
		// does not write the "cityposition" config.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			String value = data.getStringExtra("value");
			txtViHeaderBack.setText(value);
		}
	}
}
