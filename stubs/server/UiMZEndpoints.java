// Stands in for the app's backend: the endpoints that the older screens ui/[M-Z]* call on their own
// paths (the form commands to <service>/action are answered in OldUiEndpoints). Their replies carry
// "code":0 on success, as those screens read it.
// So far: the money service's payment password (ui.WalletSetPasswordActivity); through
// OldUiEndpoints.COMMANDS the password lock (ui.PasswordProtectedActivity and the screens that read
// GetPassWordModel) and the privacy switches (ui.PrivacySettingsActivity).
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
        OldUiEndpoints.COMMANDS.put("getGesturePassword", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                State.User user = state.users.get(request.param("userId", ""));
                if (user == null) {
                    return old(Reply.NO_SUCH_USER, "no such user");
                }
                Map<String, Object> body = new LinkedHashMap<String, Object>();
                body.put("code", OLD_OK);
                body.put("msg", "success");
                body.put("general", value(user, "gesturePassword"));
                body.put("privacy", value(user, "privacyPassword"));
                return Reply.json(body);
            }
        });
        OldUiEndpoints.COMMANDS.put("verifyGesturePassword", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                State.User user = state.users.get(request.param("userId", ""));
                if (user == null) {
                    return old(Reply.NO_SUCH_USER, "no such user");
                }
                String stored = value(user, "gesturePassword");
                if (stored.length() == 0 || !stored.equals(request.param("password", ""))) {
                    return old(WRONG_PASSWORD, "wrong password");
                }
                return old(OLD_OK, "success");
            }
        });
        OldUiEndpoints.COMMANDS.put("setGesturePassword", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                State.User user = state.users.get(request.param("userId", ""));
                String password = request.param("password", "");
                if (user == null) {
                    return old(Reply.NO_SUCH_USER, "no such user");
                }
                if (password.length() == 0) {
                    return old(Reply.BAD_DATA, "no password");
                }
                user.props.put("gesturePassword", password);
                return old(OLD_OK, "success");
            }
        });
        OldUiEndpoints.COMMANDS.put("setPasswordLockState", new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                State.User user = state.users.get(request.param("userId", ""));
                if (user == null) {
                    return old(Reply.NO_SUCH_USER, "no such user");
                }
                boolean on = "1".equals(request.param("state", ""));
                if (on && value(user, "gesturePassword").length() == 0) {
                    return old(Reply.BAD_DATA, "no password to lock with");
                }
                user.props.put("passwordLock", on ? "1" : "0");
                if (!on) {
                    user.props.remove("gesturePassword");
                }
                return old(OLD_OK, "success");
            }
        });
        privacy("setUserPrivacy", null);
        privacy("changeCellPhoneShow", "showPhoneNum");
        privacy("isStrangeShow", "isShow");
        privacy("setStrangerDynamicType", "show");
        privacy("isJoinEventGroup", "isJoin");
    }

    /**
     * A privacy switch of the user: stored in the user's props under the command's name (for
     * setUserPrivacy under "privacy.TYPE"), from the param named valueParam ("value" if null).
     */
    static void privacy(final String command, final String valueParam) {
        OldUiEndpoints.COMMANDS.put(command, new Handler() {
            @Override
            public Reply handle(Request request, State state) {
                State.User user = state.users.get(request.param("userId", ""));
                if (user == null) {
                    return old(Reply.NO_SUCH_USER, "no such user");
                }
                String value = request.param(valueParam == null ? "value" : valueParam, "");
                if (!value.equals("0") && !value.equals("1")) {
                    return old(Reply.BAD_DATA, "the value is 0 or 1");
                }
                String key = valueParam == null ? "privacy." + request.param("type", "") : "privacy." + command;
                user.props.put(key, value);
                return old(OLD_OK, "success");
            }
        });
    }

    static String value(State.User user, String key) {
        String v = user.props.get(key);
        return v == null ? "" : v;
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
