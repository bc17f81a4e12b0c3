/*
 * Sends role and pay links to the bridge after a login and checks what the server stored. Role
 * links post the role fields to the server. A pay link creates an order there, numbered by the
 * SDK, and the page gets success only when the server has that game order marked as paid.
 */
package com.obmetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obmetro.sdk.utils.helper.CodecUtil;

import org.junit.Test;

import java.util.Map;

public class RoleAndPayBridgeTest extends AppTest {

    @Test
    public void roleDataReachesTheServerWithItsFields() {
        loggedIn("erin");
        // Three role links are sent, but only the create and login types reach the server. The
        // "other" type is dropped, and the extra 300 ms of settling confirms no third record
        // arrives.
        host.send("okh5:sendRoleCreateData?data={\"type\":\"create\",\"roleid\":\"r1\",\"role_name\":\"Hero\","
                + "\"serverid\":\"s1\",\"serverName\":\"One\",\"role_level\":\"3\",\"vip_level\":\"2\"}", 0);
        host.send("okh5:sendRoleLoginData?data={\"type\":\"login\",\"roleid\":\"r1\",\"userid\":\"u9\"}", 0);
        host.send("okh5:sendRoleLoginData?data={\"type\":\"other\",\"roleid\":\"r2\"}", 0);
        assertTrue(host.until(() -> server.roles().size() == 2, 3000));
        host.settle(300);
        assertEquals(2, server.roles().size());
        Map<String, String> created = server.roles().get(0);
        assertEquals("create", created.get("type"));
        // A create record carries the logged-in uid, and the missing balance and currency are sent
        // as 0. A login record takes its uid from the userid field instead.
        assertEquals(CodecUtil.encode("erin").substring(0, 10), created.get("uid"));
        assertEquals("r1|Hero|3|2|s1|One|0|0", String.join("|", created.get("roleid"), created.get("rolename"),
                created.get("rolelevel"), created.get("viplevel"), created.get("serverid"), created.get("servername"),
                created.get("balance"), created.get("currency")));
        assertEquals("login", server.roles().get(1).get("type"));
        assertEquals("u9", server.roles().get(1).get("uid"));
    }

    @Test
    public void anUnpaidOrderAnswersFail() {
        loggedIn("frank");
        // No order is marked as paid, so the answer is fail. The stored order keeps gamecno, sends
        // userServer as servername and carries the logged-in uid.
        send("okh5:pay?data={\"productid\":\"p1\",\"gamecno\":\"g1\",\"roleid\":\"r1\",\"userServer\":\"One\"}");
        assertEquals("payResult,fail,", lastCallJs());
        Map<String, String> order = server.orders().get(0);
        assertEquals("g1", order.get("gamecno"));
        assertEquals("One", order.get("servername"));
        assertEquals(CodecUtil.encode("frank").substring(0, 10), order.get("uid"));
        assertTrue("the SDK numbers the order", order.get("cno").length() > 13);
    }

    @Test
    public void aPaidOrderAnswersSuccess() {
        loggedIn("grace");
        // Marking g2 as paid on the server before the pay link is sent turns the answer into
        // success.
        server.markPaid("g2");
        send("okh5:pay?data={\"productid\":\"p1\",\"gamecno\":\"g2\"}");
        assertEquals("payResult,success,", lastCallJs());
    }

    @Test
    public void aPayJsonThatDoesNotParseStillReachesTheGateway() {
        loggedIn("heidi");
        // Data that doesn't parse still creates an order with an empty productid, and the page
        // gets fail.
        send("okh5:pay?data=not-json");
        assertEquals("payResult,fail,", lastCallJs());
        assertEquals("", server.orders().get(0).get("productid"));
    }
}
