/*
 * Public mutable holder with no checks; params carries any payload type T.
 */
package unnamed;

/**
 * 基础数据：类型、名称、地址及参数
 */
public class BaseData<T> {

    public int type;
    public String name;
    public String address;
    public T params;

    public BaseData() {
    }
}
