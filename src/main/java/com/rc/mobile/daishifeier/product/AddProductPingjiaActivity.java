/*
 * Collects a review for the order whose id arrives as the "dingdanid" intent extra: three
 * five-face ratings, a review type chosen among three buttons, free text and an optional camera
 * photo. Tapping a face stores the chosen index as the tag of that row's right-hand TextView, and
 * uploadPlainTextPingjia later parses these tags into the submitted scores. A photo is taken
 * through the camera activity, and onActivityResult promotes cameraPath to photoPath. On submit,
 * an existing photo is uploaded first under a key built from photouploadsign and the order id, and
 * then the text review is sent. A successful send sets RESULT_OK and closes the screen.
 */
package com.rc.mobile.daishifeier.product;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.daishifeier.R;
import com.rc.mobile.daishifeier.global.Setting;
import com.rc.mobile.daishifeier.model.product.ProductPingjiaSubmit;
import com.rc.mobile.util.FileUtil;
import com.rc.mobile.util.MobileUtil;

import java.io.File;

public class AddProductPingjiaActivity extends BaseActivity implements View.OnClickListener
{
	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView						txtTitle;
	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView					imgviBack;
	@InjectView(id = R.id.btn_pingjiatype_0)
	private Button						btnPingjiaType0;
	@InjectView(id = R.id.btn_pingjiatype_1)
	private Button						btnPingjiaType1;
	@InjectView(id = R.id.btn_pingjiatype_2)
	private Button						btnPingjiaType2;
	@InjectView(id = R.id.btn_pingjia_tackphoto)
	private ImageButton			btnTackPhoto;
	@InjectView(id = R.id.txtvi_first_right)
	private TextView				txtFirstRight;
	@InjectView(id = R.id.txtvi_second_right)
	private TextView				txtSecondRight;
	@InjectView(id = R.id.txtvi_third_right)
	private TextView				txtThirdRight;
	@InjectView(id = R.id.btn_submit)
	private Button					btnSubmit;
	@InjectView(id = R.id.edittext_pingjiacontent)
	private EditText				edtTxtPingjiaContent;
	/**
	 * Path of the last photo the camera confirmed; it is null until then, and submit skips the
	 * upload unless it names an existing file.
	 */
	private String					photoPath;
	/** The file the camera was last asked to write; it becomes photoPath only when the capture returns OK. */
	private String					cameraPath;
	/**
	 * Review type sent with the submission, 0, 1 or 2, set by the three type buttons; it stays 0
	 * if none is tapped.
	 */
	private int							pingjiatype	= 0;
	/**
	 * Replaced in onCreate by the "dingdanid" extra, which is null when the launching intent lacks
	 * it.
	 */
	private String					dingdanid	= "";
	/**
	 * Prefix of the upload key; the order id is appended to it, so the uploaded photo's key is
	 * tied to the order.
	 */
	private static final String	photouploadsign	= "product_dingdan_pingjia_tackphoto_";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addproductpingjia);
		txtTitle.setText("写点评");
		imgviBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				MobileUtil.hideInputWindow(AddProductPingjiaActivity.this);
				finish();
			}
		});
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
		dingdanid = getIntent().getStringExtra("dingdanid");
		initViewsEvents();
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// 107 must match the request code used in onClickTackingPhoto; a cancelled capture leaves
		// photoPath at the earlier photo, if any.
		if (requestCode == 107 && resultCode == RESULT_OK)
		{
			photoPath = cameraPath;
			try
			{
				// The captured file is decoded, written back to the same path through saveBitmap
				// and shown as the photo button's background; any failure is only logged, and
				// photoPath keeps the new path.
				Bitmap bitmap = MobileUtil.loadBitmapByPath(photoPath);
				MobileUtil.saveBitmap(bitmap, photoPath);
				Drawable drawable = new BitmapDrawable(bitmap);
				btnTackPhoto.setBackgroundDrawable(drawable);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	private void onClickTackingPhoto()
	{
		// A millisecond timestamp names each capture, so a retaken photo goes to a new file rather
		// than overwriting the earlier one.
		String CameraSaveName = String.valueOf(System.currentTimeMillis()) + ".jpg";
		String CameraSavePath = Setting.IMAGESAVEPATH;
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The directory is created before the camera is asked to write into it.
		FileUtil.mkDir(CameraSavePath);
		// cameraPath is built by plain concatenation, so it only names the same file as `file` when
		// IMAGESAVEPATH ends with a separator.
		cameraPath = CameraSavePath + CameraSaveName;
		File file = new File(CameraSavePath, CameraSaveName);
		Uri imageUri = Uri.fromFile(file);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, 107);
	}
	
	private void onClickSubmitButton()
	{
		// Upload only when a photo was confirmed and its file still exists; otherwise the review
		// is sent directly.
		if (photoPath != null && photoPath.length() > 0 && FileUtil.fileIsExists(photoPath))
		{
			// The review text is sent only from inside this callback, so it waits until the photo
			// upload reports its result.
			settingBo.uploadTempAttachment(photoPath, photouploadsign + dingdanid, new CallbackMethod("callback")
			{
				public void callback(boolean result)
				{
					if (result)
					{
						uploadPlainTextPingjia();
					}
					else
					{
						// On upload failure the user decides: confirming sends the review anyway,
						// and cancelling leaves the screen open with nothing sent.
						MobileUtil.showAlertOKCancel(AddProductPingjiaActivity.this, "提示信息", "图片上传失败，是否继续提交评价？", new MobileUtil.CSSShowAlert()
						{
							@Override
							public void onOver(boolean isSucceed)
							{
								if (isSucceed)
								{
									uploadPlainTextPingjia();
								}
							}
						});
					}
				}
			});
		}
		else
		{
			uploadPlainTextPingjia();
		}
	}
	
	private void uploadPlainTextPingjia()
	{
		ProductPingjiaSubmit pingjiaSubmit = new ProductPingjiaSubmit();
		// Each score is read back from a rating TextView's tag: "3", as set in initViewsEvents,
		// until a face is tapped, and afterwards the 0-4 index stored by parsePingjiaLevel.
		pingjiaSubmit.setZhuanyepingfen(String.valueOf(Integer.parseInt(txtFirstRight.getTag().toString())));
		pingjiaSubmit.setGoutongpingfen(String.valueOf(Integer.parseInt(txtSecondRight.getTag().toString())));
		pingjiaSubmit.setShoushipingfen(String.valueOf(Integer.parseInt(txtThirdRight.getTag().toString())));
		pingjiaSubmit.setPingjialeixing(String.valueOf(pingjiatype));
		pingjiaSubmit.setMiaoshu(edtTxtPingjiaContent.getText().toString());
		pingjiaSubmit.setDingdanid(dingdanid);
		// photoPath is passed along even when the upload above failed or was skipped; only a
		// successful result closes the screen with RESULT_OK, and otherwise the screen stays open.
		productBo.submitProductDingdanPingjia(photoPath, pingjiaSubmit, new CallbackMethod("callback")
		{
			public void callback(boolean result)
			{
				if (result)
				{
					setResult(RESULT_OK);
					finish();
				}
			}
		});
	}
	
	/**
	 * View ids of the five faces in each rating row, ordered left to right; the index a listener
	 * computes points directly into these arrays.
	 */
	private int[]	firstImages	= new int[] { R.id.imgvi_11, R.id.imgvi_12, R.id.imgvi_13, R.id.imgvi_14, R.id.imgvi_15 };
	private int[]	secondImages	= new int[] { R.id.imgvi_21, R.id.imgvi_22, R.id.imgvi_23, R.id.imgvi_24, R.id.imgvi_25 };
	private int[]	thirdImages	= new int[] { R.id.imgvi_31, R.id.imgvi_32, R.id.imgvi_33, R.id.imgvi_34, R.id.imgvi_35 };
	
	private void initViewsEvents()
	{
		btnPingjiaType0.setOnClickListener(this);
		btnPingjiaType1.setOnClickListener(this);
		btnPingjiaType2.setOnClickListener(this);
		btnTackPhoto.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		// Default score for each row before any face is tapped.
		txtFirstRight.setTag("3");
		txtSecondRight.setTag("3");
		txtThirdRight.setTag("3");
		for (int i = 0; i < firstImages.length; i++)
		{
			ImageView imgvi = (ImageView) findViewById(firstImages[i]);
			// Tags encode row and position: row one gets 11-15, row two 21-25 and row three 31-35,
			// so each listener subtracts its base to recover the index 0-4.
			imgvi.setTag(String.valueOf(i + 11));
			imgvi.setOnClickListener(onClickListener1);
		}
		for (int i = 0; i < secondImages.length; i++)
		{
			ImageView imgvi = (ImageView) findViewById(secondImages[i]);
			imgvi.setTag(String.valueOf(i + 21));
			imgvi.setOnClickListener(onClickListener2);
		}
		for (int i = 0; i < thirdImages.length; i++)
		{
			ImageView imgvi = (ImageView) findViewById(thirdImages[i]);
			imgvi.setTag(String.valueOf(i + 31));
			imgvi.setOnClickListener(onClickListener3);
		}
	}
	
	private View.OnClickListener	onClickListener1	= new View.OnClickListener()
																					{
																						@Override
																						public void onClick(View v)
																						{
																							// Example: tapping imgvi_13 (tag "13") gives index
																							// 2, so faces 0-2 show pingjia_faceok, faces 3-4
																							// show pingjia_faceno, and the row's label becomes
																							// "好" with tag "2".
																							int imgindex = Integer.parseInt(v.getTag().toString()) - 11;
																							for (int i = 0; i <= imgindex; i++)
																							{
																								((ImageView) findViewById(firstImages[i]))
																										.setImageResource(R.drawable.pingjia_faceok);
																							}
																							for (int i = imgindex + 1; i < firstImages.length; i++)
																							{
																								((ImageView) findViewById(firstImages[i]))
																										.setImageResource(R.drawable.pingjia_faceno);
																							}
																							parsePingjiaLevel(imgindex, txtFirstRight);
																						}
																					};
	private View.OnClickListener	onClickListener2	= new View.OnClickListener()
																					{
																						@Override
																						public void onClick(View v)
																						{
																							// Same fill-up-to-the-tapped-face logic as the first
																							// row, using base 21 and the second row's views.
																							int imgindex = Integer.parseInt(v.getTag().toString()) - 21;
																							for (int i = 0; i <= imgindex; i++)
																							{
																								((ImageView) findViewById(secondImages[i]))
																										.setImageResource(R.drawable.pingjia_faceok);
																							}
																							for (int i = imgindex + 1; i < secondImages.length; i++)
																							{
																								((ImageView) findViewById(secondImages[i]))
																										.setImageResource(R.drawable.pingjia_faceno);
																							}
																							parsePingjiaLevel(imgindex, txtSecondRight);
																						}
																					};
	private View.OnClickListener	onClickListener3	= new View.OnClickListener()
																					{
																						@Override
																						public void onClick(View v)
																						{
																							// Same logic for the third row, using base 31.
																							int imgindex = Integer.parseInt(v.getTag().toString()) - 31;
																							for (int i = 0; i <= imgindex; i++)
																							{
																								((ImageView) findViewById(thirdImages[i]))
																										.setImageResource(R.drawable.pingjia_faceok);
																							}
																							for (int i = imgindex + 1; i < thirdImages.length; i++)
																							{
																								((ImageView) findViewById(thirdImages[i]))
																										.setImageResource(R.drawable.pingjia_faceno);
																							}
																							parsePingjiaLevel(imgindex, txtThirdRight);
																						}
																					};
	
	/**
	 * Stores the index as the label's tag, which becomes the submitted score, and shows the
	 * matching word; an index outside 0-4 updates the tag but leaves the text unchanged.
	 */
	private void parsePingjiaLevel(int index, TextView txtView)
	{
		txtView.setTag(String.valueOf(index));
		if (index == 0)
		{
			txtView.setText("不好");
		}
		else if (index == 1)
		{
			txtView.setText("一般");
		}
		else if (index == 2)
		{
			txtView.setText("好");
		}
		else if (index == 3)
		{
			txtView.setText("很好");
		}
		else if (index == 4)
		{
			txtView.setText("非常好");
		}
	}
	
	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.btn_pingjia_tackphoto)
		{
			onClickTackingPhoto();
		}
		else if (v.getId() == R.id.btn_submit)
		{
			onClickSubmitButton();
		}
		else
		{
			Drawable imgCheck = getResources().getDrawable(R.drawable.list_checked);
			Drawable imgUnCheck = getResources().getDrawable(R.drawable.list_unchecked);
			// Bounds are set explicitly because setCompoundDrawables draws each drawable at its
			// current bounds, which would otherwise be empty.
			imgCheck.setBounds(0, 0, imgCheck.getMinimumWidth(), imgCheck.getMinimumHeight());
			imgUnCheck.setBounds(0, 0, imgUnCheck.getMinimumWidth(), imgUnCheck.getMinimumHeight());
			// After each tap exactly one type button shows the checked icon on its left, and
			// pingjiatype records which one.
			if (v.getId() == R.id.btn_pingjiatype_0)
			{
				pingjiatype = 0;
				btnPingjiaType0.setCompoundDrawables(imgCheck, null, null, null);
				btnPingjiaType1.setCompoundDrawables(imgUnCheck, null, null, null);
				btnPingjiaType2.setCompoundDrawables(imgUnCheck, null, null, null);
			}
			if (v.getId() == R.id.btn_pingjiatype_1)
			{
				pingjiatype = 1;
				btnPingjiaType0.setCompoundDrawables(imgUnCheck, null, null, null);
				btnPingjiaType1.setCompoundDrawables(imgCheck, null, null, null);
				btnPingjiaType2.setCompoundDrawables(imgUnCheck, null, null, null);
			}
			if (v.getId() == R.id.btn_pingjiatype_2)
			{
				pingjiatype = 2;
				btnPingjiaType0.setCompoundDrawables(imgUnCheck, null, null, null);
				btnPingjiaType1.setCompoundDrawables(imgUnCheck, null, null, null);
				btnPingjiaType2.setCompoundDrawables(imgCheck, null, null, null);
			}
		}
	}
}
