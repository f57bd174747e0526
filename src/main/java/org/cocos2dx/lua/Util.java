/*
 * Helpers for payment signing: RSA signatures with SHA-512 over UTF-8 text by default, with keys
 * and signatures passed as Base64. Payment fields from a PayModel, or from any map, are cut down
 * to the names in keys, sorted and joined as key=value pairs with &, and that text is what sign or
 * check receives. checkParams reports which of those fields are missing. getMapFromUrl and
 * json2Map turn query strings and JSON objects into string maps that can feed the same path.
 */
package org.cocos2dx.lua;

import android.text.TextUtils;
import android.util.Base64;

import com.kwai.common.internal.log.Flog;
import com.kwai.common.pay.model.PayModel;
import com.kwai.common.utils.NoneUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {

    /**
     * 密钥算法
     */
    public static final String KEY_ALGORITHM = "RSA";

    /**
     * Serves both as the required list for checkParams and as the whitelist for
     * getSignStringFromMap. Order here does not affect the sign string, since pairs are sorted,
     * but it sets the order names appear in checkParams output.
     */
    public static final String[] keys = {
            "app_id",
            "channel_id",
            "game_id",
            "role_id",
            "role_name",
            "role_level",
            "server_id",
            "server_name",
            "product_id",
            "product_name",
            "product_desc",
            "money",
            "currency_type",
            "notify_url",
            "user_ip",
            "extension",
    };

    /**
     * Signature name used by both sign and check, so signer and verifier must both use SHA-512
     * with RSA.
     */
    public static final String SIGN_ALGORITHMS = "SHA512WithRSA";

    /**
     * RSA签名
     * @param content 待签名数据
     * @param privateKey 商户私钥
     * @return 签名值
     */
    public static String sign(String content, String privateKey) {
        return sign(content, privateKey, "utf-8");
    }

    public static String sign(String content, String privateKey, String charset) {
        try {
            // The private key must be Base64 of PKCS#8 DER bytes; Base64.DEFAULT decoding
            // tolerates the line breaks such text often contains.
            PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(
                    Base64.decode(privateKey, Base64.DEFAULT));

            KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);

            PrivateKey privateK = keyFactory.generatePrivate(pkcs8KeySpec);

            Signature signature = Signature
                    .getInstance(SIGN_ALGORITHMS);

            signature.initSign(privateK);
            signature.update(content.getBytes(charset));

            byte[] signed = signature.sign();

            // Base64.DEFAULT wraps output every 76 characters, so line breaks are stripped to give
            // the signature as a single line.
            return  Base64.encodeToString(signed, Base64.DEFAULT).replaceAll("(\r\n|\r|\n|\n\r)","");
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, from bad Base64 to an unknown charset, is rethrown unchecked, whereas
            // check returns false instead.
            throw new RuntimeException(e);
        }

    }

    public static boolean check(String content, String sign, String publicKey) {
        return  check(content, sign, publicKey, "utf-8");
    }

    /**
     * RSA验签名检查
     * @param content 待签名数据
     * @param sign 签名值
     * @param publicKey 分配给开发商公钥
     * @return 布尔值
     */
    public static boolean check(String content, String sign, String publicKey, String charset) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            // The public key is Base64 of X.509 SubjectPublicKeyInfo bytes. Any decode, parse or
            // verify error lands in the catch and yields false, so false does not tell a bad key
            // apart from a wrong signature.
            byte[] encodedKey = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(
                    encodedKey));

            Signature signature = Signature
                    .getInstance(SIGN_ALGORITHMS);

            signature.initVerify(pubKey);
            signature.update(content.getBytes(charset));

            return signature.verify(Base64.decode(sign, Base64.DEFAULT));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    public static String checkParams(final Map<String, String> params) {
        StringBuilder stringBuilder = new StringBuilder();
        // Walks keys in array order and appends each name plus a space when its value is null or
        // empty. money is also flagged when it parses to 0. With role_name absent and money "0"
        // the result is "role_name money ", and an empty result means nothing is missing. A money
        // value that is not a plain integer, such as "6.00", makes Integer.valueOf throw
        // NumberFormatException to the caller.
        for (String key : keys) {
            if (TextUtils.isEmpty(params.get(key))) {
                stringBuilder.append(key).append(" ");
            } else if (key.equals("money")) {
                if (Integer.valueOf( params.get(key)) == 0) {
                    stringBuilder.append(key).append(" ");
                }
            }
        }
        Flog.d("pay", "params lose:" + stringBuilder.toString());
        return stringBuilder.toString();
    }

    public static Map<String, String> getMapFromUrl(String result) {
        Map<String, String> params = new HashMap<String, String>();
        if (NoneUtil.isValidString(result)) {
            try {
                // The whole string is decoded before splitting, so an encoded & or = inside a
                // value acts as a separator. "a=1&b=2" gives {a=1, b=2}, a later duplicate key
                // overwrites an earlier one, and "a=b=c" keeps only "b". A pair such as "a="
                // splits to one element, so keyValue[1] throws ArrayIndexOutOfBoundsException,
                // which the catch does not handle.
                result = URLDecoder.decode(result, "utf-8");
                String[] paramPairs = result.split("&");
                for (String pair : paramPairs) {
                    String[] keyValue = pair.split("=");
                    params.put(keyValue[0], keyValue[1]);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return params;
    }

    public static String getSignSrcFromPayModel(PayModel model, String gameId) {
        Map<String, String> params = new HashMap<>();
        params.put("app_id",model.getAppID());
        params.put("channel_id",model.getChannel());
        params.put("role_id",model.getRoleId());
        params.put("role_name",model.getRoleName());
        params.put("role_level",model.getRoleLevel());
        params.put("server_id",model.getServerId());
        params.put("server_name",model.getServerName());
        params.put("product_id",model.getProductId());
        params.put("product_name",model.getProductName());
        params.put("product_desc",model.getProductDesc());
        // The price becomes text by string concatenation, so the sign string carries whatever form
        // that concatenation produces.
        params.put("money",model.getPrice() + "");
        params.put("currency_type",model.getCoinName());
        params.put("notify_url",model.getPayNotifyUrl());
        params.put("user_ip",model.getUserIp());
        params.put("extension",model.getExtension());
        params.put("game_id", gameId);
        // sign is not in keys, so getSignStringFromMap leaves it out of the result and only prints
        // it.
        params.put("sign",model.getSign());
        return getSignStringFromMap(params);
    }


    public static String getSignStringFromMap(Map<String, String> params) {

        List<String> strList = Arrays.asList(keys);

        List<String> sortArr = new ArrayList<>();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null or empty values are dropped, so an empty field and an absent field give the
            // same string.
            if (TextUtils.isEmpty(entry.getValue())) {
                continue;
            }

            if (strList.contains(entry.getKey())) {
                sortArr.add(entry.getKey() + "=" + entry.getValue());
            } else {
                // Fields outside keys are printed to standard output and left out of the result.
                System.out.println("all_" + entry.getKey() + " = " + entry.getValue());
            }
        }


        // Sorts whole key=value strings lexicographically, so app_id=1, money=6 and game_id=9
        // become "app_id=1&game_id=9&money=6". Values are joined without any encoding.
        Collections.sort(sortArr);

        return TextUtils.join("&",sortArr);
    }

    public static Map<String, String> json2Map(String json) {
        Map<String, String> hashMap = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                try {
                    // Every value is stored through String.valueOf: numbers and booleans as their
                    // text, nested objects or arrays as JSON text, and JSON null as "null", so
                    // {"money":6} gives money="6". Input that is not valid JSON is printed and
                    // leaves the map empty.
                    hashMap.put(key, String.valueOf(jsonObject.get(key)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hashMap;
    }

}
