/*
 * Turns a PayModel into a Xiaomi MiBuyInfo, starts the channel's payment and reports the outcome
 * through the XmSDK singleton. pay first rejects calls made before login, and calls whose price is
 * not a whole multiple of 100. It then has getPayInfo read the order number and extra info out of
 * the model's JSON data. The channel result goes to XmSDK.checkPayInfo on code 0 and to
 * XmSDK.onPayFail otherwise. Login state comes from XmSDK.isLogin, which depends on a session
 * stored during login.
 */
package com.kwai.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.kwai.common.ActivityLifeCycleManager;
import com.kwai.common.internal.log.Flog;
import com.kwai.common.pay.model.PayModel;
import com.kwai.common.plugins.interfaces.IPay;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.Map;

import org.json.JSONObject;

public class XmPay implements IPay {

    private static final String TAG = "XmPayAA";

    @Override
    public Map<String, String> getExtraData() {
        return null;
    }

 
    @Override
    public boolean isMethodSupport(String methodName) {
       // Reports support for any method name, whatever its value.
       return true;
    }


    private MiBuyInfo getPayInfo(PayModel payModel){

        MiBuyInfo miBuyInfo = new MiBuyInfo();
        String cpOrderNumber= "";
        String fromJson= "";
        // The data string must hold a JSON object whose biz_content field is itself a JSON string.
        // For example, {"biz_content":"{\"cpOrderNumber\":\"A1\",\"extInfo\":\"x\"}"} gives order
        // id A1 and user info x. On missing data or any parse error, both values stay empty
        // strings.
        if (!TextUtils.isEmpty(payModel.getData())){
            try {
                JSONObject object = new JSONObject(payModel.getData());
                String bizContent = object.optString("biz_content");

                if (!TextUtils.isEmpty(bizContent)){
                    JSONObject objectp = new JSONObject(bizContent);
                    cpOrderNumber = objectp.optString("cpOrderNumber");
                    // Writes the parsed order number back into the caller's model as a side
                    // effect.
                    payModel.setOrderId(cpOrderNumber);
                    fromJson = objectp.optString("extInfo");

                }

            }catch (Exception e){
                Flog.e(TAG,e.getMessage());
            }
        }

        miBuyInfo.setCpOrderId(cpOrderNumber);
        miBuyInfo.setCpUserInfo(fromJson);// 设置cp用户信息
        if (payModel.isPoint()) {
            miBuyInfo.setProductCode(payModel.getProductId());//点卡购买，传入计费点
            miBuyInfo.setCount(Integer.parseInt(payModel.getPointCount()));
        } else {
            // Integer division; pay has already rejected prices with a remainder, so 1500 becomes
            // 15 with nothing lost.
            miBuyInfo.setAmount(payModel.getPrice()/100);// 设置金额，单位是元
            Bundle b = new Bundle();
            if (!TextUtils.isEmpty(payModel.getVip())) {
                b.putString("vip", payModel.getVip());
            }
            if (!TextUtils.isEmpty(payModel.getRoleLevel())) {
                b.putString("lv", payModel.getRoleLevel());
            }
            if (!TextUtils.isEmpty(payModel.getRoleName())) {
                b.putString("roleName", payModel.getRoleName());
            }
            if (!TextUtils.isEmpty(payModel.getRoleId())) {
                b.putString("roleId", payModel.getRoleId());
            }
            if (!TextUtils.isEmpty(payModel.getServerName())) {
                b.putString("serverName", payModel.getServerName());
            }
            miBuyInfo.setExtraInfo(b);
        }

        return miBuyInfo;
    }

    @Override
    public void pay(final PayModel payModel) {

        if (!XmSDK.getInstance().isLogin()){
            XmSDK.getInstance().onPayFail(-102);
            return;
        }

        if (payModel.getPrice()%100 != 0){
            XmSDK.getInstance().onPayFail(-18003);
            return;
        }

        MiBuyInfo payInfo = getPayInfo(payModel);


        final Activity currentActivity = ActivityLifeCycleManager.getInstance().getLastActivity();

        Flog.d(TAG,"调用支付："+payInfo.getCpOrderId());
        MiCommplatform.getInstance().miUniPay(currentActivity, payInfo, new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int code) {
                Flog.d("All_","支付 code:"+code);
                // Code 0 hands the model to checkPayInfo; every other code goes through
                // onPayFail's mapping.
                switch (code) {
                    case 0://购买成功
                        XmSDK.getInstance().checkPayInfo(payModel);
                        break;
                    default:
                        XmSDK.getInstance().onPayFail(code);
                }
            }
        });

    }

}
