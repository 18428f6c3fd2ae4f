// Stand-in for the C++ game: Robolectric shadow of ToolNative's native methods. Each call is
// recorded in GameCalls as the game would receive it. checkOrderState answers from what was
// recorded: the game holds an order it was told of through createOrder.
package standin;

import org.cocos2dx.cpp.ToolNative;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ToolNative.class)
public class ShadowToolNative {

    private static void record(String name, Object... args) {
        GameCalls.record(name, args);
    }

    private static boolean ordersHeld(String orderId) {
        for (GameCalls.Call c : GameCalls.named("createOrder")) {
            if (String.valueOf(c.args[0]).contains(orderId)) {
                return true;
            }
        }
        return false;
    }

    @Implementation
    protected static void onResumeHeart() {
        record("onResumeHeart");
    }

    @Implementation
    protected static void onPauseHeart() {
        record("onPauseHeart");
    }

    @Implementation
    protected static void onfjLogin(String nick, String userId, String token) {
        record("onfjLogin", nick, userId, token);
    }

    @Implementation
    protected static void onfjLogout() {
        record("onfjLogout");
    }

    @Implementation
    protected static void onfjPayResult(int result) {
        record("onfjPayResult", result);
    }

    @Implementation
    protected static void onfjRegisterSuccess(String userId) {
        record("onfjRegisterSuccess", userId);
    }

    @Implementation
    protected static void createOrder(String order) {
        record("createOrder", order);
    }

    @Implementation
    protected static void onfjPaymentStart(String productId, String productName, String productDesc, float price) {
        record("onfjPaymentStart", productId, productName, productDesc, price);
    }

    @Implementation
    protected static void onSDKInitFinish() {
        record("onSDKInitFinish");
    }

    @Implementation
    protected static boolean checkOrderState(String orderId) {
        record("checkOrderState", orderId);
        return ordersHeld(orderId);
    }

    @Implementation
    protected static void onDelRoleLogout() {
        record("onDelRoleLogout");
    }

    @Implementation
    protected static void onPhoneCallOn() {
        record("onPhoneCallOn");
    }

    @Implementation
    protected static void onPhoneCallOff() {
        record("onPhoneCallOff");
    }

    @Implementation
    protected static void onfjRealNameRegister(int age) {
        record("onfjRealNameRegister", age);
    }
}
