// Stand-in for Tencent XG/TPNS push (com.tencent.android.tpush), written for this app: a pass-through
// ("text") message.
package com.tencent.android.tpush;

import java.io.Serializable;

public class XGPushTextMessage implements Serializable {
    private final String title;
    private final String customContent;

    public XGPushTextMessage(String title, String customContent) {
        this.title = title;
        this.customContent = customContent;
    }

    public String getTitle() {
        return title;
    }

    public String getCustomContent() {
        return customContent;
    }
}
