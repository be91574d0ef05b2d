/*
 * Runs the app's startup sequence. On Android M and later it first checks the listed runtime
 * permissions and the overlay right, and asks for them again until all are held. It then posts a
 * version check. The reply leads either to an update dialog or to the normal path: store the IMEI,
 * start two background fetches, then call open(). open() goes to LoginActivity, or replays the
 * stored phone and password to the login endpoint and routes on the reply to one of several
 * screens. Each step after onCreate is started from a callback: a permission result, the update
 * reply, a dialog button or the login reply.
 */
package com.melmenia.worker.activity;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.melmenia.worker.R;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.manager.AppManager;
import com.melmenia.worker.permission.permission.FloatWindowManager;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.utils.EaseHelper;
import com.melmenia.worker.utils.NetConnectTools;
import com.melmenia.worker.utils.NetworkUtils;
import com.melmenia.worker.utils.UserPreference;
import com.melmenia.worker.utils.aes.AESCipher;
import com.melmenia.worker.utils.update.UpdateInfo;

import java.util.Set;

import me.iwf.photopicker.utils.PermissionManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SplashActivity extends BaseActivity {

	/**
	 * The parsed version-check reply. handlerUpdateInfo sets it, and isNeedUpdate and
	 * showUpdateDialog read its getData(), so those two must run only after a successful parse.
	 */
	private UpdateInfo updateInfo;

	/**
	 * Set to true at each onRequestPermissionsResult, and to false at its first denied grant
	 * result.
	 */
	boolean isHasPermissions=true;
    /**
     * Set only when the denied permission is SYSTEM_ALERT_WINDOW. onRestart reads it to decide
     * whether to show the restart dialog when the user comes back to this activity.
     */
    private boolean toGetPermission;
    /**
     * The last name the result loop looked at. Because the loop breaks right after a denial, this
     * is the denied permission when isHasPermissions ends up false.
     */
    private String permissionName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		setContentView(R.layout.activity_splash);
		// The decision between asking for permissions and checking for updates is made here.
		permissionJudge();
	}

	private void permissionJudge() {

	        // Below API 23, permissions are granted at install time, so the version check starts
	        // at once.
	        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
	    		checkUpdate();
	        }else{
	            // isNeedGetPermission returns true when everything is already granted, so the
	            // request branch runs only when something is missing.
	            if(!isNeedGetPermission()){
	            	requestAllPermission();
	            }else{
	            	checkUpdate();
	            }
	        }
	}

    /**
     * True only when all eight permissions are granted and, on API 23 and later,
     * Settings.canDrawOverlays also allows overlays. The overlay right is checked separately
     * because it is not an ordinary runtime permission. The API check comes first, so
     * canDrawOverlays is never reached below API 23.
     */
    private boolean isNeedGetPermission() {
        return PermissionManager.getInstance(this).isGrantedAll(
        		Manifest.permission.READ_EXTERNAL_STORAGE,
        		Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
				Manifest.permission.READ_PHONE_STATE, 
				Manifest.permission.KILL_BACKGROUND_PROCESSES,
				Manifest.permission.WAKE_LOCK,
				Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this));
    }

    /**
     * Asks for the same eight permissions plus SYSTEM_ALERT_WINDOW through PermissionManager.
     * onRequestPermissionsResult below handles this activity's grant results, and a denial there
     * calls this method again.
     */
    private void requestAllPermission() {
            PermissionManager.getInstance(getBaseContext()).execute(this,
            		Manifest.permission.READ_EXTERNAL_STORAGE,
            		Manifest.permission.WRITE_EXTERNAL_STORAGE, 
					Manifest.permission.CAMERA,
					Manifest.permission.READ_PHONE_STATE, 
					Manifest.permission.KILL_BACKGROUND_PROCESSES,
					Manifest.permission.WAKE_LOCK,
					Manifest.permission.ACCESS_COARSE_LOCATION,
					Manifest.permission.SYSTEM_ALERT_WINDOW,
					Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("=permissions=","=="+permissions.length);
        Log.e("=grantResults=","=="+grantResults.length);

        // Reset on every result, so a grant after an earlier denial lets startup go on.
        isHasPermissions = true;
        // Stops at the first denial. For example, results [GRANTED, DENIED, GRANTED] leave
        // permissionName at permissions[1] and isHasPermissions false.
        for (int i = 0; grantResults.length > i; i++) {
        	
        	// If grantResults is longer than permissions, the extra entries keep the previous name
        	// in permissionName.
        	if (i<permissions.length) {
        		permissionName = permissions[i];
			}
        	
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                isHasPermissions = false;
                break;
            }
        }
        if (isHasPermissions ) {
            checkUpdate();
        }else{
        	// The overlay right cannot be granted from the runtime dialog, so it goes to
        	// FloatWindowManager, and toGetPermission tells onRestart to ask for a restart. Any
        	// other denial asks for everything again, which repeats for as long as the user keeps
        	// denying.
        	if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permissionName)) {
        		toGetPermission=true;
            	FloatWindowManager.getInstance().applyOrShowFloatWindow(SplashActivity.this);
			}else{
	            requestAllPermission();
			}
        }
    }
	
	

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d("==SplashActivityonResume==", "onRestart");
		// onRestart runs when the activity comes back after being stopped, for example on return
		// from the overlay settings screen. Only in that case is the restart dialog shown.
		if (toGetPermission) {
			Dialog dialog = CommonTools.getInstance().createSingleDialog(
					SplashActivity.this, "权限申请已发出,请重启应用!", "确定",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 重启应用
							Intent i = getBaseContext().getPackageManager()
									.getLaunchIntentForPackage(
											getBaseContext().getPackageName());
							PendingIntent restartIntent = PendingIntent
									.getActivity(getApplicationContext(), 0, i,
											PendingIntent.FLAG_ONE_SHOT);
							AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
							mgr.set(AlarmManager.RTC,
									System.currentTimeMillis() + 200,
									restartIntent); // 200毫秒后重启应用
							System.exit(0);
							CommonTools.getInstance().cancelSingleDialog();
						}
					});
			// Outside taps don't close the dialog, so the user leaves it through its button.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	
	/**
	 * 检查更新
	 */
	private void checkUpdate() {
		// With no network only a toast is shown, startup goes no further and the splash stays on
		// screen. A failed check (onError below) goes on with the normal startup.
		if (NetworkUtils.isNetworkAvailable(SplashActivity.this)) {
			RequestParams params = new RequestParams(Global.UPDATE_URL);
			// The request body carries id=2. The reply string is parsed as UpdateInfo in
			// handlerUpdateInfo.
			params.addBodyParameter("id", String.valueOf(2));
			x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					Log.e("==UpdateInfoServiceonSuccess==", result);
					handlerUpdateInfo(result);
				}
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					// On error the update check is skipped. The IMEI is not stored on this path,
					// but both fetches and open() run as they do when no update is needed.
					Log.e("==UpdateInfoServiceonError==", ex.toString());
					getRoomData();
					getLiantouImg();
					open();
				}
				@Override
				public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
				}
				@Override
				public void onFinished() {
				}
			});
		} else {
			showToast("网络不可用");
		}
	}

	private void handlerUpdateInfo(String result) {
		Gson gson = new Gson();
		// isNeedUpdate and showUpdateDialog both read getData() of this object, so the reply has
		// to carry a data part.
		updateInfo = gson.fromJson(result, UpdateInfo.class);
		// 判断是否需要更新
		if (isNeedUpdate()) {
			// 弹窗更新提示
			showUpdateDialog(updateInfo.getData().getUrl());
		} else {
			// 获取手机IMEI并存放
			        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					// getDeviceId can return null, for example on a device without telephony. In
					// that case nothing is stored, and any IMEI kept earlier stays in
					// UserPreference.
					String imei = tm.getDeviceId();
					if (imei != null) {
						UserPreference.getInstance(SplashActivity.this).storeIMEI(imei);
					}

				// getRoomData and getLiantouImg only start their requests. open() runs straight
				// after, without waiting for their replies.
				getRoomData();
				getLiantouImg();

			open();
		}
	}

	// 判断是否需要升级
	public boolean isNeedUpdate() {
		// Compares the server's integer version with this app's versionCode. For example, server
		// 12 against installed 11 gives true, and server 12 against installed 12 gives false. If
		// the package lookup fails, now_version stays 0, so any positive server version counts as
		// newer.
		int new_version = updateInfo.getData().getVersion();
		int now_version = 0;
		boolean isUpdate = false;

		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			now_version = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (new_version > now_version) {
			isUpdate = true;
		}

		return isUpdate;
	}

	/**
	 * 显示自定义对话框
	 */

	private void showUpdateDialog(final String url) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.apk_update_dialog, null);
		RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.alertdialog);
		// The dialog takes the RelativeLayout from the inflated view as its content. That content
		// is set only after both buttons are wired and the update flag has been applied.
		final Dialog updateDialog = new Dialog(this, R.style.textDialogStyle);
		TextView tips = (TextView) v.findViewById(R.id.tips);
		final View space = v.findViewById(R.id.space);

		// Shows the description text that came with the version reply.
		tips.setText(updateInfo.getData().getDescription());
		// 点击取消响应事件
		final Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
		// Cancel goes on with the same steps as the no-update path: store the IMEI, start both
		// fetches, then call open().
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateDialog.dismiss();

				// 获取手机IMEI并存放
				TelephonyManager tm = (TelephonyManager)SplashActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
				String imei = tm.getDeviceId();
				if (imei != null) {
					UserPreference.getInstance(SplashActivity.this).storeIMEI(imei);
				}


					getRoomData();
					getLiantouImg();

				open();

			}
		});
		// 点击升级，打开网站下载apk文件
		Button btnSure = (Button) v.findViewById(R.id.btnSure);
		// Upgrade only opens the URL. The dialog stays up and startup does not continue from this
		// button.
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toUpdate(url);
			}
		});
		// update = 1时，强制升级，取消按钮隐藏且不可取消; update = 0时可以取消
		if (updateInfo.getData().getUpdate() == 1) {
			updateDialog.setCancelable(false);
			updateDialog.setCanceledOnTouchOutside(false);
			space.setVisibility(View.GONE);
			btnCancel.setVisibility(View.GONE);
		} else if (updateInfo.getData().getUpdate() == 0) {
			updateDialog.setCancelable(true);
			updateDialog.setCanceledOnTouchOutside(true);
			space.setVisibility(View.VISIBLE);
			btnCancel.setVisibility(View.VISIBLE);

		}
		updateDialog.setContentView(layout);
		// 显示弹窗
		updateDialog.show();
	}

	private void toUpdate(final String url) {
		Uri uri = Uri.parse(url);
		// ACTION_VIEW on the parsed URL lets the system choose the app that opens it.
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	/**
	 * 设置极光推送别名
	 */
	private void JPushSetAlias(String alias) {
		// Tags are passed as null. The callback only logs the returned string.
		JPushInterface.setAliasAndTags(this, alias, null,
				new TagAliasCallback() {
					@Override
					public void gotResult(int i, String s, Set<String> set) {
						Log.e("=alias=", "=Splash=" + s);
					}
				});
	}


	/**
	 * Posts an empty parameter map to the selectSheadheadImg endpoint and stores the raw reply
	 * string through storeLiantouImg. Nothing in startup waits for this. Both onError and
	 * onFinished close the CommonTools dialog.
	 */
	private void getLiantouImg() {
		if (NetworkUtils.isNetworkAvailable(this)) {

			String url = Global.baseURL + "bulu/worker/selectSheadheadImg";
			ArrayMap<String, String> netDatas = new ArrayMap<>();
			NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {
				@Override
				public void onSuccess(String result) {
					Log.e("=getLiantouImg=", "==" + result);
					UserPreference.getInstance(SplashActivity.this).storeLiantouImg(result);
				}

				@Override
				public void onError(Throwable throwable, boolean b) {
					CommonTools.getInstance().cancelDialog();
				}

				@Override
				public void onFinished() {
					CommonTools.getInstance().cancelDialog();
				}
			});
		} else {
			CommonTools.showToast(this, "网络不可用");
		}
	}


	/**
	 * Posts to Global.GET_ADDRESS with no parameters and stores the raw reply through
	 * storeAddress. Only then does it call open(), so on this path the next screen waits for the
	 * address data. An error is only logged, and the splash stays on screen.
	 */
	private void initCityData() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			Log.e("==SplashActivityonSuccess==000", System.currentTimeMillis() + "");
			NetConnectTools.getInstance().postData(Global.GET_ADDRESS, null, new NetConnectTools.CallBackListen() {

				@Override
				public void onSuccess(String result) {
					Log.e("initCityData", "==" + result);
					Log.e("==SplashActivityonSuccess==111", System.currentTimeMillis() + "");
					UserPreference.getInstance(SplashActivity.this).storeAddress(result);
					Log.e("==SplashActivityonSuccess==222", System.currentTimeMillis() + "");
					open();
				}

				@Override
				public void onError(Throwable throwable, boolean b) {
					Log.e("initCityData", throwable.toString());
				}

				@Override
				public void onFinished() {
					CommonTools.getInstance().cancelDialog();
				}
			});
		} else {
			showToast("网络不可用");
		}
	}


	/**
	 * With no network this starts LoginActivity without finishing the splash. A request error is
	 * only logged: open(), which runs alongside, opens the next screen.
	 */
	private void getRoomData() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			String url = Global.baseURL + "bulu/worker/selectLBS";
			ArrayMap<String, String> netDatas = new ArrayMap<>();
			NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {
				@Override
				public void onSuccess(String result) {
					Log.e("=getRoomData=", "=result=" + result);
					// The reply is stored as a raw string and is not parsed here.
					UserPreference.getInstance(SplashActivity.this).storeRoomData(result);
				}

				@Override
				public void onError(Throwable throwable, boolean b) {
					Log.e("=onError=", "=2222=");
				}

				@Override
				public void onFinished() {

				}
			});
		} else {
			CommonTools.showToast(this, "网络不可用");
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
	}

	private void open() {
		// Only the stored login type "1" leads to automatic login. Any other value opens
		// LoginActivity with origin 0 and finishes the splash.
		if (UserPreference.getInstance(SplashActivity.this).getLoginType().equals("1")) {
			// 自动登录
			login();
		} else {
			Intent it = new Intent();
			it.setClass(getBaseContext(), LoginActivity.class);
			it.putExtra("origin", 0);
			startActivity(it);

			finish();
		}

	}

	/**
	 * Rebuilds the login request from stored values. Phone and password go into a map, Gson turns
	 * the map into JSON, and AESCipher.encryptString encrypts it to form the account field, sent
	 * together with the stored IMEI. The reply goes to handleMessage. A request error shows a
	 * toast, opens LoginActivity and finishes the splash.
	 */
	private void login() {

		if (NetworkUtils.isNetworkAvailable(this)) {
			String url = Global.baseURL + "bulu/worker/login";
			ArrayMap<String, String> netDatas = new ArrayMap<>();
			ArrayMap<String, String> account = new ArrayMap<>();
			account.put("phone", UserPreference.getInstance(this).getPhoneNo());
			account.put("password", UserPreference.getInstance(this).getPassword());
			// The credentials are sent only inside this encrypted JSON string, never as separate
			// fields.
			netDatas.put("account", AESCipher.encryptString(new Gson().toJson(account)));
			netDatas.put("imei", UserPreference.getInstance(this).getIMEI());
			NetConnectTools.getInstance().postData(url, netDatas, new NetConnectTools.CallBackListen() {
				@Override
				public void onSuccess(String result) {
					Log.e("=login=", "=login=");
					handleMessage(result);
				}

				@Override
				public void onError(Throwable throwable, boolean b) {
					CommonTools.showToast(getBaseContext(), "登录失败");
					Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
					startActivity(intent);
					finish();
				}

				@Override
				public void onFinished() {

				}
			});
		} else {
			// Unlike the error path, the splash is not finished here, so it stays in the back
			// stack under LoginActivity.
			CommonTools.showToast(this, "网络不可用");
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
	}


	/**
	 * 登入信息返回处理
	 *
	 * @param result
	 */
	private void handleMessage(String result) {
		try {
			// The top-level status chooses the route: 0 continues below, 2 goes to profile
			// completion, and 1 goes back to login. A status of 3, any other value, or a
			// JSONException does nothing more, and the splash stays on screen.
			JSONObject json = new JSONObject(result);

			Log.e("=status=", "==" + json.getInt("status"));

			// 0表示成功
			if (json.getInt("status") == 0) {
				// 得到data对象
				JSONObject data = json.getJSONObject("data");

				// The sign is stored before the inner status is read, so it is kept even when the
				// account goes to the review screen.
				UserPreference.getInstance(SplashActivity.this).storeSign(data.getString("sign"));

				// Ease login is skipped when the stored phone number is empty.
				if (!UserPreference.getInstance(SplashActivity.this).getPhoneNo().equals("")) {
					EaseHelper.getInstance().loginEase(SplashActivity.this);
				}
				//根据status 判断是否成功
				int status = data.getInt("status");
				// 审核中
				if (status == 0 || status == 2) {
					Intent it = new Intent(SplashActivity.this, CheckInfoResultActivity.class);
					it.putExtra("status", status);
					startActivity(it);

					// On this path only the workerId is stored. The login type keeps its earlier
					// value, so open() on the next start only logs in automatically if it was
					// already "1".
					int id = json.getJSONObject("data").getInt("workerId");
					UserPreference.getInstance(SplashActivity.this).storeWorkerId((id));
					finish();

					// 审核成功
				} else if (status == 1) {
					// Stores "1", the value open() checks, so the next start logs in automatically
					// again.
					String loginType = "" + status;

					UserPreference.getInstance(SplashActivity.this).storeLoginType(loginType);
					int id = json.getJSONObject("data").getInt("workerId");
					UserPreference.getInstance(SplashActivity.this).storeWorkerId((id));
					// 获取个人头像信息
					String headPortrait = data.getString("headImg");
					UserPreference.getInstance(SplashActivity.this).storeHeaderImg(headPortrait);

					// 获取钱包信息
					double wallet = data.getDouble("wallet");
					// The double is concatenated as text. For example, 12.5 is stored as "12.5"
					// and 12 as "12.0".
					UserPreference.getInstance(SplashActivity.this).storeWallet("" + wallet);
					// 获取用户姓名
					String name = data.getString("name");
					UserPreference.getInstance(SplashActivity.this).storeUserName(name);

					// The same name field is stored a second time, as the account name.
					String name1 = data.getString("name");
					UserPreference.getInstance(SplashActivity.this).storeAccountName(name1);

					String boundBank = data.getString("boundBank");
					UserPreference.getInstance(SplashActivity.this).storeBankName(boundBank);

					String bankNumber = data.getString("bankNumber");
					UserPreference.getInstance(SplashActivity.this).storeBankNum("" + bankNumber);

					// 获取信用度
					int credit = data.getInt("credit");
					UserPreference.getInstance(SplashActivity.this).storeCredit("" + credit);

					// 设置在线状态1
					UserPreference.getInstance(SplashActivity.this).storeOnline("1");

					// 设置极光推送别名
					JPushSetAlias(UserPreference.getInstance(SplashActivity.this).getIMEI());

					Intent it = new Intent(this, MainActivity.class);
					startActivity(it);
					CommonTools.showToast(getBaseContext(), "登录成功");
					finish();

				}
			} else if (json.getInt("status") == 2) {
				CommonTools.showToast(getBaseContext(), "请完善个人信息");
				// The workerId is read from data even on this path, so the reply must carry
				// data.workerId here too.
				int id = json.getJSONObject("data").getInt("workerId");
				UserPreference.getInstance(SplashActivity.this).storeWorkerId((id));
				Intent it = new Intent(this, CompleteUserInformationActivity.class);
				it.putExtra("splash", true);
				startActivity(it);
				finish();
			} else if (json.getInt("status") == 1) {
				CommonTools.showToast(getBaseContext(), "手机号或者密码错误，请重新登陆!");
				// Resetting the login type to "0" stops open() from trying automatic login on the
				// next start.
				UserPreference.getInstance(SplashActivity.this).storeLoginType("0");
				Intent it = new Intent(this, LoginActivity.class);
				startActivity(it);
				finish();
			} else if (json.getInt("status") == 3) {
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
