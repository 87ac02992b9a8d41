/*
 * Sends voice recordings and images into the chat: sendMedia creates a fresh ChatMessage and shows
 * and stores it through queueMediaMessage (voice) or queueAudioMessage (image). It then starts
 * MediaUploadTask, which runs uploadFile on a worker thread; images are compressed there, the file
 * is posted to the file server, and UploadResponseHandler fills in the server urls and posts the
 * message. The singleton's message field is replaced on each send and is captured by the sync
 * threads and MediaUploadTask when they are built, so within one send they must be created after
 * the queue call.
 */
package com.mitenia.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.mitenia.activity.ChatActivity;
import com.mitenia.model.ChatMessage;
import com.mitenia.R;
import com.mitenia.track.ChatManager;
import com.mitenia.xnbase.ChatConnector;
import com.mitenia.xnbase.ChatLoginManager;
import com.mitenia.xnbase.NetTaskManager;
import com.mitenia.xnbase.ProgressRunnable;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MediaManager
{
  ChatMessage message = null;
  
  /**
   * Creates the single shared instance on the first call.
   */
  public static MediaManager getInstance()
  {
    if (instance == null) {
      instance = new MediaManager();
    }
    return instance;
  }
  
  public void sendMedia(Context context, String path, String mediaType)
  {
    this.message = new ChatMessage();
    if ("voice".equals(mediaType))
    {
      // File.length() is 0 for a missing file too, so only a recorded, non-empty file is queued.
      if (new File(path).length() != 0L)
      {
        // Voice messages use msgType "6" and isComMeg "5", the path as url and local file,
        // "mp3voice" as source url, "amr" format, "2" as size and the rounded
        // ChatActivity.sizeScale as length.
        queueMediaMessage(context, String.valueOf(6), 
          String.valueOf(5), path, "mp3voice", path, "amr", 
          String.valueOf(2), String.valueOf(
          Math.round(ChatActivity.sizeScale)));
      }
      else
      {
        Toast.makeText(context, 
          R.string.xn_toast_authority, Toast.LENGTH_SHORT).show();
      }
    }
    else if ("bitmap".equals(mediaType)) {
      // Images use msgType "2" and isComMeg "3"; the extension is the text after the last dot,
      // e.g. "/sdcard/a.jpg" gives "jpg", and a path without a dot gives the whole path.
      queueAudioMessage(context, String.valueOf(2), 
        String.valueOf(3), path, path, path, 
        path.substring(path.lastIndexOf(".") + 1), "6");
    }
    // The task keeps this send's message, so a second send before the reply arrives does not
    // redirect that reply.
    new Thread(new MediaUploadTask(this, context, path, mediaType)).start();
  }
  
  /**
   * Runs on a worker thread and prepares a Looper so the Toasts can be shown from it. Upload
   * replies go to the main looper. The looper quits a while later, once a toast has had time to
   * show and hide, so the thread then ends.
   */
  final void uploadFile(Context context, String path, String mediaType, ChatMessage message)
  {
    // Looper.prepare throws if the thread already has a looper, so each upload needs its own new
    // thread, as sendMedia provides.
    Looper.prepare();
    // Replies are handled on the main looper and update the message captured for this send, not
    // whatever this.message holds by then.
    UploadResponseHandler handler = new UploadResponseHandler(message, context.getMainLooper());
    try
    {
      Map<String, File> files = new HashMap<>();
      if ("bitmap".equals(mediaType)) {
        // The path can change here to a newly saved, smaller file.
        path = compressImage(path);
      }
      File file = new File(path);
      if (file.length() != 0L)
      {
        files.put("userfile", file);
        Map<String, String> params = new HashMap<>();
        String siteId = ChatManager.getInstance().info.getSiteId();
        params.put("siteid", siteId);
        
        PrefsStore prefsStore = new PrefsStore(context);
        // The file server url is cached statically and read from the "fileserver" preference the
        // first time it is needed.
        if (ChatUtils.fileServerUrl == null) {
          ChatUtils.fileServerUrl = prefsStore.getValue("fileserver");
        }
        if (ChatUtils.fileServerUrl == null)
        {
          Toast.makeText(context, "fileSErver 空了", 
            Toast.LENGTH_SHORT).show();
          // Returning here skips the looper setup below, so the thread ends at once.
          return;
        }
        // The two uploads differ only in the action parameter, uploadaudio or uploadimage; siteid
        // and type=json are appended to both.
        if ("voice".equals(mediaType)) {
          NetTaskManager.getInstance().submitUpload(new ProgressRunnable(
            handler), ChatUtils.fileServerUrl + 
            "/imageupload.php?action=uploadaudio&siteid=" + siteId + "&type=json", 
            handler, params, files);
        } else if ("bitmap".equals(mediaType)) {
          NetTaskManager.getInstance().submitUpload(new ProgressRunnable(
            handler), ChatUtils.fileServerUrl + 
            "/imageupload.php?action=uploadimage&siteid=" + siteId + "&type=json", 
            handler, params, files);
        }
      }
      else
      {
        Toast.makeText(context, 
          R.string.xn_toast_authority, Toast.LENGTH_SHORT).show();
      }
    }
    catch (Exception e)
    {
      Toast.makeText(context, 
        R.string.xn_toast_authority, Toast.LENGTH_SHORT).show();
    }
    // The quit is posted before loop() starts, so it fires 5000 ms later and loop() then returns,
    // ending the thread.
    final Looper looper = Looper.myLooper();
    new Handler(looper).postDelayed(new Runnable()
    {
      public void run()
      {
        looper.quit();
      }
    }, 5000L);
    Looper.loop();
  }
  
  /**
   * Fills the shared message from session info and adds it to the chat list; an empty url is
   * ignored. Errors are swallowed.
   */
  public void queueMediaMessage(Context context, String msgType, String isComMeg, String url, String sourceUrl, String localFile, String format, String size, String length)
  {
    // Nothing is queued for an empty url, and the upload still goes ahead.
    if (url.length() > 0) {
      try
      {
        Long timestamp = Long.valueOf(System.currentTimeMillis());
        this.message.setMdate(timestamp.longValue());
        // This reads the clock a second time, so msgId can differ by a millisecond from the
        // timestamp set just above.
        String msgId = System.currentTimeMillis() + "j";
        this.message.setMsgId(msgId);
        
        this.message.setSellerId(ChatManager.getInstance().info.getLabel());
        
        this.message.setCustomerId(ChatManager.getInstance().info.getState());
        
        this.message.setSettingId(ChatManager.getInstance().info.getKeyword());
        
        this.message.setIsComMeg(isComMeg);
        
        this.message.setMsgType(msgType);
        
        this.message.setCustomerName(ChatManager.getInstance().info.getPosition());
        
        this.message.setSiteId(ChatManager.getInstance().info.getSiteId());
        
        this.message.setUrl(url);
        this.message.setSourceUrl(sourceUrl);
        
        this.message.setFormat(format);
        this.message.setSize(size);
        this.message.setLength(length);
        
        this.message.setLocalFile(localFile);
        
        // Each message starts with send status "0"; the what-20 handler path later sets "2".
        this.message.setSendStatus(String.valueOf(0));
        
        this.message.setCsId(ChatLoginManager.userId);
        this.message.setSessionId(ChatConnector.token);
        
        this.message.setRemark(ChatManager.getInstance().info.getSummary());
        
        // The list holds this same object, so fields that UploadResponseHandler sets later show up
        // the next time the list is redrawn.
        ChatActivity.chatMessages.add(this.message);
        ChatActivity.chatAdapter.notifyDataSetChanged();
        ChatActivity.scrollToBottom();
        // ChatSyncThread copies this.message when it is constructed, so it saves this send's
        // message even if another send starts first.
        Thread syncThread = new ChatSyncThread(this);
        syncThread.start();
      }
      catch (Exception e) {}
    }
  }
  
  /**
   * The image counterpart of queueMediaMessage. Here msgId comes from the same timestamp, e.g.
   * 1700000000000 becomes "1700000000000j".
   */
  public void queueAudioMessage(Context context, String msgType, String isComMeg, String url, String sourceUrl, String localFile, String extension, String size)
  {
    if (url.length() > 0) {
      try
      {
        Long timestamp = Long.valueOf(System.currentTimeMillis());
        this.message.setMdate(timestamp.longValue());
        
        String msgId = timestamp + "j";
        this.message.setMsgId(msgId);
        
        this.message.setIsComMeg(isComMeg);
        
        this.message.setSellerId(ChatManager.getInstance().info.getLabel());
        
        this.message.setCustomerId(ChatManager.getInstance().info.getState());
        
        this.message.setSettingId(ChatManager.getInstance().info.getKeyword());
        
        this.message.setMsgType(msgType);
        
        this.message.setCustomerName(ChatManager.getInstance().info.getPosition());
        
        this.message.setSiteId(ChatManager.getInstance().info.getSiteId());
        
        this.message.setUrl(url);
        this.message.setSourceUrl(sourceUrl);
        
        this.message.setLocalFile(localFile);
        // Images store an extension where voice messages store format and length.
        this.message.setExtension(extension);
        this.message.setSize(size);
        this.message.setSendStatus(String.valueOf(0));
        this.message.setCsId(ChatLoginManager.userId);
        this.message.setSessionId(ChatConnector.token);
        this.message.setRemark(ChatManager.getInstance().info.getSummary());
        ChatActivity.chatMessages.add(this.message);
        
        ChatActivity.chatAdapter.notifyDataSetChanged();
        
        ChatActivity.scrollToBottom();
        
        // ChatSyncRetryThread also captures the message when it is built, the same way as in
        // queueMediaMessage.
        Thread syncThread = new ChatSyncRetryThread(this);
        syncThread.start();
      }
      catch (Exception e) {}
    }
  }
  
  // Images larger than 60 KB are downsampled, rotated upright and saved as a new file
  public String compressImage(String path)
  {
    BitmapFactory.Options options = new BitmapFactory.Options();
    Bitmap bitmap = null;
    try
    {
      // The suffix check is case-sensitive, so ".GIF" files go on to be decoded.
      if (path.endsWith("gif")) {
        return path;
      }
      File file = new File(path);
      if (file.length() > 61440L)
      {
        try
        {
          // A bounds-only decode fills options.outWidth and outHeight without allocating pixels,
          // and bitmap stays null.
          options.inJustDecodeBounds = true;
          bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        }
        catch (OutOfMemoryError e)
        {
          return path;
        }
      }
      else {
        return path;
      }
      int i = 800;
      
      int j = 600;
      
      // Aims at 800 by 600; a sample size of 0 or less, or 40 or more, falls back to 1, which
      // decodes at full size.
      options.inSampleSize = BitmapUtils.calculateInSampleSize(options, i, j);
      if ((options.inSampleSize <= 0) || (options.inSampleSize >= 40)) {
        options.inSampleSize = 1;
      }
      options.inJustDecodeBounds = false;
      try
      {
        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
      }
      catch (OutOfMemoryError e)
      {
        return path;
      }
      // The EXIF angle is read from the original file, because the decoded bitmap carries no
      // orientation.
      int rotation = readExifRotation(file.getAbsolutePath());
      if (rotation != 0) {
        bitmap = rotateBitmap(rotation, bitmap);
      }
      // The file name is the current millisecond count with "ntc" appended, e.g.
      // "1700000000000ntc".
      path = BitmapUtils.saveBitmap(bitmap, System.currentTimeMillis() + "ntc");
      // Once saved, only the returned path is used, so the pixels are released right away.
      if (bitmap != null)
      {
        boolean recycled = bitmap.isRecycled();
        if (!recycled) {
          bitmap.recycle();
        }
      }
      return path;
    }
    catch (Exception e)
    {
      // Any exception returns the original path, so the upload sends the uncompressed image.
      return path;
    }
    finally
    {
      // Also runs on the early returns; the isRecycled check skips a bitmap that was already
      // recycled above.
      if (bitmap != null)
      {
        boolean recycled = bitmap.isRecycled();
        if (!recycled) {
          bitmap.recycle();
        }
      }
    }
  }
  
  public Bitmap rotateBitmap(int degrees, Bitmap source)
  {
    Matrix matrix = new Matrix();
    matrix.postRotate(degrees);
    Bitmap rotated = null;
    try
    {
      // Rotates the whole bitmap with filtering; on OutOfMemoryError null is returned and source
      // stays as it was.
      rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
    catch (OutOfMemoryError e) {}
    return rotated;
  }
  
  public int readExifRotation(String path)
  {
    int degrees = 0;
    try
    {
      ExifInterface exifInterface = new ExifInterface(path);
      int orientation = exifInterface.getAttributeInt("Orientation", 1);
      // EXIF orientation 3 maps to 180, 6 to 90 and 8 to 270 degrees; any other value, including
      // the default 1 and the mirrored ones, leaves 0.
      switch (orientation)
      {
      case 3: 
        degrees = 180;
        break;
      case 6: 
        degrees = 90;
        break;
      case 8: 
        degrees = 270;
        break;
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return degrees;
  }
  
  private static MediaManager instance = null;
}
