/*
 * Tests mail alerts against a local mailbox server that speaks POP or IMAP. One test connects a
 * simulated watch and checks that the newest POP mail's sender reaches it as a new alert and that
 * the mail's send time is stored as the account's newest data. The other tests call the POP and
 * IMAP clients directly through check(), which reads the result its listener completes. They cover
 * the unseen-mail and one-hour rules, login errors, a missing server, and a password that needs
 * quoting. Each call to account() creates a new server and an account pointing at it, so a test
 * calls it before adding mail.
 */
package com.dradania.casiolib.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.provider.Settings;
import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.application.CasioLibConfig;
import com.dradania.casiolib.application.MailAccountInfo;
import com.dradania.casiolib.ble.common.BleConstants.GattUuid;
import com.dradania.casiolib.util.CasioLibPrefs;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import host.WatchHost;
import host.WatchPhone;
import host.WatchShadows;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.MailboxServer;
import watch.WatchStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WatchShadows.Adapter.class, WatchShadows.Device.class, WatchShadows.Gatt.class})
public class MailServerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MailboxServer mailbox;
    private WatchStandIn watch;

    @After
    public void tearDown() throws Exception {
        // Either field may still be null if a test failed early, or if a test never connects a
        // watch.
        if (mailbox != null) mailbox.close();
        if (watch != null) watch.unregister();
    }

    private MailAccountInfo account(boolean imap, String password) throws Exception {
        // the phone's own id keys the stored password
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c21d4e8b706");
        // The server accepts this user with this password only.
        mailbox = new MailboxServer(imap, "alice", "secret");
        MailAccountInfo account = new MailAccountInfo();
        account.setAddress("alice@example.com");
        account.setAccountName("alice");
        account.setAccountPassword(password);
        account.setServerName("127.0.0.1");
        account.setServerPort(mailbox.getPort());
        account.setIsImap(imap);
        account.setIsEnabled(true);
        return account;
    }

    /** The watch connects: the mail polling finds the new mail and its sender reaches the watch. */
    @Test
    public void newPopMailReachesTheWatchOnConnecting() throws Exception {
        WatchPhone phone = new WatchPhone().start();
        MailAccountInfo account = account(false, "secret");
        // The reported mail is ten minutes old and the other one is eleven; only the newer one
        // should reach the watch.
        long sent = System.currentTimeMillis() - 600000;
        mailbox.addMail("Old <old@example.com>", sent - 60000).addMail("Bob <bob@example.com>", sent);
        // The account is stored before the connect, so that the polling started by the connect
        // finds it.
        CasioLib.getInstance().getDBHelper().insertOrUpdateMailAccountInfo(account);
        CasioLibPrefs.setEnabledIncomingMailAlertNotification(app, true);
        watch = WatchHost.newWatch("C0:00:00:00:00:02", "CASIO GB-6900B", false)
                .setValue(GattUuid.CASIO_SETTING_FOR_BLE.getUuid(), new byte[12])
                .setValue(GattUuid.CASIO_DST_FLAG.getUuid(), new byte[17]).register();
        WatchPhone.asksForTheTime(watch);
        BluetoothDevice device = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().getRemoteDevice(watch.address);
        phone.service.connect(device);
        String newAlert = GattUuid.NEW_ALERT.getUuid() + "=";
        // The test waits for any new-alert write and only then checks its exact content, so a
        // wrong alert fails on its content rather than by a timeout.
        assertTrue(phone.waitFor(() -> watch.getWritten().stream().anyMatch(w -> w.startsWith(newAlert)), 60000));
        // category 1 (e-mail), one mail, the sender's address cut to 18 bytes
        assertTrue(watch.getWritten().contains(newAlert + "0101" + hex("bob@example.com")));
        // For POP, the newest data is the newest mail's send time. It is compared in whole seconds
        // because a mail's date header carries no milliseconds.
        assertEquals(sent / 1000, CasioLib.getInstance().getDBHelper().getMailAccountInfo("alice@example.com").getNewestData() / 1000);
        // The account is removed so that it does not stay in the library's stored accounts.
        CasioLib.getInstance().getDBHelper().deleteMailAccount("alice@example.com");
    }

    // Re-initialises the library and runs one check for the given account, with the next check
    // 900000 ms (15 minutes) ahead. It returns the listener's new-mail info and result code, and
    // get throws a TimeoutException if the listener is not called within 30 s.
    private Object[] check(MailAccountInfo account) throws Exception {
        CasioLib.getInstance().init(app, CasioLibConfig.load(app));
        CompletableFuture<Object[]> result = new CompletableFuture<>();
        // The future hands the pair from whichever thread runs the listener to the test thread.
        IOnFinishedMailCheckListener listener = (info, code) -> result.complete(new Object[] {info, code});
        long next = System.currentTimeMillis() + 900000;
        if (account.isImap()) new ImapMailClient(app).checkNewMail(DeviceType.CASIO_EQB_500, account, false, next, true, listener);
        else new PopMailClient(app).checkNewMail(DeviceType.CASIO_EQB_500, account, false, next, true, listener);
        return result.get(30, TimeUnit.SECONDS);
    }

    @Test
    public void imapFindsTheNewestUnseenMailWithinTheHourAndNotAgain() throws Exception {
        MailAccountInfo account = account(true, "secret");
        long now = System.currentTimeMillis();
        // Two mails are added, two minutes and one minute old; the second one added is the newest.
        mailbox.addMail("Carol <carol@example.com>", now - 120000).addMail("dave@example.com", now - 60000);
        CasioLib.getInstance().getDBHelper().insertOrUpdateMailAccountInfo(account);
        Object[] result = check(account);
        assertEquals(ResultCode.SUCCESS, result[1]);
        // The newest unseen mail is reported, and an address with no display name is shown as it
        // is.
        assertEquals("dave@example.com", ((NewMailInfo) result[0]).getDisplayString());
        // the newest UID is kept: the same mails are not reported again
        account.setNewestData(CasioLib.getInstance().getDBHelper().getMailAccountInfo("alice@example.com").getNewestData());
        // For IMAP, the newest data is a UID: here 2, for the second of two mails.
        assertEquals(2, account.getNewestData());
        result = check(account);
        assertEquals(ResultCode.SUCCESS, result[1]);
        // A success with null info means that no new mail was found.
        assertNull(result[0]);
        // a mail older than an hour is not reported
        mailbox.addMail("eve@example.com", now - 7200000);
        assertNull(check(account)[0]);
        CasioLib.getInstance().getDBHelper().deleteMailAccount("alice@example.com");
    }

    @Test
    public void wrongPasswordOrNoServerEndsInTheErrorResult() throws Exception {
        // Each account() call starts a new server, so the previous one is closed before the next
        // call.
        assertEquals(ResultCode.INCORRECT_ACCOUNT, check(account(false, "wrong"))[1]);
        mailbox.close();
        assertEquals(ResultCode.INCORRECT_ACCOUNT, check(account(true, "wrong"))[1]);
        MailAccountInfo account = account(false, "secret");
        // Once the server is closed nothing listens on its port, so the check ends in a
        // no-response code instead of an account error.
        mailbox.close();
        assertEquals(ResultCode.NOT_RESPONDING_SERVER, check(account)[1]);
    }

    @Test
    public void imapLogsInWithAPasswordHoldingASpaceOrQuote() throws Exception {
        MailAccountInfo account = account(true, "my \"secret\"");
        // The account is built against a default server first and then repointed at one that
        // expects the password with a space and quotes. The port is copied because the new server
        // listens elsewhere, and success shows that the login carried the password intact.
        mailbox.close();
        mailbox = new MailboxServer(true, "alice", "my \"secret\"");
        account.setServerPort(mailbox.getPort());
        assertEquals(ResultCode.SUCCESS, check(account)[1]);
    }

    // Renders each byte of the text, in the default charset, as two lowercase hex digits.
    private static String hex(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : text.getBytes()) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
