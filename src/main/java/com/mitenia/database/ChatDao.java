/*
 * Reads and writes chat messages in the listChat table through the shared DatabaseManager
 * singleton. DatabaseManager.init has to have run before any method here, and the constructor is
 * what calls it. One method inserts a full message row, others page through a customer's history
 * or fetch the newest row, five update fields of matching rows, and two answer existence checks.
 * Each method gets its database from the manager rather than holding its own handle.
 */
package com.mitenia.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mitenia.media.Logger;
import com.mitenia.media.ChatUtils;
import com.mitenia.model.ChatMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 保存数据操作类
 */
public class ChatDao {

    /**
     * Passes the helper to DatabaseManager.init, which keeps only the first helper it ever
     * receives; building more ChatDao objects with other helpers does not change which database is
     * used.
     */
    public ChatDao(DatabaseHelper helper) {
        DatabaseManager.init(helper);
    }

    public void insertMessage(ChatMessage msg) {
        SQLiteDatabase db = DatabaseManager.getInstance().openWritableDatabase();
        // The 26 column names and 26 placeholders are bound by position to the getter array, so
        // adding or reordering a column means changing the name list, the placeholder count and
        // the array together; the autoincrement id is left for SQLite to assign.
        db.execSQL("insert into listChat(siteid,sellerid,customerid,csid,msgtype,settingid,sessionid,url,sourceurl,format,voiceurl,length,remark,msgid,sendstatus,csname,csgroup,mdate,text,isComMeg,localfile,total,extension,customername, usericon,emotion)" +
                        "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{msg.getSiteId(), msg.getSellerId(), msg.getCustomerId(), msg.getCsId()
                        , msg.getMsgType(), msg.getSettingId(), msg.getSessionId(), msg.getUrl()
                        , msg.getSourceUrl(), msg.getFormat(), msg.getVoiceUrl(), msg.getLength()
                        , msg.getRemark(), msg.getMsgId(), msg.getSendStatus(), msg.getCsName()
                        , msg.getCsGroup(), msg.getMdate(), msg.getText(), msg.getIsComMeg()
                        , msg.getLocalFile(), msg.getTotal(), msg.getExtension(), msg.getCustomerName(), msg.getUserIcon(), msg.getEmotion()});
    }

    /**
     * Returns one page of a customer's history in chronological order. The query sorts newest
     * first so that offset current and count pageSize count back from the latest message, and the
     * page is then reversed. For example, current 0 and pageSize 20 fetch the 20 newest rows, and
     * current 20 fetches the 20 before those. The siteId argument is matched against the settingid
     * column, not siteid.
     */
    public List<ChatMessage> queryMessages(String siteId, String userId, int current, int pageSize) {
        SQLiteDatabase db = DatabaseManager.getInstance().openReadableDatabase();
        List<ChatMessage> list = new ArrayList<>();
        // Sorting on msgid as a second key orders rows that share the same mdate value.
        Cursor cursor = db.rawQuery("select * from listChat where settingid=? and customerid=? " +
                "order by mdate desc,msgid desc limit " + current + "," + pageSize, new String[]{siteId, userId});

        if (cursor != null) {
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("siteid"));
                String sellerid = cursor.getString(cursor.getColumnIndex("sellerid"));
                String customerid = cursor.getString(cursor.getColumnIndex("customerid"));
                String csid = cursor.getString(cursor.getColumnIndex("csid"));
                String msgtype = cursor.getString(cursor.getColumnIndex("msgtype"));
                String sessionid = cursor.getString(cursor.getColumnIndex("sessionid"));
                String settingid = cursor.getString(cursor.getColumnIndex("settingid"));
                String url = cursor.getString(cursor.getColumnIndex("url"));
                String sourceurl = cursor.getString(cursor.getColumnIndex("sourceurl"));
                String format = cursor.getString(cursor.getColumnIndex("format"));
                String voiceurl = cursor.getString(cursor.getColumnIndex("voiceurl"));
                String length = cursor.getString(cursor.getColumnIndex("length"));
                String remark = cursor.getString(cursor.getColumnIndex("remark"));
                String msgid = cursor.getString(cursor.getColumnIndex("msgid"));
                String sendstatus = cursor.getString(cursor.getColumnIndex("sendstatus"));
                String csname = cursor.getString(cursor.getColumnIndex("csname"));
                String csgroup = cursor.getString(cursor.getColumnIndex("csgroup"));
                String mdate = cursor.getString(cursor.getColumnIndex("mdate"));
                String text = cursor.getString(cursor.getColumnIndex("text"));
                String isComMeg = cursor.getString(cursor.getColumnIndex("isComMeg"));
                String localfile = cursor.getString(cursor.getColumnIndex("localfile"));
                String total = cursor.getString(cursor.getColumnIndex("total"));
                String extension = cursor.getString(cursor.getColumnIndex("extension"));
                String usericon = cursor.getString(cursor.getColumnIndex("usericon"));
                String customername = cursor.getString(cursor.getColumnIndex("customername"));
                String emotion = cursor.getString(cursor.getColumnIndex("emotion"));
                // mdate must hold a decimal number, since Long.parseLong throws
                // NumberFormatException on null or other text and that ends the whole query;
                // fields the constructor does not take are set just below.
                ChatMessage cm = new ChatMessage(Long.parseLong(mdate), text, isComMeg, id, sellerid, customerid, csid, msgtype, sessionid, settingid, url,
                        sourceurl, format, voiceurl, length, remark, msgid, sendstatus, csname, csgroup, total, extension);
                cm.setLocalFile(localfile);
                cm.setUserIcon(usericon);
                cm.setCustomerName(customername);
                cm.setEmotion(emotion);
                list.add(cm);
                Logger.log("mdate", "消息时间:" + ChatUtils.formatTime(mdate) + "==" + mdate);
            }
            cursor.close();
        }
        // Rows arrive newest first, so reversing puts the oldest message of the page at index 0;
        // an empty page stays an empty list.
        Collections.reverse(list);
        return list;
    }

    /**
     * 查询最新一条消息
     */
    public ChatMessage queryLatestMessage() {
        // The largest autoincrement id belongs to the row inserted most recently, so this reads
        // the last stored message regardless of customer or site.
        Cursor cursor = DatabaseManager.getInstance().openReadableDatabase()
                .rawQuery("select * from listChat order by id desc limit 0, 1", null);
        // Created before the query so that an empty table yields a blank ChatMessage rather than
        // null; only the eight identity fields below are copied, never the message content.
        ChatMessage cm = new ChatMessage();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("siteid"));
                String sellerid = cursor.getString(cursor.getColumnIndex("sellerid"));
                String customerid = cursor.getString(cursor.getColumnIndex("customerid"));
                String settingid = cursor.getString(cursor.getColumnIndex("settingid"));
                String csgroup = cursor.getString(cursor.getColumnIndex("csgroup"));
                String customername = cursor.getString(cursor.getColumnIndex("customername"));
                String remark = cursor.getString(cursor.getColumnIndex("remark"));
                String csid = cursor.getString(cursor.getColumnIndex("csid"));
                cm.setSiteId(id);
                cm.setSellerId(sellerid);
                cm.setCustomerId(customerid);
                cm.setCsId(csid);
                cm.setSettingId(settingid);
                cm.setCsGroup(csgroup);
                cm.setCustomerName(customername);
                cm.setRemark(remark);
            }
            cursor.close();
        }
        return cm;
    }

    /**
     * 更新坐席头像url
     */
    public void updateUserIcon(String csid, String comeFrom, String csIcon) {
        SQLiteDatabase db = DatabaseManager.getInstance().openWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("usericon", csIcon);
        // Changes every row with this agent id and isComMeg value, so one call refreshes the icon
        // across all stored messages of that agent in that direction.
        db.update("listChat", cv, "csid=? and isComMeg=?", new String[]{csid, comeFrom});
    }

    /**
     * 根据msgid更新会话id和发送状态
     */
    public void updateSessionAndStatus(String msgid, String sessionId, String sendStatus, String customerId) {
        SQLiteDatabase db = DatabaseManager.getInstance().openWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("sessionid", sessionId);
        cv.put("sendstatus", sendStatus);
        // Matching customerid as well as msgid limits the change to that customer's copy of the
        // message; no matching row means nothing is changed.
        db.update("listChat", cv, "msgid=? and customerid=?", new String[]{msgid, customerId});
    }

    /**
     * 根据msgid更新发送状态
     */
    public void updateStatusByMsgId(String msgid, String state, String userid) {
        SQLiteDatabase db = DatabaseManager.getInstance().openWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("sendstatus", state);
        db.update("listChat", cv, "msgid=? and customerid=?", new String[]{msgid, userid});
    }

    /**
     * 将发送状态为0的消息更新为指定状态
     */
    public void updateUnsentStatus(String customerId, String status) {
        SQLiteDatabase db = DatabaseManager.getInstance().openWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("sendstatus", status);
        // sendstatus is a text column, so the literal '0' is compared as a string; rows holding
        // any other status are left as they are.
        db.update("listChat", cv, "customerid=? and sendstatus='0'", new String[]{customerId});
    }

    /**
     * 更新文件url、sourceurl和length
     */
    public void updateFileInfo(String msgId, String fileUrl, String sourceUrl, String length, String customerId) {
        SQLiteDatabase db = DatabaseManager.getInstance().openWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("url", fileUrl);
        cv.put("sourceurl", sourceUrl);
        cv.put("length", length);
        // All three columns are overwritten, and a null argument stores NULL in its column.
        db.update("listChat", cv, "msgid=? and customerid=?", new String[]{msgId, customerId});
    }


    /**
     * 判断数据是否有指定坐席的头像信息
     */
    public boolean isUserIconMissing(String isComMeg, String csid, String csIcon) {
        // Starts true and flips to false at the first returned row with a non-empty icon, so the
        // result is false only when some row for this agent and isComMeg value already stores
        // csIcon as a non-empty value.
        boolean result = true;
        SQLiteDatabase db = DatabaseManager.getInstance().openReadableDatabase();
        // A row is found only when its icon equals csIcon.
        Cursor cursor = db.rawQuery("select * from listChat where isComMeg=? and csid=? and usericon=?",
                new String[]{isComMeg, csid, csIcon});
        while (cursor.moveToNext()) {
            String usericon = cursor.getString(cursor.getColumnIndex("usericon"));
            if (usericon != null && usericon.length() != 0) {
                result = false;
                break;
            }
        }
        cursor.close();
        return result;
    }

    /**
     * 根据msgId查询是否存在指定消息
     */

    public boolean isMsgIdMissing(String msgId) {
        // Rows are picked by msgid equality, so any returned row carries that msgid; the result is
        // false when one or more rows hold msgId, duplicates included, and true when none does.
        boolean result = true;
        SQLiteDatabase db = DatabaseManager.getInstance().openReadableDatabase();
        Cursor cursor = db.rawQuery("select * from listChat where msgid=?", new String[]{msgId});
        while (cursor.moveToLast()) {
            String msgid = cursor.getString(cursor.getColumnIndex("msgid"));
            if (msgid != null) {
                result = false;
                break;
            }
        }
        cursor.close();
        return result;
    }
}
