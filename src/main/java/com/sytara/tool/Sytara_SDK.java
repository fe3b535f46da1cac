/*
 * Keeps one shared instance, and each getInstance(Activity) call resets the activity it works
 * with; the login dialog uses that activity. Login and exchange send form POSTs through post() and
 * report back through the listener the game passes in. A good login fills SytaraUserMSG, which
 * exchange and the role events read later. The role methods store the role, server and level in
 * SytaraUserMSG and SytaraGameMSG before passing them on to the analytics calls. startFloat puts a
 * button on the game screen and fills mList for the float panel.
 */
package com.sytara.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.jalvebex.service.JalveBexActivity;
import com.sytara.base.SytaraGameMSG;
import com.sytara.base.SytaraUserMSG;
import com.sytara.entity.ErrorInfo;
import com.sytara.entity.FloatButton;
import com.sytara.entity.SytaraLoginInfo;
import com.sytara.listener.SytaraExchangeListener;
import com.sytara.listener.SytaraLoginListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The platform SDK as the game calls it: login, exchange (pay), the role's events and the float
 * button. Requests go to the platform server through the app's shared Volley queue.
 */
public class Sytara_SDK
{
    /** The float panel's tabs, as the server last listed them; empty until then. */
    public static List<FloatButton> mList = new ArrayList<FloatButton>();
    /**
     * Created by the first getInstance(Activity); getInstance() never creates it.
     */
    private static Sytara_SDK instance;
    private Activity mActivity;
    private Button mFloatButton;

    /** The one instance, now working with this activity. */
    public static Sytara_SDK getInstance(Activity activity)
    {
        if (instance == null)
        {
            instance = new Sytara_SDK();
        }
        // Replaced on every call, so later dialogs attach to the activity passed most recently.
        instance.mActivity = activity;
        return instance;
    }

    /** The instance the game made, or null before it made one. */
    public static Sytara_SDK getInstance()
    {
        return instance;
    }

    /**
     * Shows the login dialog. Its cancel button answers resultCode 1000; its login button checks
     * the account and password with the server.
     */
    public void LunPlayLogin(final SytaraLoginListener listener)
    {
        final EditText account = new EditText(mActivity);
        account.setHint("帳號");
        final EditText password = new EditText(mActivity);
        password.setHint("密碼");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(account);
        layout.addView(password);
        // Because the dialog cannot be cancelled, back does not close it; only the two buttons end
        // it, and every path from each button reaches the listener.
        new AlertDialog.Builder(mActivity).setTitle("登入").setView(layout).setCancelable(false)
                .setPositiveButton("登入", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The account is trimmed but the password goes on as typed, so spaces in
                        // it count.
                        login(account.getText().toString().trim(), password.getText().toString(), listener);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        listener.LunPlayLoginInfo(new SytaraLoginInfo(1000, null));
                    }
                })
                .show();
    }

    private void login(String account, String password, final SytaraLoginListener listener)
    {
        // Blank input is refused before any request is sent, with resultCode 0 and a prompt as the
        // error.
        if (JSONUtils.isEmpty(account) || JSONUtils.isEmpty(password))
        {
            listener.LunPlayLoginInfo(new SytaraLoginInfo(0, new ErrorInfo("請輸入帳號和密碼")));
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("password", password);
        params.put("gameCode", SytaraGameMSG.gameCode);
        post(LP_URL.LOGIN, params, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    JSONObject obj = new JSONObject(response);
                    // The code is compared as a string, so a reply without a code reads as null
                    // and counts as a failure, with its msg as the error.
                    if (!"1000".equals(JSONUtils.getString(obj, "code")))
                    {
                        listener.LunPlayLoginInfo(new SytaraLoginInfo(0, new ErrorInfo(JSONUtils.getString(obj, "msg"))));
                        return;
                    }
                    // The credentials are stored before the listener is told, so exchange or role
                    // calls made inside the callback already see the passport.
                    SytaraUserMSG.sitecode = JSONUtils.getString(obj, "sitecode");
                    SytaraUserMSG.t = JSONUtils.getString(obj, "t");
                    SytaraUserMSG.passport = JSONUtils.getString(obj, "passport");
                    SytaraUserMSG.ck = JSONUtils.getString(obj, "ck");
                    listener.LunPlayLoginInfo(new SytaraLoginInfo(SytaraUserMSG.sitecode, SytaraUserMSG.t,
                            SytaraUserMSG.passport, SytaraUserMSG.ck));
                }
                catch (JSONException e)
                {
                    // A reply that is not JSON is reported as a failure carrying the exception
                    // text.
                    listener.LunPlayLoginInfo(new SytaraLoginInfo(0, new ErrorInfo(e.toString())));
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Network and HTTP errors also come back as resultCode 0, with the Volley error
                // text.
                listener.LunPlayLoginInfo(new SytaraLoginInfo(0, new ErrorInfo(error.toString())));
            }
        });
    }

    /** Sends the order; the server's code 1000 is a payment, anything else a failure. */
    public void LunPlayExchange(String itemCode, String serverCode, String glevel, String cpOrderId,
            final SytaraExchangeListener listener)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("itemCode", itemCode);
        params.put("serverCode", serverCode);
        params.put("glevel", glevel);
        params.put("cpOrderId", cpOrderId);
        // Taken from the last good login, so it is null if no login has succeeded yet.
        params.put("passport", SytaraUserMSG.passport);
        params.put("gameCode", SytaraGameMSG.gameCode);
        post(LP_URL.EXCHANGE, params, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    // This overload parses the reply first, so a reply that is not JSON throws and
                    // drops through to paymentFailure below.
                    if ("1000".equals(JSONUtils.getString(response, "code")))
                    {
                        listener.paymentSucces();
                        return;
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                // Reached for any code other than 1000 and for a reply that cannot be parsed, so
                // exactly one callback runs for each response.
                listener.paymentFailure();
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                listener.paymentFailure();
            }
        });
    }

    public void appflyerCreateRole(Context context, String roleId, String serverId)
    {
        // Stored so that upLevel and later events can send the role and server without the game
        // passing them again.
        SytaraUserMSG.roleid = roleId;
        SytaraGameMSG.serverCode = serverId;
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("roleid", roleId);
        eventValue.put("serverCode", serverId);
        AppsFlyerLib.getInstance().trackEvent(context, "create_role", eventValue);
    }

    public void roleLogin(Context context, String roleId, String roleName, String roleLevel, String serverId)
    {
        SytaraUserMSG.roleid = roleId;
        SytaraGameMSG.serverCode = serverId;
        // roleLogin also sets the level, which upLevel replaces later.
        SytaraGameMSG.glevel = roleLevel;
        appsflyer_control.setRoleInfo(context, SytaraUserMSG.passport, roleId, serverId, roleLevel);
    }

    public void upLevel(Context context, String level)
    {
        SytaraGameMSG.glevel = level;
        // Sends the new level together with the stored role, server, game code and passport.
        facebookAddsPart.levelAchieved(context, level, SytaraUserMSG.roleid, SytaraGameMSG.serverCode,
                SytaraGameMSG.gameCode, SytaraUserMSG.passport);
    }

    public void appflyerXinShouTongguo(Context context, String cpRoleId, String cpEntry)
    {
        // The server code here is whichever one the last appflyerCreateRole or roleLogin stored.
        facebookAddsPart.tutorialCompletion(context, cpRoleId, SytaraGameMSG.serverCode, cpEntry,
                SytaraUserMSG.passport);
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("roleid", cpRoleId);
        eventValue.put("entry", cpEntry);
        AppsFlyerLib.getInstance().trackEvent(context, AFInAppEventType.TUTORIAL_COMPLETION, eventValue);
    }

    /**
     * Shows the float button over the game activity, a tap opening the float panel, and loads the
     * panel's tabs from the server into mList.
     */
    public void startFloat(final Context context)
    {
        // Removes the button from any earlier call first, so repeated calls never leave two
        // buttons on screen.
        stopFloat(context);
        // context must be an Activity, because addContentView below is reached through a cast to
        // Activity.
        mFloatButton = new Button(context);
        mFloatButton.setText("選單");
        mFloatButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                context.startActivity(new Intent(context, JalveBexActivity.class));
            }
        });
        ((Activity) context).addContentView(mFloatButton, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
        // The tab request goes out after the button is already shown, so the panel can open before
        // the reply arrives and then sees the previous or the empty list.
        Map<String, String> params = new HashMap<String, String>();
        params.put("gameCode", SytaraGameMSG.gameCode);
        post(LP_URL.FLOAT_BUTTON, params, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    List<FloatButton> list = new ArrayList<FloatButton>();
                    for (JSONObject item : JSONUtils.items(new JSONObject(response), "data"))
                    {
                        list.add(new FloatButton(item.optString("name"), item.optString("func"), item.optString("url")));
                    }
                    // The new list replaces mList all at once after every item is read, so a reply
                    // that cannot be parsed keeps the old list.
                    mList = list;
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }, null);
    }

    public void stopFloat(Context context)
    {
        // Does nothing when no button is shown, as before the first startFloat.
        if (mFloatButton != null)
        {
            ((ViewGroup) mFloatButton.getParent()).removeView(mFloatButton);
            // Cleared so a later stopFloat does nothing and startFloat builds a fresh button.
            mFloatButton = null;
        }
    }

    private void post(String url, final Map<String, String> params, Response.Listener<String> listener,
            Response.ErrorListener errorListener)
    {
        // Every request is a form POST whose body Volley builds from getParams when it sends the
        // request.
        SytaraApplication.sQueue.add(new StringRequest(Request.Method.POST, url, listener, errorListener)
        {
            @Override
            protected Map<String, String> getParams()
            {
                // Returns the caller's map itself, so the map must not change after post is
                // called.
                return params;
            }
        });
    }
}
