/*
 * Bridges a Unity game to the Sytara_SDK account, payment and event-tracking calls, and sends
 * results back to Unity as named messages through UnityUtil.SendMessage2Unity. One shared instance
 * is used. onCreate must run first with the host activity, because the other methods check the SDK
 * handle it stores and do nothing, or report a failure, while it is null. login keeps the session
 * fields from a successful result and passes them to Unity as a JSON string, and pay reports
 * success or failure through its callback. Role and tutorial calls are forwarded to the SDK with
 * the stored activity, and onDestroy stops the floating widget that roleEnterGame starts.
 */
package com.galnolia.oxocn.erpkgo.ftipsk;

import android.app.Activity;

import com.sytara.entity.SytaraLoginInfo;
import com.sytara.entity.ErrorInfo;
import com.sytara.listener.SytaraExchangeListener;
import com.sytara.listener.SytaraLoginListener;
import com.sytara.tool.Sytara_SDK;

import org.json.JSONObject;

import xin.unwrap.xiami.util.LogUtil;
import xin.unwrap.xiami.util.UnityUtil;

public class LunplayGameSDK {
    /**
     * Host activity from onCreate, passed to every SDK call that needs a context.
     */
    private Activity mContext;
    private String mSiteCode;
    private String mTime;
    private String mPassport;
    private String mCk;


    private Sytara_SDK lunplay_SDK; // LUNPlay游戏
    private static LunplayGameSDK m_instance;

    /**
     * Creates the instance on the first call and returns the same object after that, so the handle
     * set by onCreate is seen by every caller that reaches the bridge through here.
     */
    public static LunplayGameSDK instance() {
        if (m_instance == null) {
            m_instance = new LunplayGameSDK();
        }
        return m_instance;
    }

    public void onCreate(Activity act) {
        mContext = act;
        lunplay_SDK = Sytara_SDK.getInstance(mContext);
    }

    public void onDestroy() {
        if (lunplay_SDK != null) {
            lunplay_SDK.stopFloat(mContext);
        }
    }


    public void login() {
        if (lunplay_SDK == null) {
            UnityUtil.SendMessage2Unity("onLoginFail", "登陆失败。");
        } else {
            lunplay_SDK.LunPlayLogin(new SytaraLoginListener() {
                @Override
                public void LunPlayLoginInfo(SytaraLoginInfo lunplayLoginInfo) {
                    // The error string is sent before the result code is checked, so the code
                    // branches below still run afterwards.
                    ErrorInfo errorInfo = lunplayLoginInfo.getErrorInfo();
                    if (errorInfo != null) {
                        UnityUtil.SendMessage2Unity("onLoginFail", errorInfo.getErrorString());
                    }
                    // Result code 1000 is sent to Unity as a cancelled login and -1 as success;
                    // any other code sends nothing beyond the error message above.
                    if (lunplayLoginInfo.getResultCode() == 1000) {
                        UnityUtil.SendMessage2Unity("onLoginFail", "取消登陆");
                    } else if (lunplayLoginInfo.getResultCode() == -1) { //登录成功
                        // Session values are kept in fields as well as sent, though no other
                        // method here reads them.
                        mSiteCode = lunplayLoginInfo.getSitecode();
                        mTime = lunplayLoginInfo.getTime();
                        mPassport = lunplayLoginInfo.getPassport();
                        mCk = lunplayLoginInfo.getCk();
                        try {
                            // Builds the onLoginSuccess payload with keys ops, sitecode, t,
                            // passport and ck; if building it throws, the error is only printed
                            // and Unity gets no message.
                            JSONObject json = new JSONObject();
                            json.put("ops", "lunplaytw");
                            json.put("sitecode", mSiteCode);
                            json.put("t", mTime);
                            json.put("passport", mPassport);
                            json.put("ck", mCk);
                            String params = json.toString();
                            UnityUtil.SendMessage2Unity("onLoginSuccess", params);
                            LogUtil.log("loignParams sent");
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    public void logout() {
    }

    public void pay(String itemCode, String cpOrderId, String serverCode, String glevel) {

        if (lunplay_SDK != null) {
            // The SDK takes its arguments in a different order from this method: item, server,
            // level, then the order id. When the SDK handle is null, nothing is sent to Unity.
            lunplay_SDK.LunPlayExchange(itemCode, serverCode, glevel, cpOrderId, new SytaraExchangeListener() {
                @Override
                public void paymentSucces() {
                    UnityUtil.SendMessage2Unity("onPaySuccess", "支付成功");
                }

                @Override
                public void paymentFailure() {
                    UnityUtil.SendMessage2Unity("onPayFail", "支付失败");
                }
            });
        }
    }

    //创建角色
    public void createRole(String roleId, String serverId) {
        if (lunplay_SDK != null) {
            lunplay_SDK.appflyerCreateRole(mContext, roleId, serverId);
        }
    }

    //进入游戏
    public void roleEnterGame(String roleId, String roleName, String roleLevel, String serverId) {
        if (lunplay_SDK != null) {
            lunplay_SDK.roleLogin(mContext, roleId, roleName, roleLevel, serverId);
            // Starts the floating widget that onDestroy stops.
            lunplay_SDK.startFloat(mContext);
        }
    }

    //等级提升
    public void roleUpLevel(String upLevel) {
        if (lunplay_SDK != null) {
            lunplay_SDK.upLevel(mContext, upLevel);
        }
    }

    //新手教程通过
    public void tutorialCompletion(String cpRoleId, String cpEntry) {
        //appflyer平台
        if (lunplay_SDK != null) {
            lunplay_SDK.appflyerXinShouTongguo(mContext, cpRoleId, cpEntry);
        }

    }

    //Facebook分享
    public void facebookShare() {
        // Sends ShareFail with "Facebook" whenever the SDK is set; no share call is made.
        if (lunplay_SDK != null) {
        	UnityUtil.SendMessage2Unity("ShareFail", "Facebook");
        }
    }
}
