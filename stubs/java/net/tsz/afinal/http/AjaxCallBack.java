/* Stand-in for afinal's AjaxCallBack (HTTP helper, outside code not served by a registry): the result callbacks of a FinalHttp request, delivered on the main thread. Only the members this project calls. */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
    public void onSuccess(T t) {
    }

    /**
     * @param t       what went wrong, never null
     * @param errorNo the HTTP status code for an unsuccessful response, 0 for any other failure
     * @param strMsg  a short description
     */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
