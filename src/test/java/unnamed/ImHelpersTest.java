/*
 * Tests IM helpers. ImConnectionManager sends status, connection, message and logout callbacks to
 * each added listener and then to the default one, and sends events only to status listeners.
 * ImGeoMessage and TextMessageContent write their JSON fields, and GroupMemberListListener turns
 * native member lists and errors into calls on its callback. The recorder helper logs each
 * callback as "name:…" into one shared list, so the order across listeners can be asserted.
 */
package unnamed;

import static org.junit.Assert.*;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMGroupMember;
import com.alibaba.android.ark.AIMMsgGeoContent;
import com.alibaba.android.ark.AIMMsgImageFileType;
import com.alibaba.android.ark.AIMMsgTextContent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImHelpersTest {

    /**
     * Builds a listener that appends its name with the status, "connected", "logout" plus the
     * reason, or the message text.
     */
    private static ImConnectionManager.ImListener recorder(String name, List<String> calls) {
        return new ImConnectionManager.ImListener() {
            public void onStatusChanged(ImStatus status) {
                calls.add(name + ":" + status);
            }

            public void onConnected() {
                calls.add(name + ":connected");
            }

            public void onLogout(String reason) {
                calls.add(name + ":logout " + reason);
            }

            public void onMessage(ImMessage message) {
                calls.add(name + ":" + message.getMessage());
            }
        };
    }

    @Test
    public void connectionManagerDispatchesToListenersThenTheDefault() {
        ImConnectionManager manager = new ImConnectionManager();
        List<String> calls = new ArrayList<>();
        ImConnectionManager.ImListener a = recorder("a", calls);
        manager.setDefaultListener(recorder("d", calls));
        manager.addListener(a);
        manager.addStatusListener(event -> calls.add("event " + event.name));

        // Nothing is recorded for a logout before login, so the expected list starts with the
        // status change.
        manager.notifyLogout("before login");
        manager.setStatus(ImStatus.IM_STATUS_LOGIN_ED);
        // Setting the same status again notifies no one.
        manager.setStatus(ImStatus.IM_STATUS_LOGIN_ED);
        manager.notifyConnected();
        manager.dispatchMessage(new ImMessage(0, "hello"));
        // The event reaches only the status listener, recorded as "event kicked".
        manager.dispatchEvent(new ImEvent("kicked", null));
        manager.notifyLogout("kicked");
        // A second logout is not passed on: only one pair of logout calls appears, and afterwards
        // the status is IM_STATUS_NON_LOGIN.
        manager.notifyLogout("again");
        manager.removeListener(a);
        // Once a is removed, only the default listener hears "bye".
        manager.dispatchMessage(new ImMessage(0, "bye"));

        // Each callback reaches the added listener a before the default listener d.
        assertEquals(Arrays.asList("a:IM_STATUS_LOGIN_ED", "d:IM_STATUS_LOGIN_ED", "a:connected", "d:connected",
                "a:hello", "d:hello", "event kicked", "a:logout kicked", "d:logout kicked", "d:bye"), calls);
        assertEquals(ImStatus.IM_STATUS_NON_LOGIN, manager.status);
    }

    @Test
    public void contentsWriteTheirJson() throws Exception {
        AIMMsgGeoContent geo = new AIMMsgGeoContent();
        geo.picUrl = "https://cdn/p.png";
        geo.picFileType = AIMMsgImageFileType.IMAGE_FILE_TYPE_PNG;
        geo.latitude = 31.2;
        geo.locationName = "Dock 3";
        JSONObject json = new JSONObject();
        new ImGeoMessage(geo).toJson(json);
        // The image URL is written with an "im_" prefix, and the PNG file type as 2.
        assertEquals("im_https://cdn/p.png 2 31.2 Dock 3", json.get("imageUrl") + " " + json.get("imageFileType")
                + " " + json.get("latitude") + " " + json.get("locationName"));
        JSONObject noUrl = new JSONObject();
        // Default content writes no imageUrl and an imageFileType of -1.
        new ImGeoMessage(new AIMMsgGeoContent()).toJson(noUrl);
        assertFalse(noUrl.has("imageUrl"));
        assertEquals(-1, noUrl.getInt("imageFileType"));

        AIMMsgTextContent text = new AIMMsgTextContent();
        text.text = "on my way";
        JSONObject textJson = new JSONObject();
        new TextMessageContent(text).writeJson(textJson);
        assertEquals("{\"text\":\"on my way\"}", textJson.toString());
        // Empty content writes "" as the text, replacing the earlier value in the same object.
        new TextMessageContent(new AIMMsgTextContent()).writeJson(textJson);
        assertEquals("", textJson.get("text"));
    }

    @Test
    public void groupMemberListenerAnswersItsCallback() {
        List<String> answers = new ArrayList<>();
        GroupMemberListListener listener = new GroupMemberListListener(new GroupMemberListCallback() {
            public void onSuccess(List<ImModelConverter.GroupMember> members) {
                for (ImModelConverter.GroupMember m : members) answers.add(m.uid + "/" + m.nick + "/" + m.role);
            }

            public void onFailure(ImMessage error) {
                answers.add(error.getCode() + " " + error.getMessage());
            }
        });
        // The null member in the list is skipped, so only u1 is reported.
        listener.OnSuccess(new ArrayList<>(Arrays.asList(new AIMGroupMember("u1", "Li", 2), null)));
        AIMError error = new AIMError(7, "timeout");
        listener.OnFailure(error);
        listener.OnFailure(null);
        // Failures are given code -5 and a fixed message, followed by the error's string form, or
        // by nothing when the error is null.
        assertEquals(Arrays.asList("u1/Li/2",
                "-5 list group native members server error:" + error,
                "-5 list group native members server error:"), answers);
    }
}
