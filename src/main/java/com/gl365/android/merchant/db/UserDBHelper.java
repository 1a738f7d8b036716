/*
 * Creates and migrates one SQLite database per logged-in member, holding payment, red-packet and
 * share-benefit message tables. The CREATE TABLE statements are built once, when the class loads,
 * by reflecting over entity fields: each declared field becomes an NVARCHAR column. onCreate runs
 * all three statements on a new database. onUpgrade runs the migration steps in order from the
 * stored version up to VERSION. getTableName maps a message type string to the table that stores
 * that kind of message.
 */
package com.gl365.android.merchant.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.gl365.android.merchant.annotation.NotNeed;
import com.gl365.android.merchant.cache.MemberSession;
import com.gl365.android.merchant.entity.HongBaoMessageEntity;
import com.gl365.android.merchant.entity.PaymentEntity;
import com.gl365.android.merchant.entity.ShareBenefitEntity;

import java.lang.reflect.Field;

public class UserDBHelper extends BaseDBHelper {
    /**
     * Raising this value requires a matching case in onUpgrade for the previous version, or
     * databases at that version skip the step.
     */
    private static final int VERSION = 6;//当前数据库版本
    private static final String PAYMENT_TABLE_NAME = "message_table_payment";
    private static final String HONGBAO_TABLE_NAME = "message_table_hongbao";
    private static final String SHAREBENEFIT_TABLE_NAME = "message_table_sharebenefit";
    /**
     * These run during static initialisation, so the DDL reflects the entity classes as compiled;
     * adding a field to an entity changes the columns of new databases but not of existing ones.
     */
    private static final String CREATE_PAYMENT_TABLE = createPaymentTable(PAYMENT_TABLE_NAME);
    private static final String CREATE_HONGBAO_TABLE = createHongBaoTable(HONGBAO_TABLE_NAME);
    private static final String CREATE_GLSALE_SHARE_TABLE = createGlSaleShareTable(SHAREBENEFIT_TABLE_NAME);


    /**
     * The file name is read from the session at each construction, so helpers built while
     * different members are logged in open different databases.
     */
    public UserDBHelper(Context context) {
        super(context, getDBName(), null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_PAYMENT_TABLE);
        db.execSQL(CREATE_HONGBAO_TABLE);
        db.execSQL(CREATE_GLSALE_SHARE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each pass applies one step from version begin to begin+1; for example, old 3 and new 6
        // run cases 3, 4 and 5 in that order.
        for (int begin = oldVersion; begin < newVersion; begin++) {
            switch (begin) {
                case 1:
                    update_from_1_to_2(db);
                    break;
                case 2:
                    update_from_2_to_3(db);
                    break;
                case 3:
                    update_from_3_to_4(db);
                    break;
                case 4:
                    update_from_4_to_5(db);
                    break;
                case 5:
                    // Step 2->3 already created this table with the current columns.
                    if (oldVersion >= 3) {
                        // ALTER TABLE ADD COLUMN fails on an existing column, so running this
                        // after a 2->3 rebuild would abort the upgrade; for example, old 2 and new
                        // 6 run 2->3, 3->4 and 4->5 and skip this step.
                        update_from_5_to_6(db);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each statement adds a nullable text column, so existing rows read NULL in the new columns.
     */
    private void update_from_1_to_2(SQLiteDatabase db) {
        String sql_1 = "alter table message_table_payment add column operatorName text;";
        String sql_2 = "alter table message_table_payment add column operator text;";
        String sql_3 = "alter table message_table_payment add column beanAmount text;";
        String sql_4 = "alter table message_table_payment add column cashAmount text;";
        String sql_5 = "alter table message_table_payment add column superior text;";
        db.execSQL(sql_1);
        db.execSQL(sql_2);
        db.execSQL(sql_3);
        db.execSQL(sql_4);
        db.execSQL(sql_5);
    }

    /**
     * The table is generated from the current ShareBenefitEntity fields, so it already has every
     * column the later share-table step adds.
     */
    private void update_from_2_to_3(SQLiteDatabase db) {
        db.execSQL(CREATE_GLSALE_SHARE_TABLE);
    }

    private void update_from_3_to_4(SQLiteDatabase db) {
        String sql_1 = "alter table message_table_payment add column payTypeName text;";
        db.execSQL(sql_1);
    }

    private void update_from_4_to_5(SQLiteDatabase db) {
        String sql_1 = "alter table message_table_payment add column refundOperatorName text;";
        String sql_2 = "alter table message_table_payment add column oneSelf text;";
        db.execSQL(sql_1);
        db.execSQL(sql_2);
    }

    /**
     * Adds nine text columns that the table lacked at version 5; they stay NULL in rows stored
     * before the upgrade.
     */
    private void update_from_5_to_6(SQLiteDatabase db) {
        String sql_1 = "alter table message_table_sharebenefit add column activityType text;";
        String sql_2 = "alter table message_table_sharebenefit add column notifyType text;";
        String sql_3 = "alter table message_table_sharebenefit add column notifyId text;";
        String sql_4 = "alter table message_table_sharebenefit add column settleMonth text;";
        String sql_5 = "alter table message_table_sharebenefit add column city text;";
        String sql_6 = "alter table message_table_sharebenefit add column totalCount text;";
        String sql_7 = "alter table message_table_sharebenefit add column settleCount text;";
        String sql_8 = "alter table message_table_sharebenefit add column settleAmount text;";
        String sql_9 = "alter table message_table_sharebenefit add column dataType text;";
        db.execSQL(sql_1);
        db.execSQL(sql_2);
        db.execSQL(sql_3);
        db.execSQL(sql_4);
        db.execSQL(sql_5);
        db.execSQL(sql_6);
        db.execSQL(sql_7);
        db.execSQL(sql_8);
        db.execSQL(sql_9);
    }

    /**
     * Returns "gl_member_" plus the member's user id when logged in, otherwise null, and passes
     * that name unchanged to the base helper.
     */
    private static String getDBName() {
        String DB_NAME = null;
        if (MemberSession.getSession().isLogin()) {
            DB_NAME = "gl_member_" + MemberSession.getSession().getMemberEntity().getUser_id();
        }
        Log.i(UserDBHelper.class.getName(), "JPush-->" + "DBName:" + DB_NAME);
        return DB_NAME;
    }

    private static String createPaymentTable(String name) {
        StringBuilder sb = new StringBuilder();
        sb.append("create table ");
        sb.append(name);
        sb.append(" (");
        sb.append("[_id] INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb.append("[tranType] NVARCHAR,");
        Class<PaymentEntity.SystemBodyBean.TranBodyBean> clazz = PaymentEntity.SystemBodyBean.TranBodyBean.class;
        // getDeclaredFields skips inherited fields but includes static ones, so an unmarked static
        // field also becomes a column; the JVM does not specify the order it returns fields in.
        Field[] fields = clazz.getDeclaredFields();
        for (Field f : fields) {
            f.setAccessible(true);
            NotNeed nn = f.getAnnotation(NotNeed.class);
            if (nn == null) {
                sb.append("[").append(f.getName()).append("]").append(" NVARCHAR,");
            }
        }
        sb.append("[status] INTEGER");
        sb.append(");");
        return sb.toString();
    }

    private static String createHongBaoTable(String name) {
        StringBuilder sb = new StringBuilder();
        sb.append("create table ");
        sb.append(name);
        sb.append(" (");
        sb.append("[_id] INTEGER PRIMARY KEY AUTOINCREMENT,");
        Class<HongBaoMessageEntity> clazz = HongBaoMessageEntity.class;
        Field[] fields = clazz.getDeclaredFields();
        for (Field f : fields) {
            f.setAccessible(true);
            sb.append("[").append(f.getName()).append("]").append(" NVARCHAR,");
        }
        // Removes the comma left after the last column. If the class had no fields, this would
        // remove the comma after the _id definition, and the statement would still be valid.
        sb.deleteCharAt(sb.lastIndexOf(","));
        sb.append(");");
        return sb.toString();
    }

    private static String createGlSaleShareTable(String name) {
        StringBuilder sb = new StringBuilder();
        sb.append("create table ");
        sb.append(name);
        sb.append(" (");
        sb.append("[_id] INTEGER PRIMARY KEY AUTOINCREMENT,");
        Class<ShareBenefitEntity> clazz = ShareBenefitEntity.class;
        Field[] fields = clazz.getDeclaredFields();
        for (Field f : fields) {
            f.setAccessible(true);
            NotNeed nn = f.getAnnotation(NotNeed.class);
            if (nn == null) {
                sb.append("[").append(f.getName()).append("]").append(" NVARCHAR,");
            }
        }
        sb.deleteCharAt(sb.lastIndexOf(","));
        sb.append(");");
        return sb.toString();
    }

    /**
     * Matching is exact and case-sensitive; for example, "gl_payment" gives
     * message_table_sharebenefit. A null or unknown type returns null, because each equals is
     * called on the literal.
     */
    public static String getTableName(String type) {
        String tableName = null;
        if ("payment_app".equals(type)) {
            tableName = PAYMENT_TABLE_NAME;
        } else if ("redenvelope_app".equals(type)) {
            tableName = HONGBAO_TABLE_NAME;
        } else if ("gl_payment".equals(type)) {
            tableName = SHAREBENEFIT_TABLE_NAME;
        }
        return tableName;
    }

}
