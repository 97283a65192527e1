/*
 * Collects a review for an order: three face ratings of five steps each, a review type from three
 * exclusive buttons, free text and an optional camera photo. The ids arrive as intent extras. Each
 * rating row keeps its current level as text in the tag of its label, starting at 3 and replaced
 * by the tapped index 0 to 4. Submitting first uploads the photo when a file exists at photoPath.
 * It then sends the text review through meirongServiceBo and finishes with RESULT_OK on success.
 */
package com.rc.mobile.daishifeier.teacher;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.rc.mobile.daishifeier.model.teacher.ServicePingjiaSubmit;
import com.rc.mobile.util.FileUtil;
import com.rc.mobile.util.MobileUtil;

import java.io.File;

public class AddTeacherPingjiaActivity extends BaseActivity implements OnClickListener {

	/**
	 * Prefix of the attachment key; the order id is appended, so the key is specific to each
	 * order.
	 */
	private static final String photouploadsign = "service_dingdan_pingjia_tackphoto_";
	private String teacherid = "", serviceid = "", dingdanid = "";
	@InjectView(id = R.id.imgvi_main_header_back_back)
	private ImageView imgviBack;
	@InjectView(id = R.id.txtvi_main_header_back_title)
	private TextView txtTitle;
	@InjectView(id = R.id.txtvi_first_right)
	private TextView txtFirstRight;
	@InjectView(id = R.id.txtvi_second_right)
	private TextView txtSecondRight;
	@InjectView(id = R.id.txtvi_third_right)
	private TextView txtThirdRight;
	@InjectView(id = R.id.btn_pingjiatype_0)
	private Button btnPingjiaType0;
	@InjectView(id = R.id.btn_pingjiatype_1)
	private Button btnPingjiaType1;
	@InjectView(id = R.id.btn_pingjiatype_2)
	private Button btnPingjiaType2;

	@InjectView(id = R.id.btn_pingjia_tackphoto)
	private ImageButton btnTackPhoto;
	@InjectView(id = R.id.edittext_pingjiacontent)
	private EditText edtTxtPingjiaContent;
	@InjectView(id = R.id.btn_submit)
	private Button btnSubmit;

	/**
	 * Review type, sent as text: 0, 1 or 2. The three type buttons set it, and it stays 0 until
	 * one is tapped.
	 */
	private int pingjiatype = 0;
	/**
	 * Path of the last successful capture. It is null while no photo has been returned, which
	 * makes submit skip the upload.
	 */
	private String photoPath;
	/** The file the camera was last asked to write; it becomes photoPath only when the capture returns OK. */
	private String cameraPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addteacherpingjia);

		txtTitle.setText("写点评");
		imgviBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				MobileUtil.hideInputWindow(AddTeacherPingjiaActivity.this);
				finish();
			}
		});
		startMoveCloseListener(R.id.sildingFinishLayout_activity_container);

		teacherid = this.getIntent().getStringExtra("teacherid");
		serviceid = this.getIntent().getStringExtra("serviceid");
		dingdanid = this.getIntent().getStringExtra("dingdanid");
		initViewsEvents();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 107 is the request code that onClickTackingPhoto passes to startActivityForResult; any
		// other result is ignored here.
		if (requestCode == 107 && resultCode == RESULT_OK) {
			photoPath = cameraPath;
			try {
				// The captured file is decoded and written back to the same path before it is
				// shown, so a later upload reads the rewritten file. A failure is only printed,
				// and photoPath keeps the new path even though no preview appears.
				Bitmap bitmap = MobileUtil.loadBitmapByPath(photoPath);
				MobileUtil.saveBitmap(bitmap, photoPath);
				Drawable drawable = new BitmapDrawable(bitmap);
				btnTackPhoto.setBackgroundDrawable(drawable);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void onClickTackingPhoto() {
		// The current time in milliseconds gives each capture a fresh file name, so repeated taps
		// do not reuse one file.
		String CameraSaveName = String.valueOf(System.currentTimeMillis()) + ".jpg";
		String CameraSavePath = Setting.IMAGESAVEPATH;
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		FileUtil.mkDir(CameraSavePath);
		// cameraPath is joined without a separator. It names the same file as the File below only
		// when IMAGESAVEPATH ends with one. A cancelled capture leaves photoPath at the earlier
		// photo, if any.
		cameraPath = CameraSavePath + CameraSaveName;
		File file = new File(CameraSavePath, CameraSaveName);
		Uri imageUri = Uri.fromFile(file);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, 107);
	}

	private void onClickSubmitButton() {
		// A path can be set while no file exists, for example when the camera wrote none. That is
		// why existence is checked before uploading.
		if (photoPath != null && photoPath.length() > 0 && FileUtil.fileIsExists(photoPath)) {
			// The text review is sent only after the photo upload succeeds, or after the user
			// agrees in the dialog to go on without the photo.
			settingBo.uploadTempAttachment(photoPath, photouploadsign + dingdanid, new CallbackMethod("callback") {
				public void callback(boolean resultValue) {
					if (resultValue) {
						uploadPlainTextPingjia();
					} else {
						MobileUtil.showAlertOKCancel(AddTeacherPingjiaActivity.this, "提示信息", "图片上传失败，是否继续提交评价？",
								new MobileUtil.CSSShowAlert() {
									public void onOver(boolean isSubmit) {
										if (isSubmit)
											uploadPlainTextPingjia();
									}
								});
					}
				}
			});
		} else {
			uploadPlainTextPingjia();
		}
	}

	private void uploadPlainTextPingjia() {
		ServicePingjiaSubmit servicePingjiaSubmit = new ServicePingjiaSubmit();
		// The three scores are read from the label tags, not from the visible text, so an
		// untouched row sends 3.
		servicePingjiaSubmit.setZhuanyepingfen(txtFirstRight.getTag().toString());
		servicePingjiaSubmit.setGoutongpingfen(txtSecondRight.getTag().toString());
		servicePingjiaSubmit.setShoushipingfen(txtThirdRight.getTag().toString());
		servicePingjiaSubmit.setPingjialeixing(pingjiatype + "");
		servicePingjiaSubmit.setMiaoshu(edtTxtPingjiaContent.getText().toString());
		servicePingjiaSubmit.setDingdanid(dingdanid);
		// photoPath is passed along with the review and is null when no photo was taken. On a
		// false result the screen stays open.
		meirongServiceBo.submitServiceDingdanPingjia(photoPath, servicePingjiaSubmit, new CallbackMethod("callback") {
			public void callback(boolean resultValue) {
				if (resultValue) {
					setResult(RESULT_OK);
					finish();
				}
			}
		});
	}

	private void initViewsEvents() {
		btnPingjiaType0.setOnClickListener(this);
		btnPingjiaType1.setOnClickListener(this);
		btnPingjiaType2.setOnClickListener(this);
		btnTackPhoto.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);

		// Each row starts at level 3 in its tag. The faces and label text keep whatever the layout
		// shows until a face is tapped.
		txtFirstRight.setTag("3");
		txtSecondRight.setTag("3");
		txtThirdRight.setTag("3");

		// Each face is tagged with its row base plus its position: 11 to 15, 21 to 25 and 31 to
		// 35. Each listener recovers a 0 to 4 index by subtracting its own base.
		for (int i = 0; i < firstImages.length; i++) {
			ImageView imgvi = (ImageView) this.findViewById(firstImages[i]);
			imgvi.setTag((i + 11) + "");
			imgvi.setOnClickListener(onClickListener1);
		}

		for (int i = 0; i < secondImages.length; i++) {
			ImageView imgvi = (ImageView) this.findViewById(secondImages[i]);
			imgvi.setTag((i + 21) + "");
			imgvi.setOnClickListener(onClickListener2);
		}

		for (int i = 0; i < thirdImages.length; i++) {
			ImageView imgvi = (ImageView) this.findViewById(thirdImages[i]);
			imgvi.setTag((i + 31) + "");
			imgvi.setOnClickListener(onClickListener3);
		}
	}

	private int[] firstImages = { R.id.imgvi_11, R.id.imgvi_12, R.id.imgvi_13, R.id.imgvi_14, R.id.imgvi_15 };

	private OnClickListener onClickListener1 = new OnClickListener() {

		public void onClick(View v) {
			// Example: tapping imgvi_13 reads tag 13, giving index 2. Faces 0 to 2 get the ok
			// image, faces 3 and 4 get the no image, and the label becomes 好 with tag 2.
			int imgindex = Integer.parseInt(v.getTag().toString()) - 11;
			for (int i = 0; i <= imgindex; i++) {
				ImageView imgvi = (ImageView) AddTeacherPingjiaActivity.this.findViewById(firstImages[i]);
				imgvi.setImageResource(R.drawable.pingjia_faceok);
			}
			for (int i = imgindex + 1; i < firstImages.length; i++) {
				ImageView imgvi = (ImageView) AddTeacherPingjiaActivity.this.findViewById(firstImages[i]);
				imgvi.setImageResource(R.drawable.pingjia_faceno);
			}
			parsePingjiaLevel(imgindex, txtFirstRight);
		}
	};
	private int[] secondImages = { R.id.imgvi_21, R.id.imgvi_22, R.id.imgvi_23, R.id.imgvi_24, R.id.imgvi_25 };

	private OnClickListener onClickListener2 = new OnClickListener() {

		public void onClick(View v) {
			// Same scheme as the first row, using base 21.
			int imgindex = Integer.parseInt(v.getTag().toString()) - 21;
			for (int i = 0; i <= imgindex; i++) {
				ImageView imgvi = (ImageView) AddTeacherPingjiaActivity.this.findViewById(secondImages[i]);
				imgvi.setImageResource(R.drawable.pingjia_faceok);
			}
			for (int i = imgindex + 1; i < secondImages.length; i++) {
				ImageView imgvi = (ImageView) AddTeacherPingjiaActivity.this.findViewById(secondImages[i]);
				imgvi.setImageResource(R.drawable.pingjia_faceno);
			}
			parsePingjiaLevel(imgindex, txtSecondRight);
		}
	};
	private int[] thirdImages = { R.id.imgvi_31, R.id.imgvi_32, R.id.imgvi_33, R.id.imgvi_34, R.id.imgvi_35 };

	private OnClickListener onClickListener3 = new OnClickListener() {
		public void onClick(View v) {
			// Same scheme again, using base 31.
			int imgindex = Integer.parseInt(v.getTag().toString()) - 31;
			for (int i = 0; i <= imgindex; i++) {
				ImageView imgvi = (ImageView) AddTeacherPingjiaActivity.this.findViewById(thirdImages[i]);
				imgvi.setImageResource(R.drawable.pingjia_faceok);
			}
			for (int i = imgindex + 1; i < thirdImages.length; i++) {
				ImageView imgvi = (ImageView) AddTeacherPingjiaActivity.this.findViewById(thirdImages[i]);
				imgvi.setImageResource(R.drawable.pingjia_faceno);
			}
			parsePingjiaLevel(imgindex, txtThirdRight);
		}
	};

	/**
	 * Stores the index as the row's tag, which submit reads as the score, and shows the matching
	 * word. An index outside 0 to 4 changes only the tag.
	 */
	private void parsePingjiaLevel(int imgindex, TextView textview) {
		textview.setTag(imgindex + "");
		if (imgindex == 0) {
			textview.setText("不好");
		} else if (imgindex == 1) {
			textview.setText("一般");
		} else if (imgindex == 2) {
			textview.setText("好");
		} else if (imgindex == 3) {
			textview.setText("很好");
		} else if (imgindex == 4) {
			textview.setText("非常好");
		}
	}

	public void onClick(View v) {
		if (v.getId() == R.id.btn_pingjia_tackphoto) {
			onClickTackingPhoto();
		} else if (v.getId() == R.id.btn_submit) {
			onClickSubmitButton();
		} else {
			// Any other view registered on this listener is one of the three type buttons. Bounds
			// are set first because setCompoundDrawables draws each drawable at the bounds it
			// already has.
			Drawable imgCheck = getResources().getDrawable(R.drawable.list_checked);
			Drawable imgUnCheck = getResources().getDrawable(R.drawable.list_unchecked);

			imgCheck.setBounds(0, 0, imgCheck.getMinimumWidth(), imgCheck.getMinimumHeight());
			imgUnCheck.setBounds(0, 0, imgUnCheck.getMinimumWidth(), imgUnCheck.getMinimumHeight());
			// After each tap exactly one type button shows the checked icon, and the choice is
			// kept in pingjiatype for submit.
			if (v.getId() == R.id.btn_pingjiatype_0) {
				pingjiatype = 0;
				btnPingjiaType0.setCompoundDrawables(imgCheck, null, null, null);
				btnPingjiaType1.setCompoundDrawables(imgUnCheck, null, null, null);
				btnPingjiaType2.setCompoundDrawables(imgUnCheck, null, null, null);
			}
			if (v.getId() == R.id.btn_pingjiatype_1) {
				pingjiatype = 1;
				btnPingjiaType0.setCompoundDrawables(imgUnCheck, null, null, null);
				btnPingjiaType1.setCompoundDrawables(imgCheck, null, null, null);
				btnPingjiaType2.setCompoundDrawables(imgUnCheck, null, null, null);
			}
			if (v.getId() == R.id.btn_pingjiatype_2) {
				pingjiatype = 2;
				btnPingjiaType0.setCompoundDrawables(imgUnCheck, null, null, null);
				btnPingjiaType1.setCompoundDrawables(imgUnCheck, null, null, null);
				btnPingjiaType2.setCompoundDrawables(imgCheck, null, null, null);
			}
		}

	}

}
