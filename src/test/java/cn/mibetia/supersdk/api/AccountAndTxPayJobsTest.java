/*
 * Each test starts from cleared SDK state, a running local server, a bare Activity, a completed
 * init and a fresh login whose openId later calls need. The account test chains calls: the userId
 * returned by bindAccount feeds bindPhone and updatePassword, and the bound phone is then used to
 * find the same account again. The pay test uses the order id returned by pay for submitPay, then
 * reads the balance. Refused calls are checked through Result.fail and their error code.
 */
package cn.mibetia.supersdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.mibetia.supersdk.TestSupport;
import cn.mibetia.supersdk.api.RequestPipelineJobTest.Result;
import cn.mibetia.supersdk.bean.AccountData;
import cn.mibetia.supersdk.bean.BindInfoData;
import cn.mibetia.supersdk.bean.PayRedirect;
import cn.mibetia.supersdk.channel.open.TxBalance;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.util.HashUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J18 account calls and J19 Tencent pay calls, through SdkApi against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountAndTxPayJobsTest {
    private Activity a;
    private String openId;
    /**
     * A base-36 form of System.nanoTime, used as a run-specific suffix for account names and order
     * ids.
     */
    private final String tag = Long.toString(System.nanoTime(), 36);

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.startServer();
        a = Robolectric.buildActivity(Activity.class).setup().get();
        TestSupport.initSdk(a);
        // The login's openId identifies the player in every later call.
        openId = RequestPipelineJobTest.login(a, "acc_" + tag);
    }

    /** The SMS stand-in's code for a phone, as a player would read it from the SMS. */
    private static String smsCode(String phone) {
        StringBuilder code = new StringBuilder();
        // Turns each hex digit of the tail of the phone's MD5 into a decimal digit modulo 10; hex
        // f (15) becomes 5, and 9 stays 9.
        for (char c : HashUtil.md5(phone).substring(26).toCharArray()) {
            code.append(Character.digit(c, 16) % 10);
        }
        return code.toString();
    }

    @Test
    public void accountIsBoundAndFoundAgain() throws Exception {
        final String name = "player_" + tag;
        // Builds an 11-digit number from the tag's hash; a hash of 123 gives 13900000123.
        final String phone = "139" + String.format("%08d", Math.abs(tag.hashCode()) % 100000000);
        final AccountData acc = Result.call(r -> SdkApi.bindAccount(a, name, "pw1", openId, r));
        assertFalse(acc.getUserId().isEmpty());
        assertEquals(openId, acc.getOpenId());
        // a refused bind leaves no account behind
        assertEquals(1009, Result.<AccountData>fail(r -> SdkApi.bindAccount(a, name + "_x", "", openId, r)).getCode());
        assertEquals("", Result.<BindInfoData>call(r -> SdkApi.queryBindInfo(a, "", name + "_x", "", 1, r)).getUserName());

        // Keeps the first five digits and replaces the sixth with a different one, so this code
        // never matches the real one.
        String wrong = smsCode(phone).substring(0, 5) + (smsCode(phone).charAt(5) == '0' ? "1" : "0");
        // A wrong SMS code is refused with code 1006 before the correct one is sent.
        assertEquals(1006, Result.<Void>fail(r -> SdkApi.bindPhone(a, acc.getUserId(), name, phone, wrong, r)).getCode());
        Result.<Void>call(r -> SdkApi.bindPhone(a, acc.getUserId(), name, phone, smsCode(phone), r));
        BindInfoData bind = Result.call(r -> SdkApi.queryBindInfo(a, "", name, "", 1, r));
        assertTrue(bind.isBound());
        assertEquals(phone, bind.getPhone());
        // Verifying the phone code finds the same userId that bindAccount created.
        AccountData byPhone = Result.call(r -> SdkApi.verifyPhoneCode(a, phone, smsCode(phone), openId, r));
        assertEquals(acc.getUserId(), byPhone.getUserId());

        Result.<Void>call(r -> SdkApi.updatePassword(a, acc.getUserId(), name, "pw2", r));
        Result.<Void>call(r -> SdkApi.setFlagOn(a, openId, r));
        Result.<Void>call(r -> SdkApi.reportLoginUid(a, 1, openId, "uid_" + tag, r));
    }

    @Test
    public void tencentPaySubmitsAgainstServerOrderAndReadsBalance() throws Exception {
        PayInfo info = new PayInfo();
        info.setServerId("1");
        info.setProductId("com.ixsania.mi.gold60");
        info.setPrice(6f);
        info.setOrder("game_" + tag);
        // Server 1, product com.ixsania.mi.gold60 at price 6, with a game order id unique to this
        // run.
        final PayRedirect order = Result.call(r -> SdkApi.pay(a, info, "", "", 0, r));

        // submitPay must refer to the server's order id returned by pay, not to the game's own
        // order id.
        Result.<Void>call(r -> SdkApi.submitPay(a, 6f, order.getOrder(), openId, "pf", "pfkey", "paytoken", "openkey",
                1, "zone1", 1, "1", 0, r));
        Result.<TxBalance>call(r -> SdkApi.queryTxBalance(a, openId, "pf", "pfkey", "paytoken", "openkey", "zone1", 1, r));
    }
}
