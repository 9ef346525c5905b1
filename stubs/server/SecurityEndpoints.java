// Stands in for the app's backend: the form commands (OldUiEndpoints.COMMANDS) of older login, chat
// and group screens. getAutoLoginCode (ui.LoginNewActivity, ui.SecondLoginNewActivity): a captcha picture for
// the device, its text kept in table "login.captcha" by deviceId. getGroupInfo (ui.SelectActivity,
// ui.ChattingActivity, ui.ChatDetailGroupActivity): a group and its members, as GroupInfoModel.
package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

public final class SecurityEndpoints implements Endpoints {

    private static final Random RANDOM = new Random();

    @Override
    public void register(Router router) {
        OldUiEndpoints.COMMANDS.put("getAutoLoginCode", new Handler() {
            @Override
            public Reply handle(Request request, State state) throws Exception {
                String text = String.format("%04d", RANDOM.nextInt(10000));
                @SuppressWarnings("unchecked")
                Map<String, String> captchas = state.table("login.captcha", LinkedHashMap.class);
                captchas.put(request.param("deviceId", ""), text);
                State.StoredFile file = state.storeFile("captcha.png", "image/png", captchaPng(text), null);
                Map<String, Object> body = new LinkedHashMap<String, Object>();
                body.put("code", OldUiEndpoints.OLD_OK);
                body.put("msg", "success");
                body.put("authImageUrl", file.url(request.baseUrl()));
                return Reply.json(body);
            }
        });
        OldUiEndpoints.COMMANDS.put("getGroupInfo", new Handler() {
            @Override
            public Reply handle(Request request, State state) throws Exception {
                State.Group group = state.groups.get(request.param("groupId", ""));
                if (group == null) {
                    return Reply.fail(Reply.BAD_DATA, "no such group");
                }
                List<Map<String, Object>> members = new ArrayList<Map<String, Object>>();
                for (String userId : group.members) {
                    State.User user = state.users.get(userId);
                    Map<String, Object> m = new LinkedHashMap<String, Object>();
                    m.put("userId", userId);
                    m.put("nickName", user == null ? "" : user.nickname);
                    m.put("icon", user == null ? "" : user.avatar);
                    String mark = group.props.get("mark." + userId);
                    m.put("groupMark", mark == null ? "" : mark);
                    m.put("vipUserId", "");
                    members.add(m);
                }
                Map<String, Object> body = new LinkedHashMap<String, Object>();
                body.put("code", OldUiEndpoints.OLD_OK);
                body.put("msg", "success");
                body.put("groupName", group.name);
                body.put("haveName", group.name == null || group.name.isEmpty() ? 0 : 1);
                String icon = group.props.get("icon");
                body.put("icon", icon == null ? "" : icon);
                body.put("creater", group.ownerId);
                // the member's own switches, where ChatSettingsEndpoints / OldChatSettingsEndpoints keep them
                String userId = request.param("userId", "");
                body.put("receiveMsg", Integer.parseInt(group.props.getOrDefault(userId + ".receiveMsg", "1")));
                body.put("isSaveContacts", "1".equals(group.props.get(userId + ".isSave")) ? 1 : 0);
                body.put("isShowName", Integer.parseInt(group.props.getOrDefault("isShowName", "2")));
                body.put("data", members);
                return Reply.json(body);
            }
        });
    }

    /** The captcha's digits drawn black on white, as PNG. */
    static byte[] captchaPng(String text) throws Exception {
        BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 80, 30);
        g.setColor(Color.BLACK);
        g.drawString(text, 20, 20);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
