package unnamed;

//----------------CONVERSATION_INFO-------------------
public enum ConversationType {
    CONV_TYPE_UNKNOW    (-1),   // unknown conversation type
    CONV_TYPE_SINGLE    (1),    // 单聊会话
    CONV_TYPE_GROUP     (2);    // 群聊会话

    /**
     * The value is not stored, so the number in brackets cannot be read back.
     */
    ConversationType(int value){
    }
}
