// Stands in for the app's backend: the endpoints that the older screens ui/[M-Z]* call on their own
// paths (the form commands to <service>/action are answered in OldUiEndpoints). Their replies carry
// "code":0 on success, as those screens read it.
// So far: the money service's payment password (ui.WalletSetPasswordActivity).
package server;

import java.util.LinkedHashMap;
import java.util.Map;

public final class UiMZEndpoints implements Endpoints {

    /** The code the older screens read as success. */
    static final int OLD_OK = 0;
    /** Wrong payment password, or none set yet. */
    static final int WRONG_PASSWORD = 99991301;

    @Override
    public void register(Router router) {
        router.post("wallet/checkPaymentPwd", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                return checkPaymentPwd(request, state);
            }
        });
        router.post("wallet/setPaymentPwd", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                return setPaymentPwd(request, state);
            }
        });
    }

    /** Params userId, password: code 0 when it is the user's payment password. */
    static Reply checkPaymentPwd(Request request, State state) {
        String userId = request.param("userId", "");
        String password = request.param("password", "");
        State.Wallet wallet = state.wallets.get(userId);
        if (wallet == null || wallet.payPassword == null || !wallet.payPassword.equals(password)) {
            return old(WRONG_PASSWORD, "wrong payment password");
        }
        return old(OLD_OK, "success");
    }

    /** Params userId, password (six digits): sets the payment password, opening the wallet if needed. */
    static Reply setPaymentPwd(Request request, State state) {
        String userId = request.param("userId", "");
        String password = request.param("password", "");
        if (userId.length() == 0 || state.users.get(userId) == null) {
            return old(Reply.NO_SUCH_USER, "no such user");
        }
        if (!password.matches("\\d{6}")) {
            return old(Reply.BAD_DATA, "the payment password is six digits");
        }
        State.Wallet wallet = state.wallets.get(userId);
        if (wallet == null) {
            wallet = new State.Wallet();
            wallet.userId = userId;
            state.wallets.put(userId, wallet);
        }
        wallet.payPassword = password;
        return old(OLD_OK, "success");
    }

    static Reply old(int code, String msg) {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("code", code);
        body.put("msg", msg);
        return Reply.json(body);
    }
}
