/*
 * Declares an interface with no members, so implementing it adds no obligations.
 */
package app.net.callback;

public interface BaseCallback {
    //标识接口，仅作类型关联
}
