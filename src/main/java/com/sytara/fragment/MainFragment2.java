/*
 * A support-library fragment that loads a list of gifts and banners from a server and lets the
 * user claim, share, invite for or evaluate each gift. When the page becomes visible it builds its
 * dialogs and list view, posts a session request, and on success posts a gift-list request whose
 * banners and gifts fill a new GiftAdapter. Button presses in the adapter arrive through one
 * listener field and lead to a claim request, a Facebook share or game request dialog, or an
 * evaluation request that opens a web page. Every request goes through one Volley queue and is
 * tagged with the fragment, so onDestroy can cancel them together.
 */
package com.sytara.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.sytara.base.SytaraGameMSG;
import com.sytara.base.SytaraUserMSG;
import com.sytara.tool.JSONUtils;
import com.sytara.tool.LP_URL;
import com.sytara.tool.LogURL;
import com.sytara.view.SytaraGetView;
import com.sytara.view.LoadingDialog;
import com.sytara.view.ShowUI;
import com.sytara.view.VolleyErrorHelper;
import com.jalvebex.service.Banner;
import com.jalvebex.service.CustomAlertDialog;
import com.jalvebex.service.Gift;
import com.jalvebex.service.GiftActivity;
import com.jalvebex.service.GiftAdapter;
import com.jalvebex.service.SystemTool;
import com.jalvebex.service.ToastEx;
import com.jalvebex.service.WebViewActivity;
import com.damoregame.sdk.SytaraWebViewActivity;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MainFragment2 extends Fragment {
    /**
     * The tag is the simple name of GiftActivity, not of this fragment, so log lines written here
     * appear under that name.
     */
    static final String TAG= GiftActivity.class.getSimpleName();

    /**
     * Holds the last non-empty session ID from a "1000" session response; evaluationCallback sends
     * this field as its session parameter.
     */
    private String mSessionID;
    /**
     * The game request content built by the latest invite press; it is rebuilt on every press
     * before the dialog is shown.
     */
    GameRequestContent mContent;
    private GameRequestDialog mGameRequestDialog;
    private ShareDialog mShareDialog;
    private View rootView;
    /**
     * Made once in initView and stopped in onDestroy; every request in this fragment is added
     * here.
     */
    private RequestQueue mQueue;
    /**
     * Set only by setData and used as the context for every request queue, dialog, toast, resource
     * lookup and intent, so setData must run before the page is shown.
     */
    private Activity activity;
    private ListView lv_gift;
    /**
     * Replaced with a new instance on each initView call, so only the latest one is dismissed by
     * later responses and by onDestroy.
     */
    private LoadingDialog loadingDialog;
    /**
     * A new adapter is built on each successful gift-list response and replaces the list's
     * previous one.
     */
    private GiftAdapter mGiftAdapter;




    List<String> lst =null;

    /**
     * The adapter's button callbacks; this same listener is handed to every GiftAdapter made in
     * queryGiftList.
     */
    GiftAdapter.OnButtonClickListener mListener = new GiftAdapter.OnButtonClickListener() {
        @Override
        public void bannerClick(Banner banner) {
            // A null banner does nothing; otherwise its title and goto URL travel as the "name"
            // and "url" extras to SytaraWebViewActivity.
            if(banner!=null){
                Intent intent = new Intent();
                intent.putExtra("name", banner.getTitle());
                intent.putExtra("url", banner.getGotoUrl());
                intent.setClass(activity, SytaraWebViewActivity.class);

                startActivity(intent);
            }
        }
        @Override
        public void get(Gift gift) {
            // Claiming goes straight to getGift, which shows the loading dialog and posts the
            // claim request.
            getGift(gift);
        }

        @Override
        public void share(Gift gift) {
            // With no network, or a null gift, the press is dropped without any message.
            if(!SystemTool.isNetAvailable(activity)){
                return;
            }
            if(gift==null){
                return;
            }
            // Both the share image URL and the share URL must be non-empty; if either is missing
            // the share error text is shown instead.
            if (TextUtils.isEmpty(gift.getShareImgUrl())||TextUtils.isEmpty(gift.getShareUrl())) {
                ToastEx.showRes(activity, SytaraGetView.findStringIdByName(activity, "gift_tip_share_gift_error"));
                return;
            }
            // When the share dialog cannot show link content, nothing happens and no message is
            // shown.
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentTitle(gift.getShareTitle())
                        .setContentDescription(
                                gift.getShareContent())
                        .setContentUrl(Uri.parse(gift.getShareUrl()))
                        .setImageUrl(Uri.parse(gift.getShareImgUrl()))
                        .build();
                mShareDialog.show(linkContent);
            }
        }
        @Override
        public void invite(Gift gift) {
            if (!SystemTool.isNetAvailable(activity)) {
                return;
            }
            // Invite type "2" limits recipients to people who do not use the app, "3" to people
            // who do, and any other value, including null, leaves the request unfiltered; all
            // three use the same message resource and the gift's invite title.
            if ("2".equals(gift.getInviteType())) {
                mContent = new GameRequestContent.Builder()
                        .setMessage(
                                SytaraGetView.findStringByName(activity, "gift_fb_share_content"))
                        .setFilters(GameRequestContent.Filters.APP_NON_USERS)
                        .setTitle(gift.getInviteTitle()).build();
            } else if ("3".equals(gift.getInviteType())) {
                mContent = new GameRequestContent.Builder()
                        .setMessage(
                                SytaraGetView.findStringByName(activity, "gift_fb_share_content"))
                        .setFilters(GameRequestContent.Filters.APP_USERS)
                        .setTitle(gift.getInviteTitle()).build();
            } else {
                mContent = new GameRequestContent.Builder()
                        .setMessage(
                                SytaraGetView.findStringByName(activity, "gift_fb_share_content"))
                        .setTitle(gift.getInviteTitle()).build();
            }
            mGameRequestDialog.show(mContent);
        }

        @Override
        public void evaluate(Gift gift) {
            if (!SystemTool.isNetAvailable(activity)) {
                return;
            }
            Log.v(TAG,"getEvaDesc "+ gift.getEvaDesc());
            // Only a non-empty evaluation description continues; it becomes the URL that
            // evaluationCallback opens when the server answers "1000", sent along with the gift
            // type.
            if (gift==null||TextUtils.isEmpty(gift.getEvaDesc())) {
                return;
            }

            // evaluationCallback checks the network again before posting.
            evaluationCallback(gift.getEvaDesc(), gift.getGiftType());
        }

    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                        Bundle savedInstanceState) {
        // The layout is looked up by the name "activity_gift" and inflated with no parent, so the
        // container's layout parameters are not applied; setUserVisibleHint later passes rootView
        // to initView.
        rootView = inflater.inflate(SytaraGetView.getLayoutId(getContext(), "activity_gift"), null);
        return rootView;
    }


    @SuppressLint("NewApi")
    private void initView(View view) {
        // The queue is made on the first visit only, so each fragment keeps a single queue until
        // onDestroy stops it.
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(activity);
        }
        // Each call makes a new loading dialog, share dialog and game request dialog, so a second
        // visit replaces the ones built on the first.
        loadingDialog = new LoadingDialog(activity);
        mShareDialog = new ShareDialog(this);
        mGameRequestDialog = new GameRequestDialog(this);
        // The list view is found by the id name "lv_gift" in the inflated layout.
        lv_gift = (ListView) view.findViewById(SytaraGetView.findViewIdByName(getContext(), "lv_gift"));
    }

    /**
     * Posts the user's credentials to get a session; on success the gift list is requested next,
     * so the two requests always run in that order.
     */
    private void getSessionID(){
        loadingDialog.show();
        // The loading dialog shown here stays open when the gift list is requested, until the
        // queryGiftList response dismisses it; every other outcome dismisses it here.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                LP_URL.QUERY_SESSIONID,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            // Code "1000" means success; any other code shows the server's msg as
                            // a toast. Any exception while reading the response shows the parse
                            // error toast and closes the loading dialog.
                            String code = JSONUtils.getString(response, "code");
                            String msg = JSONUtils.getString(response, "msg");
                            if (code.equals("1000")) {
                                mSessionID = JSONUtils.getString(response, "sessionID");
                                // A "1000" response whose sessionID is null or empty only closes
                                // the dialog, with no message.
                                if(mSessionID!=null&&!"".equals(mSessionID)){
                                    // The session is also written to the shared
                                    // SytaraUserMSG.sessionid, which queryGiftList and getGift
                                    // send instead of their own argument. evaluationCallback sends
                                    // mSessionID.
                                    SytaraUserMSG.sessionid = mSessionID;
                                    queryGiftList(mSessionID);
                                } else {
                                    loadingDialog.dismiss();
                                }
                            } else {
                                ShowUI.Toast(activity, msg);
                                loadingDialog.dismiss();
                            }
                        } catch (Exception e) {
                            ToastEx.showParseError(activity);
                            loadingDialog.dismiss();
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server failure the error text goes to VolleyErrorHelper and the
                // loading dialog is closed.
                VolleyErrorHelper.isNetworkConnectedandservice(activity, error.toString());
                loadingDialog.dismiss();
            }
        }) {
            // The form sends passport, sitecode, t and ck from the shared SytaraUserMSG fields,
            // then the game code, package name, and the os and language string resources.
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("passport", SytaraUserMSG.passport);
                map.put("sitecode", SytaraUserMSG.sitecode);
                map.put("t", SytaraUserMSG.t);
                map.put("ck", SytaraUserMSG.ck);
                map.put("gameCode", SytaraGameMSG.gameCode);
                map.put("packageName", activity.getPackageName());
                map.put("os", SytaraGetView.findStringByName(activity,"os"));
                map.put("language", SytaraGetView.findStringByName(activity,"language"));
                return map;
            }
        };
        // Tagging with the fragment lets onDestroy remove this request with cancelAll(this).
        stringRequest.setTag(this);
        mQueue.add(stringRequest);
    }
    private void queryGiftList(String sessionID) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                LP_URL.QUERY_GIFT_LIST,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // Any response closes the loading dialog opened by getSessionID before it
                        // is parsed.
                        loadingDialog.dismiss();
                        Log.v(TAG, response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            String code = JSONUtils.getString(obj, "code");
                            if (code.equals("1000")) {
                                // Banners and gifts are read from the same JSON object and handed
                                // together to a fresh adapter, which then replaces the list's
                                // previous one.
                                List<Banner> bannerList = JSONUtils.getBannerList(obj);
                                List<Gift> giftList = JSONUtils.getGiftList(obj);
                                mGiftAdapter = new GiftAdapter(activity, mListener);
                                mGiftAdapter.setDataAndRefresh(bannerList, giftList);
                                lv_gift.setAdapter(mGiftAdapter);
                            } else {
                                // A code other than "1000" shows the server's msg and leaves the
                                // list as it was.
                                ShowUI.Toast(activity, JSONUtils.getString(obj, "msg"));
                            }
                        } catch (Exception e) {
                            loadingDialog.dismiss();
                            ToastEx.showParseError(activity);
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorHelper.isNetworkConnectedandservice(activity, error.toString());
                loadingDialog.dismiss();
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("roleID", SytaraUserMSG.roleid);
                map.put("passport", SytaraUserMSG.passport);
                map.put("level", SytaraGameMSG.glevel);
                map.put("sessionID_LP", SytaraUserMSG.sessionid);
                // The value "2" for utype is sent the same way in the gift-list, claim and
                // evaluation requests.
                map.put("utype", "2");
                map.put("gameCode", SytaraGameMSG.gameCode);
                map.put("packageName", activity.getPackageName());
                map.put("os", SytaraGetView.findStringByName(activity,"os"));
                map.put("language", SytaraGetView.findStringByName(activity,"language"));
                // Logs the gift-list URL and the form fields under "001" before the map is
                // returned.
                LogURL.v("001",LP_URL.QUERY_GIFT_LIST,map);
                return map;
            }
        };
        // The timeout is 10 * 2000 = 20000 ms, with Volley's default retry count and a backoff
        // multiplier of 1.0, so each retry waits the same 20000 ms instead of a growing time.
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(10 * 2000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        1.0f));
        stringRequest.setTag(this);
        mQueue.add(stringRequest);
    }

    /**
     * Shows the loading dialog and posts a claim for one gift; the reply decides which dialog the
     * user sees.
     */
    private void getGift(final Gift gift) {
        loadingDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                LP_URL.GET_GIFT,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d("url", response);
                        // The loading dialog is closed on every response, before the code is read.
                        loadingDialog.dismiss();
                        String code = null;
                        String msg = null;
                        try {
                            // If parsing fails here, a parse error toast is shown and no dialog.
                            code = JSONUtils.getString(response, "code");
                            msg = JSONUtils.getString(response, "msg");
                        } catch (Exception e) {
                            ToastEx.showParseError(activity);
                            e.printStackTrace();
                            return;
                        }
                        try {


                            // "1000" treats msg as the claimed code and shows it in the copy
                            // dialog; "1001" and any other code, including a null one, show the
                            // same tip dialog with msg and one OK button that cannot be dismissed
                            // by tapping outside.
                            if ("1000".equals(code)) {
                                showCardNumCopyDialog(msg);
                            } else if ("1001".equals(code)) {
                                CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
                                builder.setTitle(SytaraGetView.findStringByName(activity, "gift_dialog_title_tip"));
                                builder.setMessage(msg);
                                builder.setPositiveButton(SytaraGetView.findStringByName(activity, "gift_dialog_btn_ok_text"),
                                        null);
                                builder.setCancelable(false);
                                builder.show();

                            } else {
                                CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
                                builder.setTitle(SytaraGetView.findStringByName(activity, "gift_dialog_title_tip"));
                                builder.setMessage(msg);
                                builder.setPositiveButton(SytaraGetView.findStringByName(activity, "gift_dialog_btn_ok_text"),
                                        null);
                                builder.setCancelable(false);
                                builder.show();
                            }
                        } catch (Exception e) {
                            ToastEx.showParseError(activity);
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorHelper.isNetworkConnectedandservice(activity, error.toString());
                loadingDialog.dismiss();
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("passport", SytaraUserMSG.passport);
                map.put("server", SytaraGameMSG.serverCode);
                map.put("roleID", SytaraUserMSG.roleid);
                map.put("level", SytaraGameMSG.glevel);
                map.put("gameCode", SytaraGameMSG.gameCode);
                map.put("packageName", activity.getPackageName());
                map.put("os", SytaraGetView.findStringByName(activity,"os"));
                map.put("language", SytaraGetView.findStringByName(activity,"language"));
                // The gift type is the only field taken from the gift; the rest come from the
                // shared user and game fields.
                map.put("giftType", gift.getGiftType());
                map.put("sessionID_LP", SytaraUserMSG.sessionid);
                map.put("utype", "2");
                LogURL.v(LP_URL.GET_GIFT,map);
                return map;
            }
        };
        // Same 20000 ms timeout with no backoff growth as the gift-list request.
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(10 * 2000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        1.0f));
        stringRequest.setTag(this);
        mQueue.add(stringRequest);
    }

    /**
     * The dialog cannot be cancelled from outside, so the user must choose copy or cancel; the
     * copy button's text is passed as a resource id while the others are passed as strings.
     */
    private void showCardNumCopyDialog(final String cardNum) {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
        builder.setTitle(SytaraGetView.findStringByName(activity, "gift_dialog_title"));
        builder.setMessage(cardNum);
        builder.setPositiveButton(SytaraGetView.findStringIdByName(activity, "gift_dialog_btn_copy_text"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // 点击“复制到剪切板”后触发的事件
                        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        // The plain-text clip uses the label "Label" and replaces the current
                        // primary clip, then a confirmation toast is shown.
                        ClipData cd = ClipData.newPlainText("Label", cardNum);
                        cm.setPrimaryClip(cd);
                        ToastEx.showRes(activity, SytaraGetView.findStringIdByName(activity, "gift_copied_to_clipboard"));


                    }
                });
        builder.setNegativeButton(SytaraGetView.findStringByName(activity, "gift_dialog_btn_cancel_text"), null);
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Posts an evaluation record for the gift type; only a "1000" answer opens WebViewActivity
     * with type "EVALUATE" and the given URL, and any other code is ignored without a message.
     */
    private void evaluationCallback(final String url, final String giftType) {
        if (!SystemTool.isNetAvailable(activity)) {
            return;
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                LP_URL.EVALUATION_CALLBACK,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            String code = JSONUtils.getString(response, "code");
                            JSONUtils.getString(response, "msg");
                            if ("1000".equals(code)) {
                                Intent intent = new Intent(activity, WebViewActivity.class);
                                intent.putExtra("type", "EVALUATE");
                                intent.putExtra("url", url);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastEx.showParseError(activity);
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request shows the generic communication failure toast; no loading
                // dialog is involved because none was shown for this request.
                ToastEx.showCommFailure(activity);
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("gameCode", SytaraGameMSG.gameCode);
                map.put("giftType", giftType);
                // setType is always sent as an empty string.
                map.put("setType", "");
                // Unlike the gift-list and claim requests, this sends the fragment's own
                // mSessionID rather than the shared SytaraUserMSG.sessionid.
                map.put("sessionID_LP", mSessionID);
                map.put("server", SytaraGameMSG.serverCode);
                map.put("roleID", SytaraUserMSG.roleid);
                map.put("language", SytaraGetView.findStringByName(activity,"language"));
                map.put("os", SytaraGetView.findStringByName(activity,"os"));
                map.put("packageName", activity.getPackageName());
                map.put("utype", "2");
                return map;
            }
        };
        // No retry policy is set here, so this request keeps Volley's default timeout rather than
        // the 20000 ms used for the gift list and claim.
        stringRequest.setTag(this);
        mQueue.add(stringRequest);
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, the views are rebuilt and the session and gift list
        // are fetched again; the queue is made on the first time only. This needs rootView from
        // onCreateView and the activity from setData to be set already.
        if (isVisibleToUser) {
            // 在这里加载数据。
            initView(rootView);
            getSessionID();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both mQueue and loadingDialog are set in initView, so a fragment that was never shown
        // skips all three calls; cancelAll(this) drops requests tagged with this fragment before
        // the queue stops.
        if (mQueue != null) {
            mQueue.cancelAll(this);
            mQueue.stop();
            loadingDialog.dismiss();
        }

    }

    /**
     * Stores only the host activity; it must be called before the page becomes visible, since
     * initView builds the queue and dialogs from it.
     */
    public void setData(String url, Activity activity) {
        this.activity = activity;
    }

}
