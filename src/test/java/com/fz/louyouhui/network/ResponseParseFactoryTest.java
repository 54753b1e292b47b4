/*
 * Feeds raw reply bytes to ResponseParseFactory and checks the typed response it builds for each
 * command id. Command 1000 gives AdsListResponse and 5000 gives UserLoginResponse, while 2009 has
 * no parser and yields null. The replies cover a list, an object, a non-zero flag with null data,
 * and a body that is not JSON.
 */
package com.fz.louyouhui.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.assigner.request.RequestTask;
import com.fz.louyouhui.response.AdsListResponse;
import com.fz.louyouhui.response.UserLoginResponse;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseParseFactoryTest {

    /**
     * Only the command id is set, since the factory picks the parser from the task's cmd id.
     */
    private Response parse(int cmd, String body) {
        RequestTask task = new RequestTask();
        task.setCmdId(cmd);
        return new ResponseParseFactory().parseResponse(body.getBytes(StandardCharsets.UTF_8), task);
    }

    @Test
    public void listReplyFillsTheElementsInOrder() {
        // ad_id is a string in one element and a number in the other, and both come back as
        // strings.
        AdsListResponse resp = (AdsListResponse) parse(1000, "{\"flag\":0,\"msg\":\"ok\",\"data\":["
                + "{\"ad_id\":\"7\",\"ad_name\":\"春季活动\"},{\"ad_id\":8,\"ad_name\":\"团购\"}]}");
        assertEquals(0, resp.flag);
        assertEquals(1000, resp.getCmdId());
        assertEquals(2, resp.adsArr.size());
        assertEquals("春季活动", resp.adsArr.get(0).getAdsName());
        assertEquals("8", resp.adsArr.get(1).getAdsId());
    }

    @Test
    public void objectReplyFillsTheUser() {
        // The reply starts with a byte-order mark and sends flag as the string "0", and it still
        // parses to flag 0 with the user filled in.
        UserLoginResponse resp = (UserLoginResponse) parse(5000, "\ufeff{\"flag\":\"0\",\"msg\":\"登录成功\",\"data\":"
                + "{\"user_id\":\"12\",\"user_nickname\":\"小王\",\"user_session\":\"s-1\"}}");
        assertEquals(0, resp.flag);
        assertEquals("12", resp.userEl.getUser_id());
        assertEquals("小王", resp.userEl.getUser_nickname());
        assertEquals("s-1", resp.userEl.getUser_session());
    }

    @Test
    public void nonZeroFlagKeepsTheMessageAndNoData() {
        UserLoginResponse resp = (UserLoginResponse) parse(5000, "{\"flag\":1,\"msg\":\"密码错误\",\"data\":null}");
        assertEquals(1, resp.flag);
        assertEquals("密码错误", resp.msg);
        // With null data, userEl still exists but its fields stay null, so callers can read it
        // without a null check on userEl.
        assertNull(resp.userEl.getUser_id());
    }

    @Test
    public void bodyThatIsNotJsonIsSwallowedWithNothingRead() {
        // A non-JSON body throws nothing: the response keeps its cmd id, msg stays null and the
        // list is empty.
        AdsListResponse resp = (AdsListResponse) parse(1000, "<html>502 Bad Gateway</html>");
        assertEquals(1000, resp.getCmdId());
        assertNull(resp.msg);
        assertEquals(0, resp.adsArr.size());
    }

    @Test
    public void unknownCommandHasNoParser() {
        // 2009 has no parser, so parseResponse returns null instead of a response.
        assertNull(parse(2009, "{\"flag\":0,\"msg\":\"ok\"}"));
    }
}
