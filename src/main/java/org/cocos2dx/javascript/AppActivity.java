/*
 * Runs the Cocos2d-x JavaScript game on Android and connects it to the LCM account, payment and
 * notification SDK, the WeChat open SDK and the system clipboard. onCreate registers a storage
 * permission with the SDK and then initializes it. From then on the SDK's event handler drives the
 * flow: init, login, announcement and session events show retry or exit dialogs and notify the
 * native game through Cocos2dxHelper calls. After login and the announcement check, the bundle
 * list and wallet balances land in static fields that the public static bridge methods read. Those
 * methods therefore assume onCreate has set mAppActivity, and the purchase and balance methods
 * assume the login path has finished.
 */
package org.cocos2dx.javascript;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import cn.mobage.g12000128.util.ResourceManager;
import cn.mobage.g12000128.util.Utils;

import com.denachina.lcm.localnotification.LocalNotification;
import com.denachina.lcm.localnotification.LocalNotificationManager;
import com.denachina.lcm.sdk.LCMError;
import com.denachina.lcm.sdk.LCMInitializer;
import com.denachina.lcm.sdk.LCMSDK;
import com.denachina.lcm.sdk.activation.LCMActivation;
import com.denachina.lcm.sdk.announcement.LCMAnnouncement;
import com.denachina.lcm.sdk.bank.VCBundle;
import com.denachina.lcm.sdk.bank.Wallet;
import com.denachina.lcm.sdk.update.LCMUpdater;
import com.denachina.lcm.sdk.user.User;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.mobclickcpp.MobClickCppHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity {
	private ResourceManager R;
	private static final String TAG = "AppActivity";
	private LCMSDK.EventHandler lcmEventHandler;
    private String lastOnRemoteMessage;
    private String lastOnSessionError;
    private Dialog sampleOnSessionErrorDialog;
    /**
     * Hands text between the caller thread and the UI-thread runnables in CopyToClipKeyboard and
     * GetFromClipKeyboard; each read overwrites it.
     */
    private static String clipText;
    /**
     * mUser and mAccessToken are written together by onLoginComplete and onSessionUpdate, and only
     * when the token is non-empty, so an empty token keeps the previous pair.
     */
    private static User mUser;
    private static String mAccessToken;
    /**
     * Refreshed by LUpdateBalance. mTotalBalance is paid plus free (30 paid and 20 free give 50),
     * and all three are reset to 0 when the wallet call reports an error.
     */
    private static int mPaidBalance;
    private static int mFreeBalance;
    private static int mTotalBalance;
    private static boolean mIsShowBalance;
    /**
     * Holds the result of the last successful init callback, so later announcement and login
     * callbacks can hide the splash screen; it stays null until init completes.
     */
    private static LCMInitializer initLcmInitialization = null;
    /**
     * Created only in regToWX, so it is null until init has completed and stays null for the
     * excluded channel.
     */
    private static IWXAPI wxapi;

	static {
		// Runs once when the class loads, before onCreate, so the native methods called through
		// Cocos2dxHelper resolve against the loaded cocos2djs library.
		MobClickCppHelper.loadLibrary();
		System.loadLibrary("cocos2djs");
	}
	/**
	 * Filled by sampleFirstLoggingInToGame after login and searched by purchaseForSku; it is null
	 * until that load succeeds.
	 */
	private static List<VCBundle> vcBundleList;
	
	/**
	 * Set in onCreate; every static bridge method dereferences it, so none may run before the
	 * activity is created.
	 */
	private static AppActivity mAppActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 统一添加如下内容到入口Activity的onCreate函数里即可
       // 隐藏底部虚拟键盘，并设置为全屏
       hideNavigationBar();
		super.onCreate(savedInstanceState);

		// 友盟统计
		MobClickCppHelper.init(this);

		mAppActivity = this;
		R = ResourceManager.getInstance(this);

		// Allows every kind of main-thread operation, including network and disk access, for the
		// rest of the process.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		Log.i(TAG, "#### on create");
		
		// The SDK reports all account events through this one handler; it is also reused when the
		// init-error dialog retries LCMSDK.init.
		lcmEventHandler = new LCMSDK.EventHandler() {

			/**
			 * 初始化完成回调
			 */
			@Override
			public void onInitComplete(LCMInitializer lcmInitialization) {
				Log.d(TAG, "onInitComplete.");
				initLcmInitialization = lcmInitialization;
				final LCMError lcmError = lcmInitialization.getLcmError();
	
				// A null error means init succeeded; otherwise the retry dialog below replaces any
				// dialog still on screen.
				if (lcmError == null) {
					lcmInitialization.hideSplash();
					lcmInitialization.continueProcessing();
				} else {
					dismissOnSessionErrorDialog();
					lastOnSessionError = "errorCode: " + lcmError.getErrorCode()
							+ "\nerrorMsg: " + lcmError.getErrorMsg() + "\nerrorType: "
							+ lcmError.getErrorType();
					Log.e(TAG, lastOnSessionError);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Log.d(TAG,"INIT ERROR CODE IS: " + lcmError.getErrorType());
							// Uses the default connection-failure message unless the error type is
							// one of the two store errors, which get their own messages.
							String msg = "连接服务器失败，请检查网络重试";
							if(lcmError.getErrorType() == LCMError.ErrorType.AUTH_STORE_ACCOUNT_ERROR){
								msg = "登录失败，请重试";
							}
							else if(lcmError.getErrorType() == LCMError.ErrorType.AUTH_STORE_TYPE_ERROR){
								msg = "网络异常或系统时间错误，请检查后重试";
							}
							try{
				            	sampleOnSessionErrorDialog = new AlertDialog.Builder(AppActivity.this)
								.setTitle("提醒")
								.setMessage(msg)
								.setPositiveButton("重试",new DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dialog,int which){
										// Retry repeats the whole init with the same handler, so
										// onInitComplete fires again and either continues or shows
										// a fresh dialog.
										LCMSDK.init(AppActivity.this,lcmEventHandler);
										dialog.dismiss(); 
									}
								})
								.setNegativeButton("退出",new DialogInterface.OnClickListener(){
							        @Override  
							        public void onClick(DialogInterface dialog,int which){
										dialog.dismiss();
										finish(); 
										System.exit(0);
							        }
								})
								.create();
				            	// The dialog cannot be cancelled, so the player must choose retry
				            	// or exit.
				            	sampleOnSessionErrorDialog.setCancelable(false);
				                sampleOnSessionErrorDialog.show();
							}
							catch(Exception e){
				                e.printStackTrace();
							}
						}
					});
				}
				// Runs on success and on failure alike, so a retried init registers with WeChat
				// again.
				AppActivity.mAppActivity.regToWX();
			}

			/**
			 * 收到LCM的推送消息
			 */
			@Override
			public void onRemoteMessage(String message, String extras) {
				// Stored in a field so the runnable posted next can read it on the UI thread.
				lastOnRemoteMessage = "message: " + message + "\nextras: "
						+ extras;
				Log.d(TAG, lastOnRemoteMessage);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Utils.showLongToast(AppActivity.this, lastOnRemoteMessage);
					}
				});
			}

			/**
			 * 会话错误
			 * 
			 * LCMError包含了错误信息，错误类型，错误提示信息。
			 * LCMError.ErrorType.AUTH_SESSION_OCCUPIED：重复登录导致错误
			 * LCMError.ErrorType.AUTH_USER_FREEZE_TEMPORARY：临时冻结状态
			 * LCMError.ErrorType.AUTH_USER_FREEZE_PERMANENT：永久冻结状态
			 * LCMError.ErrorType.AUTH_CREDENTIAL_NO_GOOGLE_ACCOUNT：没有登录谷歌
			 * LCMError.ErrorType.AUTH_STORE_CREDENTIAL_ERROR：中间证书错误
			 */
			@Override
			public void onSessionError(final LCMError error) {

				// Dismissed first, so a retry dialog from an earlier error never stays behind a
				// new one.
				dismissOnSessionErrorDialog();
				lastOnSessionError = "errorCode: " + error.getErrorCode()
						+ "\nerrorMsg: " + error.getErrorMsg() + "\nerrorType: "
						+ error.getErrorType();
				Log.e(TAG, lastOnSessionError);

				// A duplicate-login error only dismisses and logs, with no dialog.
				if (error.getErrorType() == LCMError.ErrorType.AUTH_SESSION_OCCUPIED) {
					// 重复登录，不做处理
					return;
				} else if (error.getErrorType() == LCMError.ErrorType.AUTH_USER_FREEZE_TEMPORARY
						|| error.getErrorType() == LCMError.ErrorType.AUTH_USER_FREEZE_PERMANENT) {
					String freezeStatus = null;
					// Only the two freeze types reach this switch, so the default branch cannot
					// run.
					switch ( error.getErrorType() ) {
						case AUTH_USER_FREEZE_TEMPORARY:
							freezeStatus = R.getString("freezing_temporary");
							break;
						case AUTH_USER_FREEZE_PERMANENT:
							freezeStatus = R.getString("freezing_permanent");
							break;
						default:
							freezeStatus = R.getString("freezing_temporary");
							break;
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(AppActivity.this);
					builder.setTitle(R.getString("freezing_message"));
					builder.setMessage(R.getString("freezing_txt") + freezeStatus);
					// The only button closes the activity and ends the process; there is no way to
					// keep playing.
					builder.setPositiveButton(R.getString("freezing_close"),new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
							System.exit(0);
						}
					}).create().show();
					return;
				} else if (error.getErrorType() == LCMError.ErrorType.AUTH_CREDENTIAL_NO_GOOGLE_ACCOUNT) {
					AlertDialog.Builder builder = new AlertDialog.Builder(AppActivity.this);
					builder.setTitle("提醒");
					builder.setMessage("没有谷歌账号，请先登录谷歌账号");
					builder.setPositiveButton("确定",new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog,int which){
							dialog.dismiss(); 
							finish(); 
							System.exit(0);
						}
					});
					builder.show();
				} 
				else{
					// Every remaining error type gets a retry-or-exit dialog; here retry calls
					// LCMSDK.login instead of repeating init.
					runOnUiThread(new Runnable() {
	
						@Override
						public void run() {
							String msg = "连接服务器失败，请检查网络重试！";
							if(error.getErrorType() == LCMError.ErrorType.AUTH_STORE_CREDENTIAL_ERROR){
								msg = "登录失败，请重试！";
							}
							try{
				            	sampleOnSessionErrorDialog = new AlertDialog.Builder(AppActivity.this)
			    				.setTitle("提醒")
			    				.setMessage(msg)
			    				.setPositiveButton("重试",new DialogInterface.OnClickListener(){
			    					@Override
			    					public void onClick(DialogInterface dialog,int which){
			    						LCMSDK.login();
			    						dialog.dismiss(); 
			    					}  
			    				})
			    				.setNegativeButton("退出",new DialogInterface.OnClickListener(){
			    			        @Override  
			    			        public void onClick(DialogInterface dialog,int which){
			    						dialog.dismiss();
			    						finish(); 
			    						System.exit(0);
			    			        }
			    				})
			    				.create();
				                sampleOnSessionErrorDialog.setCancelable(false);
				                sampleOnSessionErrorDialog.show();
			    			}
			    			catch(Exception e){
			    	                e.printStackTrace();
			    			}
						}
					});
				}
			}

			/**
			 * 令牌有更新，保存令牌与玩家信息
			 */
			@Override
			public void onSessionUpdate(String token, User user) {
				dismissOnSessionErrorDialog();
				// An empty or null token leaves the stored user and token unchanged.
				if (token != null && token.length() > 0) {
					mUser = user;
					mAccessToken = token;
				}
			}

			/**
			 * 更新回调
			 */
			@Override
			public void onUpdate(LCMUpdater updater) {
				Log.d(TAG, "onUpdate. updater:" + updater.toString());
				dismissOnSessionErrorDialog();
				updater.showDefaultUI();
			}

			/**
			 * 公告回调
			 */
			@Override
			public void onAnnouncement(LCMAnnouncement announcement) {
				Log.d(TAG, "onAnnouncement. announcement:" + announcement);
				// 登录前公告
				if (announcement.isBeforeLoginAnnouncement()) {
					if (announcement.isCanSkip()) {
						announcement.showDefaultUI(new LCMAnnouncement.AnnouncementCallback() {
									@Override
									public void onDismiss() {
									}
								});
					} else {
						if(null != initLcmInitialization)
							initLcmInitialization.hideSplash();
						Cocos2dxHelper.nativeshowForceUpdateForbidden(announcement.getLayoutJson());
					}
				}
				// 登录后公告
				else {							
					// After login, "no announcement" and "announcement error" both continue
					// straight to loading bundles and balances. Any other error type stops here,
					// so sampleFirstLoggingInToGame is not called.
					if(announcement.getLCMError() != null){
						if(announcement.getLCMError().getErrorType() == LCMError.ErrorType.ANNOUNCEMENT_NONE_ERROR){
							Log.d(TAG,"No announcement");
							sampleFirstLoggingInToGame();
						}
						else if(announcement.getLCMError().getErrorType() == LCMError.ErrorType.ANNOUNCEMENT_ERROR){
							Log.d(TAG,"Check announcement error");
							sampleFirstLoggingInToGame();
						}
					}
					else{
						announcement.showDefaultUI(new LCMAnnouncement.AnnouncementCallback() {							
							@Override
							public void onDismiss() {
								// Bundles and balances load only after the player dismisses the
								// announcement.
								sampleFirstLoggingInToGame();
							}
						});
					}
				}
			}

			/**
			 * 激活码回调
			 */
			@Override
			public void onActivation(LCMActivation activation) {
				Log.d(TAG, "onActivation. activation:" + activation);
				dismissOnSessionErrorDialog();
				activation.showDefaultUI();
			}

			/**
			 * 用户注销成功回调
			 */
			@Override
			public void onLogoutComplete(String extra) {
				Log.i(TAG, "onLogoutComplete:" + extra);
				Cocos2dxHelper.nativeMobageLogout();
			}

			/**
			 * 用户登录成功回调
			 */
			@Override
			public void onLoginComplete(String access_token, User user) {
				Log.i(TAG, "onLoginComplete");
				dismissOnSessionErrorDialog();
				// 隐藏splashView
				if(null != initLcmInitialization){
					LCMError lcmError = initLcmInitialization.getLcmError();
					if (lcmError == null) {
						AppActivity.setLMenuBarVisible(false,2);
						initLcmInitialization.hideSplash();
						Cocos2dxHelper.nativeMobageLoginComplete();
						Log.i(TAG, "onLoginComplete1");
					}	
				}
				
				if (access_token != null && access_token.length() > 0) {
					mUser = user;
					mAccessToken = access_token;
				}
				// 登录成功后检查公告
				LCMSDK.checkAnnouncement(); 
			}

			/**
			 * 用户退出回调
			 */
			@Override
			public void onQuitComplete(String ext) {
				// Asks the native game to update its extra data before the process ends.
				Cocos2dxHelper.nativeMobageUpdateExtraData();
				finish();
				System.exit(0);
			}
			
		};
		// The permission map is registered first, and init runs only in the completion callback,
		// so no SDK event can arrive before registration finishes.
		Map<String, Boolean> map = new HashMap<String,Boolean>();
		map.put("android.permission.READ_EXTERNAL_STORAGE", false);
		LCMSDK.registerPermissions(this, map, new LCMSDK.OnRegisterPermissionListener() {			
			@Override
			public void onRegisterPermissionsComplete(String ... strs) {
	        	if(strs != null){
	        		for (String str : strs) {
		        		Log.i(TAG,"str:" + str);
	        		}
	        	}
	            LCMSDK.init(AppActivity.this, lcmEventHandler);
			}
		});
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Asks for an RGB565 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
		// buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	@Override
	public void onStart() {
		Log.e(TAG, "onStart called");
		super.onStart();
	}

	@Override
	public void onPause() {
		Log.e(TAG, "onPause called");
		super.onPause();
		
		LCMSDK.pause(this);
	}

	@Override
	public void onResume() {
		Log.e(TAG, "onResume called");
		// Hides the bars before super.onResume, because returning to the app can bring them back.
		hideNavigationBar();
		super.onResume();
		
		LCMSDK.resume(this);
	}

	@Override
	public void onStop() {
		Log.e(TAG, "onStop called");
		super.onStop();
		
		LCMSDK.onStop(this);
	}

	@Override
	public void onDestroy() {
		Log.e(TAG, "onDestroy called");
		// Stops the game engine before the activity and the SDK are torn down.
		Cocos2dxHelper.end();
		
		super.onDestroy();
		
		LCMSDK.onDestroy(this);
	}

    @SuppressWarnings("deprecation") 
	@Override 
	public void onWindowFocusChanged(boolean hasFocus) { 
	    super.onWindowFocusChanged(hasFocus); 
	    if (hasFocus) { 
	        // Reapplies immersive mode whenever the window regains focus, for example after a
	        // dialog closes.
	        hideNavigationBar(); 
	    }             
	}

	@Override
	public void onRestart() {
		Log.e(TAG, "onRestart called");
		super.onRestart();
		
		LCMSDK.onRestart(this);
	}

	public static void continueProcessing() {
		// Logs only a fixed error text. The access token is never printed: a null token gives
		// "errorMsg:null" and any other value gives "errorMsg:***".
		StringBuilder result = new StringBuilder();
		result.append("getLinkInfo failed.\n");
		result.append("errorCode:0\n");
		// 不在日志中输出令牌内容
		result.append("errorMsg:" + (AppActivity.mAccessToken == null ? "null" : "***"));	
		Log.e(TAG, result.toString());
		
	}

	/*
	 * 获取LcmAccessToken
	 * @return access_token
	 */
	public static String getLAccessToken() {
		return mAccessToken;
	}

	/*
	 * 获取LCM用户信息字符串
	 * @return user info
	 */
	public static String getLUserStringInfo() {
		// mUser is null until a login stores it, so these two getters need a completed login.
		return AppActivity.mUser.toString();
	}
	
	/*
	 * user_id
	 * @return user_id
	 */
	public static String getLIdFromUser() {
		return String.valueOf(AppActivity.mUser.getUserId());
	}

	/*
	 * 获取LCM Total余额
	 * @return total balance
	 */
	public static String getLTotalBalance() {
		return String.valueOf(mTotalBalance);
	}

	/*
	 * 获取LCM Paid余额
	 * @return paid balance
	 */
	public static String getLPaidBalance() {
		return String.valueOf(mPaidBalance);
	}

	/*
	 * 获取LCM Free余额
	 * @return free balance
	 */
	public static String getLFreeBalance() {
		return String.valueOf(mFreeBalance);
	}

	/*
	 * 获取LCM 是否显示余额
	 * @return is display balance
	 */
	public static boolean getLIsShowBalance() {
		return mIsShowBalance;
	}
	
	/**
	 * lcm获取余额
	 */
	private static void LUpdateBalance(){
 		// The callback arrives later, so a caller reading the balance getters right after this
 		// call may still see the previous values.
 		Wallet.getCurrentBalance(mAppActivity ,new Wallet.WalletCallback() {
			@Override
			public void onComplete(Wallet wallet, LCMError lcmError) {
				Log.d(TAG,"getCurrentBalance complete");
				if (lcmError == null) {
					Log.d(TAG,"wallet,wallet: " + wallet);
					mPaidBalance = wallet.getPaidBalance();
					mFreeBalance = wallet.getFreeBalance();
					mTotalBalance = wallet.getPaidBalance() + wallet.getFreeBalance();
				} else {
					mPaidBalance = 0;
					mFreeBalance = 0;
					mTotalBalance = 0;
					Log.e(TAG, "LCMError: " + lcmError);
				}
			}
 		});

 		//检测是否显示余额
 		LIsShowBalance();
	}

	//显示或隐藏悬浮菜单
	public static void setLMenuBarVisible(final boolean isShow,final int pos) {
		mAppActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// pos is passed through to the SDK unchanged; onLoginComplete hides the menubar
				// through this method.
				if (isShow) {
					LCMSDK.showMenubar(mAppActivity,pos);
				} else {
					LCMSDK.hideMenubar(mAppActivity);
				}
			}
		});
	}

	public static void showLCustomerService() {
		mAppActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LCMSDK.showCS(AppActivity.mAppActivity);
			}
		});
	}
	
	public static void lcmLogout(){
		// Not posted to the UI thread, unlike lcmLogin; completion arrives through
		// onLogoutComplete.
		LCMSDK.logout();
	}
	
	public static void lcmLogin(){
		mAppActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LCMSDK.login();
			}
		});
	}
	//lcm通知推送清空
	public static void lcmNotifyClean(){
		Log.d(TAG,"lcm notify clean");
		// Clears every pending local notification registered with the manager.
		LocalNotificationManager.removeAllNotification(mAppActivity);
	}
	
	//lcm本地推送
	public static void lcmNotifyEveryday(int hour,int min,String title,String txt,String icon,int code){
		Log.d(TAG,"lcm notify everyday");
		// Builds a daily notification at hour:min, registered under code. The icon argument is not
		// passed on.
		LocalNotification notification = new LocalNotification(mAppActivity, hour, min, title, txt, 0);
		LocalNotificationManager.setRepeatingEveryDay(mAppActivity, code, notification);
	}

	/**
	* 支付
	* @params needSku sku商品id
	* @params transid 透传参数
	* 需要实名认证时先认证，再发起支付请求
	*/
	public static void checkBalanceEnoughForPay(final String needSku,final String transid){
		mAppActivity.runOnUiThread(
				new Runnable() {
			        @Override
			        public void run() {
						// The real-name check and the dialog run on the UI thread. The purchase is
						// started only when no check is needed, the check succeeds, or the player
						// cancels a check the SDK marks as skippable.
						boolean isUserNeedRealNameRegister = LCMSDK.isUserNeedRealNameRegister(AppActivity.mAppActivity);
						if (isUserNeedRealNameRegister) {
							LCMSDK.doRealNameAuth(AppActivity.mAppActivity, new LCMSDK.OnRealNameListener() {
								@Override
								public void onComplete(String data, LCMError lcmError) {
									//do check result
									if (lcmError != null&&lcmError.getErrorCode() != LCMError.ErrorType.REAL_NAME_CANCEL_AND_CAN_SKIP.getErrorCode()) {
										AlertDialog.Builder builder = new AlertDialog.Builder(AppActivity.mAppActivity);
										builder.setTitle("提醒");
										builder.setMessage("实名制认证失败，请重试");
										builder.setPositiveButton("确定",new DialogInterface.OnClickListener(){
											@Override
											public void onClick(DialogInterface dialog,int which){
												dialog.dismiss();
											}
										});
										builder.show();
										// Tells the game the purchase was cancelled, so it can
										// leave its payment state.
										Cocos2dxHelper.nativeLCMPurchaseCancel();	
									}
									else {
										purchaseForSku(needSku,transid);
									}
								}
							});
						}
						else{
							purchaseForSku(needSku,transid);
						}

					}
				}
		);
	}
	
	public static void purchaseForSku(final String needSku,final String transid){

		mAppActivity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				VCBundle bundle = null;
				// Scans the whole list and keeps the last bundle whose SKU equals needSku,
				// skipping null entries. With no match, the game receives a cancel.
				if(vcBundleList != null && vcBundleList.size() > 0){
	 				Iterator<VCBundle> it = vcBundleList.iterator();   
	 			    while(it.hasNext()){
	 			    	VCBundle entry = it.next();   
	 			        if (entry != null) {
							if(entry.getSku().equals(needSku)){
								bundle = entry;
							}
						}
	 			    }
				}

				Log.d(TAG, "Starting purchase: " + (bundle != null ? bundle.getSku() : needSku));
				if (bundle == null) {  // sku not found in the bundle list
					Cocos2dxHelper.nativeLCMPurchaseCancel();
				} else {
					/**
					 * Purchase for selected item
					 */
					if(mTotalBalance < bundle.getValue()){
						bundle.purchase(mAppActivity,transid,new VCBundle.PurchaseCallback() {
							@Override
							public void onComplete(Wallet wallet, JSONObject mPurchase, String gpExtraJson, LCMError lcmError) {
								// Error mapping: a missing Google account shows a dialog and
								// cancels; payment turned off or a player cancel gives a cancel;
								// an intercepted order gives a bank error; any other error gives a
								// generic error; no error means success.
								if (lcmError != null) {
									Log.d(TAG,"purchase ERROR CODE IS: " + lcmError.getErrorType());
									if(lcmError.getErrorType() == LCMError.ErrorType.BANK_PURCHASE_NO_GOOGLE_ACCOUNT){
										AlertDialog.Builder builder = new AlertDialog.Builder(AppActivity.mAppActivity);
										builder.setTitle("提醒");
										builder.setMessage("没有谷歌账号，请先登录谷歌账号");
										builder.setPositiveButton("确定",new DialogInterface.OnClickListener(){
											@Override
											public void onClick(DialogInterface dialog,int which){
												dialog.dismiss();
											}
										});
										builder.show();
										Cocos2dxHelper.nativeLCMPurchaseCancel();
									}
									else if(lcmError.getErrorType() == LCMError.ErrorType.BANK_CREATE_ORDER_PAYMENT_OFF_ERROR || lcmError.getErrorType() == LCMError.ErrorType.BANK_PURCHASE_CANCEL){
										Cocos2dxHelper.nativeLCMPurchaseCancel();
									}
									else if(lcmError.getErrorType() == LCMError.ErrorType.BANK_CREATE_ORDER_PURCHASE_INTERCEPT){
										Cocos2dxHelper.nativeLCMPurchaseBankError();
									}
									else{
										Cocos2dxHelper.nativeLCMPurchaseError();
									}
						        } else {
						        	Cocos2dxHelper.nativeLCMPurchaseSuccess();
						        }
							}		            	
						});
					}else{
						Log.i(TAG,"enough coins");
						Cocos2dxHelper.nativeLCMPurchaseSuccess();
					}
				}
			}
		});
	}
	
	/**
	* 设置lcm用户信息
	* @params eventName 用户信息类型
	* @params jsonData 自定义信息
	*/
	public static void setLExtraData(String eventName,String jsonData){
		LCMSDK.setExtra(eventName, jsonData);
	}

	public static String getChannelName() {
		// Returns an empty string, never null, when the meta-data or the key is missing or the
		// package lookup fails. Every WeChat method relies on this before calling equals.
		String channel_name = "";
		try {
			ApplicationInfo appInfo = mAppActivity.getPackageManager()
					.getApplicationInfo(mAppActivity.getPackageName(),
							PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null) {
				channel_name = appInfo.metaData.getString("channel_name");
			} else {
				Log.e("LCMLog",
						"no meta-data 'channel_name' set, please check your AndroidManifest.xml");
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("LCMLog", "no channel_name");
		}
		if (channel_name == null) {
			channel_name = "";
		}
		Log.d(TAG, "channel_name is : " + channel_name);
		return channel_name;
	}
	
	/*
	 * 打开web页面
	 */
	public static void openUrl(String url){
		// An empty URL does nothing; any other string is opened through an ACTION_VIEW intent.
		if(url.length() > 0){
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			mAppActivity.startActivity(browserIntent);
		}
	}

	/**
	 * get the game Version
	 * @return
     */
	public static String getAppVersion() {
		String versionName = "";
		try {
			// Returns an empty string if the package lookup fails.
			PackageInfo info = mAppActivity.getPackageManager().getPackageInfo(mAppActivity.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * get the game Build
	 * @return
     */
	public static String getAppBuild() {
		String versionCode = "";
		try {
			PackageInfo info = mAppActivity.getPackageManager().getPackageInfo(mAppActivity.getPackageName(), 0);
			// Turns the integer version code into a string, for example 12 becomes "12".
			versionCode = "" + info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * get the game AffCode
	 * @return
     */
	public static String getAffcode() {
		// The affiliate code is the same value as the channel name.
		return getChannelName();
	}

	//复制文本到剪切板
	public static void CopyToClipKeyboard(String text){
		clipText = text;
		mAppActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				ClipboardManager clipboard = (ClipboardManager) mAppActivity.getApplicationContext().getSystemService(CLIPBOARD_SERVICE); 
				// API levels above HONEYCOMB use ClipData; older ones use the deprecated text
				// setter.
				if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB){
					ClipData clipData = ClipData.newPlainText(null,clipText);
					clipboard.setPrimaryClip(clipData);
				}
				else{
					clipboard.setText(clipText);
	        	}			
			}
		});

	}
	
	//从剪切板获取当前复制的文本内容
	public static String GetFromClipKeyboard(){
		// The game calls this from its own thread: wait for the read on the UI thread to finish.
		FutureTask<Void> read = new FutureTask<Void>(new Runnable(){
			@Override
			public void run() {
				String value = "";
				ClipboardManager clipboard = (ClipboardManager) mAppActivity.getApplicationContext().getSystemService(CLIPBOARD_SERVICE); 
				if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB){
					if (clipboard.hasPrimaryClip()) {
						ClipData clipData = clipboard.getPrimaryClip();
						// Reads only the first clip item, and keeps an empty string when that item
						// has no text.
						ClipData.Item item = clipData.getItemAt(0);
						CharSequence text = item.getText();
						if (text != null) {
							value = text.toString();
						}
					}
	        	}
				else{
					if (clipboard.hasText()){
						value = (String)clipboard.getText();
	        		}
	        	}			
				clipText = value;
			}
		}, null);
		// Posts the read to the UI thread and blocks in get until it has run; the result comes
		// back through clipText. If waiting fails, the stack trace is printed and clipText keeps
		// its earlier value.
		mAppActivity.runOnUiThread(read);
		try{
			read.get();
		}
		catch (Exception e){
			e.printStackTrace();
		}
		return clipText;
	}


	/**
	 * 向微信分享链接
	 *@params type微信类型 :朋友圈、朋友、收藏
	 *@params url分享url
	 *@params title分享标题
	 *@params content分享内容
	 *@params fileData分享缩略图
     */
	public static void weixinShareLink(int type,String url,String title,String content,byte[] fileData) {
		// The excluded channel skips every WeChat call. Otherwise wxapi must already have been
		// created by regToWX.
		if(getChannelName().equals("huawei")){
			return ;
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage();
		msg.title = title;
		msg.description = content;
		msg.mediaObject = webpage;
		// An empty byte array sends the link without a thumbnail; otherwise the image is decoded
		// and scaled to 150x150.
		if (fileData.length > 0) {
			Bitmap bmp = BitmapFactory.decodeByteArray(fileData, 0, fileData.length);
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
			bmp.recycle();
			msg.thumbData = bmpToByteArray(thumbBmp, true);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		// type goes straight into the request scene, so the caller must pass a scene value the
		// WeChat SDK accepts.
		req.scene = type;
		getWXApi().sendReq(req);
	}

	/**
	 * 向微信分享图片
	 *@params type微信类型 :朋友圈、朋友、收藏
	 *@params fileData分享图片
     */
	public static void weixinShareImage(int type,byte[] fileData) {
		if(getChannelName().equals("huawei")){
			return ;
		}
		WXMediaMessage msg = new WXMediaMessage();
		WXImageObject imgObj = new WXImageObject();
		imgObj.imageData = fileData;
		msg.mediaObject = imgObj;
		// The full image bytes are sent as they are, and a separate 80x80 scaled copy is used as
		// the thumbnail.
		Bitmap bmp = BitmapFactory.decodeByteArray(fileData,0,fileData.length);
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp,80,80,true);
		bmp.recycle();
		msg.thumbData = bmpToByteArray(thumbBmp,true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		req.scene = type;
		getWXApi().sendReq(req);
	}

	/**
	 * 向微信分享文字
	 *@params type微信类型 :朋友圈、朋友、收藏
	 *@params text分享文字
     */
	public static void weixinShareText(int type,String text) {
		if(getChannelName().equals("huawei")){
			return ;
		}
		WXMediaMessage msg = new WXMediaMessage();
		WXTextObject txtObj =  new WXTextObject();
		txtObj.text = text;
		msg.mediaObject = txtObj;
		msg.description = text;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text");
		req.message = msg;
		req.scene = type;
		getWXApi().sendReq(req);
	}

	/*
	 * 是否安装微信
	 * @return true：已安装，false：未安装
	 */
	public static boolean isWXAppInstalled() {
		if(getChannelName().equals("huawei")){
			return false;
		}
		return getWXApi().isWXAppInstalled();
	}

	/*
	 * 打开微信
	 * @return true：成功，false：失败
	 */
	public static boolean openWXApp() {
		if(getChannelName().equals("huawei")){
			return false;
		}
		return getWXApi().openWXApp();
	}

	/**
	 * 将bmp转化成字节数组
	 * @param bmp 要转化的bitmap
	 * @param needRecycle 是否回收
	 * @return
	 */
	private static byte[] bmpToByteArray(final Bitmap bmp,final boolean needRecycle){
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect. The bitmap is recycled after
		// compressing and is unusable afterwards.
		bmp.compress(Bitmap.CompressFormat.PNG,100,output);
		if(needRecycle){
			bmp.recycle();
		}
		byte[] result = output.toByteArray();
		try{
			output.close();
		}
		catch (Exception e){
			e.printStackTrace();
		}
		return result;
	}

	/*
	* 注册微信
	*/
	private void regToWX() {
		if(getChannelName().equals("huawei")){
			return ;
		}
		String wechatAppID = "";
		try {
			ApplicationInfo appInfo = mAppActivity.getPackageManager().getApplicationInfo(mAppActivity.getPackageName(),
					PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null) {
				// Reads the WeChat app id from the manifest meta-data; a failed package lookup
				// leaves the initial value.
				wechatAppID = appInfo.metaData.getString("wechatAppId");
			} 
		} catch (PackageManager.NameNotFoundException e) {
			
		}

		// Creates and registers the API object. Called from onInitComplete, so each successful or
		// retried init replaces wxapi.
		wxapi = WXAPIFactory.createWXAPI(this,wechatAppID,true);
		wxapi.registerApp(wechatAppID);
	}

	private static String buildTransaction(final String type) {
		// Appends the current time in milliseconds to the type to tag each request, for example
		// "img" at millisecond 1234 gives "img1234".
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	public static IWXAPI getWXApi() {
		return wxapi;
	}

	/**
	 * 删除指定目录
	 * @param dirPath
     */
	public static void deleteDir(String dirPath){
		File dir = new File(dirPath);
		doDeleteDir(dir);
	}

	/**
	 * 删除文件夹
	 * @param dir
	 * @return true，成功，false,失败
     */
	public static boolean doDeleteDir(File dir){
		// Deletes depth-first, so a directory is emptied before its own delete. The first child
		// that fails stops the walk and returns false, leaving the rest in place.
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = doDeleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		// Also reached for plain files; File.delete returns false when the path does not exist.
		return dir.delete();
	}

	/*
    *隐藏底部虚拟键盘，全屏显示
    */
	@SuppressLint("NewApi") 
	public void hideNavigationBar() {
		// Lays the content out under the hidden navigation and status bars, and keeps the layout
		// stable while they are hidden.
		int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
				| View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar

		// Sticky immersive mode is added only on API 19 and above. Older versions get LOW_PROFILE
		// instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		} else {
			uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
		}
		getWindow().getDecorView().setSystemUiVisibility(uiOptions);
	}

	@Override
	public void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		// Each of these overrides lets the base class handle the event first, then passes it on to
		// the SDK.
		LCMSDK.onNewIntent(this, newIntent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LCMSDK.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LCMSDK.onConfigurationChanged(this,newConfig);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Safe to call with no dialog ever created; only a dialog still on screen is dismissed.
	 */
	private void dismissOnSessionErrorDialog() {
		if (sampleOnSessionErrorDialog != null) {
			if (sampleOnSessionErrorDialog.isShowing()) {
				sampleOnSessionErrorDialog.dismiss();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Forwards the results only to the SDK; the base class is not called.
		LCMSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	private void sampleFirstLoggingInToGame() {
		// Loads the purchasable bundles into vcBundleList and asks the SDK to recover pending
		// purchases for them; the results are only logged. On error the earlier list is kept.
		VCBundle.getAsList(AppActivity.this,new VCBundle.VCBundleCallback() {
			@Override
			public void onComplete(List<VCBundle> vcBundleList, LCMError lcmError) {
				if (lcmError == null) {
					AppActivity.vcBundleList = vcBundleList;
					LCMSDK.recover(AppActivity.this,AppActivity.vcBundleList,new LCMSDK.OnRepayListener() {
						@Override
						public void onComplete(String transactionId, JSONObject jo) {
							Log.i(TAG, "storeRepay success");
							Log.i(TAG, "transactionId:" + transactionId);
							Log.i(TAG, "orderId:" + jo.optString("orderId"));
							Log.i(TAG, "developerPayload:" + jo.optString("developerPayload"));
						}
						
						@Override
						public void onError(int errorCode, String errorMsg) {
							Log.i(TAG, "repay--errorCode:" + errorCode + ",errorMsg:" + errorMsg);
						}
					});
				}
			}
		});
		
		// Starts the balance refresh without waiting for the bundle list, so the two callbacks can
		// finish in either order.
		LUpdateBalance();
	}

	private static void LIsShowBalance(){
		Wallet.isShowBalance(mAppActivity, new Wallet.OnShowBalanceCallback() {
			
			@Override
			public void onComplete(Wallet wallet, boolean visible, LCMError lcmError) {
				Log.i(TAG,"setBalanceVisible onComplete.");
				// On error, the previous visibility flag is kept. It starts false, so balances
				// stay hidden until a successful check.
				if (lcmError != null) {
					Log.i(TAG,"setBalanceVisible failed.");
				} else {
					mIsShowBalance = visible;
				}
			}
		});
	}
}
