/*
 * Reuses the reply envelope as a name and count pair. The count is the result code and the name is
 * the result description, both copied once in the constructor; the setters can overwrite them
 * afterwards.
 */
package cn.talvirix.sse309.flyjourney.response;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.net.ObjectResult;

public class NameCountInfo extends ObjectResult {

    private String name;
    private int count ;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public NameCountInfo(String jsonStr)throws JSONException {
        super(jsonStr);
        setCount(getResultCode());
        setName(getResultDescription());
    }
}
