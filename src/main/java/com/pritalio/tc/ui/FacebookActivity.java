/*
 * Runs a Facebook login inside its own activity and returns the Facebook user id to the caller as
 * activity result data. It logs out first, registers a callback, and starts login. Facebook
 * delivers the outcome through onActivityResult into the CallbackManager. After a successful login
 * a Graph /me request fetches the id. In bind mode the id goes straight back with result code
 * 1003. Otherwise the business-scoped ids are fetched, joined, saved to the local database, and
 * the id is returned with result code 1002. A cancel or an error finishes the activity without
 * setting a result.
 */
package com.pritalio.tc.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.pritalio.core.db.EfunDatabase;
import com.pritalio.core.tools.PritalioLogUtil;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookActivity extends Activity {

	private AccessToken accessToken;
	private CallbackManager callbackManager;
	/**
	 * Comes from the "bind" intent extra and chooses between returning at once with 1003 and doing
	 * the business-id lookup that returns 1002.
	 */
	private boolean isBindCome;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		PritalioLogUtil.logD("FB", "FacebookActivity.onCreate()");
		PritalioLogUtil.logD("pritalio", "pritalioLogin fb FacebookActivity onCreate()");
		isBindCome = getIntent().getBooleanExtra("bind", false);
		Log.i("pritalio", "pritalioLogin fb FacebookActivity FacebookSdk.sdkInitialize");
		super.onCreate(savedInstanceState);
		PritalioLogUtil.logD("pritalio", "pritalioLogin fb FacebookActivity super.onCreate");
		callbackManager = CallbackManager.Factory.create();
		PritalioLogUtil.logD("pritalio", "pritalioLogin fb FacebookActivity CallbackManager.Factory.create");
		// Logging out first drops any cached Facebook session, so the user goes through login
		// again.
		LoginManager.getInstance().logOut();
		PritalioLogUtil.logD("pritalio", "pritalioLogin fb FacebookActivity LoginManager.getInstance().logOut()");

		// Facebook calls this callback only when onActivityResult forwards the login result to
		// callbackManager.
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			/**
			 * Fb Login Success Path
			 */
			public void onSuccess(LoginResult loginResult) {
				Log.i("pritalio", "pritalioLogin fb getAccessToken done");
				accessToken = loginResult.getAccessToken();
				
				PritalioLogUtil.logD("FB: access token got.");

				GraphRequest request =
						GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
							@Override
							public void onCompleted(final JSONObject object, GraphResponse response) {
								Log.i("pritalio", "pritalioLogin fb get meId done");
								final String meId = object.optString("id");
                                PritalioLogUtil.logD("FB login complete json = " + object.toString());
								if (!TextUtils.isEmpty(meId)) {
									Intent it = new Intent();
									it.putExtra("data", meId);
									
									if (isBindCome) {
										// PageContainer sends result code 1003 to its BIND_FB
										// fragment.
										setResult(1003, it);
										Log.i("pritalio", "pritalioLogin fb activity call finish()");
										finish();
									}else{
										getBusinessIds(object.optString("id"));
									}

								}

							}
						});
				Bundle parameters = new Bundle();
				// Asks /me only for id, name and link. Only the id is used afterwards.
				parameters.putString("fields", "id,name,link");
				request.setParameters(parameters);
				request.executeAsync();

			}

			@Override
			/**
			 * Fb Cancel Login Path (user back)
			 */
			public void onCancel() {
				PritalioLogUtil.logD("FB login CANCEL");
				// finish() without setResult, so the caller receives Activity.RESULT_CANCELED.
				finish();
			}

			@Override
			/**
			 * Fb Login Error Path
			 */
			public void onError(FacebookException exception) {
				PritalioLogUtil.logE(exception);
				finish();
			}
		});

		// An empty list, so the login asks for no extra read permissions.
		List<String> permissionsList = new ArrayList<String>();
		LoginManager.getInstance().logInWithReadPermissions(this, permissionsList);
		PritalioLogUtil.logD("pritalio", "pritalioLogin fb FacebookActivity after logInWithReadPermissions()");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Needed so the Facebook SDK can deliver the login outcome to the callback registered in
		// onCreate.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Asks for up to 1000 business-scoped ids, each with its app. Only the first page is read; the
	 * paging object is just logged. Each entry that has both ids becomes "scopeId_appId", and
	 * entries are joined by commas. For example, {id:a, app:{id:x}} and {id:b, app:{id:y}} give
	 * "a_x,b_y", while an entry with no app is skipped.
	 */
	private void getBusinessIds(final String meId) {
		PritalioLogUtil.logD("pritalio", "pritalioLogin fb getBusinessIds()");
		Bundle postParams = new Bundle();
		postParams.putString("limit", "1000");
		postParams.putString("fields", "id,app");

		GraphRequest request = new GraphRequest(accessToken,
				"/me/ids_for_business", postParams, HttpMethod.GET);
		request.setCallback(new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				PritalioLogUtil.logD("fb getBusinessIds," + response);
				String apps = "";
				try {
					if (response.getError() == null) {
						JSONObject responseJson = response.getJSONObject();
						PritalioLogUtil.logD("fb getBuisses next url:" + responseJson.optJSONObject("paging"));
						JSONArray dataArr = responseJson.optJSONArray("data");

						if (dataArr != null && dataArr.length() != 0) {
							StringBuilder stringBuilder = new StringBuilder();
							for (int i = 0; i < dataArr.length(); i++) {
								JSONObject entry = dataArr.optJSONObject(i);
								PritalioLogUtil.logD("fb entry," + entry);
								String scopeId = entry.optString("id", "");
								if (!TextUtils.isEmpty(scopeId)) {
									String appId = "";
									if (entry.optJSONObject("app") != null) {
										appId = entry.optJSONObject("app").optString("id", "");
									}
									if (!TextUtils.isEmpty(appId)) {
										stringBuilder.append(scopeId + "_" + appId + ",");
									}
								}
							}
							// Strips the trailing comma. If no entry qualified, the builder is
							// empty, lastIndexOf returns -1 and substring throws. The catch below
							// absorbs that, so apps stays "".
							apps = stringBuilder.substring(0, stringBuilder.lastIndexOf(","));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				EfunDatabase.saveSimpleInfo(FacebookActivity.this, "Efun.db", "EFUN_APP_BUSINESS_IDS", apps);
				PritalioLogUtil.logD("getBuisses apps:" + apps);
				Intent it = new Intent();
				it.putExtra("data", meId);
				// PageContainer sends result code 1002 to its LOGIN fragment.
				setResult(1002, it);
				PritalioLogUtil.logD("pritalio", "pritalioLogin fb activity call finish()");
				finish();
			}
		});
		request.executeAsync();
	}

}
