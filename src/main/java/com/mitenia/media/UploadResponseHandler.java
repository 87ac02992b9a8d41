/*
 * uploadFile passes one of these, built with the send's message and the main looper, to
 * NetTaskManager.submitUpload and ProgressRunnable. The reply fields are written onto that message
 * object, which ChatActivity's list also holds, and the message is then posted through XNSendMsg
 * with the uploaded url.
 */
package com.mitenia.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mitenia.activity.ChatActivity;
import com.mitenia.model.ChatMessage;
import com.mitenia.track.ChatManager;
import com.mitenia.xnbase.XNSendMsg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives upload results on the main looper and completes the message of the send that made it.
 * What 10 is a JSON reply; what 20 marks the message with status 2.
 */
class UploadResponseHandler
  extends Handler
{
  final ChatMessage message;
  
  UploadResponseHandler(ChatMessage message, Looper looper)
  {
    super(looper);
    this.message = message;
  }
  
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    switch (msg.what)
    {
    case 10: 
      try
      {
        JSONObject json = new JSONObject(msg.obj.toString());
        // Reading type through get() plus "" accepts both a number and a string, e.g. 3 and "3"
        // both give 3.
        int type = Integer.parseInt(json.get("type") + "");
        // Type 3 is a voice reply, whose mp3 link becomes the source url and whose extension
        // becomes the format; type 2 is an image reply; any other type is ignored.
        if (type == 3)
        {
          String url = json.getString("url");
          String mp3 = json.getString("mp3");
          String size = json.getString("size");
          String extension = json.getString("extension");
          String length = json.getString("length");
          
          this.message.setUrl(url);
          this.message.setSourceUrl(mp3);
          this.message.setFormat(extension);
          this.message.setSize(size);
          this.message.setLength(length);
          this.message.setSendStatus(String.valueOf(0));
          
          XNSendMsg.getInstance().postMessage(url, this.message);
        }
        else if (type == 2)
        {
          String url = json.getString("url");
          String oldFile = json.getString("oldfile");
          String size = json.getString("size");
          String extension = json.getString("extension");
          String sourceUrl = json.getString("sourceurl");
          
          this.message.setUrl(url);
          this.message.setSourceUrl(sourceUrl);
          this.message.setOldFile(oldFile);
          this.message.setExtension(extension);
          this.message.setSize(size);
          this.message.setSendStatus(String.valueOf(0));
          
          XNSendMsg.getInstance().postMessage(url, this.message);
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
      catch (NumberFormatException e)
      {
        e.printStackTrace();
      }
      break;
    case 20: 
      ChatManager.chatDao.updateStatusByMsgId(this.message.getMsgId(), String.valueOf(2), ChatManager.getInstance().info.getState());
      
      // Besides this message, every unsent message for the current state is marked with status 2
      // as well.
      ChatManager.chatDao.updateUnsentStatus(ChatManager.getInstance().info.getState(), String.valueOf(2));
      
      // The list is reloaded from storage with the 20 most recent messages, so the new status
      // comes from the database rather than from this object.
      ChatActivity.loadRecentMessages(20);
      break;
    }
  }
}
