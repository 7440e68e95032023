/*
 * Base activity that gives subclasses one reusable progress dialog and toast messages. showLoading
 * and showMessage post their work to the UI thread, so they can be called from any thread.
 */
package com.prilelia.maps;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;

public class HiActivity extends SherlockFragmentActivity {

	
	private ProgressDialog pd;

	protected LinearLayout progress_bar;
	protected LinearLayout exception_bar;
	protected ListView eventsList;
	
	public void setProgressBar() {
		
	}
	
	/**
	 * The null check keeps repeated calls from stacking dialogs; the dialog is indeterminate and
	 * can be cancelled.
	 */
	public void showLoading(final Context context) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (pd == null) {
					pd = ProgressDialog.show(context, "", "Mohon Menunggu...",
							true, true);
				}
			}
		});

	}

	public void hideLoading() {
		// pd goes back to null, so a later showLoading call creates a dialog again.
		if (pd != null) {
			pd.dismiss();
			pd = null;
		}
	}
	
	
	
	/**
	 * isShort selects between the short and long toast durations.
	 */
	public void showMessage(final String text, final boolean isShort) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (isShort) {
					Toast.makeText(getBaseContext(), text, Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(getBaseContext(), text, Toast.LENGTH_LONG)
							.show();
				}
			}
		});
	}
	
}
