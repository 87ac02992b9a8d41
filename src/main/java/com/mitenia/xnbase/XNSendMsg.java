/*
 * Sends chat and evaluation messages. Each send builds a ChatMessage from the session info held by
 * ChatManager, appends it to the inherited chat list, and refreshes the adapter. It then starts
 * background sender threads and calls postMessage. postMessage encodes the message as form
 * parameters by type and adds them to a queue that persists across calls. The queue is posted to
 * the chat server URL only when the connector reports a live connection with both a client id and
 * a token; otherwise it only sets a ping or login flag on the keep-alive timer and keeps the queue
 * for a later send.
 */
package com.mitenia.xnbase;

import android.text.TextUtils;
import android.widget.Toast;

import com.mitenia.activity.ChatActivity;
import com.mitenia.activity.ValuationActivity;
import com.mitenia.media.KeepAliveTimer;
import com.mitenia.media.Logger;
import com.mitenia.media.MessageBuilder;
import com.mitenia.media.ChatUtils;
import com.mitenia.media.PrefsStore;
import com.mitenia.model.ChatMessage;
import com.mitenia.R;
import com.mitenia.track.ChatManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * send message class (include chat send & value send). note that extends chat
 * activity to get associated params. 
 */
public class XNSendMsg extends ChatActivity
{
    /**
     * Lazily created shared instance returned by getInstance; it is not guarded for access from
     * several threads.
     */
    private static XNSendMsg yonghu = null;

    /**
     * Holds the most recently built parameter list; postMessage reassigns it on each call before
     * deciding whether to queue it.
     */
    private List<NameValuePair> params;
    
    /**
     * Outgoing queue shared by all sends; it grows while the connection is not ready and is
     * emptied only after every entry has been submitted.
     */
    private List<List<NameValuePair>> paramsList = new ArrayList<List<NameValuePair>>();
    
    /**
     * clientId and sessionId are read by buildParams into the clientid and sessionid form fields.
     */
    public String clientId;
    
    public String sessionId;
    
    /**
     * Written by buildParams as 0 for text messages (type 1) and 1 for every other type, then sent
     * as the style field.
     */
    private int style;

    public static XNSendMsg getInstance()
    {
        if (yonghu == null)
        {
            yonghu = new XNSendMsg();
        }
        return yonghu;
    }
    
    public void setClientId(String clientId)
    {
        this.clientId = clientId;
    }
    
    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }
    
    /**
     * send message method
     * 
     * @param type
     *            -send type
     * @param sessionId
     *            -session id
     * @param content
     *            -content which was sent, cut to 2048 characters
     * @param uId
     *            -not used
     * @param cId
     *            -not used
     * @param flashuId
     *            -not used
     * @param packetcount
     *            -not used
     * @param sendpacket
     *            -not used
     */
    public void sendChatMessage(String type, String sessionId, String content, String uId, String cId,
            String flashuId, String packetcount, String sendpacket)
    {
        // content must be non-null, since length is read outside the try; an empty string sends
        // nothing.
        if (content.length() > 0)
        {
            try
            {
                ChatMessage msg = new ChatMessage();
                msg.setMdate(java.lang.Long.valueOf(System.currentTimeMillis()));
                
                // The id is the current millisecond time with a "j" suffix, e.g. 12345 becomes
                // "12345j"; two sends in the same millisecond get the same id.
                String detail = String.valueOf(System.currentTimeMillis()) + "j";
                // A 3000-character message is cut to its first 2048 characters before it is shown
                // or sent.
                if (content.length() > 2048)
                {
                    content = content.substring(0, 2048);
                }
                
                msg.setMsgId(detail);
                msg.setIsComMeg(sessionId);
                msg.setText(content);
                msg.setMsgType(type);
                msg.setSellerId(ChatManager.getInstance().info.getLabel());
                msg.setCustomerId(ChatManager.getInstance().info.getUserId());
                msg.setSettingId(ChatManager.getInstance().info.getKeyword());
                msg.setCustomerName(ChatManager.getInstance().info.getPosition());
                msg.setSiteId(ChatManager.getInstance().info.getDate());
                msg.setSendStatus(String.valueOf(0));
                msg.setCsId(ChatLoginManager.userId);
                msg.setSessionId(ChatConnector.token);
                msg.setRemark(ChatManager.getInstance().info.getSummary());
                // The message is added to the visible list before any network step, so it appears
                // at once whatever happens after; exceptions below are caught and ignored.
                chatMessages.add(msg);
                chatAdapter.notifyDataSetChanged();
                scrollToBottom();
                new SendMessageThread(this, msg).start();
                postMessage(content, msg);
                
            }
            catch (Exception ex)
            {
            }
        }
    }
    
    /**
     * value send message method
     * 
     * @param type
     *            - send type
     * @param sessionId
     *            -session id
     * @param content
     *            -content which was sent
     */
    public void sendValuationMessage(String type, String sessionId, String content)
    {
        // Unlike a chat send, the displayed text comes from ValuationActivity.postedText, while
        // content is passed on to postMessage, where it is used for the evaluation body of type 5.
        if (content.length() > 0)
        {
            try
            {
                ChatMessage msg = new ChatMessage();
                msg.setMdate(java.lang.Long.valueOf(System.currentTimeMillis()));
                
                msg.setMsgId(String.valueOf(System.currentTimeMillis()) + "j");
                msg.setIsComMeg(sessionId);
                msg.setText(ValuationActivity.postedText);
                msg.setSellerId(ChatManager.getInstance().info.getLabel());
                msg.setCustomerId(ChatManager.getInstance().info.getUserId());
                msg.setSettingId(ChatManager.getInstance().info.getKeyword());
                msg.setMsgType(type);
                msg.setCustomerName(ChatManager.getInstance().info.getPosition());
                msg.setSiteId(ChatManager.getInstance().info.getDate());
                msg.setSendStatus(String.valueOf(0));
                msg.setCsId(ChatLoginManager.userId);
                msg.setSessionId(ChatConnector.token);
                chatMessages.add(msg);
                chatAdapter.notifyDataSetChanged();
                scrollToBottom();
                // Uses the retry sender thread, where the chat send path uses SendMessageThread.
                new SendMessageRetryThread(this, msg).start();
                postMessage(content, msg);
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Starts the status thread, resolves the server URL, builds type-specific parameters, queues
     * them, and posts the queue if the connection is ready.
     */
    public void postMessage(String content, ChatMessage msg)
    {
        new SendStatusThread(this, msg).start();
        
        // An empty cached URL is reloaded from preferences under "tchatgourl"; if that yields
        // null, the call returns before anything is queued.
        if (ChatUtils.chatGoUrl == null || TextUtils.isEmpty(ChatUtils.chatGoUrl))
        {
            ChatUtils.chatGoUrl = new PrefsStore(appContext).getValue("tchatgourl");
            if (ChatUtils.chatGoUrl == null)
            {
                return;
            }
        }
        
        SendResultHandler responseHandler = new SendResultHandler(this, msg);
        
        String type = msg.getMsgType();
        // Types 1, 2, 5 and 6 build parameters; types 3 and 4 set params to null, so nothing is
        // queued for them.
        if (String.valueOf(1).equals(type))
        {
            // For text, '<' and '+' are replaced with numeric character references before sending,
            // e.g. "a+b" becomes "a&#43;b".
            params = XNSendMsg.getInstance().buildParams(ChatManager.getInstance().info.getUserId(),
                    msg.getText().replace("<", "&#60;").replace("+", "&#43;"), msg.getMsgType());
            params.add(new BasicNameValuePair("msgid", msg.getMsgId()));
        }
        else if (String.valueOf(2).equals(type))
        {
            String picmsg = MessageBuilder.getInstance().buildFileMessage(msg.getUrl(), msg.getMsgId(),
                    msg.getSourceUrl(), msg.getOldFile(), msg.getSize(), msg.getExtension());
            params = XNSendMsg.getInstance().buildParams(ChatManager.getInstance().info.getUserId(), picmsg, type);
        }
        else if (String.valueOf(3).equals(type))
        {
            params = null;
        }
        else if (String.valueOf(4).equals(type))
        {
            params = null;
        }
        else if (String.valueOf(5).equals(type))
        {
            String sendvmsg = MessageBuilder.getInstance().buildEvaluateMessage(msg.getMsgId(), content);
            params = XNSendMsg.getInstance().buildParams(ChatManager.getInstance().info.getUserId(), sendvmsg, type);
        }
        else if (String.valueOf(6).equals(type))
        {
            String file = MessageBuilder.getInstance().buildAttachmentMessage(msg.getUrl(), msg.getSize(),
                    msg.getLength(), msg.getSourceUrl(), msg.getMsgId());
            params = XNSendMsg.getInstance().buildParams(ChatManager.getInstance().info.getUserId(), file, type);
        }
        // contains uses list equality, so a parameter list equal to one still waiting in the queue
        // is not queued twice.
        if (params != null && !paramsList.contains(params))
        {
            paramsList.add(params);
        }
        
        try
        {
            // If the URL is still empty here and the preference lookup returns null, a short toast
            // reports that the chat server is unavailable and the queue is kept.
            if (ChatUtils.chatGoUrl == null || ChatUtils.chatGoUrl.length() == 0)
            {
                ChatUtils.chatGoUrl = new PrefsStore(appContext).getValue("tchatgourl");
                if (ChatUtils.chatGoUrl == null)
                {
                    Toast.makeText(appContext, R.string.xn_tchatserver, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            
            // Switches the URL to its HTTP form, e.g. a path containing "flashgo" becomes one
            // containing "httpgo".
            String url = ChatUtils.chatGoUrl.replace("flashgo", "httpgo");
            Logger.log("url", url);
            // Without a connection the session is closed and pinging is turned on; the queued
            // parameters stay for the next call.
            if (!ChatConnector.getInstance().connectable)
            {
                ChatConnector.getInstance().closeSession(appContext, ChatConnector.clientId,
                        ChatManager.getInstance().info.getUserId());
                KeepAliveTimer.getInstance().pingEnabled = true;
            }
            else
            {
                // When the connection is up but the client id or token is missing, only the login
                // flag is set and the queue is kept.
                if (ChatConnector.clientId == null || ChatConnector.token == null)
                {
                    KeepAliveTimer.getInstance().loginEnabled = true;
                }
                else
                {
                    // send every queued parameter set, then empty the queue
                    if (paramsList.size() != 0)
                    {
                        for (int i = 0; i < paramsList.size(); i++)
                        {
                            Logger.log("msghtt", "url =" + url + "param" + paramsList.get(i).toString());
                            // Every queued entry shares the handler built for the current message,
                            // so responses to older queued messages also reach it.
                            NetTaskManager.getInstance().submitPost(new ProgressRunnable(responseHandler), url,
                                    responseHandler, paramsList.get(i));
                        }
                        paramsList.clear();
                    }
                }
            }
        }
        
        catch (Exception e)
        {
           
        }
    }
    
    /**
     * Builds the fixed remoteSendMessage form: sender uid, stored client and session ids, a fresh
     * timestamp, type, body and style, with single-packet values packetcount 1 and sendpacket 0.
     */
    public List<NameValuePair> buildParams(String uId, String content, String type)
    {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("action", "remoteSendMessage"));
        params.add(new BasicNameValuePair("myuid", uId));
        params.add(new BasicNameValuePair("clientid", clientId));
        params.add(new BasicNameValuePair("sessionid", sessionId));
        params.add(new BasicNameValuePair("flashuid", ChatUtils.currentTimestamp()));
        
        // type must be numeric; "1" gives style 0, and "2", "5" or "6" gives style 1.
        if (1 == Integer.parseInt(type))
        {
            style = 0;
        }
        else
        {
            style = 1;
        }
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("msg", content));
        params.add(new BasicNameValuePair("style", String.valueOf(style)));
        params.add(new BasicNameValuePair("packetcount", String.valueOf(1)));
        params.add(new BasicNameValuePair("sendpacket", String.valueOf(0)));
        params.add(new BasicNameValuePair("fs", String.valueOf(14)));
        params.add(new BasicNameValuePair("callback", "tchat_callback"));
        return params;
    }
}
