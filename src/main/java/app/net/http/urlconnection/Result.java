/*
 * Wraps an outcome as data, an error or both. failure carries only an error, partial carries data
 * with an error, and success carries only data.
 */
package app.net.http.urlconnection;

public class Result<T> {
  public final T data;

  public final com.miui.zeus.mimo.sdk.server.http.Error error;

  public Result(com.miui.zeus.mimo.sdk.server.http.Error paramError) {
    this.data = null;
    this.error = paramError;
  }

  public Result(T paramT) {
    this.data = paramT;
    this.error = null;
  }

  public Result(T paramT, com.miui.zeus.mimo.sdk.server.http.Error paramError) {
    this.data = paramT;
    this.error = paramError;
  }

  public static <T> Result<T> failure(com.miui.zeus.mimo.sdk.server.http.Error paramError) {
    return new Result<>(paramError);
  }

  public static <T> Result<T> partial(T paramT, com.miui.zeus.mimo.sdk.server.http.Error paramError) {
    return new Result<>(paramT, paramError);
  }

  public static <T> Result<T> success(T paramT) {
    return new Result<>(paramT);
  }

  /**
   * A partial result is not success because its error is set, and success(null) is not success
   * either because its data is null.
   */
  public boolean isSuccess() {
    return (this.data != null && this.error == null);
  }

  public T getData() {
    return this.data;
  }

  public com.miui.zeus.mimo.sdk.server.http.Error getError() {
    return this.error;
  }
}
