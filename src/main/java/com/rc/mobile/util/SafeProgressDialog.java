/*
 * A ProgressDialog whose dismiss does nothing unless it was built with an Activity that isn't
 * finishing, and which prints any exception instead of throwing it.
 */
package com.rc.mobile.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

public class SafeProgressDialog extends ProgressDialog
{

	Context mParentActivity ;
	public SafeProgressDialog(Context context)
	{
		super(context);
		mParentActivity = context;
	}

	@Override
	public void dismiss()
	{
		try
		{
			if (mParentActivity instanceof Activity && mParentActivity != null && !((Activity)mParentActivity).isFinishing())
			{
				super.dismiss();
			}
			else
			{
				return;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
