// Stand-in for the IM SDK's text message content.
package com.alibaba.android.ark;

import java.io.Serializable;

public final class AIMMsgTextContent implements Serializable {

    public String text;
}
