/*
 * Static helpers that log lifecycle, registration, level, checkout, cart and purchase events to
 * Facebook App Events. Each helper builds a new AppEventsLogger from the given context, and most
 * add a Bundle that reuses Facebook's predefined parameter names for game values such as role id,
 * source server, source portal, order code and record id. Helpers taking those game values wrap
 * their work in try blocks and print any exception, so a failure does not reach the caller. The
 * lifecycle, plain purchase, cart, fbRegister, fbGameLevel and fbLogin helpers have no such guard.
 */
package com.sytara.tool;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.sytara.base.SytaraGameMSG;
import com.sytara.base.SytaraUserMSG;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

public class facebookAddsPart
{
    public static void myOnReSume(Context context)
    {
        // Paired with myOnPause. Both use the app id stored by SytaraApplication.initFaceBook, so
        // that must have run first.
        AppEventsLogger.activateApp(context, SytaraGameMSG.fb_appid);
    }
    
    public static void myOnPause(Context context)
    {
        AppEventsLogger.deactivateApp(context, SytaraGameMSG.fb_appid);
    }
    
    /**
     * Currency.getInstance throws for a code that is not an ISO 4217 currency, and nothing here
     * catches it. BigDecimal.valueOf uses the double's string form, so 4.99 is logged as 4.99
     * rather than its binary approximation.
     */
    public static void myOnPurchase(Context context, double purchaseValue, String CurrencyCode)
    {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logPurchase(BigDecimal.valueOf(purchaseValue), Currency.getInstance(CurrencyCode));
    }
    
    //带支付业务的调用，币种为TWD
    public static void myOnPurchaseTWD(Context context,double purchaseValue)
    {
        
        myOnPurchase(context,purchaseValue,"TWD");

    }
    
    /**
     * 增加支付信息fb_mobile_add_payment_info(玩家在此阶段以选择是否可以继续游戏，用户界面中的一个按钮或选项之类的)
     * exp: 玩家与虚拟商店互动以支付虚拟货币方式
     */
    public static void addPaymentInfo(Context context, String code, String key,
            String from_pl, String from_str, String info)
    {
        try
        {
            // Arguments map to fixed keys: info to fb_content_id, from_str to fb_description,
            // from_pl to fb_search_string, key to fb_max_rating_value and code to fb_content_type.
            // The checkout, purchase, registration and tutorial helpers use the same mapping for
            // whichever of these they take, so callers should pass the same meaning in each slot.
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle params = new Bundle();
            //玩家記錄ID
            params.putString("fb_content_id" ,info);
            //来源门户
            params.putString("fb_description", from_str);
            //来源服务器
            params.putString("fb_search_string", from_pl);
            //角色ID
            params.putString("fb_max_rating_value", key);
            //订单号
            params.putString("fb_content_type", code);
            //玩家与虚拟商店互动以支付虚拟货币方式
            logger.logEvent("fb_mobile_add_payment_info" , params);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    
    /**
     * <em>完整注册</em> <BR>
     * <BR>
     * 玩家完成注册信息时触发(在此阶段玩家以注册完成，但未马上开始玩游戏 )
     *
     */
    public static void completeRegistration(Context context, String key,
            String from_pl, String from_str, String info)
    {
        try
        {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle params = new Bundle();
            //玩家記錄ID
            params.putString("fb_content_id",info);
            //来源服务器
            params.putString("fb_search_string", from_pl);
          //角色ID
            params.putString("fb_max_rating_value", key);
            //来源門戶
            params.putString("fb_description", from_str);
            //此值，设置为"facebook"、"email"或"twitter"
            params.putString("fb_registration_method", "facebook");
            // The registration method is a fixed value, not taken from any argument.
            logger.logEvent("fb_mobile_complete_registration" , params);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * <em>发送过关</em>
     * <BR>
     * <BR>
     * 通常，这应该是一个重大成就，如完成游戏或预期的任务。
     *
     */
    public static void achievementUnlocked(Context context, String key,
            String from_pl)
    {
        try
        {
            // Sends only the role id and the source server, without the portal or record id that
            // the other game events carry.
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle params = new Bundle();
            params.putString("fb_max_rating_value", key);// 角色ID
            params.putString("fb_search_string", from_pl);// 來源server
            logger.logEvent("fb_mobile_achievement_unlocked", params);
            Log.d("lpSDK", "解开成就");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * <em>开始订单流程</em> <BR>
     * <BR>
     * 用户开始一个购买过程。 这应该是下订单到Facebook的请求同步 。
     */
    public static void initiatedCheckout(Context context, String code, String key,
            String from_pl, String from_str, String info)
    {
        try
        {
            // 记录订单的第一步
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle params = new Bundle();
            params.putString("fb_content_id",info);// 玩家記錄ID
            params.putString(
                    "fb_search_string",from_pl);// 來源server
            params.putString(
                    "fb_max_rating_value",key);// 角色ID
            params.putString(
                    "fb_description",from_str);// 來源門戶
            params.putString(
                    "fb_content_type",code);// 订单信息
            logger.logEvent(
                    "fb_mobile_initiated_checkout" ,params);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Sits after the try block, so this line is written even when building or sending the
        // event threw.
        Log.d("lpSDK", "初始化订单");
    }

    /**
     * 达到等级改变
     */

    public static void levelAchieved(Context context, String gamelevel ,String type,
            String from_pl, String from_str, String info)
    {
        // Only levels divisible by 5 are sent: "10", "0" and "-5" log, "12" does nothing. A
        // non-numeric value such as "Lv10" throws NumberFormatException, which the outer catch
        // prints, and nothing is logged. TextUtils.isEmpty skips null and empty strings before
        // parsing.
        try
        {
            //过滤非等级字段
            if ( !TextUtils.isEmpty(gamelevel) && Integer.parseInt(gamelevel) % 5 == 0)
            {
                try
                {
                    AppEventsLogger logger = AppEventsLogger.newLogger(context);
                    Bundle params = new Bundle();
                    params.putString("fb_content_type",
                            type);// 角色ID
                    //记录角色的ID
                    params.putString("fb_content_id",
                            info);// 玩家記錄ID

                    // 角色新等级
                    params.putString("fb_level", gamelevel);
                    logger.logEvent("fb_mobile_level_achieved",params);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Written once for each level that passes the filter, even if the inner try
                // failed.
                Log.d("lpSDK", "等级改变");
            }
        }catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
    }

    // 记录企业正常订单
    public static void purchase(Context context, String strPrice, String code,
            String key, String from_pl, String from_str, String info)
    {
        try
        {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle params = new Bundle();
            params.putString("fb_content_id",info);// 玩家記錄ID
            params.putString(
                    "fb_description",from_str);// 來源門戶
            params.putString(
                    "fb_search_string",from_pl);// 來源server
            params.putString(
                    "fb_max_rating_value",key);// 角色
            params.putString(
                    "fb_content_type",code);// 订单号
            // strPrice must be a plain decimal string such as "4.99". A null or malformed price
            // throws here, so no purchase is logged, yet the success line after the block still
            // runs. The currency is always USD, whatever the caller's price is in.
            BigDecimal dec = new BigDecimal(strPrice);
            logger.logPurchase(dec, Currency.getInstance("USD"),params);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        Log.d("lpSDK", "支付成功");
    }


    /*
     * 完成新手
     */
    public static void tutorialCompletion(Context context, String key, String from_pl,
            String from_str, String info)
    {
        try
        {
            // Carries the same four game values as addPaymentInfo, without the order code.
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle params = new Bundle();
            //用户ID
            params.putString("fb_content_id",info);
            //来源门户
            params.putString("fb_description",from_str);
            //来源服务器
            params.putString("fb_search_string",from_pl);
            //角色ID
            params.putString("fb_max_rating_value",key);

            logger.logEvent("fb_mobile_tutorial_completion",params);
            Log.d("lpSDK", "新手通过");

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
    
    /**
     * 增加商鋪購物地點
     */
    public static void myOnPurchaseAll(Context context,double purchaseValue,String strplname,String struidname)
    {
        // Passes purchaseValue as the event's value to sum, with the currency named only in the
        // parameters. fbOnPurchaseAll sends the same event with TWD instead. Neither helper
        // catches exceptions.
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        Bundle params = new Bundle();
        params.putString("fb_currency", "USD");
        params.putString("fb_content_type", struidname);
        params.putString("fb_content_id", strplname);
        //purchaseValue:价格，parameters： fb_currency ：币种， fb_content_type： 角色ID， fb_content_id： 订单号
        logger.logEvent("fb_mobile_add_to_cart", purchaseValue, params);
        
    }
    
    /**
     * 增加商鋪購物地點
     */
    public static void fbOnPurchaseAll(Context context, double purchaseValue,
            String strplname, String struidname)
    {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        Bundle params = new Bundle();
        params.putString("fb_currency", "TWD");
        params.putString("fb_content_type", struidname);
        params.putString("fb_content_id", strplname);
        // purchaseValue:价格，parameters： fb_currency ：币种， fb_content_type：角色ID， fb_content_id： 订单号
        logger.logEvent("fb_mobile_add_to_cart",purchaseValue, params);

    }
    
    /**
     * 玩家注册记录
     */
    public static void fbRegister(Context context,String pname)
    {
        // Every call logs fb_mobile_complete_registration and register_all, then one event chosen
        // by comparing pname with the SytaraUserMSG type constants. An unmatched type logs
        // register_all a second time. pname must be non-null, since equals is called on it.
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent("fb_mobile_complete_registration");
        logger.logEvent("register_all"); 
        if(pname.equals(SytaraUserMSG.type_sdk))
        {
            logger.logEvent("register_base");
        }
        else if(pname.equals(SytaraUserMSG.type_tryplay))
        {
            logger.logEvent("register_tryplay");
        }
        else if(pname.equals(SytaraUserMSG.type_fb))
        {
            logger.logEvent("register_fb");   
        }
        else
        {
            logger.logEvent("register_all"); 
        }
    }
    
    /**
     * 过关记录
     */
    public static void fbGameLevel(Context context,String gamelevel)
    {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        Bundle params = new Bundle();
        // The level goes under a parameter key equal to the event name, and no multiple-of-5
        // filter applies, unlike levelAchieved.
        params.putString("fb_mobile_level_achieved", gamelevel);
        logger.logEvent("fb_mobile_level_achieved",params);
    }
    
    /**
     * 登陆状态记录
     */
    public static void fbLogin(Context context,String pname)
    {
        // Uses the application context. It logs Login_All and then an event named by pname itself,
        // so each distinct pname becomes a separate event name.
        AppEventsLogger logger = AppEventsLogger.newLogger(context.getApplicationContext());
        logger.logEvent("Login_All");
        logger.logEvent(pname);
    }
}
