/*
 * Declares an interface with no members, so implementing it adds no obligations.
 */
package app.net.callback;

public interface LogBackend {
    // 标记接口：仅用于类型关联，不包含方法。
}
