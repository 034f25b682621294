// Stand-in for the IM SDK's text message content.
package com.alibaba.android.ark;

public final class AIMMsgTextContent {

    public String text;
}
