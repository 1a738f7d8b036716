/*
 * Keeps the signed-in member in a lazily created singleton and mirrors it to shared preferences
 * through SPUtil, one entry per declared MemberEntity field, keyed by the field name. login and
 * loginout set the in-memory flag and pass the member, or null, to setMemberEntity, which both
 * caches and writes it. getMemberEntity reloads from preferences only while nothing is cached. The
 * singleton also lazily builds the DatabaseHelper that the city cache shares.
 */
package com.gl365.android.merchant.cache;

import android.util.Log;

import com.gl365.android.merchant.GLApplication;
import com.gl365.android.merchant.db.DatabaseHelper;
import com.gl365.android.merchant.entity.MemberEntity;
import com.gl365.android.merchant.util.SPUtil;

import java.lang.reflect.Field;

public class MemberSession {
    private static MemberSession session;

    private MemberEntity entity;
    private DatabaseHelper databaseHelper;

    /**
     * Lives only in memory and is never written to preferences, so a new process starts with false
     * even when a member is stored.
     */
    public boolean isLogin;

    private MemberSession() {
    }

    public static MemberSession getSession() {
        if (session == null) {
            session = new MemberSession();
        }
        return session;
    }

    public void setMemberEntity(MemberEntity entity) {
        this.entity = entity;
        setLocalMemberEntity(this.entity);
    }

    public MemberEntity getMemberEntity() {
        if(entity == null)
            this.entity = getLocalMemberEntity();
        return this.entity;
    }

    public boolean isLogin() {
        return isLogin;
    }

    /**
     * The entity must be non-null, since its user id is read for the log line before anything is
     * stored.
     */
    public void login(MemberEntity entity) {
        Log.i(getClass().getName(), "JPush-->" + entity.getUser_id());
        isLogin = true;
        setMemberEntity(entity);
    }

    public void loginout() {
        isLogin = false;
        setMemberEntity(null);
    }

    /**
     * On null every field key is overwritten with an empty string rather than removed, so a later
     * getMemberEntity returns an entity whose fields are empty strings, not null.
     */
    private void setLocalMemberEntity(MemberEntity entity) {
        Field[] fields = MemberEntity.class.getDeclaredFields();

        for (Field f : fields) {
            f.setAccessible(true);
            try {
                SPUtil.put(GLApplication.getInstance(), f.getName(), entity != null ? f.get(entity) : "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private MemberEntity getLocalMemberEntity() {
        MemberEntity localMemberEntity = new MemberEntity();
        Field[] fields = MemberEntity.class.getDeclaredFields();

        for (Field f : fields) {
            f.setAccessible(true);
            String temp = (String) SPUtil.get(GLApplication.getInstance(), f.getName(), "");
            try {
                f.set(localMemberEntity, temp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return localMemberEntity;
    }

    public DatabaseHelper getDatabaseHelper() {
        if (databaseHelper == null) {
            databaseHelper = new DatabaseHelper(GLApplication.getInstance(), GLApplication.getInstance().getFilesDir().getAbsolutePath()+"/");
        }
        return databaseHelper;
    }

    public void setDatabaseHelper(DatabaseHelper databaseHelper) {
        this.databaseHelper = databaseHelper;
    }
}
