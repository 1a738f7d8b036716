/*
 * Serves Cordova plugin calls against the local message tables. Each method turns a type key into
 * a table name with UserDBHelper.getTableName, runs the matching DBManager call and answers
 * through the CallbackContext. A type with no table gets an "unknown type" error instead of a
 * query. Lists go through fastjson to a string and back into an org.json JSONArray, the form
 * CallbackContext.success accepts.
 */
package com.gl365.android.merchant.manager;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Log;

import com.gl365.android.merchant.db.UserDBHelper;
import com.gl365.android.merchant.entity.HongBaoCallbackEntity;
import com.gl365.android.merchant.entity.PaymentCallbackEntity;
import com.gl365.android.merchant.entity.ShareBenefitEntity;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageManager {

    /**
     * These keys are the accepted type values, and two of them also serve as JSON keys in the
     * unread-count reply.
     */
    public static class Type {
        public static final String USER_LOGIN              = "user_login"; // 用户在其他设备上登录。
        public static final String OPERATOR_AUTH_CHANGE      = "operator_auth_change"; // 操作员权限变更。
        public static final String PAYMENT_APP               = "payment_app";
        public static final String HONG_BAO                  = "redenvelope_app";
        public static final String SHARE_BENEFIT             = "gl_payment";
    }

    /**
     * Values stored in each table's status column.
     */
    public static final int MESSAGE_STATUS_UNREAD = 0; // 消息未读状态。
    public static final int MESSAGE_STATUS_READ   = 1; // 消息已读状态。

    /**
     * Answers the number of rows marked read; a type without a table gets an error.
     */
    public static void setMessageHasRead(String type, String business_id, CallbackContext callbackContext) {

        ContentValues values = new ContentValues();
        // Only the status column is changed; business_id picks the row inside DBManager.update.
        values.put("status", MESSAGE_STATUS_READ);

        String tableName = UserDBHelper.getTableName(type);
        if (!TextUtils.isEmpty(tableName)) {

            callbackContext.success(DBManager.update(UserDBHelper.class,
                    UserDBHelper.getTableName(type),
                    values,
                    business_id));
        } else {
            callbackContext.error("unknown type " + type);
        }
    }

    /**
     * businessIdArray is passed to DBManager.delete as one string. Answers the number of rows
     * deleted; a type without a table gets an error.
     */
    public static void deleteMessageByBatch(String type, String businessIdArray, CallbackContext callbackContext) {

        String tableName = UserDBHelper.getTableName(type);
        if (!TextUtils.isEmpty(tableName)) {

            callbackContext.success(DBManager.delete(UserDBHelper.class,
                    tableName,
                    businessIdArray));
        } else {
            callbackContext.error("unknown type " + type);
        }
    }

    public static void getMessageList(String type, int page, int rows, CallbackContext callbackContext) {

        String tableName = UserDBHelper.getTableName(type);
        if (!TextUtils.isEmpty(tableName)) {

            // page and rows pass through unchanged, so their meaning is set in DBManager. A type
            // that has a table but is not one of the three in getCallbackClass passes a null class
            // here.
            List<?> list = DBManager.getMessageList(UserDBHelper.class,
                    tableName,
                    page,
                    rows,
                    getCallbackClass(type));
            try {

                // The list goes under the key "list" in the object JSONManager builds.
                JSONObject json = JSONManager.create(1)
                        .put("list", new JSONArray(com.alibaba.fastjson.JSONObject.toJSONString(list)))
                        .getJson();

                Log.i("wust","JPush-->"+json);

                callbackContext.success(json);

            } catch (JSONException e) {
                // On JSONException the callback gets neither success nor error.
                e.printStackTrace();
            }

        } else {
            callbackContext.error("unknown type " + type);
        }
    }

    public static void getUnreadMessageCount (CallbackContext callbackContext) {

        // Only the payment and share-benefit tables are counted; the hong bao table is left out.
        int PAYMENT_COUNT    = DBManager.getUnreadMessageCount(UserDBHelper.class, UserDBHelper.getTableName(Type.PAYMENT_APP));

        int SHARE_BENEFIT_COUNT   = DBManager.getUnreadMessageCount(UserDBHelper.class, UserDBHelper.getTableName(Type.SHARE_BENEFIT));

        try {

            // For example, 3 unread payments and 2 unread share-benefit messages give
            // {payment_app: 3, gl_payment: 2, count: 5}.
            JSONObject json = JSONManager.create(1)
                    .put(Type.PAYMENT_APP, PAYMENT_COUNT)
                    .put(Type.SHARE_BENEFIT,SHARE_BENEFIT_COUNT)
                    .put("count", PAYMENT_COUNT + SHARE_BENEFIT_COUNT)
                    .getJson();

            callbackContext.success(json);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a type to the entity class DBManager fills for it, or null for any other type,
     * including the two login and permission types.
     */
    public static Class getCallbackClass(String type) {

        Class result = null;
        if (Type.PAYMENT_APP.equals(type)) {

            result = PaymentCallbackEntity.class;

        } else if (Type.HONG_BAO.equals(type)) {

            result = HongBaoCallbackEntity.class;

        } else if (Type.SHARE_BENEFIT.equals(type)) {

            result = ShareBenefitEntity.class;

        }
        return result;
    }

}
