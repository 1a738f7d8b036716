/*
 * Holds one push message: its number, user, code, type, send time, title, content, related id and
 * read flag, with plain getters and setters only. The fields have package access, so other classes
 * in this package may also read or write them directly, bypassing the accessors.
 */
package com.gl365.android.merchant.entity;

//推送信息
public class PushMsgEntity {
    int id;              //编号
    String vipid;      //用户编号
    String code;     //推送信息代码
    int type;         //推送消息类型
    String msgdatetime;  //发送时间
    String title;           //通知标题
    String content;        //消息内容
    String relationid;      //关联编号
    /**
     * As an int field, readflag starts at 0, so a new instance counts as unread until
     * setReadflag(1) is called.
     */
    int readflag;         //读取状态	0未读  1已读

    public void setId(int id) {
        this.id = id;
    }

    public void setVipid(String vipid) {
        this.vipid = vipid;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMsgdatetime(String msgdatetime) {
        this.msgdatetime = msgdatetime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRelationid(String relationid) {
        this.relationid = relationid;
    }

    public void setReadflag(int readflag) {
        this.readflag = readflag;
    }

    public int getReadflag() {
        return readflag;
    }

    public int getId() {
        return id;
    }

    public String getVipid() {
        return vipid;
    }

    public String getCode() {
        return code;
    }

    public int getType() {
        return type;
    }

    public String getMsgdatetime() {
        return msgdatetime;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getRelationid() {
        return relationid;
    }

}
