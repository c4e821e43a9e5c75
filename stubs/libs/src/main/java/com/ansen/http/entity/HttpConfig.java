// A small replacement written for this project: AnsenOkHttp's client settings, members the app calls only.
package com.ansen.http.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * agent: use the system proxy (false: connect directly); debug: log each call under tagName;
 * common fields: sent with form posts and queries (this replacement only downloads, which sends none).
 */
public class HttpConfig {
    private boolean agent;
    private boolean debug;
    private String tagName = "Http";
    private final Map<String, String> commonFields = new LinkedHashMap<>();

    public boolean isAgent() {
        return agent;
    }

    public void setAgent(boolean agent) {
        this.agent = agent;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void addCommonField(String key, String value) {
        commonFields.put(key, value);
    }
}
