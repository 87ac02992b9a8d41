/*
 * Handles upload replies for a message that is being sent again, on the looper of the thread that
 * created it. A what-10 JSON reply of type 2 (image) or type 3 (voice) passes both messages to
 * sender.copyMessage, then writes the server fields onto message and posts it through XNSendMsg;
 * what 20 marks pendingMessage as failed with status 2.
 */
package com.mitenia.media;

import android.os.Handler;
import android.os.Message;

import com.mitenia.activity.ChatActivity;
import com.mitenia.model.ChatMessage;
import com.mitenia.track.ChatManager;
import com.mitenia.xnbase.XNSendMsg;

import org.json.JSONObject;

class MediaSendHandler
  extends Handler
{
  final MessageResender sender;
  private final ChatMessage message;
  private final ChatMessage pendingMessage;
  
  MediaSendHandler(MessageResender sender, ChatMessage message, ChatMessage pendingMessage)
  {
    this.sender = sender;
    this.message = message;
    this.pendingMessage = pendingMessage;
  }
  
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    
    switch (msg.what)
    {
    case 10: 
      try
      {
        // A missing key or a non-numeric type throws here and is swallowed, so no message is
        // posted; types other than 2 and 3 are ignored.
        JSONObject json = new JSONObject(msg.obj.toString());
        int type = Integer.parseInt(json.getString("type"));
        if (type == 2)
        {
          String url = json.getString("url");
          String oldFile = json.getString("oldfile");
          String size = json.getString("size");
          String extension = json.getString("extension");
          String sourceUrl = json.getString("sourceurl");
          
          // copyMessage runs before the setters, so the reply fields below overwrite anything it
          // copied.
          this.sender.copyMessage(this.message, this.pendingMessage);
          
          this.message.setUrl(url);
          this.message.setSourceUrl(sourceUrl);
          this.message.setOldFile(oldFile);
          this.message.setExtension(extension);
          this.message.setSize(size);
          this.message.setSendStatus(String.valueOf(0));
          
          // This posts with an empty string as its first argument, while UploadResponseHandler
          // passes the uploaded url.
          XNSendMsg.getInstance().postMessage("", this.message);
        }
        else if (type == 3)
        {
          String url = json.getString("url");
          String mp3 = json.getString("mp3");
          String size = json.getString("size");
          String extension = json.getString("extension");
          String length = json.getString("length");
          
          this.sender.copyMessage(this.message, this.pendingMessage);
          
          this.message.setUrl(url);
          // For voice, the mp3 link becomes the source url and the extension is stored as the
          // format.
          this.message.setSourceUrl(mp3);
          this.message.setFormat(extension);
          this.message.setSize(size);
          this.message.setLength(length);
          this.message.setSendStatus(String.valueOf(0));
          
          XNSendMsg.getInstance().postMessage("", this.message);
        }
      }
      catch (Exception e) {}
      break;
    // Marks the shown message with status 2 both in storage and in memory, then redraws the list so
    // the new state shows.
    case 20: 
      ChatManager.chatDao.updateStatusByMsgId(this.pendingMessage.getMsgId(), String.valueOf(2), ChatManager.getInstance().info.getState());
      
      this.pendingMessage.setSendStatus(String.valueOf(2));
      ChatActivity.chatAdapter.notifyDataSetChanged();
      break;
    }
  }
}
