/*
 * Hosts the SDK's login and account pages as fragments inside one full-screen activity. onCreate
 * sets a ChildContent view, puts a StackFragment tagged "STACK" into it, and later pages are
 * swapped into that fragment's child manager with a back stack. Each instance owns an SdkListener
 * whose Response is watched by StatusObserver. The status code it reports decides whether the page
 * closes, goes back once or twice, or stays put. onActivityResult routes result codes from child
 * activities, such as FacebookActivity's 1002 and 1003, to the matching fragment or action.
 */
package com.pritalio.tc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pritalio.core.db.EfunDatabase;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.permission.MPermissionManager;
import com.pritalio.tc.control.SdkManager;
import com.pritalio.tc.dao.SdkListener;
import com.pritalio.tc.ui.fragment.LoginFragment;
import com.pritalio.tc.ui.fragment.StackFragment;
import com.pritalio.tc.ui.view.ChildContent;

import java.util.Observable;
import java.util.Observer;

public class PageContainer extends FragmentActivity {

    /**
     * Set and cleared by PritalioPlatform.pritalioLogin and its listener, not by this class.
     */
    public static boolean isIntoLoginPage = false;
	/**
	 * Static handle to the content view. Every onCreate replaces it, and its activity's onDestroy
	 * clears it.
	 */
	public static ChildContent TabContent;
	private StackFragment stack ;
	private FragmentManager manager; 
	private boolean isShowAnnouncement;
	private boolean hadShowAnnouncement;

	protected SdkManager mManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        PritalioLogUtil.logD("PageContainer onCreate");
		// Set by PritalioPlatform.pritalioLogin. The value is read through isShowAnnouncement().
		isShowAnnouncement = getIntent().getBooleanExtra("isShowAnnouncement", false);
		hadShowAnnouncement = false;
		TabContent = new ChildContent(this, 789456);
		setContentView(TabContent);
		// Runs before the fragments are committed, so getSdkManager already returns a manager when
		// they start.
		initSdkListener();
		stack = new StackFragment();
		manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		// Every later lookup finds the stack fragment by the "STACK" tag.
		ft.replace(TabContent.getLayoutId(), stack, "STACK");
		ft.commit();
		View decorView = getWindow().getDecorView();
		// Hide the navigation and status bars.
		int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
		decorView.setSystemUiVisibility(uiOptions);
	}

	public StackFragment getCurrentStackFragment() {
		return (StackFragment) manager.findFragmentByTag("STACK");
	}

	/**
	 * Replaces the current child page and records it on the child back stack, so goBack can return
	 * to the page before. commitAllowingStateLoss lets this run after state is saved, but the
	 * change is lost if the activity is recreated.
	 */
	public void addFragment(Fragment fragment, String tag) {

		StackFragment sf = (StackFragment) manager.findFragmentByTag("STACK");
		FragmentManager childManager = sf.getChildFragmentManager();
		FragmentTransaction ft = childManager.beginTransaction();
		ft.addToBackStack(null);
		ft.replace(stack.getChildFragment().getLayoutId(), fragment, tag);
		ft.commitAllowingStateLoss();
	}
	public void addFragment(Fragment fragment, String tag,String values) {

		StackFragment sf = (StackFragment) manager.findFragmentByTag("STACK");
		FragmentManager childManager = sf.getChildFragmentManager();


		Bundle bundle = new Bundle();
		bundle.putString("data",values);
		// The arguments are attached before the commit, so the new fragment can read "data" once
		// it starts.
		fragment.setArguments(bundle);
		FragmentTransaction ft = childManager.beginTransaction();
		ft.addToBackStack(null);
		ft.replace(stack.getChildFragment().getLayoutId(), fragment, tag);
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onBackPressed() {
		// Back on the LOGIN page sends request type 10 and closes the activity. On any other page,
		// Back pops one page from the stack.
		if (((StackFragment) manager.findFragmentByTag("STACK")).getChildFragmentManager().findFragmentByTag("LOGIN")
				.isVisible()) {
			SdkManager.Request rq = new SdkManager.Request();
			rq.setRequestType(10);
			mManager.sdkRequest(this, rq);
			finish();
		} else {
			getCurrentStackFragment().goBack();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        PritalioLogUtil.logD("pritalio", "pritalioLogin PageContainer onActivityResult");

		// Result codes: 1002 is a finished Facebook login for LoginFragment, 1003 is a Facebook
		// bind result for BIND_FB, 1004 closes this page, and 13 sends the returned user id as
		// request type 13.
		if (resultCode == 1002) { // Facebook Login Done
			((LoginFragment) getCurrentStackFragment().getChildFragmentManager().findFragmentByTag("LOGIN")).onLoginFragmentActivityResult(requestCode, resultCode, data);
		} else if (resultCode == 1003){
            getCurrentStackFragment().getChildFragmentManager().findFragmentByTag("BIND_FB").onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == 1004) { // Activity Finish
			finish();
		} else if (resultCode == 13) {
			// 取得appusderid
			SdkManager.Request rq = new SdkManager.Request();
			// This branch needs non-null data that carries a "user_id" extra.
			String[] contentValues = { data.getStringExtra("user_id") };
			rq.setContentValues(contentValues);
			rq.setRequestType(13);
			getSdkManager().sdkRequest(this, rq);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static view only if it still belongs to this instance, so a newer
		// PageContainer that has already replaced it keeps its view.
		if (TabContent != null && TabContent.getContext() == this) TabContent = null;
	}

	/**
	 * The Response starts at status 0, and the observer reacts only to later changes that the
	 * manager reports through notifyObservers.
	 */
	private void initSdkListener() {
		if (mManager == null) {
			mManager = new SdkListener();
			SdkManager.Response res = new SdkManager.Response();
			res.setStatus(0);
			res.addObserver(new StatusObserver());
			mManager.setResponse(res);
		}
	}

	/**
	 * Maps each status to an action. Statuses 1, 2, 3, 4, 5, 11, 13, 17 and 19 close the page, and
	 * 3 also records a Facebook login. Status 6 goes back two pages, 14 changes nothing, and any
	 * other status goes back one page. If going back throws, the page closes. For example, status
	 * 6 on a stack only one page deep falls into the catch and finishes.
	 */
	private class StatusObserver implements Observer {

		@Override
		public void update(Observable o, Object arg) {
			int status = ((SdkManager.Response) o).getStatus();
			if (status == 5 || status == 1 || status == 2 || status == 3 || status == 4
					|| status == 11 || status == 13 || status == 17 || status == 19) {
				if(status == 3){
					EfunDatabase.saveSimpleInfo(PageContainer.this, "PritaLio.db", "IS_FACEBOOK_LOGIN", true);
				}

				finishActivity();
			}  else if (status == 6) {
				try {
					((StackFragment) getSupportFragmentManager().findFragmentByTag("STACK")).goBack();
					((StackFragment) getSupportFragmentManager().findFragmentByTag("STACK")).goBack();
				} catch (Exception e) {
					finishActivity();
					e.printStackTrace();
				}

			} else if (status != 14) { // status 14 leaves the page as it is
				try {
					((StackFragment) getSupportFragmentManager().findFragmentByTag("STACK")).goBack();
				} catch (Exception e) {
					finishActivity();
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Resets the one-shot announcement flag before finishing.
	 */
	public void finishActivity() {
		hadShowAnnouncement = false;
		finish();
	}

	public SdkManager getSdkManager() {
		return mManager;
	}

	public void setSdkManager(SdkManager manager) {
		this.mManager = manager;
	}

	/**
	 * One-shot: when an announcement was requested, the first call returns true and every later
	 * call returns false, until finishActivity resets it.
	 */
	public boolean isShowAnnouncement() {
		if (isShowAnnouncement && !hadShowAnnouncement) {
			hadShowAnnouncement = true;
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Every permission result goes to MPermissionManager, and the superclass method is not
		// called.
		MPermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Hides the system bars again each time the window regains focus, since they can
			// reappear while focus is elsewhere. IMMERSIVE_STICKY hides bars again after the user
			// swipes them into view.
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
					View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
					View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

    @Override
    protected void onResume() {
        super.onResume();
        PritalioLogUtil.logD("PageContainer onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        PritalioLogUtil.logD("PageContainer onStart");
    }

    @Override
    protected void onPause() {
        super.onPause();
        PritalioLogUtil.logD("PageContainer onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        PritalioLogUtil.logD("PageContainer onStop");
    }
}
